/*
 * Operations on favourite stops and their lines that Frag_ParadaFavorita_presenterImpl delegates.
 * Stops are addressed by database id, often with their list position, which the results reported
 * back through that presenter's listener methods use.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import java.util.ArrayList;

public interface Gest_Paradas_favoritas {
    void anadeParadaFavorita(String codigo, String apodo, int color, int orden);

    void setColor(int color, int idParada, int positionlista);

    void eliminarParada(int idStopDelete, int positionlista);

    void isParadaFavorita(int codigo, int emiter);

    /**
     * Callers take the returned int as the new line's database id.
     */
    int simpleSaveLine(int id, String linea);

    /**
     * May throw java.lang.Error.
     */
    void saveLineFavorite(Parada_Favorita parada_favorita, int positionlista, String[] todasLineas, boolean[] seletedItems, int idParada, boolean updateView) throws Error;

    int eliminarLineasDeParada(int idStopDelete, int positionlista);

    void eliminarLinea(int idStopDelete);

    void editLinesFromStop(Parada_Favorita parada_favorita, String[] todasLineas, boolean[] seletedItems);

    /**
     * Callers use this to refresh a stop's line list from the stored rows.
     */
    ArrayList<LineaFavorita> getLineasPorParadaFavorita(int idStop);

    String[] getLineForStops(String codigo);
}
