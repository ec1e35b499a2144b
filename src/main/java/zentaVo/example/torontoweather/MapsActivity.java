/*
 * Shows a Google map that opens on a saved or current location and lets the user pick a marker to
 * save as the app's location. onCreate loads an ad, prepares the map through setUpMapIfNeeded and
 * hands the map to AsyncTaskMaps. onResume prepares the map again and logs an analytics event.
 * setUpMap centres the camera from preferences or getMyLocation, while setUpMapIfNeeded attaches
 * the info window adapter and the click listeners. Clicking a marker recentres it lower on screen
 * and opens its window; clicking that window opens MapsSaveLocationDialogFragment with the
 * marker's snippet and coordinates.
 */
package zentaVo.example.torontoweather;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.gmail.theocapps.homeweather.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener {

    private GoogleMap mMap; // Might be null if Google Play services APK is not available.
    /**
     * Rebuilt on every setUpMapIfNeeded call and installed as the map's info window adapter when a
     * map exists.
     */
    CustomWindowAdapter customWindow;

    private static List<Locations> locationList = new ArrayList<Locations>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        AdView adViewNow = (AdView) findViewById(R.id.adViewMap);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("35731E2F7DADACADC19C21C1A9652290")
                .addTestDevice("D3F3451C0C2B13206570272C630DB2D1")
                .build();
        adViewNow.loadAd(adRequest);
        setUpMapIfNeeded();

        // Receives the map as it stands after setUpMapIfNeeded, so it is null when the map
        // fragment returned no map.
        AsyncTaskMaps asyncTaskMaps = new AsyncTaskMaps(mMap);
        asyncTaskMaps.execute();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Repeats the setup on each resume: if the map was unavailable in onCreate it is fetched
        // again here, and an existing map gets a fresh adapter and fresh listeners.
        setUpMapIfNeeded();

        Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        // Set screen name.
        // Where path is a String representing the screen name.
        t.setScreenName("Map Activity");

        // Send an event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // Only tried while mMap is null, so setUpMap and its camera move run once per map
            // obtained, not on every resume.
            mMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
        customWindow = new CustomWindowAdapter(this.getLayoutInflater());
        // Without a map there is nothing to attach the adapter or listeners to, though
        // customWindow has already been rebuilt.
        if (mMap == null){
            return;
        }
        mMap.setInfoWindowAdapter(customWindow);
        mMap.setOnInfoWindowClickListener(this);

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shift the camera so the info window fits above the marker
                int yOffset = 200;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Picks the upward shift for the screen density; any density not listed, for
                // example DENSITY_XXXHIGH, keeps the default of 200 px.
                switch (displaymetrics.densityDpi){
                    case DisplayMetrics.DENSITY_LOW:
                        yOffset = 80;
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        yOffset = 100;
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        yOffset =  150;
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        yOffset = 200;
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        yOffset = 200;
                        break;
                }

                // Example: a marker at screen (540, 900) on a high-density screen gives targetPoint
                // (540, 750). Centring the camera on that spot leaves the marker 150 px below
                // centre, so its info window has room above it.
                Projection projection = mMap.getProjection();
                LatLng markerLocation = marker.getPosition();
                Point screenPosition = projection.toScreenLocation(markerLocation);
                Point targetPoint = new Point(screenPosition.x, screenPosition.y - yOffset);
                LatLng targetLocation = projection.fromScreenLocation(targetPoint);
                CameraUpdate center = CameraUpdateFactory.newLatLng(targetLocation);
                mMap.animateCamera(center);
                marker.showInfoWindow();
                // Returning true stops the map's default marker handling, which is why the camera
                // move and showInfoWindow are done by hand above.
                return true;
            }
        });
    }

    private void setUpMap() {
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String StringLat = sharedPref.getString("savedUrlLat", "");
        String StringLng = sharedPref.getString("savedUrlLng", "");
        Double lat = null;
        Double lng = null;
        // Saved coordinates take priority; the device location is used only when both saved
        // strings are empty, such as before any marker has been saved.
        if (StringLat.equals("") && StringLng.equals("")) {
            Location loc = getMyLocation();
            if (loc != null) {
                lat = loc.getLatitude();
                lng = loc.getLongitude();
            }
        } else {
            // These strings are written by MapsSaveLocationDialogFragment from a marker's
            // position, so "43.65" becomes 43.65 here.
            lat = Double.valueOf(StringLat);
            lng = Double.valueOf(StringLng);
        }
        // Both stay null when no location fix was available, and the camera then stays where the
        // map starts.
        if (lat != null && lng != null){
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(new LatLng(lat,
                            lng));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
            // Centres instantly, then animates to zoom level 7, so the zoom is the only visible
            // motion.
            mMap.moveCamera(center);
            mMap.animateCamera(zoom);
        }
    }

    private Location getMyLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Takes the last GPS fix first. Only if there is none does it ask for the best enabled
        // provider with coarse accuracy, and it returns null when no provider is enabled or none
        // has a fix.
        Location myLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (myLocation == null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            String provider = lm.getBestProvider(criteria, true);
            if (provider != null) {
                myLocation = lm.getLastKnownLocation(provider);
            }
        }
        return myLocation;
    }


    /**
     * Stores a reference to the caller's list, not a copy, so changes the caller makes to it later
     * are visible through locationList.
     */
    public static void loadLocations(List<Locations> fromlocationsList){
        locationList = fromlocationsList;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Uses the platform fragment manager because MapsSaveLocationDialogFragment extends
        // android.app.DialogFragment.
        FragmentManager fm = getFragmentManager();
        MapsSaveLocationDialogFragment saveLocationDialog = new MapsSaveLocationDialogFragment();
        Bundle bundle = new Bundle();
        // The snippet travels as the "url" argument and the coordinates travel as strings; the
        // dialog reads these three keys by name.
        bundle.putString("url", marker.getSnippet());
        LatLng latlng = marker.getPosition();
        bundle.putString("lat", String.valueOf(latlng.latitude));
        bundle.putString("lng", String.valueOf(latlng.longitude));
        saveLocationDialog.setArguments(bundle);
        saveLocationDialog.show(fm, "fragment_map_save_location");
    }

}
