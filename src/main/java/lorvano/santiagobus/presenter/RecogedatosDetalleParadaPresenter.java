/*
 * Presenter contract for a stop-detail screen: timetable fetch, favourite state, colour and line
 * selection, and lifecycle hooks.
 */
package lorvano.santiagobus.presenter;

public interface RecogedatosDetalleParadaPresenter {

    void onCreate();
    int getCodigo();
    boolean isFavorite();
    int getColor();
    void eliminarParada();
    String[] getLineForStops(String code);
    void saveLineFavorite(String[] sectionLines, boolean[] selected);
    void addColor(int pickcolor);
    void anadeParadaFavorita(String codigo, String apodo, int colorParada);
    void checkParadaFavorita(int codigoStop);
    void onDestroy();
    void getHorariosParadas();
}
