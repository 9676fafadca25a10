/*
 * Holds a verse's text, ids, page and line numbers and update string; Gson maps the JSON key
 * "verse" to a nested Verse3, beside transliteration, visraam and translation objects.
 */
package dalrovia.singh.sukhmanisahib.models;

import com.google.gson.annotations.SerializedName;

public class Verse2{

    public Larivaar larivaar;
    public String gurmukhi;
    public int lineNo;
    public int verseId;
    public int pageNo;
    public String updated;
    public String unicode;
    @SerializedName("verse")
    public Verse3 verse;
    public Transliteration transliteration;
    public Visraam visraam;
    public Translation translation;
}
