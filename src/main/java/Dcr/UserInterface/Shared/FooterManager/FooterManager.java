/*
 * Routes footer button requests to registered handlers and passes footer state changes to
 * listeners. Callers register one handler per owner and action; addToMaps stores it in two
 * indexes, one keyed by owner and one by action, and the unregister methods remove it from both,
 * always under one monitor. A request method reads the action's index, copies its handlers under
 * the monitor, and runs them outside it with the request source as argument. The enable, visible
 * and page-number methods store no value; each fires its event at once, so only listeners that
 * subscribed through the getters beforehand receive it.
 */
package Dcr.UserInterface.Shared.FooterManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IRunnableWithParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance has its own registrations and events, so requests and state changes reach only
 * code that registered with or subscribed to that same instance.
 */
public final class FooterManager implements IFooterManager {
    private final IDcrLogger logger;

    /**
     * Internal keys for the handler indexes; each register, unregister and request method is bound
     * to exactly one of these constants.
     */
    private enum FooterAction {
        Stop,
        Start,
        NavigateToHome,
        NavigateToSettings,
        NavigateBack,
        NavigateForward,
        RefreshMethods,
        MoveToNextPage,
        MoveToPreviousPage,
        Resume,
    }

    /**
     * Guards both handler indexes; every read or write of them in this class, including the loop
     * in unRegisterAllHandlersForOwner, happens inside a synchronized block on this object.
     */
    private final Object monitor = new Object();
    /**
     * Each event carries this instance as sender plus the new value; all are created once in the
     * constructor and returned by the getters, so listeners attach to the same objects the setters
     * invoke.
     */
    private final IEvent<IFooterManager, Boolean> enableBackChanged;
    private final IEvent<IFooterManager, Boolean> enableForwardChanged;
    private final IEvent<IFooterManager, Boolean> enableStartChanged;
    private final IEvent<IFooterManager, Boolean> enableMoveToPreviousPageChanged;
    private final IEvent<IFooterManager, Boolean> enableMoveToNextPageChanged;
    private final IEvent<IFooterManager, Integer> currentPageNumberChanged;
    private final IEvent<IFooterManager, Integer> maximumPageNumberChanged;
    private final IEvent<IFooterManager, Boolean> enableHomeChanged;
    private final IEvent<IFooterManager, Boolean> enableHeadLockChanged;
    private final IEvent<IFooterManager, Boolean> visibleStartChanged;
    private final IEvent<IFooterManager, Boolean> visibleResumeChanged;
    private final IEvent<IFooterManager, Boolean> visibleHeadLockChanged;
    private final IEvent<IFooterManager, Boolean> visibleForwardChanged;
    private final IEvent<IFooterManager, Boolean> enableHeadUpChanged;
    private final IEvent<IFooterManager, Boolean> enableHeadDownChanged;
    private final IEvent<IFooterManager, Boolean> enableResumeChanged;
    /**
     * Index by owner, mapping each action to that owner's handler. An owner holds at most one
     * handler per action, because registering again for the same action replaces the earlier one.
     */
    private final HashMap<Object, HashMap<FooterAction, IRunnableWithParameter<Object>>> ownerToHandlerMap;
    /**
     * Index by action, the one read when a request runs: for each action, each owner's handler.
     * addToMaps and removeFromMaps keep it the mirror of ownerToHandlerMap.
     */
    private final HashMap<FooterAction, HashMap<Object, IRunnableWithParameter<Object>>> actionToHandlerMap;

