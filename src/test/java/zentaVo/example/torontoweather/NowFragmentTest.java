/*
 * Robolectric tests of NowFragment, the screen MainActivity opens first, run against the
 * StationServer started before each test. startAndWaitForValues builds the activity, then polls
 * until the last-updated line is filled by the background download. The tests check the shown
 * values and the weather icon chosen from the time, the forecast number and the rain. They also
 * check the five-second delay of a swipe refresh, and that going offline shows a toast and
 * downloads nothing.
 */
package zentaVo.example.torontoweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zentaVo.example.torontoweather.StationServer.text;
import static zentaVo.example.torontoweather.StationServer.waitFor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NowFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StationServer.start();
    }

    private void startAndWaitForValues() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lastUpdatedNow is filled only once the download has finished.
        waitFor(() -> text(activity.findViewById(R.id.content_frame), R.id.lastUpdatedNow).length() > 0);
    }

    private int icon() {
        // The resource id the icon's drawable was made from.
        return shadowOf(((ImageView) activity.findViewById(R.id.picTemp)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheStationsValuesOnTheNowScreen() throws Exception {
        startAndWaitForValues();
        View screen = activity.findViewById(R.id.content_frame);
        assertEquals("Now", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("21.4 \u00b0C", text(screen, R.id.temperatureNow));
        assertEquals("Gentle breeze", text(screen, R.id.windBeaufortNow));
        assertEquals("270\u00b0 or W", text(screen, R.id.windBearingNow));
        assertEquals("Last Updated: 17/12/26 14:05:00", text(screen, R.id.lastUpdatedNow));
        assertEquals(R.drawable.sunny_cloudy, icon());
    }

    @Test
    public void weatherIconFollowsForecastHourAndRain() throws Exception {
        startAndWaitForValues();
        // Each row holds the time, the forecast number and the rain last hour. icons[i] is the
        // icon expected for row i.
        String[][] cases = {
                {"22:10:00", "5", "0.0"}, {"03:00:00", "12", "0.0"}, {"12:00:00", "15", "0.0"},
                {"23:00:00", "20", "0.6"}, {"09:00:00", "25", "0.0"}, {"20:59:00", "9", "0.0"}};
        int[] icons = {R.drawable.moon, R.drawable.moon_cloudy, R.drawable.cloudy,
                R.drawable.cloudy_raining, R.drawable.stormy, R.drawable.sunny_cloudy};
        for (int i = 0; i < cases.length; i++) {
            // A copy, so the map ReadFile holds is left unchanged.
            Map<String, String> info = new HashMap<String, String>(ReadFile.getWeatherInfo());
            info.put("time", cases[i][0]);
            info.put("numberOfTheCurrentForecastAsPerStrings.ini", cases[i][1]);
            info.put("rainfallLastHour", cases[i][2]);
            // Sets the static map and fills the views directly, with no download.
            NowFragment.info = info;
            NowFragment.SetTextView();
            // The message names the row, so a failure shows which case broke.
            assertEquals(cases[i][0] + " forecast " + cases[i][1], icons[i], icon());
        }
        // An out-of-range Beaufort number gives "N/A".
        assertEquals("N/A", NowFragment.beaufortDescription("13"));
    }

    @Test
    public void swipeDownDownloadsAgainAfterFiveSeconds() throws Exception {
        startAndWaitForValues();
        TextView temperature = (TextView) activity.findViewById(R.id.temperatureNow);
        // Cleared so that only a new download can fill it again.
        temperature.setText("");
        ((NowFragment) activity.getFragmentManager().findFragmentByTag("NowFragment")).onRefresh();
        // 4900 ms is just short of the 5000 ms delay. The sleep gives any download time to finish,
        // and the idle delivers its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still empty, so nothing was downloaded before the delay ran out.
        assertEquals("", temperature.getText().toString());
        // The last 100 ms reach 5000, so the refresh starts its download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> temperature.getText().length() > 0);
        assertEquals("21.4 \u00b0C", temperature.getText().toString());
    }

    @Test
    public void offlineShowsToastAndDownloadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network makes the screen count as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives any background work time to end, then runs what it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Nothing was downloaded, so the temperature stays empty.
        assertEquals("", text(activity.findViewById(R.id.content_frame), R.id.temperatureNow));
    }
}
