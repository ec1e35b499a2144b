/*
 * Robolectric tests that drive MainActivity through its navigation drawer against the
 * StationServer started before each test. chooseInDrawer builds a fresh, resumed activity, then
 * choose taps the menu item with the given title and checks that the toolbar shows that title. The
 * downloads run on background threads, so waitFor polls until a view has been filled before the
 * checks. Further tests cover an offline refresh left waiting when the screen changes, the header
 * row that swaps menu items, and the header map marker for a saved station.
 */
package zentaVo.example.torontoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentaVo.example.torontoweather.StationServer.text;
import static zentaVo.example.torontoweather.StationServer.waitFor;
import static zentaVo.example.torontoweather.StationServer.withText;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gmail.theocapps.homeweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by chooseInDrawer, or directly in a test, and then used by choose.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test needs the server running before the activity starts its first download.
        StationServer.start();
    }

    private View chooseInDrawer(String title) {
        // setup() runs create, start and resume, so the default screen and its download are
        // already under way.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return choose(title);
    }

    private View choose(String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every item is checked. If no title matches, nothing is tapped and the toolbar check
            // below fails.
            if (title.equals(menu.getItem(i).getTitle())) ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The chosen screen's fragment is shown in this frame.
        return activity.findViewById(R.id.content_frame);
    }

    @Test
    public void todayShowsTodaysHighsLowsAndRain() throws Exception {
        View screen = chooseInDrawer("Today");
        // todayRain is the last view SetTextView writes, so once it has text, every earlier view
        // is filled too.
        waitFor(() -> screen.findViewById(R.id.todayRain) != null && text(screen, R.id.todayRain).length() > 0);
        assertEquals("High Temperature: 23.8 \u00b0C at 13:12", text(screen, R.id.todayHighTemperature));
        assertEquals("Low Pressure: 1012.8 hPa at 09:41", text(screen, R.id.todayLowPressure));
        assertEquals("Rain Today: 1.2 mm", text(screen, R.id.todayRain));
    }

    @Test
    public void trendsShowsEveryGraphAndWhenItWasFetched() throws Exception {
        View screen = chooseInDrawer("Trends");
        waitFor(() -> screen.findViewById(R.id.trendsDownloaded) != null && text(screen, R.id.trendsDownloaded).length() > 0);
        LinearLayout images = (LinearLayout) screen.findViewById(R.id.trendsImages);
        // Child 0 is the one SetImageViews keeps, so 14 children means 13 graphs. Child 1 is the
        // first graph.
        assertEquals(14, images.getChildCount());
        assertNotNull(((ImageView) images.getChildAt(1)).getDrawable());
        assertEquals("Downloaded: " + GetImages.getDatePicsDownloaded(), text(screen, R.id.trendsDownloaded));
    }

    @Test
    public void allInfoShowsEveryValue() throws Exception {
        View screen = chooseInDrawer("All Info");
        // isSunny is the last key of the line, so its view is filled last.
        waitFor(() -> screen.findViewById(R.id.isSunnyAllInfo) != null && text(screen, R.id.isSunnyAllInfo).length() > 0);
        assertEquals("Date: 17/12/26", text(screen, R.id.dateAllInfo));
        assertEquals("Today High Wind Gust: 35.4 at 11:32", text(screen, R.id.todayHighWindGustAllInfo));
        assertEquals("Cloud Base: 1050 m", text(screen, R.id.cloudBaseAllInfo));
        assertEquals("Is Sunny: 1", text(screen, R.id.isSunnyAllInfo));
    }

    @Test
    public void leavingAScreenWhileItsOfflineRefreshWaitsDoesNotCrash() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screens count as offline and only post toasts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String[] screens = {"Now", "Today", "Trends", "All Info"};
        // The index wraps with % 4, so the last screen, All Info, is left for Now.
        for (int i = 0; i < screens.length; i++) {
            chooseInDrawer(screens[i]);
            ((SwipeRefreshLayout.OnRefreshListener) activity.getFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
            // Replacing the fragment destroys its view, which must remove the refresh that is
            // still waiting.
            choose(screens[(i + 1) % screens.length]);
            // Six seconds passes the five-second delay. The test passes when no delayed refresh
            // runs on a screen that has been left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    @Test
    public void headerRowSwapsScreenItemsAndStationsBothWaysAndDrawerToggleIsKept() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
        View headerRow = activity.findViewById(R.id.change_weather_station_linear_layout);
        assertTrue(menu.getItem(0).isVisible());
        assertFalse(menu.findItem(10).isVisible());
        // The first click hides the screen items and shows the item with id 10. The second click
        // brings them back.
        headerRow.performClick();
        assertFalse(menu.getItem(0).isVisible());
        assertTrue(menu.findItem(10).isVisible());
        headerRow.performClick();
        assertTrue(menu.getItem(0).isVisible());
        assertFalse(menu.findItem(11).isVisible());
        // No assertion follows. This passes when the drawer toggle handles a configuration change
        // without throwing.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
    }

    @Test
    public void headerMapMarksTheSavedStationAndShowsItsLiveValues() throws Exception {
        // A saved station with its coordinates, as the map's save dialog stores it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url", StationServer.STATION_2).putString("savedUrlLat", "45.4215")
                .putString("savedUrlLng", "-75.6972").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View map = activity.findViewById(R.id.header_map);
        View marker = withText(map, "Marker");
        waitFor(() -> marker.getWidth() > 0);
        // The marker's centre must lie within one pixel of the map's centre, so the map is centred
        // on the saved coordinates.
        assertEquals(map.getWidth() / 2f, marker.getX() + marker.getWidth() / 2f, 1);
        marker.performClick();
        // Clicking the marker loads the station's values into its info window, so the test waits
        // for them.
        waitFor(() -> withText(map, "Humidity: 88%") != null);
        assertNotNull(withText(map, "Temperature: -3.5\u00b0C"));
    }

    @Test
    public void headerMarkerOfAUrlWithoutSchemeOpensItsInfoWindow() throws Exception {
        // Tasks run on this thread, so an exception in doInBackground fails the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A URL without a scheme, with coordinates, so that the header shows a marker for it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url", "weather-proxy.example/work/apps/weatherApp/").putString("savedUrlLat", "43.65")
                .putString("savedUrlLng", "-79.38").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View map = activity.findViewById(R.id.header_map);
        withText(map, "Marker").performClick();
        // Runs the main-thread work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Marker", text(map, R.id.name));
    }
}
