/*
 * Shows current weather readings and a condition icon, filled from the shared map that ReadFile
 * produces. onCreateView inflates the layout into a static view, takes whatever ReadFile already
 * holds and starts a download. AsyncReadFile calls ReadFile.readFileToMap on a worker thread. Back
 * on the main thread it re-reads the map and calls SetTextView when the map is not empty. A swipe
 * schedules the same download after a delay, and onDestroyView cancels any that is still pending.
 * Because info and simpleFragmentView are static, SetTextView draws into the view assigned by the
 * latest onCreateView.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.theocapps.homeweather.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class NowFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced, not merged, each time ReadFile.getWeatherInfo is called; SetTextView reads it by
     * key.
     */
    public static Map<String, String> info = new HashMap<String, String>();
    /**
     * Static so the static SetTextView can reach the views; it is null until the first
     * onCreateView, and SetTextView must not run before then.
     */
    public static View simpleFragmentView = null;
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment; onRefresh posts to it and
     * onDestroyView clears it.
     */
    private final Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        simpleFragmentView = inflater.inflate(R.layout.fragment_now, container, false);
        // Fills the map from whatever ReadFile already holds, possibly nothing, before the fresh
        // download below.
        info = ReadFile.getWeatherInfo();
        // Used by onResume and downloadAndSetInfo; onCreateView runs before onResume in the
        // fragment lifecycle, so the context is set by then.
        context = getActivity().getApplicationContext();
        swipeLayout = (SwipeRefreshLayout) simpleFragmentView.findViewById(R.id.swipe_container_now);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.ColorPrimary));
        downloadAndSetInfo();
        AdView adViewNow = (AdView) simpleFragmentView.findViewById(R.id.adViewNow);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("35731E2F7DADACADC19C21C1A9652290")
                .addTestDevice("D3F3451C0C2B13206570272C630DB2D1")
                .build();
        adViewNow.loadAd(adRequest);

        return simpleFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new tracker is created on every resume rather than kept between resumes.
        Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
        // Set screen name.
        // Where path is a String representing the screen name.
        t.setScreenName("Now Fragment");

        // Send an event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());
    }

    private void downloadAndSetInfo() {
        // When offline, only a toast is shown and the views keep their earlier text.
        if (!offline(context)) {
            AsyncReadFile AsyncTaskReadFile = new AsyncReadFile();
            AsyncTaskReadFile.execute();
        } else {
            Toast.makeText(getActivity().getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public static void SetTextView() {
        TextView temperatureNow = (TextView) simpleFragmentView.findViewById(R.id.temperatureNow);
        TextView windchillNow = (TextView) simpleFragmentView.findViewById(R.id.windchillNow);
        TextView humidityNow = (TextView) simpleFragmentView.findViewById(R.id.humidityNow);
        TextView rainfallRateNow = (TextView) simpleFragmentView.findViewById(R.id.rainfallRateNow);
        TextView windSpeedNow = (TextView) simpleFragmentView.findViewById(R.id.windSpeedNow);
        TextView windSpeedAverageNow = (TextView) simpleFragmentView.findViewById(R.id.windSpeedAverageNow);
        TextView windBearingNow = (TextView) simpleFragmentView.findViewById(R.id.windBearingNow);
        TextView windBeaufortNow = (TextView) simpleFragmentView.findViewById(R.id.windBeaufortNow);
        TextView barometerNow = (TextView) simpleFragmentView.findViewById(R.id.barometerNow);
        TextView barometerPressureTrendValueNow = (TextView) simpleFragmentView.findViewById(R.id.barometerPressureTrendValueNow);
        TextView lastUpdatedNow = (TextView) simpleFragmentView.findViewById(R.id.lastUpdatedNow);


        // String concatenation turns a missing key into the text null, so a map with no humidity
        // entry shows "null%".
        temperatureNow.setText(info.get("temperature") + " \u00b0" + info.get("temperatureUnits"));
        windchillNow.setText(info.get("windChill") + " \u00b0" + info.get("temperatureUnits"));
        humidityNow.setText(info.get("humidity") + "%");
        rainfallRateNow.setText(info.get("currentRainRatePerHour") + " " + info.get("rainUnits") + "/hr");
        windSpeedNow.setText(info.get("windSpeedLatestReading") + " " + info.get("windUnits"));
        windSpeedAverageNow.setText( info.get("windSpeedAvg") + " " + info.get("windUnits"));
        windBearingNow.setText(info.get("windBearingDegrees") + "\u00b0 or " + info.get("CurrentWindDirectionCompassPoint"));
        windBeaufortNow.setText(beaufortDescription(info.get("windSpeedBeaufort")));
        barometerNow.setText(info.get("barometer") + " " + info.get("pressureUnits"));
        barometerPressureTrendValueNow.setText(info.get("pressureTrendValue") + " " + info.get("pressureUnits") + "/hr");
        lastUpdatedNow.setText("Last Updated: " + info.get("date") + " " + info.get("time"));


        // The hour comes from the first two characters of time, so "21:05" gives 21, which counts
        // as night. time must start with two digits or parseInt throws.
        ImageView picTemp = (ImageView) simpleFragmentView.findViewById(R.id.picTemp);
        // Night time: hours before 6 or after 20
        if ((Integer.parseInt(info.get("time").substring(0,2)) < 6) || (Integer.parseInt(info.get("time").substring(0,2)) > 20)){
            // At night, forecast codes 0 to 8 give the moon icon and codes 9 to 13 the cloudy
            // moon. The forecast key must be present, since equals is called on its value.
            if (info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("0") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("1") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("2") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("3") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("4") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("5") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("6") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("7") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("8") ){
                picTemp.setImageResource(R.drawable.moon);

            }
            if (info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("9") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("10") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("11") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("12") ||
                    info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("13") ){
                picTemp.setImageResource(R.drawable.moon_cloudy);

            }

        }
        // Applies at any hour: codes 14 to 24 show cloudy, switched to the raining icon whenever
        // rainfallLastHour is not the string "0.0", so "0.2" shows rain.
        if (info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("14") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("15") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("16") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("17") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("18") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("19") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("20") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("21") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("22") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("23") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("24") ){
            picTemp.setImageResource(R.drawable.cloudy);
            if (!info.get("rainfallLastHour").equals("0.0")){
                picTemp.setImageResource(R.drawable.cloudy_raining);
            }
        }
        // Codes 25 and 26 show the storm icon at any hour.
        if (info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("25") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("26") ){
            picTemp.setImageResource(R.drawable.stormy);

        }
        // Daytime hours 6 to 20 with codes 9 to 13 show sun with cloud. The code groups do not
        // overlap, so only one group sets the icon. Daytime codes 0 to 8, and codes outside 0 to
        // 26, leave the icon already in the layout unchanged.
        if ((Integer.parseInt(info.get("time").substring(0,2)) >= 6) && (Integer.parseInt(info.get("time").substring(0,2)) <= 20) &&
                (info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("9") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("10") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("11") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("12") ||
                info.get("numberOfTheCurrentForecastAsPerStrings.ini").equals("13")) ){

            picTemp.setImageResource(R.drawable.sunny_cloudy);
        }

    }



    /**
     * Maps the Beaufort numbers "0" to "12" to their names by exact string match. Anything else,
     * such as "13" or " 3", gives "N/A", and the argument must not be null.
     */
    public static String beaufortDescription(String beaufortNumber) {
        return beaufortNumber.equals("0") ? "Calm" :
                beaufortNumber.equals("1") ? "Light air" :
                        beaufortNumber.equals("2") ? "Light breeze" :
                                beaufortNumber.equals("3") ? "Gentle breeze" :
                                        beaufortNumber.equals("4") ? "Moderate breeze" :
                                                beaufortNumber.equals("5") ? "Fresh breeze" :
                                                        beaufortNumber.equals("6") ? "Strong breeze" :
                                                                beaufortNumber.equals("7") ? "High wind" :
                                                                        beaufortNumber.equals("8") ? "Gale" :
                                                                                beaufortNumber.equals("9") ? "Strong gale" :
                                                                                        beaufortNumber.equals("10") ? "Storm" :
                                                                                                beaufortNumber.equals("11") ? "Violent storm" :
                                                                                                        beaufortNumber.equals("12") ? "Hurricane force" : "N/A";
    }

    /**
     * True exactly when ReadFile.checkNetworkState returns false.
     */
    public static boolean offline(Context context) {
        return !ReadFile.checkNetworkState(context);
    }


    @Override
    public void onRefresh() {
        // Created on the main thread, so the runnable and setRefreshing run there.
        // The download starts 5000 ms after the swipe. The spinner is hidden as soon as it starts,
        // not when it finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread once the delay ends; if the device is offline by
                // then, only the toast appears, and the spinner still stops.
                downloadAndSetInfo();
                System.out.println("FRESH");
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
     * onPostExecute runs on the main thread, so SetTextView may touch the views from there, while
     * doInBackground keeps ReadFile.readFileToMap off that thread.
     */
    class AsyncReadFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            info = ReadFile.getWeatherInfo();

            // An empty map leaves the views as they were, instead of SetTextView filling them with
            // "null" text.
            if (!info.isEmpty()) {
                SetTextView();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ReadFile.readFileToMap();
            return null;
        }
    }

}
