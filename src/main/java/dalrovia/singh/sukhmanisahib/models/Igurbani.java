/*
 * Plain holder pairing a String t with an int p.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Igurbani{

    public String t;
    public int p;
}
