/*
 * generateNotification is the entry point. When the message carries data, it first tries to read
 * that data as JSON holding a "message" object. Any exception on that path sends the message to
 * the RemoteMessage path, which reads the notification payload and the data fields directly. Both
 * paths build the same MainActivity intent and hand off to sendPushNotification. On the
 * RemoteMessage path, section 17 stores a notice and posts nothing; on the JSON path, section 17
 * only adds extras to the intent.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import dalrovia.singh.sukhmanisahib.activities.MainActivity;

/**
 * Turns an incoming push message into either a shown notification or a notice saved in the app's
 * settings file for the main screen.
 */
public class NotificationUtility {


    /**
     * Writes to the app's settings file, where the main screen reads the notice; apply() writes to
     * disk asynchronously.
     */
    static void saveNotificationData(Context context, String title, String description) {
        SharedPreferences pref = context.getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constants.KEY_TITLE, title);
        editor.putString(Constants.KEY_DESCRIPTION, description);
        editor.apply();
    }

    /**
     * setFlags replaces every existing flag, so it must come before the two addFlags calls or it
     * would wipe them out.
     */
    public static Intent createIntent(Context context) {

        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return i;
    }

    /**
     * getString and getInt throw JSONException when a field is missing. That propagates to
     * generateNotification and triggers its fallback.
     */
    private static void extractNotificationData(Context context, JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("message");
        String title = data.getString("title");
        String message = data.getString("message");
        // getString never returns null, so this path always goes to showBigNotification.
        String imageUrl = data.getString("image");

        int section = data.getInt("section");

        Intent mainIntent = createIntent(context);

        // Only section 17 puts the title and message on the intent; for other sections the
        // activity is opened with no extras.
        if (section == 17) {
            mainIntent.putExtra(Constants.KEY_TITLE, title);
            mainIntent.putExtra(Constants.KEY_DESCRIPTION, message);
        }
        sendPushNotification(context, mainIntent, title, message, imageUrl);
    }


    public static void generateNotification(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // An empty data map skips the JSON attempt and goes straight to the notification payload.
        if (!data.isEmpty()) {
            try {
                JSONObject json = new JSONObject(data.toString());
                extractNotificationData(context, json);
            } catch (Exception ex) {
                // The catch covers everything inside the try, including posting the notification,
                // so the fallback can run after a partial JSON attempt.
                extractNotificationData(context, remoteMessage);
            }
        } else {
            extractNotificationData(context, remoteMessage);
        }
    }

    /**
     * Reads getNotification(); title, body and image are null if the message has no notification
     * payload or they are missing from it.
     */
    private static void extractNotificationData(Context context, RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String message = notification != null ? notification.getBody() : null;
        Uri imageUri = notification != null ? notification.getImageUrl() : null;

        String imageUrl = null;

        if (imageUri != null) {
            imageUrl = imageUri.toString();
        }

        Map<String, String> data = remoteMessage.getData();

        String description = null;
        String title_data = null;

        // -1 marks a message with no section field, which falls to the posting branch below.
        int section = -1;

        if (data.containsKey(Constants.KEY_SECTION)) {
            String strSection = data.get(Constants.KEY_SECTION);
            // If the key maps to null this throws NullPointerException. parseInt throws
            // NumberFormatException for text such as "abc". Neither is caught here.
            Objects.requireNonNull(strSection);
            section = Integer.parseInt(strSection);
        }

        Intent mainIntent = createIntent(context);

        // For example, data {section "17", title "NEW_VERSION"} saves the notice and shows
        // nothing, while title "hello" with section 17 does nothing at all.
        if (section == 17) {
            if (data.containsKey(Constants.KEY_TITLE)) {
                title_data = data.get(Constants.KEY_TITLE);
                Objects.requireNonNull(title_data);
            }

            if (data.containsKey(Constants.KEY_DESCRIPTION)) {
                description = data.get(Constants.KEY_DESCRIPTION);
                Objects.requireNonNull(description);
            }

            if (title_data != null) {
                if (title_data.equals(Constants.KEY_NEW_VERSION) || title_data.equals(Constants.KEY_NEW_MESSAGE)) {
                    // If the description field is absent, description is null, and putString with
                    // null removes that key from the file.
                    saveNotificationData(context, title_data, description);
                }
            }
        } else {
            // Without a notification payload, title, message and imageUrl are all null here, so
            // the text-only variant is posted with empty text.
            sendPushNotification(context, mainIntent, title, message, imageUrl);
        }
    }

    private static void sendPushNotification(Context context, Intent intent, String title, String message, String imageUrl) {
        MyNotificationManager mNotificationManager = new MyNotificationManager(context);

        // A null URL means the message had no image, so the text-only variant is used.
        if (imageUrl == null) {
            mNotificationManager.showSmallNotification(title, message, intent);
        } else {
            mNotificationManager.showBigNotification(title, message, imageUrl, intent);
        }
    }
}
