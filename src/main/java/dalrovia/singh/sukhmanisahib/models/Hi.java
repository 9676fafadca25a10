/*
 * Empty class with no fields, so its instances carry no data.
 */
package dalrovia.singh.sukhmanisahib.models;

public class Hi{

}
