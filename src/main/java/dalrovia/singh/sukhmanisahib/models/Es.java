/*
 * Plain holder with a single String field, sn.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Es{

    public String sn;
}
