/*
 * Builds and posts the app's notifications, with a picture variant that downloads an image from a
 * URL and a text-only variant with expandable body text. Each show call picks a random ID in 1000
 * to 10999, stores it in NOTIFICATION_ID, and uses it both as the notification ID and as the
 * PendingIntent request code. Both variants post to the CustomApplication channel and use a
 * launcher-icon bitmap from Utility.drawableToBitmap as the large icon. The picture variant
 * downloads the image on the calling thread before it builds the notification.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dalrovia.singh.sukhmanisahib.R;

public class MyNotificationManager {

    private Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Holds the ID of the most recent notification shown through this object; each show call
     * overwrites it, and it is 0 before the first call.
     */
    public int NOTIFICATION_ID;


    //This method will return a Bitmap from an image URL
    private Bitmap getBitmapFromURL(String strURL) {
        // Runs a blocking network download on the caller's thread. A malformed URL or an I/O
        // failure is caught as IOException and yields null, and decodeStream also returns null for
        // data it cannot decode.
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed by try-with-resources before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.d(getClass().getName(), "Error occured", e);
            return null;
        }
    }

    //The method will show a big notification with an image
    //parameters are title for message title, message for message text, url of the big image and an intent that will open
    //when you will tap on the notification
    public void showBigNotification(String title, String message, String url, Intent intent) {
        // Math.random is in [0, 1), so the cast gives 1000 to 10999, for example 0.25 becomes
        // 3500. Random IDs keep a new notification from replacing an earlier one unless two IDs
        // happen to match.
        NOTIFICATION_ID = (int) (1000 + (Math.random() * 10000));
        // NEW_TASK is added to the flags already on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct request code keeps PendingIntents that differ only in their extras from being
        // treated as one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips any markup for the expanded summary, while setContentText below
        // receives the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // When the download fails this gets null, and the notification is still posted.
        bigPictureStyle.bigPicture(getBitmapFromURL(url));
        // setWhen and setSmallIcon are called twice; the later calls win, so the timestamp is the
        // current time, not 0.
        Notification notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.drawable.khanda_white)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setColor(mCtx.getResources().getColor(R.color.colorAccent))
                .setContentInfo("Waheguru")
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setChannelId(CustomApplication.CHANNEL_ID)
                .setSmallIcon(R.drawable.khanda_white)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(Utility.drawableToBitmap(mCtx, R.mipmap.ic_launcher))
                .setContentText(message)
                .build();

        // setAutoCancel already sets this flag; ORing it in again changes nothing.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    //The method will show a small notification
    //parameters are title for message title, message for message text and an intent that will open
    //when you will tap on the notification
    public void showSmallNotification(String title, String message, Intent intent) {
        // Uses the same random ID scheme as the picture variant. Unlike that method, it does not
        // add NEW_TASK itself and relies on the flags already on the intent.
        NOTIFICATION_ID = (int) (1000 + (Math.random() * 10000));

        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // bigText shows the whole message when the notification is expanded, where setContentText
        // shows only the collapsed line.
        bigTextStyle.bigText(message);
        bigTextStyle.setSummaryText("Sukhmani Sahib");
        bigTextStyle.setBigContentTitle(title);

        Notification notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.drawable.khanda_white)
                .setTicker(title)
                .setWhen(0)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setColor(mCtx.getResources().getColor(R.color.colorAccent))
                .setContentInfo("Waheguru")
                .setSmallIcon(R.drawable.khanda_white)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(Utility.drawableToBitmap(mCtx, R.mipmap.ic_launcher))
                .setContentText(message)
                .setChannelId(CustomApplication.CHANNEL_ID)
                .setStyle(bigTextStyle)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random ID means posting here adds a new entry rather than updating an earlier one.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
