/*
 * Runs the favourite-stop operations against the app's shared SQLite database through the
 * favourites DAO and reports results to one listener. Operations that change what the screen
 * shows, such as adding a stop, checking whether a stop is a favourite, deleting a stop or
 * changing its colour, end by calling the matching listener callback on the same thread.
 * Line-level helpers return their result directly and do not notify the listener. The stop's line
 * list comes from the stops DAO as a comma-separated string.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.dao.ParadaFavoritoDAO;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.dao.ParadasDAOImpl;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.listener.Gest_Paradas_favoritas_Listener;
import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import android.content.Context;

import java.util.ArrayList;

public class Gest_Paradas_favoritas_Imp implements Gest_Paradas_favoritas {

    private final Gest_Paradas_favoritas_Listener listener;
    private final Context mContext;
    private final SqliteAssets sqliteAssets;
    /**
     * Stateless DAO; every call is given a readable or writable database from sqliteAssets.
     */
    private final ParadaFavoritoDAO paradaFavoritoDAO;

    Gest_Paradas_favoritas_Imp(Context context, Gest_Paradas_favoritas_Listener gest_paradas_favoritas_listener) {
        mContext = context;
        listener = gest_paradas_favoritas_listener;
        paradaFavoritoDAO = new ParadaFavoritoDAOImpl();
        // The database helper is taken from the application-wide globals, so all presenters share
        // the same instance.
        sqliteAssets = App.globals(context).getSqliteAssets();
    }

    @Override
    public void isParadaFavorita(int codigo, int emiter) {
        Parada_Favorita paradaFavorita = paradaFavoritoDAO.getParadaFavorita(sqliteAssets.getReadableDatabase(), codigo);
        // A null result is passed on unchanged and means the stop is not a favourite.
        listener.isParadaFavoritaComplete(paradaFavorita, emiter);
    }

    @Override
    public void anadeParadaFavorita(String codigo, String descripcion, int color , int orden) {
        int idParada = paradaFavoritoDAO.anadeParada(sqliteAssets.getWritableDatabase(), codigo, descripcion, color, orden);
        // orden is echoed back so the caller can tell which request finished, together with the
        // new stop id from the insert.
        listener.anadeParadaFavoritaComplete(orden, idParada);
    }

    @Override
    public void saveLineFavorite(Parada_Favorita parada_favorita, int emiter, String[] sectionLines, boolean[] selected,
                                 int idParada, boolean updateView) throws Error {
        // index walks sectionLines in step with selected, so sectionLines must be at least as long
        // as selected. For example, selected {true,false,true} with lines {"1","4","C11"} saves
        // "1" and "C11".
        int index = 0;
        ArrayList<LineaFavorita> lineaFavoritaList = new ArrayList<>();
        // Each Boolean is unboxed from the primitive array; the order of iteration matches the
        // array order.
        for (Boolean selectedItem : selected) {
            if (selectedItem) {
                int idLineaFavorita = simpleSaveLine(idParada, sectionLines[index]);
                // The saved lines are appended to parada_favorita's own list when updateView is
                // false. When it is true, they are handed to the listener instead.
                (updateView ? lineaFavoritaList : parada_favorita.getLineaFavoritaList()).add(new LineaFavorita(idLineaFavorita, parada_favorita.getId(), sectionLines[index], parada_favorita.getCodigo(), parada_favorita.getColor()));
            }
            index++;
        }
        // With updateView false the listener is not called; the caller reads the new lines from
        // parada_favorita instead.
        if (updateView) listener.saveLineFavoriteComplete(emiter, lineaFavoritaList);
    }

    @Override
    public ArrayList<LineaFavorita> getLineasPorParadaFavorita(int paradaId) {
        return paradaFavoritoDAO.getLineasPorParadaFavorita(paradaId, sqliteAssets.getReadableDatabase());
    }

    @Override
    public void eliminarParada(int idParada, int emiter) {
        paradaFavoritoDAO.eliminarParadaPorId(sqliteAssets.getWritableDatabase(), idParada);
        listener.eliminarParadaComplete(emiter);
    }

    @Override
    public int eliminarLineasDeParada(int idParada, int emiter) {
        // Returns whatever count the DAO reports; the listener is not notified.
        return paradaFavoritoDAO.eliminarLineasDeParada(sqliteAssets.getWritableDatabase(), idParada, emiter);
    }

    @Override
    public void eliminarLinea(int lineaId) {
        paradaFavoritoDAO.eliminarLineaPorId(sqliteAssets.getWritableDatabase(), lineaId);
    }

    @Override
    public void setColor(int color, int idParada, int emiter) {
        paradaFavoritoDAO.setColorParadaFavorita(sqliteAssets.getWritableDatabase(), color, idParada);
        listener.setColorComplete(color, emiter);
    }

    @Override
    public String[] getLineForStops(String codigo) {
        ParadasDAOImpl paradasDAO = new ParadasDAOImpl(mContext);
        // codigo must be numeric or parseInt throws. A stored value such as "1,4,C11" becomes
        // {"1","4","C11"}.
        return paradasDAO.stopBycode(Integer.parseInt(codigo)).getLineasPorParada().split(",");
    }

    @Override
    public int simpleSaveLine(int idParada, String line) {
        // Returns the id the DAO gives the new line row.
        return paradaFavoritoDAO.saveLineFavorite(idParada, line, sqliteAssets.getReadableDatabase());
    }

    @Override
    public void editLinesFromStop(Parada_Favorita paradaFavorita, String[] sectionLines, boolean[] selected) {

        // Every line of the stop is removed first, so afterwards the stop holds exactly the
        // selected lines, each with a new row id.
        paradaFavoritoDAO.eliminarLineasDeParada(sqliteAssets.getWritableDatabase(), paradaFavorita.getId(), 0);

        for (int index = 0; index < selected.length; index++) {
            if (selected[index]) {
                paradaFavoritoDAO.saveLineFavorite(paradaFavorita.getId(), sectionLines[index], sqliteAssets.getWritableDatabase());
            }
        }
    }
}
