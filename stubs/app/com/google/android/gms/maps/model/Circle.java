// Stand-in for Google Maps' Circle: a circle on a map, which the map that made it can take off again.
package com.google.android.gms.maps.model;

public abstract class Circle {
    public abstract void remove();
}
