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
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: a stop's live arrivals and the favourite star. */
@RunWith(RobolectricTestRunner.class)
public class StopDetailTest {

    static RecogedatosDetalleParada open(String codigo) {
        Intent intent = new Intent(context(), RecogedatosDetalleParada.class).putExtra("codigo", codigo);
        return Robolectric.buildActivity(RecogedatosDetalleParada.class, intent).setup().get();
    }

    static String firstStopOfLine(String linea) {
        return column("select codigo from paradas where linea = ? and idavuelta = 'IDA' order by id", linea).get(0);
    }

    @Test
    public void theDetailListsTheArrivalsOfEveryLineAtTheStop() throws Exception {
        AppTestSupport.firstRun();
        String codigo = firstStopOfLine("1");
        RecogedatosDetalleParada detail = open(codigo);
        RecyclerView arrivals = detail.findViewById(R.id.rvHorarioParada);
        List<String> lines = column("select distinct linea from paradas where codigo = ?", codigo);
        waitUntil(() -> arrivals.getAdapter().getItemCount() == lines.size());

        assertEquals(detail.getString(R.string.parada) + codigo, detail.getTitle().toString());
        assertEquals(column("select nombre from paradas where codigo = ?", codigo).get(0), detail.getSupportActionBar().getSubtitle());
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((TextView) arrivals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView)).getText().toString();
        assertTrue(text, text.matches(detail.getString(R.string.llegadasdelbusalas) + " \\d\\d:\\d\\d \\(\\d+m\\)"));
    }

    @Test
    public void aStopTheApiDoesNotKnowShowsThePanelAndTheErrorDialog() throws Exception {
        AppTestSupport.firstRun();
        RecogedatosDetalleParada detail = open("9999");
        waitUntil(() -> detail.findViewById(R.id.containerProblem).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.noHorarios), ((TextView) detail.findViewById(R.id.txtViewMensaje)).getText().toString());
        String error = detail.getString(R.string.error_tussa);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void theStarSavesTheStopWithTheChosenLineAndRemovesIt() throws Exception {
        AppTestSupport.firstRun();
        String codigo = firstStopOfLine("4");
        RecogedatosDetalleParada detail = open(codigo);
        shadowOf(detail).clickMenuItem(R.id.favoritos);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etCategory)).setText("Casa");
        add.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);      // choose lines
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        String first = lines.getListView().getAdapter().getItem(0).toString();
        shadowOf(lines).clickOnItem(0);
        lines.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Casa", column("select apodo from parada_favorita where codigo = ?", codigo).get(0));
        assertEquals(List.of(first), column("select lf.linea from linea_favorita lf join parada_favorita pf on pf.id = lf.id_parada_favorita"));

        // Opened again, the stop is a favourite: the star removes it, and its lines with it.
        shadowOf(open(codigo)).clickMenuItem(R.id.favoritos);
        assertTrue(column("select codigo from parada_favorita").isEmpty());
        assertTrue(column("select linea from linea_favorita").isEmpty());
    }
}
