/*
 * Turns a push payload's extra data into a custom-layout notification that opens the payload's
 * link when tapped. processNotification reads five string fields into instance fields and fetches
 * the icon image on the calling thread. It then starts a NotificationTask, which copies those
 * fields when it is constructed. The task builds the RemoteViews, the PendingIntent and a
 * version-specific builder in the background. It posts the result from onPostExecute under a
 * shared static id that rotates through twenty values.
 */
package video.art.official.pipvideomaker.other_class.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import unnamed.NotificationExtenderBase;
import unnamed.NotificationReceivedResult;
import unnamed.OreoNotificationBuilder;

import video.art.official.pipvideomaker.R;

public class CustomNotificationExtender extends NotificationExtenderBase {

    /**
     * Shared by every task and changed only in showNotification, which runs on the main thread
     * through onPostExecute. For example, the twenty-first notification shown reuses id 1 and
     * replaces the first one if that one is still posted.
     */
    public static int notificationId = 1;
    /**
     * These hold the latest push's values only between parsing and task creation. iconTitle
     * becomes the ticker text below Android 8.0, and iconUrl is not copied into the task.
     */
    String playLink, appName, iconTitle, iconUrl, message;

    Bitmap iconBitmap = null;
    /**
     * Kept as a field, but recreated for each notification on Android 8.0 and later.
     */
    private OreoNotificationBuilder oreoBuilder;

    @Override
    protected boolean processNotification(NotificationReceivedResult receivedResult) {
        // additionalData is null for a push without custom data; then nothing is parsed or built
        // and the method goes straight to its return.
        JSONObject data = receivedResult.payload.additionalData;
        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {
            try {
                Log.e("OneSignalExample", "NotificationID data: " + data);
                // getString throws JSONException when a key is absent, so a payload missing any of
                // the five keys skips both the icon fetch and the task, and the catch only prints
                // the trace.
                playLink = data.getString("play_link");
                appName = data.getString("app_name");
                iconTitle = data.getString("icon_title");
                iconUrl = data.getString("icon");
                message = data.getString("message");
                // The icon is fetched on the calling thread before the task starts; a failed fetch,
                // or a push without an icon, leaves iconBitmap null and the launcher icon is used.
                iconBitmap = null;
                if (iconUrl != null && !iconUrl.equals("")) {
                    iconBitmap = downloadBitmap(iconUrl);
                }
                // The task copies the fields when it is made, so they must all be assigned before
                // this call; a later push that changes them does not reach this one.
                new NotificationTask().execute(new String[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true on every path, whether or not a task was started.
        return true;
    }

    /**
     * Returns the decoded image or null. Any exception during connect or read is printed and
     * swallowed, and BitmapFactory.decodeStream also yields null when the bytes are not a
     * decodable image. It runs synchronously, so the caller's thread waits for the whole download.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream input = urlConnection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Raw AsyncTask: doInBackground returns buildNotification's result, which is always null, so
     * onPostExecute hands null to showNotification. The builder and manager fields carry state
     * from the background step to the main-thread step.
     */
    class NotificationTask extends AsyncTask {

        // This push's values, copied from the service's fields when the task is made.
        final String playLink = CustomNotificationExtender.this.playLink;
        final String appName = CustomNotificationExtender.this.appName;
        final String iconTitle = CustomNotificationExtender.this.iconTitle;
        final String message = CustomNotificationExtender.this.message;
        final Bitmap iconBitmap = CustomNotificationExtender.this.iconBitmap;
        /**
         * Only one of compatBuilder and builder is set per run. The choice uses the same SDK check
         * that showNotification repeats, so the builder it posts from is always the one that was
         * assigned.
         */
        NotificationCompat.Builder compatBuilder;
        /**
         * Assigned as the last statement in buildNotification's try block, so it stays null if
         * anything before it throws; showNotification treats that null as "post nothing".
         */
        NotificationManager notificationManager;
        Notification.Builder builder;

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is called with an empty String[], which becomes the varargs array itself, so
            // this cast succeeds and strings is empty.
            return buildNotification((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {

            showNotification((Bitmap) o);
        }

        /**
         * Fills the layout with the fetched icon (or the launcher icon), the app name as title and
         * the message as text. It then wires a tap to an ACTION_VIEW on playLink.
         */
        protected Bitmap buildNotification(String... strings) {
            try {
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
                if (iconBitmap != null) {
                    contentView.setImageViewBitmap(R.id.imagenotileft, iconBitmap);
                } else {
                    contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
                }
                contentView.setTextViewText(R.id.title, appName);
                contentView.setTextViewText(R.id.text, message);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate its input, so whatever string the push sent becomes
                // the intent data.
                intent.setData(Uri.parse(playLink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT: the link is the intent's data, so each link
                // has its own PendingIntent. From Android 12 on, a mutability flag is required.
                PendingIntent pendingIntent = PendingIntent.getActivity(CustomNotificationExtender.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    oreoBuilder = new OreoNotificationBuilder(CustomNotificationExtender.this.getApplicationContext());
                    builder = oreoBuilder.build(contentView, pendingIntent, defaultSoundUri);
                } else {
                    // The vibration pattern {100, 250, 100, 250} is in milliseconds, alternating
                    // off and on: wait 100, vibrate 250, then again.
                    compatBuilder = new NotificationCompat.Builder(CustomNotificationExtender.this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setTicker(iconTitle)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setVibrate(new long[]{100, 250, 100, 250})
                            .setContentIntent(pendingIntent)
                            .setContent(contentView);
                }
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OneSignalExample", " " + e.getMessage());
            }
            return null;
        }

        /**
         * Posts under the current notificationId and then advances it, so two notifications shown
         * in a row get different ids. When buildNotification failed, nothing is posted and the id
         * stays the same.
         */
        protected void showNotification(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.notify(notificationId, builder.build());
                } else {
                    notificationManager.notify(notificationId, compatBuilder.build());
                }
                // Ids cycle through 1..20 so older notifications get replaced
                if (notificationId != 20)
                    notificationId++;
                else
                    notificationId = 1;
            }

        }
    }

}
