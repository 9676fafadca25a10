/*
 * Public-field holder for a bani record: an int baniID, linked Source, Writer and Raag objects,
 * and several String text fields.
 */
package dalrovia.singh.sukhmanisahib.models;

public class BaniInfo{

    public String ur;
    public int baniID;
    public Source source;
    public Writer writer;
    public String en;
    public String english;
    public String gurmukhi;
    public Raag raag;
    public String hi;
    public String hindi;
    public String unicode;
    public String ipa;
}
