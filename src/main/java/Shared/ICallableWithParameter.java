/*
 * Callback contract that takes one parameter and returns a result.
 */
package Shared;

public interface ICallableWithParameter<Tresult, Tparam>
{
    Tresult call(final Tparam parameter);
}
