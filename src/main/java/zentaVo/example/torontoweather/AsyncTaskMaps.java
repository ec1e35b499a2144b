package zentaVo.example.torontoweather;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the list of weather stations in the background, then hands it to MapsActivity and puts a
 * marker on the map for each station.
 */
public class AsyncTaskMaps extends AsyncTask<Void, Void, List<Locations>> {
    private static final String locationsUrl = "http://weather-proxy.example/work/apps/weatherApp/locations.txt";
    private GoogleMap map;

    public AsyncTaskMaps(GoogleMap map) {
        super();
        this.map = map;
    }

    /**
     * One station a line: latitude,longitude,altitude,altitudeType,name,country,province,city,
     * dateAdded,url. A failed download gives an empty list.
     */
    @Override
    protected List<Locations> doInBackground(Void... params) {
        List<Locations> locations = new ArrayList<Locations>();
        try {
            Scanner s = new Scanner(new URL(locationsUrl).openStream());
            while (s.hasNextLine()) {
                String[] st = s.nextLine().split(",");
                locations.add(new Locations(Double.valueOf(st[0]), Double.valueOf(st[1]), st[2], st[3], st[4], st[5], st[6], st[7], st[8], st[9]));
            }
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return locations;
    }

    /**
     * The marker's snippet carries the station's url, which the info window and the save dialog
     * read.
     */
    @Override
    protected void onPostExecute(List<Locations> locations) {
        super.onPostExecute(locations);
        MapsActivity.loadLocations(locations);
        if (map == null) return;
        for (Locations location : locations) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .title(location.getName())
                    .snippet(location.getUrl()));
        }
    }
}
