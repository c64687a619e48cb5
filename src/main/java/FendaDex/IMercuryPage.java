/*
 * A page shown by the app: it has a role, a title, an app link and a logger, gets lifecycle calls
 * around opening, closing, removal and showing, and can refuse to close or be removed. It also
 * handles swipes, help, navigation behaviour at each navigation point, and locale and license
 * changes.
 */
package FendaDex;

import java.util.logging.Logger;

public interface IMercuryPage {

    Logger logger();

    MercuryPageRoleEnum role();
    void setRole(MercuryPageRoleEnum role);

    String title();
    void setTitle(String title);

    void setApp(IMercuryApp app);
    IMercuryApp getApp();
    
    IMercuryInstrument instrument();
    
    void aboutToOpen();
    void aboutToClose();
    void aboutToRemove();
    void aboutToShow();
    void postShow();
    
    boolean canClose();
    boolean canRemove();
    
    void opening(IMercuryPage page);
    
    int workflowIdentifier();
    MercuryNavigationBehavior behaviorFor(MercuryNavigationPoint pt);
    
    void swipeLeft();
    void swipeRight();
    void swipeUp();
    void swipeDown();
    
    Boolean hasHelp();
    void showHelp();
    
    boolean showContinueButton();

    void localeChanged();
    void licenseChanged();
}
