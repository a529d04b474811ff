/*
 * Each loadAds call starts one background thread. On that thread fetch reads the body, the body is
 * cached, app_data sets the AdHelper fields and the ad prefs, parseAppList builds the items, and
 * the result is posted to the main looper. The first exception stops the remaining steps, keeps
 * the writes already made and delivers null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.u.securekeys.SecureEnvironment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import video.art.official.pipvideomaker.R;

/**
 * Fetches the config JSON from the URL in the string resource config_url, caches it as the
 * "splash_json" pref, sets AdHelper from its app_data and hands its app_list back on the main
 * thread. A failed request hands back null.
 */
public class AppListLoader {

    public interface Listener {
        /**
         * items is null after any failure and a list otherwise; moreApp comes back exactly as it
         * was passed to loadAds.
         */
        void onAppsLoaded(ArrayList<AppItem> items, boolean moreApp);
    }

    /**
     * Each name goes through SecureEnvironment twice: once for the pref key and once for the
     * app_data field whose value is copied.
     */
    private static final String[] AD_KEYS = {"fb_banner", "fb_inter", "fb_native", "admob_inter", "admob_native", "admob_banner", "admob_video"};

    /**
     * The listener is the screen that asks, so it is also the context the config is read with.
     */
    public void loadAds(final Listener listener, final boolean moreApp) {
        // The listener must be a Context, or this cast throws on the caller's thread before any
        // thread starts.
        final Context context = ((Context) listener).getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> items = null;
                try {
                    String body = fetch(context.getString(R.string.config_url));
                    // Saved before parsing, so even a body that fails to parse replaces the cached
                    // config.
                    AdHelper.savePref(context, "splash_json", body);
                    JSONObject json = new JSONObject(body);
                    JSONObject appData = json.getJSONObject("app_data");
                    AdHelper.privacyUrl = appData.getString(SecureEnvironment.getString("privacy"));
                    AdHelper.accountUrl = appData.getString(SecureEnvironment.getString("account"));
                    // Only the exact string "1" approves; any other value, such as "true", leaves
                    // approved false.
                    AdHelper.approved = "1".equals(appData.getString(SecureEnvironment.getString("approve")));
                    for (String key : AD_KEYS) {
                        AdHelper.savePref(context, SecureEnvironment.getString(key), appData.getString(SecureEnvironment.getString(key)));
                    }
                    items = parseAppList(json.getJSONArray("app_list"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppItem> result = items;
                // Posted to the main looper so the callback runs on the UI thread and may touch
                // views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAppsLoaded(result, moreApp);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and each read give up after 10 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Throws for an error status such as 404, and loadAds then delivers null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public ArrayList<AppItem> parseAppList(JSONArray array) throws JSONException {
        ArrayList<AppItem> items = new ArrayList<>();
        // An empty array gives an empty list; an entry missing any of the three fields fails the
        // whole list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            AppItem item = new AppItem();
            item.app_name = object.getString("app_name");
            item.icon = object.getString("icon");
            item.play_link = object.getString("play_link");
            items.add(item);
        }
        return items;
    }
}
