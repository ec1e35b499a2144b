/*
 * Robolectric tests of MapsActivity, opened the way the app opens it: through the intent from
 * MainActivity's map menu item. Before each test, the markers AsyncTaskMaps adds from the station
 * list are awaited, and the second station's marker is opened until its live values appear. Each
 * test then either reads that info window, or taps it to get the save dialog. It then checks that
 * saving writes the station to preferences and relaunches MainActivity on it, or that cancelling
 * writes nothing.
 */
package zentaVo.example.torontoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zentaVo.example.torontoweather.StationServer.text;
import static zentaVo.example.torontoweather.StationServer.waitFor;
import static zentaVo.example.torontoweather.StationServer.withText;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.gmail.theocapps.homeweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private MapsActivity maps;
    private View map;
    /**
     * Default preferences of the test application, read after the dialog has been answered.
     */
    private SharedPreferences preferences;

    /** Opens the Map screen from MainActivity's menu and taps the second station's info window. */
    @Before
    public void openSecondStationsInfoWindow() throws Exception {
        StationServer.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_map);
        // Robolectric records the started intent rather than launching it, so the test builds
        // MapsActivity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        map = maps.findViewById(R.id.map);
        // The markers appear only after AsyncTaskMaps has read the list in the background.
        waitFor(() -> withText(map, "Ottawa Station") != null);
        assertNotNull(withText(map, "Toronto Home"));
        withText(map, "Ottawa Station").performClick();
        waitFor(() -> withText(map, "Humidity: 88%") != null);
    }

    private AlertDialog tapInfoWindow() {
        ((View) withText(map, "Humidity: 88%").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save dialog is the newest AlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void markerInfoWindowShowsTheStationsLiveValues() {
        View window = withText(map, "Humidity: 88%").getRootView().findViewById(R.id.temperatureWindow);
        assertEquals("Temperature: -3.5\u00b0C", ((android.widget.TextView) window).getText().toString());
        assertNotNull(withText(map, "Wind: 28.6 km/h NE"));
        assertNotNull(withText(map, "17/12/26 - 22:30:00"));
        ImageView icon = (ImageView) ((View) window.getParent()).findViewById(R.id.mainPic);
        // getCreatedFromResId gives the drawable resource the icon was set from.
        assertEquals(R.drawable.moon_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savingTheStationRelaunchesTheAppOnIt() throws Exception {
        tapInfoWindow().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The station's url comes from the marker's snippet, and its coordinates from the marker.
        assertEquals(StationServer.STATION_2, preferences.getString("url", ""));
        assertEquals("45.4215", preferences.getString("savedUrlLat", ""));
        assertEquals("-75.6972", preferences.getString("savedUrlLng", ""));
        Intent relaunch = shadowOf(maps).getNextStartedActivity();
        // The relaunch intent is built by hand, as Robolectric does not start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        waitFor(() -> text(main.findViewById(R.id.content_frame), R.id.lastUpdatedNow).length() > 0);
        assertEquals("-3.5 \u00b0C", text(main.findViewById(R.id.content_frame), R.id.temperatureNow));
        // The saved coordinates make the header map show a marker.
        assertNotNull(withText(main.findViewById(R.id.header_map), "Marker"));
    }

    @Test
    public void cancelChangesNothing() {
        tapInfoWindow().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty default shows that nothing was saved.
        assertEquals("", preferences.getString("url", ""));
        assertEquals("", preferences.getString("savedUrlLat", ""));
        // Cancelling must not relaunch the app.
        assertNull(shadowOf(maps).getNextStartedActivity());
    }
}
