/*
 * Callback that receives an array of untyped values in one call.
 */
package FendaDex;

public interface IMercuryReturnValuesyDelegate {

    public abstract void processValues(Object[] values);
    
}
