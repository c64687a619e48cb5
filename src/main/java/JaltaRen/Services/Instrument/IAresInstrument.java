/*
 * Defines what an instrument object exposes on top of the base instrument interface: current
 * readings and their units as strings, setpoints as Double, a link object and a log list. It also
 * declares one event per kind of change. Each event is typed with the instrument interface and a
 * payload type. The force methods take handlers whose types match those event payloads. Extending
 * AutoCloseable lets callers release the instrument with try-with-resources, and close may throw a
 * checked Exception.
 */
package JaltaRen.Services.Instrument;

import FendaDex.IMercuryInstrument;

import JaltaRen.IFirstAres;
import JaltaRen.Services.AresLink.Enums.ConnectedStateEnum;
import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.DataModels.GeometryChangeStatus;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.DataModels.TemperatureSystemStatus;
import JaltaRen.Services.Instrument.DataModels.TestStatusObject;
import JaltaRen.Services.Instrument.DataModels.TestStepsObject;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.UserInterface.Pages.AresLogEvent.LogEntry;

import Shared.IEvent;
import Shared.IEventHandler;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

public interface IAresInstrument extends IMercuryInstrument, AutoCloseable{

    IFirstAres getAresLink();
    
    /**
     * Value and unit come as separate strings, so a display must pair them itself; gap, torque,
     * velocity and temperature are split the same way.
     */
    String getForceValue();
    String getForceUnits();
    String getGapValue();
    String getGapUnits();
    /**
     * getLogsChanged delivers the same List<LogEntry> type.
     */
    List<LogEntry> getLogsList();
    
    
    /**
     * getConnectedStateChanged reports changes with the same enum type.
     */
    ConnectedStateEnum getConnectedState();
    
    String getTorqueValue();

    String getTorqueUnits();

    String getVelocityValue();
    
    String getVelocityUnits();
    
    /**
     * getRealTimeSignalsChanged delivers the same RealtimeSignalsStatus type.
     */
    RealtimeSignalsStatus getRealTimeSignals();
    
    String getRunningState();
    
    String getTemperatureValue();
    
    String getTemperatureUnits();
    
    /**
     * The setpoint is numeric, unlike the string current reading from getTemperatureValue.
     */
    Double getTemperatureSetValue();
    
    String getTemperatureSetUnits();
    
    IEvent<IAresInstrument, String> getTorqueValueChanged();
    
    IEvent<IAresInstrument, String> getTorqueUnitChanged();
    
    IEvent<IAresInstrument, String> getVelocityValueChanged();
    
    IEvent<IAresInstrument, String> getVelocityUnitChanged();
    
    IEvent<IAresInstrument, RealtimeSignalsStatus> getRealTimeSignalsChanged();
    
    /**
     * Two events share the TemperatureSystemStatus payload; getTempStatus returns that type too.
     */
    IEvent<IAresInstrument, TemperatureSystemStatus> getTemperatureSystemStatusUpdated();

    IEvent<IAresInstrument, TemperatureSystemStatus> getTemperatureSystemStatusChanged();

    /**
     * The handler type matches the temperature status events, so a handler written for those fits
     * here as well.
     */
    void forceTemperatureSystemStatusUpdate(IEventHandler<IAresInstrument, TemperatureSystemStatus> eventHandler);

    /**
     * Cooler connection status follows the same pattern: an Updated and a Changed event, plus a
     * force method whose handler has the matching type.
     */
    IEvent<IAresInstrument, CoolerConnectionStatus> getCoolerConnectionStatusUpdated();

    IEvent<IAresInstrument, CoolerConnectionStatus> getCoolerConnectionStatusChanged();

    void forceCoolerConnectionStatusUpdate(IEventHandler<IAresInstrument, CoolerConnectionStatus> eventHandler);
    
    /**
     * Signals arrive as SignalObject, while units and setpoints have their own String and Double
     * events; the gap events below are laid out the same way.
     */
    IEvent<IAresInstrument, SignalObject> getAxialForceSignalChanged();
    
    IEvent<IAresInstrument, String> getAxialForceUnitChanged();
    
    IEvent<IAresInstrument, Double> getAxialForceSetValueChanged();
    
    IEvent<IAresInstrument, String> getAxialForceSetUnitChanged();
    
    IEvent<IAresInstrument, SignalObject> getGapSignalChanged();
    
    IEvent<IAresInstrument, String> getGapValueChanged();
    
    IEvent<IAresInstrument, String> getGapUnitChanged();
    
    IEvent<IAresInstrument, Double> getGapSetValueChanged();
    
    IEvent<IAresInstrument, String> getGapSetUnitChanged();
    
    IEvent<IAresInstrument, GeometryChangeStatus> getGeometryListChanged();
    
    IEvent<IAresInstrument, ConnectedStateEnum> getConnectedStateChanged();
    
    IEvent<IAresInstrument, TestStepsObject> getTestStepsChanged();
    
    /**
     * The current step is an Integer, separate from the TestStepsObject delivered by
     * getTestStepsChanged.
     */
    IEvent<IAresInstrument, Integer> getCurrentStepChanged();
    
    IEvent<IAresInstrument, TestStatusObject> getTestStatusChanged();
    
    IEvent<IAresInstrument, List<LogEntry>> getLogsChanged();

    IEvent<IAresInstrument, SignalObject> getTemperatureSignalChanged();
    
    IEvent<IAresInstrument, String> getTemperatureValueChanged();
    
    IEvent<IAresInstrument, String> getTemperatureUnitChanged();
    
    IEvent<IAresInstrument, Double> getTemperatureSetValueChanged();

    /**
     * Takes a Double handler, matching the payload of getTemperatureSetValueChanged.
     */
    void forceTemperatureSetValueChanged(IEventHandler<IAresInstrument, Double> eventHandler);
    
    IEvent<IAresInstrument, String> getTemperatureSetUnitChanged();

    void forceTemperatureSetUnitChanged(IEventHandler<IAresInstrument, String> eventHandler);

    IEvent<IAresInstrument, String> getRunningStateChanged();
    
    IEvent<IAresInstrument, String> getGapOpStateChanged();
    
    IEvent<IAresInstrument, String> getGapStatusChanged();

    IEvent<IAresInstrument, String> getMotorStateChanged();

    /**
     * Carries the same FirmwareComponentStatus type as the values in the map from
     * getFirmwareComponentStatusesAsync.
     */
    IEvent<IAresInstrument, FirmwareComponentStatus> getFirmwareCompomnentStatusChanged();
    
    /**
     * The open and close requests carry different payload types: String to open, UUID to close.
     */
    IEvent<IAresInstrument, String> getPopupOpenRequested();
    
    IEvent<IAresInstrument, UUID> getPopupCloseRequested();

    IEvent<IAresInstrument, String> getTransducerStatusChanged();

    void forceTransducerStatusUpdate(IEventHandler<IAresInstrument, String> eventHandler);
    
    /**
     * The map is immutable and keyed by firmware component id; timeoutMS is the caller's budget in
     * milliseconds.
     */
    Future<ImmutableMap<Constants.FirmwareComponentId, FirmwareComponentStatus>> getFirmwareComponentStatusesAsync(int timeoutMS);

    void forceFirmwareComponentStatusUpdate(IEventHandler<IAresInstrument, FirmwareComponentStatus> eventHandler);

    /**
     * The handler takes a String, matching getRunningStateChanged and the getRunningState reading.
     */
    void forceRunningStateUpdate(IEventHandler<IAresInstrument, String> eventHandler);

    TemperatureSystemStatus getTempStatus();
}
