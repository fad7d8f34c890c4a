/*
 * Operations on saved favourite stops and on the lines chosen for each: add, import, read,
 * recolour, rename, reorder and delete. Every method takes the SQLiteDatabase to use. In
 * ParadaFavoritoDAOImpl each method closes that handle before returning, so a handle cannot be
 * reused across calls.
 */
package lorvano.santiagobus.dao;

import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public interface ParadaFavoritoDAO {
    void eliminarParadaPorId(SQLiteDatabase db, int id);
    ArrayList<Parada_Favorita> getParadasFavoritas(SQLiteDatabase db, Context mContext);
    Parada_Favorita getParadaFavorita(SQLiteDatabase db, int id);
    Parada_Favorita ultimaParadaFavorita(Context mContext, SQLiteDatabase db,int i);
    void eliminarLineaPorId(SQLiteDatabase db, int id);
    int eliminarLineasDeParada(SQLiteDatabase db, int idParadaFavorita,int id);
    void setColorParadaFavorita(SQLiteDatabase db, int color, int idParadaFavorita);
    void setDescripcion(SQLiteDatabase db, String descripcion, int idParadaFavorita);
    void updateOrder(SQLiteDatabase db, ArrayList<Parada_Favorita> parada_favoritaArrayList);
    /**
     * Returns the new linea_favorita row id, or -1 when the insert fails.
     */
    int saveLineFavorite(int idParadaFavorita, String linea, SQLiteDatabase db);
    ArrayList<LineaFavorita> getLineasPorParadaFavorita(int idParadaFavorita, SQLiteDatabase db);
    int totalLineForStop(int id, SQLiteDatabase db);
    /**
     * Returns the new parada_favorita row id, or -1 when the insert fails.
     */
    int anadeParada(SQLiteDatabase db,String codigo,String apodo, int color, int orden);
    void importarFavorito(ArrayList<Parada_Favorita> parada_favoritaArrayList, SQLiteDatabase db);


}
