/*
 * Shows one screen with a long list of weather-station readings, each as a labelled line of text.
 * onCreateView inflates the layout, sets up pull-to-refresh and an ad banner, and then calls
 * downloadAndSetInfo. When the network is up, that method runs AsyncReadFile: its background step
 * calls ReadFile.readFileToMap, and its UI-thread step copies ReadFile.getWeatherInfo into the
 * static info map and calls SetTextView. SetTextView works only from the static view and map, so
 * it needs onCreateView to have stored that view first. A pull runs the same download after a
 * five-second delay through the handler, and onDestroyView clears that handler.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the refresh listener so that the swipe layout can call onRefresh on this fragment,
 * which registers itself in onCreateView.
 */
public class AllInfoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	 /**
	  * Static so the static SetTextView can read it. Each call to ReadFile.getWeatherInfo replaces
	  * it whole, and the keys looked up below must match the map's keys exactly, case included.
	  */
	 public static Map<String, String> info = new HashMap<String, String>();
	 private Context context;
	 /**
	  * Static for the same reason; it holds the most recently inflated view, so a newer instance
	  * of this fragment replaces it and SetTextView then writes into that newest view.
	  */
	 public static View simpleFragmentView = null;
	 private SwipeRefreshLayout swipeLayout;
	 /**
	  * new Handler() binds to the Looper of the thread that constructs the fragment, so the
	  * delayed refresh runs on that thread; a single instance lets onDestroyView drop every
	  * pending post at once.
	  */
	 private final Handler handler = new Handler();

	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
			// Stored first because SetTextView, called later from the task, finds every text view
			// through this field.
			simpleFragmentView = inflater.inflate(R.layout.fragment_all_info, container, false);	
			// This only gives info a value; the text views keep their layout text until a download
			// finishes and SetTextView runs.
			info = ReadFile.getWeatherInfo();	
			// The application context is kept for offline and for the analytics instance in
			// onResume, which the fragment lifecycle calls after onCreateView.
			context = getActivity().getApplicationContext();
			
			 swipeLayout = (SwipeRefreshLayout)  simpleFragmentView.findViewById(R.id.swipe_container_all_info);
			 // The layout calls onRefresh on this fragment when the user pulls down.
			 swipeLayout.setOnRefreshListener(this);
			 swipeLayout.setColorSchemeColors(getResources().getColor(R.color.ColorPrimary));
			//Ads setup
			 AdView adViewNow = (AdView)  simpleFragmentView.findViewById(R.id.adViewNow);
			 // The devices listed with addTestDevice receive test ads; loadAd then starts the
			 // request for the banner.
			 AdRequest adRequest = new AdRequest.Builder()
			 .addTestDevice("35731E2F7DADACADC19C21C1A9652290") 
			 .addTestDevice("D3F3451C0C2B13206570272C630DB2D1")
			 .build();
			 adViewNow.loadAd(adRequest);
			
			 // The first download starts as soon as the view exists, so the list fills without a
			 // pull.
			 downloadAndSetInfo();

						
			return  simpleFragmentView;
		}
	 
	  /**
		 * Downloads home weather information from home weather site and sets the textViews with the info
		 */
		private void downloadAndSetInfo() {	
			// When offline, only a short toast appears, and info and the text views keep their
			// previous values.
			if(offline(context) == false){
				// A new task is built on each call because an AsyncTask instance can run execute
				// only once.
				AsyncReadFile AsyncTaskReadFile = new AsyncReadFile();
				AsyncTaskReadFile.execute();
			}
			else {
				Toast.makeText(getActivity().getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		@Override
		public void onResume(){
			super.onResume();
			 Tracker myTracker;
			 GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
			 // A new tracker is built on each resume, and setScreenName tags the event sent below
			 // with this screen name.
			 myTracker = ga.newTracker("UA-00000000-0");
			 myTracker.setScreenName("All Info Fragment");
			 myTracker.send(new HitBuilders.EventBuilder()
	   	     .setCategory("UX")
	   	     .setAction("click")
	   	     .setLabel("submit")
	   	     .build());
		}
		
		

		/**
		 * Gets all the text views from the fragment view and sets their correct values for each info given
		 */
		public static void SetTextView(){
			// Every lookup goes through the static view, so this needs onCreateView to have run;
			// with a null view, the first findViewById throws a NullPointerException.
			TextView dateAllInfo = (TextView)simpleFragmentView.findViewById(R.id.dateAllInfo);
			TextView timeAllInfo = (TextView)simpleFragmentView.findViewById(R.id.timeAllInfo);
			TextView outSideTemperatureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.outSideTemperatureAllInfo);
			TextView relativeHumidityAllInfo = (TextView)simpleFragmentView.findViewById(R.id.relativeHumidityAllInfo);
			TextView dewpointAllInfo = (TextView)simpleFragmentView.findViewById(R.id.dewpointAllInfo);
			TextView windSpeedAaverageAllInfo = (TextView)simpleFragmentView.findViewById(R.id.windSpeedAaverageAllInfo);
			TextView latestWindSpeedReadingAllInfo = (TextView)simpleFragmentView.findViewById(R.id.latestWindSpeedReadingAllInfo);
			TextView windBearingDegreesAllInfo = (TextView)simpleFragmentView.findViewById(R.id.windBearingDegreesAllInfo);
			TextView currentRainRatePerHourAllInfo = (TextView)simpleFragmentView.findViewById(R.id.currentRainRatePerHourAllInfo);
			TextView barometerAllInfo = (TextView)simpleFragmentView.findViewById(R.id.barometerAllInfo);
			TextView currentWindDirectionCompassPointAllInfo = (TextView)simpleFragmentView.findViewById(R.id.currentWindDirectionCompassPointAllInfo);
			TextView windSpeedBeaufortAllInfo = (TextView)simpleFragmentView.findViewById(R.id.windSpeedBeaufortAllInfo);
			TextView windRunTodayAllInfo = (TextView)simpleFragmentView.findViewById(R.id.windRunTodayAllInfo);
			TextView pressureTrendValueAllInfo = (TextView)simpleFragmentView.findViewById(R.id.pressureTrendValueAllInfo);
			TextView monthlyRainfallAllInfo = (TextView)simpleFragmentView.findViewById(R.id.monthlyRainfallAllInfo);
			TextView yearlyRainfallAllInfo = (TextView)simpleFragmentView.findViewById(R.id.yearlyRainfallAllInfo);
			TextView yesterdayRainfallAllInfo = (TextView)simpleFragmentView.findViewById(R.id.yesterdayRainfallAllInfo);
			TextView insideTemperatureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.insideTemperatureAllInfo);
			TextView insideHumidityAllInfo = (TextView)simpleFragmentView.findViewById(R.id.insideHumidityAllInfo);
			TextView windChillAllInfo = (TextView)simpleFragmentView.findViewById(R.id.windChillAllInfo);
			TextView temperatureTrendValueAllInfo = (TextView)simpleFragmentView.findViewById(R.id.temperatureTrendValueAllInfo);
			TextView todayHighTemperatureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayHighTemperatureAllInfo);
			TextView todayLowTemperatureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayLowTemperatureAllInfo);
			TextView todayHighWindSpeedAverageAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayHighWindSpeedAverageAllInfo);
			TextView todayHighWindGustAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayHighWindGustAllInfo);
			TextView todayHighPressureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayHighPressureAllInfo);
			TextView todayLowPressureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.todayLowPressureAllInfo);
			TextView cumulusVersionsAllInfo = (TextView)simpleFragmentView.findViewById(R.id.cumulusVersionsAllInfo);
			TextView cumulusBuildNumberAllInfo = (TextView)simpleFragmentView.findViewById(R.id.cumulusBuildNumberAllInfo);
			TextView tenMinuteHighGustAllInfo = (TextView)simpleFragmentView.findViewById(R.id.tenMinuteHighGustAllInfo);
			TextView heatIndexAllInfo = (TextView)simpleFragmentView.findViewById(R.id.heatIndexAllInfo);
			TextView humidexAllInfo = (TextView)simpleFragmentView.findViewById(R.id.humidexAllInfo);
			TextView UVIndexAllInfo = (TextView)simpleFragmentView.findViewById(R.id.UVIndexAllInfo);
			TextView evapotranspirationAllInfo = (TextView)simpleFragmentView.findViewById(R.id.evapotranspirationAllInfo);
			TextView solarRadiationAllInfo = (TextView)simpleFragmentView.findViewById(R.id.solarRadiationAllInfo);
			TextView tenMinuteAverageWindBearingAllInfo = (TextView)simpleFragmentView.findViewById(R.id.tenMinuteAverageWindBearingAllInfo);
			TextView rainfallLastHourAllInfo = (TextView)simpleFragmentView.findViewById(R.id.rainfallLastHourAllInfo);
			TextView numberOfTheCurrentForecastAsPerStringsIniAllInfo = (TextView)simpleFragmentView.findViewById(R.id.numberOfTheCurrentForecastAsPerStringsIniAllInfo);
			TextView isFayLightAllInfo = (TextView)simpleFragmentView.findViewById(R.id.isFayLightAllInfo);
			TextView sensorContactLostAllInfo = (TextView)simpleFragmentView.findViewById(R.id.sensorContactLostAllInfo);
			TextView averageWindDirectionAllInfo = (TextView)simpleFragmentView.findViewById(R.id.averageWindDirectionAllInfo);
			TextView cloudBaseAllInfo = (TextView)simpleFragmentView.findViewById(R.id.cloudBaseAllInfo);
			TextView apparentTemperatureAllInfo = (TextView)simpleFragmentView.findViewById(R.id.apparentTemperatureAllInfo);
			TextView sunshineHoursSoFarTodayAllInfo = (TextView)simpleFragmentView.findViewById(R.id.sunshineHoursSoFarTodayAllInfo);
			TextView currentTheoreticalMaxSolarRadiationAllInfo = (TextView)simpleFragmentView.findViewById(R.id.currentTheoreticalMaxSolarRadiationAllInfo);
		    TextView isSunnyAllInfo = (TextView)simpleFragmentView.findViewById(R.id.isSunnyAllInfo);
			
			// Each line is a label followed by info.get(key); a key absent from the map gives the
			// text "null" through string concatenation, e.g. "Date: null".
			dateAllInfo.setText("Date: " + info.get("date"));
			timeAllInfo.setText("Time: " + info.get("time"));
			outSideTemperatureAllInfo.setText("Outside Temperature: " + info.get("temperature"));
			relativeHumidityAllInfo.setText("Humidity: " + info.get("humidity"));
			dewpointAllInfo.setText("Dew Point: " + info.get("dewPoint"));
			windSpeedAaverageAllInfo.setText("Wind Speed Avg: " + info.get("windSpeedAvg"));
			latestWindSpeedReadingAllInfo.setText("Wind Speed Latest Reading: " + info.get("windSpeedLatestReading"));
			windBearingDegreesAllInfo.setText("Wind Bearing Degrees: " + info.get("windBearingDegrees"));
			// Joins the value and its units, e.g. "0.2" and "mm" give "Current Rain Rate: 0.2
			// mm/h".
			currentRainRatePerHourAllInfo.setText("Current Rain Rate: " + info.get("currentRainRatePerHour") + " " + info.get("rainUnits") + "/h");
			barometerAllInfo.setText("Barometer: " + info.get("barometer"));
			// Map lookups are case-sensitive, so this key with its capital C matches only an entry
			// spelled the same way.
			currentWindDirectionCompassPointAllInfo.setText("Current Wind Direction: " + info.get("CurrentWindDirectionCompassPoint"));
			windSpeedBeaufortAllInfo.setText("Wind Speed Beaufort: " + info.get("windSpeedBeaufort"));
			windRunTodayAllInfo.setText("Wind Run Today: " + info.get("windRunToday"));
			pressureTrendValueAllInfo.setText("Pressure Trend Value: " + info.get("pressureTrendValue"));
			monthlyRainfallAllInfo.setText("Monthly Rainfall: " + info.get("monthlyRainfall"));
			yearlyRainfallAllInfo.setText("Yearly Rainfall: " + info.get("yearlyRainfall"));
			yesterdayRainfallAllInfo.setText("Yesterday Rainfall: " + info.get("yesterdayRainfall"));
			insideTemperatureAllInfo.setText("Inside Temperature: " + info.get("insideTemperature"));
			insideHumidityAllInfo.setText("Inside Humidity: " + info.get("insideHumidity"));
			windChillAllInfo.setText("Windchill: " + info.get("windChill"));
			temperatureTrendValueAllInfo.setText("Temperature Trend Value: " + info.get("temperatureTrendValue"));
			// Pairs each daily extreme with its time, e.g. "21.3" and "14:05" give "Today High
			// Temperature: 21.3 at 14:05"; the next five lines follow the same pattern.
			todayHighTemperatureAllInfo.setText("Today High Temperature: " + info.get("todayHighTemperature") + " at " + info.get("timeOfTodayHighTemp"));
			todayLowTemperatureAllInfo.setText("Today Low Temperature: " + info.get("todayLowTemperature") + " at " + info.get("timeOfTodayLowTemp"));
			todayHighWindSpeedAverageAllInfo.setText("Today High Wind Speed Average: " + info.get("todayHighWindSpeedAverage") + " at " + info.get("timeOfTodayHighWindSpeedAverage"));
			todayHighWindGustAllInfo.setText("Today High Wind Gust: " + info.get("todayHighWindGust") + " at " + info.get("timeOfTodayHighWindGust"));
			todayHighPressureAllInfo.setText("Today High Pressure: " + info.get("todayHighPressure") + " at " + info.get("timeOfTodayHighPressure"));
			todayLowPressureAllInfo.setText("Today Low Pressure: " + info.get("todayLowPressure") + " at " + info.get("timeOfTodayLowPressure"));
			cumulusVersionsAllInfo.setText("Cumulus Versions: " + info.get("cumulusVersions"));
			cumulusBuildNumberAllInfo.setText("Cumulus Build Number: " + info.get("cumulusBuildNumber"));
			// Keys that start with a digit are ordinary strings and need the exact same spelling
			// in the map.
			tenMinuteHighGustAllInfo.setText("10 Minute High Gust: " + info.get("10MinuteHighGust"));
			heatIndexAllInfo.setText("Heat Index: " + info.get("heatIndex"));
			humidexAllInfo.setText("Humidex: " + info.get("humidex"));
			UVIndexAllInfo.setText("UV Index: " + info.get("UVIndex"));
			evapotranspirationAllInfo.setText("Evapotranspiration: " + info.get("evapotranspiration"));
			solarRadiationAllInfo.setText("Solar Radiation: " + info.get("solarRadiation"));
			tenMinuteAverageWindBearingAllInfo.setText("10 Minute Average Wind Bearing: " + info.get("10MinuteAverageWindBearing"));
			rainfallLastHourAllInfo.setText("Rain Fall Last Hour: " + info.get("rainfallLastHour"));
			numberOfTheCurrentForecastAsPerStringsIniAllInfo.setText("numberOfTheCurrentForecastAsPerStrings.ini: " + info.get("numberOfTheCurrentForecastAsPerStrings.ini"));
			isFayLightAllInfo.setText("Is Fay Light: " + info.get("isFayLight"));
			sensorContactLostAllInfo.setText("Sensor Contact Lost: " + info.get("sensorContactLost"));
			averageWindDirectionAllInfo.setText("Average Wind Direction: " + info.get("averageWindDirection"));
			// Joins the value and its units with a space, e.g. "Cloud Base: 1200 ft".
			cloudBaseAllInfo.setText("Cloud Base: " + info.get("cloudBase") + " " + info.get("cloudBaseUnits"));
			apparentTemperatureAllInfo.setText("Apparent Temperature: " + info.get("apparentTemperature"));
			sunshineHoursSoFarTodayAllInfo.setText("Sunshine Hours So Far Today: " + info.get("sunshineHoursSoFarToday"));
			currentTheoreticalMaxSolarRadiationAllInfo.setText("Current Theoretical MaxSolar Radiation: " + info.get("currentTheoreticalMaxSolarRadiation"));
			isSunnyAllInfo.setText("Is Sunny: " + info.get("isSunny"));
		}
		
		
		/**
		 * Description:
		 *       Checks to see if there is internet or no internet
		 *
		 * @param context
		 * 
		 * @return true is offline
		 */
		public static boolean offline(Context context) {
			// Returns the inverse of ReadFile.checkNetworkState, so true means no connection;
			// being static, it needs no fragment instance.
			if(ReadFile.checkNetworkState(context)) {
				return false;
			}
			return true;
		}

		@Override
		public void onRefresh() {
			// The download starts only after 5000 ms, and the spinner stays up until then.
			handler.postDelayed(new Runnable(){
		        @Override
				public void run() {
		        	downloadAndSetInfo();
		        	System.out.println("FRESH");
		            // Hides the spinner right after the task starts; the list changes later, when
		            // onPostExecute runs.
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
		 * This is the AsyncTask for Downloading the file
		 */
		class AsyncReadFile extends AsyncTask<Void, Void, Void>{
			 
			/**
			 * Runs on the UI thread after doInBackground returns, so views may be changed here; it
			 * reloads info from ReadFile and then rewrites every line.
			 */
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				info = ReadFile.getWeatherInfo();
				SetTextView();
				
			 
			}
			 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			 
			}
			 
			/**
			 * Runs on a worker thread, keeping ReadFile.readFileToMap off the UI thread; it
			 * returns null because the result type is Void.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				ReadFile.readFileToMap();
				return null;
			}
			 
		}

			
}
