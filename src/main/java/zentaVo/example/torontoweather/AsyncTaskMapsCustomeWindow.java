package zentaVo.example.torontoweather;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

/**
 *Class to handle getting Data off the internet for setting the Custom window
 *information that shows up on the map.
 */
public class AsyncTaskMapsCustomeWindow extends AsyncTask<Void, Void, Void> {
	/**
	 * These fields are filled in doInBackground and read in onPostExecute. A field left null means
	 * the download or parse never reached it.
	 */
	CustomWindowAdapter windowAdapter; 
	String currentWindDirectionCompassPoint;
	String time;
	String currentForecast;
	String humidity;
	String windSpeed;
	String windUnits;
	String rainfallLastHour;
	String lastUpdateDate;
	String lastUpdateTime;
	
	public AsyncTaskMapsCustomeWindow(CustomWindowAdapter customWindowAdapter){
		super();
		windowAdapter = customWindowAdapter;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// time stays null when nothing was downloaded: the window then keeps only the station's
		// name, not "null" or another station's temperature.
		if (time != null) {
		TextView temperatureWindow =((TextView)windowAdapter.rootView.findViewById(R.id.temperatureWindow));
		temperatureWindow.setText("Temperature: " + windowAdapter.temp + "\u00B0" + windowAdapter.tempUnits);
		System.out.println("Actually got here");
		setupAll();
		}
		windowAdapter.refreshInfoWindow();
	}
	

	/**
	 * Because we set the textViews with the actual values 
	 * as they are invisible first we make them visible here.
	 * We set both the picture and values here
	 */
	private void setupAll() {
		setupPicture();
		setupValues();	
	}
	
	/**
	 * We set the Humidity, Wind, Last updated Date, Last Updated Time fields
	 */
	private void setupValues() {
		//set Humidity
		TextView humidityWindow =((TextView)windowAdapter.rootView.findViewById(R.id.humidityWindow));
		humidityWindow.setText("Humidity: " + humidity + "%");
		humidityWindow.setVisibility(View.VISIBLE);
		//set wind
		TextView windWindow =((TextView)windowAdapter.rootView.findViewById(R.id.windWindow));
		windWindow.setText("Wind: " + windSpeed + " " + windUnits + " " + currentWindDirectionCompassPoint);
		windWindow.setVisibility(View.VISIBLE);
		//set last updated time
		TextView lastUpdatedDateAndTime = ((TextView)windowAdapter.rootView.findViewById(R.id.lastUpdatedDateAndTime));
		lastUpdatedDateAndTime.setText(lastUpdateDate + " - " + lastUpdateTime);
		lastUpdatedDateAndTime.setVisibility(View.VISIBLE);
		//make updatedinfoWindow visible
		TextView updatedinfoWindow = ((TextView)windowAdapter.rootView.findViewById(R.id.updatedinfoWindow));
		updatedinfoWindow.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * This handles the logic for finding out what picture to set
	 */
	
	private void setupPicture() {
		ImageView picTemp = ((ImageView)windowAdapter.rootView.findViewById(R.id.mainPic));	
		if(time != null){ //time stays null when nothing was downloaded
		// The hour is the first two characters of time, e.g. "21:05:00" gives 21, which counts as
		// night. Hours 0 to 5 and 21 to 23 are night. time must start with a two-digit hour, or
		// the parse throws.
		if((Integer.parseInt(time.substring(0,2)) < 6) || (Integer.parseInt(time.substring(0,2))) > 20){
			if((currentForecast.equals("0")) || (currentForecast.equals("1")) || (currentForecast.equals("2")) || (currentForecast.equals("3")) || 
					(currentForecast.equals("4")) || (currentForecast.equals("5")) || (currentForecast.equals("6")) || (currentForecast.equals("7")) || (currentForecast.equals("8"))){
				picTemp.setImageResource(R.drawable.moon);
			}
			if((currentForecast.equals("9")) || (currentForecast.equals("10")) || (currentForecast.equals("11")) || (currentForecast.equals("12")) || (currentForecast.equals("13"))){
				picTemp.setImageResource(R.drawable.moon_cloudy);
			}
	}
	
	
	// Forecast codes are compared as strings, so a padded value such as "09" matches no branch.
	if((currentForecast.equals("14")) || (currentForecast.equals("15")) || (currentForecast.equals("16")) || (currentForecast.equals("17")) || 
			(currentForecast.equals("18")) || (currentForecast.equals("19")) || (currentForecast.equals("20")) || (currentForecast.equals("21")) || (currentForecast.equals("22")) || (currentForecast.equals("23")) || (currentForecast.equals("24"))){
	
		
		
		picTemp.setImageResource(R.drawable.cloudy);
		
		
		// Any value other than exactly "0.0" counts as rain, including "0" or "0.00".
		if(!rainfallLastHour.equals("0.0")){
			picTemp.setImageResource(R.drawable.cloudy_raining);
			}
	
	}
	
	if((currentForecast.equals("25")) || (currentForecast.equals("26"))){
		picTemp.setImageResource(R.drawable.stormy);
	}
	if((Integer.parseInt(time.substring(0,2)) >= 6) && (Integer.parseInt(time.substring(0,2)) <= 20) &&
			((currentForecast.equals("9")) || (currentForecast.equals("10")) || (currentForecast.equals("11")) || (currentForecast.equals("12")) || (currentForecast.equals("13")))){
		picTemp.setImageResource(R.drawable.sunny_cloudy);
	}
	
	// Anything not matched above, such as daytime codes 0 to 8, shows sunny, but only if the view
	// has no image yet.
	if(picTemp.getDrawable() == null){
		picTemp.setImageResource(R.drawable.sunny);
	}
		}
	}
	
	
	 @Override
	 protected Void doInBackground(Void... params) {
		 	downloadAndSave();
			return null;
	}
		
	/**
	 * This handles getting the values and splitting them. 
	 */
	private void downloadAndSave(){
		//split everything by spaces into a list then pick out the items.
		//Downloads just the realtime.txt file and assigns the values after splitting them. 
		URL url = null;
		try {
			// The file name is appended directly, so markerURL must already end with a path
			// separator.
			url = new URL(windowAdapter.markerURL +"realtime.txt");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Scanner s = null;
		// url stays null when markerURL is no valid URL prefix, e.g. one without "http://".
		if (url != null) {
		try {
			s = new Scanner(url.openStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		}

		// s is null when the stream could not be opened. An empty file also leaves every field
		// null.
		if (s != null){
		if (!s.hasNextLine()) {
			s.close();
		}
		else {
			// Fields are positional in one space-separated line. At least 49 tokens are needed,
			// since the highest index is 48, and a double space shifts every later index by one.
			String[] st = s.nextLine().split(" ");
			System.out.println("URL" +url.toString());
			System.out.println("The first item"+  st[0]);
			windowAdapter.temp = st[2];
			windowAdapter.tempUnits = st[14];
			currentForecast = st[48];
			// time and lastUpdateTime both come from token 1.
			time = st[1];
			rainfallLastHour = st[47];
			humidity = st[3];
			windSpeed = st[6];
			windUnits = st[13];
			currentWindDirectionCompassPoint = st[11];
			lastUpdateDate = st[0];
			lastUpdateTime = st[1];
			s.close();
		}
		}
	}
}
