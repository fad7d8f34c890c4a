/*
 * Drives the stop search tab, the stop picker and the nearby-stops map under Robolectric, and
 * checks each one against queries run directly on the app's SQLite database. Expected stop codes
 * come from column() over the paradas table. Each list on screen is turned into codes by codes(),
 * so the two can be compared in order. The map tests reach the GoogleMap through the nearby
 * fragment's child SupportMapFragment and pan it with moveTo(). They then compare the marker
 * titles with the stops that CalculaDistancia puts within 300 metres of the centre. Most tests
 * begin with AppTestSupport.firstRun before they read the database.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.LinesTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.model.CalculaDistancia;
import lorvano.santiagobus.model.Parada;
import lorvano.santiagobus.view.fragment.Frag_paradas_cercnasv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5 and J6: searching stops, the stop picker, and nearby stops on the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNearbyTest {

    /**
     * Opens the app through a first run and selects the given bottom tab. Idling the main looper
     * lets the work posted by the selection run, so the caller can look up the tab's views right
     * away.
     */
    private static Main2Activity tab(int item) throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the adapter rather than the visible rows, so every item counts even if the ListView
     * has not laid it out. Each item is cast to Parada, so the adapter must hold Parada objects.
     */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) codes.add(((Parada) list.getAdapter().getItem(i)).getCodigo());
        return codes;
    }

    @Test
    public void theSearchListsEveryStopOnceAndNarrowsOnANameOrACode() throws Exception {
        Main2Activity activity = tab(R.id.nav_search);
        ListView list = activity.findViewById(R.id.lvParadas);
        EditText search = activity.findViewById(R.id.etBuscarParada);
        // The distinct codes are sorted as integers, so that 2 comes before 10. The search list
        // must show each stop once and in this order.
        List<String> all = column("select distinct codigo from paradas order by cast(codigo as integer)");
        assertEquals(all, codes(list));

        // Takes the name of the fourth stop and types it in upper case, so the filter must ignore
        // case. The expected list is every code that has exactly that name.
        String name = column("select nombre from paradas where codigo = ?", all.get(3)).get(0);
        search.setText(name.toUpperCase());
        assertEquals(column("select distinct codigo from paradas where nombre = ? order by cast(codigo as integer)", name), codes(list));
        // Typing a code must keep that stop, and only stops whose code contains the typed text.
        search.setText(all.get(5));
        assertTrue(codes(list).contains(all.get(5)));
        assertTrue(codes(list).stream().allMatch(c -> c.contains(all.get(5))));
        search.setText("");
        assertEquals(all, codes(list));

        // The filter has been cleared, so a tap on position 2 must open the detail screen for the
        // third code, passed as the codigo extra.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecogedatosDetalleParada.class.getName(), detail.getComponent().getClassName());
        assertEquals(all.get(2), detail.getStringExtra("codigo"));
    }

    @Test
    public void thePickerLeavesOutFavouritesAndReturnsTheChosenStop() throws Exception {
        AppTestSupport.firstRun();
        List<String> all = column("select distinct codigo from paradas order by cast(codigo as integer)");
        // Makes the first stop a favourite by writing directly to the writable database. With
        // excludeStops set, the picker must then list every code except that one.
        new ParadaFavoritoDAOImpl().anadeParada(App.globals(context()).getSqliteAssets().getWritableDatabase(), all.get(0), null, Color.RED, 0);
        Intent intent = new Intent(context(), ListarParadasAct.class).putExtra("excludeStops", true);
        ListarParadasAct picker = Robolectric.buildActivity(ListarParadasAct.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lvParadas);
        assertEquals(all.subList(1, all.size()), codes(list));

        // The first row is now the second code. Tapping it must end the picker with RESULT_OK and
        // put the stop's code, name, latitude and longitude into the result as string extras.
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // When several rows share the code, ordering by id selects the first of them, and the
        // result must carry that row's values.
        try (Cursor c = App.globals(context()).getSqliteAssets().getReadableDatabase()
                .rawQuery("select nombre, latitud, longitud, color from paradas where codigo = ? order by id", new String[]{all.get(1)})) {
            c.moveToFirst();
            assertEquals(all.get(1), result.getStringExtra("codigo"));
            assertEquals(c.getString(0), result.getStringExtra("parada"));
            assertEquals(c.getString(1), result.getStringExtra("latitud"));
            assertEquals(c.getString(2), result.getStringExtra("longitud"));
        }
    }

    /**
     * The callback stores the map in a list. Idling the looper lets getMapAsync deliver it, and
     * get(0) fails if it never arrived.
     */
    private static GoogleMap nearbyMap(Main2Activity activity) {
        Frag_paradas_cercnasv2 nearby = (Frag_paradas_cercnasv2) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        List<GoogleMap> found = new ArrayList<>();
        ((SupportMapFragment) nearby.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(found::add);
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    /**
     * Moves the camera without animation, then runs the main looper for 700 ms of simulated time.
     * Tasks posted within that span run before the caller checks the markers.
     */
    private static void moveTo(GoogleMap map, LatLng target) {
        map.moveCamera(CameraUpdateFactory.newLatLng(target));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The stops that the map shows, and those within 300 m of the centre. */
    private static void assertShowsTheStopsWithinTheRadius(Main2Activity activity, GoogleMap map, LatLng centre) {
        // Builds the expected titles from every row of paradas. The centre stays as the second
        // point, and each stop's coordinates are set as the first point before calculo(). A title
        // is the parada string followed by the code, and the TreeSet drops codes that appear on
        // several rows.
        Set<String> expected = new TreeSet<>();
        CalculaDistancia distancia = new CalculaDistancia(0, 0, centre.latitude, centre.longitude);
        try (Cursor c = App.globals(context()).getSqliteAssets().getReadableDatabase().rawQuery("select codigo, latitud, longitud from paradas", null)) {
            while (c.moveToNext()) {
                distancia.setLat1(c.getDouble(1));
                distancia.setLon1(c.getDouble(2));
                if (distancia.calculo() <= 300) expected.add(activity.getString(R.string.parada) + c.getString(0));
            }
        }
        Set<String> shown = new TreeSet<>();
        // Only markers with a title are compared; a marker without a title is left out.
        for (Marker marker : map.getMarkers()) if (marker.getTitle() != null) shown.add(marker.getTitle());
        // An empty expected set would let an empty map pass, so the centre must have at least one
        // stop within range.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);
    }

    @Test
    public void movingTheMapShowsTheStopsWithinTheRadiusOfItsCentre() throws Exception {
        Main2Activity activity = tab(R.id.nav_nearby_stop);
        // The subtitle must state the 300 metre radius.
        assertEquals("300 " + activity.getString(R.string.metros), activity.getSupportActionBar().getSubtitle());
        GoogleMap map = nearbyMap(activity);
        Field circles = GoogleMap.class.getDeclaredField("circles");      // what the map draws
        circles.setAccessible(true);
        // Reads GoogleMap's private circles list by reflection. The first circle drawn must use
        // the primary colour as its stroke.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), ((List<CircleOptions>) circles.get(map)).get(0).getStrokeColor());
        // Centres on the middle stop in id order, for example stop.get(200) out of 400 rows. That
        // stop is 0 m from the centre, so the expected set is never empty.
        List<String> stop = column("select latitud || ',' || longitud from paradas order by id");
        String[] point = stop.get(stop.size() / 2).split(",");
        LatLng centre = new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
        moveTo(map, centre);      // the first pan
        assertShowsTheStopsWithinTheRadius(activity, map, centre);

        // Back from farther north: a last frame past the centre would show 1010 and 1018 instead.
        moveTo(map, new LatLng(42.9000, -8.5400));
        // Two pans in a row: the markers must match the second centre and not the position the
        // camera passed through.
        LatLng back = new LatLng(42.8900, -8.5330);
        moveTo(map, back);
        assertShowsTheStopsWithinTheRadius(activity, map, back);
    }

    @Test
    public void movingBeyondSevenKilometresAsksToComeBack() throws Exception {
        Main2Activity activity = tab(R.id.nav_nearby_stop);
        GoogleMap map = nearbyMap(activity);
        // Pans 0.1 degree of latitude north of Config.coordenadaDefecto, about 11 km at 111195 m
        // per degree, which must raise the limitespasados dialog.
        moveTo(map, new LatLng(Config.coordenadaDefecto.latitude + 0.1, Config.coordenadaDefecto.longitude));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.limitespasados), shadowOf(dialog).getTitle().toString());
        // Accepting the dialog must bring the camera back to the default coordinate. After the
        // looper runs, the markers must match the stops around that point.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertShowsTheStopsWithinTheRadius(activity, map, Config.coordenadaDefecto);
    }

    @Test
    public void distanceIsInMetresOnTheEarthsSurface() {
        // One degree of arc on a sphere of radius 6371 km is 6371000 × π / 180 ≈ 111195 m. A
        // hundredth of a degree of latitude is about 1112 m, and identical points give 0.
        assertEquals(111195, new CalculaDistancia(0, 0, 0, 1).calculo(), 1);
        assertEquals(0, new CalculaDistancia(42.88, -8.54, 42.88, -8.54).calculo(), 1e-6);
        assertEquals(1112, new CalculaDistancia(42.87, -8.54, 42.88, -8.54).calculo(), 1);
    }
}
