/*
 * Callback receiving an event's source and data, typed like IEvent.
 */
package Shared;

public interface IEventHandler <Tsource, Tdata>
{
    void handleEvent(final Tsource source, final Tdata data);
}
