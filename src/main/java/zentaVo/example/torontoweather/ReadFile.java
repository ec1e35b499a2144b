/*
 * Downloads the station's realtime.txt from a base URL and keeps its values in a static map, keyed
 * by the field's position in the line. setURL changes the base, and readFileToMap must run off the
 * main thread, since Android forbids network access there. The screens call readFileToMap in a
 * background task, then read the result with getWeatherInfo. The map is swapped whole on each
 * download, so callers must fetch it again afterwards rather than keep an old reference.
 */
package zentaVo.example.torontoweather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Downloads the station's realtime.txt and keeps its values by name.
 */
public class ReadFile {
    /**
     * Shared by every caller. setURL replaces it, and the next readFileToMap reads from it.
     */
    private static String urlMain = "http://weather-proxy.example/work/apps/weatherApp/";
    /**
     * Starts empty. readFileToMap replaces it with a new object and never fills it in place.
     */
    private static Map<String, String> weatherInfo = new HashMap<String, String>();
    /**
     * The name of each space-separated field of realtime.txt, in the order they stand in the line.
     */
    private static final String[] keys = {"date", "time", "temperature", "humidity", "dewPoint",
            "windSpeedAvg", "windSpeedLatestReading", "windBearingDegrees", "currentRainRatePerHour",
            "rainToday", "barometer", "CurrentWindDirectionCompassPoint", "windSpeedBeaufort", "windUnits",
            "temperatureUnits", "pressureUnits", "rainUnits", "windRunToday", "pressureTrendValue",
            "monthlyRainfall", "yearlyRainfall", "yesterdayRainfall", "insideTemperature", "insideHumidity",
            "windChill", "temperatureTrendValue", "todayHighTemperature", "timeOfTodayHighTemp",
            "todayLowTemperature", "timeOfTodayLowTemp", "todayHighWindSpeedAverage",
            "timeOfTodayHighWindSpeedAverage", "todayHighWindGust", "timeOfTodayHighWindGust",
            "todayHighPressure", "timeOfTodayHighPressure", "todayLowPressure", "timeOfTodayLowPressure",
            "cumulusVersions", "cumulusBuildNumber", "10MinuteHighGust", "heatIndex", "humidex", "UVIndex",
            "evapotranspiration", "solarRadiation", "10MinuteAverageWindBearing", "rainfallLastHour",
            "numberOfTheCurrentForecastAsPerStrings.ini", "isFayLight", "sensorContactLost",
            "averageWindDirection", "cloudBase", "cloudBaseUnits", "apparentTemperature",
            "sunshineHoursSoFarToday", "currentTheoreticalMaxSolarRadiation", "isSunny"};

    /**
     * The file name is appended directly, so url must end with "/".
     */
    public static void setURL(String url) {
        urlMain = url;
    }

    /**
     * Replaces the map with the values of the downloaded line. A failed download leaves it empty.
     */
    public static void readFileToMap() {
        // The new map is filled on its own, so the previous map stays in place until the whole
        // line has been parsed.
        Map<String, String> info = new HashMap<String, String>();
        try {
            Scanner s = new Scanner(new URL(urlMain + "realtime.txt").openStream());
            // Only the first line is read. An empty file gives an empty map.
            if (s.hasNextLine()) {
                // Fields are split on each single space, so two spaces in a row give an empty
                // value and shift every later key along by one.
                String[] st = s.nextLine().split(" ");
                // Both bounds apply. A short line leaves the later keys absent, so get returns
                // null. Fields past the last key are dropped. For example, a line starting
                // "17/12/26 14:05:00 21.4" maps date to "17/12/26", time to "14:05:00" and
                // temperature to "21.4".
                for (int i = 0; i < st.length && i < keys.length; i++) {
                    info.put(keys[i], st[i]);
                }
            }
            s.close();
        } catch (IOException e) {
            // This also catches MalformedURLException, which a base with no scheme raises, so a
            // bad base gives an empty map instead of a crash.
            e.printStackTrace();
        }
        // Any map a caller fetched earlier keeps the old values.
        weatherInfo = info;
    }

    /**
     * The live map is returned, not a copy.
     */
    public static Map<String, String> getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
