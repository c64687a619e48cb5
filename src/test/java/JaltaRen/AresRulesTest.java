/*
 * JUnit tests that pin down rules in the ARES code: request timeouts in the link wrapper, replay
 * of the stored transducer status, firmware version and health parsing, the error-text file format
 * and locale fallback, log flushing on close, and the diagnostic page's smoke test and get button.
 * Each test builds its own simulator subclass or stub, and no state is shared between tests. Swing
 * work runs on the event thread through TgaAppRig.onEdt, while the test thread polls the result
 * text until it is complete. The class-wide 30 s timeout ends any poll that never completes, and
 * two tests override it.
 */
package JaltaRen;

import AlvaBex.TgaAppRig;

import JaltaRen.Services.AresLink.AresLinkSimulator;
import JaltaRen.Services.AresLink.AresLinkWrapper;
import JaltaRen.Services.AresLink.ICallback;
import JaltaRen.Services.ErrorCodeManager.ErrorCodeManager;
import JaltaRen.Services.ErrorCodeManager.LocalFileErrorCodeDataSource;
import JaltaRen.Services.Instrument.AresInstrument;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.Shared.Constants.TransducerType;
import JaltaRen.Shared.Models.FirmwareComponentVersion;
import JaltaRen.UserInterface.Pages.AresTransducer.AresTransducerPageController;
import JaltaRen.UserInterface.Pages.AresTransducer.IAresTransducerPage;
import JaltaRen.UserInterface.Pages.AresTransducer.TransducerDTO;
import JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink.AresLinkTartDBGetPage;

import Shared.JsonHelper.JsonHelper;
import Shared.Logger.FileLogWriter;
import Shared.Logger.ILogWriter;
import Shared.Logger.Internals.LoggerQueue;
import Shared.Logger.Internals.Severity;
import Shared.Logger.LogFileArchiveManager.LogFileArchiveManager;
import Shared.Logger.NullLogger;
import Shared.StorageProvider.LocalFileStorageProvider;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;
import Shared.TimeProvider;
import Shared.TimeoutHelperFactory;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.lang.reflect.Proxy;

import javax.swing.JTextArea;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Rules the ARES jobs rest on: request timeouts, firmware version and health parsing, and the
 * error-text file format.
 */
@Timeout(30)
class AresRulesTest {

    @Test
    void requestWithoutAnswerFailsWithTimeout() {
        // The plain simulator never answers, so the request can end only through the wrapper's own
        // limit, given here as 200.
        AresLinkWrapper wrapper = new AresLinkWrapper(new AresLinkSimulator(), new NullLogger(), AresJobsTest.EXCEPTIONS, 200);
        ExecutionException e = assertThrows(ExecutionException.class, () -> wrapper.startTestActionCommandAsync().get());
        // get() wraps the failure in an ExecutionException, and the TimeoutException sits one
        // cause further down, inside whatever exception the wrapper fails its future with.
        assertInstanceOf(TimeoutException.class, e.getCause().getCause());
    }

    @Test
    void transducerPageStartsFromTheLastTransducerStatusNotTheLastPopup() {
        AtomicReference<ICallback> status = new AtomicReference<>();
        // The override keeps the status callback the instrument registers while connecting, so the
        // test can push status JSON itself instead of waiting for a link.
        AresInstrument instrument = new AresInstrument(new NullLogger(), () -> new AresLinkSimulator() {
            @Override
            public long onStatus(ICallback callback) {
                status.set(callback);
                return 1;
            }
        }, AresJobsTest.EXCEPTIONS);
        instrument.connect();
        // A transducer status comes first and a popup after it, so a replay that just repeated the
        // most recent message would return the popup and fail the assertion.
        status.get().callback("{\"StatusType\":\"Transducer\",\"Torque\":{\"Range\":\"Low\"}}");
        status.get().callback("{\"StatusType\":\"Popup\",\"DispTriosMsgPrompt\":\"Continue?\"}");
        AtomicReference<String> replay = new AtomicReference<>();
        // The handler must run before forceTransducerStatusUpdate returns, because replay is read
        // on the next line with no waiting.
        instrument.forceTransducerStatusUpdate((source, json) -> replay.set(json));
        assertTrue(replay.get().contains("\"Transducer\""), replay.get());
    }

