package Dcr.UserInterface;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JPanel;


/**
 * Inputs and outputs data to the user.
 * @param <Tcomp> Type of component.
 * @param <Tcontroller> Type of controller.
 */
@SuppressWarnings("serial")
public abstract class ViewBase<Tcomp extends Component, Tcontroller extends IController> extends JPanel implements IView<Tcomp, Tcontroller>
{
    /* Fields. */

    private final Tcomp component;
    private final Tcontroller controller;
    private final IResourceManagerFactory resourceManagerFactory;
    private final IDcrLogger logger;

    /* Constructor. */

    /**
     * Instantiates a new instance of the {@link ViewBase} class.
     * @param component Control that is wrapped by this abstract view class when the view is 'loaded' in the user interface.
     * @param controller Object that contains core logic for this view.
     * @param resourceManagerFactory Factory that instantiates resource managers.
     * @param defaultCursor Controls the default (i.e. showing up once nothing else (such as a 'busy' cursor) is indicated is to be set) cursor for this control.
     * @param logger App logger.
     */
    protected ViewBase(Tcomp component, Tcontroller controller, IResourceManagerFactory resourceManagerFactory, Cursor defaultCursor, IDcrLogger logger)
    {
        // The component is held apart from this panel; it is the control placed in the interface
        // when the view is loaded.
        this.component = ArgumentHelper.throwIfNull(component, "component");
        this.controller = ArgumentHelper.throwIfNull(controller, "controller");
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        // Every field is set before the controller is handed this view below. Subclass fields are
        // still unset at that point, so the controller's setView must not call into subclass code.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Tell the controller that this is the view it is associated with.
        this.controller.setView(this);
        // This is the default cursor the panel shows when no other cursor, such as a busy one,
        // applies.
        this.setCursor(ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor"));
    }

    /* Implementation of the IView<Tcomp, Tcontroller> interface. */

    @Override
    public Tcomp getComponent()
    {
        return component;
    }

    @Override
    public void getReadyForDisplay()
    {
        controller.getReadyForDisplay();
    }

    @Override
    public Tcontroller getController()
    {
        return controller;
    }

    @Override
    public IImageProvider getImageProvider()
    {
        // Fetched from the factory on each call rather than stored, so each lookup uses whatever
        // resource manager the factory gives at that moment; the same holds for the localizer and
        // style provider.
        return resourceManagerFactory.getResourceManager().getImageProvider();
    }

    @Override
    public ILocalizer getLocalizer()
    {
        return resourceManagerFactory.getResourceManager().getLocalizer();
    }

    @Override
    public IStyleProvider getStyleProvider()
    {
        return resourceManagerFactory.getResourceManager().getStyleProvider();
    }

    @Override
    public IResourceManagerFactory getResourceManagerFactory()
    {
        return resourceManagerFactory;
    }

    @Override
    public IDcrLogger getLogger()
    {
        return logger;
    }
}
