package Dcr.Shared;

/**
 * Like Java's Runnable, but takes a parameter.
 * 
 * @param <Tparam>
 */
public interface IRunnableWithParameter<Tparam>
{
    /**
     * Returns nothing, so results must travel through the parameter or other shared state.
     */
    void run(Tparam param);
}
