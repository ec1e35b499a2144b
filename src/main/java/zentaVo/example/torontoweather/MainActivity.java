/*
 * Hosts the weather screens. On creation it loads the saved server URL, or a built-in default when
 * none is stored, into GetImages and ReadFile. It then shows one of four fragments chosen by the
 * static fragmentToDisplay index and titles the toolbar to match. setupToolBar wires the
 * navigation drawer, whose item titles switch fragments and update that index, adds a
 * weather-station group and sets up a small header map. The map centres on saved coordinates with
 * a marker, or else on the device's last known location, and a marker click pans the camera and
 * opens the CustomWindowAdapter info window.
 */
package zentaVo.example.torontoweather;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends ActionBarActivity {


    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Index of the screen to show: 0 Now, 1 Today, 2 Trends, and in onCreate any other value falls
     * to All Info, for which the drawer stores 3. Being static, it outlives the activity, so a
     * recreated activity reopens the last chosen screen.
     */
    public static int fragmentToDisplay = 0;
    final String fragments[] = {"NowFragment", "TodayFragmentToday"};
    private GoogleMap mMap;
    CustomWindowAdapter customWindow;
    private DrawerLayout drawerLayout;
    private String[] drawerListViewItems;
    private ListView drawerListView;
    /**
     * Tracks which drawer group is showing; true matches the state set in
     * setUpWeatherStationsInMenu, where the options group is visible and the station list hidden.
     */
    private boolean WeatherStationOptionsVisible = true;
    private Toolbar toolbar = null;
    /**
     * Overwritten with the launching intent on every onCreate.
     */
    public static Intent starterIntent;

    /**
     * Path of the app's private files directory, null until the first onCreate sets it.
     */
    public static String uriFileLocation;
    public static final String PREFS_NAME = "MyPrefsURLFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        starterIntent = getIntent();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string means no URL was saved and selects the built-in default below.
        String SavedUrl = settings.getString("url", "");
        if ("".equals(SavedUrl)) SavedUrl = "http://weather-proxy.example/work/apps/weatherApp/";
        GetImages.setUrl(SavedUrl);
        // Both helpers receive the same base URL before any fragment transaction is started.
        ReadFile.setURL(SavedUrl);

        uriFileLocation = getFilesDir().getPath();
        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Example: with fragmentToDisplay at 2, a TrendsFragment tagged TrendsFragment replaces
        // whatever is in content_frame and the toolbar shows the trends title.
        if (fragmentToDisplay == 0) {
            NowFragment FragmentClass = new NowFragment();
            fragmentTransaction.replace(R.id.content_frame, FragmentClass, "NowFragment").commit();
            // toolbar starts null, so the first branch taken runs setupToolBar, which also builds
            // the drawer and the map; once toolbar is found, later checks skip it.
            if (toolbar == null) setupToolBar();
            toolbar.setTitle(R.string.title_fragment_now);
        } else if (fragmentToDisplay == 1) {
            TodayFragment FragmentClass = new TodayFragment();
            fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TodayFragment").commit();
            if (toolbar == null) setupToolBar();
            toolbar.setTitle(R.string.title_fragment_today);
        } else if (fragmentToDisplay == 2) {
            TrendsFragment FragmentClass = new TrendsFragment();
            fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TrendsFragment").commit();
            if (toolbar == null) setupToolBar();
            toolbar.setTitle(R.string.title_fragment_trends);
        } else {
            AllInfoFragment FragmentClass = new AllInfoFragment();
            fragmentTransaction.replace(R.id.content_frame, FragmentClass, "AllInfoFragment").commit();
            if (toolbar == null) setupToolBar();
            toolbar.setTitle(R.string.title_fragment_all_info);
        }

        FrameLayout layout = ((FrameLayout) findViewById(R.id.content_frame));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray styledAttributes = getBaseContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            styledAttributes.recycle();
        }
        if (ViewConfiguration.get(getBaseContext()).hasPermanentMenuKey()) {
        }
        if (toolbar == null) setupToolBar();

    }

    /**
     * Builds the drawer (station menu group, item listener, toggle), the toolbar with its drawer
     * button, the header map, and the header click that swaps drawer groups. It is reached through
     * the toolbar null checks.
     */
    private void setupToolBar() {
        // Initializing
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setUpWeatherStationsInMenu();

        NavigationView navigationView = (NavigationView) findViewById(R.id.left_drawer);
        // Items are matched by exact title text, so a title must read Now, Today, Trends or All
        // Info to switch screens; station entries match none and are only checked before the
        // drawer closes.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                System.out.println("menuItem.getSubMenu().getItem(): " + menuItem.getTitle());
                System.out.println("Menu Item.: " + menuItem.getOrder());
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (menuItem.getTitle().equals("Now")) {
                    fragmentToDisplay = 0;
                    NowFragment FragmentClass = new NowFragment();
                    fragmentTransaction.replace(R.id.content_frame, FragmentClass, "NowFragment").commit();
                    if (toolbar == null) setupToolBar();
                    toolbar.setTitle(R.string.title_fragment_now);
                } else if (menuItem.getTitle().equals("Today")) {
                    fragmentToDisplay = 1;
                    TodayFragment FragmentClass = new TodayFragment();
                    fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TodayFragment").commit();
                    if (toolbar == null) setupToolBar();
                    toolbar.setTitle(R.string.title_fragment_today);
                } else if (menuItem.getTitle().equals("Trends")) {
                    fragmentToDisplay = 2;
                    TrendsFragment FragmentClass = new TrendsFragment();
                    fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TrendsFragment").commit();
                    if (toolbar == null) setupToolBar();
                    toolbar.setTitle(R.string.title_fragment_trends);
                } else if (menuItem.getTitle().equals("All Info")) {
                    fragmentToDisplay = 3;
                    AllInfoFragment FragmentClass = new AllInfoFragment();
                    fragmentTransaction.replace(R.id.content_frame, FragmentClass, "AllInfoFragment").commit();
                    if (toolbar == null) setupToolBar();
                    toolbar.setTitle(R.string.title_fragment_all_info);
                }
                // The drawer closes after any item, matched or not.
                drawerLayout.closeDrawers();
                // True marks the tapped item as the selected one.
                return true;
            }
        });

        // Kept in a field because onConfigurationChanged forwards to it; registering it as the
        // drawer listener lets it track opening and closing.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Now with ActionBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // If the layout has no toolbar view, the title, icon, action bar and click listener are
        // all skipped.
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    drawerLayout.openDrawer(Gravity.START);

                }
            });

        }
        new CustomActionBarDrawerToggle(this, drawerLayout, toolbar);

        // The map is set up here, so it exists only once setupToolBar has run.
        setUpMapIfNeeded();


        final TextView stationNameView = (TextView) findViewById(R.id.weather_station_name_or_location);

        ImageView DropDownImageView = (ImageView) findViewById(R.id.dropDownImage);
        // The drop-down arrow stays hidden even though the header row still toggles groups on
        // click.
        DropDownImageView.setVisibility(View.INVISIBLE);
        LinearLayout changeWeatherStationLinearLayout = (LinearLayout) findViewById(R.id.change_weather_station_linear_layout);
        // Toggle the drawer between the station options and the list of weather stations
        changeWeatherStationLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationView Nview = (NavigationView) findViewById(R.id.left_drawer);
                // Example: starting true, the first click shows the station list, hides the
                // options and sets false; the next click restores the options and sets true.
                if (WeatherStationOptionsVisible == true) {

                    Nview.getMenu().setGroupVisible(R.id.weather_station_options, false);
                    Nview.getMenu().setGroupVisible(R.id.weather_stations, true);
                    WeatherStationOptionsVisible = false;
                } else {
                    Nview.getMenu().setGroupVisible(R.id.weather_station_options, true);
                    Nview.getMenu().setGroupVisible(R.id.weather_stations, false);
                    WeatherStationOptionsVisible = true;
                }
            }
        });

    }

    /**
     * Drawer toggle whose open and close callbacks invalidate the options menu so it is rebuilt
     * for the new drawer state.
     */
    private class CustomActionBarDrawerToggle extends ActionBarDrawerToggle {


        public CustomActionBarDrawerToggle(Activity mActivity,
                                           DrawerLayout mDrawerLayout, Toolbar toolbar) {
            super(
                    mActivity,
                    mDrawerLayout, //DrawerLayout object.
                    R.string.drawer_open, // nav drawer open - description for accessibility
                    R.string.drawer_close // nav drawer close - description for accessibility
            );

        }


        public void onDrawerClosed(View view) {

            invalidateOptionsMenu(); // call onPrepareOptionsMenu()
        }


        public void onDrawerOpened(View drawerView) {

            invalidateOptionsMenu(); // call onPrepareOptionsMenu()
        }
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        /**
         * Maps list positions 0 to 3 to the same fragments and indexes as onCreate; any other
         * position swaps nothing but still sets the activity title from the row and closes the
         * drawer. The row view must be a TextView for the title cast.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            drawerListView.setItemChecked(position, true);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (position == 0) {
                fragmentToDisplay = 0;
                NowFragment FragmentClass = new NowFragment();
                fragmentTransaction.replace(R.id.content_frame, FragmentClass, "NowFragment").commit();
                if (toolbar == null) setupToolBar();
                toolbar.setTitle(R.string.title_fragment_now);
            }
            if (position == 1) {
                fragmentToDisplay = 1;
                TodayFragment FragmentClass = new TodayFragment();
                fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TodayFragment").commit();
                if (toolbar == null) setupToolBar();
                toolbar.setTitle(R.string.title_fragment_today);
            }
            if (position == 2) {
                fragmentToDisplay = 2;
                TrendsFragment FragmentClass = new TrendsFragment();
                fragmentTransaction.replace(R.id.content_frame, FragmentClass, "TrendsFragment").commit();
                if (toolbar == null) setupToolBar();
                toolbar.setTitle(R.string.title_fragment_trends);
            }
            if (position == 3) {
                fragmentToDisplay = 3;
                AllInfoFragment FragmentClass = new AllInfoFragment();
                fragmentTransaction.replace(R.id.content_frame, FragmentClass, "AllInfoFragment").commit();
                if (toolbar == null) setupToolBar();
                toolbar.setTitle(R.string.title_fragment_all_info);
            }
            setTitle(((TextView) view).getText());
            drawerLayout.closeDrawer(drawerListView);
        }
    }

    /**
     * Adds two station entries with ids 10 and 11 in order 1 and 2, then shows the options group
     * and hides the stations group, matching WeatherStationOptionsVisible starting true.
     */
    private void setUpWeatherStationsInMenu() {
        NavigationView Nview = (NavigationView) findViewById(R.id.left_drawer);
        Nview.getMenu().add(R.id.weather_stations, 10, 1, "The first weather station");
        Nview.getMenu().add(R.id.weather_stations, 11, 2, "The second weather station");
        Nview.getMenu().setGroupVisible(R.id.weather_station_options, true);
        Nview.getMenu().setGroupVisible(R.id.weather_stations, false);


    }

    /**
     * getMap can return null when the map is not ready, and setUpMap is then skipped; setUpMap
     * runs only on the call that first obtains the map. A new CustomWindowAdapter is made on each
     * call, but it and the click listener are attached only when a map exists.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.header_map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
        customWindow = new CustomWindowAdapter(getLayoutInflater());
        if (mMap == null)
            return;
        mMap.setInfoWindowAdapter(customWindow);
       /*
       * Called when a marker is clicked
       * Moves the camera and shows the marker's info window.
       */

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                                          @Override
                                          public boolean onMarkerClick(Marker marker) {
                                              // Center the camera 200 px above the marker so the info window has room
                                              int yOffset = 200;
                                              Projection projection = mMap.getProjection();
                                              LatLng markerPosition = marker.getPosition();
                                              Point markerPoint = projection.toScreenLocation(markerPosition);
                                              // Example: a marker drawn at screen point (300, 500)
                                              // gives a target of (300, 300); centring the camera
                                              // there leaves the marker 200 px below the centre.
                                              Point targetPoint = new Point(markerPoint.x, markerPoint.y - yOffset);
                                              LatLng targetPosition = projection.fromScreenLocation(targetPoint);
                                              CameraUpdate center =
                                                      CameraUpdateFactory.newLatLng(targetPosition);
                                              mMap.animateCamera(center);
                                              marker.showInfoWindow();
                                              // Returning true consumes the click, so the map's
                                              // default handling is skipped and the window is
                                              // shown by the line above.
                                              return true;
                                          }
                                      }
        );
    }

    /**
     * Turns off the compass, rotation, my-location button and map toolbar, then centres at zoom 11
     * on either the saved coordinates, with a marker, or the device's last known location.
     */
    private void setUpMap() {
        //Set rules about what to display and how it looks

        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);


        //Get the shared preferences of last stations added
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Coordinates are stored as strings; both empty means none were saved.
        String StringLat = preferences.getString("savedUrlLat", "");
        String StringLng = preferences.getString("savedUrlLng", "");
        Double lat = null;
        Double lng = null;
    /*Zoom to your current Location
    * -Get the location from the getMyLocation() method
    * -Use the lat and lng doubles to set the position
    * -Move the camera to the position
    */
        if (StringLat.equals("") && StringLng.equals("")) {
            // The my-location layer is turned on only when no saved coordinates exist.
            mMap.setMyLocationEnabled(true);
            Location myLocation = getMyLocation();
            if (myLocation != null) {
                lat = myLocation.getLatitude();
                lng = myLocation.getLongitude();
            }
        } else {
            //Zoom to a location from the past
            lat = Double.valueOf(StringLat);
            // This branch runs when either string is non-empty, so both must then hold numbers:
            // Double.valueOf rejects empty or non-numeric text with NumberFormatException.
            lng = Double.valueOf(StringLng);
            // The marker's snippet carries the saved url, which CustomWindowAdapter copies into
            // markerURL when the window opens.
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title("Marker").snippet(preferences.getString("url", "")));
        }
        // When no location is known both stay null and the camera is left where the map started.
        if (lat != null && lng != null) {
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 11);
            mMap.moveCamera(center);

        }
    }

    /**
     * Uses only cached fixes: the GPS provider's last known location first, then the last fix of
     * the best enabled provider for coarse accuracy. Returns null when neither has one; no new fix
     * is requested.
     */
    private Location getMyLocation() {
        // Get LocationManager object
        LocationManager myLocationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        Location myLocation = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (myLocation == null) {
            // Fall back to the best enabled provider
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            String provider = myLocationManager.getBestProvider(criteria, true);
            if (provider != null) {
                myLocation = myLocationManager.getLastKnownLocation(provider);
            }
        }
        // Return the current location in the form of
        // a Location object
        return myLocation;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the height then stays
        // 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // actionBarDrawerToggle is set in setupToolBar, so this relies on that having run.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (id == R.id.action_settings) {
            // Settings and map items each start their own activity and consume the click; any
            // other item goes to the superclass.
            Intent i = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.action_map) {

            Intent i = new Intent(MainActivity.this, MapsActivity.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // True lets the inflated menu be shown.
        return true;
    }

    /**
     * Returns null before any onCreate has run.
     */
    public static String getUriFileLocation() {
        return uriFileLocation;
    }

}
