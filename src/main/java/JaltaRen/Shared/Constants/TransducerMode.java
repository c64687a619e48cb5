/*
 * Transducer modes Spring and FRT, plus an Unknown value.
 */
package JaltaRen.Shared.Constants;

public enum TransducerMode
{
    Unknown,
    Spring,
    FRT;
}
