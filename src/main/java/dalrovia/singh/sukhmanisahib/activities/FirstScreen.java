/*
 * Splash screen that goes full screen with no title, applies the stored night mode, starts loading
 * an interstitial ad, and after a fixed delay either shows that ad or moves on. The load callback
 * and the delayed task share mInterstitialAd. The load callback fills it on success, and the
 * delayed task reads it. When an ad is shown, its dismiss or show-failure callback calls navigate
 * instead of the delayed task. navigate picks the next screen from the launching intent's extras
 * and then finishes the splash.
 */
package dalrovia.singh.sukhmanisahib.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.CustomApplication;
import dalrovia.singh.sukhmanisahib.utilities.NotificationUtility;
import dalrovia.singh.sukhmanisahib.utilities.SharedPreferencesMangerUtility;

public class FirstScreen extends AppCompatActivity {

    TextView tvEnglish;
    TextView tvTagLine;
    /**
     * Null until an ad loads, and set back to null when loading fails or the ad is shown,
     * dismissed or fails to show; the delayed task reads null as nothing to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the delayed task runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Night mode is set only on a fresh launch; when the activity is recreated with saved
        // state, the mode chosen earlier is already in effect.
        if (savedInstanceState == null) {
            if (CustomApplication.getInstance().isNightModeEnabled()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        // requestWindowFeature must come before setContentView, which is why the window setup sits
        // above these calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        tvEnglish = findViewById(R.id.tvEnglish);
        tvTagLine = findViewById(R.id.tvTagLine);

        Typeface font = Typeface.createFromAsset(getAssets(), Constants.FONT_WEB_AKHAR_THICK);
        tvEnglish.setTypeface(font);
        // Initialization gets an empty completion listener, and the ad load below does not wait
        // for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.sukhmani_sahib_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The content callbacks are attached before any show call, so both dismissal and a
                // failed show lead to navigate.
                mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                navigate();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                mInterstitialAd = null;
                                navigate();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad appears so the same ad object is not
                                // shown again. The time it appeared goes into the "mp" preferences
                                // under "ad_time". Navigation waits for the dismiss callback.
                                mInterstitialAd = null;
                                SharedPreferences preferences = getSharedPreferences("mp", Context.MODE_PRIVATE);
                                SharedPreferences.Editor myEdits = preferences.edit();
                                myEdits.putLong("ad_time", System.currentTimeMillis());
                                myEdits.apply();
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        });
            }
        });

        // The splash stays for 5000 ms. If an ad has loaded by then it is shown, otherwise the app
        // moves on at once. Leaving the splash before then cancels this in onDestroy.
        handler.postDelayed(() -> {
            // On this branch navigation is left to the ad's dismiss or show-failure callback.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(FirstScreen.this);
            } else {
                navigate();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With no extras, opens MainActivity directly; with any extras, always uses
     * NotificationUtility.createIntent, so the section only decides whether data is saved first.
     * Example: section "17" with title KEY_NEW_VERSION saves the title and description, then opens
     * the notification intent; section "3" just opens it. A non-numeric section string makes
     * parseInt throw NumberFormatException.
     */
    private void navigate() {
        Intent intent = FirstScreen.this.getIntent();
        Intent mainIntent;
        if (intent.getExtras() != null) {
            String firebasePayloadTypeString = intent.getStringExtra(Constants.KEY_SECTION);
            // -1 stands for no section and never equals 17, so a missing section takes the else
            // branch.
            int firebasePayloadType = -1;
            if (firebasePayloadTypeString != null) {
                firebasePayloadType = Integer.parseInt(firebasePayloadTypeString);
            }
            if (firebasePayloadType == 17) {
                String title = intent.getStringExtra(Constants.KEY_TITLE);
                String description = intent.getStringExtra(Constants.KEY_DESCRIPTION);
                // Only these three titles are stored. Any other section-17 title is dropped, and
                // the app still goes to the same notification intent.
                if (title != null && (title.equals(Constants.KEY_NEW_VERSION) || title.equals(Constants.KEY_NEW_MESSAGE) || title.equals("REFRESH_LIST"))) {
                    saveNotificationData(title, description);
                }
                mainIntent = NotificationUtility.createIntent(getBaseContext());
            } else {
                mainIntent = NotificationUtility.createIntent(getBaseContext());
            }
        } else {
            mainIntent = new Intent(FirstScreen.this, MainActivity.class);
        }
        startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Stores both values through SharedPreferencesMangerUtility under KEY_TITLE and
     * KEY_DESCRIPTION; description is passed on as read, even when that extra is absent.
     */
    void saveNotificationData(String title, String description) {
        SharedPreferencesMangerUtility preferencesMangerUtility = SharedPreferencesMangerUtility.getInstance(getApplicationContext());
        preferencesMangerUtility.setString(Constants.KEY_TITLE, title);
        preferencesMangerUtility.setString(Constants.KEY_DESCRIPTION, description);
    }
}
