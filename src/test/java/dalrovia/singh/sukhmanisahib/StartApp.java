/*
 * Drives a launch step by step. The launcher intent gives the splash class name, which is loaded
 * by reflection and set up through the whole lifecycle. The main clock is then advanced, and the
 * intent the splash started is used to build the next screen in the same way. The two print
 * overloads walk each window's view tree and write out the visible text.
 */
package dalrovia.singh.sukhmanisahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as the launcher would, lets the splash's 5 seconds pass, follows
 * to the screen that it opens and prints what that screen shows. Not a test: run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then
        // fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        print(splash);
        // Moves the main looper's clock forward, so a task the splash posted with a delay of up to
        // five seconds runs now.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Null if the splash has started nothing by then.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Runs work the new screen posted for right away, such as its first layout.
        ShadowLooper.idleMainLooper();
        print(screen);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // An invisible or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
