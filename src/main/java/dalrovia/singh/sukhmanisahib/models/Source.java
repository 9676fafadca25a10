/*
 * Holds an int pageNo, a String sourceId and three text variants.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Source{

    public int pageNo;
    public String english;
    public String sourceId;
    public String unicode;
    public String gurmukhi;
}
