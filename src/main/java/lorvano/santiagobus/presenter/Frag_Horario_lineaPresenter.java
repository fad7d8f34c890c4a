/*
 * Presenter contract exposing only an onCreate hook for its view.
 */
package lorvano.santiagobus.presenter;

public interface Frag_Horario_lineaPresenter {

    void onCreate();
}
