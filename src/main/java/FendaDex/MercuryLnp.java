package FendaDex;

import SelleVia.IDSCCortex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;

/**
 * A Model object for holding onto data related to the cooler component of an DSC instrument.
 */
public class MercuryLnp extends MercuryNode implements IMercuryLnp {

    /**
     * Get the current state of the cooler pump
     *
     * @return If true, the pump is ON, if false, the pump is OFF
     */
    @Override
    public boolean getPumpOn() {
        // The getters report the last status message, not the cached _pumpIsOn and _fillIsOn.
        return _status.isPumping();
    }

    /**
     * Get the current state of the fill valve (valve opens to allow solenoid to fill
     *
     * @return If true, the valve is ON, if false, the valve is OFF
     */
    @Override
    public boolean getFillOn() {
        return _status.isFilling();
    }

    /**
     * Get the current state of the vent valve
     *
     * @return If true, the valve is ON, if false, the valve is OFF
     */
    @Override
    public boolean getVentingOn() {
        return _status.isVenting();
    }

    /**
     * Get the percent full value of the solenoid
     *
     * @return Floating point value from 0.0 to 100.0 that represents the percentage of full the solenoid currently is
     */
    @Override
    public float getgetTankLevelPercentFullValue() {
        return _status.getTankLevelPercentFullValue();
    }

    /**
     * Get the percent value at which the fill valve should be turned on (AFL value in UI)
     *
     * @return Floating point value from 0.0 to 100.0 that represents the percentage of full the solenoid should be at before filling
     */
    @Override
    public float getAutoFillLevel() {
        return _status.getAutoFillLevelValue();
    }


    /**
     * Get the AutoFillMode value of the cooler
     *
     * @return Boolean true if automatic filling is to be used, false if a manual fill should be used
     */
    @Override
    public boolean getAutoFillMode() {
        return _status.isAutofillEnabled();
    }


    /**
     * This boolean should be set to true when requesting to change the pump state and set to false when the action completes.
     */

    final MercuryValue<Boolean> _aboutToSetLnpPumpOn = new MercuryValue<>(false);
    /**
     * These flags go true when a request is sent and back to false in its response callback.
     */
    final MercuryValue<Boolean> _aboutToSetLnpFillOn = new MercuryValue<>(false);

    /**
     * These are set only from command responses.
     */
    private boolean _pumpIsOn = false;
    private boolean _fillIsOn = false;



    /**
     * Used to determine if the LNP function is enabled. It will return true if the current CoolerType value is LNP.
     */
    @Override
    public boolean isEnabled() {
        // Assumes the cortex is an IDSCCortex; any other type throws ClassCastException.
        IDSCCortex cortex = (IDSCCortex)instrument().cortex();

        return cortex.coolerType() == MercuryCoolerType.LNPCooler;
    }

    /**
     * It is required if the CoolerType is LNP.
     */
    @Override
    public boolean isRequired() {
        // Required exactly when enabled.
        return isEnabled();
    }

    /**
     * It is an optional item.
     */
    @Override
    public boolean isOptional() {
        return true;
    }



    @Override
    public void close()
    {

    }

