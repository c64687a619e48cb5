package Dcr.Shared;

/**
 * Interface which defines an event and its associated operations.
 *
 * @param <Tsource> the generic type
 * @param <Tdata>   the generic type
 */
public interface IEvent<Tsource, Tdata>
{
    /**
     * Adds an event handler to the event invocation list.
     *
     * @param eventHandler the eventHandler to add.
     */
    public void addEventHandler(IEventHandler<Tsource, Tdata> eventHandler);

    /**
     * Removes an eventHandler from the event invocation list.
     *
     * @param eventHandler the eventHandler to remove.
     */
    public void removeEventHandler(IEventHandler<Tsource, Tdata> eventHandler);

    /**
     * Delete all the event handlers in the invocation list.
     */
    public void deleteAllEventHandlers();

    /**
     * Invoke all the event handlers in the list.
     *
     * @param source eventHander source
     * @param data   eventHandler data parameter
     */
    public void invoke(Tsource source, Tdata data);

    /**
     * Gets the event handler count.
     *
     * @return the event handler count
     */
    public int getEventHandlerCount();
}
