package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the push service's received notification: only its payload's additional data.
 */
public class NotificationReceivedResult {
    public final Payload payload = new Payload();

    public static class Payload {
        public JSONObject additionalData;
    }
}
