/*
 * Asks the user to confirm saving a map marker as the app's location. On confirmation it stores
 * the marker's URL and coordinates in the default shared preferences and relaunches the app.
 * MapsActivity.onInfoWindowClick supplies the "url", "lat" and "lng" arguments, and
 * MapsActivity.setUpMap later reads the saved coordinates back.
 */
package zentaVo.example.torontoweather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.gmail.theocapps.homeweather.R;

public class MapsSaveLocationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The arguments must hold these keys; they are read once here and captured by the Save
        // listener.
        final String markerUrl = getArguments().getString("url");
        final String lat = getArguments().getString("lat");
        final String lng = getArguments().getString("lng");
        builder.setMessage(R.string.maps_save_new)
               .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       System.out.println("The marker url is" + markerUrl);

                       SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                       SharedPreferences.Editor editor = preferences.edit();

                       if (preferences.getString("savedUrlLat", "") == null || preferences.getString("savedUrlLng", "") == null){
                           editor.putString("lastManuallyInputtedUrl", preferences.getString("url", ""));
                           editor.putString("savedUrlLat", "");
                           editor.putString("savedUrlLng", "");
                       }
                       // The current URL is copied to lastManuallyInputtedUrl only while no
                       // coordinates have been saved yet. This keeps the URL in use before the
                       // first marker save from being lost to the overwrite below, and later saves
                       // leave it untouched.
                       if (preferences.getString("savedUrlLat", "").equals("") || preferences.getString("savedUrlLng", "").equals("")){
                           editor.putString("lastManuallyInputtedUrl", preferences.getString("url", ""));
                           editor.putString("savedUrlLat", "");
                           editor.putString("savedUrlLng", "");
                       }

                       editor.putString("url", markerUrl);
                       editor.putString("savedUrlLat", lat);
                       editor.putString("savedUrlLng", lng);
                       // commit writes synchronously, so the new values are stored before the
                       // relaunched activity reads them.
                       editor.commit();

                       // Relaunch the app from its launcher activity
                       Intent i = getActivity().getPackageManager()
                               .getLaunchIntentForPackage(getActivity().getPackageName());
                       // CLEAR_TOP removes activities above an existing instance of the launcher
                       // activity instead of stacking a new one on top of them.
                       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(i);
                   }
               })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {

                   }
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void writeTextFileToSdcard(Object projectName, Object grade, String classCount) {

    }

}
