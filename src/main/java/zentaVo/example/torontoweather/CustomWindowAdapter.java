/*
 * Supplies the body of a Google Maps marker info window: it inflates a layout, shows the marker's
 * title, hides the humidity line and starts a background task that is given this adapter.
 * refreshInfoWindow re-shows the selected marker's window. While it does, a flag makes
 * getInfoContents return the same view instead of inflating a new one and starting another task.
 */
package zentaVo.example.torontoweather;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * True only while refreshInfoWindow is re-showing the window, so the nested getInfoContents
     * call reuses rootView unchanged.
     */
    private boolean mRefreshingInfoWindow;
    private Marker mSelectedMarker;
    View rootView;
    String temp;
    String tempUnits;
    private static Locations location;
    String markerURL;
    LayoutInflater mInflater;

    public CustomWindowAdapter(LayoutInflater inflater) {
        super();
       mInflater = inflater;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, so the map asks getInfoContents for
        // the inner content instead.
        return  null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Getting view from the layout file custom_info_window
        if (!mRefreshingInfoWindow) {
            mSelectedMarker = marker;
            rootView = mInflater.inflate(R.layout.custom_info_window, null);
            markerURL = marker.getSnippet();
            mSelectedMarker = marker;
            TextView title = (TextView) rootView.findViewById(R.id.name);
            title.setText(marker.getTitle());
            TextView textView = (TextView) rootView.findViewById(R.id.humidityWindow);
            textView.setVisibility(View.GONE);
            AsyncTaskMapsCustomeWindow asyncTaskMapsCustomeWindow = new AsyncTaskMapsCustomeWindow(this);
            asyncTaskMapsCustomeWindow.execute();
        }
        return rootView;
    }

    public void refreshInfoWindow() {
        if (mSelectedMarker != null) {
            mRefreshingInfoWindow = true;
            mSelectedMarker.showInfoWindow();
            mRefreshingInfoWindow = false;
        }
    }
}
