/*
 * Callback that hands a list of Parada objects to its implementer.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Parada;

import java.util.ArrayList;

public interface Frag_ListarParadasPorLineaListenner {
    void onAdapterList(ArrayList<Parada> paradas);
}
