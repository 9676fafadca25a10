/*
 * Holds three lists: sttm2 entries of type Object, Sttm entries and Igurbani entries.
 */
package dalrovia.singh.sukhmanisahib.models;

import java.util.ArrayList;

public class Visraam{

    public ArrayList<Object> sttm2;
    public ArrayList<Sttm> sttm;
    public ArrayList<Igurbani> igurbani;
}
