/*
 * Callback that receives one untyped result object when an action completes.
 */
package FendaDex;

public interface IMercuryActionDelegate {

    public abstract void complete(Object obj);
    
}
