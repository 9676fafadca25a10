/*
 * Same shape as Igurbani: a String t and an int p.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Sttm{

    public String t;
    public int p;
}
