package Shared;

import com.google.common.collect.ImmutableList;

public class Event<Tsource, Tdata>
        implements IEvent<Tsource, Tdata> {
    /**
     * Writers replace the whole immutable list under the lock. Readers take the volatile reference
     * as a snapshot without copying.
     */
    private volatile ImmutableList<IEventHandler<Tsource, Tdata>> eventHandlers = ImmutableList.of();
    private final Object synchronizer = new Object();

    @Override
    public void addEventHandler(final IEventHandler<Tsource, Tdata> eventHandler) {
        // Null handlers are refused here, so invoke needs no null check.
        if (eventHandler == null) {
            throw new NullPointerException("eventHandler cannot be null");
        }
        synchronized (synchronizer) {
            eventHandlers = ImmutableHelper.append(eventHandlers, eventHandler);
        }
    }

    @Override
    public void removeEventHandler(final IEventHandler<Tsource, Tdata> eventHandler) {
        // it is OK if eventHandler is null.  We will just ignore it.
        if (eventHandler == null) {
            return;
        }

        synchronized (synchronizer) {
            eventHandlers = ImmutableHelper.remove(eventHandlers, eventHandler);
        }
    }

    @Override
    public void invoke(final Tsource source, final Tdata data) {
        ImmutableList<IEventHandler<Tsource, Tdata>> invocationList;

        //snapshot the list.  Adding or removing a handler replaces the list, so handlers
        //changed during this invocation do not affect the current pass.
        synchronized (synchronizer) {
            invocationList = eventHandlers;
        }
        // Handlers run on the caller's thread outside the lock, so a handler may add or remove
        // handlers. An exception from one handler skips the rest of the pass.
        for (IEventHandler<Tsource, Tdata> eventHandler : invocationList) {
            eventHandler.handleEvent(source, data);
        }
    }

    @Override
    public void deleteAllEventHandlers() {
        synchronized (synchronizer) {
            eventHandlers = ImmutableList.of();
        }
    }

    @Override
    public int getEventHandlerCount() {
        synchronized (synchronizer) {
            return eventHandlers.size();
        }
    }
}
