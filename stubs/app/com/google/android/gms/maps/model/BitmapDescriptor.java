// Stand-in for Google Maps' BitmapDescriptor: a marker's hue (0-360), the colour its dot is drawn in.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
