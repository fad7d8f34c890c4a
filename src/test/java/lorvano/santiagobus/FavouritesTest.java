/*
 * Tests the favourites tab: adding a stop through the picker and its dialogs, deleting and
 * restoring stops and lines, and saving a new order. Fixtures go straight into the favourites
 * tables through ParadaFavoritoDAOImpl before the tab is selected, so the tab loads them as saved
 * data. Assertions read parada_favorita and linea_favorita back with LinesTest.column and compare
 * them with the adapters. Dialog steps always act on ShadowAlertDialog's latest dialog, so each
 * one depends on which dialog the previous step opened.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.AppTestSupport.waitUntil;
import static lorvano.santiagobus.LinesTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorvano.santiagobus.adapter.Adapta_ParadasFavoritas;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.Parada_Favorita;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J4: the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * anadeParada inserts the stop with the given orden and Color.RED and returns the new row id.
     * Each line row is linked to the stop through that id.
     */
    private static void saveFavourite(String codigo, int orden, String... lineas) {
        ParadaFavoritoDAOImpl dao = new ParadaFavoritoDAOImpl();
        SqliteAssets db = App.globals(context()).getSqliteAssets();
        int id = dao.anadeParada(db.getWritableDatabase(), codigo, null, Color.RED, orden);
        for (String linea : lineas) dao.saveLineFavorite(id, linea, db.getWritableDatabase());
    }

    /** The favourites tab after a first run, with the stops that the query finds saved, in order as the app adds them, with all their lines. */
    private static Main2Activity favouritesTab(String query) throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        List<String> favourites = column(query);
        // Orden counts from 1 in the query's row order. Each stop's lines are distinct and sorted,
        // so each line is saved once.
        for (int i = 0; i < favourites.size(); i++) {
            String codigo = favourites.get(i);
            saveFavourite(codigo, i + 1, column("select distinct linea from paradas where codigo = ? order by linea", codigo).toArray(new String[0]));
        }
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        return LinesTest.row(list, position);
    }

    /**
     * The two lowest distinct stop codes.
     */
    private static final String TWO_STOPS = "select distinct codigo from paradas order by codigo limit 2";

    /**
     * Adds the first stop that the picker offers, with its first line chosen in the add dialog or none, or cancels the
     * dialog. Gives the stop's code, then the line chosen.
     */
    private static List<String> pickAndAdd(Main2Activity activity, boolean chooseLine, boolean accept) {
        // The add button starts the picker for a result. The picker is built from that intent, and
        // its first row is taken.
        activity.findViewById(R.id.agregaParada).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ListarParadasAct picker = Robolectric.buildActivity(ListarParadasAct.class, pick).setup().get();
        ListView stops = picker.findViewById(R.id.lvParadas);
        stops.performItemClick(null, 0, 0);
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // A mutable list, because the chosen line is appended after the code.
        List<String> chosen = new ArrayList<>(List.of(result.getStringExtra("codigo")));

        // The picker's result opens the add dialog. If chooseLine is set, the neutral button leads
        // to an options list, and item 0 opens the line choice.
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        if (chooseLine) {
            add.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);      // choose lines
            AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
            // The first line's text is recorded before it is ticked, then the choice is confirmed
            // with the positive button.
            chosen.add(lines.getListView().getAdapter().getItem(0).toString());
            shadowOf(lines).clickOnItem(0);
            lines.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Positive saves the stop and negative cancels it. On a cancel, a line chosen above is
        // expected to be dropped with the stop.
        add.getButton(accept ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return chosen;
    }

    /**
     * Lines are joined to their stop through id_parada_favorita. The result is empty when the stop
     * has no lines or is not a favourite.
     */
    private static List<String> linesOf(String codigo) {
        return column("select lf.linea from linea_favorita lf join parada_favorita pf on pf.id = lf.id_parada_favorita where pf.codigo = ?", codigo);
    }

    @Test
    public void aStopPickedAndAddedShowsItsLineWithTheNextArrival() throws Exception {
        // "where 0" matches no rows, so nothing is seeded. The tab then shows its help dialog and
        // the empty-state message.
        Main2Activity activity = favouritesTab("select codigo from paradas where 0");
        assertEquals(activity.getString(R.string.titleDialogHelpStopFavorite),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        TextView empty = activity.findViewById(R.id.txtViewMensaje);
        assertEquals(activity.getString(R.string.nohayparadasfavoritas), empty.getText().toString());

        // added holds the stop's code at index 0 and its chosen line at index 1.
        List<String> added = pickAndAdd(activity, true, true);

        RecyclerView list = activity.findViewById(R.id.recyclerViewLinea);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView lineRows = row(list, 0).findViewById(R.id.rvitemstop);
        String arrival = activity.getString(R.string.llegadasdelbusalas);
        // Arrival times load asynchronously into the nested list of lines, so the test polls the
        // first line row's text.
        waitUntil(() -> ((TextView) row(lineRows, 0).findViewById(R.id.textView)).getText().toString().startsWith(arrival));
        // Each table must hold exactly one row: the added code and the added line.
        assertEquals(added.subList(0, 1), column("select codigo from parada_favorita"));
        assertEquals(added.subList(1, 2), column("select linea from linea_favorita"));
    }

    @Test
    public void aStopAddedAfterAnotherOrAfterACancelledAddGetsOnlyTheLinesChosenForIt() throws Exception {
        Main2Activity activity = favouritesTab("select codigo from paradas where 0");
        String withLine = pickAndAdd(activity, true, true).get(0);
        // This stop is added without a line. It must get none, and the earlier stop must keep
        // exactly its one line.
        String next = pickAndAdd(activity, false, true).get(0);
        assertEquals(1, linesOf(withLine).size());
        assertEquals(List.of(), linesOf(next));

        pickAndAdd(activity, true, false);
        String afterCancel = pickAndAdd(activity, false, true).get(0);
        // Three stops remain: the two added above and the one added after the cancel. The
        // cancelled stop is not saved, and its chosen line must not pass to the next stop.
        assertEquals(3, column("select codigo from parada_favorita").size());
        assertEquals(List.of(), linesOf(afterCancel));
    }

    private static void deleteStop(Main2Activity activity, RecyclerView list, int position) {
        // A long click opens the stop's menu. The delete entry is found by its text, so the order
        // of menu entries does not matter.
        row(list, position).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(List.of(menu.getItems()).indexOf(activity.getString(R.string.eliminarparada)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeletedStopComesBackInItsPlaceThroughTheSnackbarAndStaysChangeable() throws Exception {
        // Higher codes first, so that two stops of equal orden would be listed in another order.
        Main2Activity activity = favouritesTab("select distinct codigo from paradas order by codigo desc limit 3");
        // The stops in saved order, and all their lines sorted, are kept to compare with after the
        // restore.
        List<String> stops = column("select codigo from parada_favorita order by orden");
        List<String> lines = column("select linea from linea_favorita order by linea");
        RecyclerView list = activity.findViewById(R.id.recyclerViewLinea);
        // Deleting the middle stop must leave the first and third in the table and two rows in the
        // list.
        deleteStop(activity, list, 1);
        assertEquals(List.of(stops.get(0), stops.get(2)), column("select codigo from parada_favorita order by orden"));
        assertEquals(2, list.getAdapter().getItemCount());

        // The snackbar's action restores the stop: it must come back with every line and in its
        // old place.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(lines, column("select linea from linea_favorita order by linea"));
        List<String> reopened = new ArrayList<>();
        // The favourites are read back through the DAO, so the order checked is the one the app
        // itself reads.
        for (Parada_Favorita parada : new ParadaFavoritoDAOImpl().getParadasFavoritas(
                App.globals(context()).getSqliteAssets().getReadableDatabase(), context())) reopened.add(parada.getCodigo());
        assertEquals(stops, reopened);

        // The restored stop's line, then the stop itself, are deleted from the database.
        List<String> restoredLines = linesOf(stops.get(1));
        // Long-clicking the restored stop's first line row and taking item 0 deletes that line,
        // leaving one fewer line for the stop.
        RecyclerView lineRows = row(list, 1).findViewById(R.id.rvitemstop);
        row(lineRows, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(restoredLines.size() - 1, linesOf(stops.get(1)).size());
        // The restored stop can be deleted again, leaving the first and third stops.
        deleteStop(activity, list, 1);
        assertEquals(List.of(stops.get(0), stops.get(2)), column("select codigo from parada_favorita order by orden"));
    }

    @Test
    public void deletingOneLineKeepsTheOthers() throws Exception {
        // A stop served by more than one line, so that at least one line is left after a delete.
        Main2Activity activity = favouritesTab("select codigo from paradas group by codigo having count(distinct linea) > 1 limit 1");
        // Ordering by id gives insertion order. Deleting the first line row must then remove
        // exactly lines[0] from the table and one row from the list.
        List<String> lines = column("select linea from linea_favorita order by id");
        RecyclerView lineRows = row(activity.findViewById(R.id.recyclerViewLinea), 0).findViewById(R.id.rvitemstop);
        row(lineRows, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(lines.subList(1, lines.size()), column("select linea from linea_favorita order by id"));
        assertEquals(lines.size() - 1, lineRows.getAdapter().getItemCount());
    }

    @Test
    public void aMoveSavedOnLeavingReorderModeChangesTheOrder() throws Exception {
        Main2Activity activity = favouritesTab(TWO_STOPS);
        String first = column("select codigo from parada_favorita order by orden").get(0);
        String second = column("select codigo from parada_favorita order by orden").get(1);
        RecyclerView list = activity.findViewById(R.id.recyclerViewLinea);
        // Entering reorder mode hides each stop's nested line list.
        shadowOf(activity).clickMenuItem(R.id.icon_menu_reorder);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rvitemstop).getVisibility());
        // Another menu entry leaves the mode as it is.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rvitemstop).getVisibility());
        ((Adapta_ParadasFavoritas) list.getAdapter()).onItemMove(0, 1);
        // Leaving reorder mode saves the new order, so the two stops' orden values swap, and the
        // line lists show again.
        shadowOf(activity).clickMenuItem(R.id.icon_menu_reorder);

        assertEquals(List.of(second, first), column("select codigo from parada_favorita order by orden"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rvitemstop).getVisibility());
    }
}
