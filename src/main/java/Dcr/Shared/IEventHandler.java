package Dcr.Shared;

/**
 * The Interface IEventHandler.
 *
 * @param <Tsource> the generic type
 * @param <Tdata>   the generic type
 */
public interface IEventHandler<Tsource, Tdata>
{
    /**
     * Use it to override the handleEvent method.
     * It has a source and data parameter to pass information.
     *
     * @param source the source to pass in to the handler.
     * @param data   the data to pass into the handler.
     */
    void handleEvent(Tsource source, Tdata data);
}