    public FooterManager(IDcrLogger logger) {
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        ownerToHandlerMap = new HashMap<Object, HashMap<FooterAction, IRunnableWithParameter<Object>>>();
        actionToHandlerMap = new HashMap<FooterAction, HashMap<Object, IRunnableWithParameter<Object>>>();
        enableBackChanged = new Event<>();
        enableForwardChanged = new Event<>();
        enableStartChanged = new Event<>();
        enableMoveToPreviousPageChanged = new Event<>();
        enableMoveToNextPageChanged = new Event<>();
        currentPageNumberChanged = new Event<>();
        maximumPageNumberChanged = new Event<>();
        enableHomeChanged = new Event<>();
        enableHeadLockChanged = new Event<>();
        visibleStartChanged = new Event<>();
        visibleResumeChanged = new Event<>();
        enableHeadUpChanged = new Event<>();
        enableHeadDownChanged = new Event<>();
        visibleForwardChanged = new Event<>();
        visibleHeadLockChanged = new Event<>();
        enableResumeChanged = new Event<>();
    }

    /**
     * Every register method returns the handler it was given and differs from the others only in
     * the action constant it passes.
     */
    @Override
    public IRunnableWithParameter<Object> registerStopRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Stop, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerStartRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Start, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerResumeRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Resume, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerNavigateToHomeRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateToHome, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerNavigateToSettingsRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateToSettings, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerNavigateBackRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateBack, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerNavigateForwardRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateForward, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerRefreshMethodsRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.RefreshMethods, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerMoveToNextPageRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.MoveToNextPage, handler, monitor);
    }

    @Override
    public IRunnableWithParameter<Object> registerMoveToPreviousPageRequestHandler(Object owner, IRunnableWithParameter<Object> handler) {
        return addToMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.MoveToPreviousPage, handler, monitor);
    }

    /**
     * Removes only this owner's handler for one action; the owner's other actions stay registered.
     * For an owner or action with nothing registered the call changes nothing.
     */
    @Override
    public void unRegisterStopRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Stop, monitor);
    }

    @Override
    public void unRegisterStartRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Start, monitor);
    }

    @Override
    public void unRegisterResumeRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.Resume, monitor);
    }

    @Override
    public void unRegisterNavigateToHomeRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateToHome, monitor);
    }

    @Override
    public void unRegisterNavigateToSettingsRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateToSettings, monitor);
    }

    @Override
    public void unRegisterNavigateBackRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateBack, monitor);
    }

    @Override
    public void unRegisterNavigateForwardRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.NavigateForward, monitor);
    }

    @Override
    public void unRegisterRefreshMethodsRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.RefreshMethods, monitor);
    }

    @Override
    public void unRegisterMoveToNextPageRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.MoveToNextPage, monitor);
    }

    @Override
    public void unRegisterMoveToPreviousPageRequestHandler(Object owner) {
        removeFromMaps(ownerToHandlerMap, actionToHandlerMap, owner, FooterAction.MoveToPreviousPage, monitor);
    }

    @Override
    public void unRegisterAllHandlersForOwner(Object owner) {
        // Drops the owner's whole entry and then its handler under every action in one
        // synchronized block, so no other method holding the monitor sees the owner in one index
        // but not the other.
        synchronized (monitor) {
            if (ownerToHandlerMap.containsKey(owner)) {
                ownerToHandlerMap.remove(owner);
            }
            // Only the inner maps change during this loop, never actionToHandlerMap's key set, so
            // iterating keySet is allowed. Inner maps left empty stay in place; runActions treats
            // an empty map like a missing one and runs nothing.
            for (FooterAction action : actionToHandlerMap.keySet()) {
                HashMap<Object, IRunnableWithParameter<Object>> map = actionToHandlerMap.get(action);
                if (map.containsKey(owner)) {
                    map.remove(owner);
                }
            }
        }
    }

    /**
     * Every request method passes its source straight to each handler of its action; with no
     * handlers registered the call only logs a count of 0.
     */
    @Override
    public void requestStop(Object source) {
        runActions(actionToHandlerMap, FooterAction.Stop, source, monitor, this.logger);
    }

    @Override
    public void requestStart(Object source) {
        runActions(actionToHandlerMap, FooterAction.Start, source, monitor, this.logger);
    }

    @Override
    public void requestResume(Object source) {
        runActions(actionToHandlerMap, FooterAction.Resume, source, monitor, this.logger);
    }

    @Override
    public void requestNavigateToHome(Object source) {
        runActions(actionToHandlerMap, FooterAction.NavigateToHome, source, monitor, this.logger);
    }

    @Override
    public void requestNavigateToSettings(Object source) {
        runActions(actionToHandlerMap, FooterAction.NavigateToSettings, source, monitor, this.logger);
    }

    @Override
    public void requestNavigateBack(Object source) {
        runActions(actionToHandlerMap, FooterAction.NavigateBack, source, monitor, this.logger);
    }

    @Override
    public void requestNavigateForward(Object source) {
        runActions(actionToHandlerMap, FooterAction.NavigateForward, source, monitor, this.logger);
    }

    @Override
    public void requestRefreshMethods(Object source) {
        runActions(actionToHandlerMap, FooterAction.RefreshMethods, source, monitor, this.logger);
    }

    @Override
    public void requestMoveToNextPage(Object source) {
        runActions(actionToHandlerMap, FooterAction.MoveToNextPage, source, monitor, this.logger);
    }

    @Override
    public void requestMoveToPreviousPage(Object source) {
        runActions(actionToHandlerMap, FooterAction. MoveToPreviousPage, source, monitor, this.logger);
    }

    /**
     * The value goes to the event without being stored here and without taking the monitor;
     * nothing compares it with an earlier value, so a repeated call with the same value is passed
     * on again.
     */
    @Override
    public void enableBack(boolean enable) {
        this.enableBackChanged.invoke(this, enable);
    }

    @Override
    public void enableForward(boolean enable) {
        this.enableForwardChanged.invoke(this, enable);
    }

    /**
     * Unlike most setters this one logs the instance and the value before firing, which shows
     * which FooterManager a Start toggle went through when several exist.
     */
    @Override
    public void enableStart(boolean enable) {
        this.logger.info("FooterManager instance: %s, Invoking enableStartChanged with: %b", this, enable);
        this.enableStartChanged.invoke(this, enable);
    }

    @Override
    public void enableHome(boolean enable) {
        this.enableHomeChanged.invoke(this, enable);
    }

    @Override
    public void enableHeadLock(boolean enable) {
        this.enableHeadLockChanged.invoke(this, enable);
    }

    @Override
    public void enableHeadUp(boolean enable) {
        this.enableHeadUpChanged.invoke(this, enable);
    }

    @Override
    public void enableHeadDown(boolean enable) {
        this.enableHeadDownChanged.invoke(this, enable);
    }
    @Override
    public void enableResume(boolean enable) {
        this.enableResumeChanged.invoke(this, enable);
    }

    @Override
    public void visibleStart(boolean visible) {
        this.visibleStartChanged.invoke(this, visible);
    }

    @Override
    public void visibleResume(boolean visible) {
        this.visibleResumeChanged.invoke(this, visible);
    }

    @Override
    public void visibleForward(boolean visible) {
        this.visibleForwardChanged.invoke(this, visible);
    }

    @Override
    public void visibleHeadLock(boolean visible) {
        this.visibleHeadLockChanged.invoke(this, visible);
    }

    /**
     * The entry and exit log lines bracket the event call, so any log output from listeners
     * appears between them.
     */
    @Override
    public void enableMoveToPreviousPage(boolean canMove) {
        this.logger.info("enableMoveToPreviousPage(%b): Entering", canMove);
        this.enableMoveToPreviousPageChanged.invoke(this, canMove);
        this.logger.info("enableMoveToPreviousPage(): Exiting");
    }

    @Override
    public void enableMoveToNextPage(boolean canMove) {
        this.logger.info("enableMoveToNextPage(%b): Entering", canMove);
        this.enableMoveToNextPageChanged.invoke(this, canMove);
        this.logger.info("enableMoveToNextPage(): Exiting");
    }

    /**
     * The page number is passed to listeners as given; no check against the maximum or for
     * negative values is made here, so keeping values in range is up to the caller.
     */
    @Override
    public void setCurrentPageNumber(int currentPageNumber)
    {
        this.currentPageNumberChanged.invoke(this, currentPageNumber);
    }

    @Override
    public void setMaximumPageNumber(int maximumPageNumber)
    {
        this.logger.info("setMaximumPageNumber(%d): Entering", maximumPageNumber);
        this.maximumPageNumberChanged.invoke(this, maximumPageNumber);
        this.logger.info("setMaximumPageNumber(%b): Entering");
    }

    /**
     * Getters return the live event objects; subscribing to them is the only way to see the
     * setters' values, since none are kept.
     */
    @Override
    public IEvent<IFooterManager, Boolean> getEnableBackChanged() {
        return this.enableBackChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableForwardChanged() {
        return this.enableForwardChanged;
    }

    /**
     * Logs each time the Start event is fetched, so the log records when listeners look it up.
     */
    @Override
    public IEvent<IFooterManager, Boolean> getEnableStartChanged() {
        this.logger.info("getEnableStartChanged");
        return this.enableStartChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableHomeChanged() {
        return this.enableHomeChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableHeadLockChanged() {
        return this.enableHeadLockChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableHeadUpChanged() {
        return this.enableHeadUpChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableHeadDownChanged() {
        return this.enableHeadDownChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableResumeChanged() {
        return this.enableResumeChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getVisibleStartChanged() {
        return this.visibleStartChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getVisibleResumeChanged() {
        return visibleResumeChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getVisibleForwardChanged() {
        return visibleForwardChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getVisibleHeadLockChanged() {
        return visibleHeadLockChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableMoveToPreviousPageChanged() {
        return this.enableMoveToPreviousPageChanged;
    }

    @Override
    public IEvent<IFooterManager, Boolean> getEnableMoveToNextPageChanged() {
        return this.enableMoveToNextPageChanged;
    }

    @Override
    public IEvent<IFooterManager, Integer> getCurrentPageNumberChanged() {
        return this.currentPageNumberChanged;
    }

    @Override
    public IEvent<IFooterManager, Integer> getMaximumPageNumberChanged() {
        return this.maximumPageNumberChanged;
    }

    /**
     * Static, so it works only on the maps and monitor passed in, which are always the instance's
     * own. Inner maps are created the first time an owner or action appears. Example: owner A
     * registers Stop, then Start, giving ownerToHandlerMap {A: {Stop, Start}} and
     * actionToHandlerMap {Stop: {A}, Start: {A}}; owner B then registering Stop turns the Stop
     * entry into {A, B}.
     */
    private static IRunnableWithParameter<Object> addToMaps(
            HashMap<Object, HashMap<FooterAction, IRunnableWithParameter<Object>>> sourceToHandlerMap,
            HashMap<FooterAction, HashMap<Object, IRunnableWithParameter<Object>>> actionToHandlerMap,
            Object owner,
            FooterAction footerAction,
            IRunnableWithParameter<Object> handler,
            Object monitor) {
        // Both writes sit in one synchronized block, so any other method holding the monitor sees
        // the two indexes change together.
        synchronized (monitor) {
            if (!sourceToHandlerMap.containsKey(owner)) {
                sourceToHandlerMap.put(owner, new HashMap<FooterAction, IRunnableWithParameter<Object>>());
            }
            // put replaces any earlier handler this owner had for the action, in both indexes
            // alike, so registering again does not add a second call.
            sourceToHandlerMap.get(owner).put(footerAction, handler);
            if (!actionToHandlerMap.containsKey(footerAction)) {
                actionToHandlerMap.put(footerAction, new HashMap<Object, IRunnableWithParameter<Object>>());
            }
            actionToHandlerMap.get(footerAction).put(owner, handler);
        }
        // The caller gets back the very handler object it passed in, after the lock is released.
        return handler;
    }

    /**
     * Mirrors addToMaps: removes one owner and action pair from both indexes and deletes an inner
     * map once it is empty. Example: A has Stop and Start; removing Stop leaves {A: {Start}}, and
     * then removing Start deletes A's entry entirely.
     */
    private static void removeFromMaps(
            HashMap<Object, HashMap<FooterAction, IRunnableWithParameter<Object>>> sourceToHandlerMap,
            HashMap<FooterAction, HashMap<Object, IRunnableWithParameter<Object>>> actionToHandlerMap,
            Object owner,
            FooterAction footerAction,
            Object monitor) {
        synchronized (monitor) {
            // A null here means nothing was registered for this owner; the action index is still
            // checked on its own below.
            HashMap<FooterAction, IRunnableWithParameter<Object>> ownerMap = sourceToHandlerMap.get(owner);
            if (ownerMap != null) {
                ownerMap.remove(footerAction);
                if (ownerMap.isEmpty()) {
                    sourceToHandlerMap.remove(owner);
                }
            }
            HashMap<Object, IRunnableWithParameter<Object>> actionMap = actionToHandlerMap.get(footerAction);
            if (actionMap != null) {
                actionMap.remove(owner);
                if (actionMap.isEmpty()) {
                    actionToHandlerMap.remove(footerAction);
                }
            }
        }
    }

    /**
     * The owner parameter is the request source from the request methods, and it is what every
     * handler receives as its argument.
     */
    private static void runActions(
            HashMap<FooterAction, HashMap<Object, IRunnableWithParameter<Object>>> actionToHandlerMap,
            FooterAction footerAction,
            Object owner,
            Object monitor,
            IDcrLogger logger) {
        // Handlers are copied into a local list under the monitor and run after the lock is
        // released. A handler may then register or unregister, even on this manager, without
        // changing the list being run, and other threads are not held on the monitor while
        // handlers work. A handler removed after the copy still runs once for this request.
        final ArrayList<IRunnableWithParameter<Object>> actions = new ArrayList<>();
        synchronized (monitor) {
            HashMap<Object, IRunnableWithParameter<Object>> handlers = actionToHandlerMap.get(footerAction);
            if (handlers != null) {
                actions.addAll(handlers.values());
            }
        }
        // More than one owner for an action logs one warning per owner with that owner's class
        // name. The map is read again under the monitor, so the names can differ from the copied
        // list if registrations changed in between. Example: owners of classes P and Q both
        // register Start; requestStart logs two warnings, then "Found 2 actions", then runs both
        // handlers.
        if (actions.size() > 1)
        {
            synchronized (monitor) {
                HashMap<Object, IRunnableWithParameter<Object>> handlers = actionToHandlerMap.get(footerAction);
                if (handlers != null) {
                    for (Map.Entry<Object, IRunnableWithParameter<Object>> entry : handlers.entrySet()) {
                        logger.warning("Owner of Footer Action %s is %s", footerAction, entry.getKey().getClass().getName());
                    }
                }
            }
        }
        logger.info("Found %d actions for FooterAction.%s", actions.size(), footerAction);
        // Handlers run one after another in HashMap value order, which has no defined link to
        // registration order; each one receives the same source.
        for (IRunnableWithParameter<Object> action : actions) {
            action.run(owner);
        }
    }

    /**
     * closed and isClosing let close run its body at most once; being volatile, they can be read
     * by other threads without the synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    /**
     * A second or overlapping close returns at once. The body only sets flags: registrations and
     * events are left as they are, and no other method here reads closed.
     */
    public void close() throws Exception {
        synchronized (this.synchronizer){
            if (this.closed || this.isClosing) {
                return;
            }
            this.isClosing = true;

            this.closed = true;
            this.isClosing = false;
        }
    }
}
