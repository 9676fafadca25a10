package dalrovia.singh.sukhmanisahib.utilities;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/**
 * Robolectric starts this in place of CustomApplication in tests. Each test gets a new application,
 * but static fields outlive it: they are cleared here as a new process would have them.
 */
public class TestCustomApplication extends CustomApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(SharedPreferencesMangerUtility.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mInstance", null);
        Utility.isPlaying = false;
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onCreate();
    }
}
