/*
 * Presenter contract: load a line's stops, then look up one stop by list position.
 */
package lorvano.santiagobus.presenter;

public interface Frag_ListarParadasPorLineaPresenter {

    void onCreate();

    String getCodeByStop(int positionlista);

    int getStopColor(int positionlista);
}
