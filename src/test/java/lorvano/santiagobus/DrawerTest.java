/*
 * Tests the navigation drawer's incidents screen and its route planner under Robolectric, driving
 * the app's own activities and checking both their views and the bundled database. A drawer entry
 * is chosen through the NavigationView menu, and the main looper is drained so the new screen
 * exists before its views are looked up. The planner tests pass stops along the same chain the app
 * uses: a result intent from the stop picker, then latitude and longitude as string extras to
 * MuestraTrayecto, then an intent to the route map. Stop positions, names and line colours are
 * read from the database with LinesTest.column, while route lines and the change stop are fixed in
 * the assertions.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static lorvano.santiagobus.AppTestSupport.waitUntil;
import static lorvano.santiagobus.LinesTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apistub.TussaApiServer;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.model.Paso;
import lorvano.santiagobus.model.Trayecto_llevame;
import lorvano.santiagobus.view.fragment.Frag_01_TrayectoConfig;
import lorvano.santiagobus.view.fragment.Frag_03_TrayectoDetalle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J8 and J9: the drawer's incidents and route planner. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * performIdentifierAction runs the same handler as a tap on the drawer item. The idle() call
     * then runs the screen change it posts, so a caller can find the new screen's views right
     * after this returns.
     */
    private static void choose(Main2Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theIncidentsScreenListsTheCurrentIncidents() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        choose(activity, R.id.nav_incidencias);
        RecyclerView list = activity.findViewById(R.id.recyclerViewMulti);
        // The adapter is set only once the incidents arrive, so the test polls for it. The extra
        // idle lets the RecyclerView lay out its rows, so that findViewHolderForAdapterPosition
        // finds holders for them.
        waitUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        // With the default server two incidents are listed. Row 1 has no end date, so its end-date
        // view is GONE, while row 0 has one and shows it.
        assertEquals(2, list.getAdapter().getItemCount());
        View open = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nova parada en Fontiñas", ((TextView) open.findViewById(R.id.txtTitleIncident)).getText().toString());
        assertEquals(View.GONE, open.findViewById(R.id.txtDateEndInci).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDateEndInci).getVisibility());

        // The row that hid its end date shows it again when it is bound to an incident that has one.
        RecyclerView.ViewHolder hidden = list.findViewHolderForAdapterPosition(1);
        // Calling bindViewHolder directly rebinds the existing holder in place, with no layout
        // pass.
        list.getAdapter().bindViewHolder(hidden, 0);
        assertEquals(View.VISIBLE, hidden.itemView.findViewById(R.id.txtDateEndInci).getVisibility());
    }

    @Test
    public void withNoCurrentIncidentTheScreenSaysSo() throws Exception {
        // A second server whose clock is fixed in the Madrid zone, at a moment for which the test
        // expects no current incident. Its base URL goes to firstRun, so the app reads incidents
        // from it.
        TussaApiServer autumn = TussaApiServer.start(Clock.fixed(
                LocalDateTime.of(2026, 10, 1, 10, 0).atZone(AppTestSupport.MADRID).toInstant(), AppTestSupport.MADRID));
        Main2Activity activity = AppTestSupport.firstRun(autumn.baseUrl()).get();
        choose(activity, R.id.nav_incidencias);
        String none = activity.getString(R.string.sinIncidencias);
        // The message view may not exist until the fragment inflates it, and its text changes only
        // after the request returns. Both the null check and the text comparison therefore sit
        // inside the polled condition.
        waitUntil(() -> activity.findViewById(R.id.txtViewMensaje) != null
                && none.equals(((TextView) activity.findViewById(R.id.txtViewMensaje)).getText().toString()));
        autumn.stop();
    }

    /** Taps origin or destination, picks the stop with that code in the picker and hands the result back. */
    private static void pick(Main2Activity activity, int field, String codigo) {
        // The click starts the picker for a result. getNextStartedActivityForResult returns that
        // request, and its intent is used to build the picker with the same extras.
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ListarParadasAct picker = Robolectric.buildActivity(ListarParadasAct.class, request.intent).setup().get();
        // The picker's list fragment must have been given "scroll" set to false. The default of
        // true makes this fail when the argument is missing.
        assertFalse(picker.getSupportFragmentManager().findFragmentById(R.id.mainContent).getArguments().getBoolean("scroll", true));
        ((EditText) picker.findViewById(R.id.etBuscarParada)).setText(codigo);
        ((ListView) picker.findViewById(R.id.lvParadas)).performItemClick(null, 0, 0);
        // receiveResult delivers the picker's result intent to the activity as a RESULT_OK answer
        // to the same request. idle() then runs any view updates posted from it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stop code has one row per line that serves it, so get(0) takes any one of them. The
     * "lat,lng" text is split at the comma, for example "42.8,-8.5" gives 42.8 and -8.5.
     */
    private static LatLng where(String codigo) {
        String[] at = column("select latitud || ',' || longitud from paradas where codigo = ?", codigo).get(0).split(",");
        return new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
    }

    /** The picker hands coordinates on as the cursor's text, to about ten metres. */
    private static void assertNear(LatLng expected, LatLng actual) {
        // A tolerance of 1e-4 degrees is about 11 metres of latitude, which allows for the
        // precision lost when coordinates pass through text.
        assertEquals(expected.latitude, actual.latitude, 1e-4);
        assertEquals(expected.longitude, actual.longitude, 1e-4);
    }

    @Test
    public void thePlannerMarksBothStopsSwapsThemAndListsADirectRoute() throws Exception {
        Main2Activity activity = AppTestSupport.firstRun().get();
        choose(activity, R.id.nav_llevame);
        // The planner fragment is read after choose() has run the transaction, so its child map
        // fragment can be found.
        Frag_01_TrayectoConfig planner = (Frag_01_TrayectoConfig) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // textView4 is the origin field and textView5 the destination, so 1010 starts as origin
        // and 1083 as destination.
        pick(activity, R.id.textView4, "1010");
        pick(activity, R.id.textView5, "1083");
        // Marker 0 is expected at the origin and marker 1 at the destination, in the order the two
        // stops were picked.
        List<Marker> markers = LinesTest.markers((SupportMapFragment) planner.getChildFragmentManager().findFragmentById(R.id.map_container));
        assertNear(where("1010"), markers.get(0).getPosition());
        assertNear(where("1083"), markers.get(1).getPosition());

        // The swap makes 1083 the origin, so the origin label reads the Orig string followed by
        // that stop's name from the database.
        activity.findViewById(R.id.imageReverse).performClick();
        TextView origin = activity.findViewById(R.id.textView4);
        assertEquals(activity.getString(R.string.Orig) + column("select nombre from paradas where codigo = '1083'").get(0), origin.getText().toString());
        // The search button starts MuestraTrayecto with coordinates as string extras. After the
        // swap, desde is 1083 and hasta is 1010.
        activity.findViewById(R.id.btnBuscarRuta).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertNear(where("1083"), new LatLng(Double.parseDouble(search.getStringExtra("desdeLatitud")), Double.parseDouble(search.getStringExtra("desdeLongitud"))));
        assertNear(where("1010"), new LatLng(Double.parseDouble(search.getStringExtra("hastaLatitud")), Double.parseDouble(search.getStringExtra("hastaLongitud"))));

        // Robolectric does not start the requested activity, so the recorded intent is used to
        // build the results screen.
        MuestraTrayecto routes = Robolectric.buildActivity(MuestraTrayecto.class, search).setup().get();
        ListView list = routes.findViewById(R.id.rvLicense);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        Trayecto_llevame direct = (Trayecto_llevame) list.getAdapter().getItem(0);
        assertEquals(List.of("1", "1", false), List.of(direct.getLineaOrigen(), direct.getLineaDestino(), direct.isCambiosLinea()));

        // getView with a null convertView builds a fresh row, and its map icon has its own click
        // handler. The intent that handler sends must carry tipoVisualizacion 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iconMap).performClick();
        Intent onMap = shadowOf(routes).getNextStartedActivity();
        assertEquals(2, onMap.getIntExtra("tipoVisualizacion", -1));
        // Fine location is granted before the map activity is built and set up.
        shadowOf(routes.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Mapa_Ruta_linea map = Robolectric.buildActivity(Mapa_Ruta_linea.class, onMap).setup().get();
        SupportMapFragment mapFragment = LinesTest.mapFragment(map.getSupportFragmentManager());
        List<Marker> stops = LinesTest.markers(mapFragment);
        // The map must show one marker per step of the route.
        assertEquals(direct.getPasoArrayList().size(), stops.size());
        LinesTest.tapInfoWindow(mapFragment, stops.get(0));
        // Tapping the first marker's window must open the stop detail for the first step's
        // destination stop, not its start.
        assertEquals(direct.getPasoArrayList().get(0).getPasoHasta().getId(), shadowOf(map).getNextStartedActivity().getStringExtra("codigo"));

        // A row click puts Frag_03_TrayectoDetalle in the container. The view with id rvLicense is
        // then read again and must list one row per step.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routes.getSupportFragmentManager().findFragmentById(R.id.contenedorTrayecto) instanceof Frag_03_TrayectoDetalle);
        ListView steps = routes.findViewById(R.id.rvLicense);
        assertEquals(direct.getPasoArrayList().size(), steps.getAdapter().getCount());
    }

    @Test
    public void stopsOnLinesThatMeetOnceGiveRoutesWithOneChange() throws Exception {
        // firstRun is called only for the app's setup. The results screen is built from a
        // hand-made intent with the planner's coordinate extras plus the origen and destino codes.
        AppTestSupport.firstRun();
        LatLng from = where("1052");
        LatLng to = where("1048");
        Intent search = new Intent(context(), MuestraTrayecto.class)
                .putExtra("desdeLatitud", String.valueOf(from.latitude)).putExtra("desdeLongitud", String.valueOf(from.longitude))
                .putExtra("hastaLatitud", String.valueOf(to.latitude)).putExtra("hastaLongitud", String.valueOf(to.longitude))
                .putExtra("origen", "1052").putExtra("destino", "1048");
        MuestraTrayecto routes = Robolectric.buildActivity(MuestraTrayecto.class, search).setup().get();
        ListView list = routes.findViewById(R.id.rvLicense);
        waitUntil(() -> list.getAdapter() != null);

        // At least one route must be found, and every route listed must include a change of line.
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Trayecto_llevame route = (Trayecto_llevame) list.getAdapter().getItem(i);
            assertTrue(route.isCambiosLinea());
        }
        Trayecto_llevame first = (Trayecto_llevame) list.getAdapter().getItem(0);
        List<String> steps = new ArrayList<>();
        for (Paso paso : first.getPasoArrayList()) steps.add(paso.getIndicaciones());
        assertEquals(List.of("TRAYECTO_BUS", "CAMBIO_LINEA", "TRAYECTO_BUS"), steps);
        assertEquals(List.of("7", "8", "1045"), List.of(first.getLineaOrigen(), first.getLineaDestino(),
                first.getPasoArrayList().get(1).getPasoDesde().getId()));
        // This row is kept and passed later as convertView, to check reuse across searches.
        View row = list.getAdapter().getView(0, null, list);

        // The way back, to a point past the stop, starts on line 8 and ends on foot. The row recycled from the way out
        // shows it with its own badges and colour, and the map's last marker, the walk's end, opens its window.
        Intent back = new Intent(context(), MuestraTrayecto.class)
                .putExtra("desdeLatitud", String.valueOf(to.latitude)).putExtra("desdeLongitud", String.valueOf(to.longitude))
                .putExtra("hastaLatitud", String.valueOf(from.latitude + 0.0004)).putExtra("hastaLongitud", String.valueOf(from.longitude))
                .putExtra("origen", "1048").putExtra("destino", "1052");
        MuestraTrayecto returns = Robolectric.buildActivity(MuestraTrayecto.class, back).setup().get();
        ListView backList = returns.findViewById(R.id.rvLicense);
        waitUntil(() -> backList.getAdapter() != null);
        Trayecto_llevame way = (Trayecto_llevame) backList.getAdapter().getItem(0);
        assertEquals(List.of("8", "7"), List.of(way.getLineaOrigen(), way.getLineaDestino()));
        // Passing the way-out row as convertView lets the adapter reuse it. The checks below then
        // show that the line-7 trip's colour, badges and step count were replaced.
        View again = backList.getAdapter().getView(0, row, backList);
        // A route's colour is that of its first line, 8 here, as stored in the lineas table.
        assertEquals(column("select color from lineas where linea = '8'").get(0), way.getColor());
        // The badge container must hold exactly two children for the two lines, even though the
        // reused row was already filled once.
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.linearLayout)).getChildCount());
        // The step count label is the paradasTrayecto string followed by the number of steps.
        assertEquals(returns.getString(R.string.paradasTrayecto) + way.getPasoArrayList().size(), ((TextView) again.findViewById(R.id.pasos)).getText().toString());

        again.findViewById(R.id.iconMap).performClick();
        Intent onMap = shadowOf(returns).getNextStartedActivity();
        shadowOf(returns.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Mapa_Ruta_linea map = Robolectric.buildActivity(Mapa_Ruta_linea.class, onMap).setup().get();
        SupportMapFragment mapFragment = LinesTest.mapFragment(map.getSupportFragmentManager());
        List<Marker> stops = LinesTest.markers(mapFragment);
        // Assuming one marker per step, the last marker's index is also the last step's index, and
        // that step must be a walk.
        assertEquals("TRAYECTO_PIE", way.getPasoArrayList().get(stops.size() - 1).getIndicaciones());
        LinesTest.tapInfoWindow(mapFragment, stops.get(stops.size() - 1));
        ViewGroup mapView = (ViewGroup) mapFragment.getView();
        // After the tap, the shown window is the map view's last child. Its title text must equal
        // the last marker's title.
        assertEquals(stops.get(stops.size() - 1).getTitle(), ((TextView) mapView.getChildAt(mapView.getChildCount() - 1).findViewById(R.id.txtMapTittle)).getText().toString());
    }
}
