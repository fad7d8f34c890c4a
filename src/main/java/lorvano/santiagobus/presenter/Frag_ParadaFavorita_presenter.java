/*
 * Contract between the favourite-stops view and its presenter. It covers loading, adding,
 * recolouring, renaming, reordering, deleting and restoring stops, and choosing and syncing each
 * stop's favourite lines. Most methods take positionlista, an index into the presenter's current
 * list of stops, so the list must be loaded first.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.model.Parada_Favorita;

import java.util.ArrayList;

public interface Frag_ParadaFavorita_presenter {

    void returnAdapter();

    void anadeParadaFavorita(String codigo, String apodo, int color);

    void addColor(int color);

    void setColor(int color, int positionlista);

    void setDescripcion(String apodo, int positionlista);

    void getSchedule(int positionlista);

    void onClicReorder();

    void saveOrder();

    void anadeParadaBorrada(int position, ArrayList<Parada_Favorita> paradasDelete);

    void eliminarParada(int positionlista);

    void onPrepareOptionsMenu();

    /**
     * Returns the number of saved lines for the stop at that position. It may throw
     * java.lang.Error.
     */
    int getTotalLineSave(int positionlista) throws Error;

    String[] getLineStop(int positionlista);

    void saveLineFavorite(final Parada_Favorita parada_favorita, int positionlista, String[] todasLineas, boolean[] seletedItems, boolean[] seletedItemsAntiguos) throws Error;

    boolean[] getSelectedLines(int positionlista, String[] todasLineas);

    String[] getLineForStops(String codigo);

    void saveConfigLineFavorite(String[] todasLineas, boolean[] seletedItems);

    void dialogInitHelp();

    void eliminarLinea(int idLinea);

    void onForceSync(boolean all, int positionlista);

    Parada_Favorita getStopFavorite(int positionlista);

    void editLinesFromStop(int positionlista, String[] todasLineas, boolean[] seletedItems);

    ArrayList<Parada_Favorita> getListaParada();
}
