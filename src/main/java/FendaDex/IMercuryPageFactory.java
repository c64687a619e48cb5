/*
 * Builds pages, and help pages, for a role, optionally with an argument, for the app it is
 * attached to.
 */
package FendaDex;

public interface IMercuryPageFactory {
    
    public void setApp(IMercuryApp app);
    public IMercuryApp app();
    
    public IMercuryPage pageFor(MercuryPageRoleEnum role);
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object argument);
    
    public IMercuryPage helpFor(MercuryPageRoleEnum role);
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object argument);
    
}
