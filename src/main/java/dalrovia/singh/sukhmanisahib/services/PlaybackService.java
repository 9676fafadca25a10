/*
 * Runs a started Android service that plays one bundled raw audio resource through ExoPlayer,
 * driven by action intents (start, play/pause, stop, time query, seek) that reach onStartCommand,
 * including from its own notification buttons. The player lives in a static field; startPlayer
 * builds it only after audio focus is granted, and releasePlayer tears it down, its mode argument
 * deciding whether the service also leaves the foreground, stops itself and broadcasts a stop or
 * error. State changes go back to the app as package-restricted broadcasts, and Utility.isPlaying
 * is set true when the player becomes ready and false on stop or error. Audio focus callbacks
 * pause, resume or release playback, using pausedByFocusLoss and resumeOnFocusGain to remember a
 * transient pause.
 */
package dalrovia.singh.sukhmanisahib.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.activities.MainActivity;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.CustomApplication;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

public class PlaybackService extends Service implements AudioManager.OnAudioFocusChangeListener {

    AudioManager audioManager;
    /**
     * Replaced with a fresh builder on every buildNotification call.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so any later instance of the service in the same process sees the same player; null
     * means nothing is loaded, and every action checks it.
     */
    static ExoPlayer player;

    MediaSessionCompat mediaSession;

