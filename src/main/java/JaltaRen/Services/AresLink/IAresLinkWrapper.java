/*
 * Declares asynchronous operations on the ARES link, split into action commands that change
 * instrument state and instrument queries that read it back. Each command returns a Future for the
 * caller to wait on. Queries type their Future with the decoded result, while most actions use a
 * raw Future whose result has no declared type. A few members return plain values without a
 * Future.
 */
package JaltaRen.Services.AresLink;

import FendaDex.MercuryGlobalSettings;

import JaltaRen.Services.AresLink.DataModels.TartDatabaseResponse;
import JaltaRen.Services.AresLink.Enums.FcoLightStateEnum;
import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.Services.AresLink.Enums.SampleLoadingActionEnum;
import JaltaRen.Services.AresLink.Enums.TemperatureConnectionTypeEnum;
import JaltaRen.Services.Instrument.DataModels.CoolerConnectionStatus;
import JaltaRen.Services.Instrument.Enums.TemperatureSystemTypeEnum;
import JaltaRen.Services.Shared.FcoModeEnum;
import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Wraps the ARES link to simplify interaction with it.
 */
public interface IAresLinkWrapper {
    /* ACTION COMMANDS */
    Future selectTemperatureConnectionActionCommandAsync(TemperatureConnectionTypeEnum connectionType);
    /**
     * A raw Future lets callers wait for completion or cancel, but get yields an untyped Object.
     */
    Future setApsStandbyTempActionCommandAsync(Float standbyTemp);
    Future setFcoStandbyTempActionCommandAsync(Float temperature, FcoModeEnum fcoModeEnum);
    Future turnOffTempSystemActionCommandAsync();
    Future setChillerEnableActionCommandAsync(boolean enable);
    Future setFcoLightStateActionCommandAsync(FcoLightStateEnum lightState);
    /**
     * These queries sit among the actions but still return typed Futures with decoded results.
     */
    Future<TemperatureSystemTypeEnum> getTempDeviceTypeCommandAsync();
    Future<Boolean> isTempOperatingCommandAsync();
    Future<CoolerConnectionStatus> getLn2StatusCommandAsync();
    Future setAxialForceActionCommandAsync(Float targetForce);
    Future stopGapActionCommandAsync();
    Future setGapActionCommandAsync(Float targetGap);
    Future zeroGapActionCommandAsync();
    Future sampleLoadingActionCommandAsync(SampleLoadingActionEnum SampleLoadingActionCommand);
    Future sendToTopActionCommandAsync();
    Future selectGeometryActionCommandAsync(String selectedGeometry);
    Future nextStepActionCommandAsync();
    Future motorLockActionCommandAsync(boolean lock);
    Future motorZeroActionCommandAsync(boolean useAngularRate);
    Future motorRateActionCommandAsync(Float rate);
    Future stopActionCommandAsync();
    Future startTestActionCommandAsync();
    /**
     * The popup reply is addressed by a UUID, while the surface is passed as a string.
     */
    Future setReplyToPopupCommandAsync(UUID popupHash, String value, String surfaceHash);
    /**
     * Takes five strings in one call: the sample and operator names plus the three instrument
     * details.
     */
    Future setReplyToSampleInfoInputPopupCommandAsync(String sampleName, String operatorName, String instrumentName, String instrumentLocation, String instrumentSerialNumber);
    Future torqueTransducerTareCommandAsync(boolean isNormalTransducer);
    Future axialTransducerTareCommandAsync(boolean isNormalTransducer);
    Future setTorqueTransducerRangeCommandAsync(TorqueTransducerRange torqueTransducerRange);
    Future setTorqueTransducerModeCommandAsync(TransducerMode torqueTransducerMode);
    Future setNormalTransducerModeCommandAsync(TransducerMode normalTransducerMode);
    Future setInstrumentInfoSetCommandAsync(String name, String location, String serialNumber);
    /**
     * The network mode is an enum here, and getConfigCommandAsync returns the same enum type when
     * reading it back.
     */
    Future setNetworkConfigurationSetCommandAsync(NetworkConfigurationEnum configuration, String ip, String subnetMask, String defaultGateway);
    /**
     * Pairs with readTartDatabaseAsync, which returns a TartDatabaseResponse for a key.
     */
    Future writeToTartDatabaseAsync(String key, String value);
    Future setTouchscreenVersionCommandAsync(int value);

    /* INSTRUMENT COMMANDS */
    Future<List<String>> getGeometryListCommandAsync();
    Future<String> getInstrumentNameCommandAsync();
    Future<String> getInstrumentLocationCommandAsync();
    Future<String> getInstrumentSerialNumberCommandAsync();
    Future<String> getInstrumentIPCommandAsync();
    Future<NetworkConfigurationEnum> getConfigCommandAsync();
    Future<String> getSubnetMaskCommandAsync();
    Future<String> getDefaultGatewayCommandAsync();
    Future<String> getSampleNameCommandAsync();
    Future<String> getOperatorNameCommandAsync();
    Future<Float> getGeometryGapCommandAsync();
    Future<List<String>> getStepsCommandAsync();
    Future<TartDatabaseResponse> readTartDatabaseAsync(String key);
    /**
     * Temperature and pressure reads both return name-to-float maps and take the same useC100
     * flag.
     */
    Future<Map<String, Float>> getTemperaturesCommmandAsync(boolean useC100);
    Future<Map<String, Float>> getPressuresCommmandAsync(boolean useC100);
    /**
     * Returns the settings directly, not as a Future, so no waiting is involved.
     */
    MercuryGlobalSettings getGlobalSettings();
    Future<GeometryTypeEnum> getSelectedGeometryTypeCommandAsync();
    Future<Boolean> getMotorLockedStateCommandAsync();
    /**
     * These three limits are plain ints returned directly, unlike the Future-based getters for the
     * same three instrument details.
     */
    int getMaximumInstrumentNameLength();
    int getMaximumInstrumentLocationLength();
    int getMaximumInstrumentSerialNumberLength();
}
