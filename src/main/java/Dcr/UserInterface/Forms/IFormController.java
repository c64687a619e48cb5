package Dcr.UserInterface.Forms;

import Dcr.UserInterface.Forms.Navigation.INavigator;
import Dcr.UserInterface.IController;

/**
 * Tnav is the navigator type returned by getNavigator, fixed per controller so callers need no
 * cast.
 */
public interface IFormController<Tform, Tnav extends INavigator> extends IController<Tform> {

    /**
     * Advance to next form
     */
    void next();

    /**
     * Go to selected Id
     * @param id requested form navigation
     */
    void goToForm(FormIdEnum id);

    /**
     * Gets the navigator for this form's controller
     */
    Tnav getNavigator();
}
