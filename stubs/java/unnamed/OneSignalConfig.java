package unnamed;

import android.content.Context;

/**
 * Stand-in for the push service's set-up call. It connects to nothing; init() keeps the settings
 * it was given in {@link #current}.
 */
public class OneSignalConfig {

    public enum NotificationType {None, InAppAlert, Notification}

    /** The settings of the last init(), or null before it. */
    public static Builder current;

    public static Builder configure(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        public final Context context;
        public boolean autoPrompt = true;
        public NotificationType notificationType = NotificationType.Notification;
        public boolean inAppAlerts;
        public boolean allowDuplicates;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAutoPrompt(boolean autoPrompt) {
            this.autoPrompt = autoPrompt;
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Builder setInAppAlerts(boolean inAppAlerts) {
            this.inAppAlerts = inAppAlerts;
            return this;
        }

        public Builder setAllowDuplicates(boolean allowDuplicates) {
            this.allowDuplicates = allowDuplicates;
            return this;
        }

        public void init() {
            current = this;
        }
    }
}
