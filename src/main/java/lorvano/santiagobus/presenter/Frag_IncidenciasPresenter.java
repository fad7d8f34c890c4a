/*
 * Presenter contract exposing only an onCreate hook for its view.
 */
package lorvano.santiagobus.presenter;

public interface Frag_IncidenciasPresenter {
    void onCreate();
}
