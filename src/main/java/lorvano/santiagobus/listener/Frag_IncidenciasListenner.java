/*
 * Callback that hands a list of Incidenciav2 objects to its implementer.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Incidenciav2;

import java.util.ArrayList;

public interface Frag_IncidenciasListenner {
    void successIncidents(ArrayList<Incidenciav2> incidencias);
}
