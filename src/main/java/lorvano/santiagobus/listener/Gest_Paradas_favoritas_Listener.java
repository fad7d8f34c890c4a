/*
 * Callbacks for the results of Parada_Favorita operations. Most carry the affected list position,
 * together with the state, color, order, apodo text or LineaFavorita list that the operation
 * produced.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import java.util.List;

public interface Gest_Paradas_favoritas_Listener {

    void isParadaFavoritaComplete(Parada_Favorita pf, int state);

    void setColorComplete(int color, int posicion);

    void anadeParadaFavoritaComplete(int orden, int idParada);

    void anadeParadaBorradaComplete(int posicion, Parada_Favorita parada);

    void saveLineFavoriteComplete(int posicion, List<LineaFavorita> lineaFavoritas);

    void eliminarParadaComplete(int posicion);

    void setDescripcionComplete(String apodo, int posicion);
    void removeLine(int posicion);
}
