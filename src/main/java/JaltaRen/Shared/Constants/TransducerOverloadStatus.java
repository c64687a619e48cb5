/*
 * Transducer overload levels Ok, Warn and Error, plus an Unknown value.
 */
package JaltaRen.Shared.Constants;

public enum TransducerOverloadStatus
{
    Unknown,
    Ok,
    Warn,
    Error;
}
