package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;
import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.CalculaDistancia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Fragment que muestra las paradas cercanas a la ubicacion que le indiquemos dentro de un radio establecido
 */
public class Frag_paradas_cercnasv2 extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    private GoogleMap mMap;
    private View view;
    private Cursor cursor;
    private SqliteAssets db;
    private CalculaDistancia calculaDistancia;
    private ArrayList<String> listaParadas = new ArrayList<String>(); // Lista con el contenido de las paradas.
    private Circle circle;
    private Marker marker;
    private RelativeLayout relativeLayout;

    private LatLng center = Config.coordenadaDefecto; // Coordenada central.
    private String parada;
    private Location mLastLocation;

    private boolean busqueda = true;     // Al estar en true la busqueda cada vez que se mueve el mapa se consultan las coordenadas centrales y se buscan las paradas cercanas.
    private boolean muestraRango = true; // Muestra el circulo del radio en pantalla.

    /**
     * This is static and overwritten by the seek bar, so the chosen radius carries over to later
     * instances of this fragment in the same process.
     */
    private static double DEFAULT_RADIUS = 300;  // Radio por defecto en metros.

    /**
     * Se encarga de crear la vista y asignar el SeekBar, instanciar el mapa, establecer el texto por defecto y mostrar el menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_maps_parada__cercana, container, false);
        getActivity().setTitle(getString(R.string.paradas_cercanas));

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Base de datos contenida en la memoria interna.
        db = App.globals(getActivity()).getSqliteAssets();

        // Variables para el calculo de distancias.
        calculaDistancia=new CalculaDistancia(0,0,0,0);

        // Instanciamos el seekbar de rango de busqueda y lo establecemos al rango por defecto.
        SeekBar seekBarRango=(SeekBar) view.findViewById(R.id.seekBarRango);
        final TextView txtRangoInfo=(TextView)view.findViewById(R.id.txtSeekRango);
        // "%.0f" prints the default 300.0 as "300".
        txtRangoInfo.setText(String.format("%.0f",DEFAULT_RADIUS) + " " + getString(R.string.metros));

        // Listener
        seekBarRango.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This clears all stop markers while dragging. They return only when the drag
                // stops and animateMarker redraws them for the new radius.
                mMap.clear();
                txtRangoInfo.setText(progress + " "+ getString(R.string.metros));
                DEFAULT_RADIUS=progress;
                circle.remove();
                createCircle();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Animating to the current center runs the frame loop once more, which redraws the
                // stops for the new radius.
                animateMarker(marker, center, false);
                circle.remove();
                circle = mMap.addCircle(new CircleOptions()
                        .center(center)
                        .radius(DEFAULT_RADIUS)
                        .strokeWidth(10)
                        .strokeColor(Color.DKGRAY));
                subtittle(DEFAULT_RADIUS);
            }
        });

        setHasOptionsMenu(true);   // Llamada al menu.
        subtittle(DEFAULT_RADIUS); // Modificamos el subtitulo del nav.
        return view;
    }

    /**
     * Se encarga de asignacion de los checkbox del menu actions.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pcercanas, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    /**
     * Handles the range toggle, the show or hide of the range panel, and the pause or resume of
     * search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_mostrar_rango:
                if(item.isChecked()){
                    item.setChecked(false);
                    muestraRango=false;
                    // While muestraRango is false, the animation frames no longer redraw the
                    // circle either.
                    circle.remove();
                }else{
                    item.setChecked(true);
                    muestraRango=true;
                    createCircle();
                }
            break;

            case R.id.action_range:
                // The panel is looked up once and then reused.
                if(relativeLayout==null) // Al estar inicialmente oculto volvemos a instanciarlo cuando lo seleccione el usuario.
                relativeLayout= (RelativeLayout) view.findViewById(R.id.layoutRangoBusqueda);

                if(relativeLayout.getVisibility()== View.INVISIBLE)
                    relativeLayout.setVisibility(View.VISIBLE);
                else
                    relativeLayout.setVisibility(View.INVISIBLE);
                break;
        }

        // Handled outside the switch. The checked state mirrors busqueda.
        if(item.getItemId()==R.id.action_active_range){

            if(item.isChecked()){
                item.setChecked(false);
                item.setTitle(R.string.reanudarBusqueda);
                busqueda=false;
            }else{
                item.setChecked(true);
                item.setTitle(getString(R.string.detener_b_squeda));
                busqueda=true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the circle, the default camera, the search on camera moves, the info windows and the
     * location settings check.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Creacion del circulor por defecto.
        createCircle();

        getActivity().getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");

        mMap.moveCamera(CameraUpdateFactory.newLatLng(Config.coordenadaDefecto));
        // Zoom 13 on the default coordinate. This call supersedes the previous move.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Config.coordenadaDefecto, 13));


        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // The first camera change only creates a hidden marker. No search runs and center
                // is not updated on that call.
                if (marker == null) {
                    // Si el marker no existe lo instanciamos.
                    marker = mMap.addMarker(new MarkerOptions().position(position.target));
                    marker.setVisible(false);
                } else {
                    // Una vez cargado, en cada cambio la posicion se recalculan las coordenadas centrales y se animan las paradas cercanas a esa posicion..
                    if (busqueda) {
                        // calculaDistancia is shared with the animation loop. Both run on the main
                        // thread, so these sets and calculo() do not interleave.
                        calculaDistancia.setLat1(position.target.latitude);
                        calculaDistancia.setLon1(position.target.longitude);
                        calculaDistancia.setLat2(Config.coordenadaDefecto.latitude);
                        calculaDistancia.setLon2(Config.coordenadaDefecto.longitude);
                        // The distance from the new camera target to Config.coordenadaDefecto must
                        // be under 7000 for a search. Otherwise a non-cancelable dialog moves the
                        // camera back to the default point.
                        if (calculaDistancia.calculo() < 7000) {
                            animateMarker(marker, position.target, false);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.limitespasados)
                                    .setMessage(R.string.limitespasadostexto)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mMap.moveCamera(CameraUpdateFactory.newLatLng(Config.coordenadaDefecto));
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Config.coordenadaDefecto, 13));
                                        }
                                    }).show();
                        }
                    }
                    // Actualizamos las coordenadas centrales con la posicion del marker.
                    center = new LatLng(position.target.latitude, position.target.longitude);
                }
            }
        });


        // Mostramos el nombre de la parada al clickar sobre los marcadores.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                          // Returning true consumes the click, so the map does not
                                          // center on the marker or open the window itself. That
                                          // is why showInfoWindow() is called explicitly.
                                          private boolean doNotMoveCameraToCenterMarker = true;

                                          // Al clickar sobre una parada se muestra el cuadro de informacion.
                                          public boolean onMarkerClick(Marker marker) {
                                              marker.showInfoWindow();
                                              return doNotMoveCameraToCenterMarker;
                                          }
                                      });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Cuando se clicka se muestra la informacion del marker.
            @Override
            public View getInfoContents(Marker markerParada) {
                // The Maps API uses this only when getInfoWindow returns null, which never happens
                // here.
                return null;
            }

            @Override
            public View getInfoWindow(Marker markerParada) {
                db.getWritableDatabase();
                StringBuilder lineas=new StringBuilder();
                int color=0;
                String nombre="";

                // The stop code is the title minus the parada string. Titles are built as that
                // string plus the code, so both must use the same resource. The field keeps the
                // last shown code for the info window click.
                parada = markerParada.getTitle().replace(getString(R.string.parada), "");
                Cursor cursor= db.consulta("Select linea,color,nombre from paradas where codigo= " + parada);
                // The line values are joined with commas, for example "1,5,C". Color and name come
                // from the last row only. With no rows the lines are empty, the color is 0 and the
                // name is "".
                while (cursor.moveToNext()){
                    lineas.append(cursor.getString(0));
                    if(!cursor.isLast())
                        lineas.append(",");
                    else{
                        color=Integer.parseInt(cursor.getString(1));
                        nombre=cursor.getString(2);
                    }
                }

                cursor.close();
                db.close();
                // Cuadro que se muestra al clicar
                View v = getLayoutInflater().inflate(R.layout.design_marker, null);
                TextView nombreParada = (TextView) v.findViewById(R.id.txtMapTittle);
                TextView descripcion = (TextView) v.findViewById(R.id.txtMapBody);
                nombreParada.setText(nombre);
                descripcion.setText(getString(R.string.linea) + ": " +lineas);

                ImageView imageView= (ImageView)v.findViewById(R.id.imageViewMap);
                // Creamos la imagen del icono
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .endConfig().buildRect(String.valueOf(parada), Color.parseColor(String.format("#%06X", (0xFFFFFF & color))));

                //Asignamos el icono.
                imageView.setImageDrawable(drawable);
                return v;
            }

        });

        // Al clicar en el info window del marker.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(getActivity().getApplicationContext(), RecogedatosDetalleParada.class);
                // Sends the code of the info window rendered last, taken from the parada field.
                intent.putExtra("codigo", parada);
                startActivity(intent);
            }
        });

        // Al clicar en el boton de my location
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {

                // Mostramos dialogo para encender el GPS en caso de que este desactivado.
                settingsrequest();
                // Returning false keeps the default behaviour of centering on the user's location.
                return false;
            }
        });

        // Mostramos dialogo para encender el GPS en caso de que este desactivado.
        settingsrequest();
    }

    /**
     * Crea el dialogo de seleccion de GPS si el dispositivo lo tiene apagado.
     */
    public void settingsrequest(){
        //Construccion de un GoogleApiClient
        if (mGoogleApiClient == null) mGoogleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The client is built on the first call and reused on each press of the my-location button.
        mGoogleApiClient.connect();

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 30 s, or as often as every 5 s, at high accuracy.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // setAlwaysShow(true) shows the settings dialog without a "never" option.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                     case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                          break;
                   case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }
    
    public void subtittle(Double radio) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(String.format("%.0f", radio) + " " + getString(R.string.metros));
    }

    /**
     * Creamos el circulo del rango.
     */
    private void createCircle() {
        circle = mMap.addCircle(new CircleOptions()
                .center(center)
                .radius(DEFAULT_RADIUS)
                .strokeWidth(10)
                .strokeColor(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
    }

    /**
     * Slides the marker to toPosition and redraws nearby stops on each frame. hideMarker sets its
     * visibility at the end. It needs mMap and marker to be non-null.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        // The position goes to screen pixels and back, so the start point is the marker position
        // as the current projection renders it.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every frame wipes the map and redraws only the stops within DEFAULT_RADIUS
                    // of the marker's current spot, plus the circle, so stops near the old center
                    // disappear as the marker moves.
                    mMap.clear();

                    long elapsed = SystemClock.uptimeMillis() - start;
                    // Linear progress over 500 ms, held at 1 so that the last frame is at toPosition.
                    // At 250 ms t is 0.5 and the marker sits halfway.
                    // At one frame per 16 ms the move takes about 31 frames.
                    float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));

                    // Straight blend in degrees: t = 0 gives the start point and t = 1 gives
                    // toPosition.
                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    if (t < 1.0) {
                        handler.postDelayed(this, 16);

                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }


                    // Consultamos las paradas a la base de datos y almacenamos los valores en el ArrayList para procesarlo mas rapidamente.
                    if(cursor==null){
                        // Runs only on the first frame ever: the cursor field stays non-null after
                        // close(), so the stops table is read once per fragment instance and later
                        // frames reuse listaParadas.
                        db.getWritableDatabase();
                        cursor = db.consulta("Select * from paradas");
                        cursor.getCount();
                        while (cursor.moveToNext()) {
                            // Each entry is "lat;lon;code" from columns 5, 6 and 1. The loop below
                            // splits on ";" and reads the parts in that order, so both places must
                            // change together.
                            listaParadas.add(cursor.getDouble(5)+";"+cursor.getDouble(6)+";"+cursor.getInt(1));
                        }

                        cursor.close();
                        db.close();
                    }


                    // Clasificacion de paradas a la coordenada que se este almacenada.
                    for (String linea : listaParadas){
                        String splitted[] = linea.split(";");
                        calculaDistancia.setLat1(Double.valueOf(splitted[0]));
                        calculaDistancia.setLon1(Double.valueOf(splitted[1]));
                        calculaDistancia.setLat2(lat);
                        calculaDistancia.setLon2(lng);
                        // The filter uses the interpolated lat/lng of this frame, not the final
                        // target, so the set of stops follows the marker during the move.
                        if(calculaDistancia.calculo()<= DEFAULT_RADIUS)
                        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(splitted[0]),Double.valueOf(splitted[1]))).title(getString(R.string.parada)+splitted[2]));
                    }
                    //Si el usuario elige muestro el circulo
                    if(muestraRango)
                    createCircle();
                }catch (Exception e){
                    Log.d("Frag_paradas_cercanasv2",Log.getStackTraceString(e));
                }
            }
        });


    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
