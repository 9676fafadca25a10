package dalrovia.singh.sukhmanisahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

import dalrovia.singh.sukhmanisahib.services.PushMessagingService;
import dalrovia.singh.sukhmanisahib.utilities.Constants;

/**
 * Does the push service's part where there is none: builds a RemoteMessage from the JSON given in
 * the push property and hands it to the app's messaging service, then prints the notifications
 * posted. Not a test: run it with
 * mvn -q test -Dtest=SendPush -Dpush='{"data": {...}, "notification": {"title": …, "body": …, "image": …}}'
 */
@RunWith(RobolectricTestRunner.class)
public class SendPush {

    @Test
    public void send() throws JSONException {
        JSONObject push = new JSONObject(System.getProperty("push", "{}"));
        Bundle bundle = new Bundle();
        JSONObject data = push.optJSONObject("data");
        for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, data.getString(key));
        }
        JSONObject notification = push.optJSONObject("notification");
        if (notification != null) {
            // The keys under which Firebase carries a notification payload.
            bundle.putString("gcm.n.e", "1");
            for (String key : new String[]{"title", "body", "image"}) {
                if (notification.has(key)) {
                    bundle.putString("gcm.n." + key, notification.getString(key));
                }
            }
        }
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + posted.extras.getString(Notification.EXTRA_TITLE) + " | "
                    + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + " | "
                    + posted.extras.getString(Notification.EXTRA_TEMPLATE));
        }
        System.out.println("Notice kept for the main screen: " + service.getSharedPreferences(
                Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE).getAll());
    }
}
