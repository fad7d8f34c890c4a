// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, from.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return newCameraPosition(new CameraPosition(target, zoom));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, w, h) -> position);
    }

    /** Centre of the bounds, at the largest zoom (up to 21) at which they fit the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, w, h) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double zoom = Math.min(fit(ne.longitude - sw.longitude, w - 2 * padding),
                    fit(ne.latitude - sw.latitude, h - 2 * padding));
            return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
                    (float) Math.max(0, Math.min(21, zoom)));
        });
    }

    // The zoom at which the span fills the pixels: 256 * 2^zoom pixels per 360 degrees.
    private static double fit(double degrees, int pixels) {
        return Math.log(360.0 * Math.max(pixels, 1) / (256 * degrees)) / Math.log(2);
    }
}
