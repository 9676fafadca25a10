/*
 * Groups the En, Hi, Es and Pu holders under fields of matching names.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Translation{

    public En en;
    public Hi hi;
    public Es es;
    public Pu pu;
}
