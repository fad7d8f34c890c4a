/*
 * Shows a map and, when the floating button is pressed, marks each stop from the local database
 * that lies within a chosen radius of the user's position. onCreateView inflates once and caches
 * the view. On API 23 and above it checks location permission, requesting it only when both coarse
 * and fine are missing; otherwise it goes straight to mapa, which asks for the map asynchronously,
 * wires the button and prompts to enable GPS. onMapReady stores the map, turns on the my-location
 * layer and centers on Config.coordenadaDefecto. The button reads the location from that map,
 * offers a 0 to 1000 radius in a dialog, and on accept scans the paradas table, adding a marker
 * for each stop whose CalculaDistancia result is at most the radius.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.CalculaDistancia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Frag_ParadaCercana extends Fragment implements OnMapReadyCallback {

    // Google Map
    private GoogleMap mMap;
    private LocationManager service;
    private MapView mMapView;
    /**
     * Updated on each camera move, but no code in this class reads it afterwards.
     */
    private LatLng mCenterLatLong;
    private Location myLocation;
    private FloatingActionButton actionButton;
    private SqliteAssets db;
    /**
     * Copy of the location read on the last button tap; the accept handler measures stops against
     * these values, not against a fresh fix.
     */
    private double latitud, longitud;
    private TextView textView;
    /**
     * Last seek bar value as text, used only in the labels; it stays empty until the bar moves, so
     * accepting an untouched bar shows an empty range in the subtitle while the comparison uses
     * progress 0.
     */
    private String rango = "";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // When the same instance builds its view again, the cached view and the widgets found here
        // are reused; the map setup below still runs on every call.
        if (view == null) {

            setHasOptionsMenu(true);

            view = inflater.inflate(R.layout.fragment_frag_parada_cercana, container, false);

            mMapView = (MapView) view.findViewById(R.id.mapVieww);
            actionButton = (FloatingActionButton) view.findViewById(R.id.action_button);
            service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        }

        // The MapView gets onCreate and onResume at once here; the fragment's onStart and
        // onDestroy do not forward to it.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Once onMapReady has set mMap, later onCreateView calls skip both the permission
            // check and mapa.
            if (mMap == null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    marshmallowGPSPremissionCheck();

                } else {
                    mapa();
                }

            }
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }


        // The map arrives asynchronously, so it may not be ready yet
        if (mMap != null) {
            // Reached only on a later onCreateView, when mMap is already set; each camera move
            // clears every marker, including those from the radius search.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    mCenterLatLong = cameraPosition.target;
                    mMap.clear();

                    try {
                        // The Location built from the center is local to this block and is not
                        // used afterwards.
                        Location mLocation = new Location("");
                        mLocation.setLatitude(mCenterLatLong.latitude);
                        mLocation.setLongitude(mCenterLatLong.longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        return view;
    }


    private void gps(){
        // Prompts only when the GPS provider is off, offering the system location settings or
        // cancel; it runs at the end of mapa and again on every button tap.
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.senecesitaelgps)
                    .setPositiveButton(R.string.activarGPS,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsIntent);
                        }
                    });
            builder.setNegativeButton(getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menumapa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public void onStart() {
        super.onStart();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void marshmallowGPSPremissionCheck() {


        // Permission is requested only when both coarse and fine are denied; if either one is
        // granted, mapa runs directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // The request code comes from getTargetRequestCode; onRequestPermissionsResult ignores
            // it and looks only at the grant results.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, getTargetRequestCode());

        } else {
            mapa();
        }

    }

    private void mapa() {
        // onMapReady arrives later, so mMap may still be null on the first taps of the button
        // wired below.
        mMapView.getMapAsync(this);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gps();

                // Null until the map and a location fix exist. That case is handled by the toast
                // below.
                myLocation = mMap == null ? null : mMap.getMyLocation();

                if (myLocation != null) {

                    double latitude = myLocation.getLatitude();
                    double longitude = myLocation.getLongitude();

                    // Stored in fields so the accept handler, which runs after the dialog closes,
                    // measures against this position.
                    latitud = latitude;
                    longitud = longitude;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View v = inflater.inflate(R.layout.dialogseekbar, null);
                    builder.setView(v);
                    textView = (TextView) v.findViewById(R.id.txtSeek);
                    final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
                    // Progress runs from 0 to 1000, and the label shows the value followed by
                    // "m.".
                    seekBar.setMax(1000);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            rango = String.valueOf(progress);
                            textView.setText(getString(R.string.rangoBusqueda) + rango + "m.");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes markers from any earlier search before drawing the new set.
                            mMap.clear();

                            // The helper comes from App's globals and is closed at the end of this
                            // handler.
                            db = App.globals(getActivity()).getSqliteAssets();
                            db.getWritableDatabase();
                            Cursor cursor = db.consulta("Select * from paradas");


                            // The zero coordinates are overwritten for each row: columns 5 and 6
                            // of the row form the first point, the stored position the second;
                            // column 1 goes into the marker title.
                            CalculaDistancia calculaDistancia = new CalculaDistancia(0.000, 0.000, 0.000, 0.000);
                            int count = 0;
                            while (cursor.moveToNext()) {

                                calculaDistancia.setLat1(cursor.getDouble(5));
                                calculaDistancia.setLon1(cursor.getDouble(6));
                                calculaDistancia.setLat2(latitud);
                                calculaDistancia.setLon2(longitud);

                                // Compares against the live progress, not rango. For example, with
                                // progress 300 a stop at a computed 250 is marked, and one at 301
                                // is not.
                                if (calculaDistancia.calculo() <= seekBar.getProgress()) {

                                    mMap.addMarker(new MarkerOptions().position(new LatLng(cursor.getDouble(5), cursor.getDouble(6))).title(getString(R.string.parada) + cursor.getString(1)));
                                    count++;

                                }

                            }

                            cursor.close();
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getString(R.string.rangoBusqueda) + rango + "m");
                            // The toast appears when no stop was marked.
                            if (count < 1) {
                                Toast toast = Toast.makeText(getActivity(), getString(R.string.noparadasalrededos), Toast.LENGTH_SHORT);
                                toast.show();
                            }

                            db.close();


                        }
                    });

                    // Cancel has no listener, so closing the dialog leaves the markers and the
                    // subtitle as they were.
                    builder.setNegativeButton(getString(R.string.Cancelar), null);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {

                    Toast toast = Toast.makeText(getActivity(), getString(R.string.espereconexionGps), Toast.LENGTH_SHORT);
                    toast.show();

                }
            }
        });

        gps();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the coarse-location entry in the order requested, decides; a
        // denial or an empty result shows a toast and finishes the host activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mapa();
        } else {

            Toast toast = Toast.makeText(getActivity(), R.string.habilitarpermisos, Toast.LENGTH_SHORT);
            toast.show();
            getActivity().finish();

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without either permission, the map is kept but neither centered nor given the
        // my-location layer.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mMap.setMyLocationEnabled(true);
            // Zoom 13 around the configured default coordinate, independent of where the user is.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Config.coordenadaDefecto, 13));
        }
    }



}
