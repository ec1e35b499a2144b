/*
 * Boots the app's main activity under Robolectric with native graphics and waits until the
 * activity shows a last-updated time. It then prints every visible text and draws the window into
 * a PNG file. StationServer.start must run before the activity is built, so the activity's HTTP
 * requests reach the local server. waitFor drives the main looper so posted results reach the
 * views. print walks the view tree depth-first.
 */
package zentaVo.example.torontoweather;

import static zentaVo.example.torontoweather.StationServer.text;
import static zentaVo.example.torontoweather.StationServer.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see the README): launches MainActivity under Robolectric, its host here,
 * against the weather-server stand-in, prints the text on the screen and saves it as
 * target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StationServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The data loads in the background, so the screen is read only after lastUpdatedNow inside
        // content_frame has text; waitFor fails the run after 15 seconds.
        waitFor(() -> text(activity.findViewById(R.id.content_frame), R.id.lastUpdatedNow).length() > 0);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size, which must be non-zero or createBitmap
        // throws; ARGB_8888 keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; the target folder
            // must already exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // A hidden view, or one with no on-screen area, is skipped together with all its children,
        // so only what the screenshot shows is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
