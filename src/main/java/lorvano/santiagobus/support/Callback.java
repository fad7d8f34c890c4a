/*
 * Receives results delivered later: a list of news items, or a fare.
 */
package lorvano.santiagobus.support;

import lorvano.santiagobus.model.Noticia;
import lorvano.santiagobus.model.Tarifa;

import java.util.ArrayList;

public interface Callback {
    void devuelveNoticia(ArrayList<Noticia> noticia);
    void devuelvePrecio(Tarifa tarifa);
}
