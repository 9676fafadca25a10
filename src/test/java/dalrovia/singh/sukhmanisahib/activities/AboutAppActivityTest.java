/*
 * Builds the about screen and checks its action bar title, version label and bundled page. It then
 * checks that the up arrow closes the screen.
 */
package dalrovia.singh.sukhmanisahib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalrovia.singh.sukhmanisahib.R;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsTheVersionAndTheBundledPageAndUpCloses() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("About App", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
        assertEquals("Sukhmani Sahib 1.0", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals("file:///android_asset/about_app/about_app.html",
                shadowOf((WebView) activity.findViewById(R.id.wvAboutApp)).getLastLoadedUrl());
        // Simulates a tap on the up arrow through the options-item path; finishing is checked at
        // once, without idling the looper.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
