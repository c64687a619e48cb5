/*
 * Two kinds of transducer: Normal and Torque.
 */
package JaltaRen.Shared.Constants;

public enum TransducerType
{
    Normal,
    Torque;
}
