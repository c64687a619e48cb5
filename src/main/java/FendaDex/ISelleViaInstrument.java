/*
 * Exposes the instrument's real-time signals status as a SelleViaInstrument nested type.
 */
package FendaDex;

import SelleVia.SelleViaInstrument;

public interface ISelleViaInstrument {
    SelleViaInstrument.MercuryRealtimeSignalsStatus mercuryRealtimeSignalsStatus();
}
