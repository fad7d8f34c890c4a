// Stand-in for Google Maps' GoogleMap: keeps the markers, lines, circles, camera and listeners; a MapView draws it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, lines and circles in lists that a MapView reads when drawing, and asks that
 * view to redraw after each change; the camera, the listeners and the open info window are plain
 * fields. Unlike Google Maps there are no tiles, so the map type, the my-location flag and the UI
 * settings are stored and never shown.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** The view showing this map, if any. */
    MapView view;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    final List<Pin> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarker, mapType;
    private boolean myLocationEnabled;
    private Marker shown;
    private View infoView;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnInfoWindowClickListener infoClickListener;
    private OnMyLocationButtonClickListener myLocationListener;
    private InfoWindowAdapter infoAdapter;

    GoogleMap() {
    }

    /** A marker of this map, with the colour of its dot. */
    final class Pin extends Marker {
        final int color;

        Pin(String id, MarkerOptions options) {
            super(id, options);
            BitmapDescriptor icon = options.getIcon();
            color = Color.HSVToColor(new float[] {icon == null ? 0 : icon.hue, 1, 1});
        }

        @Override
        protected void changed() {
            refresh();
        }

        @Override
        public void remove() {
            markers.remove(this);
            hideInfoWindow();
            refresh();
        }

        @Override
        public void showInfoWindow() {
            showInfo(this);
        }

        @Override
        public void hideInfoWindow() {
            if (shown == this) {
                hideInfo();
            }
        }

        @Override
        public boolean isInfoWindowShown() {
            return shown == this;
        }
    }

    /** Ids are "m0", "m1", ... in the order added over the map's life. */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("marker without position");
        }
        Pin m = new Pin("m" + nextMarker++, options);
        markers.add(m);
        refresh();
        return m;
    }

    /** The markers now on the map, in the order added (for tests). */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        refresh();
        return new Polyline();
    }

    public Circle addCircle(CircleOptions options) {
        circles.add(options);
        refresh();
        return new Circle() {
            @Override
            public void remove() {
                circles.remove(options);
                refresh();
            }
        };
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        hideInfo();
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera, width(), height());
        cameraChanged();
    }

    /**
     * Moves at once, with none of the animation Google Maps gives, and tells the camera listener
     * just as moveCamera does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    /** The last known location (GPS, else network), or null. */
    public Location getMyLocation() {
        if (view == null) {
            return null;
        }
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return l != null ? l : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoAdapter = adapter;
    }

    void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    /** Reported after the move, on the main thread, to the listener set by then. */
    void cameraChanged() {
        refresh();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(camera);
            }
        });
    }

    /** A tap on a marker's dot. */
    void clickMarker(Marker m) {
        if (markerListener == null || !markerListener.onMarkerClick(m)) {
            m.showInfoWindow();
            moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
        }
    }

    /** Shows the adapter's view (or title and snippet) at the top of the map view; tapping it is an info-window click. */
    private void showInfo(Marker m) {
        hideInfo();
        shown = m;
        if (view == null) {
            return;
        }
        View v = null;
        if (infoAdapter != null && (v = infoAdapter.getInfoWindow(m)) == null) {
            v = infoAdapter.getInfoContents(m);
        }
        if (v == null) {
            TextView text = new TextView(view.getContext());
            text.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
            text.setBackgroundColor(Color.WHITE);
            v = text;
        }
        v.setOnClickListener(x -> {
            if (infoClickListener != null) {
                infoClickListener.onInfoWindowClick(m);
            }
        });
        // The window sits at the top centre of the map view, not above the marker as in Google
        // Maps, and it stays there when the camera moves.
        view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        infoView = v;
    }

    void hideInfo() {
        if (infoView != null && infoView.getParent() != null) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        infoView = null;
        shown = null;
    }

    private void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }

    // The view's size, or 1080x1920 before it is laid out.
    private int width() {
        // Google Maps throws IllegalStateException for a bounds update before the map is laid out;
        // here this default size lets such an update go through.
        return view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
    }
}
