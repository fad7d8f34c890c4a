/*
 * Callback that delivers a list of Incidenciav2 objects on success.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Incidenciav2;

import java.util.ArrayList;

public interface UtilListenner {
    void success(ArrayList<Incidenciav2> listincidencias);
}
