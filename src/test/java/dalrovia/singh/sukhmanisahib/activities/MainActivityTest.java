/*
 * Runs MainActivity under Robolectric and checks the list, the menu options, night mode, the saved
 * position, the notice dialog and the player controls. The helpers build and idle the screen,
 * reach a row's child view, choose a menu item through the toolbar menu, and read the preferences
 * singleton the screen writes to. The player test queues the screen's service intents and feeds
 * them to a real PlaybackService one by one.
 */
package dalrovia.singh.sukhmanisahib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Semaphore;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.services.PlaybackService;
import dalrovia.singh.sukhmanisahib.services.PlaybackServiceTest;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.CustomApplication;
import dalrovia.singh.sukhmanisahib.utilities.SharedPreferencesMangerUtility;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs what the screen posted for now, including the first time request; that request only
        // reschedules itself a second ahead, so idling does not loop forever.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static View row(MainActivity activity, int position, int viewId) {
        RecyclerView list = activity.findViewById(R.id.rvBani);
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only positions on
        // screen can be used.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static void choose(MainActivity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        // Idling lets the relayout after notifyDataSetChanged happen, so later row lookups see the
        // rebound views.
        ShadowLooper.idleMainLooper();
    }

    static SharedPreferencesMangerUtility preferences() {
        // Returns the same singleton the activity gets from the application context, so values the
        // screen writes are visible here.
        return SharedPreferencesMangerUtility.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheVersesWithTheHeadingLinesColoured() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvBani);
        assertEquals(12, list.getAdapter().getItemCount());
        TextView heading = (TextView) row(activity, 2, R.id.tv_gurmukhi);
        TextView verse = (TextView) row(activity, 3, R.id.tv_gurmukhi);
        assertEquals("sloku ]", heading.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.astpadi_color), heading.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.textcolor_gurmukhi), verse.getCurrentTextColor());
        // Text size is stored in pixels; dividing by scaledDensity gets back sp, which must equal
        // the default Gurmukhi size of 26 written on first launch.
        assertEquals(26, verse.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void displayOptionsChangeTheRowsAndStayAfterARestart() {
        MainActivity activity = start();
        choose(activity, R.id.menu_larivaar);
        choose(activity, R.id.menu_translation_punjabi);
        choose(activity, R.id.menu_larger_text);
        assertEquals(View.GONE, row(activity, 3, R.id.tv_gurmukhi).getVisibility());
        assertEquals("Awidgureynmh]", ((TextView) row(activity, 3, R.id.tv_larivaar)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 3, R.id.tv_translation_pu_ss).getVisibility());
        // A blank line stays hidden even when its option is on.
        assertEquals(View.GONE, row(activity, 2, R.id.tv_translation_pu_ss).getVisibility());
        assertEquals(View.GONE, row(activity, 3, R.id.tv_transliteration_english).getVisibility());

        MainActivity restarted = start();
        assertTrue(((Toolbar) restarted.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_larivaar).isChecked());
        assertEquals(View.VISIBLE, row(restarted, 3, R.id.tv_larivaar).getVisibility());
        // 28 is the default 26 plus one step of 2, read after a restart, so the size persisted.
        assertEquals(28, preferences().getInt(Constants.KEY_FONT_SIZE_GURMUKHI_OR_LARIWAR));
        // A second choice flips larivaar back off.
        choose(restarted, R.id.menu_larivaar);
        for (int i = 0; i < 20; i++) {
            choose(restarted, R.id.menu_smaller_text);
        }
        assertEquals(View.VISIBLE, row(restarted, 3, R.id.tv_gurmukhi).getVisibility());
        // Twenty steps of 2 would take the Urdu size from 18 below zero, but each step is clamped,
        // so it ends at 8.
        assertEquals(8, preferences().getInt(Constants.KEY_FONT_SIZE_TRANSLITERATION_URDU));
    }

    @Test
    public void nightModeIsStoredAndApplied() {
        MainActivity activity = start();
        // Night mode was off, so one choice turns it on.
        choose(activity, R.id.menu_night_mode);
        assertTrue(CustomApplication.getInstance().isNightModeEnabled());
        assertTrue(preferences().getBoolean(Constants.NIGHT_MODE));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The splash applies the stored mode on the next start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(FirstScreen.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theTappedVerseIsWhereTheListOpensNextTime() {
        MainActivity activity = start();
        row(activity, 5, R.id.root_layout).performClick();
        // With saving off, the tap stores nothing and the stored value stays -1.
        assertEquals(-1, preferences().getInt(Constants.KEY_LAST_SAVED_POSITION_VALUE));
        choose(activity, R.id.menu_save_last_position);
        row(activity, 5, R.id.root_layout).performClick();
        assertEquals(5, preferences().getInt(Constants.KEY_LAST_SAVED_POSITION_VALUE));

        RecyclerView list = start().findViewById(R.id.rvBani);
        // The restarted list scrolls with offset 0, so the saved row is the first one visible.
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainActivity activity = start();
        choose(activity, R.id.menu_about);
        assertEquals(AboutAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNoticeInTheExtrasOfANotificationIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Constants.KEY_TITLE, "NEW_VERSION").putExtra(Constants.KEY_DESCRIPTION, "Version 2 is out");
        // No stored notice is involved; the dialog text must come from the extras.
        start(intent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Runs each intent that the screen sends to the player through the service.
     */
    static void runPlayerIntents(ServiceController<PlaybackService> service) {
        Intent intent;
        // startService calls are recorded, not run, so each queued intent is delivered to the
        // service by hand in the order sent until the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    @Test
    public void theButtonsPlayPauseSeekAndStopTheRecording() throws InterruptedException {
        MainActivity activity = start();
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class).create();
        Button playPause = activity.findViewById(R.id.btnPlayPause);
        TextView time = activity.findViewById(R.id.tvPlayerTime);

        // Nothing plays yet, so this press sends the start command.
        playPause.performClick();
        runPlayerIntents(service);
        // Waits until the service's broadcast has changed the label to Pause.
        PlaybackServiceTest.waitFor(() -> playPause.getText().toString().equals("Pause"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Pause", notification.actions[0].title.toString());
        assertEquals("Stop", notification.actions[1].title.toString());
        Semaphore playbackThread = PlaybackServiceTest.holdPlaybackThread();

        // The playing flag is set now, so this press sends the play/pause toggle.
        playPause.performClick();
        runPlayerIntents(service);
        ShadowLooper.idleMainLooper();
        assertEquals("Play", playPause.getText().toString());

        // The once-a-second request is made at once: the held player can't move on with the clock.
        activity.seekBar.setProgress(50);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        // A pause leaves the playing flag set, so this run still sends a time request.
        activity.timeRequest.run();
        runPlayerIntents(service);
        ShadowLooper.idleMainLooper();
        // The seek to 50 is read back as half of the 4-second track: 2000 ms of 4000 ms.
        assertEquals("00:02 / 00:04", time.getText().toString());

        playbackThread.release();
        // The stop reply reaches the receiver's general branch, which shows Play, and the flag
        // must be cleared.
        activity.findViewById(R.id.btnStop).performClick();
        runPlayerIntents(service);
        ShadowLooper.idleMainLooper();
        assertEquals("Play", playPause.getText().toString());
        assertFalse(Utility.isPlaying);
    }
}
