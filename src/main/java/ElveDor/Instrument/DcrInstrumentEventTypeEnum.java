/*
 * Enumerates four kinds of instrument event, named by what changed.
 */
package ElveDor.Instrument;

public enum DcrInstrumentEventTypeEnum {
    GapMonitorStatusChanged,
    GapUnreferencedChanged,
    HeadMovingStatusChanged,
    RealTimeSignals;

}
