/*
 * Downloads weather icon images over HTTP from a configurable base URL and keeps them in a static
 * map keyed by file name. It also holds the last decoded bitmap and the time the full set
 * finished. Each request URL is the base plus an images folder plus the file name, so a base given
 * to setUrl needs a trailing slash. All state is static and shared by every caller.
 */
package zentaVo.example.torontoweather;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GetImages {
    private static Bitmap bmpimg = null;
    private static String datePicsDownloaded;
    private static Map<String, Bitmap> weatherPics = new HashMap<String, Bitmap>();
    private static String urlMain = "http://weather-proxy.example/work/apps/weatherApp/";
    private static String imagesUrl = "images/";

    /**
     * Runs on the calling thread and blocks until the response is read; a failure to connect is
     * only printed, and decoding and storing still follow.
     */
    public static void DownloadImage(String fileName) {
        InputStream in = null;
        try {
            final URL url = new URL(urlMain + imagesUrl + fileName);
            final URLConnection urlConn = url.openConnection();
            final HttpURLConnection httpConn = (HttpURLConnection) urlConn;
            httpConn.connect();
            in = httpConn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bmpimg = BitmapFactory.decodeStream(in);
        weatherPics.put(fileName, bmpimg);
    }

    public static Bitmap getImage() {
        return bmpimg;
    }

    /**
     * The timestamp is written only after every download call has returned; a name requested twice
     * simply replaces its earlier map entry.
     */
    public static void loadAllImagesToMap() {
        DownloadImage("temp.png");
        DownloadImage("press.png");
        DownloadImage("raind.png");
        DownloadImage("hum.png");
        DownloadImage("intemp.png");
        DownloadImage("rain.png");
        DownloadImage("raint.png");
        DownloadImage("solar.png");
        DownloadImage("sunshine.png");
        DownloadImage("uv.png");
        DownloadImage("wind.png");
        DownloadImage("windd.png");
        DownloadImage("solar.png");
        DownloadImage("tempm.png");
        Date date = new Date();
        datePicsDownloaded = date.toString();
    }

    public static Map<String, Bitmap> getMap() {
        return weatherPics;
    }

    public static String getDatePicsDownloaded() {
        return datePicsDownloaded;
    }
   public static void setUrl(String url)
    {
        urlMain = url;
    }
}
