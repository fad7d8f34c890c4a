/*
 * Declares a class with no fields or methods, holding no state.
 */
package lorvano.santiagobus.model;

public class PlaceApi {

}