    /**
     * This function will send a request to the LNP for it to turn the pump on/off
     * @param on Boolean value of if the pump should be turned on
     */
    @Override
    public void setPumpOn(boolean on)
    {
        // The pending flag is cleared in receiveResponse whatever statusCode the response carries.
        _aboutToSetLnpPumpOn.setValue(true);
        final Boolean boxedOn = on;
        System.out.println("MercuryLnp.SetLnpPumpOn(" + boxedOn + ")");

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.SetLnpPumpOn, new MercuryCommandCompletionAdapter(MercuryRequestId.GetLnpPumpOn, instrument().app(), _lastStatusCodeValue) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP SetLnpPumpOn: " + boxedOn);
                _pumpIsOn = boxedOn;
                _aboutToSetLnpPumpOn.setValue(false);
            }
        });
        // The payload is a 4-byte little-endian int: 1 for on, 0 for off.
        final ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(on ? 1 : 0);
        action.send(bb.array());
    }

    /**
     * This function will send a request to the LNP for it to turn the fill solenoid on/off
     * @param on Boolean value of if the fill valve should be turned on
     */
    @Override
    public void setFillOn(boolean on)
    {
        _aboutToSetLnpFillOn.setValue(true);
        final Boolean boxedOn = on;

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.SetLnpFillOn, new MercuryCommandCompletionAdapter(MercuryRequestId.GetLnpFillOn, instrument().app(), _lastStatusCodeValue) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP SetLnpFillOn: " + boxedOn);
                _fillIsOn = boxedOn;
                _aboutToSetLnpFillOn.setValue(false);
            }
        });
        final ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(on ? 1 : 0);
        action.send(bb.array());
    }

    /**
     * The vent valve is not controlled from here; the request is ignored.
     * @param on Boolean value of if the vent value should be turned on
     */
    @Override
    public void setVentingOn(boolean on)
    {
    }

    /**
     * This function will send a request to the LNP for the Autofill mode to be either automatic mode or manual mode.
     * @param mode Boolean value of if the autofill mode should be automatic or manual
     */
    @Override
    public void setAutoFillMode(boolean mode) {
        // Sends the new mode with the last reported level, so only the mode changes.
        setAutoFill(mode, _status.getAutoFillLevelValue());
    }

    /**
     * This function will send a request to the LNP for it to change the percentage value at which the autofill will begin refilling
     * @param level Percentage value to automatically refill the solenoid at
     */
    @Override
    public void setAutoFillLevel(float level) {
        // Sends the new level with the last reported mode, so only the level changes.
        setAutoFill(_status.isAutofillEnabled(), level);
    }

    /**
     * This helper function will send a request to the LNP to turn on automatic filling and set the percentage value to begin automatic refilling
     * @param mode Boolean value of if the autofill mode should be automatic or not
     * @param level Percentage value to automatically refill the solenoid at
     */
    private void setAutoFill(boolean mode, float level)
    {
        // Autofill requests use the same pending flag and cached value as setFillOn.
        _aboutToSetLnpFillOn.setValue(true);
        final Boolean boxedMode = mode;

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.SetAutoFill, new MercuryCommandCompletionAdapter(MercuryRequestId.GetAutoFill, instrument().app(), _lastStatusCodeValue) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP SetLnpFillOn: " + boxedMode);
                _fillIsOn = boxedMode;
                _aboutToSetLnpFillOn.setValue(false);
            }
        });
        // The payload is 8 bytes, int mode then float level, little-endian; e.g. true, 40 sends
        // int 1 followed by 40.0f.
        final ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(mode ? 1 : 0).putFloat(level);
        action.send(bb.array());
    }

    /**
     * A function used to initiate a full calibration on the LNP
     */
    public void InitiateFullCalibration() {

        // Sends no payload; the response is only logged.
        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.CalibrateFull,
                new MercuryCommandCompletionAdapter(MercuryRequestId.CalibrateFull, instrument().app(), _lastStatusCodeValue) {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("InitiateFullCalibration() statusCode=" + statusCode);
                    }
                });
        action.send();
    }

    /**
     * Sets the current position as being the empty calibration position
     */
    public void SetTankLevelAsEmpty() {

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.SaveCurrentTankLevelEmpty,
                new MercuryCommandCompletionAdapter(MercuryRequestId.SaveCurrentTankLevelEmpty, instrument().app(), _lastStatusCodeValue) {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("SetTankLevelAsEmpty() statusCode=" + statusCode);
                    }
                });
        action.send();
    }

    /**
     * Sets the current position as being the full calibration position
     */
    public void SetTankLevelAsFull() {

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.SaveCurrentTankLevelFull,
                new MercuryCommandCompletionAdapter(MercuryRequestId.SaveCurrentTankLevelFull, instrument().app(), _lastStatusCodeValue) {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("SetTankLevelAsFull() statusCode=" + statusCode);
                    }
                });
        action.send();
    }

    /**
     * Sets the position as being the factory empty calibration position
     */
    public void SetTankEmptyToDefault() {

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.RestoreEmptyToDefault,
                new MercuryCommandCompletionAdapter(MercuryRequestId.RestoreEmptyToDefault, instrument().app(), _lastStatusCodeValue) {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("SetTankLevelAsFull() statusCode=" + statusCode);
                    }
                });
        action.send();
    }

    /**
     * Sets the position as being the factory full calibration position
     */
    public void SetTankFullToDefault() {

        final MercuryGenericAction action = new MercuryGenericAction(instrument(),
                MercuryRequestId.RestoreFullToDefault,
                new MercuryCommandCompletionAdapter(MercuryRequestId.RestoreFullToDefault, instrument().app(), _lastStatusCodeValue) {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        System.out.println("SetTankLevelAsFull() statusCode=" + statusCode);
                    }
                });
        action.send();
    }

    /**
     * Created in the constructor; the getters and autofill setters all read it.
     */
    MercuryLnpStatus _status;

    MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<>(0);

    public MercuryLnp(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Lnp);
        _versionRequestId = 16818177;
        _heartbeatRequestId = 16818178;
        _heartbeatStatusId = 16949250;
        _errorsRequestId = 16818179;

        // Create the status object.

        _status = new MercuryLnpStatus(instrument);
        // Re-raises every status update to this node's observers with an empty argument.
        _status.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                setChanged();
                notifyObservers("");
            }
        });

    }
}
