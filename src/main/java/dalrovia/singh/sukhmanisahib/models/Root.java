/*
 * Pairs a list of Verse entries with a single BaniInfo record.
 */
package dalrovia.singh.sukhmanisahib.models;

import java.util.ArrayList;

public class Root {

    public ArrayList<Verse> verses;

        public BaniInfo baniInfo;

}
