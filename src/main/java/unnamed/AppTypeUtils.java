package unnamed;

import android.content.Context;

/**
 * The app's type for the ad core: "1" is the charging type; this app is type "0".
 */
public class AppTypeUtils {

    public static String getAppType(Context context) {
        // Constant; the context is not read.
        return "0";
    }
}
