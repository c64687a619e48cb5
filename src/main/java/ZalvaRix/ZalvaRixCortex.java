/*
 * Acts as the cortex node of the instrument. It queries the device for the hi-res flag and the
 * sample mode, begins, ends and undoes PCU position calibration, and fetches the initial sample
 * and reference weights. Each query or action builds a MercuryGenericGet or MercuryGenericAction
 * from a request id and a completion adapter. The adapter decodes the little-endian payload into a
 * field, then calls setChanged and notifyObservers with a string key that names what changed. init
 * must run for the observers that refresh the sample mode and the weights to be registered.
 */
package ZalvaRix;

import MivaTo.IMivaTo;

import AlvaBex.ITGACortex;
import AlvaBex.AlvaBexLoaderType;
import AlvaBex.AlvaBexRequestId;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryValue;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZalvaRixCortex extends MercuryCortex implements ISDTCortex, ITGACortex {

    /**
     * requestSampleMode picks a constant by its position in values(), so the declaration order
     * must match the device codes: 0 gives Single and 1 gives Dual.
     */
    public enum SampleModeEnum {
        Single(0, "Single"),
        Dual(1, "Dual");

        private final int _value;
        private final String _description;

        private SampleModeEnum(int value, String description) {
            _value = value;
            _description = description;
        }

        public int value() {
            return _value;
        }

        public String description() {
            return _description;
        }

    }

    /**
     * Stays -1 until a CortexGetInitialWeight response is decoded, and is reset to -1 whenever the
     * procedure run state is anything other than TEST, so -1 marks a weight not read for the
     * current run.
     */
    float _initialWeight = -1;

    @Override
    public float initialWeight() {
        return _initialWeight;
    }

    @Override
    public Boolean isDtaEnabled()
    {
        return false;
    }

    /**
     * Follows the same -1 rule as _initialWeight, but is filled from the
     * CortexGetInitialReferenceWeight response.
     */
    float _initialReferenceWeight = -1;

    @Override
    public float initialReferenceWeight() {
        return _initialReferenceWeight;
    }
    
    /**
     * Null until the first CortexGetSampleMode response is decoded, so sampleMode() can return
     * null right after construction.
     */
    SampleModeEnum _sampleMode;
    @Override
    public SampleModeEnum sampleMode() { return _sampleMode; }

    /**
     * Result flags written by the completion adapters. Each calling method clears its own flag
     * before sending, so a true left by an earlier call is not returned.
     */
    final MercuryValue<Boolean> beginCalSuccess = new MercuryValue<>(false);
    final MercuryValue<Boolean> endCalSuccess = new MercuryValue<>(false);
    final MercuryValue<Boolean> _undoTempCalSuccess = new MercuryValue<>(false);
    /**
     * Becomes true after a successful begin and false after a successful end. A failed end leaves
     * it true.
     */
    final MercuryValue<Boolean> currentlyCalibrating = new MercuryValue<>(false);
    /**
     * Passed to every MercuryGenericAction here as the shared holder for the last status code.
     */
    MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<>(0);

    public ZalvaRixCortex(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Cortex);
        // Set after super(...), so these values replace whatever the base constructor left in the
        // inherited fields.
        _versionRequestId = 0;
        _heartbeatRequestId = 13;
        _heartbeatStatusId = 0x00020004;
    }

    /**
     * A status message bound to the CortexGetSampleMode id. init attaches an observer to it that
     * re-reads the sample mode.
     */
    public class ZalvaRixSampleModeChangedStatus extends MercuryActionStatusMessage {
        public ZalvaRixSampleModeChangedStatus(IMercuryInstrument instrument) {
            super(instrument, ZalvaRixRequestId.CortexGetSampleMode.getValue());
        }
    }

    @Override
    public void init() {
        // Base initialization runs first. The hi-res flag and the sample mode are then queried, so
        // observers receive "IsHiResEnabled" and "SampleMode" once the responses arrive.
        super.init();
        requestIsHiResEnabled();
        requestSampleMode();

        ZalvaRixSampleModeChangedStatus status = new ZalvaRixSampleModeChangedStatus(instrument());
        status.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // The re-query is posted to the AWT event thread instead of running inside the
                // notifying thread.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        requestSampleMode();
                    }
                });
            }
        });


        instrument().procedureStatus().addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // A null procedure status is skipped rather than dereferenced.
                if (instrument().procedureStatus().get() == null) {
                    return;
                }
                // Entering TEST fetches both initial weights, and the callbacks only print the
                // field values. Any other run state clears both weights to -1, so the next TEST
                // run reads fresh values.
                if (instrument().procedureStatus().get().runState == ProcedureRunState.TEST) {
                    getInitialWeight(new IMercuryAction<Boolean>() {
                        @Override
                        public void action(Boolean t) {
                            System.out.println(String.format("%f", _initialWeight));
                        }
                    });
                    getInitialReferenceWeight(new IMercuryAction<Boolean>() {
                        @Override
                        public void action(Boolean t) {
                            System.out.println(String.format("%f", _initialReferenceWeight));
                        }
                    });
                } else {
                    _initialWeight = -1;
                    _initialReferenceWeight = -1;
                }
            }
        });
    }

    @Override
    public void requestOptions() {
        // Re-reads the hi-res flag each time options are requested, after the base class has made
        // its own requests.
        super.requestOptions();
        requestIsHiResEnabled();
    }

    private void requestIsHiResEnabled() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(),
                AlvaBexRequestId.IsHighResEnabled,
                new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                // wrap sets the position to startingOffset and the limit to startingOffset +
                // dataLength, so getInt reads the first four payload bytes in little-endian order.
                // A payload of fewer than four bytes throws BufferUnderflowException.
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                int isHiResEnabled = bb.getInt();
                // Only an exact 1 counts as enabled. 0, 2 or any other value gives false.
                _isHiResEnabled = isHiResEnabled == 1 ? true : false;

                setChanged();
                notifyObservers("IsHiResEnabled");
            }
        });
        get.get();

    }

    public void requestSampleMode() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(),
                ZalvaRixRequestId.CortexGetSampleMode,
                new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                int sampleModeAsInt = bb.getInt();
                 // The int is used as an ordinal, so 1 gives Dual. A negative value, or any value
                 // of 2 or more, throws ArrayIndexOutOfBoundsException before observers are
                 // notified.
                 _sampleMode = SampleModeEnum.values()[sampleModeAsInt];

                 setChanged();
                 notifyObservers("SampleMode");
            }
        });
        get.get();
    }

    @Override
    public boolean beginPcuPositionCalibrations() {
        // Cleared first so that the returned value reflects only this request's response.
        beginCalSuccess.setValue(false);

        MercuryGenericAction action = new MercuryGenericAction(
                instrument(),
                AlvaBexRequestId.BeginPCUPositionCalibrations,
                _lastStatusCodeValue,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        beginCalSuccess.setValue(statusCode == 0);
                        String status = "RSP AlvaBexRequestId.BeginPCUPositionCalibrations Status = "
                                + (statusCode == 0 ? "set successfully" : "set failed.");
                        Logger.getLogger("DefaultLogger").log(Level.INFO, status, "");
                        System.out.println(status);

                        // A success marks calibration as in progress, while a failed begin sets it
                        // to false.
                        currentlyCalibrating.setValue((statusCode == 0));

                        setChanged();
                        notifyObservers("PositionCalibrations");
                    }
                }
        );
        // The method returns beginCalSuccess as it stands when send() returns. It is therefore
        // true only if a response with status 0 has already been handled by that point.
        action.send();

        return beginCalSuccess.value();
    }

    @Override
    public boolean endPcuPositionCalibrations() {
        endCalSuccess.setValue(false);

        MercuryGenericAction action = new MercuryGenericAction(
                instrument(),
                AlvaBexRequestId.EndPCUPositionCalibrations,
                _lastStatusCodeValue,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        endCalSuccess.setValue(statusCode == 0);
                        String status = "RSP AlvaBexRequestId.EndPCUPositionCalibrations Status = "
                                + (statusCode == 0 ? "set successfully" : "set failed.");
                        Logger.getLogger("DefaultLogger").log(Level.INFO, status, "");
                        System.out.println(status);

                        // This is the inverse of begin. Status 0 gives false, and any failure
                        // keeps the node marked as calibrating.
                        currentlyCalibrating.setValue((statusCode != 0));

                        setChanged();
                        notifyObservers("PositionCalibrations");
                    }
                }
        );
        action.send();

        return endCalSuccess.value();
    }

    @Override
    public int getProcedureRequestId() {
        return ZalvaRixRequestId.CortexGetProcedure.getValue();
    }

    @Override
    public int getModifiedProcedureRequestId() {
        return ZalvaRixRequestId.CortexGetModifiedProcedure.getValue();
    }

    @Override
    public IMivaTo createProcedure() {
        return new ZalvaRixProcedure();
    }

    @Override
    public AlvaBexLoaderType getPCULoaderType() {
        return AlvaBexLoaderType.AutoLoader;
    }

    /**
     * Defaults to false until the first IsHighResEnabled response is decoded.
     */
    Boolean _isHiResEnabled = false;

    @Override
    public Boolean isHiResEnabled() {
        return _isHiResEnabled;
    }

    @Override
    public Boolean isHeatExchangerEnabled() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Boolean getPanIsLoaded() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getLoadedPanId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getLastStatusCode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void requestLoadedPanId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void movePanToFront(int panId, IMercuryAction<Boolean> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean undoTempCalibrationPosition() {
        _undoTempCalSuccess.setValue(false);

        MercuryGenericAction action = new MercuryGenericAction(
                instrument(),
                AlvaBexRequestId.UndoTempCalibrationPosition,
                _lastStatusCodeValue,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        _undoTempCalSuccess.setValue(statusCode == 0);
                        System.out.println("RSP AlvaBexRequestId.UndoTempCalibrationPosition Status = "
                                + (statusCode == 0 ? "TempCalibrationPosition was reset successfully" : "TempCalibrationPosition reset failed."));
                        // Observers hear "TempCalPositionReset" only on success. A failure is
                        // logged as a warning and sends no notification.
                        if (statusCode == 0) {
                            setChanged();
                            notifyObservers("TempCalPositionReset");
                        } else {
                            Logger.getLogger("DefaultLogger").log(Level.WARNING, "Failed to undo temporary calibration modifications. Instrument may not be calibrated correctly.");
                        }
                    }
                }
        );
        action.send();

        return _undoTempCalSuccess.value();
    }

    @Override
    public boolean currentlyCalibrating() {

        return currentlyCalibrating.value();
    }

    @Override
    public void setPanLoadUnload(Boolean b, int panId, IMercuryAction<Boolean> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    /**
     * Returns the boolean from run, which is given a function that issues CortexGetInitialWeight
     * and returns get.get(). The response handler stores the little-endian float in _initialWeight
     * and notifies "InitialWeight".
     */
    @Override
    public boolean getInitialWeight(IMercuryAction callback) {
        return run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericGet get = new MercuryGenericGet(instrument(),
                        AlvaBexRequestId.CortexGetInitialWeight,
                        new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                        _initialWeight = bb.getFloat();

                        setChanged();
                        notifyObservers("InitialWeight");

                    }
                });
                return get.get();
            }
        }, callback);
    }

    /**
     * Mirrors getInitialWeight for the reference weight, which is stored in
     * _initialReferenceWeight and announced as "InitialReferenceWeight".
     */
    @Override
    public boolean getInitialReferenceWeight(IMercuryAction callback) {
        return run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericGet get = new MercuryGenericGet(instrument(),
                        AlvaBexRequestId.CortexGetInitialReferenceWeight,
                        new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                        _initialReferenceWeight = bb.getFloat();

                        setChanged();
                        notifyObservers("InitialReferenceWeight");

                    }
                });
                return get.get();
            }
        }, callback);
    }
}
