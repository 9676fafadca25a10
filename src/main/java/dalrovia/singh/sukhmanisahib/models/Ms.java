/*
 * Plain holder pairing unicode and gurmukhi Strings, the same shape as Ss and Ft.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Ms{

    public String unicode;
    public String gurmukhi;
}
