package Dcr.UserInterface.Forms;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.ControllerBase;
import Dcr.UserInterface.Forms.Navigation.INavigator;
import Dcr.UserInterface.IView;

/**
 * Base for form controllers, adding the navigator to ControllerBase. The form arrives after
 * construction through setView, which FormBase calls from its own constructor.
 */
public abstract class FormControllerBase<Tform extends IView, Tnav extends INavigator>
        extends ControllerBase<Tform>
        implements IFormController<Tform, Tnav> {

    private final Tnav navigator;

    /**
     * Constructor that initializes all final fields. Note that a form reference needs to be
     * injected into the base instance later on (because of circular reference between View and Controller;
     * one must be initialized before the other)
     *
     * @param navigator Controller of the application; mediates "NEXT" commands between form
     * @param logger    Central logAppEvent source for displaying/storing relevant debug information
     */
    protected FormControllerBase(
            Tnav navigator,
            IDcrLogger logger
    ) {
        super(logger);
        // super must run first, so a null navigator is rejected only after the base has been
        // built.
        this.navigator = ArgumentHelper.throwIfNull(navigator, "navigator");
    }

    /**
     * Gets the navigator for this form's controller
     */
    @Override
    public Tnav getNavigator() { return navigator; }
}
