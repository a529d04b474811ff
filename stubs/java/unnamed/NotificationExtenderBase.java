package unnamed;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push service's notification extender. A push arrives as an intent whose extra
 * "payload" is the JSON of the additional data; it becomes a NotificationReceivedResult and goes
 * to processNotification.
 */
public abstract class NotificationExtenderBase extends IntentService {
    public static final String EXTRA_PAYLOAD = "payload";

    public NotificationExtenderBase() {
        super("NotificationExtender");
    }

    protected abstract boolean processNotification(NotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
        if (json == null) {
            return;
        }
        NotificationReceivedResult result = new NotificationReceivedResult();
        try {
            result.payload.additionalData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        processNotification(result);
    }
}
