/*
 * Lets the user pick an origin and a destination stop on a map and then opens the route search.
 * Tapping either label starts ListarParadasAct for a result, with request 1 for the origin and 2
 * for the destination. onActivityResult parses the returned latitud, longitud and parada extras
 * and calls addmarker, which places the marker, sets the label and fits the camera around both
 * markers. The reverse button swaps markers and labels, and the floating button sends both
 * positions and labels to MuestraTrayecto. The map lives in a child SupportMapFragment and is
 * usable only after onMapReady stores it.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.ListarParadasAct;
import lorvano.santiagobus.MuestraTrayecto;
import lorvano.santiagobus.R;
import lorvano.santiagobus.config.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;

public class Frag_01_TrayectoConfig extends Fragment implements OnMapReadyCallback {
    private Boolean boolreverse = false;
    private GoogleMap googleMap;
    /**
     * Null until the user picks the destination; the search and reverse buttons depend on both
     * markers being set.
     */
    private Marker markerFin;
    /**
     * Null until the user picks the origin.
     */
    private Marker markerInicio;
    private SupportMapFragment fragment;
    private TextView textViewFin;
    private TextView textViewInicio;
    private String desdeLatitud;
    private String desdeLongitud;
    private String desdeNombre;
    private String hastaNombre;
    private String hastaLongitud;
    private String hastaLatitud;
    /**
     * Cached across onCreateView calls, so a recreated view keeps the chosen stop labels.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates the layout and sets the title. Later calls reuse the cached
        // view, while the listener wiring and map lookup below run again each time.
        if (view == null) {
            getActivity().setTitle(getString(R.string.LLevame));
            view = layoutInflater.inflate(R.layout.fragment_frag__config_trayecto, container, false);
        }

            textViewInicio = view.findViewById(R.id.textView4);
            textViewFin =  view.findViewById(R.id.textView5);

            ImageView reverse =  view.findViewById(R.id.imageReverse);

            textViewInicio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Request code 1 marks an origin pick; the chosen stop comes back through
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), ListarParadasAct.class).putExtra("excludeStops", false).putExtra("valor", false).putExtra("scroll", false), 1);
                }
            });
            textViewFin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Request code 2 marks a destination pick, and only the scroll extra is sent.
                    startActivityForResult(new Intent(getActivity(), ListarParadasAct.class).putExtra("scroll", false), 2);
                }
            });
            // Reuses a map fragment already present in the child manager and otherwise adds a new
            // one. getMapAsync later calls onMapReady on this fragment.
            FragmentManager fm = getChildFragmentManager();
            this.fragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
            if (this.fragment == null) {
                this.fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map_container, this.fragment).commit();
            }
            this.fragment.getMapAsync(this);
            ((FloatingActionButton) view.findViewById(R.id.btnBuscarRuta)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // If either stop is still unpicked, getPosition on the null marker throws
                    // NullPointerException, which is caught, so nothing opens.
                    try {
                        Intent i = new Intent(getActivity(), MuestraTrayecto.class);
                        // Coordinates travel as strings, and the labels sent as origen and destino
                        // still carry their origin and destination prefixes.
                        i.putExtra("desdeLatitud", String.valueOf(markerInicio.getPosition().latitude));
                        i.putExtra("hastaLatitud", String.valueOf(markerFin.getPosition().latitude));
                        i.putExtra("desdeLongitud", String.valueOf(markerInicio.getPosition().longitude));
                        i.putExtra("hastaLongitud", String.valueOf(markerFin.getPosition().longitude));
                        i.putExtra("origen", textViewInicio.getText());
                        i.putExtra("destino", textViewFin.getText());
                        startActivity(i);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Removes both markers, swaps the references, exchanges the label texts while
            // switching their prefixes, and re-adds the markers with action 3. A missing marker
            // raises NullPointerException, which is caught and printed.
            reverse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        boolreverse=true;
                        markerInicio.remove();
                        markerFin.remove();
                        Marker tempMarker = markerFin;
                        markerFin = markerInicio;
                        markerInicio = tempMarker;
                        String origen = (String) textViewInicio.getText();
                        String destino = (String) textViewFin.getText();
                        // With labels Orig+"A" and Dest+"B", the origin label becomes Orig+"B" and
                        // the destination label becomes Dest+"A".
                        textViewInicio.setText(destino.replace(getString(R.string.Dest), getString(R.string.Orig)));
                        textViewFin.setText(origen.replace(getString(R.string.Orig), getString(R.string.Dest)));
                        addmarker(3, markerInicio.getPosition(), markerFin.getPosition(), null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        return this.view;
    }

    /**
     * Action 1 places the origin at posisionInicial and action 2 places the destination at
     * posisionFin. In both cases parada becomes the snippet and is appended to the label prefix.
     * Action 3 re-adds both markers, keeping the snippets of the current references. Afterwards
     * the camera is fitted to the markers.
     */
    private void addmarker(int accion, LatLng posisionInicial, LatLng posisionFin, String parada) {
        String infomarker = parada;
        switch (accion) {
            case 1:
                // Both markers use the rose hue, so they look identical.
                this.markerInicio = googleMap.addMarker(new MarkerOptions().position(posisionInicial).title("inicio").snippet(infomarker).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                this.textViewInicio.setText(getString(R.string.Orig) + infomarker);
                break;
            case 2:
                this.markerFin = googleMap.addMarker(new MarkerOptions().position(posisionFin).title("Fin").snippet(infomarker).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                this.textViewFin.setText(getString(R.string.Dest) + infomarker);
                break;
            case 3:
                try {
                    // Carries over the snippet of the marker now held as origin after a swap, and
                    // takes the title from a string resource.
                    this.markerInicio = googleMap.addMarker(new MarkerOptions().position(posisionInicial).title(getString(R.string.inicio)).snippet(this.markerInicio.getSnippet()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                try {
                    this.markerFin = googleMap.addMarker(new MarkerOptions().position(posisionFin).title(getString(R.string.fin)).snippet(this.markerFin.getSnippet()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
        }
        // If the origin marker is null, the first include throws and no point is added. If only
        // the destination is null, the bounds hold just the origin. For example, after the first
        // origin pick the camera fits that single point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        try {
            builder.include(this.markerInicio.getPosition());
            builder.include(this.markerFin.getPosition());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            // Uses 300 px padding. build() throws IllegalStateException when no point was
            // included, and the catch below absorbs it.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 300);
            googleMap.moveCamera(cu);
            googleMap.animateCamera(cu);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results are handled, and the request code picks which marker to replace. The
     * old marker is removed first, so the map keeps at most one of each. A missing or non-numeric
     * latitud or longitud extra makes parseDouble throw.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (this.markerInicio != null) {
                        this.markerInicio.remove();
                    }
                    // The destination position is passed as null because action 1 reads only
                    // posisionInicial.
                    addmarker(requestCode, new LatLng(Double.parseDouble(data.getStringExtra("latitud")), Double.parseDouble(data.getStringExtra("longitud"))), null, data.getStringExtra("parada"));
                    break;
                case 2:
                    if (this.markerFin != null) {
                        this.markerFin.remove();
                    }
                    addmarker(requestCode, null, new LatLng(Double.parseDouble(data.getStringExtra("latitud")), Double.parseDouble(data.getStringExtra("longitud"))), data.getStringExtra("parada"));
                    break;
                default:
                    break;
            }
        }
    }


    public void onStart() {
        super.onStart();
    }


    /**
     * Sets the support Fragment's private mChildFragmentManager field to null through reflection.
     * If the field is absent or cannot be set, the failure is rethrown as RuntimeException.
     */
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the map that addmarker draws on; until this runs, googleMap is null. The camera
     * starts at Config.coordenadaDefecto with zoom 10.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(Config.coordenadaDefecto).zoom(10.0f).build()));
        }
    }
}
