/*
 * Shows the station's trend graphs and when they were fetched, taken from the bitmaps and date
 * that GetImages holds. onCreateView inflates the layout and, when online, starts AsyncGetImages.
 * That task runs GetImages.loadAllImagesToMap on a background thread, then calls the static
 * SetImageViews on the main thread. A swipe waits five seconds, then downloads again, and
 * onDestroyView drops any swipe still waiting. The view is static, so SetImageViews fills the view
 * that was inflated last.
 */
package zentaVo.example.torontoweather;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.theocapps.homeweather.R;

/**
 * The station's trend graphs, as GetImages downloaded them, and when they were fetched.
 */
public class TrendsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced on each onCreateView. SetImageViews uses it and fails if it is still null.
     */
    public static View simpleFragmentView = null;
    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        simpleFragmentView = inflater.inflate(R.layout.fragment_trends, container, false);
        context = getActivity().getApplicationContext();
        swipeLayout = (SwipeRefreshLayout) simpleFragmentView.findViewById(R.id.swipe_container_trends);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.ColorPrimary));
        downloadAndSetImages();
        return simpleFragmentView;
    }

    /**
     * The toast uses getActivity(), so this must only run while the fragment is attached. That is
     * why onDestroyView removes the waiting refresh.
     */
    private void downloadAndSetImages() {
        if (!NowFragment.offline(context)) {
            new AsyncGetImages().execute();
        } else {
            Toast.makeText(getActivity().getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the graphs under the date line with those in GetImages' map. Failed downloads,
     * which left no bitmap, are skipped.
     */
    public static void SetImageViews() {
        LinearLayout trendsImages = (LinearLayout) simpleFragmentView.findViewById(R.id.trendsImages);
        TextView trendsDownloaded = (TextView) simpleFragmentView.findViewById(R.id.trendsDownloaded);
        trendsDownloaded.setText("Downloaded: " + GetImages.getDatePicsDownloaded());
        // Keeps child 0 and removes the rest, so each run replaces the graphs instead of adding to
        // them. For example, after 13 graphs the count is 14, so 13 are removed. With only child 0
        // left, the count is 0 and nothing is removed.
        trendsImages.removeViews(1, trendsImages.getChildCount() - 1);
        for (Bitmap bitmap : GetImages.getMap().values()) {
            if (bitmap != null) {
                // The view's own context is used, so the image belongs to the current layout.
                ImageView imageView = new ImageView(simpleFragmentView.getContext());
                imageView.setImageBitmap(bitmap);
                trendsImages.addView(imageView);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Five seconds pass before the next download. The spinner is hidden once the download has
        // started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadAndSetImages();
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
    class AsyncGetImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whatever the download's outcome, and shows whatever GetImages then holds.
            SetImageViews();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread, as network access requires.
            GetImages.loadAllImagesToMap();
            return null;
        }
    }
}
