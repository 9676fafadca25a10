/*
 * Holds raag names as Strings, plus an int raagId and a raagWithPage String.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Raag{

    public String gurmukhi;
    public String unicode;
    public String english;
    public int raagId;
    public String raagWithPage;
}
