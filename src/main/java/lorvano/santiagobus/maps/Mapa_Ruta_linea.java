/*
 * Shows a bus map in one of three modes chosen by the "tipoVisualizacion" extra: 0 draws a line's
 * stops from the local SQLite database joined by a polyline, with a menu toggle between the IDA
 * and VUELTA directions; 1 marks a single stop; 2 draws the steps of a trip received as a
 * Parcelable. onCreate reads the extras into fields, may ask for location permission, and asks for
 * the map asynchronously. onMapReady stores the map once, then either draws at once through
 * setUpMap or requests permission with code 1, so that onRequestPermissionsResult draws instead.
 * Marker info windows use a custom layout, and a tap on one opens RecogedatosDetalleParada with a
 * stop code taken from the marker title, the extras or the trip step.
 */
package lorvano.santiagobus.maps;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;
import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.Paso;
import lorvano.santiagobus.model.Trayecto_llevame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class Mapa_Ruta_linea extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "Mapa_Ruta_linea";
    private GoogleMap mMap;
    /**
     * True while the VUELTA stops are shown and false for IDA; onOptionsItemSelected flips it on
     * each toggle.
     */
    private boolean trayecto;
    /**
     * Set in setUpMap for lines C2, C4, C5 and C6, and makes the direction toggle show a toast
     * instead of redrawing.
     */
    private boolean soloida;
    private SqliteAssets sqliteAssets;
    private TextView textViewDireccion;
    private String linea;
    private int parada;
    private boolean nomenu;
    private int tipoVisualizacion;
    /**
     * Color string from the extras, read with Color.parseColor in modes 0 and 2 and with
     * Integer.parseInt in mode 1; in mode 2 getInfoWindow may rewrite it.
     */
    private String color;
    private Trayecto_llevame trayectoLlevameRuta;
    private int numTrayecto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruta_linea);
        // getExtras() is dereferenced without a check, so the activity expects to be started with
        // extras.
        tipoVisualizacion = getIntent().getExtras().getInt("tipoVisualizacion");
        linea = getIntent().getExtras().getString("linea");
        sqliteAssets = App.globals(this).getSqliteAssets();

        switch (tipoVisualizacion) {
            case 0:
                textViewDireccion = (TextView) findViewById(R.id.textViewDireccion);
                linea = getIntent().getExtras().getString("linea");
                setTitle(getString(R.string.Linea) + linea);
                break;
            case 1:
                parada = getIntent().getExtras().getInt("parada");
                // In mode 1 the "linea" extra holds a stop name and its lines joined by "##", e.g.
                // "Plaza##C1,C2" gives the title "Plaza" here, and setUpMap uses "Plaza" as the
                // marker title and "C1,C2" in the snippet.
                setTitle(linea.split("#")[0]);
                break;
            case 2:
                trayectoLlevameRuta = getIntent().getExtras().getParcelable("trayecto");
                numTrayecto = getIntent().getExtras().getInt("numTrayecto");
                break;
            default:
                break;
        }
        color = getIntent().getExtras().getString("color");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                // The result arrives in onRequestPermissionsResult, which turns on the location
                // layer. The route is drawn for onMapReady's own request.
                requestPermissions(permissions, 0);
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which is where drawing starts.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady does its work only while mMap is null, so this repeated request on every
        // resume leaves an existing map as it is.
        mapFragment.getMapAsync(this);
    }

    //Iniciamos mapa para establecer los marcadores con titulo y snippet y las líneas del trayecto
    private void setUpMap() {
        String consulta;
        switch (tipoVisualizacion) {
            case 0:
                // The line name is escaped with sqlEscapeString because it is spliced into the SQL
                // text.
                consulta = "select * from paradas where linea=" + DatabaseUtils.sqlEscapeString(linea) + " and idavuelta='IDA'";
                marcadores(consulta);
                if (linea.equals("C2") || linea.equals("C4") || linea.equals("C6") || linea.equals("C5"))
                    soloida = true;
                // Sets the subtitle from the "ida" column of the lineas table; SQLite column names
                // ignore case, so this matches the "IDA" used by the menu toggle.
                direccion("ida");
                trayecto = false;
                break;
            case 1:
                consulta = "select distinct(latitud),longitud from paradas where codigo = " + parada;
                // Only the first row is read, so the stop code must exist in paradas or the cursor
                // reads fail.
                Cursor c = sqliteAssets.consulta(consulta);
                c.moveToNext();
                LatLng ubic = new LatLng(c.getDouble(0), c.getDouble(1));

                String[] titulolineas = linea.split("##");
                mMap.addMarker(new MarkerOptions().position(ubic).title(titulolineas[0]).snippet("Linea: ".concat(titulolineas[1])));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubic, 13));
                c.close();
                break;
            case 2:
                // Starts the camera at zoom 13 on the origin of the first step; an empty step list
                // throws here.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                .get(0).getPasoDesde().getLatitud()),
                                Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                        .get(0).getPasoDesde().getLongitud())), 13));
                PolylineOptions line = new PolylineOptions().width(5);
                //Añadir marcadores y líneas
                for (int i = 0; i < trayectoLlevameRuta.getPasoArrayList().size(); i++) {
                    // The non-short-circuit OR is true for every step but the last, and also for a
                    // lone step since i is then 0. Such steps get a marker and a polyline vertex
                    // at their origin, while the last of several steps gets its marker at its
                    // destination instead.
                    if (i == 0 | trayectoLlevameRuta.getPasoArrayList().size() - 1 != i) {
                        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                .get(i).getPasoDesde().getLatitud()),
                                Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                        .get(i).getPasoDesde().getLongitud())))
                                .title(trayectoLlevameRuta.getPasoArrayList().get(i).getTipo())
                                .snippet(getString(R.string.parada) + i));
                        line.add(new LatLng(Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                .get(i).getPasoDesde().getLatitud()),
                                Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                        .get(i).getPasoDesde().getLongitud())))
                                .color(Color.parseColor(color));

                    } else {
                        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                .get(i).getPasoHasta().getLatitud()),
                                Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                        .get(i).getPasoHasta().getLongitud())))
                                .title(trayectoLlevameRuta.getPasoArrayList().get(i).getTipo())
                                .snippet(getString(R.string.parada) + i));
                    }
                    // Every step adds its destination vertex, so three steps give the path o0, d0,
                    // o1, d1, d2.
                    line.add(new LatLng(Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                            .get(i).getPasoHasta().getLatitud()),
                            Double.parseDouble(trayectoLlevameRuta.getPasoArrayList()
                                    .get(i).getPasoHasta().getLongitud()))).color(Color.parseColor(color));
                }
                mMap.addPolyline(line);
                break;
        }
    }

    /**
     * Draws one direction of a line: a marker per stop row and a polyline through the stops in
     * query order. Columns 1, 2, 5 and 6 of paradas are read as stop code, name, latitude and
     * longitude.
     */
    private void marcadores(final String consulta) {

        if (mMap == null) return;
        // Clearing first lets the direction toggle replace the previous stops and polyline instead
        // of stacking on them.
        mMap.clear();
        PolylineOptions line = new PolylineOptions().width(5);
        Cursor cursor = sqliteAssets.consulta(consulta);
        ArrayList<LatLng> arrayPosition = new ArrayList<>();
        int contador = 0;
        //Añadir marcadores y líneas
        while (cursor.moveToNext()) {
            StringBuilder concat = new StringBuilder();
            // Collects every line that serves this stop code, joined by commas, e.g. "C1,C2", for
            // the snippet.
            Cursor lineas = sqliteAssets.consulta("select distinct(linea) from paradas where codigo=".concat(cursor.getString(1)));
            while (lineas.moveToNext()) {
                concat.append(lineas.getString(0));
                if (!lineas.isLast()) {
                    concat.append(",");
                }
            }
            lineas.close();
            LatLng position = new LatLng(cursor.getDouble(5), cursor.getDouble(6));
            mMap.addMarker(new MarkerOptions().position(position)
                    .title(contador + " P".concat(cursor.getString(1)).concat(": ").concat(cursor.getString(2)))
                    .snippet("Linea: " + concat));
            arrayPosition.add(position);
            // The first stop only places the camera; each later stop adds the segment from the
            // stop before it to itself, so n stops give n-1 segments.
            if (contador == 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
            } else
                line.add(arrayPosition.get(contador - 1), arrayPosition.get(contador)).color(Color.parseColor(color));
            contador++;
        }
        cursor.close();
        sqliteAssets.close();
        mMap.addPolyline(line);
    }

    /**
     * Puts the value of the given column of the lineas row for this line into the action bar
     * subtitle. If several rows match the last one wins, and with no row the subtitle shows the
     * label with an empty direction.
     */
    private void direccion(final String columna) {
        Cursor cursor = sqliteAssets.consulta("select " + columna + " from lineas where linea=" + DatabaseUtils.sqlEscapeString(linea));
        String direccion = "";
        while (cursor.moveToNext()) {
            direccion = cursor.getString(0);
        }
        cursor.close();
        getSupportActionBar().setSubtitle(getString(R.string.direccion) + direccion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Controla menú ida vuelta
        switch (item.getItemId()) {
            // The direction toggle item exists only in mode 0, since onCreateOptionsMenu inflates
            // menu_mapa only then.
            case R.id.direccion:
                if (soloida) {
                    Toast.makeText(Mapa_Ruta_linea.this, getString(R.string.trayectosoloida), Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }
                // Each tap redraws the other direction and updates the subtitle, then records it
                // in trayecto so the next tap switches back.
                if (trayecto) {
                    marcadores("select * from paradas where linea=" + DatabaseUtils.sqlEscapeString(linea) + " and idavuelta='IDA'");
                    direccion("IDA");
                    trayecto = false;
                } else {
                    marcadores("select * from paradas where linea=" + DatabaseUtils.sqlEscapeString(linea) + " and idavuelta='VUELTA'");
                    direccion("VUELTA");
                    trayecto = true;
                }
                return true;
            case android.R.id.home:
                finish();
                // Uses the same slide animation as onBackPressed, so both ways out look alike.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Muestra Menu.
        if (!nomenu) {
            // Only mode 0 gets the menu; returning true still shows the options menu in the other
            // modes.
            if (tipoVisualizacion == 0)
                getMenuInflater().inflate(R.menu.menu_mapa, menu);
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked here, and the check below tests both location
        // permissions again before the location layer is turned on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Si los permisos fueron aceptados
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A result for onCreate's request can come before the map; onMapReady then turns the
            // layer on.
            if (mMap != null) mMap.setMyLocationEnabled(true);
        } else {
            Toast.makeText(this, R.string.permisos, Toast.LENGTH_SHORT).show();
        }
        // Only the request that onMapReady makes, code 1, draws the route, once. It runs even when
        // permission is refused, so the route still appears without the location layer.
        if (requestCode == 1) setUpMap();
    }


    @SuppressWarnings("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The guard makes the setup run only for the first map delivered; later calls from
        // onResume do nothing.
        if (mMap == null) {
            mMap = googleMap;
            // Starts on the default coordinate at zoom 10 until setUpMap moves the camera to the
            // route.
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                    target(Config.coordenadaDefecto).zoom(10).build()));

            // Only the fine permission is tested; request code 1 tells onRequestPermissionsResult
            // to draw the route once the user answers.
            if (getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            } else {
                mMap.setMyLocationEnabled(true);
                setUpMap();
            }
            // In modes 0 and 1 a tap on an info window opens the stop detail, with the code cut
            // from the title in mode 0 or taken from the "parada" extra in mode 1.
            if (tipoVisualizacion != 2) {
                try {
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            String head = marker.getTitle();
                            Intent intent = new Intent(getBaseContext(), RecogedatosDetalleParada.class);
                            switch (tipoVisualizacion) {
                                case 0:
                                    intent.putExtra("codigo", head.substring(head.indexOf("P") + 1, head.indexOf(":")));
                                    break;
                                case 1:
                                    intent.putExtra("codigo", String.valueOf(parada));
                                    break;
                            }
                            startActivity(intent);
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            //Cargamos InfoWindow personalizado
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    // A non-null view from getInfoWindow replaces the whole window, so
                    // getInfoContents below is not consulted.
                    View v = getLayoutInflater().inflate(R.layout.design_marker, null);

                    TextView tvTitle = (TextView) v.findViewById(R.id.txtMapTittle);
                    TextView tvSnippet = (TextView) v.findViewById(R.id.txtMapBody);

                    tvTitle.setText(marker.getTitle());
                    tvSnippet.setText(marker.getSnippet());
                    // Only for a trip. A decimal color string is turned
                    // into hex from its low 24 bits, e.g. "16711680" becomes "#FF0000". A value
                    // already in hex fails to parse and falls back to the step's style.
                    if (tipoVisualizacion == 2) {
                        try {
                            int i = Integer.valueOf(color.replace("#", ""));
                            color = String.format("#%06X", (0xFFFFFF & i));

                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            try {
                                // The snippet is the "parada" string followed by the step index,
                                // so removing the string leaves the index of the step whose style
                                // is taken as the color.
                                final Paso paso = trayectoLlevameRuta.getPasoArrayList().get(Integer.valueOf(marker.getSnippet().replace(getString(R.string.parada), "")));
                                color = paso.getPasoPropiedades().getEstilo();
                            } catch (NullPointerException e) {
                                // The resource color is stored here as a hex string, as parseColor
                                // reads it.
                                color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(getApplicationContext(), R.color.accent));
                                Log.d(TAG, "getInfoWindow: ".concat(Log.getStackTraceString(ex)));
                            }
                        }
                    }
                    ImageView imageView = (ImageView) v.findViewById(R.id.imageViewMap);
                    TextDrawable drawable;
                    switch (tipoVisualizacion) {
                        case 0:
                            // Shows only the stop name after ": ", e.g. "3 P123: Plaza" becomes
                            // "Plaza", while the drawable shows the code "123".
                            tvTitle.setText(marker.getTitle().substring(marker.getTitle().indexOf(":") + 2, marker.getTitle().length()));
                            drawable = TextDrawable.builder().beginConfig()
                                    .endConfig().buildRect(marker.getTitle().substring(marker.getTitle().indexOf("P") + 1, marker.getTitle().indexOf(":")), Color.parseColor(color));
                            break;
                        case 1:
                            tvTitle.setText(marker.getTitle());
                            drawable = TextDrawable.builder().beginConfig()
                                    .endConfig().buildRect(String.valueOf(parada), Integer.parseInt(color));
                            break;
                        default:
                            int numMarker;
                            try {
                                // Reads the number after the "m" in the marker id as a step index,
                                // e.g. "m2" gives step 2, and shows the destination id of that
                                // step.
                                numMarker = Integer.valueOf(marker.getId().replace("m", ""));
                            } catch (NullPointerException e) {
                                numMarker = parada;
                            }
                            tvTitle.setText(marker.getTitle());
                            drawable = TextDrawable.builder().beginConfig()
                                    .endConfig().buildRect(String.valueOf(trayectoLlevameRuta.getPasoArrayList().get(numMarker).getPasoHasta().getId()), Color.parseColor(color));
                            break;

                    }
                    imageView.setImageDrawable(drawable);
                    return v;

                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // Handles all three modes; in mode 2 the number in the marker id picks the step whose
            // destination id is passed as the stop code.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Intent intent = new Intent(getBaseContext(), RecogedatosDetalleParada.class);

                    switch (tipoVisualizacion) {
                        case 0:
                            String head = marker.getTitle();
                            intent.putExtra("codigo", head.substring(head.indexOf("P") + 1, head.indexOf(":")));
                            break;
                        case 1:
                            intent.putExtra("codigo", String.valueOf(parada));
                            break;
                        case 2:
                            // Integer.valueOf parses the digits left after removing "m", so an id
                            // "m4" opens the destination of step 4.
                            int idMarker = Integer.valueOf(marker.getId().replace("m", ""));
                            intent.putExtra("codigo", trayectoLlevameRuta.getPasoArrayList().get(idMarker).getPasoHasta().getId());
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