    @Test
    void versionTextIsAnUnsignedPackedValue() {
        NullLogger log = new NullLogger();
        // The text is a 32-bit value packed most significant byte first: 16909060 is 0x01020304,
        // which gives 1.2.3.4.
        assertEquals(new FirmwareComponentVersion(1, 2, 3, 4), AresInstrument.transformVersion("16909060", log));
        // 4294967295 is 2^32 - 1, the largest value that fits, so every part is 255.
        assertEquals(new FirmwareComponentVersion(255, 255, 255, 255), AresInstrument.transformVersion("4294967295", log));
        // One past 32 bits, a negative number and non-numeric text all yield the shared UNKNOWN
        // instance, which assertSame checks by identity.
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("4294967296", log));
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("-1", log));
        assertSame(FirmwareComponentVersion.UNKNOWN, AresInstrument.transformVersion("V1.2", log));
    }

    @Test
    void healthMessageKeepsMissingComponentsAndIgnoresOtherStatusTypes() {
        NullLogger log = new NullLogger();
        ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> defaults = AresInstrument.buildDefaultFirmwareComponentStatuses();
        // The message holds a known component with one numeric and one non-numeric code, plus a
        // component name that matches no FirmwareComponentId.
        AresInstrument.HealthStatusDTO health = JsonHelper.deserialize(
                "{\"StatusType\":\"Health\",\"Health\":[{\"Component\":\"core\",\"Status\":\"errored\",\"Version\":\"16909060\",\"Codes\":[{\"Code\":\"1001\"},{\"Code\":\"x\"}]},"
                        + "{\"Component\":\"NoSuchBoard\",\"Status\":\"Ok\",\"Version\":\"1\"}]}",
                AresInstrument.HealthStatusDTO.class);

        ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> parsed = AresInstrument.transformFirmwareComponentStatuses(health, defaults, log);
        // The result always has an entry for every id, so components absent from the message keep
        // their default, and the unknown board adds no entry.
        assertEquals(FirmwareComponentId.values().length, parsed.size());
        assertEquals(FirmwareComponentHealth.Errored, parsed.get(FirmwareComponentId.Core).getHealth());
        // The code "x" is dropped instead of failing the parse, so only 1001 is kept.
        assertEquals(java.util.List.of(1001), parsed.get(FirmwareComponentId.Core).getErrorCodes());
        // An unmentioned component keeps the very same default object, not an equal copy.
        assertSame(defaults.get(FirmwareComponentId.Touchscreen), parsed.get(FirmwareComponentId.Touchscreen));
        // Only Core differs from the defaults, so exactly one change is reported.
        assertEquals(1, AresInstrument.findChangedFirmwareComponentStatuses(parsed, defaults, log).size());

        // Any StatusType other than Health makes the transform return the defaults map itself,
        // unchanged.
        health.StatusType = "Popup";
        assertSame(defaults, AresInstrument.transformFirmwareComponentStatuses(health, defaults, log));
    }

    @Test
    void shippedErrorTextFileGivesOneTextPerCode() throws Exception {
        // The shipped file is UTF-16 text, so reading it with another charset would break every
        // line.
        String text = new String(Files.readAllBytes(Paths.get("stubs/areslink/ARES_EN.STR")), StandardCharsets.UTF_16);
        ImmutableMap<Integer, String> codes = LocalFileErrorCodeDataSource.transformRawText(text, new NullLogger());
        assertEquals("Power amplifier fault", codes.get(4001));
        // Lines that give no code must not end up under a null key.
        assertFalse(codes.containsKey(null));
        // processLine returns null for a line starting with //, which marks it as skipped.
        assertNull(LocalFileErrorCodeDataSource.processLine("// 1 comment"));
        // A line holding only a code still yields an entry, with an empty text.
        assertEquals("", LocalFileErrorCodeDataSource.processLine("12").getValue());
    }

    @Test
    void missingErrorTextFileKeepsTheTextsAlreadyLoaded() throws Exception {
        // reads the installed file's path from the repository's copy
        LocalFileStorageProvider files = new LocalFileStorageProvider() {
            @Override
            public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(String path, Charset encoding, long timeoutMs) {
                // Paths under the installed folder are redirected to the repository's stub folder,
                // so the real parser reads the copy kept with the tests.
                return super.readAllTextAsync(path.replace("/home/pi/FendaDex/", "stubs/areslink/"), encoding, timeoutMs);
            }
        };
        NullLogger log = new NullLogger();
        ErrorCodeManager codes = new ErrorCodeManager(new LocalFileErrorCodeDataSource(files, log), new TimeoutHelperFactory(new TimeProvider()), log);
        assertTrue(codes.setLocaleAsync(Locale.ENGLISH, 5000).get());
        // Loading German fails, but the manager keeps English as its locale and still serves the
        // English texts.
        assertFalse(codes.setLocaleAsync(Locale.GERMAN, 5000).get(), "no ARES_DE.STR");
        assertEquals(Locale.ENGLISH, codes.getLocale());
        assertEquals("Power amplifier fault", codes.getErrorText(4001));
    }

    @Test
    void loggerQueueClosedJustAfterItsStartWritesWhatWasQueued(@TempDir java.nio.file.Path dir) throws Exception {
        LocalFileStorageProvider storage = new LocalFileStorageProvider();
        TimeProvider time = new TimeProvider();
        // The entry is queued before start(), so it can reach the file only if the worker drains
        // the backlog.
        LoggerQueue queue = new LoggerQueue(time, 10000);
        ILogWriter fileWriter = new FileLogWriter(dir.toString(), dir.toString(), "ares_log", "log", 10000, 100, storage,
                new LogFileArchiveManager(storage), time);

        // Queued before the worker starts, as the logger factory does while it loads its configuration.
        queue.queueLogEntryAsync(Severity.Info, ImmutableList.of(fileWriter), "axial force %d g", 25).get(10, TimeUnit.SECONDS);
        queue.start();
        // close() comes right after start(), so the test passes only if closing writes what was
        // queued before it returns.
        queue.close();
        // The file is found by prefix and extension, not by an exact name.
        java.io.File[] files = dir.toFile().listFiles((d, name) -> name.startsWith("ares_log") && name.endsWith(".log"));
        // With no file the text is empty, so the assertion fails and prints it instead of throwing
        // on a null array.
        String text = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("axial force 25 g"), text);
    }

    @Test
    void smokeTestCommandThatFailsKeepsTheResultsBeforeIt() throws Exception {
        // Each request gets back a JSON object keyed by the request string, quotes included,
        // except StatHysteresisTorque, which throws.
        String text = smokeTestAllCommands(new AresLinkSimulator() {
            @Override
            public void get(String what, ICallback response) {
                if (what.equals("\"StatHysteresisTorque\"")) {
                    throw new IllegalStateException("link lost");
                }
                response.callback("{" + what + ":\"1\"}");
            }
        });
        // Lines join with \n and no trailing newline; the checks on the first, failing and last
        // lines show that the run carries on past a failure and prints the exception message.
        assertTrue(text.startsWith("\"InfoVerEnvironment7\": OK\n"), text);
        assertTrue(text.contains("\n\"StatHysteresisTorque\": link lost\n"), text);
        assertTrue(text.endsWith("\n\"TempUpperTool\": OK"), text);
    }

    @Test
    @Timeout(value = 90, unit = TimeUnit.SECONDS) // the page waits 60 s for the answer that never comes
    void smokeTestCommandWithoutAnswerIsNotReportedOk() throws Exception {
        // StatHysteresisTorque never gets its callback, while every other request is answered at
        // once.
        String text = smokeTestAllCommands(new AresLinkSimulator() {
            @Override
            public void get(String what, ICallback response) {
                if (!what.equals("\"StatHysteresisTorque\"")) {
                    response.callback("{" + what + ":\"1\"}");
                }
            }
        });
        assertTrue(text.contains("\n\"StatFcoPurgeAirPressure\": OK\n"), text);
        // An unanswered command must not be counted as OK, whatever line the page writes for it.
        assertFalse(text.contains("\"StatHysteresisTorque\": OK"), text);
    }

    /** Clicks the ARES link page's smoke test, as the diagnostic frame shows it, and returns its result text once every command has its line. */
    static String smokeTestAllCommands(IFirstAres link) throws Exception {
        // The page is built and clicked on the event thread, as Swing requires.
        JTextArea result = TgaAppRig.onEdt(() -> {
            AresLinkTartDBGetPage page = new AresLinkTartDBGetPage(link, new NullLogger());
            AresAppTest.button(page, "Smoke Test All Commands").doClick();
            // The result is the one text area that is not editable.
            return AresAppTest.find(page, JTextArea.class, area -> !area.isEditable());
        });
        // One line is expected per command, summed over every category.
        int commands = AresLinkTartDBGetPage.getAllCommands(AresLinkTartDBGetPage.categoryCommandMap).size();
        // The text is polled every 100 ms, and only a test timeout stops this loop if lines go
        // missing; split drops trailing empty strings.
        while (TgaAppRig.onEdt(result::getText).split("\n").length < commands) {
            Thread.sleep(100);
        }
        return TgaAppRig.onEdt(result::getText);
    }

    @Test
    @Timeout(value = 5, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD) // a click that waits for the answer holds the event thread 60 s
    void getButtonLeavesTheEventThreadFreeUntilTheAnswerArrives() throws Exception {
        // The simulator keeps the response callback but never answers, so the answer comes only
        // when the test sends it.
        AtomicReference<ICallback> answer = new AtomicReference<>();
        JTextArea result = TgaAppRig.onEdt(() -> {
            AresLinkTartDBGetPage page = new AresLinkTartDBGetPage(new AresLinkSimulator() {
                @Override
                public void get(String what, ICallback response) {
                    answer.set(response);
                }
            }, new NullLogger());
            AresAppTest.button(page, "get()").doClick();
            return AresAppTest.find(page, JTextArea.class, area -> !area.isEditable());
        });
        TgaAppRig.waitFor("the request", () -> answer.get() != null);
        // This read needs the event thread to be free; if the click held it waiting, the 5 s limit
        // on a separate thread turns the block into a failure.
        assertEquals("waiting for response...", TgaAppRig.onEdt(result::getText));
        answer.get().callback("{\"InfoVerEnvironment7\":\"1\"}");
        // The answer is delivered from the test thread, and the page must then show the raw JSON
        // as is.
        while (!TgaAppRig.onEdt(result::getText).equals("{\"InfoVerEnvironment7\":\"1\"}")) {
            Thread.sleep(100);
        }
    }

    @Test
    void transducerLimitChangingOnOneSideKeepsTheOtherOnTheMeter() {
        List<Object[]> ranges = new ArrayList<>();
        // The proxy stands in for the view: it records the arguments of each
        // setTransducerRangesAndCaptions call and returns null from every method.
        IAresTransducerPage view = (IAresTransducerPage) Proxy.newProxyInstance(IAresTransducerPage.class.getClassLoader(),
                new Class<?>[]{IAresTransducerPage.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setTransducerRangesAndCaptions")) {
                        ranges.add(args);
                    }
                    return null;
                });
        // These references carry the previous unit, limits and readings from one call to the next,
        // just as the controller keeps them between status updates.
        AtomicReference<String> unit = new AtomicReference<>(), lower = new AtomicReference<>(), upper = new AtomicReference<>(),
                mode = new AtomicReference<>(), overload = new AtomicReference<>(), value = new AtomicReference<>(), percent = new AtomicReference<>();
        // Between the two updates only the lower limit changes, from -20 to -30, and the upper
        // stays at 20.
        for (String[] limits : new String[][]{{"-20", "20"}, {"-30", "20"}}) {
            TransducerDTO status = new TransducerDTO();
            status.Limits = limits;
            status.Unit = "N";
            AresTransducerPageController.processTransducerDto(TransducerType.Normal, status, unit, lower, upper, mode, overload, value, percent, view, new NullLogger());
        }
        assertEquals(2, ranges.size());
        // After the change the meter runs from -30 to 20 with its middle mark at 0.0, not at the
        // midpoint -5, and the captions read -30 N, 0 and 20 N.
        assertArrayEquals(new Object[]{TransducerType.Normal, -30.0, 0.0, 20.0, "-30 N", "0", "20 N"}, ranges.get(1));
    }
}
