// Stand-in for Google Maps' Projection: linear in latitude and longitude, 256 * 2^zoom pixels per 360 degrees,
// with the camera target at the centre of the map.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final double scale;
    private final int cx, cy;

    Projection(CameraPosition camera, int width, int height) {
        target = camera.target;
        scale = 256 * Math.pow(2, camera.zoom) / 360;
        cx = width / 2;
        cy = height / 2;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(cx + (p.longitude - target.longitude) * scale),
                (int) Math.round(cy - (p.latitude - target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(target.latitude - (p.y - cy) / scale, target.longitude + (p.x - cx) / scale);
    }
}
