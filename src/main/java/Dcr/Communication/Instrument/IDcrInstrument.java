package Dcr.Communication.Instrument;

import Dcr.Shared.IEvent;

import java.util.concurrent.Future;

/**
 * Dynamic Command Response instrument.
 */
public interface IDcrInstrument extends AutoCloseable {

    /**
     * (Asynchronous) Instrument Health.
     */
    Future<InstrumentHealthModel> getInstrumentHealthAsync();

    /**
     * (Event) Instrument Health State Changed.
     */
    IEvent<IDcrInstrument, InstrumentHealthModel> getInstrumentHealthStateChanged();

    /**
     * (Event) Head LockStatus Changed.
     */
    IEvent<IDcrInstrument, Boolean> getHeadLockStatusChanged();

    /**
     * (Event) Head moving stopped.
     */
    IEvent<IDcrInstrument, Object> getHeadMovingStopped();

    /**
     * (Asynchronous) Starts moving up (extend outward). Once the event is done executing, the head is still moving.
     */
    Future headUpAsync();

    /**
     * (Asynchronous) Starts moving down (retract inward). Once the event is done executing, the head is still moving.
     */
    Future headDownAsync();

    /**
     * (Asynchronous) Stops the head's movement.
     */
    Future headStopAsync();

    /**
     * (Asynchronous) Locks (disallow up and down movement) the head.
     */
    Future headLockAsync();

    /**
     * (Asynchronous) Unlocks (allows up and down movement) the head.
     */
    Future headUnLockAsync();

    /**
     * (Asynchronous) Whether the head is locked or not.
     */
    Future<Boolean> getHeadLockedAsync();

    /**
     * (Asynchronous) Sets the head locked or not.
     */
    Future setHeadLockedAsync(Boolean headLocked);

    /**
     * (Event) Head gap distance update.
     */
    IEvent<IDcrInstrument, Double> getHeadGapChanged();

    /**
     * (Asynchronous) Sets the head to automatically move to a specific gap. Once the event is done running, the head is still moving.
     *
     * @param gapMm Gap Distance in mm
     */
    Future gotoGapAsync(float gapMm);

    /**
     * (Asynchronous) Head's current gap distance in mm.
     */
    Future<Double> getGapAsync();

    /**
     * (Event)Temperature related events.
     */
    IEvent<IDcrInstrument, Float> getTemperatureChanged();

    /**
     * (Asynchronous) The lower head temperature
     */
    Future<Float> getCurrentTemperatureAsync();

    /**
     * (Asynchronous) Sets light State
     */
    Future setLightStateAsync(boolean isOn, float intensity);

    /**
     * (Asynchronous) Gets light On when intensity is > 0
     */
    Future<Boolean> getLightStateAsync();

    /**
     * (Asynchronous) Gets light  intensity
     */
    Future<Float> getLightIntensityAsync();

    /**
     * (Asynchronous) Turns light on
     */
    Future turnLightOnAsync();

    /**
     * (Asynchronous) Turns light off
     */
    Future turnLightOffAsync();

    /**
     * (Asynchronous) Turns light on or off
     */
    Future setLightIsOnAsync(boolean isOn);

    /**
     * (Asynchronous) Gets the name of instrument
     */
    Future<String> getInstrumentNameAsync();

    /**
     * (Asynchronous) Gets the HardwareModelType of instrument
     */
    Future<HardwareModelType> getHardwareModelTypeAsync();

    /**
     * (Asynchronous) Gets the current instrument serial number
     */
    Future<String> getInstrumentSerialNumberAsync();

    /**
     * (Asynchronous) Gets the instrument IP as a string.
     */
    Future<String> getInstrumentIPAsync();

    /**
     * (Asynchronous) Gets the firmware version
     */
    Future<String> getFirmwareVersionAsync();

    /**
     * (Asynchronous) Gets the touchscreen version
     */
    Future<String> getTouchscreenVersionAsync();

    /**
     * (Event) The Axial Force status has changed
     */
    IEvent<IDcrInstrument, AxialForceStatus> getAxialForceStatusChanged();

    /**
     * (Asynchronous) The DCR Instrument's Axial Force Status
     */
    Future<AxialForceStatus> getForceStatusAsync();

    /**
     * (Asynchronous) All inputs and outputs are stopped.
     */
    Future stopAllAsync();

    /**
     * (Asynchronous) All inputs and outputs are stopped and the head is locked.
     */
    Future stopAllAsyncAndLockHead();

    /**
     * Unlike the other commands here, this is synchronous and returns nothing. Callers get no
     * future to wait on, and no event or result confirms the switch.
     */
    void switchToClassicMode();
}
