/*
 * At process start, configures the push SDK through a builder chain that ends in init: no
 * automatic prompt, the notification display type, in-app alerts on and duplicates allowed.
 */
package video.art.official.pipvideomaker.other_class.service;

import android.app.Application;

import unnamed.OneSignalConfig;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignalConfig.configure(this)
                .setAutoPrompt(false)
                .setNotificationType(OneSignalConfig.NotificationType.Notification)
                .setInAppAlerts(true)
                .setAllowDuplicates(true)
                .init();

    }
}
