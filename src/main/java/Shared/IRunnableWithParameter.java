/*
 * Action contract that consumes one parameter and returns nothing.
 */
package Shared;

public interface IRunnableWithParameter<Tparam>
{
    void run(final Tparam parameter);
}
