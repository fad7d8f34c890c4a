// Stand-in for Google Maps' Marker: a point on a map; the GoogleMap that made it supplies removal and info windows.
package com.google.android.gms.maps.model;

public abstract class Marker {
    private final String id;
    private final String title;
    private final String snippet;
    private LatLng position;
    private boolean visible = true;

    protected Marker(String id, MarkerOptions options) {
        this.id = id;
        title = options.title;
        snippet = options.snippet;
        position = options.position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    /** Called after the position or visibility changed, so the map redraws. */
    protected abstract void changed();

    public abstract void remove();

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();

    public abstract boolean isInfoWindowShown();
}
