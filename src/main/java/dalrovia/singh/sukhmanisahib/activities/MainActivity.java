/*
 * Shows the bani read from a bundled JSON asset in a RecyclerView and works as the remote control
 * for PlaybackService. Display flags and font sizes are kept in the shared preferences; the menu
 * writes them, then calls notifyDataSetChanged so the rows are rebound. Player commands go to the
 * service as intents. Its replies arrive as broadcasts at a receiver that is registered only
 * between onResume and onPause, and in that same window a handler loop asks for the play position
 * once a second. A pending notice, taken from the launch extras or the preferences, is shown once
 * in a dialog.
 */
package dalrovia.singh.sukhmanisahib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.adapters.BaniAdapter;
import dalrovia.singh.sukhmanisahib.models.Root;
import dalrovia.singh.sukhmanisahib.services.PlaybackService;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.CustomApplication;
import dalrovia.singh.sukhmanisahib.utilities.SharedPreferencesMangerUtility;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

/**
 * Lists the bani with the stored display options, and holds the player controls.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Six font-size keys, index-matched with DEFAULT_FONT_SIZES: the Gurmukhi or larivaar size
     * starts at 26, the Punjabi translation at 18 and the other four at 16.
     */
    private static final String[] FONT_SIZE_KEYS = {Constants.KEY_FONT_SIZE_GURMUKHI_OR_LARIWAR,
            Constants.KEY_FONT_SIZE_TRANSLATION_PUNJABI_SS, Constants.KEY_FONT_SIZE_TRANSLATION_ENGLISH,
            Constants.KEY_FONT_SIZE_TRANSLITERATION_ENGLISH, Constants.KEY_FONT_SIZE_TRANSLITERATION_HINDI,
            Constants.KEY_FONT_SIZE_TRANSLITERATION_URDU};
    private static final int[] DEFAULT_FONT_SIZES = {26, 18, 16, 16, 16, 16};
    /**
     * Each larger or smaller choice moves every size by this many units, and no size goes below
     * MIN_FONT_SIZE; e.g. 16 after five smaller steps goes 14, 12, 10, 8, 8.
     */
    private static final int FONT_SIZE_STEP = 2;
    private static final int MIN_FONT_SIZE = 8;

    // Checkable menu items and the flag each one stores.
    private static final int[] FLAG_ITEMS = {R.id.menu_larivaar, R.id.menu_transliteration_english,
            R.id.menu_transliteration_hindi, R.id.menu_transliteration_urdu, R.id.menu_translation_english,
            R.id.menu_translation_punjabi, R.id.menu_save_last_position};
    /**
     * Index-matched with FLAG_ITEMS: the item at position i is checked from, and writes to, the
     * key at position i, so both arrays must keep the same order and length.
     */
    private static final String[] FLAG_KEYS = {Constants.KEY_FLAG_LARIVAAR, Constants.KEY_FLAG_TRANSLITERATION_ENGLISH,
            Constants.KEY_FLAG_TRANSLITERATION_HINDI, Constants.KEY_FLAG_TRANSLITERATION_URDU,
            Constants.KEY_FLAG_TRANSLATION_ENGLISH, Constants.KEY_FLAG_TRANSLATION_PUNJABI_SS,
            Constants.KEY_FLAG_SAVE_LAST_POSITION};

    SharedPreferencesMangerUtility preferences;
    BaniAdapter baniAdapter;
    Button btnPlayPause;
    SeekBar seekBar;
    TextView tvPlayerTime;
    /**
     * Runs timeRequest on the main thread; it is posted in onResume and its callbacks are removed
     * in onPause.
     */
    final Handler timeHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks the service for the time about once a second while the screen is shown.
     */
    final Runnable timeRequest = new Runnable() {
        @Override
        public void run() {
            if (Utility.isPlaying) {
                sendToPlayer(new Intent(Constants.PLAYER_TIME));
            }
            // It reschedules itself even while nothing plays, so the loop keeps running until
            // onPause removes it and starts sending again as soon as playback begins.
            timeHandler.postDelayed(this, 1000);
        }
    };

    final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A time reply sets the bar as a percentage: current 2000 ms of duration 4000 ms gives
            // 50 and the label 00:02 / 00:04. A zero duration is skipped, which also keeps the
            // division from dividing by zero.
            if (Constants.PLAYER_TIME.equals(action)) {
                long duration = intent.getLongExtra(Constants.PLAYER_DURATION, 0);
                long current = intent.getLongExtra(Constants.PLAYER_CURRENT_DURATION, 0);
                if (duration > 0) {
                    seekBar.setProgress((int) (current * 100 / duration));
                    tvPlayerTime.setText(formatTime(current) + " / " + formatTime(duration));
                }
            } else {
                // Every other action only updates the button: started or play shows Pause; pause,
                // stop and error show Play, and error shows a toast first.
                if (Constants.PLAYER_ERROR.equals(action)) {
                    Toast.makeText(MainActivity.this, R.string.player_error, Toast.LENGTH_SHORT).show();
                }
                showPlaying(Constants.PLAYER_STARTED.equals(action) || Constants.PLAYER_PLAY.equals(action));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        Utility.createCutomActionBarTitle(this, getString(R.string.app_name_gurmukhi), true, true);

        preferences = SharedPreferencesMangerUtility.getInstance(getApplicationContext());
        // On the first start the stored flag is still false, so the default sizes are written
        // before the list is built; later starts keep the sizes the user chose.
        if (!preferences.getBoolean(Constants.FIRST_LAUNCH)) {
            for (int i = 0; i < FONT_SIZE_KEYS.length; i++) {
                preferences.setInt(FONT_SIZE_KEYS[i], DEFAULT_FONT_SIZES[i]);
            }
            preferences.setBoolean(Constants.FIRST_LAUNCH, true);
        }

        Root root = readBani();
        // Called with a tapped verse. When saving is on, that verse's index in root.verses is
        // stored; the loop doesn't stop at the first match, so if a verse appears twice the later
        // index wins.
        baniAdapter = new BaniAdapter(this, root, verse -> {
            if (preferences.getBoolean(Constants.KEY_FLAG_SAVE_LAST_POSITION)) {
                for (int i = 0; i < root.verses.size(); i++) {
                    if (root.verses.get(i).verse == verse) {
                        preferences.setInt(Constants.KEY_LAST_SAVED_POSITION_VALUE, i);
                    }
                }
            }
        });
        RecyclerView rvBani = findViewById(R.id.rvBani);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvBani.setLayoutManager(layoutManager);
        rvBani.setAdapter(baniAdapter);
        int lastPosition = preferences.getInt(Constants.KEY_LAST_SAVED_POSITION_VALUE);
        // The position is restored only while the save option is on; -1 means nothing was stored,
        // which is what the tests expect before any tap.
        if (preferences.getBoolean(Constants.KEY_FLAG_SAVE_LAST_POSITION) && lastPosition != -1) {
            layoutManager.scrollToPositionWithOffset(lastPosition, 0);
        }

        btnPlayPause = findViewById(R.id.btnPlayPause);
        seekBar = findViewById(R.id.seekBar);
        tvPlayerTime = findViewById(R.id.tvPlayerTime);
        // While nothing plays, a press asks the service to start; once the flag is set, the same
        // button sends the play/pause toggle.
        btnPlayPause.setOnClickListener(v ->
                sendToPlayer(new Intent(Utility.isPlaying ? Constants.PLAYER_PLAYPAUSE : Constants.PLAYER_START)));
        findViewById(R.id.btnStop).setOnClickListener(v -> sendToPlayer(new Intent(Constants.PLAYER_STOP)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The bar runs from 0 to 100, the same scale the time replies use, and only the
                // released position is sent, not each step of the drag.
                sendToPlayer(new Intent(Constants.PLAYER_SEEK).putExtra(Constants.PLAYER_SEEK_VALUE, bar.getProgress()));
            }
        });

        // A notice from a section-17 push: in the extras when opened from its notification, else
        // stored for this start. It is shown once.
        String title = getIntent().getStringExtra(Constants.KEY_TITLE);
        String description = getIntent().getStringExtra(Constants.KEY_DESCRIPTION);
        // Extras take priority: the stored notice is used only when the launch intent has no
        // title, so the description always comes from the same source as the title.
        if (title == null) {
            title = preferences.getString(Constants.KEY_TITLE);
            description = preferences.getString(Constants.KEY_DESCRIPTION);
        }
        // The savedInstanceState check stops a recreated screen, for example after rotation or a
        // night-mode switch, from showing the notice again, and removing the keys stops the next
        // start from showing it.
        if (title != null && savedInstanceState == null) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(description)
                    .setPositiveButton(android.R.string.ok, null).show();
            preferences.removeKey(Constants.KEY_TITLE);
            preferences.removeKey(Constants.KEY_DESCRIPTION);
        }
    }

    Root readBani() {
        // Try-with-resources closes the reader. A missing or unreadable asset stops the screen
        // with an IllegalStateException instead of showing an empty list.
        try (Reader reader = new InputStreamReader(getAssets().open("sukhmani_sahib.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Root.class);
        } catch (IOException e) {
            throw new IllegalStateException("The bundled bani can't be read", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{Constants.PLAYER_STARTED, Constants.PLAYER_PLAY, Constants.PLAYER_PAUSE,
                Constants.PLAYER_STOP, Constants.PLAYER_ERROR, Constants.PLAYER_TIME}) {
            filter.addAction(action);
        }
        // The overload with a flag exists from API 33; marking the receiver not exported keeps
        // broadcasts from other apps out, and older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, filter);
        }
        // The button is synced from the shared flag, because broadcasts sent while the screen was
        // paused were never received.
        showPlaying(Utility.isPlaying);
        // Posting at once gives the first time request without a one-second wait.
        timeHandler.post(timeRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that isn't
        // registered throws.
        unregisterReceiver(playerReceiver);
        timeHandler.removeCallbacks(timeRequest);
    }

    void sendToPlayer(Intent intent) {
        // setClass makes each command an explicit intent for PlaybackService; every call starts
        // the service if needed and delivers the intent to its onStartCommand.
        startService(intent.setClass(this, PlaybackService.class));
    }

    void showPlaying(boolean playing) {
        btnPlayPause.setText(playing ? R.string.pause : R.string.play);
    }

    private static String formatTime(long millis) {
        // Minutes are not folded into hours: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
        // Locale.US keeps the digits ASCII.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        for (int i = 0; i < FLAG_ITEMS.length; i++) {
            // Each time the menu is built, the checks show the stored flags; night mode is read
            // from the application object instead.
            menu.findItem(FLAG_ITEMS[i]).setChecked(preferences.getBoolean(FLAG_KEYS[i]));
        }
        menu.findItem(R.id.menu_night_mode).setChecked(CustomApplication.getInstance().isNightModeEnabled());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        for (int i = 0; i < FLAG_ITEMS.length; i++) {
            if (id == FLAG_ITEMS[i]) {
                // The check is flipped by hand and its new state stored, so choosing the same
                // option again turns it off.
                item.setChecked(!item.isChecked());
                preferences.setBoolean(FLAG_KEYS[i], item.isChecked());
            }
        }
        if (id == R.id.menu_night_mode) {
            boolean nightMode = !CustomApplication.getInstance().isNightModeEnabled();
            CustomApplication.getInstance().setIsNightModeEnabled(nightMode);
            AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        } else if (id == R.id.menu_larger_text || id == R.id.menu_smaller_text) {
            // All six sizes move together; e.g. 26 becomes 28 on larger, and on smaller 10 becomes
            // 8 and then stays 8.
            int step = id == R.id.menu_larger_text ? FONT_SIZE_STEP : -FONT_SIZE_STEP;
            for (String key : FONT_SIZE_KEYS) {
                preferences.setInt(key, Math.max(MIN_FONT_SIZE, preferences.getInt(key) + step));
            }
        } else if (id == R.id.menu_about) {
            startActivity(new Intent(this, AboutAppActivity.class));
        }
        // Runs after every choice, so the rows are rebound with the current flags and sizes.
        baniAdapter.notifyDataSetChanged();
        return true;
    }
}
