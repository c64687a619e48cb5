/*
 * A base controller that holds the link wrapper, instrument and exception manager given at
 * construction, plus the view that a panel attaches later through setView.
 */
package JaltaRen.UserInterface.Panels;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.IBaseController;

import Shared.ArgumentHelper;

public abstract class BasePanelController<TView extends IBasePanel> implements IBaseController<TView> {

    /**
     * Each dependency passes through ArgumentHelper.throwIfNull before being stored, and these
     * final fields never change afterwards.
     */
    public BasePanelController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager)
    {
        this.aresLink = ArgumentHelper.throwIfNull(aresLink,"aresLink");
        this.instrument = ArgumentHelper.throwIfNull(instrument,"instrument");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager,"exceptionManager");
    }

    @Override
    public void setView(final TView view)
    {
        if (this.view != null) {
            // TODO Throw ?
        }
        // getView returns null until a panel's constructor calls setView. A later call replaces
        // the stored view.
        this.view = view;
    }

    //region Getters
    public IAresLinkWrapper getAresLink() {
        return this.aresLink;
    }

    @Override
    public TView getView() {
        return this.view;
    }

    @Override
    public IAresInstrument getInstrument() {
        return this.instrument;
    }

    @Override
    public IExceptionManager getExceptionManager() {
        return this.exceptionManager;
    }

    private final IAresLinkWrapper aresLink;
    /**
     * This field is not final because it is filled after construction, by setView.
     */
    private TView view;
    private final IAresInstrument instrument;
    private final IExceptionManager exceptionManager;
}
