/*
 * build registers the channel with the given sound on each call, then returns a
 * Notification.Builder tied to that channel; the caller still has to build and post the
 * notification.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import video.art.official.pipvideomaker.R;

/**
 * Builds the custom push notification on its own channel (Android O and later).
 */
@TargetApi(Build.VERSION_CODES.O)
public class OreoNotificationBuilder {
    static final String CHANNEL_ID = "push_channel";
    private final Context context;

    public OreoNotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification.Builder build(RemoteViews contentView, PendingIntent pendingIntent, Uri soundUri) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Apps", NotificationManager.IMPORTANCE_DEFAULT);
        // From Android O on, the sound comes from the channel rather than the builder, so it is
        // set here.
        channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        // Auto-cancel removes the notification once its content is tapped.
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setCustomContentView(contentView)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }
}
