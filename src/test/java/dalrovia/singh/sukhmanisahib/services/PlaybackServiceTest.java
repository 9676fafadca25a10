/*
 * Drives PlaybackService under Robolectric by sending action intents to onStartCommand and audio
 * focus changes to onAudioFocusChange, then checks the static player, the shared Utility.isPlaying
 * flag and the broadcasts the service sent. Every test starts with the service already playing and
 * ends by releasing the player. broadcasts() clears what it reads, so each check sees only what
 * was sent since the last one. waitFor steps the loopers and the clock, since playback moves only
 * when they are advanced.
 */
package dalrovia.singh.sukhmanisahib.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    PlaybackService service;

    /**
     * Moves the clock in 10 ms steps until the condition holds. ExoPlayer's playback thread takes a
     * step for each; it is let finish that step, and the main looper handles what it posted, before
     * the condition is checked, so a state is seen before the clock moves on.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 steps of 10 ms, so a condition gets about 10 s of simulated time before the
        // test fails.
        for (int i = 0; i < 1000; i++) {
            // The file is read on a loader thread, in real time.
            Thread.sleep(2);
            // The player is null once it has been released, which is the very state some tests
            // wait for.
            if (PlaybackService.player != null) {
                shadowOf(PlaybackService.player.getPlaybackLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Advancing the main looper moves the shared clock, which is what lets playback
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        fail("Still waiting after 1000 steps");
    }

    /**
     * Under Robolectric a track is read through by the time it is ready, and it ends at the
     * playback thread's next step: this holds that thread until the returned permit is released.
     */
    public static Semaphore holdPlaybackThread() {
        // No permits to start with, so the posted acquire blocks the playback thread until the
        // caller releases one.
        Semaphore hold = new Semaphore(0);
        new Handler(PlaybackService.player.getPlaybackLooper()).post(hold::acquireUninterruptibly);
        return hold;
    }

    @Before
    public void startPlaying() throws InterruptedException {
        service = Robolectric.buildService(PlaybackService.class).create().get();
        send(Constants.PLAYER_START);
        // Playback starts asynchronously, so the setup waits for the flag before asserting that
        // the start was announced exactly once.
        waitFor(() -> Utility.isPlaying);
        assertEquals(List.of(Constants.PLAYER_STARTED), broadcasts());
    }

    @After
    public void release() {
        // Releases the player the setup started, so it does not carry into the next test.
        service.releasePlayer(1);
    }

    void send(String action) {
        service.onStartCommand(new Intent(action), 0, 1);
    }

    List<String> broadcasts() {
        // distinct() folds repeats of one action, so a one-item list means only that action was
        // sent, perhaps more than once.
        List<String> actions = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).distinct().collect(Collectors.toList());
        // Clearing here keeps later assertions about one step from seeing earlier broadcasts.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void toggleBroadcastsTheNewState() {
        send(Constants.PLAYER_PLAYPAUSE);
        assertFalse(PlaybackService.player.getPlayWhenReady());
        assertEquals(List.of(Constants.PLAYER_PAUSE), broadcasts());
        send(Constants.PLAYER_PLAYPAUSE);
        assertTrue(PlaybackService.player.getPlayWhenReady());
        assertEquals(List.of(Constants.PLAYER_PLAY), broadcasts());
    }

    @Test
    public void seekGoesToThePercentInWholeSecondsAndTimeIsReported() {
        // Pausing first keeps the position at the seek target while it is read.
        send(Constants.PLAYER_PLAYPAUSE);
        service.onStartCommand(new Intent(Constants.PLAYER_SEEK).putExtra(Constants.PLAYER_SEEK_VALUE, 50), 0, 1);
        // The track lasts 4000 ms, so 50 percent gives 2000 ms.
        assertEquals(2000, PlaybackService.player.getCurrentPosition());
        send(Constants.PLAYER_TIME);
        // The setup cleared the list, so index 0 holds the pause from the toggle and index 1 is
        // expected to be the time reply.
        Intent time = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(Constants.PLAYER_TIME, time.getAction());
        assertEquals(4000, time.getLongExtra(Constants.PLAYER_DURATION, 0));
        assertEquals(2000, time.getLongExtra(Constants.PLAYER_CURRENT_DURATION, 0));
    }

    @Test
    public void stopReleasesThePlayerAndTheService() {
        send(Constants.PLAYER_STOP);
        assertNull(PlaybackService.player);
        assertFalse(Utility.isPlaying);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(Constants.PLAYER_STOP), broadcasts());
    }

    @Test
    public void theTracksEndStopsLikeStop() throws InterruptedException {
        // Kept because the static field goes null on release, and its state is checked afterwards.
        Player player = PlaybackService.player;
        // 75 percent of 4000 ms is 3000 ms, leaving 1000 ms to play out in waitFor's 10 ms steps.
        service.onStartCommand(new Intent(Constants.PLAYER_SEEK).putExtra(Constants.PLAYER_SEEK_VALUE, 75), 0, 1);
        waitFor(() -> PlaybackService.player == null);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertFalse(Utility.isPlaying);
        assertTrue(broadcasts().contains(Constants.PLAYER_STOP));
    }

    @Test
    public void transientFocusLossPausesAndBlocksTheToggleUntilFocusReturns() {
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlaybackService.player.getPlayWhenReady());
        assertEquals(List.of(Constants.PLAYER_PAUSE), broadcasts());
        // While focus is lost for a while, the toggle leaves playback paused.
        send(Constants.PLAYER_PLAYPAUSE);
        assertFalse(PlaybackService.player.getPlayWhenReady());
        // Regaining focus resumes playback and announces it with a play broadcast.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlaybackService.player.getPlayWhenReady());
        assertEquals(List.of(Constants.PLAYER_PLAY), broadcasts());
    }

    @Test
    public void permanentFocusLossStops() {
        // Unlike a transient loss, a permanent one releases the player as a stop does.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNull(PlaybackService.player);
        assertEquals(List.of(Constants.PLAYER_STOP), broadcasts());
    }
}
