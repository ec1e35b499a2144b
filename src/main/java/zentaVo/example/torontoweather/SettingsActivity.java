package zentaVo.example.torontoweather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.gmail.theocapps.homeweather.R;

/**
 * Lets the user type the station's URL in FragmentUrlChange, then reloads the app from it.
 */
public class SettingsActivity extends Activity implements FragmentUrlChange.EditNameDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.set_url_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FragmentUrlChange().show(getFragmentManager(), "fragment_url_change");
            }
        });
    }

    /**
     * A typed URL has no map position, so the saved coordinates are emptied. An empty URL makes
     * MainActivity use its default base.
     */
    @Override
    public void onFinishEditDialog(String inputText) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("url", inputText);
        editor.putString("savedUrlLat", "");
        editor.putString("savedUrlLng", "");
        editor.commit();
        Intent i = new Intent(MainActivity.starterIntent);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
