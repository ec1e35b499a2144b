/*
 * Starts one shared local weather server and points the JVM's plain-HTTP proxy at it, so requests
 * to addresses such as STATION_2 are answered from the data folder. It also drives Robolectric's
 * main looper and finds views by id or text. start must run before the activity is built.
 */
package zentaVo.example.torontoweather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.Callable;

import weatherserver.WeatherServer;

/**
 * Test helper: runs the weather-server stand-in as the JVM's HTTP proxy, and waits for the app's
 * background tasks.
 */
public class StationServer {
    static final String STATION_2 = "http://weather-proxy.example/work/apps/weatherApp/station2/";
    private static HttpServer server;

    static void start() throws Exception {
        // Port 0 lets the OS pick a free port; the static field makes later start calls in the
        // same JVM reuse the running server instead of binding a new one.
        if (server == null) server = WeatherServer.start(0, new File("stubs/weather-server/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Resets the static fragment choice before each activity is built, so a value left by an
        // earlier run does not carry over.
        MainActivity.fragmentToDisplay = 0;
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the tasks posted to the main looper, such as results of background work,
            // before the condition is checked; rounds repeat every 20 ms until 15 s pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view under root has it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text. */
    static View withText(View root, String text) {
        // Parents are checked before their children, and children in order, so the first match in
        // that order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
