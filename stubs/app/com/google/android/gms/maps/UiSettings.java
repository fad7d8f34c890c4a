// Stand-in for Google Maps' UiSettings: the settings are only kept.
package com.google.android.gms.maps;

/**
 * None of these settings reach the map's buttons or gestures, unlike Google Maps.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled, compassEnabled, rotateGesturesEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
