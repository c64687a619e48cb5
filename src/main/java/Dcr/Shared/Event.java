package Dcr.Shared;

import com.google.common.collect.ImmutableList;

/**
 * A thread-safe event holding an invocation list of event handlers.
 * <b>Note:</b> invocation list is a list of event handlers associated with Event.
 * <b>Note:</b> can be added or removed to/from the invocation list by the user at any time.
 * 
 *
 * @param <Tsource> the type of the t source
 * @param <Tdata>   the generic type
 */
public class Event<Tsource, Tdata> implements IEvent<Tsource, Tdata>
{
    /**
     * Always replaced as a whole under the lock, never changed in place, so invoke can iterate a
     * snapshot while handlers are added or removed.
     */
    private volatile ImmutableList<IEventHandler<Tsource, Tdata>> eventHandlers =
        ImmutableList.<IEventHandler<Tsource, Tdata>>of();
    private final Object synchronizer;

    public Event()
    {
        synchronizer = new Object();
    }

    /**
     * Add event handler to the Event.
     *
     * @param eventHandler the eventHandler to add.
     */
    @Override
    public void addEventHandler(IEventHandler<Tsource, Tdata> eventHandler)
    {
        // Adding null throws, whereas removing null is a silent no-op.
        if (eventHandler == null)
        {
            throw new NullPointerException("eventHandler cannot be null");
        }

        synchronized (synchronizer)
        {
            eventHandlers = ImmutableHelper.append(eventHandlers, eventHandler);
        }
    }

    /**
     * Removes an event handler from Event.
     *
     * @param eventHandler the eventHandler to remove.
     */
    @Override
    public void removeEventHandler(IEventHandler<Tsource, Tdata> eventHandler)
    {
        if (eventHandler == null)
        {
            return;
        }

        synchronized (synchronizer)
        {
            eventHandlers = ImmutableHelper.remove(eventHandlers, eventHandler);
        }
    }

    /**
     * Invokes the delegates in the Event list.
     *
     * @param source the source to pass into the delegate.
     * @param data   the data to pass into delegate. 
     */
    @Override
    public void invoke(Tsource source, Tdata data)
    {
        ImmutableList<IEventHandler<Tsource, Tdata>> invocationList;

        synchronized (synchronizer)
        {
            // Only the reference is read under the lock, and handlers run outside it. A handler
            // may add or remove handlers, and the change applies from the next invoke. An
            // exception from a handler stops the remaining ones.
            invocationList = eventHandlers;
        }

        for (IEventHandler<Tsource, Tdata> eventHandler : invocationList)
        {
            eventHandler.handleEvent(source, data);
        }
    }

    /**
     * Deletes all event handlers in the Event invocation list.
     */
    @Override
    public void deleteAllEventHandlers()
    {
        synchronized (synchronizer)
        {
            eventHandlers = ImmutableList.<IEventHandler<Tsource, Tdata>>of();
        }
    }

    /**
     * Gets the event handler count in the event invocation list.
     *
     * @return the event handler count.
     */
    @Override
    public int getEventHandlerCount()
    {
        synchronized (synchronizer)
        {
            return eventHandlers.size();
        }
    }
}
