/*
 * Plain holder for unicode and gurmukhi values, both declared as Object.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Bdb{

    public Object unicode;
    public Object gurmukhi;
}
