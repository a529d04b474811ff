/*
 * Checks how WelcomeActivity and FinishActivity fill their app lists. A local HttpServer serves
 * files from stubs/config on the port named in the config_url string, and a connectivity broadcast
 * makes the activity fetch, cache and show the list. Offline cases seed the "splash_json"
 * preference instead. A refused connection must leave an empty list, and a cached config with a
 * renamed key must leave a hidden one. Each test first calls TestSupport.freshState, and tearDown
 * stops any server the test started.
 */
package video.art.official.pipvideomaker.other_class.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdHelper;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;

/**
 * The config and app list, from the config server stand-in's files served on localhost, and from
 * the cached config when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Root for served request paths and source of the expected config text, resolved against the
     * working directory the tests run in.
     */
    private static final File CONFIG_DIR = new File("stubs/config");
    private Application app;
    private HttpServer server;
    /**
     * Exact text of config.json, compared with what the activity caches and reused as the offline
     * cache.
     */
    private String config;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        app = RuntimeEnvironment.getApplication();
        config = new String(Files.readAllBytes(new File(CONFIG_DIR, "config.json").toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void tearDown() {
        // Null when the test never called startServer, as in the offline and refused-connection
        // cases.
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer() throws Exception {
        int port = Integer.parseInt(app.getString(R.string.config_url).replaceAll(".*:(\\d+)/.*", "$1"));
        // Binds only the loopback address; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under CONFIG_DIR, so a request for /config.json reads
            // stubs/config/config.json.
            File file = new File(CONFIG_DIR, exchange.getRequestURI().getPath());
            byte[] body = Files.readAllBytes(file.toPath());
            // The exact byte length is sent, so the client gets a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private void goOffline() {
        // Clearing the active network makes the app's connectivity check report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private WelcomeActivity launchAndBroadcast() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The connectivity broadcast triggers the list load, and idling the main looper then runs
        // whatever the receiver posted.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int shown(RecyclerView list) {
        // Returns the adapter's item count only while the list is visible with an adapter, else
        // -1, so a hidden list and an empty one give different results.
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    @Test
    public void onlineListComesFromTheServerAndIsCached() throws Exception {
        startServer();
        WelcomeActivity activity = launchAndBroadcast();
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Loading is asynchronous, so this polls with a 20000 limit until both the list and
        // AdHelper.moreApps hold two apps.
        TestSupport.idleUntil(() -> shown(list) == 2 && AdHelper.moreApps.size() == 2, 20000);

        // The raw response must be cached unchanged under splash_json, which is the form the
        // offline tests seed.
        assertEquals(config, AdHelper.getPref(activity, "splash_json"));
        assertEquals("http://localhost:18734/privacy.html", AdHelper.privacyUrl);
        TextView name = list.getChildAt(0).findViewById(R.id.tvAppName);
        assertEquals("Photo Frames", name.getText().toString());
        // Clicking the second row must open that app's link in an ACTION_VIEW intent.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost:18734/apps.html#collage", open.getDataString());
    }

    @Test
    public void refusedConnectionLeavesAnEmptyList() throws Exception {
        // No server is started, so the request to the config port is refused.
        WelcomeActivity activity = launchAndBroadcast();
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Waits only for an adapter to be set, then requires zero rows while the list stays
        // visible.
        TestSupport.idleUntil(() -> list.getAdapter() != null, 20000);
        assertEquals(0, shown(list));
        assertEquals(0, AdHelper.appList.size());
    }

    @Test
    public void offlineListComesFromTheCachedConfig() {
        goOffline();
        // Seeded before launch so the offline path reads this copy; the assertions follow the
        // looper idle directly, with no polling.
        AdHelper.savePref(app, "splash_json", config);
        RecyclerView list = launchAndBroadcast().findViewById(R.id.rvApplist);
        assertEquals(2, shown(list));
        // The account URL also comes from the cached config.
        assertEquals("http://localhost:18734/apps.html", AdHelper.accountUrl);
    }

    @Test
    public void cachedConfigMissingAKeyShowsNothing() {
        goOffline();
        // Renaming the "approve" key leaves the cached config without it, and the list must then
        // be GONE rather than merely empty.
        AdHelper.savePref(app, "splash_json", config.replace("\"approve\"", "\"unknown\""));
        RecyclerView list = launchAndBroadcast().findViewById(R.id.rvApplist);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void splashIsShownThenClosesItself() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Creating WelcomeActivity starts SplashScreenFB as its first started activity.
        Intent splashIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenFB.class.getName(), splashIntent.getComponent().getClassName());

        SplashScreenFB splash = Robolectric.buildActivity(SplashScreenFB.class, splashIntent).setup().get();
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tvSplashName)).getText().toString());
        // Before the clock moves the splash must still be open; idling for exactly SPLASH_MS then
        // lets its delayed close run.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenFB.SPLASH_MS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finishScreenReloadsMoreAppsOnNetworkChange() throws Exception {
        startServer();
        // FinishActivity loads its own more-apps list when the connectivity broadcast arrives.
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class).setup().get();
        finish.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView list = finish.findViewById(R.id.rvMoreApps);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 20000);
        // A non-null icon on the second entry shows that icons are fetched as well as names.
        assertNotNull(AdHelper.moreApps.get(1).icon);
    }
}
