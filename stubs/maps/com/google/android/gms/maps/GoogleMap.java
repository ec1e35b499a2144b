package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Maps' GoogleMap (stubs/maps, see the README). No package that is served
 * has SupportMapFragment.getMap(), and no map is drawn here: this is a plain coloured view with a
 * Web-Mercator camera. Each marker is a small labelled view placed by the Projection; a tap on it
 * goes to the OnMarkerClickListener. showInfoWindow shows the InfoWindowAdapter's view above the
 * marker, and a tap on that view goes to the OnInfoWindowClickListener.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final FrameLayout view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private final Map<Marker, View> markerViews = new LinkedHashMap<Marker, View>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                place();
            }
        };
        view.setBackgroundColor(0xFFAAD3DF);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xFFD32F2F);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        markerViews.put(marker, label);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /**
     * Called by Marker.showInfoWindow: the adapter's window, else its contents, replace the window
     * shown before. Nothing is shown when the adapter gives neither.
     */
    public void showInfoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = window;
        infoWindowMarker = marker;
        if (window == null) return;
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts each marker's label with its foot on the marker's point, and the info window above it.
     */
    private void place() {
        Projection projection = getProjection();
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            Point point = projection.toScreenLocation(entry.getKey().getPosition());
            View label = entry.getValue();
            label.setX(point.x - label.getWidth() / 2f);
            label.setY(point.y - label.getHeight());
        }
        if (infoWindow != null) {
            Point point = projection.toScreenLocation(infoWindowMarker.getPosition());
            infoWindow.setX(point.x - infoWindow.getWidth() / 2f);
            infoWindow.setY(point.y - markerViews.get(infoWindowMarker).getHeight() - infoWindow.getHeight());
        }
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        place();
    }

    /**
     * The camera goes to its new place at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * The plain map view draws no location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
