// Stand-in for Google Maps' Polyline: a line added to a map (the app keeps no hold on it).
package com.google.android.gms.maps.model;

public final class Polyline {
}
