/*
 * Sets up the app process: on start it stores itself as the shared instance, loads the saved
 * night-mode flag and registers the channel that every notification from MyNotificationManager is
 * posted to. The night-mode flag lives in a field and in the preferences file, and the setter
 * writes both so they stay in step.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class CustomApplication extends Application {
    /**
     * MyNotificationManager posts to this ID, so the channel must be created here before any
     * notification is shown.
     */
    public static final String CHANNEL_ID = "sukhmaniSahibServiceChannel";
    private boolean isNightModeEnabled = false;
    private static CustomApplication singleton;

    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Sukhmani Sahib App Notifications",
                NotificationManager.IMPORTANCE_HIGH
        );
        // Passing null as the sound makes notifications on this channel silent.
        serviceChannel.setSound(null, null);
        serviceChannel.setVibrationPattern(new long[]{500});

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    /**
     * Returns the instance that onCreate stored; if onCreate has not run yet, it builds one
     * itself.
     */
    public static CustomApplication getInstance() {
        if (singleton == null) {
            singleton = new CustomApplication();
        }
        return singleton;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean isNightModeEnabled() {
        return isNightModeEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so getInstance returns the real application object from here
        // on.
        singleton = this;
        // getBoolean gives false when the key has never been written, so night mode starts off on
        // a fresh install.
        isNightModeEnabled = SharedPreferencesMangerUtility.getInstance(getApplicationContext()).getBoolean(Constants.NIGHT_MODE);
        createNotificationChannel();
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        this.isNightModeEnabled = isNightModeEnabled;
        // Saving the flag as well lets the next onCreate restore it.
        SharedPreferencesMangerUtility.getInstance(getApplicationContext()).setBoolean(Constants.NIGHT_MODE, isNightModeEnabled);
    }

}
