/*
 * Event contract whose handlers can be added, removed, cleared and counted, with invoke taking a
 * source and data.
 */
package Shared;

public interface IEvent<Tsource, Tdata>
{
    void addEventHandler(final IEventHandler<Tsource, Tdata> eventHandler);

    void removeEventHandler(final IEventHandler<Tsource, Tdata> eventHandler);

    void invoke(final Tsource source, final Tdata data);

    void deleteAllEventHandlers();

    int getEventHandlerCount();
}
