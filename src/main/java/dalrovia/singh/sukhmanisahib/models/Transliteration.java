/*
 * Plain holder of six String fields: ur, english, en, hindi, hi and ipa.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Transliteration{

    public String ur;
    public String english;
    public String en;
    public String hindi;
    public String hi;
    public String ipa;
}
