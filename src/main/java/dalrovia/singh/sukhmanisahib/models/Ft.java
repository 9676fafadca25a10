/*
 * Plain holder pairing unicode and gurmukhi text as Strings.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Ft{

    public String unicode;
    public String gurmukhi;
}
