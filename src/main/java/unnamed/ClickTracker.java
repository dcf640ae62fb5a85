/*
 * Lazily created singleton that fires a click report as a bare GET on the global worker pool and
 * logs the HTTP status or the IO failure; the caller never waits for the result or learns it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.xm.ark.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports an ad click: a GET to the ad's click tracking URL on a background thread.
 */
public class ClickTracker {

    private static final String TAG = "ClickTracker";
    private static final int TIMEOUT_MILLIS = 10_000;
    private static volatile ClickTracker instance;

    public static ClickTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ClickTracker.class) {
                if (instance == null) {
                    instance = new ClickTracker();
                }
            }
        }
        return instance;
    }

    public void report(String url) {
        ThreadUtils.runInGlobalWorkThread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                // getResponseCode sends the request and blocks for the status, so this line is
                // what actually reaches the URL, with the 10-second connect and read limits
                // bounding the wait.
                int status = connection.getResponseCode();
                connection.disconnect();
                Log.i(TAG, "click reported " + status + " " + url);
            } catch (IOException e) {
                Log.w(TAG, "click report failed " + url, e);
            }
        });
    }
}
