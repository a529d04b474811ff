/*
 * Checks the push setup done by the application and how CustomNotificationExtender turns a JSON
 * payload into a custom notification. setUp resets the static notification counter and starts a
 * local HttpServer on a free port that serves one PNG for the notification icon. payload builds a
 * five-key JSON and can drop keys, and deliver starts the service once per intent. The posted
 * notification's RemoteViews are then inflated to read its title, text and icon. The tests also
 * cover a payload missing a key, a failed icon download and the wrap of the id counter.
 */
package video.art.official.pipvideomaker.other_class.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.NotificationExtenderBase;
import unnamed.OneSignalConfig;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;

/**
 * Push: the application configures the push service, and a payload posts the custom notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager manager;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The counter is static and outlives a single test, so each test sets its start value
        // here.
        CustomNotificationExtender.notificationId = 1;
        byte[] icon = Files.readAllBytes(new File("stubs/config/icons/app1.png").toPath());
        // Port 0 lets the system pick a free port; iconUrl reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, icon.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(icon);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Intent payload(String iconUrl, String... dropped) throws Exception {
        JSONObject data = new JSONObject()
                .put("play_link", "http://localhost/app")
                .put("app_name", "Photo Frames")
                .put("icon_title", "New app")
                .put("icon", iconUrl)
                .put("message", "Try it now");
        // Each named key is removed, giving a payload that lacks it.
        for (String key : dropped) {
            data.remove(key);
        }
        // The JSON travels as a string in the EXTRA_PAYLOAD extra of an intent aimed at the
        // extender service.
        return new Intent(app, CustomNotificationExtender.class).putExtra(NotificationExtenderBase.EXTRA_PAYLOAD, data.toString());
    }

    private String iconUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    private static void deliver(ServiceController<CustomNotificationExtender> service, Intent... intents) {
        for (int i = 0; i < intents.length; i++) {
            // Intents get start ids 1, 2 and so on in delivery order.
            service.withIntent(intents[i]).startCommand(0, i + 1);
        }
    }

    private View shown(Notification notification) {
        // Inflates the notification's RemoteViews into a throwaway parent so the test can read its
        // views.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void applicationConfiguresPush() {
        // current is filled during application startup, before any test code runs.
        OneSignalConfig.Builder settings = OneSignalConfig.current;
        assertNotNull(settings);
        assertFalse(settings.autoPrompt);
        assertEquals(OneSignalConfig.NotificationType.Notification, settings.notificationType);
        assertTrue(settings.inAppAlerts);
        assertTrue(settings.allowDuplicates);
    }

    @Test
    public void payloadPostsTheCustomNotification() throws Exception {
        deliver(Robolectric.buildService(CustomNotificationExtender.class).create(), payload(iconUrl()));
        // Posting happens asynchronously, so the test polls until one notification exists.
        TestSupport.idleUntil(() -> shadowOf(manager).size() == 1, 20000);
        Notification notification = shadowOf(manager).getNotification(1);
        View view = shown(notification);
        assertEquals("Photo Frames", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Try it now", ((TextView) view.findViewById(R.id.text)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap();
        // The pixel at (24, 24) must match the served PNG, showing the downloaded image was used.
        assertEquals(Color.rgb(244, 67, 54), icon.getPixel(24, 24));
        // Tapping the notification must open play_link in an ACTION_VIEW intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/app", open.getDataString());
        // A channel must exist for the notification's channel id.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The notification was posted as id 1 and the counter has moved on to 2.
        assertEquals(2, CustomNotificationExtender.notificationId);
    }

    @Test
    public void missingKeyPostsNothingAndAFailedIconFallsBackToTheLauncherIcon() throws Exception {
        // Stopping the server first makes every icon download fail.
        server.stop(0);
        // The first payload lacks message and the second is complete; they arrive with start ids 1
        // and 2.
        deliver(Robolectric.buildService(CustomNotificationExtender.class).create(),
                payload(iconUrl(), "message"), payload(iconUrl()));
        TestSupport.idleUntil(() -> shadowOf(manager).size() == 1, 20000);
        // The complete payload got id 1 and there is no id 2, so the payload missing a key posted
        // nothing and used up no id.
        assertNull(shadowOf(manager).getNotification(2));
        View view = shown(shadowOf(manager).getNotification(1));
        Bitmap icon = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap();
        // The centre pixel must match the launcher icon used as the fallback.
        assertEquals(Color.rgb(63, 81, 181), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void idsWrapAfterTwenty() throws Exception {
        // Starting at 20 exercises the wrap on the next post.
        CustomNotificationExtender.notificationId = 20;
        deliver(Robolectric.buildService(CustomNotificationExtender.class).create(), payload(iconUrl()));
        TestSupport.idleUntil(() -> shadowOf(manager).size() == 1, 20000);
        assertNotNull(shadowOf(manager).getNotification(20));
        // After posting id 20 the counter returns to 1 instead of going to 21.
        assertEquals(1, CustomNotificationExtender.notificationId);
    }
}
