/*
 * Passes each incoming Firebase message to NotificationUtility, which builds the notification, and
 * stores each newly issued device token through SharedPrefManager.
 */
package dalrovia.singh.sukhmanisahib.services;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dalrovia.singh.sukhmanisahib.utilities.NotificationUtility;
import dalrovia.singh.sukhmanisahib.utilities.SharedPrefManager;

/**
 * Receives push messages and tokens from Firebase Cloud Messaging.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Runs for every message delivered to this service; all display work is left to
        // NotificationUtility.
        NotificationUtility.generateNotification(this, message);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        SharedPrefManager.getInstance(this).saveDeviceToken(token);
    }
}
