/*
 * Feeds Firebase messages built from string pairs into PushMessagingService.onMessageReceived,
 * then checks the notifications posted to the shadowed NotificationManager: their style and the
 * intent they open. It also checks what is kept in SharedPreferencesMangerUtility for the main
 * screen. Data messages carry a JSON string under "message". Notification messages are marked with
 * "gcm.n.e" set to "1" and take their title, body and image from the gcm.n keys. Section 17
 * messages post nothing. A NEW_VERSION or NEW_MESSAGE title and its description are stored for the
 * main screen, while REFRESH_LIST stores nothing.
 */
package dalrovia.singh.sukhmanisahib.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dalrovia.singh.sukhmanisahib.activities.MainActivity;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.SharedPreferencesMangerUtility;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    // Nothing listens there: the image can't be fetched.
    static final String IMAGE = "http://localhost:1/image.png";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly created
     * service.
     */
    final PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();

    /**
     * Delivers a message built from key, value pairs as Firebase would hand it over.
     */
    List<Notification> receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so an odd count would throw at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only this message's, so a second receive
        // in one test sees the first one too.
        return shadowOf(manager).getAllNotifications();
    }

    static String style(Notification notification) {
        // The template extra holds the style's class name, which the tests compare against.
        return notification.extras.getString(Notification.EXTRA_TEMPLATE);
    }

    @Test
    public void aNewTokenIsStored() {
        service.onNewToken("token-1");
        // The token is read back from the "FCMSharedPref" file under the "tagtoken" key.
        assertEquals("token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE).getString("tagtoken", null));
    }

    @Test
    public void aDataMessagePostsAPictureNotificationThatOpensTheMainScreenWithItsNotice() {
        // Here section 17 sits inside the JSON, not as a top-level key, and a notification is
        // still posted.
        Notification notification = receive("message", "{\"title\":\"Gurpurab\",\"message\":\"Path at 6 pm\","
                + "\"image\":\"" + IMAGE + "\",\"section\":17}").get(0);
        assertEquals("Gurpurab", notification.extras.getString(Notification.EXTRA_TITLE));
        // The picture style is used even though the image can't be fetched.
        assertEquals(Notification.BigPictureStyle.class.getName(), style(notification));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Path at 6 pm", opened.getStringExtra(Constants.KEY_DESCRIPTION));
    }

    @Test
    public void aNotificationMessageIsTextOnlyWithoutAnImageAndAPictureWithOne() {
        List<Notification> posted = receive("gcm.n.e", "1", "gcm.n.title", "Gurpurab", "gcm.n.body", "Path at 6 pm");
        assertEquals(Notification.BigTextStyle.class.getName(), style(posted.get(0)));
        // A text-only notification opens the main screen without a title extra.
        assertNull(shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra(Constants.KEY_TITLE));

        posted = receive("gcm.n.e", "1", "gcm.n.title", "Gurpurab", "gcm.n.body", "Path", "gcm.n.image", IMAGE);
        // Two counts the earlier text notification plus the new picture one.
        assertEquals(2, posted.size());
        // anyMatch is used because the test does not rely on the order of the posted list.
        assertTrue(posted.stream().anyMatch(n -> Notification.BigPictureStyle.class.getName().equals(style(n))));
    }

    @Test
    public void aSection17NotificationMessageIsKeptForTheMainScreenOnlyForANewVersionOrMessage() {
        SharedPreferencesMangerUtility preferences = SharedPreferencesMangerUtility.getInstance(service);
        // Even with a notification title present, a section 17 message posts nothing.
        assertTrue(receive("gcm.n.e", "1", "gcm.n.title", "Gurpurab", "section", "17",
                "title", "REFRESH_LIST", "description", "Reload").isEmpty());
        // A REFRESH_LIST message leaves nothing stored for the main screen.
        assertNull(preferences.getString(Constants.KEY_TITLE));

        assertTrue(receive("gcm.n.e", "1", "gcm.n.title", "Gurpurab", "section", "17",
                "title", "NEW_VERSION", "description", "Version 2 is out").isEmpty());
        assertEquals("NEW_VERSION", preferences.getString(Constants.KEY_TITLE));
        assertEquals("Version 2 is out", preferences.getString(Constants.KEY_DESCRIPTION));
    }

    @Test
    public void aSection17DataOnlyMessageIsKeptForTheMainScreen() {
        // Without any gcm.n keys, section 17 still posts nothing and its description is kept.
        assertTrue(receive("section", "17", "title", "NEW_MESSAGE", "description", "Path at 6 pm").isEmpty());
        assertEquals("Path at 6 pm", SharedPreferencesMangerUtility.getInstance(service).getString(Constants.KEY_DESCRIPTION));
    }
}
