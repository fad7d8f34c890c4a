/*
 * Callback that passes a list of Linea objects to build an adapter.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Linea;

import java.util.ArrayList;

public interface Frag_ListarLineasListenner {
    void setAdapter(ArrayList<Linea> lineas);
}
