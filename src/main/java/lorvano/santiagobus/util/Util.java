/*
 * Contract for a connectivity check, fetching incidents through a listener, and app rating.
 */
package lorvano.santiagobus.util;

import lorvano.santiagobus.listener.UtilListenner;

public interface Util {
    boolean getConectionInternet();
    void getIncidents(UtilListenner utilListenner);
    void valorarApp();
}
