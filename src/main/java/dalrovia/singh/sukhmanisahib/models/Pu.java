/*
 * Groups four nested holders under fields of type Bdb, Ss, Ms and Ft.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Pu{

    public Bdb bdb;
    public Ss ss;
    public Ms ms;
    public Ft ft;
}
