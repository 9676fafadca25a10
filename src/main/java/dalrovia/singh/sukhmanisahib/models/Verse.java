/*
 * Holds integer fields and a mangalPosition String, and Gson maps the JSON key "verse" to a nested
 * Verse2.
 */
package dalrovia.singh.sukhmanisahib.models;

import com.google.gson.annotations.SerializedName;

public class Verse{
    public String mangalPosition;
    public int existsSGPC;
    public int existsBuddhaDal;
    public int header;
    public int existsMedium;
    public int existsTaksal;
    public int paragraph;
    @SerializedName("verse")
    public Verse2 verse;
}
