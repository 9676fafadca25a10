/*
 * Static helpers shared by screens and services: the playing flag, a per-name cache of asset
 * fonts, a custom action bar title, banner ad loading, and turning a drawable resource into a
 * bitmap. Nothing here has instance state, and the flag and the font cache last for the whole
 * process.
 */
package dalrovia.singh.sukhmanisahib.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import dalrovia.singh.sukhmanisahib.R;

public class Utility {

    /**
     * Set by PlaybackService: true once the track is ready, false after it stops or fails.
     */
    public static boolean isPlaying = false;

    /**
     * Keyed by asset file name, so each font file is read from assets once per process and later
     * calls with the same name get the same Typeface.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Loads a font from assets once and keeps it for later calls.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * Shows the title in the activity's action bar, in the Gurmukhi font when gurmukhi is true and
     * centred when centred is true.
     */
    public static void createCutomActionBarTitle(AppCompatActivity activity, String title, boolean gurmukhi, boolean centred) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Needs a support action bar already set on the activity, as MainActivity sets one through
        // setSupportActionBar before it calls this.
        TextView tvTitle = new TextView(actionBar.getThemedContext());
        tvTitle.setText(title);
        // The single-argument setTextSize takes sp, so the title scales with the user's font
        // setting.
        tvTitle.setTextSize(20);
        if (gurmukhi) {
            tvTitle.setTypeface(getTypeface(activity, Constants.FONT_WEB_AKHAR_THICK));
        }
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, centred ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        actionBar.setCustomView(tvTitle, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden so the text isn't shown twice.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public static void showBannerAd(Activity activity) {
        // The layout must contain a view with id adView, and the unit id is set before the first
        // load.
        AdView adView = activity.findViewById(R.id.adView);
        adView.setAdUnitId(activity.getString(R.string.sukhmani_sahib_banner));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // The bitmap takes the drawable's own size, so the drawable needs a positive intrinsic
        // width and height; one that reports -1, such as a plain colour, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