    /**
     * Set true only by a transient focus loss; while true, play/pause commands do nothing until
     * focus returns, a stop arrives or the track ends.
     */
    boolean pausedByFocusLoss = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; clients control it only through start
        // intents.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaSession = new MediaSessionCompat(getBaseContext(), "Sukhmani Sahib");
}

    @Override
    public void onDestroy() {
        // Only the session is released here; the static player is freed by releasePlayer, not on
        // destroy.
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY can make the system restart the service with a null intent, which this
        // guard skips.
        if (intent != null) {

            // getAction() is dereferenced directly, so every start intent must carry an action.
            if (intent.getAction().equals(Constants.PLAYER_START)) {

                if (player != null) {
                    // Mode 2 frees only the player and audio focus, leaving the service running
                    // and in the foreground for the new player.
                    releasePlayer(2);
                }
                // Focus is requested again inside startPlayer; if it is denied, no player is
                // created and nothing is broadcast.
                startPlayer(true);

            }

            if (intent.getAction().equals(Constants.PLAYER_PLAYPAUSE)) {
                // During a transient focus loss the toggle is ignored; playback then resumes only
                // through onAudioFocusChange.
                if (!pausedByFocusLoss) {
                    if (player != null) {
                        // The old value is read before toggling: if it was playing, a pause
                        // broadcast follows, otherwise a play broadcast.
                        boolean playWhenReady = player.getPlayWhenReady();
                        player.setPlayWhenReady(!playWhenReady);
                        if (playWhenReady) {
                            sendBroadcast(new Intent(Constants.PLAYER_PAUSE).setPackage("dalrovia.singh.sukhmanisahib"));
                        } else {
                            sendBroadcast(new Intent(Constants.PLAYER_PLAY).setPackage("dalrovia.singh.sukhmanisahib"));
                        }
                        // Re-posting under id 33 replaces the notification, and since
                        // buildNotification reads the toggled state, the button swaps between
                        // Pause and Play.
                        startForeground(33, buildNotification());
                    }
                    pausedByFocusLoss = false;
                }
            } else if (intent.getAction().equals(Constants.PLAYER_STOP)) {

                if (player != null) {
                    // Mode 1 also ends the foreground state, stops the service and broadcasts
                    // PLAYER_STOP; with no player none of that happens here.
                    releasePlayer(1);
                }
                pausedByFocusLoss = false;

            } else if (intent.getAction().equals(Constants.PLAYER_TIME)) {
                if (player != null) {

                    // Both values are in milliseconds and are returned in one broadcast under the
                    // PLAYER_TIME action.
                    long duration = player.getDuration();
                    long currentDuration = player.getCurrentPosition();
                    Intent durationIntent = new Intent(Constants.PLAYER_TIME);
                    durationIntent.setPackage("dalrovia.singh.sukhmanisahib");
                    durationIntent.putExtra(Constants.PLAYER_DURATION, duration);
                    durationIntent.putExtra(Constants.PLAYER_CURRENT_DURATION, currentDuration);
                    sendBroadcast(durationIntent);
                }
            } else if (intent.getAction().equals(Constants.PLAYER_SEEK)) {
                if (player != null) {
                    // The seek value is a percentage of the track (0 to 100), defaulting to 0, the
                    // start, when the extra is missing.
                    int seekTo = intent.getIntExtra(Constants.PLAYER_SEEK_VALUE, 0);

                    int millis = (int) player.getDuration();
                    int currentPosition = progressToTimer(seekTo, millis);
                    player.seekTo(currentPosition);
                }
            }

        }
        return START_STICKY;
    }

    void startPlayer(boolean playWhenReady) {
        // Without granted focus the method returns silently and leaves player null.
        if (reqAudioFocus()) {

            player = new ExoPlayer
                    .Builder(PlaybackService.this.getBaseContext()).build();


            // The bundled raw resource is addressed by its numeric id under the app's package, so
            // nothing is fetched from the network.
            Uri uri = Uri.parse("android.resource://dalrovia.singh.sukhmanisahib/"
                    + R.raw.sukhmani);


            MediaItem mediaItem = MediaItem.fromUri(uri);

            player.setMediaItem(mediaItem);
            // prepare() loads asynchronously; audio starts once the player reaches READY if
            // playWhenReady is true.
            player.prepare();
            player.setPlayWhenReady(playWhenReady);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(@Player.State int playbackState) {
                    // READY can be reached more than once, for example after buffering, so the
                    // foreground notification and PLAYER_STARTED broadcast can repeat.
                    if (playbackState == Player.STATE_READY) {
                        // Every startForeground call uses id 33, so each one replaces the same
                        // notification instead of adding another.
                        startForeground(33, buildNotification());
                        Utility.isPlaying = true;
                        Intent playIntent = new Intent(Constants.PLAYER_STARTED);
                        playIntent.setPackage("dalrovia.singh.sukhmanisahib");

                        sendBroadcast(playIntent);
                    } else if (playbackState == Player.STATE_ENDED) {
                        if (player != null) {
                            // The end of the track takes the same mode 1 path as a user stop.
                            releasePlayer(1);
                        }
                        pausedByFocusLoss = false;
                    }
                }


                @Override
                public void onPlayerError(PlaybackException error) {
                    // Mode 3 sends player_error and stops the foreground state and the service.
                    releasePlayer(3);
                }
            });
        }

    }

    // Creates a notification for the service
    Notification buildNotification() {


        // Play and pause intents are identical PLAYER_PLAYPAUSE requests; the service chooses play
        // or pause from the player's current state.
        Intent stopIntent = new Intent(this, PlaybackService.class);
        stopIntent.setAction(Constants.PLAYER_STOP);

        Intent playIntent = new Intent(this, PlaybackService.class);
        playIntent.setAction(Constants.PLAYER_PLAYPAUSE);

        Intent pauseIntent = new Intent(this, PlaybackService.class);
        pauseIntent.setAction(Constants.PLAYER_PLAYPAUSE);

        // All three use request code 0; the two play/pause intents compare equal and resolve to
        // one PendingIntent, while stop differs by action.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);

        // The PendingIntent to launch our activity if the user selects
        // this notification
        Intent contentActivityIntent = new Intent(null,Uri.parse("hello : "+ Math.random()), this,
                MainActivity.class);
        // The data URI built from Math.random() makes each intent distinct, so getActivity yields
        // a new PendingIntent; SINGLE_TOP reuses a MainActivity already on top.
        contentActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, contentActivityIntent, PendingIntent.FLAG_IMMUTABLE);

        // Compact view shows action 0 (Play or Pause) and action 1 (Stop), matching the order of
        // the addAction calls below; swiping the notification away sends stop.
        notificationBuilder = new NotificationCompat.Builder(this, CustomApplication.CHANNEL_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.khanda_white)
                .setContentTitle("Sukhmani Sahib")
                .setContentIntent(contentIntent)
                .setDeleteIntent(stopPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setWhen(System.currentTimeMillis())
                .setSubText("ੴ")
                .setContentText("Sri Guru Granth Sahib Ji (Ang-262)")
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopPendingIntent)
                        .setShowActionsInCompactView(0, 1)
                );

        // The button shows Pause when the player is set to play, and Play otherwise, including
        // when no player exists.
        if (player != null && player.getPlayWhenReady()) {
            notificationBuilder.addAction(R.drawable.ic_pause_24, "Pause", pausePendingIntent);

        } else {
            notificationBuilder.addAction(R.drawable.ic_play_arrow_24, "Play", playPendingIntent);
        }

        notificationBuilder.addAction(R.drawable.ic_stop_24, "Stop", stopPendingIntent);

        return notificationBuilder.build();

    }


    // from: 1 = stop, 2 = restart, 3 = error
    public void releasePlayer(int from) {

        // A null player is tolerated, so the focus-loss path can call this with no player loaded.
        if (player != null) {

            player.stop();
            player.release();
            player = null;
        }
        // Mode 2 matches neither branch, so only the player and audio focus are released.
        if (from == 1) {

            // stopForeground(true) also removes the notification.
            stopForeground(true);
            stopSelf();

            markNotPlaying();
            Intent broadCastIntent = new Intent(Constants.PLAYER_STOP);
            broadCastIntent.setPackage("dalrovia.singh.sukhmanisahib");

            sendBroadcast(broadCastIntent);
        } else if (from == 3) {

            // Mode 3 broadcasts before stopping, whereas mode 1 stops first; both end with
            // Utility.isPlaying false.
            Intent broadCastIntent = new Intent(Constants.PLAYER_ERROR);
            broadCastIntent.setPackage("dalrovia.singh.sukhmanisahib");
            sendBroadcast(broadCastIntent);
            stopForeground(true);
            stopSelf();
            markNotPlaying();
        }

        // Focus is abandoned in every mode, including restart, where startPlayer requests it again
        // straight afterwards.
        audioManager.abandonAudioFocus(this);
    }

    void markNotPlaying() {
        Utility.isPlaying = false;
    }

    /**
     * Remembers whether the player was set to play when focus was lost transiently or for ducking;
     * it starts false, so a gain with no earlier loss pauses playback.
     */
    boolean resumeOnFocusGain;

    private boolean reqAudioFocus() {
        // Requests long-term focus on the music stream; any result other than
        // AUDIOFOCUS_REQUEST_GRANTED yields false.
        return (audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Duration is cut to whole seconds before scaling: progress 50 with 125700 ms gives 125 s, 0.5
     * * 125 = 62.5 truncated to 62, returning 62000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Regaining focus clears the transient flag, restores the remembered play state,
            // refreshes the notification and tells the UI whether it is playing.
            case AudioManager.AUDIOFOCUS_GAIN:
                pausedByFocusLoss = false;
                if (player != null) {
                    player.setPlayWhenReady(resumeOnFocusGain);
                    startForeground(33, buildNotification());
                    if (resumeOnFocusGain) {
                        Intent playIntent = new Intent(Constants.PLAYER_PLAY);
                        playIntent.setPackage("dalrovia.singh.sukhmanisahib");
                        sendBroadcast(playIntent);
                    } else {
                        Intent pauseIntent = new Intent(Constants.PLAYER_PAUSE);
                        pauseIntent.setPackage("dalrovia.singh.sukhmanisahib");
                        sendBroadcast(pauseIntent);
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss runs mode 1 even with no player, so the service still leaves the
                // foreground, stops and broadcasts PLAYER_STOP.
                releasePlayer(1);
                pausedByFocusLoss = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Setting the flag makes play/pause commands ignored until focus returns.
                pausedByFocusLoss = true;
                if (player != null) {
                    resumeOnFocusGain = player.getPlayWhenReady();
                    player.setPlayWhenReady(false);
                    startForeground(33, buildNotification());
                    Intent pauseIntent = new Intent(Constants.PLAYER_PAUSE);
                    pauseIntent.setPackage("dalrovia.singh.sukhmanisahib");
                    sendBroadcast(pauseIntent);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking also pauses, but leaves pausedByFocusLoss false, so play/pause commands
                // still work meanwhile.
                pausedByFocusLoss = false;
                if (player != null) {
                    resumeOnFocusGain = player.getPlayWhenReady();
                    player.setPlayWhenReady(false);
                    startForeground(33, buildNotification());
                    Intent pauseIntent = new Intent(Constants.PLAYER_PAUSE);
                    pauseIntent.setPackage("dalrovia.singh.sukhmanisahib");
                    sendBroadcast(pauseIntent);
                }
                break;
        }
    }
}
