/*
 * Robolectric tests that open Settings from MainActivity's menu, type a URL into the "Set URL"
 * dialog and press Done, then build MainActivity from the relaunch intent SettingsActivity starts.
 * setUrlAndReload checks that the typed text was saved under "url", and returns the temperature
 * shown once the reloaded app has downloaded. The server started before each test gives STATION_2
 * and the default station different temperatures, -3.5 and 21.4, so the value shows which station
 * was used.
 */
package zentaVo.example.torontoweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zentaVo.example.torontoweather.StationServer.text;
import static zentaVo.example.torontoweather.StationServer.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gmail.theocapps.homeweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        StationServer.start();
    }

    /** Types the URL in Settings' "Set URL" dialog, presses Done and returns the temperature shown then. */
    private String setUrlAndReload(String url) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Robolectric records the started intent, so the test builds SettingsActivity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.set_url_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's view is static on FragmentUrlChange, so the test reads the field from it.
        EditText editText = (EditText) FragmentUrlChange.simpleFragmentView.findViewById(R.id.txt_your_name);
        editText.setText(url);
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Checks that Done saved the exact text. An empty string is saved too.
        assertEquals(url, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("url", null));
        // SettingsActivity starts MainActivity again and finishes. The test builds it from that
        // intent.
        MainActivity reloaded = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> text(reloaded.findViewById(R.id.content_frame), R.id.lastUpdatedNow).length() > 0);
        return text(reloaded.findViewById(R.id.content_frame), R.id.temperatureNow);
    }

    @Test
    public void typedUrlIsSavedAndTheAppReloadsFromIt() throws Exception {
        assertEquals("-3.5 \u00b0C", setUrlAndReload(StationServer.STATION_2));
    }

    @Test
    public void emptyUrlBringsBackTheDefaultStation() throws Exception {
        setUrlAndReload(StationServer.STATION_2);
        // A station is set first, so the 21.4 here shows that the empty URL brought the default
        // base back.
        assertEquals("21.4 \u00b0C", setUrlAndReload(""));
    }
}
