package Dcr.Shared;

/**
 * Like the built-in Callable interface, but takes a parameter.
 * 
 * @param <Tresult>
 * @param <Tparam>
 */
public interface ICallableWithParameter<Tresult, Tparam>
{
    /**
     * The input arrives per call, so one instance can serve many inputs.
     */
    Tresult call(Tparam param);
}
