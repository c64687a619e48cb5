/*
 * Declares the footer contract: state setters paired with events that hand the values to
 * listeners, and per-action handler registration paired with request methods that run those
 * handlers. In FooterManager each setter fires the event returned by the getter with the matching
 * name, and each request method runs the handlers stored by the register method of the same
 * action. Extending AutoCloseable means every implementation also supplies close.
 */
package Dcr.UserInterface.Shared.FooterManager;

import Dcr.Shared.IEvent;
import Dcr.Shared.IRunnableWithParameter;

public interface IFooterManager extends AutoCloseable {
    /**
     * Each event's sender is the manager; the Boolean events carry an enabled or visible flag, and
     * the two Integer events carry page numbers.
     */
    IEvent<IFooterManager, Boolean> getEnableBackChanged();
    IEvent<IFooterManager, Boolean> getEnableForwardChanged();
    IEvent<IFooterManager, Boolean> getEnableStartChanged();
    IEvent<IFooterManager, Boolean> getEnableHomeChanged();
    IEvent<IFooterManager, Boolean> getEnableHeadLockChanged();
    IEvent<IFooterManager, Boolean> getVisibleStartChanged();
    IEvent<IFooterManager, Boolean> getVisibleResumeChanged();
    IEvent<IFooterManager, Boolean> getVisibleForwardChanged();
    IEvent<IFooterManager, Boolean> getVisibleHeadLockChanged();
    IEvent<IFooterManager, Boolean> getEnableHeadUpChanged();
    IEvent<IFooterManager, Boolean> getEnableHeadDownChanged();
    IEvent<IFooterManager, Boolean> getEnableResumeChanged();
    IEvent<IFooterManager, Boolean> getEnableMoveToPreviousPageChanged();
    IEvent<IFooterManager, Boolean> getEnableMoveToNextPageChanged();
    IEvent<IFooterManager, Integer> getCurrentPageNumberChanged();
    IEvent<IFooterManager, Integer> getMaximumPageNumberChanged();

    /**
     * Setters push a value to listeners of the matching event; in FooterManager nothing is stored,
     * so a listener must subscribe before the call to receive it.
     */
    void enableBack(boolean enable);
    void enableForward(boolean enable);
    void enableStart(boolean enable);
    void enableHome(boolean enable);
    void enableHeadLock(boolean enable);
    void enableHeadUp(boolean enable);
    void enableHeadDown(boolean enable);
    void enableResume(boolean enable);
    void visibleStart(boolean visible);
    void visibleResume(boolean visible);
    void visibleForward(boolean visible);
    void visibleHeadLock(boolean visible);

    void enableMoveToPreviousPage(boolean canMove);
    void enableMoveToNextPage(boolean canMove);
    /**
     * Page numbers are forwarded to listeners as given, with no range check in FooterManager.
     */
    void setCurrentPageNumber(int currentPageNumber);
    void setMaximumPageNumber(int maximumPageNumber);

    /**
     * Each register method returns the handler passed in. An owner holds one handler per action,
     * and registering again for the same action replaces the earlier one.
     */
    IRunnableWithParameter<Object> registerStopRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerStartRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerResumeRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerNavigateToHomeRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerNavigateToSettingsRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerNavigateBackRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerNavigateForwardRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerRefreshMethodsRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerMoveToNextPageRequestHandler(Object owner, IRunnableWithParameter<Object> handler);
    IRunnableWithParameter<Object> registerMoveToPreviousPageRequestHandler(Object owner, IRunnableWithParameter<Object> handler);

    /**
     * Each unregister method removes the owner's handler for one action only; when nothing is
     * registered for that owner and action, it has no effect.
     */
    void unRegisterStopRequestHandler(Object owner);
    void unRegisterStartRequestHandler(Object owner);
    void unRegisterResumeRequestHandler(Object owner);
    void unRegisterNavigateToHomeRequestHandler(Object owner);
    void unRegisterNavigateToSettingsRequestHandler(Object owner);
    void unRegisterNavigateBackRequestHandler(Object owner);
    void unRegisterNavigateForwardRequestHandler(Object owner);
    void unRegisterRefreshMethodsRequestHandler(Object owner);
    void unRegisterMoveToNextPageRequestHandler(Object owner);
    void unRegisterMoveToPreviousPageRequestHandler(Object owner);
    /**
     * Removes this owner's handler under every action in one step.
     */
    void unRegisterAllHandlersForOwner(Object owner);

    /**
     * Each request runs every handler registered for its action, giving each one the source as
     * argument; with none registered, nothing runs.
     */
    void requestStop(Object source);
    void requestStart(Object source);
    void requestResume(Object source);
    void requestNavigateToHome(Object source);
    void requestNavigateToSettings(Object source);
    void requestNavigateBack(Object source);
    void requestNavigateForward(Object source);
    void requestRefreshMethods(Object source);
    void requestMoveToNextPage(Object source);
    void requestMoveToPreviousPage(Object source);
}
