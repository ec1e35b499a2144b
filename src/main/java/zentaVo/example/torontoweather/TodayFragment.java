/*
 * Shows today's highs and lows with their times, and today's rain, from the values ReadFile
 * downloads. onCreateView inflates the layout and, when online, starts AsyncReadFile. That task
 * runs ReadFile.readFileToMap on a background thread, then on the main thread fetches the new map
 * and fills the views through the static SetTextView. A swipe waits five seconds, then downloads
 * again, and onDestroyView drops any swipe still waiting. The map and the view are static, so the
 * static methods always write into the view that was inflated last.
 */
package zentaVo.example.torontoweather;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.theocapps.homeweather.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's highs and lows with their times, and today's rain.
 */
public class TodayFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static and read by SetTextView. It must be fetched again after each download, because
     * ReadFile swaps its map rather than filling it.
     */
    public static Map<String, String> info = new HashMap<String, String>();
    /**
     * Replaced on each onCreateView. setText throws if it is still null, that is, before the first
     * view exists.
     */
    public static View simpleFragmentView = null;
    /**
     * The application context, passed to NowFragment.offline.
     */
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Built on the thread that creates the fragment, so the delayed refresh runs there, on the
     * main thread.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        simpleFragmentView = inflater.inflate(R.layout.fragment_today, container, false);
        // Holds whatever the last download left, which may be empty. The views are only filled
        // once AsyncReadFile finishes.
        info = ReadFile.getWeatherInfo();
        context = getActivity().getApplicationContext();
        swipeLayout = (SwipeRefreshLayout) simpleFragmentView.findViewById(R.id.swipe_container_today);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.ColorPrimary));
        // Runs on each view creation, so coming back to this screen downloads again.
        downloadAndSetInfo();
        return simpleFragmentView;
    }

    private void downloadAndSetInfo() {
        if (!NowFragment.offline(context)) {
            new AsyncReadFile().execute();
        } else {
            Toast.makeText(getActivity().getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public static void SetTextView() {
        // With temperatureUnits "C" this gives " °C at ", so 23.8 and 13:12 make "High
        // Temperature: 23.8 °C at 13:12". A key that is absent is shown as "null".
        String temperatureUnits = " \u00b0" + info.get("temperatureUnits") + " at ";
        String windUnits = " " + info.get("windUnits") + " at ";
        String pressureUnits = " " + info.get("pressureUnits") + " at ";
        setText(R.id.todayHighTemperature, "High Temperature: " + info.get("todayHighTemperature") + temperatureUnits + info.get("timeOfTodayHighTemp"));
        setText(R.id.todayLowTemperature, "Low Temperature: " + info.get("todayLowTemperature") + temperatureUnits + info.get("timeOfTodayLowTemp"));
        setText(R.id.todayHighWindSpeedAverage, "High Wind Speed Average: " + info.get("todayHighWindSpeedAverage") + windUnits + info.get("timeOfTodayHighWindSpeedAverage"));
        setText(R.id.todayHighWindGust, "High Wind Gust: " + info.get("todayHighWindGust") + windUnits + info.get("timeOfTodayHighWindGust"));
        setText(R.id.todayHighPressure, "High Pressure: " + info.get("todayHighPressure") + pressureUnits + info.get("timeOfTodayHighPressure"));
        setText(R.id.todayLowPressure, "Low Pressure: " + info.get("todayLowPressure") + pressureUnits + info.get("timeOfTodayLowPressure"));
        setText(R.id.todayRain, "Rain Today: " + info.get("rainToday") + " " + info.get("rainUnits"));
    }

    private static void setText(int id, String text) {
        ((TextView) simpleFragmentView.findViewById(id)).setText(text);
    }

    @Override
    public void onRefresh() {
        // The spinner stays up for the five seconds. It is hidden once the download has started,
        // not once it has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadAndSetInfo();
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A refresh still waiting would otherwise run after the screen is left, with no activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so each task holds its fragment.
     */
    class AsyncReadFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Fetched again because readFileToMap put a new map in place of the one read in
            // onCreateView.
            info = ReadFile.getWeatherInfo();
            // An empty result leaves the views showing their previous values.
            if (!info.isEmpty()) {
                SetTextView();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread, as network access requires.
            ReadFile.readFileToMap();
            return null;
        }
    }
}
