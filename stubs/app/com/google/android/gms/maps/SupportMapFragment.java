// Stand-in for Google Maps' SupportMapFragment: a fragment whose view is a MapView showing the fragment's map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        view.setMap(map);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliver(callback);
    }
}
