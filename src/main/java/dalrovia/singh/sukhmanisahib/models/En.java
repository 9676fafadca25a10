/*
 * Plain holder of three String fields: bdb, ms and ssk.
 */
package dalrovia.singh.sukhmanisahib.models;

public class En{

    public String bdb;
    public String ms;
    public String ssk;
}
