/*
 * Tests the lines tab: a line's stops in one direction, the line's timetable text, and its route
 * map in each direction. It also holds the shared helpers that DrawerTest and FavouritesTest use.
 * column reads the bundled database, and row brings a list position on screen and returns its
 * view. mapFragment, markers and tapInfoWindow reach the map's markers and windows. Expected
 * counts and texts come from the paradas and lineas tables rather than fixed values.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.view.fragment.Frag_ListarLineas;
import lorvano.santiagobus.view.fragment.Frag_ListarParadasPorLinea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: the lines tab, a line's stops in one direction, its timetable and its route map. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    /**
     * Runs the SQL with args bound to its ? placeholders and returns column 0 of every row as
     * text, in cursor order. No rows give an empty list, and an SQL NULL is added as null. The
     * try-with-resources block closes the cursor even when a read fails.
     */
    static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = App.globals(context()).getSqliteAssets().getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    static View row(RecyclerView list, int position) {
        // The position is scrolled into view and the looper is run for 100 ms so its holder gets
        // laid out. findViewHolderForAdapterPosition returns null for a position with no laid-out
        // holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDirectionListsTheLineStopsAndAStopOpensItsDetail() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        row(activity.findViewById(R.id.lineasRecyclerView), 2).performClick();   // line 5
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);       // its VUELTA
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof Frag_ListarParadasPorLinea);
        assertEquals(activity.getString(R.string.Linea) + "5", activity.getTitle().toString());
        assertEquals(column("select vuelta from lineas where linea = '5'").get(0), activity.getSupportActionBar().getSubtitle());
        // Ordering by id gives the stops in route order, so row 1 must open the detail for the
        // second stop.
        List<String> codes = column("select codigo from paradas where linea = '5' and idavuelta = 'VUELTA' order by id");
        RecyclerView stops = activity.findViewById(R.id.rv_listarParadas);
        assertEquals(codes.size(), stops.getAdapter().getItemCount());
        row(stops, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecogedatosDetalleParada.class.getName(), detail.getComponent().getClassName());
        assertEquals(codes.get(1), detail.getStringExtra("codigo"));

        // Back returns to the lines list and resets the subtitle to the empty string.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof Frag_ListarLineas);
        assertEquals("", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void oneWayLinesOfferOneDirectionAndTheTimetableShowsTheSyncedText() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        row(activity.findViewById(R.id.lineasRecyclerView), 11).performClick();  // C2, one way
        ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // A one-way line offers only two options, and option 1 starts the timetable screen for C2.
        assertEquals(2, options.getItems().length);
        options.clickOnItem(1);
        Intent timetable = shadowOf(activity).getNextStartedActivity();
        assertEquals("C2", timetable.getStringExtra("linea"));

        MuestraTrayecto screen = Robolectric.buildActivity(MuestraTrayecto.class, timetable).setup().get();
        String informacion = column("select informacion from lineas where linea = 'C2'").get(0);
        // informacion is stored as HTML, so it is compared as the plain text that Html.fromHtml
        // gives.
        assertEquals(Html.fromHtml(informacion).toString(), ((TextView) screen.findViewById(R.id.txtDescripcion)).getText().toString());
    }

    static SupportMapFragment mapFragment(android.support.v4.app.FragmentManager fm) {
        return (SupportMapFragment) fm.findFragmentById(R.id.map);
    }

    /**
     * getMapAsync reports the map through a callback. The idle() makes sure the callback has run
     * before found.get(0) is read, and it would throw if found were still empty.
     */
    static List<Marker> markers(SupportMapFragment fragment) {
        List<List<Marker>> found = new ArrayList<>();
        fragment.getMapAsync(m -> found.add(m.getMarkers()));
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    /** Shows the marker's window and taps it, as a user does on the map. */
    static void tapInfoWindow(SupportMapFragment fragment, Marker marker) {
        marker.showInfoWindow();
        ViewGroup mapView = (ViewGroup) fragment.getView();
        // The shown window is taken to be the map view's last child.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
    }

    @Test
    public void theRouteMapShowsEachDirectionAndItsStopsOpenTheirDetail() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        // Fine location is granted before the map activity is built.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        row(activity.findViewById(R.id.lineasRecyclerView), 2).findViewById(R.id.iconMap).performClick();
        Mapa_Ruta_linea map = Robolectric.buildActivity(Mapa_Ruta_linea.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        SupportMapFragment fragment = mapFragment(map.getSupportFragmentManager());

        assertEquals(column("select codigo from paradas where linea = '5' and idavuelta = 'IDA'").size(), markers(fragment).size());
        assertTrue(map.getSupportActionBar().getSubtitle().toString().endsWith(column("select ida from lineas where linea = '5'").get(0)));
        // The direccion menu item switches to VUELTA. The markers and subtitle then follow that
        // direction.
        shadowOf(map).clickMenuItem(R.id.direccion);
        List<String> vuelta = column("select codigo from paradas where linea = '5' and idavuelta = 'VUELTA' order by id");
        assertEquals(vuelta.size(), markers(fragment).size());
        assertTrue(map.getSupportActionBar().getSubtitle().toString().endsWith(column("select vuelta from lineas where linea = '5'").get(0)));

        // The first marker belongs to the first VUELTA stop by id, and its window opens that
        // stop's detail.
        tapInfoWindow(fragment, markers(fragment).get(0));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(RecogedatosDetalleParada.class.getName(), detail.getComponent().getClassName());
        assertEquals(vuelta.get(0), detail.getStringExtra("codigo"));
    }

    @Test
    public void aOneWayLineMapSaysSoInsteadOfTurning() throws Exception {
        AppTestSupport.firstRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The map intent is built by hand for C2 with tipoVisualizacion 0 and the line's colour
        // from the database.
        Intent intent = new Intent(context(), Mapa_Ruta_linea.class).putExtra("tipoVisualizacion", 0)
                .putExtra("linea", "C2").putExtra("color", column("select color from lineas where linea = 'C2'").get(0));
        Mapa_Ruta_linea map = Robolectric.buildActivity(Mapa_Ruta_linea.class, intent).setup().get();
        SupportMapFragment fragment = mapFragment(map.getSupportFragmentManager());
        int ida = markers(fragment).size();
        // On a one-way line, the direction toggle shows the trayectosoloida toast and leaves the
        // same markers.
        shadowOf(map).clickMenuItem(R.id.direccion);
        assertEquals(map.getString(R.string.trayectosoloida), ShadowToast.getTextOfLatestToast());
        assertEquals(ida, markers(fragment).size());
    }
}
