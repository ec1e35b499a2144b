package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (stubs/maps, see the README). The plain map view draws no
 * compass, location button or toolbar and has no rotate gesture, so these settings change nothing.
 */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
