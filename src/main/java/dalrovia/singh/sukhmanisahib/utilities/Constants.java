/*
 * Holds the shared constants the app's classes use to talk to each other: preference file and key
 * names, font file names, audio player message names, notification field names and the first and
 * last verse IDs. It has no behaviour of its own. The same string can be used as a preference key
 * and as an Intent extra name, so changing a value can break reading of data already saved under
 * the old name.
 */
package dalrovia.singh.sukhmanisahib.utilities;

public class Constants {

    public static final String APP_PKG_NAME = "com.example.sukhmanisahib";

    /**
     * Unlike the other fields, these two are not final, so any class can reassign them at run
     * time.
     */
    public static int BEGIN_VERSE_ID = 5228;
    public static int END_VERSE_ID = 7248;

    public static final String KEY_FLAG_TRANSLATION_ENGLISH = "key_flag_translation_english";
    public static final String KEY_FLAG_TRANSLATION_PUNJABI_SS = "key_flag_translation_punjabi_ss";
    public static final String KEY_FLAG_TRANSLITERATION_ENGLISH = "key_flag_transliteration_english";
    public static final String KEY_FLAG_TRANSLITERATION_HINDI = "key_flag_transliteration_hindi";
    public static final String KEY_FLAG_TRANSLITERATION_URDU = "key_flag_transliteration_urdu";

    public static final String KEY_FLAG_SAVE_LAST_POSITION = "flag_save_last_position";
    public static final String KEY_FLAG_LARIVAAR = "key_flag_larivaar";

    // font sizes
    public static final String KEY_FONT_SIZE_GURMUKHI_OR_LARIWAR = "key_font_size_gurmukhi_or_lariwar";
    /**
     * Each font size key is separate, so every script and translation can be sized on its own.
     */
    public static final String KEY_FONT_SIZE_TRANSLATION_PUNJABI_SS = "key_font_size_translation_punjabi_ss";
    public static final String KEY_FONT_SIZE_TRANSLATION_ENGLISH = "key_font_size_translation_english";
    public static final String KEY_FONT_SIZE_TRANSLITERATION_ENGLISH = "key_font_size_transliteration_english";
    public static final String KEY_FONT_SIZE_TRANSLITERATION_HINDI = "key_font_size_transliteration_hindi";
    public static final String KEY_FONT_SIZE_TRANSLITERATION_URDU = "key_font_size_transliteration_urdu";

    // last position
    public static final String KEY_LAST_SAVED_POSITION_VALUE = "last_saved_position_value";
    /**
     * These are font file names, not preference keys.
     */
    public static final String FONT_GURBANI_AKHAR = "GurbaniAkhar.ttf";
    public static final String FONT_WEB_AKHAR_SLIM = "WebAkharSlim.ttf";
    public static final String FONT_WEB_AKHAR_THICK = "WebAkharThick.ttf";


    /**
     * SharedPreferencesMangerUtility keeps a private copy of this same name, so
     * NotificationUtility's saved notices and the typed settings end up in one file. Both values
     * must change together.
     */
    public static final String SHARED_PREFERENCE = "SUKHMANI_SAHIB_SHARED_PREFERENCE";
    public static final String KEY_NOTIFICATION_ON_OFF = "notification_on_off";
    /**
     * CustomApplication reads this key at start-up through getBoolean, so it counts as off until a
     * value is first saved.
     */
    public static final String NIGHT_MODE = "nightmode_on_off";

    // audio player
    public static final String PLAYER_SEEK_VALUE = "player_seek_value";
    public static final String PLAYER_STARTED = "player_started";

    public static final String PLAYER_PLAY = "player_play";
    public static final String PLAYER_PAUSE = "player_pause";
    public static final String PLAYER_STOP = "player_stop";


    public static final String PLAYER_START = "player_start";
    public static final String PLAYER_PLAYPAUSE = "player_playpause";
    public static final String PLAYER_SEEK = "player_seek";

    public static final String PLAYER_CURRENT_DURATION = "player_current_duration";
    public static final String PLAYER_DURATION = "player_duration";
    public static final String PLAYER_TIME = "player_time";
    public static final String PLAYER_ERROR = "player_error";


    public static final String FIRST_LAUNCH = "first_launch";
    /**
     * Used both as a key in the settings file and as an Intent extra name by
     * NotificationUtility.
     */
    public static final String KEY_TITLE = "title";
    /**
     * NotificationUtility uses this, like KEY_TITLE, as a data field name, a settings key and an
     * Intent extra.
     */
    public static final String KEY_DESCRIPTION = "description";
    /**
     * These two are compared against the value of the title field, not used as keys; only titles
     * equal to one of them get saved as a notice.
     */
    public static final String KEY_NEW_VERSION = "NEW_VERSION";
    public static final String KEY_NEW_MESSAGE = "NEW_MESSAGE";
    /**
     * Name of the message data field, and of the Intent extra, that holds the section number.
     */
    public static final String KEY_SECTION = "section";



}
