/*
 * Opens RecogedatosDetalleParada for stops taken from the database and checks the arrivals list,
 * its row format, the error panel for an unknown stop and the favourite star. open() builds the
 * activity with the codigo extra, and firstStopOfLine() gives the first outbound stop of a line by
 * id. star() drives the add-favourite dialog, and its results are read back from the
 * parada_favorita and linea_favorita tables. Tests that need stored stops begin with
 * AppTestSupport.firstRun.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.AppTestSupport.waitUntil;
import static lorvano.santiagobus.LinesTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lorvano.santiagobus.adapter.Adapta_HoraParadav2;
import lorvano.santiagobus.model.Linea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: a stop's live arrivals and the favourite star. */
@RunWith(RobolectricTestRunner.class)
public class StopDetailTest {

    /**
     * Builds the activity with only the codigo extra and runs it through setup().
     */
    static RecogedatosDetalleParada open(String codigo) {
        Intent intent = new Intent(context(), RecogedatosDetalleParada.class).putExtra("codigo", codigo);
        return Robolectric.buildActivity(RecogedatosDetalleParada.class, intent).setup().get();
    }

    static String firstStopOfLine(String linea) {
        // Takes the IDA row with the lowest id for the line; get(0) fails if the line has no such
        // row.
        return column("select codigo from paradas where linea = ? and idavuelta = 'IDA' order by id", linea).get(0);
    }

    @Test
    public void theDetailListsTheArrivalsOfEveryLineAtTheStop() throws Exception {
        AppTestSupport.firstRun();
        String codigo = firstStopOfLine("1");
        RecogedatosDetalleParada detail = open(codigo);
        RecyclerView arrivals = detail.findViewById(R.id.rvHorarioParada);
        List<String> lines = column("select distinct linea from paradas where codigo = ?", codigo);
        // Arrivals appear later, so the test waits until there is one row for each distinct line
        // that serves the stop.
        waitUntil(() -> arrivals.getAdapter().getItemCount() == lines.size());

        assertEquals(detail.getString(R.string.parada) + codigo, detail.getTitle().toString());
        assertEquals(column("select nombre from paradas where codigo = ?", codigo).get(0), detail.getSupportActionBar().getSubtitle());
        // Idling lets the RecyclerView bind its rows before the holder at position 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((TextView) arrivals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView)).getText().toString();
        // The row must read the llegadasdelbusalas text, then a time as HH:mm, then the minutes in
        // brackets, for example " 12:05 (5m)". The text itself is the failure message.
        assertTrue(text, text.matches(detail.getString(R.string.llegadasdelbusalas) + " \\d\\d:\\d\\d \\(\\d+m\\)"));
    }

    @Test
    public void anArrivalAtNoonShowsTwelveAndOneInAnotherFormShowsItsText() {
        ArrayList<Linea> lines = new ArrayList<>();
        // One arrival has a date and time, the other plain text. The first must show only 12:05
        // and the second its text as given, and both end with (5m) from minutosProximoPaso.
        for (String paso : List.of("2026-12-17 12:05", "pronto")) {
            lines.add(new Gson().fromJson("{sinoptico: '1', estilo: '#E53935', minutosProximoPaso: 5, proximoPaso: '" + paso + "'}", Linea.class));
        }
        RecyclerView.Adapter adapter = new Adapta_HoraParadav2(context(), lines);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Each row gets its own holder, created against a bare FrameLayout parent with view
            // type 0.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
            adapter.onBindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.textView)).getText().toString());
        }
        String arrival = context().getString(R.string.llegadasdelbusalas);
        assertEquals(List.of(arrival + " 12:05 (5m)", arrival + " pronto (5m)"), shown);
    }

    @Test
    public void aStopTheApiDoesNotKnowShowsThePanelAndTheErrorDialog() throws Exception {
        AppTestSupport.firstRun();
        // An unknown code must first show the noHorarios message in the problem panel, and then an
        // alert carrying error_tussa.
        RecogedatosDetalleParada detail = open("9999");
        waitUntil(() -> detail.findViewById(R.id.containerProblem).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.noHorarios), ((TextView) detail.findViewById(R.id.txtViewMensaje)).getText().toString());
        String error = detail.getString(R.string.error_tussa);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Taps the star and, in the add dialog, writes the description and chooses the first line or none, then accepts or cancels. Gives the line chosen. */
    private static String star(RecogedatosDetalleParada detail, String description, boolean chooseLine, boolean accept) {
        // Each dialog is taken as the latest alert right after the click that opens it, so these
        // steps only work in this order.
        shadowOf(detail).clickMenuItem(R.id.favoritos);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etCategory)).setText(description);
        String first = null;
        if (chooseLine) {
            // The neutral button opens a further dialog of options.
            add.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);      // choose lines
            AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
            // Reads the label of the first line before ticking it, so the caller can compare it
            // with what was stored. first stays null when no line is chosen.
            first = lines.getListView().getAdapter().getItem(0).toString();
            shadowOf(lines).clickOnItem(0);
            lines.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        add.getButton(accept ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the save or cancel finish before the caller queries the tables.
        shadowOf(Looper.getMainLooper()).idle();
        return first;
    }

    @Test
    public void theStarSavesTheStopWithTheChosenLineAndRemovesIt() throws Exception {
        AppTestSupport.firstRun();
        String codigo = firstStopOfLine("4");
        RecogedatosDetalleParada detail = open(codigo);
        String first = star(detail, "Casa", true, true);
        // The description must be stored as apodo, and exactly one favourite line, the ticked one,
        // must be linked through id_parada_favorita.
        assertEquals("Casa", column("select apodo from parada_favorita where codigo = ?", codigo).get(0));
        assertEquals(List.of(first), column("select lf.linea from linea_favorita lf join parada_favorita pf on pf.id = lf.id_parada_favorita"));

        // On the same screen, the star removes the favourite just added, and its lines with it.
        shadowOf(detail).clickMenuItem(R.id.favoritos);
        assertTrue(column("select codigo from parada_favorita").isEmpty());
        assertTrue(column("select linea from linea_favorita").isEmpty());

        // Added again with no line chosen, after a line was chosen for the last add, or for a cancelled one, the stop
        // gets no line.
        star(detail, "Trabajo", false, true);
        assertTrue(column("select linea from linea_favorita").isEmpty());
        // Removes the favourite, then ticks a line in the dialog but cancels it, and then adds the
        // stop again with no line.
        shadowOf(detail).clickMenuItem(R.id.favoritos);
        star(detail, "", true, false);
        star(detail, "Trabajo", false, true);
        // Only the last add is stored, and the line ticked in the cancelled dialog must not carry
        // over to it.
        assertEquals(List.of("Trabajo"), column("select apodo from parada_favorita"));
        assertTrue(column("select linea from linea_favorita").isEmpty());

        // Opened again, the stop is a favourite: the star removes it, and it stays empty when the menu is drawn again.
        RecogedatosDetalleParada again = open(codigo);
        shadowOf(again).clickMenuItem(R.id.favoritos);
        assertTrue(column("select codigo from parada_favorita").isEmpty());
        // The menu is redrawn, and the star must use the ic_action_star_0 icon because the stop is
        // no longer a favourite.
        again.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_action_star_0, shadowOf(shadowOf(again).getOptionsMenu().findItem(R.id.favoritos).getIcon()).getCreatedFromResId());
    }
}
