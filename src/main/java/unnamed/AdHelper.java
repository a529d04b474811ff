/*
 * Static config that AppListLoader fills and screens read, with no locking, plus a network check
 * and string prefs kept in the private "ad_prefs" file.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * The config values that the screens share (links, the ads approval, the app lists) and the
 * preferences they are cached in.
 */
public class AdHelper {
    public static String accountUrl;
    public static String privacyUrl;
    public static boolean approved;
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static ArrayList<AppItem> moreApps = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPref(Context context, String key) {
        // A key that was never saved reads as "".
        return context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePref(Context context, String key, String value) {
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
