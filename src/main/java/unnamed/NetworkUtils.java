package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

/**
 * Network state of the device and the app's server settings.
 */
public class NetworkUtils {

    /** Setting that points the app at its server, e.g. {@code -Dstepaward.server.host=http://127.0.0.1:8080}. */
    public static final String SERVER_HOST_PROPERTY = "stepaward.server.host";
    /** Setting that turns on restricted mode, in which optional modules are not set up. */
    public static final String RESTRICTED_MODE_PROPERTY = "stepaward.restricted.mode";

    public static boolean isRestrictedMode() {
        // True only when the property equals "true", ignoring case; unset gives false.
        return Boolean.getBoolean(RESTRICTED_MODE_PROPERTY);
    }

    public static String getServerHost() {
        // Read on every call, so a changed system property takes effect on the next request.
        return System.getProperty(SERVER_HOST_PROPERTY, "http://127.0.0.1:8080");
    }

    public static boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(int type) {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network is checked; with Wi-Fi and mobile both up, only the one Android
        // reports as active counts.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
