/*
 * Runs the ARES jobs end to end against one shared device and one connected instrument, both set
 * up once before every test and closed once after all of them. Each test sends commands through
 * the shared AresLinkWrapper and checks the outcome in one of two places. The first is what the
 * device itself recorded (value, received, runState), which is already true when the command's
 * future completes. The second is the instrument's own copies of values that arrive later on its
 * status stream, which `await` polls for. All tests share the same device state, so a value set by
 * one test is still there for the next, whatever order JUnit picks.
 */
package JaltaRen;

import JaltaRen.Services.AresLink.AresLinkFactory;
import JaltaRen.Services.AresLink.AresLinkWrapper;
import JaltaRen.Services.AresLink.DataModels.TartDatabaseResponse;
import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.Services.Instrument.AresInstrument;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Shared.FcoModeEnum;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresLogEvent.LogEntry;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.AresTartDBEditPageController;
import JaltaRen.UserInterface.Pages.AresTartDBEdit.IAresTartDBEditPage;
import JaltaRen.UserInterface.Pages.AresTransducer.TransducerStatusDTO;

import Shared.JsonHelper.JsonHelper;
import Shared.Logger.NullLogger;

import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.ares.AresDeviceStandIn;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ARES jobs through the link as AresTouchscreenApp joins it: AresInstrument.connect() builds
 * FirstAres (the areslink library) and AresLinkWrapper sends over it to the ARES device stand-in
 * on a free loopback port. Needs libareslink on java.library.path (stubs/areslink/build.sh).
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class AresJobsTest {

    /**
     * Started on port 0 in connect, so the operating system picks a free port, and that port is
     * then published through the areslink.port system property.
     */
    static AresDeviceStandIn device;
    /**
     * Owns the link; the wrapper is built from instrument.getAresLink() only after connect() has
     * run.
     */
    static AresInstrument instrument;
    static AresLinkWrapper wrapper;
    /**
     * Every Throwable handed to EXCEPTIONS lands here; a copy-on-write list lets adds from any
     * thread be read without locking.
     */
    static final List<Throwable> handled = new CopyOnWriteArrayList<>();

    /**
     * Records throwables but drops plain error messages from handleError; AresRulesTest reuses
     * this same instance.
     */
    static final IExceptionManager EXCEPTIONS = new IExceptionManager() {
        public void handleException(Throwable t) { handled.add(t); }
        public void handleException(Throwable t, String format, Object... args) { handled.add(t); }
        public void handleError(String format, Object... args) { }
        public void close() { }
    };

    @BeforeAll
    static void connect() throws Exception {
        // The platform's file name for the library, for example libareslink.so on Linux, is looked
        // for in each library-path directory.
        String lib = System.mapLibraryName("areslink");
        boolean found = false;
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            // The |= keeps found true once any directory has the file, so later directories cannot
            // reset it.
            found |= new File(dir, lib).isFile();
        }
        // FirstAres ends the JVM when the library is missing, so fail here instead.
        assertTrue(found, lib + " is not on java.library.path; build it with stubs/areslink/build.sh");

        device = new AresDeviceStandIn(0).start();
        // Both properties are set before instrument.connect() so they are in place when the link
        // is built.
        System.setProperty("areslink.port", Integer.toString(device.port()));
        System.setProperty("instrument.ip", "127.0.0.1");
        instrument = new AresInstrument(new NullLogger(), new AresLinkFactory(false), EXCEPTIONS);
        instrument.connect();
        // The last argument bounds how long a request waits for its answer; AresRulesTest passes
        // 200 to a link that never answers and gets a TimeoutException.
        wrapper = new AresLinkWrapper(instrument.getAresLink(), new NullLogger(), EXCEPTIONS, 10000);
    }

    @AfterAll
    static void disconnect() throws Exception {
        // The instrument is closed first, so its link is down before the device it talks to goes
        // away.
        instrument.close();
        device.close();
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 s, returning the first non-null value the
     * predicate accepts. A null value is never passed to the predicate, so predicates may
     * dereference freely. If nothing is accepted it returns one last unchecked read, so the
     * caller's assertion reports the actual value.
     */
    static <T> T await(Supplier<T> value, java.util.function.Predicate<T> done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T v = value.get();
            if (v != null && done.test(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        return value.get();
    }

    @Test
    void touchscreenVersionIsStoredUnderItsOwnKey() throws Exception {
        // 0x01020304 is 16909060 in decimal. This call waits without a bound, relying on the
        // class-wide 60 s timeout, unlike the `get` helper.
        wrapper.setTouchscreenVersionCommandAsync(0x01020304).get();
        // The device keeps the version as decimal text under its own key.
        assertEquals(Integer.toString(0x01020304), device.value("InfoVerG3DisplayJar"));
        // the touchscreen executable's version, which the Versions page shows, stays the device's
        assertEquals("16777216", device.value("InfoVerG3Display"));
    }

    /**
     * Bounds each future to 10 s, so a lost answer fails with TimeoutException instead of hanging
     * until the class timeout.
     */
    static <T> T get(java.util.concurrent.Future<T> f) throws Exception {
        return f.get(10, TimeUnit.SECONDS);
    }

    @Test
    void headerValuesFollowTheStatusStream() throws Exception {
        get(wrapper.setGapActionCommandAsync(20000f));
        // The command completing does not mean the status stream has caught up, so the gap value
        // is polled until it reads "20000.0".
        assertEquals("20000.0", await(instrument::getGapValue, "20000.0"::equals));
        // Read once, only after the gap value has arrived from the stream.
        assertEquals("\u03bcm", instrument.getGapUnits());
        assertEquals("\u00b0C", await(instrument::getTemperatureUnits, u -> !u.isEmpty()));
    }

    @Test
    void startAndStopATest() throws Exception {
        get(wrapper.startTestActionCommandAsync());
        // The device's own state is already Run when the future completes; the instrument's copy
        // lags and is awaited.
        assertEquals("Run", device.runState());
        assertEquals("Run", await(instrument::getRunningState, "Run"::equals));
        get(wrapper.stopActionCommandAsync());
        assertEquals("Idle", await(instrument::getRunningState, "Idle"::equals));
        // The exact line the device received, an "A " prefix followed by the JSON command.
        assertTrue(device.received().contains("A {\"SeqNum\":\"100.0\",\"Cmd\":\"Start\"}"));
    }

    @Test
    void gapZeroAndSendToTopReachTheDevice() throws Exception {
        get(wrapper.zeroGapActionCommandAsync());
        get(wrapper.sendToTopActionCommandAsync());
        get(wrapper.stopGapActionCommandAsync());
        // All received lines are joined so contains matches inside any of them; the joined text is
        // also the failure message of the first check, showing all the traffic.
        String sent = String.join("\n", device.received());
        assertTrue(sent.contains("\"GapSetback\":\"1.0\",\"Cmd\":\"GapZeroFixture\""), sent);
        assertTrue(sent.contains("\"Cmd\":\"GapSendToTop\""));
        assertTrue(sent.contains("\"Cmd\":\"GapStop\""));
    }

    @Test
    void axialForceIsControlledToTheTarget() throws Exception {
        get(wrapper.setAxialForceActionCommandAsync(3f));
        // Force comes back as text with two decimals; velocity, in motorSteadyRateAndLock, comes
        // back with three.
        assertEquals("3.00", await(instrument::getForceValue, "3.00"::equals));
    }

    @Test
    void transducerRangeAndTareShowInTheReplayedTransducerStatus() throws Exception {
        get(wrapper.setTorqueTransducerRangeCommandAsync(TorqueTransducerRange.High));
        get(wrapper.torqueTransducerTareCommandAsync(true));
        // The handler stores the replayed JSON. Until something is stored the supplier returns
        // null, so await keeps asking for a new replay on every poll.
        AtomicReference<String> replay = new AtomicReference<>();
        TransducerStatusDTO status = await(() -> {
            instrument.forceTransducerStatusUpdate((source, json) -> replay.set(json));
            return replay.get() == null ? null : JsonHelper.deserialize(replay.get(), TransducerStatusDTO.class);
        }, s -> "High".equals(s.Torque.Range) && s.ActiveTare.Torque);
        assertEquals("Transducer", status.StatusType);
        assertEquals("High", status.Torque.Range);
        assertTrue(status.ActiveTare.Torque);
    }

    @Test
    void standbyTemperatureBecomesTheSetPoint() throws Exception {
        get(wrapper.setFcoStandbyTempActionCommandAsync(40f, FcoModeEnum.FcoEnabledAir));
        // 40f widens to exactly 40.0, so the exact double comparison can match.
        assertEquals(40.0, await(instrument::getTemperatureSetValue, v -> v == 40.0));
        // Asked directly through the wrapper: on after the standby set point, off after
        // turnOffTempSystem.
        assertTrue(get(wrapper.isTempOperatingCommandAsync()));
        get(wrapper.turnOffTempSystemActionCommandAsync());
        assertFalse(get(wrapper.isTempOperatingCommandAsync()));
    }

    @Test
    void motorSteadyRateAndLock() throws Exception {
        get(wrapper.motorRateActionCommandAsync(1f));
        assertEquals("1.000", await(instrument::getVelocityValue, "1.000"::equals));
        get(wrapper.motorLockActionCommandAsync(true));
        assertTrue(get(wrapper.getMotorLockedStateCommandAsync()));
        get(wrapper.motorLockActionCommandAsync(false));
        assertFalse(get(wrapper.getMotorLockedStateCommandAsync()));
    }

    @Test
    void methodStepsAndNextStep() throws Exception {
        List<String> steps = get(wrapper.getStepsCommandAsync());
        // The device's method has three steps.
        assertEquals(3, steps.size());
        get(wrapper.nextStepActionCommandAsync());
        // Unlike Start, this command line carries no SeqNum.
        assertTrue(device.received().contains("A {\"Cmd\":\"HostNextStep\"}"));
    }

    @Test
    void sampleInformation() throws Exception {
        // These are values the device starts with; no test sets them.
        assertEquals("Sample 1", get(wrapper.getSampleNameCommandAsync()));
        assertEquals("Operator", get(wrapper.getOperatorNameCommandAsync()));
        // Float.valueOf(1.0f) equals the boxed result, so the exact comparison holds.
        assertEquals(1.0f, get(wrapper.getGeometryGapCommandAsync()));
    }

    @Test
    void selectAGeometryFromTheInstrumentList() throws Exception {
        // Index 1 is used, so the list must hold at least two geometries.
        List<String> geometries = get(wrapper.getGeometryListCommandAsync());
        get(wrapper.selectGeometryActionCommandAsync(geometries.get(1)));
        assertEquals(geometries.get(1), device.value("SelectedGeometry"));
    }

    @Test
    void realTimeSignalsAreListed() throws Exception {
        // getRealTimeSignals() is null until the list first arrives, so the supplier returns null
        // in that case and await retries.
        List<SignalObject> signals = await(() -> instrument.getRealTimeSignals() == null ? null : instrument.getRealTimeSignals().getSignals(), s -> !s.isEmpty());
        assertTrue(signals.stream().anyMatch(s -> "Axial Force".equals(s.getName()) && "N".equals(s.getUnits())));
    }

    @Test
    void instrumentNameAndLocationAreSaved() throws Exception {
        get(wrapper.setInstrumentInfoSetCommandAsync("Rheometer 7", "Room 12", get(wrapper.getInstrumentSerialNumberCommandAsync())));
        // The name ends up under InfoMachineId on the device, while the location is read back
        // through the wrapper.
        assertEquals("Rheometer 7", device.value("InfoMachineId"));
        assertEquals("Room 12", get(wrapper.getInstrumentLocationCommandAsync()));
    }

    @Test
    void staticNetworkSettingsAreSaved() throws Exception {
        get(wrapper.setNetworkConfigurationSetCommandAsync(NetworkConfigurationEnum.STATIC, "127.0.0.5", "255.255.255.0", "127.0.0.1"));
        // The IP and mode are read back through the wrapper after the set completes.
        assertEquals("127.0.0.5", get(wrapper.getInstrumentIPCommandAsync()));
        assertEquals(NetworkConfigurationEnum.STATIC, get(wrapper.getConfigCommandAsync()));
    }

    @Test
    void erroredModuleCarriesItsErrorCodes() throws Exception {
        // Injects an Errored health with code 4001 for one module, and sets it back to Ok at the
        // end of the test.
        device.setHealth("PicPowerCtrlQ", "Errored", "4001");
        // quietStatus returns null on any failure, so await simply tries again.
        FirmwareComponentStatus power = await(
                () -> quietStatus(FirmwareComponentId.PicPowerCtrlQ),
                s -> s.getHealth() == FirmwareComponentHealth.Errored);
        assertEquals(FirmwareComponentHealth.Errored, power.getHealth());
        // The code arrives as text "4001" and is exposed as an integer.
        assertEquals(List.of(4001), power.getErrorCodes());
        device.setHealth("PicPowerCtrlQ", "Ok");
    }

    /**
     * Fetches every component status, passing 5000 to the call, and picks out the one for id. Any
     * exception, or an id missing from the map, gives null.
     */
    static FirmwareComponentStatus quietStatus(FirmwareComponentId id) {
        try {
            ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> all = instrument.getFirmwareComponentStatusesAsync(5000).get();
            return all.get(id);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    void statusListAndServiceReadings() throws Exception {
        Map<String, Float> temperatures = get(wrapper.getTemperaturesCommmandAsync(true));
        // The device reports 17 temperature readings.
        assertEquals(17, temperatures.size());
        Map<String, Float> pressures = get(wrapper.getPressuresCommmandAsync(false));
        // The boxed 5.8f equals the map's Float only if the value is exactly the same float.
        assertEquals(5.8f, pressures.get("Main Air Inlet"));
    }

    @Test
    void instrumentLogArrivesTyped() throws Exception {
        List<LogEntry> seen = new CopyOnWriteArrayList<>();
        // seen is the same list object on every poll, so await returns as soon as any batch of
        // entries has been added.
        instrument.getLogsChanged().addEventHandler((source, logs) -> seen.addAll(logs));
        get(wrapper.setFcoLightStateActionCommandAsync(JaltaRen.Services.AresLink.Enums.FcoLightStateEnum.FCOLightOn));
        List<LogEntry> logs = await(() -> seen, l -> !l.isEmpty());
        // Entries arrive already typed; the first is Info.
        assertEquals(JaltaRen.UserInterface.Pages.AresLogEvent.LogTypeEnum.Info, logs.get(0).getType());
    }

    @Test
    void tartValueWrittenIsReadBackWithItsIndex() throws Exception {
        get(wrapper.writeToTartDatabaseAsync("CfgUserValue", "42"));
        TartDatabaseResponse read = get(wrapper.readTartDatabaseAsync("CfgUserValue"));
        assertEquals("42", read.getValue());
        // A read returns the stored text together with a non-null index.
        assertNotNull(read.getIndex());
    }

    @Test
    void tartMonitoringStartedTwiceStopsWhenThePageCloses() throws Exception {
        get(wrapper.writeToTartDatabaseAsync("CfgMonitorValue", "7"));
        // The view is a proxy whose every method returns null, so the controller's page updates do
        // nothing.
        AresTartDBEditPageController controller = new AresTartDBEditPageController(wrapper, instrument, EXCEPTIONS, new NullLogger());
        controller.setView((IAresTartDBEditPage) java.lang.reflect.Proxy.newProxyInstance(
                IAresTartDBEditPage.class.getClassLoader(), new Class<?>[]{IAresTartDBEditPage.class}, (proxy, method, args) -> null));
        get(controller.monitorDatabaseAsync(true, "CfgMonitorValue"));
        get(controller.monitorDatabaseAsync(true, "CfgMonitorValue"));
        // 1.5 s lets monitoring issue reads, and the extra 0.5 s after close lets any read already
        // in flight land before counting.
        Thread.sleep(1500);
        controller.close();
        Thread.sleep(500);
        // Reads of the key are the received lines that start with "G" and mention it.
        long reads = device.received().stream().filter(r -> r.contains("\"CfgMonitorValue\"") && r.startsWith("G")).count();
        assertTrue(reads > 0);
        // After 2.5 s more the count must be unchanged, so no read loop from either start survived
        // close().
        Thread.sleep(2500);
        assertEquals(reads, device.received().stream().filter(r -> r.contains("\"CfgMonitorValue\"") && r.startsWith("G")).count(), "reads after close");
    }

    @Test
    void instrumentPopupIsRaisedAndAnswered() throws Exception {
        AtomicReference<String> popup = new AtomicReference<>();
        // The handler keeps the latest popup JSON the instrument raises.
        instrument.getPopupOpenRequested().addEventHandler((source, json) -> popup.set(json));
        device.sendPopup("0", "32", "Instrument", "Continue?", "4");
        // The first argument, "0", shows up as the DispTriosMsgAlertType field.
        assertTrue(await(popup::get, j -> j.contains("Continue?")).contains("\"DispTriosMsgAlertType\":\"0\""));
        get(wrapper.setReplyToPopupCommandAsync(null, "6", "answer"));
        // The predicate accepts anything, so this just waits until LastPopupReply is non-null.
        assertTrue(await(() -> device.value("LastPopupReply"), v -> true).contains("\"DispTriosMsgRtn\":\"6\""));
    }
}
