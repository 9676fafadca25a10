/*
 * RecyclerView adapter that lists the verses of a Root, one row per entry in baniRoot.verses. For
 * each row, onBindViewHolder reads display flags and font sizes from
 * SharedPreferencesMangerUtility. It fills every text view from the verse, then hides the views
 * whose flag is off or whose text is blank. Tapping a row passes its Verse2 to the
 * OnItemClickListener given to the constructor.
 */
package dalrovia.singh.sukhmanisahib.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dalrovia.singh.sukhmanisahib.R;
import dalrovia.singh.sukhmanisahib.models.Root;
import dalrovia.singh.sukhmanisahib.models.Verse2;
import dalrovia.singh.sukhmanisahib.utilities.Constants;
import dalrovia.singh.sukhmanisahib.utilities.SharedPreferencesMangerUtility;
import dalrovia.singh.sukhmanisahib.utilities.Utility;

public class BaniAdapter extends RecyclerView.Adapter<BaniAdapter.ViewHolder> {

    private final Context context;
    /**
     * The constructor keeps the caller's Root as given, so the row count and each row's content
     * are read from that same object on every call.
     */
    private final Root baniRoot;
    private final OnItemClickListener listener;

    public BaniAdapter(Context context, Root baniRoot, OnItemClickListener listener) {
        this.context = context;
        this.baniRoot = baniRoot;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return baniRoot.verses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Settings are read again on every bind, so a changed flag or size applies to rows bound
        // after the change; rows already on screen keep their look until rebound.
        SharedPreferencesMangerUtility sharedPreferencesMangerUtility = SharedPreferencesMangerUtility.getInstance(context);
        boolean keyLarivaarFlag = sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_LARIVAAR);
        boolean keyTransliterationEnglishFlag = sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_TRANSLITERATION_ENGLISH);
        boolean keyTransliterationHindiFlag = sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_TRANSLITERATION_HINDI);
        boolean keyTransliterationUrduFlag = sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_TRANSLITERATION_URDU);
        boolean keyTranslationEnglishFlag = sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_TRANSLATION_ENGLISH);
        boolean keyTranslationPuSsFlag =sharedPreferencesMangerUtility.getBoolean(Constants.KEY_FLAG_TRANSLATION_PUNJABI_SS);
        // These ints go to TextView.setTextSize(float), which reads them as scaled pixels (sp).
        int keyFontSizeGurmukhiOrLariwar = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_GURMUKHI_OR_LARIWAR);
        int keyFontSizeTranslationPuSs = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_TRANSLATION_PUNJABI_SS);
        int keyFontSizeTranslationEnglish = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_TRANSLATION_ENGLISH);
        int keyFontSizeTransliterationHindi = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_TRANSLITERATION_HINDI);
        int keyFontSizeTransliterationEnglish = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_TRANSLITERATION_ENGLISH);
        int keyFontSizeTransliterationUrdu = sharedPreferencesMangerUtility.getInt(Constants.KEY_FONT_SIZE_TRANSLITERATION_URDU);


        // Each list entry wraps a Verse2 in its verse field, and Verse2 has its own verse field
        // that holds the main Gurmukhi text.
        Verse2 verse = baniRoot.verses.get(position).verse;
        // The click listener is bound again on each bind, so a recycled holder reports the verse
        // it now shows, not the one it was first bound to.
        holder.bind(verse, listener);
        // All texts are set before the visibility checks below, because those checks read the text
        // back from the views.
        holder.gurmukhiTV.setText(verse.verse.gurmukhi);
        holder.larivaarTV.setText(verse.larivaar.gurmukhi);
        holder.transliterationEnglish.setText(verse.transliteration.english);
        holder.transliterationHindi.setText(verse.transliteration.hindi);
        holder.translationPuSs.setText(verse.translation.pu.ss.gurmukhi);
        holder.translationEnglish.setText(verse.translation.en.bdb);
        holder.transliterationUrdu.setText(verse.transliteration.ur);

        // One typeface serves both the Gurmukhi and Larivaar lines. The other is applied, in bold,
        // only to the Punjabi translation.
        Typeface fontGurbani = Utility.getTypeface(context, Constants.FONT_WEB_AKHAR_THICK);
        Typeface fontGurbaniBold = Utility.getTypeface(context, Constants.FONT_GURBANI_AKHAR);
        holder.gurmukhiTV.setTypeface(fontGurbani);
        holder.larivaarTV.setTypeface(fontGurbani);
        holder.translationPuSs.setTypeface(fontGurbaniBold, Typeface.BOLD);

        holder.gurmukhiTV.setTextSize(keyFontSizeGurmukhiOrLariwar);
        holder.larivaarTV.setTextSize(keyFontSizeGurmukhiOrLariwar);
        holder.transliterationEnglish.setTextSize(keyFontSizeTransliterationEnglish);
        holder.transliterationHindi.setTextSize(keyFontSizeTransliterationHindi);
        holder.transliterationUrdu.setTextSize(keyFontSizeTransliterationUrdu);
        holder.translationPuSs.setTextSize(keyFontSizeTranslationPuSs);
        holder.translationEnglish.setTextSize(keyFontSizeTranslationEnglish);

        // Heading rows are found by exact match against these two fixed strings. Every other row
        // sets the default colour explicitly, because a recycled holder may still carry the
        // heading colour.
        if (verse.verse.gurmukhi.equals("AstpdI ]") || verse.verse.gurmukhi.equals("sloku ]")) {
            holder.gurmukhiTV.setTextColor(ContextCompat.getColor(context, R.color.astpadi_color));
        } else {
            holder.gurmukhiTV.setTextColor(ContextCompat.getColor(context, R.color.textcolor_gurmukhi));
        }
        // Exactly one of the Gurmukhi and Larivaar lines is visible, chosen by the Larivaar flag.
        if (keyLarivaarFlag) {
            holder.larivaarTV.setVisibility(View.VISIBLE);
            holder.gurmukhiTV.setVisibility(View.GONE);
        } else {
            holder.gurmukhiTV.setVisibility(View.VISIBLE);
            holder.larivaarTV.setVisibility(View.GONE);
        }
        // A line shows only when its flag is on and its text is not blank after trimming; with the
        // flag on but the text "  ", the view is GONE. Each branch sets the visibility both ways,
        // because holders are reused.
        if (keyTransliterationEnglishFlag && (!holder.transliterationEnglish.getText().toString().trim().isEmpty())) {
            holder.transliterationEnglish.setVisibility(View.VISIBLE);
        } else {
            holder.transliterationEnglish.setVisibility(View.GONE);
        }
        if (keyTransliterationHindiFlag && (!holder.transliterationHindi.getText().toString().trim().isEmpty())) {
            holder.transliterationHindi.setVisibility(View.VISIBLE);
        } else {
            holder.transliterationHindi.setVisibility(View.GONE);
        }
        if (keyTransliterationUrduFlag && (!holder.transliterationUrdu.getText().toString().trim().isEmpty())) {
            holder.transliterationUrdu.setVisibility(View.VISIBLE);
        } else {
            holder.transliterationUrdu.setVisibility(View.GONE);
        }
        if (keyTranslationPuSsFlag && (!holder.translationPuSs.getText().toString().trim().isEmpty())) {
            holder.translationPuSs.setVisibility(View.VISIBLE);
        } else {
            holder.translationPuSs.setVisibility(View.GONE);
        }
        if (keyTranslationEnglishFlag && (!holder.translationEnglish.getText().toString().trim().isEmpty())) {
            holder.translationEnglish.setVisibility(View.VISIBLE);
        } else {
            holder.translationEnglish.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;
        TextView gurmukhiTV;
        TextView larivaarTV;
        TextView transliterationEnglish;
        TextView transliterationHindi;
        TextView transliterationUrdu;
        TextView translationEnglish;
        TextView translationPuSs;

        public ViewHolder(View view) {
            super(view);
            // root_layout is the whole row and is the view that takes the click.
            itemContainer = view.findViewById(R.id.root_layout);
            gurmukhiTV = view.findViewById(R.id.tv_gurmukhi);
            larivaarTV = view.findViewById(R.id.tv_larivaar);
            transliterationEnglish = view.findViewById(R.id.tv_transliteration_english);
            transliterationHindi = view.findViewById(R.id.tv_transliteration_hindi);
            transliterationUrdu = view.findViewById(R.id.tv_transliteration_urdu);
            translationPuSs = view.findViewById(R.id.tv_translation_pu_ss);
            translationEnglish = view.findViewById(R.id.tv_translation_en_bdb);
        }

        /**
         * The listener is captured in the lambda; a null listener fails only when a row is tapped,
         * with a NullPointerException.
         */
        public void bind(final Verse2 verse, final OnItemClickListener listener) {
            itemContainer.setOnClickListener(view -> listener.onItemClick(verse));
        }
    }

    /**
     * Lets the screen that owns the list decide what a tap on a verse does.
     */
    public interface OnItemClickListener {
        void onItemClick(Verse2 verse);
    }
}
