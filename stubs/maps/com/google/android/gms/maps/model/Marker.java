package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Maps' Marker (stubs/maps, see the README): one place on a GoogleMap
 * stand-in, which shows it as a small labelled view.
 */
public class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * Asks the map's InfoWindowAdapter again, so a window already shown is redrawn.
     */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
