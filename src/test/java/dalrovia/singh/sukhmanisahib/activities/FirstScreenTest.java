/*
 * Tests the splash timing, and checks that a push notice given to the splash reaches the main
 * screen's dialog. The helper drives the splash through the clock and returns the intent it
 * starts.
 */
package dalrovia.singh.sukhmanisahib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import dalrovia.singh.sukhmanisahib.utilities.Constants;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    static Intent splashThenNext(Intent intent) {
        FirstScreen splash = Robolectric.buildActivity(FirstScreen.class, intent).setup().get();
        // 4900 ms and then another 100 ms bracket the five-second delay: nothing may have started
        // before the mark, and by the mark the splash must have started the next screen and be
        // finishing.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theSplashOpensTheMainScreenAfterFiveSeconds() {
        Intent next = splashThenNext(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSection17NoticeInTheExtrasIsShownOnTheMainScreen() {
        Intent next = splashThenNext(new Intent(RuntimeEnvironment.getApplication(), FirstScreen.class)
                .putExtra("section", "17").putExtra("title", "NEW_MESSAGE").putExtra("description", "Path at 6 pm"));
        MainActivityTest.start(next);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Path at 6 pm", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the dialog is shown, the stored title must be gone so the next start doesn't show
        // the notice again.
        assertNull(MainActivityTest.preferences().getString(Constants.KEY_TITLE));
    }
}
