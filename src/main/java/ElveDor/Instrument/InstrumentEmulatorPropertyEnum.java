package ElveDor.Instrument;

/**
 * Property names passed to observers as the notifyObservers argument, one per emulator setter.
 */
public enum InstrumentEmulatorPropertyEnum {
    /**
     * The current temperature of the instrument.
     */
    CurrentTemperature,

    /**
     * The desired temperature of the instrument.
     */
    TargetTemperature,

    /**
     * True if the instrument is at the desired temperature, false otherwise.
     */
    IsAtTemperature,

    /**
     * The current gap of the instrument.
     */
    CurrentGap,

    /**
     * The desired gap of the instrument.
     */
    TargetGap,

    /**
     * True if the instrument is at the desired gap, false otherwise.
     */
    IsAtGap,

    /**
     * True if the instrument state is dangerous, false otherwise.
     */
    IsDangerous;


}
