/*
 * Keeps the push messaging device token in its own preferences file, separate from the app
 * settings. It is a process-wide singleton that holds the first Context it is given.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    @SuppressLint("StaticFieldLeak")
    private static Context mCtx;
    @SuppressLint("StaticFieldLeak")
    private static SharedPrefManager mInstance;

    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; contexts passed in later
     * calls are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

}
