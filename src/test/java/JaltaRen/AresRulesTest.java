package JaltaRen;

import JaltaRen.Services.AresLink.AresLinkSimulator;
import JaltaRen.Services.AresLink.AresLinkWrapper;
import JaltaRen.Services.AresLink.ICallback;
import JaltaRen.Services.ErrorCodeManager.LocalFileErrorCodeDataSource;
import JaltaRen.Services.Instrument.AresInstrument;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.Shared.Models.FirmwareComponentVersion;

import Shared.JsonHelper.JsonHelper;
import Shared.Logger.NullLogger;

import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Rules the ARES jobs rest on: request timeouts, firmware version and health parsing, and the
 * error-text file format.
 */
@Timeout(30)
class AresRulesTest {

    @Test
    void requestWithoutAnswerFailsWithTimeout() {
        AresLinkWrapper wrapper = new AresLinkWrapper(new AresLinkSimulator(), new NullLogger(), AresJobsTest.EXCEPTIONS, 200);
        ExecutionException e = assertThrows(ExecutionException.class, () -> wrapper.startTestActionCommandAsync().get());
        assertInstanceOf(TimeoutException.class, e.getCause().getCause());
    }

    @Test
    void transducerPageStartsFromTheLastTransducerStatusNotTheLastPopup() {
        AtomicReference<ICallback> status = new AtomicReference<>();
        AresInstrument instrument = new AresInstrument(new NullLogger(), () -> new AresLinkSimulator() {
            @Override
            public long onStatus(ICallback callback) {
                status.set(callback);
                return 1;
            }
        }, AresJobsTest.EXCEPTIONS);
        instrument.connect();
        status.get().callback("{\"StatusType\":\"Transducer\",\"Torque\":{\"Range\":\"Low\"}}");
        status.get().callback("{\"StatusType\":\"Popup\",\"DispTriosMsgPrompt\":\"Continue?\"}");
        AtomicReference<String> replay = new AtomicReference<>();
        instrument.forceTransducerStatusUpdate((source, json) -> replay.set(json));
        assertTrue(replay.get().contains("\"Transducer\""), replay.get());
    }

    @Test
    void versionTextIsAnUnsignedPackedValue() {
        NullLogger log = new NullLogger();
        assertEquals(new FirmwareComponentVersion(1, 2, 3, 4), AresInstrument.transformVersion("16909060", log));
        assertEquals(new FirmwareComponentVersion(255, 255, 255, 255), AresInstrument.transformVersion("4294967295", log));
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("4294967296", log));
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("-1", log));
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("V1.2", log));
    }

    @Test
    void healthMessageKeepsMissingComponentsAndIgnoresOtherStatusTypes() {
        NullLogger log = new NullLogger();
        ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> defaults = AresInstrument.buildDefaultFirmwareComponentStatuses();
        AresInstrument.HealthStatusDTO health = JsonHelper.deserialize(
                "{\"StatusType\":\"Health\",\"Health\":[{\"Component\":\"core\",\"Status\":\"errored\",\"Version\":\"16909060\",\"Codes\":[{\"Code\":\"1001\"},{\"Code\":\"x\"}]},"
                        + "{\"Component\":\"NoSuchBoard\",\"Status\":\"Ok\",\"Version\":\"1\"}]}",
                AresInstrument.HealthStatusDTO.class);

        ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> parsed = AresInstrument.transformFirmwareComponentStatuses(health, defaults, log);
        assertEquals(FirmwareComponentId.values().length, parsed.size());
        assertEquals(FirmwareComponentHealth.Errored, parsed.get(FirmwareComponentId.Core).getHealth());
        assertEquals(java.util.List.of(1001), parsed.get(FirmwareComponentId.Core).getErrorCodes());
        assertSame(defaults.get(FirmwareComponentId.Touchscreen), parsed.get(FirmwareComponentId.Touchscreen));
        assertEquals(1, AresInstrument.findChangedFirmwareComponentStatuses(parsed, defaults, log).size());

        health.StatusType = "Popup";
        assertSame(defaults, AresInstrument.transformFirmwareComponentStatuses(health, defaults, log));
    }

    @Test
    void shippedErrorTextFileGivesOneTextPerCode() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/areslink/ARES_EN.STR")), StandardCharsets.UTF_16);
        ImmutableMap<Integer, String> codes = LocalFileErrorCodeDataSource.transformRawText(text, new NullLogger());
        assertEquals("Power amplifier fault", codes.get(4001));
        assertFalse(codes.containsKey(null));
        assertNull(LocalFileErrorCodeDataSource.processLine("// 1 comment"));
        assertEquals("", LocalFileErrorCodeDataSource.processLine("12").getValue());
    }
}
