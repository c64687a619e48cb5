/*
 * Receiver told of the current page and of functions being enabled or disabled, mirroring the
 * app's setEnableFunction.
 */
package FendaDex;

public interface IMercuryAppDelegate {

    public abstract void currentPage(IMercuryPage mercuryPage);

    public abstract void setEnableFunction(String function, Boolean enable);
    
}
