/*
 * Holds writerId and three name fields, all declared as Object.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Writer{

    public Object writerId;
    public Object unicode;
    public Object english;
    public Object gurmukhi;
}
