/*
 * Single-method callback that hands one line identifier string to its implementer.
 */
package lorvano.santiagobus.support;

public interface ComunicacionAux {
    void linea(String udl);
}
