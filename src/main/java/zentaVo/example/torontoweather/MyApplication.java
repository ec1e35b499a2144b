package zentaVo.example.torontoweather;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Keeps the application context in a static field for code that has no Context of its own.
 */
public class MyApplication extends Application implements TextToSpeech.OnInitListener {

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    private static Context context; // Static

    @Override
    public void onInit(int status) {
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
    }

    public static Context getAppContext() {
        return MyApplication.context; // Static method
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getAppContext returns null until this line has run.
        context = getApplicationContext(); // Stored statically so static methods can reach it
    }
    public static GoogleAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    public static Tracker getTracker() {

        // The tracker is created lazily on the first call. This class never assigns analytics, so
        // it must be set before this call.
        if (tracker == null) {
            // The period is in seconds, so 1800 sends batched hits every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(false);

            tracker.enableAutoActivityTracking(true);

        }
        return tracker;

    }
}
