package Dcr.UserInterface.Forms;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;

import java.awt.Cursor;

import javax.swing.JPanel;

/**
 * Abstract base class for all Forms. Will use ResourceManager from Factory to localize all
 * user-facing resources
 */
public abstract class FormBase<Tcontroller extends IFormController>
        extends JPanel
        implements IForm<Tcontroller> {
    // <editor-fold desc="Private Fields">

    // Finals
    private final Tcontroller controller;
    /**
     * The interface requires exposing the factory itself; the other resource accessors below reach
     * through it instead of holding their own providers.
     */
    private final IResourceManagerFactory resourceManagerFactory; // Saved so it can be exposed through getResourceManagerFactory().
    private final IDcrLogger logger;

    // </editor-fold>

    // <editor-fold desc="Protected Constructor">

    /**
     * Constructor
     *
     * @param defaultCursor          Must not be null
     * @param controller             Must not be null
     * @param resourceManagerFactory Must not be null
     * @param logger                 Must not be null
     */
    protected FormBase(
            Tcontroller controller,
            IResourceManagerFactory resourceManagerFactory,
            Cursor defaultCursor,
            IDcrLogger logger
    ) {
        // throwIfNull returns its argument, so each field is checked and assigned in one step.
        this.controller                = ArgumentHelper.throwIfNull(controller, "controller");
        this.resourceManagerFactory    = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.logger                    = ArgumentHelper.throwIfNull(logger, "logger");
        // Called only after the fields are set, so the controller can use the accessors at once.
        // Fields declared in subclasses are not yet initialized at this point.
        this.controller.setView(this);

        //noinspection ConstantConditions
        this.setCursor(ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor"));
    }

    // </editor-fold>

    // <editor-fold desc="Protected Abstract Methods">

    /**
     * Enables any derived form to add any auxiliary elements it might have.
     */
    protected abstract void prepareView();

    /**
     * Update all localizable elements in this form
     */
    protected abstract void getLocalizationReady();

    // </editor-fold>

    // <editor-fold desc="Public Overrides">

    /**
     * Returns this panel as the view's component.
     */
    @Deprecated
    @Override
    public JPanel getComponent() {
        // The form is itself the JPanel.
        return this;
    }

    /**
     * Update localization and start accepting interaction
     */
    @Override
    public void getReadyForDisplay() {
        // prepareView comes first so the elements it adds exist when getLocalizationReady updates
        // texts. The controller is told last, once the view is built.
        this.prepareView();
        this.getLocalizationReady();
        this.controller.getReadyForDisplay();
    }

    // </editor-fold>

    // <editor-fold desc="Accessors">

    @Override
    public Tcontroller getController() { return controller; }

    /**
     * The resource manager is requested from the factory on each call, not stored, so every lookup
     * uses whatever manager the factory currently returns.
     */
    @Override
    public IImageProvider getImageProvider() { return resourceManagerFactory.getResourceManager().getImageProvider(); }

    @Override
    public ILocalizer getLocalizer() {
        return resourceManagerFactory.getResourceManager().getLocalizer();
    }

    @Override
    public IStyleProvider getStyleProvider() {
        return resourceManagerFactory.getResourceManager().getStyleProvider();
    }

    @Override
    public IResourceManagerFactory getResourceManagerFactory() {
        return this.resourceManagerFactory;
    }
    @Override
    public IDcrLogger getLogger() {
        return this.logger;
    }


    // </editor-fold>
}
