package lorvano.santiagobus.presenter;

import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import java.util.ArrayList;

/**
 * Database operations for favourite stops. Completion is reported through the listener the
 * presenter passes in.
 */
public interface Gest_Paradas_favoritas {
    void anadeParadaFavorita(String codigo, String apodo, int color, int listsize);

    void setColor(int color, int idStopAfavor, int positionlsita);

    void eliminarParada(int idStopDelete, int positionlsita);

    void isParadaFavorita(int idStopSavedelete, int positioninsert);

    /**
     * Returns an int.
     */
    int simpleSaveLine(int id, String linea);

    /**
     * May throw java.lang.Error. send_snack is a flag on the call.
     */
    void saveLineFavorite(Parada_Favorita parada_favorita, int positionlista, String[] todasLineas, boolean[] seletedItems, int estilo, boolean send_snack) throws Error;

    int eliminarLineasDeParada(int idStopDelete, int positionlsita);

    void eliminarLinea(int idStopDelete);

    void editLinesFromStop(Parada_Favorita parada_favorita, String[] todasLineas, boolean[] seletedItems);

    ArrayList<LineaFavorita> getLineasPorParadaFavorita(int idStop);

    String[] getLineForStops(String codigo);
}
