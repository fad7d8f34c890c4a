/*
 * Presenter for the favourite-stops screen. It keeps listaParadas, an in-memory copy of the
 * favourite stops read from SQLite, in step with the database and the view. Some actions write
 * through dao and then update the list and the view at once. Others go through dta, which is built
 * with this presenter as its Gest_Paradas_favoritas_Listener; the listener methods at the end
 * apply those results to the list and the view. Positions are indexes into listaParadas, so
 * returnAdapter must fill it before any of them is used.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;
import lorvano.santiagobus.dao.ParadaFavoritoDAO;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.listener.Frag_ParadaFavoritaListener;
import lorvano.santiagobus.listener.Gest_Paradas_favoritas_Listener;
import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Frag_ParadaFavorita_presenterImpl implements Frag_ParadaFavorita_presenter, Gest_Paradas_favoritas_Listener {
    private final Frag_ParadaFavoritaListener listener;
    private final SqliteAssets sqliteAssets;
    private final ParadaFavoritoDAO dao;
    /**
     * Helper that performs the delegated operations and reports back through the listener methods.
     */
    private final Gest_Paradas_favoritas dta;
    private final Context mContext;
    /**
     * Ordered as shown in the view. This order is what saveOrder writes to the database.
     */
    private ArrayList<Parada_Favorita> listaParadas = new ArrayList<>();
    /**
     * Reorder mode on or off, toggled by onClicReorder.
     */
    private boolean checkReorder = false;
    /**
     * Zero means no colour has been picked through addColor.
     */
    private int colorItem = 0;
    /**
     * todasLineas, saveLineforStop and seletedItems form the pending line choice set by
     * saveConfigLineFavorite.
     */
    private String[] todasLineas;
    private boolean saveLineforStop;
    private boolean[] seletedItems;

    public Frag_ParadaFavorita_presenterImpl(Context context, Frag_ParadaFavoritaListener frag_paradaFavoritaListener) {
        listener = frag_paradaFavoritaListener;
        mContext = context;
        sqliteAssets = App.globals(mContext).getSqliteAssets();
        dao = new ParadaFavoritoDAOImpl();
        dta = new Gest_Paradas_favoritas_Imp(mContext, this);
    }


    @Override
    public void returnAdapter() {
        // Replaces the whole list with a fresh read rather than merging, so earlier in-memory
        // changes are dropped.
        listaParadas = dao.getParadasFavoritas(sqliteAssets.getReadableDatabase(), mContext);
        listener.onAdapterList(listaParadas);
        mensajeNoParadas();

    }


    /**
     * Shows the empty message only when there are no stops. Through onPrepareOptionsMenu it shows
     * the menu icon only when there are at least two.
     */
    private void mensajeNoParadas() {

        listener.controlParadasMensaje(listaParadas.size() == 0);
        onPrepareOptionsMenu();
    }

    @Override
    public void anadeParadaFavorita(String codigo, String apodo, int color) {
        // A colour picked with addColor overrides the argument. The new stop's order is one past
        // the current count, so with three stops it gets order 4. anadeParadaFavoritaComplete
        // resets colorItem to 0.
        dta.anadeParadaFavorita(codigo, apodo, colorItem != 0 ? colorItem : color, listaParadas.size() + 1);
    }

    @Override
    public void addColor(int color) {
        colorItem = color;

    }

    @Override
    public void setColor(int color, int positionlista) {
        // The database id is taken from the stop at that position.
        dta.setColor(color, listaParadas.get(positionlista).getId(), positionlista);
    }

    @Override
    public void setDescripcion(String apodo, int positionlista) {
        Parada_Favorita parada_favorita = listaParadas.get(positionlista);
        // An empty nickname is stored as null, both here in the database and on the item below.
        dao.setDescripcion(sqliteAssets.getWritableDatabase(), apodo.length() == 0 ? null : apodo, parada_favorita.getId());
        parada_favorita.setApodo(apodo.length() == 0 ? null : apodo);
        listener.notifyItem(positionlista);
    }

    @Override
    public void getSchedule(int positionlista) {
        // The stop code and list position travel in the Intent. The listener starts it for a
        // result.
        Intent act = new Intent(mContext, RecogedatosDetalleParada.class);
        act.putExtra("codigo", listaParadas.get(positionlista).getCodigo());
        act.putExtra("positionList", positionlista);
        listener.startActivityResult(act);
    }

    @Override
    public void onClicReorder() {
        // XOR with true flips the flag, so each call switches reorder mode.
        checkReorder = checkReorder ^ true;
        listener.setReorder(checkReorder);

    }

    @Override
    public void saveOrder() {
        // Persists the order of the whole list as it stands now.
        dao.updateOrder(sqliteAssets.getWritableDatabase(), listaParadas);

    }

    @Override
    public void anadeParadaBorrada(int position, ArrayList<Parada_Favorita> paradasDelete) {
        // Only the first entry is restored. Its lines are saved under the id returned for the new
        // row, the entry takes that id and its lines as saved, and the list's order is saved.
        int id = dao.anadeParada(sqliteAssets.getWritableDatabase(), paradasDelete.get(0).getCodigo(), paradasDelete.get(0).getApodo(), paradasDelete.get(0).getColor(), position);
        for (LineaFavorita lineaFavorita : paradasDelete.get(0).getLineaFavoritaList()) {
            dta.simpleSaveLine(id, lineaFavorita.getMlinea());
        }
        paradasDelete.get(0).setId(id);
        paradasDelete.get(0).setLineaFavoritaList(dta.getLineasPorParadaFavorita(id));
        listaParadas.add(position, paradasDelete.get(0));
        saveOrder();
        listener.scrollRecycler(position);
        listener.notifyAdapterInsert(position);
        mensajeNoParadas();
    }

    @Override
    public void eliminarParada(int positionlista) {
        // Only the database side happens here. The entry leaves listaParadas in
        // eliminarParadaComplete.
        dta.eliminarParada(listaParadas.get(positionlista).getId(), positionlista);
    }


    @Override
    public void onPrepareOptionsMenu() {
        listener.showIconMenu(listaParadas.size() > 1);

    }

    @Override
    public int getTotalLineSave(int positionlista) throws Error {
        return dao.totalLineForStop(listaParadas.get(positionlista).getId(), sqliteAssets.getReadableDatabase());
    }

    @Override
    public String[] getLineStop(int positionlista) {

        // getLineasPorParada holds the stop's lines joined by commas. For example, "1,5" splits
        // into two entries.
        Parada_Favorita parada = listaParadas.get(positionlista);

        return parada.getLineasPorParada().split(",");
    }

    @Override
    public void saveLineFavorite(final Parada_Favorita parada_favorita, int positionlista, String[] todasLineas, boolean[] seletedItems, boolean[] seletedItemsAntiguos) throws Error {
        boolean checkLinearemove = false;
        for (boolean seletedItem : seletedItems) {
            checkLinearemove = seletedItem;
            if (checkLinearemove) {
                break;
            }
        }

        // Entry i of both arrays stands for todasLineas[i]. seletedItems must be at least as long
        // as seletedItemsAntiguos.
        for (int i = 0; i < seletedItemsAntiguos.length; i++) {

            // == binds tighter than &, so the test means "previously selected and now unselected".
            // The & operator evaluates both sides. Such a line is found among the saved ones by
            // its name; a newly selected line is saved, and the others are left as they are.
            if (seletedItemsAntiguos[i] & seletedItems[i] == false) {
                for (LineaFavorita lineaFavorita : listaParadas.get(positionlista).getLineaFavoritaList()) {
                    if (lineaFavorita.getMlinea().equals(todasLineas[i])) {
                        dta.eliminarLinea(lineaFavorita.getmId());
                        // break follows the removal at once, so the for-each iterator never
                        // advances over the changed list.
                        listaParadas.get(positionlista).getLineaFavoritaList().remove(lineaFavorita);
                        break;
                    }
                }
            } else if (seletedItems[i] & !seletedItemsAntiguos[i]) {
                // The line is saved under parada_favorita's id but appended to the entry at
                // positionlista, so both must be the same stop.
                int id = dta.simpleSaveLine(parada_favorita.getId(), todasLineas[i]);
                listaParadas.get(positionlista).getLineaFavoritaList().add(new LineaFavorita(id, parada_favorita.getId(), todasLineas[i], parada_favorita.getCodigo(), parada_favorita.getColor()));
            }
        }


        // Only this item is redrawn, whatever changed.
        listener.notifyItem(positionlista);
    }

    @Override
    public boolean[] getSelectedLines(int positionlista, String[] todasLineas) {
        // Builds a mask aligned with todasLineas from the lines saved in the database. For
        // example, todasLineas {"1","5","6"} with "5" saved gives {false, true, false}. Saved
        // lines not in todasLineas are ignored.
        ArrayList<LineaFavorita> list = dta.getLineasPorParadaFavorita(listaParadas.get(positionlista).getId());
        boolean[] boolean_select_lines = new boolean[todasLineas.length];
        Arrays.fill(boolean_select_lines, false);
        for (int i = 0; i < todasLineas.length; i++) {
            for (LineaFavorita linea : list) {
                if (linea.getMlinea().equals(todasLineas[i])) {
                    boolean_select_lines[i] = true;
                }
            }
        }
        return boolean_select_lines;
    }

    @Override
    public String[] getLineForStops(String codigo) {
        return dta.getLineForStops(codigo);

    }

    @Override
    public void saveConfigLineFavorite(String[] todasLineas, boolean[] seletedItems) {

        // The selection is kept by reference and applied only when anadeParadaFavoritaComplete
        // runs, which then drops it.
        saveLineforStop = true;
        this.todasLineas = todasLineas;
        this.seletedItems = seletedItems;


    }

    @Override
    public void dialogInitHelp() {
        // The help dialog appears once: the flag defaults to true and is set to false after
        // showing. apply writes it in the background.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Boolean checkHelp = sharedPreferences.getBoolean("dialogHelpParadaFavorita", true);
        if (checkHelp) {
            listener.showDialog(mContext.getString(R.string.titleDialogHelpStopFavorite), mContext.getString(R.string.dialogHelpStopFavorite));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("dialogHelpParadaFavorita", false);
            editor.apply();
        }
    }

    @Override
    public void eliminarLinea(int idLinea) {
        // Deletes the favourite line with that id from the table and from its stop's list, and redraws that stop.
        dta.eliminarLinea(idLinea);
        for (int i = 0; i < listaParadas.size(); i++) {
            for (LineaFavorita lineaFavorita : listaParadas.get(i).getLineaFavoritaList()) {
                if (lineaFavorita.getmId() == idLinea) {
                    // return follows the removal at once, which ends the iteration. Only the first
                    // match across all stops is removed.
                    listaParadas.get(i).getLineaFavoritaList().remove(lineaFavorita);
                    listener.notifyItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onForceSync(boolean all, int positionlista) {
        // With all set, every line of every stop is flagged. Otherwise only the lines of the stop
        // at positionlista are flagged. Only the flags change here, and the listener is told when
        // they are set.
        if (all) {
            for (int i = 0; i < listaParadas.size(); i++) {
                for (LineaFavorita lineaFavorita : listaParadas.get(i).getLineaFavoritaList()) {
                    lineaFavorita.setForceSync(true);
                }
            }

        } else {
            for (LineaFavorita lineaFavorita : listaParadas.get(positionlista).getLineaFavoritaList()) {
                lineaFavorita.setForceSync(true);
            }
        }
        listener.finishProcessForceSync();
    }

    @Override
    public Parada_Favorita getStopFavorite(int positionlista) {
        return listaParadas.get(positionlista);
    }

    @Override
    public void editLinesFromStop(int positionlista, String[] todasLineas, boolean[] seletedItems) {
        dta.editLinesFromStop(listaParadas.get(positionlista), todasLineas, seletedItems);
        // The line list is cleared and refilled in place from the database rather than replaced.
        listaParadas.get(positionlista).getLineaFavoritaList().clear();
        listaParadas.get(positionlista).getLineaFavoritaList().addAll(dta.getLineasPorParadaFavorita(listaParadas.get(positionlista).getId()));
    }

    @Override
    public ArrayList<Parada_Favorita> getListaParada() {
        // Returns the live list, not a copy, so a caller's changes alter this presenter's state.
        return listaParadas;
    }

    @Override
    public void anadeParadaFavoritaComplete(int orden, int idParada) {
        // Reads the stop just saved, passing the current count. colorItem is reset so the next add
        // uses its own colour argument.
        Parada_Favorita parada_favorita = dao.ultimaParadaFavorita(mContext, sqliteAssets.getReadableDatabase(), listaParadas.size());
        colorItem = 0;
        if (saveLineforStop) {
            // A pending line choice is saved for the new stop without updating the view. An Error
            // is only printed, and the pending flag is cleared either way.
            try {
                dta.saveLineFavorite(parada_favorita, listaParadas.size() - 1, todasLineas, seletedItems, idParada, false);
            } catch (Error error) {
                error.printStackTrace();
            }
            saveLineforStop = false;
        }
        // The new stop goes at the end, so its index is the size minus one after adding.
        listaParadas.add(parada_favorita);
        listener.notifyAdapterInsert(listaParadas.size() - 1);
        mensajeNoParadas();

    }

    @Override
    public void eliminarParadaComplete(int position) {
        // The removed stop is wrapped in a one-element list, the shape that anadeParadaBorrada
        // reads, taking only its first entry.
        ArrayList<Parada_Favorita> paradasDelete = new ArrayList<>();
        paradasDelete.add(listaParadas.get(position));
        listaParadas.remove(position);
        listener.notifydelete(position, position, paradasDelete);
        mensajeNoParadas();

    }

    @Override
    public void anadeParadaBorradaComplete(int position, Parada_Favorita paradaBorrada) {
        // Unlike anadeParadaBorrada, this inserts without saving the order.
        listaParadas.add(position, paradaBorrada);
        listener.notifyAdapterInsert(position);
        mensajeNoParadas();
    }

    @Override
    public void setColorComplete(int color, int positionlista) {
        // The colour becomes the stop's colour and the style of each of its lines.
        listaParadas.get(positionlista).setColor(color);
        for (LineaFavorita lineaFavorita : listaParadas.get(positionlista).getLineaFavoritaList()) {
            lineaFavorita.setmEstilo(color);
        }
        listener.notifyItem(positionlista);

    }

    @Override
    public void setDescripcionComplete(String apodo, int positionlista) {
        // An empty nickname becomes null, as in setDescripcion.
        listaParadas.get(positionlista).setApodo(apodo.length() == 0 ? null : apodo);
        listener.notifyItem(positionlista);
    }

    @Override
    public void isParadaFavoritaComplete(Parada_Favorita paradaFavorita, int position) {
        // A null result removes the entry at position through the same path as a finished
        // deletion. A non-null result changes nothing.
        if (paradaFavorita == null) {
            eliminarParadaComplete(position);
        }


    }

    @Override
    public void saveLineFavoriteComplete(int position, List<LineaFavorita> lineasFavorita) {
        // Lines are appended to the existing list, not merged, so passing one line twice lists it
        // twice.
        listaParadas.get(position).getLineaFavoritaList().addAll(lineasFavorita);
        listener.notifyChangeItem(position);
    }

    @Override
    public void removeLine(int positionlista) {
        // The empty check avoids a lookup on an empty list, but positionlista must still be in
        // range. Only the in-memory lines are cleared here.
        if (!listaParadas.isEmpty()) {
            listaParadas.get(positionlista).getLineaFavoritaList().clear();
            listener.notifyDeleteWithOutSnack(positionlista);
        }
    }
}
