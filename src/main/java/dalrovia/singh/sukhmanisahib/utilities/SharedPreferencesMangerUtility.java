/*
 * Gives typed read, write and remove access to the app's main preferences file through a singleton
 * that keeps the first Context passed to getInstance. Each call looks up the file by name. Writes
 * use apply, and reads fall back to false, -1 or null when a key is missing. CustomApplication
 * stores the night-mode flag through this class.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesMangerUtility {
    @SuppressLint("StaticFieldLeak")
    private static Context mCtx;
    @SuppressLint("StaticFieldLeak")
    private static SharedPreferencesMangerUtility mInstance;

    /**
     * Must stay equal to Constants.SHARED_PREFERENCE, because NotificationUtility writes its
     * notices to the file named there.
     */
    private static final String SHARED_PREFERENCE = "SUKHMANI_SAHIB_SHARED_PREFERENCE";

    private SharedPreferencesMangerUtility(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so only one instance is created; contexts passed in later calls are ignored.
     */
    public static synchronized SharedPreferencesMangerUtility getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesMangerUtility(context);
        }
        return mInstance;
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // With apply, a getter called right afterwards already sees the new value even before the
        // disk write finishes.
        editor.apply();
    }

    public void setInt(String key, int value) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setString(String key, String value) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // A missing key reads as false, so a flag that was never set behaves as off.
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return sharedPreferences.getInt(key, -1);
    }

    public String getString(String key) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Returns null when the key is missing, so callers must handle null.
        return sharedPreferences.getString(key, null);
    }

    public void removeKey(String key) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // After removal, the getters return their defaults for this key.
        editor.remove(key);
        editor.apply();
    }

}
