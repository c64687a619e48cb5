/*
 * Holds the services that controllers share. The link wrapper, the instrument and the exception
 * manager are fixed at construction, while the view is attached later through setView. Subclasses
 * reach all of them through the getters. Concrete subclasses must still supply getReadyForDisplay
 * and close from the base interface.
 */
package JaltaRen.UserInterface.Shared;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;

public abstract class BaseController<TView extends IBaseView> implements IBaseController<TView>
{
    private final IAresLinkWrapper aresLink;
    /**
     * Not final and null until setView runs, so getView returns null before a view is attached.
     */
    private TView view;
    private final IAresInstrument instrument;
    private final IExceptionManager exceptionManager;

    public BaseController(IAresLinkWrapper aresLink,
                          IAresInstrument instrument,
                          IExceptionManager exceptionManager)
    {
        // Each dependency is checked through ArgumentHelper.throwIfNull and stored as it returns.
        this.aresLink = ArgumentHelper.throwIfNull(aresLink, "aresLink");
        this.instrument = ArgumentHelper.throwIfNull(instrument, "instrument");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }

    @Override
    public void setView(TView view)
    {
        if(this.view != null)
        {
        }

        // A later call replaces whatever view was held before.
        this.view = view;
    }

    public IAresLinkWrapper getAresLink()
    {
        return aresLink;
    }

    @Override
    public TView getView()
    {
        return view;
    }

    @Override 
    public IAresInstrument getInstrument()
    {
        return instrument;
    }

    @Override 
    public IExceptionManager getExceptionManager()
    {
        return exceptionManager;
    }
}
