/*
 * Lists four instrument event kinds, covering gap, head-moving and real-time signal changes.
 */
package Dcr.Communication.Instrument;

public enum DcrInstrumentEventTypeEnum {
    GapMonitorStatusChanged,

    GapUnreferencedChanged,

    HeadMovingStatusChanged,

    RealTimeSignals
}
