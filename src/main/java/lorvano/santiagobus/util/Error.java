/*
 * Checked exception that carries only a message passed to Exception.
 */
package lorvano.santiagobus.util;

public class Error extends Exception {
    public Error(String mensaje){
        super(mensaje);
    }
}
