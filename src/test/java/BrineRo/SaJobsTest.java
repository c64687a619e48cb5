/*
 * Runs the SA touchscreen app against an InstrumentStandIn of model "BcmSA" for every test in the
 * class. Each action the app sends is recorded in a per-id queue, so tests can take the payloads
 * in order with sent(id, millis). Before each test the app goes home, the cortex must report
 * normal operation, and the queues are cleared, so a test sees only the payloads it caused. Tests
 * drive pages with helpers that find showing widgets across all windows, read non-public fields by
 * reflection and fake touches. They then check payload bytes, instrument model state or page
 * contents.
 */
package BrineRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static AlvaBex.TgaAppRig.icon;
import static AlvaBex.TgaAppRig.ints;
import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.press;
import static AlvaBex.TgaAppRig.waitFor;

import FendaDex.FendaDexApp;
import FendaDex.IMercuryNode;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryNumericKeypadDialog;
import FendaDex.MercuryTareStateEnum;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import standin.InstrumentStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The SA jobs (shared/JOBS.md SA-…): the SA app built against the instrument stand-in of model
 * BcmSA as FendaDexApp.main builds it once it knows the model (main page shown, then init); each
 * job run from the main page through the app's own pages and buttons, seen on the stand-in or
 * on the screen.
 */
@Timeout(90)
class SaJobsTest {

    static InstrumentStandIn standIn;
    static FendaDexApp app;
    /**
     * Maps action id to the payloads sent under it, oldest first. It is a concurrent map because
     * the listener thread and the test thread can both create queues.
     */
    static final Map<Integer, BlockingQueue<byte[]>> sent = new ConcurrentHashMap<>();

    @BeforeAll
    static void start() throws Exception {
        // Second argument 0.
        standIn = new InstrumentStandIn("BcmSA", 0);
        // Runs for every action the InstrumentStandIn receives and appends the payload to that
        // id's queue, so payloads per id stay in arrival order.
        standIn.addActionListener((id, payload) -> queue(id).add(payload));
        // Set before the app is built, so the connection settings point at the loopback address
        // and the port this InstrumentStandIn listens on.
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        // The app is built, shown on its main page and initialised in one event-thread task.
        onEdt(() -> {
            app = new BrineRoTouchscreenApp();
            app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            app.init();
            return null;
        });
        // Waits until every node reports online before any test runs.
        waitFor("all nodes online", () -> app.instrument().nodes().stream().allMatch(IMercuryNode::isOnline));
    }

    @AfterAll
    static void stop() throws Exception {
        // The try/finally closes the InstrumentStandIn even if disconnecting or disposing the
        // windows throws.
        try {
            app.instrument().disconnect();
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
                return null;
            });
        } finally {
            standIn.close();
        }
    }

    @BeforeEach
    void home() throws Exception {
        onEdt(() -> {
            app.home();
            return null;
        });
        // Waits for the main page and then for normal operation, so a test never starts while the
        // previous test's run or motion is still reported.
        waitFor("main page", () -> app.currentPage() instanceof BrineRoMainPage);
        waitFor("normal operation", () -> cortex().heartbeat().progressMode().isSet(FendaDex.MercuryProgressMode.kHBNormalOperation));
        // Clearing after the 300 ms pause drops anything the app sent while settling on the main
        // page, so sent() in the test returns only later payloads.
        Thread.sleep(300);
        sent.clear();
    }

    // ---- jobs ----

    @Test
    void mainMenuOpensEachPage() throws Exception {
        // Each row pairs a button text with the name of a MercuryPageRoleEnum constant; valueOf
        // throws IllegalArgumentException on an unknown name.
        String[][] buttons = {{"Settings", "SettingsPage"}, {"Methods", "MethodsPage"}, {"Autosampler", "AutosamplerPage"},
                {"Utilities", "UtilitiesPage"}, {"Signals", "SignalsPage"}, {"System Info", "InfoMenuPage"}};
        for (String[] b : buttons) {
            // home() in each pass also clears the queues and checks normal operation before the
            // next press.
            home();
            press(button(text(b[0])));
            waitFor(b[0], () -> app.currentPage().role() == MercuryPageRoleEnum.valueOf(b[1]));
        }
    }

    @Test
    void startAndStopARun() throws Exception {
        press(button(icon("start.png")));
        // sent returns null when nothing arrives within 5000 ms, so the assertion fails on a
        // timeout.
        assertTrue(sent(0x10006, 5000) != null);
        waitFor("run", () -> app.instrument().procedureStatus().get().runState != ProcedureRunState.IDLE);
        press(button(icon("stop.png")));
        assertTrue(sent(0x10007, 5000) != null);
        waitFor("idle", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
        onEdt(() -> {
            // After the run is idle, action 0x10019 is sent with a null payload on the event
            // thread.
            new FendaDex.MercuryGenericAction(app.instrument(), 0x10019, null).send();
            return null;
        });
    }

    @Test
    void humidityChamberOpensAndCloses() throws Exception {
        press(button(icon("TGA-furnace.png")));
        // The chamber starts closed, so the first press must send 0x04012012 and the second
        // 0x04012013, each confirmed by the autosampler's position status.
        assertTrue(sent(0x04012012, 5000) != null, "open sent while closed");
        waitFor("open", () -> ((BrineRoAutosampler) app.instrument().autoSampler())._status.positionStatus()
                == BrineRoAutosampler.FurnacePositionStatus.Open);
        press(button(icon("TGA-furnace.png")));
        assertTrue(sent(0x04012013, 5000) != null, "close sent while open");
        waitFor("closed", () -> ((BrineRoAutosampler) app.instrument().autoSampler())._status.positionStatus()
                == BrineRoAutosampler.FurnacePositionStatus.Closed);
    }

    @Test
    void taresPansOnThe25And10PanTrays() throws Exception {
        // Tares pan 3 on the 25-pan page. It then stores 10 under 0x0400200B and asks the
        // autosampler to re-read the tray type, tares pan 2 on the 10-pan page, and switches back
        // to 25 for later tests.
        tare(BrineRoTarePage25.class, 3);
        home();
        standIn.put(0x0400200B, ints(10));
        autosampler().requestTrayType();
        waitFor("10-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.Ten);
        tare(BrineRoTarePage10.class, 2);
        home();
        standIn.put(0x0400200B, ints(25));
        autosampler().requestTrayType();
        waitFor("25-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.TwentyFive);
    }

    void tare(Class<?> page, int pan) throws Exception {
        press(button(icon("tare.png")));
        // The page class passed in must match the tray type, since the tare icon opens the page
        // for the current tray.
        waitFor("tare page", () -> page.isInstance(app.currentPage()));
        BrineRoTarePageBase tarePage = (BrineRoTarePageBase) app.currentPage();
        // The pan is chosen by the label whose component name is the pan number.
        click(label(tarePage, Integer.toString(pan)));
        // Choosing a pan must send ints(1, pan), for example {1, 3} for pan 3.
        assertArrayEquals(ints(1, pan), sent(0x0301101F, 5000));
        press(tarePage.startButton);
        assertTrue(sent(0x0301100A, 5000) != null);
        // getListOfPans is indexed from zero, so pan 3 is element 2.
        waitFor("pan tared", () -> fep().getListOfPans()[pan - 1].getTareState() == MercuryTareStateEnum.Tared);
    }

    @Test
    void loadsUnloadsAndBringsAPanToFront() throws Exception {
        press(button(icon("TGA-lower-load.png")));
        waitFor("load page", () -> app.currentPage() instanceof BrineRoAutosamplerUtilitiesPage25);
        BrineRoAutosamplerUtilitiesPageBase page = (BrineRoAutosamplerUtilitiesPageBase) app.currentPage();
        click(label(page, "5"));
        press(page.loadButton);
        assertArrayEquals(ints(5), sent(0x03013012, 5000));
        // The cortex's loaded pan id goes to 5 after the load and back to 0 after the unload. The
        // unload and front buttons are pressed only once showing and enabled.
        waitFor("pan 5 loaded", () -> cortex().getLoadedPanId() == 5);
        waitFor("unload offered", () -> page.unloadButton.isEnabled() && page.unloadButton.isShowing());
        press(page.unloadButton);
        assertTrue(sent(0x03013013, 5000) != null);
        waitFor("no pan loaded", () -> cortex().getLoadedPanId() == 0);
        waitFor("front offered", () -> page.frontButton.isEnabled() && page.frontButton.isShowing());
        press(page.frontButton);
        // Front must send the same pan id, 5, that was loaded.
        assertArrayEquals(ints(5), sent(0x03013014, 5000));
    }

    @Test
    void autosamplerResetRehomesAllMotors() throws Exception {
        press(button(text("Autosampler")));
        waitFor("autosampler page", () -> app.currentPage() instanceof BrineRoAutosamplerPage);
        press(button(text("Reset")));
        assertTrue(sent(0x03013019, 5000) != null);
    }

    @Test
    void autosamplerCalibrationAndResetStayDisabledWhileATestRuns() throws Exception {
        press(button(text("Autosampler")));
        waitFor("autosampler page", () -> app.currentPage() instanceof BrineRoAutosamplerPage);
        BrineRoAutosamplerPage page = (BrineRoAutosamplerPage) app.currentPage();
        press(button(icon("start.png")));
        try {
            waitFor("test running", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
            // just after a heartbeat of the run, the cortex reports normal operation (its held heartbeat)
            waitFor("run heartbeat", () -> cortex().heartbeat().progressMode().isSet(FendaDex.MercuryProgressMode.kHBProcedureInProgress));
            // Pushes the held heartbeat (the value stored under 0xD) as status 0x20004. The cortex
            // is back in normal operation while the run state stays TEST, so the disabled buttons
            // must follow from the run state alone.
            standIn.pushStatus(0x20004, standIn.value(0xD));
            waitFor("normal operation", () -> cortex().heartbeat().progressMode().isSet(FendaDex.MercuryProgressMode.kHBNormalOperation));
            Thread.sleep(300);
            // The two enabled flags and the run state are read in one event-thread task, so they
            // describe the same moment.
            assertEquals(Arrays.asList(false, false, ProcedureRunState.TEST), onEdt(() -> Arrays.asList(page._autoSamplerCalibrationButton.isEnabled(),
                    page._resetAutosamplerButton.isEnabled(), app.instrument().procedureStatus().get().runState)));
        } finally {
            // Stops the run, waits for idle and sends 0x10019 even after a failure, so the next
            // test's home() can reach normal operation.
            app.instrument().stopProcedure();
            waitFor("idle", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
            new FendaDex.MercuryGenericAction(app.instrument(), 0x10019, null).send();
        }
    }

    @Test
    void calibratesAdjustsChecksAndSavesThePosition() throws Exception {
        press(button(text("Autosampler")));
        waitFor("autosampler page", () -> app.currentPage() instanceof BrineRoAutosamplerPage);
        press(button(text("Calibration")));
        assertTrue(sent(0x03013017, 5000) != null, "calibration session begun");
        waitFor("calibrations list", () -> app.currentPage() instanceof BrineRoAutosamplerCalibrationsPage);
        BrineRoAutosamplerCalibrationsPage list = (BrineRoAutosamplerCalibrationsPage) app.currentPage();
        JList<?> rows = field(list, "_calibrationList");
        onEdt(() -> {
            // Selects LOADPOSITION's row by its index in the supported list. It then calls the
            // page's press handler directly with a null event, so this works only while the
            // handler does not use its event.
            rows.setSelectedIndex(app.supportedAutosamplerCalibrations().indexOf(MercuryAutosamplerCalibrationEnum.LOADPOSITION));
            list._calibrationListMousePressed(null);
            return null;
        });
        waitFor("calibration page", () -> app.currentPage() instanceof BrineRoAutosamplerCalibrationPage);
        BrineRoAutosamplerCalibrationPage cal = (BrineRoAutosamplerCalibrationPage) app.currentPage();
        // motor decodes three little-endian ints from the last 0x04012005 payload, and element 1
        // is compared with a command value. A missing payload yields {-1, -1, -1}.
        waitFor("drove to load position", () -> motor(standIn.lastAction(0x04012005))[1] == BrineRoMotorTypes.SaMotorCommand.LOADCAL.getValue());
        JButton adjustButton = field(cal, "_adjustButton");
        waitFor("adjust offered", () -> adjustButton.isShowing());
        press(adjustButton);
        waitFor("adjust page", () -> app.currentPage() instanceof BrineRoCalibrationAdjustPage);
        BrineRoCalibrationAdjustPage adjust = (BrineRoCalibrationAdjustPage) app.currentPage();
        // Either nudge direction satisfies the wait, because only a nudge having been sent is
        // checked.
        click(field(adjust, "_up_load"));
        waitFor("nudged", () -> {
            int command = motor(standIn.lastAction(0x04012005))[1];
            return command == BrineRoMotorTypes.SaMotorCommand.NUDGEOPEN.getValue()
                    || command == BrineRoMotorTypes.SaMotorCommand.NUDGECLOSE.getValue();
        });
        press(field(adjust, "_checkButton"));
        // the check drives the tray back to the load position axis by axis, left/right last
        waitFor("checked", () -> Arrays.equals(motor(standIn.lastAction(0x04012005)), new int[] {
                BrineRoMotorTypes.SAMotor.TrayLeftRightMotor.getValue(), BrineRoMotorTypes.SaMotorCommand.LOAD.getValue(), 1}));
        press(field(adjust, "_saveButton"));
        // The saved position payload must be exactly 24 bytes long.
        assertEquals(24, sent(0x04012004, 5000).length, "position saved");
        waitFor("back on the autosampler page", () -> app.currentPage() instanceof BrineRoAutosamplerPage);
        // Saving returns to the autosampler page, and leaving the calibration must send
        // 0x03013018.
        assertTrue(sent(0x03013018, 5000) != null, "calibration session ended");
    }

    @Test
    void settingsReachTheInstrument() throws Exception {
        press(button(text("Settings")));
        waitFor("settings page", () -> app.currentPage() instanceof BrineRoSettingsPage);
        BrineRoSettingsPage page = (BrineRoSettingsPage) app.currentPage();
        // The fields are private widgets read by reflection, and the page fills them from its own
        // reads after it opens.
        JTextField temperature = field(page, "_standbyTemperatureText");
        JTextField humidity = field(page, "_standbyHumidityText");
        javax.swing.JCheckBox heatExchange = field(page, "_heatExchangeCheck");
        // the page's own reads of the standby values and the accessory status land first and fill its fields
        waitFor("the page's reads", () -> temperature.getText().equals(String.format("%.2f",
                ((IBrineRoInstrument) app.instrument()).getSaHumidity().getStandbyTemperature()))
                && humidity.getText().equals(String.format("%.2f", ((ISAGdm) app.instrument().gdm()).getStandbyHumidity()))
                && heatExchange.isSelected() != cortex().getHeatExchanger());
        JButton saveTemperature = field(page, "_saveButtonTemp");
        JButton saveHumidity = field(page, "_saveButtonHumidity");
        // Keys "3" then "0" enter 30, which must arrive as 30f; the humidity field likewise gets
        // 40f.
        typeInto(temperature, "3", "0");
        // button(b -> b == saveTemperature) waits until that exact button is showing and enabled.
        press(button(b -> b == saveTemperature));
        assertEquals(30f, floatOf(sent(0x04014005, 5000)));
        typeInto(humidity, "4", "0");
        press(button(b -> b == saveHumidity));
        assertEquals(40f, floatOf(sent(0x0401800E, 5000)));
        // Three check box presses: the pump and heat exchanger payloads must each be ints(1), and
        // the cortex's event-one flag must then become true.
        press(field(page, "_eventCheck"));
        press(field(page, "_pumpCheck"));
        press(field(page, "_heatExchangeCheck"));
        assertArrayEquals(ints(1), sent(0x04010003, 5000), "makeup pump on");
        assertArrayEquals(ints(1), sent(0x0201000E, 5000), "heat exchanger");
        waitFor("event one", () -> app.instrument().cortex().eventOne());
    }

    @Test
    void sampleInfoShowsTheLoadedProcedureAndInitialWeight() throws Exception {
        press(button(icon("start.png")));
        waitFor("test running", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
        try {
            press(button(text("Methods")));
            waitFor("methods page", () -> app.currentPage() instanceof BrineRoTabbedMethodsPage);
            // The always-true predicate returns the first BrineRoSampleInfoPage in any showing
            // window, even when its tab is not selected.
            BrineRoSampleInfoPage info = find(BrineRoSampleInfoPage.class, x -> true);
            // The expected text is formatted with "%.2f" in the default locale, e.g. "10.50", the
            // same way the label is compared.
            waitFor("initial weight", () -> String.format("%.2f", 10.5f).equals(((JLabel) field(info, "_sampleMass")).getText()));
            waitFor("sample pan", () -> "1".equals(((JLabel) field(info, "_samplePan")).getText()));
            waitFor("sample name", () -> "Sample 1".equals(((JLabel) field(info, "_sampleName")).getText()));
            assertEquals("Operator 1", ((JLabel) field(info, "_operator")).getText());
        } finally {
            app.instrument().stopProcedure();
            waitFor("idle", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
            new FendaDex.MercuryGenericAction(app.instrument(), 0x10019, null).send();
        }
    }

    @Test
    void utilitiesOpenHealthDiagnosticsWaterLevelAndShutDown() throws Exception {
        press(button(text("Utilities")));
        waitFor("utilities page", () -> app.currentPage() instanceof BrineRoUtilitiesPage);
        press(button(text("System Health")));
        waitFor("system health", () -> app.currentPage() instanceof FendaDex.MercurySystemHealthPage);
        // This back() waits for the utilities page, so it is only called from pages opened from
        // Utilities.
        back();
        press(button(text("Water Level")));
        waitFor("water level", () -> app.currentPage() instanceof BrineRoWaterLevelPage);
        assertTrue(find(BrineRoWaterSignalPanel.class, Component::isShowing) != null);
        assertTrue(find(BrineRoMakeupPumpStatusPanel.class, Component::isShowing) != null);
        back();
        press(button(text("Diagnostics")));
        typePassword("<SERVICE_PASSWORD>");
        waitFor("diagnostics", () -> app.currentPage() instanceof BrineRoTabbedDiagnosticPage);
        // The two installation pages only need to exist somewhere in a showing window, not on the
        // selected tab.
        assertTrue(find(BrineRoFEPInstallationPage.class, x -> true) != null);
        assertTrue(find(BrineRoGDMInstallationPage.class, x -> true) != null);
        back();
        press(button(text("Shutdown")));
        String yes = app.getLocalizedStringForKey("Yes");
        // Yes is taken only from a MercuryAlert window, so no same-text button elsewhere matches.
        press(button(b -> yes.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof FendaDex.MercuryAlert));
        assertTrue(sent(0x10015, 5000) != null, "shutdown sent");
    }

    /**
     * Unlike the TMA helper, this waits for BrineRoUtilitiesPage after going back.
     */
    void back() throws Exception {
        onEdt(() -> {
            app.back();
            return null;
        });
        waitFor("utilities page", () -> app.currentPage() instanceof BrineRoUtilitiesPage);
    }

    /** Types the password into the on-screen password editor and presses its OK. */
    static void typePassword(String password) throws Exception {
        // The editor appears after the Diagnostics press has been handled. Its password is set on
        // the event thread, and OK is then pressed through press.
        waitFor("password editor", () -> find(FendaDex.MercuryFieldEditor.class, Component::isShowing) != null);
        FendaDex.MercuryFieldEditor editor = find(FendaDex.MercuryFieldEditor.class, Component::isShowing);
        onEdt(() -> {
            ((javax.swing.JPasswordField) field(editor, "_passwordField")).setText(password);
            return null;
        });
        press(field(editor, "_okButton"));
    }

    // ---- rules and error paths ----

    @Test
    void motionStatusTellsObserversTheAutosamplerIsMoving() throws Exception {
        // The observer records every notification argument. It is removed in finally so the shared
        // autosampler does not keep it for later tests.
        BlockingQueue<Object> notices = new LinkedBlockingQueue<>();
        java.util.Observer o = (x, arg) -> notices.add(arg);
        autosampler().addObserver(o);
        try {
            // motion(11, 0, 0) reports motion code 11 with both sensors off, which must notify
            // "INMOTION".
            standIn.pushStatus(0x04022002, motion(11, 0, 0));
            waitFor("in motion", () -> notices.contains("INMOTION"));
            notices.clear();
            standIn.pushStatus(0x04022002, motion(0, 0, 1));
            waitFor("motion over", () -> notices.contains("INMOTION"));
        } finally {
            autosampler().deleteObserver(o);
        }
    }

    @Test
    void chamberStoppedBetweenSensorsIsOpenedThenClosedInTurn() throws Exception {
        // Both sensors off must read as Intermediate. From there the first toggle opens, and after
        // pushing Intermediate again, the second toggle closes.
        standIn.pushStatus(0x04022002, motion(0, 0, 0));
        waitFor("between sensors", () -> autosampler()._status.positionStatus() == BrineRoAutosampler.FurnacePositionStatus.Intermediate);
        autosampler().toggleFurnacePosition(null);
        assertTrue(sent(0x04012012, 5000) != null, "first toggle opens");
        waitFor("open", () -> autosampler()._status.positionStatus() == BrineRoAutosampler.FurnacePositionStatus.Open);
        standIn.pushStatus(0x04022002, motion(0, 0, 0));
        waitFor("between sensors again", () -> autosampler()._status.positionStatus() == BrineRoAutosampler.FurnacePositionStatus.Intermediate);
        autosampler().toggleFurnacePosition(null);
        assertTrue(sent(0x04012013, 5000) != null, "second toggle closes");
        // Motion code 11 while closing must read as FurnaceClosing, and a toggle in that state
        // must send 0x03013002 instead of another open or close.
        standIn.pushStatus(0x04022002, motion(11, 0, 0));
        waitFor("closing", () -> autosampler()._status.motionStatus() == BrineRoAutosampler.AutoMotionStatus.FurnaceClosing);
        autosampler().toggleFurnacePosition(null);
        assertTrue(sent(0x03013002, 5000) != null, "a toggle while moving stops it");
    }

    @Test
    void tenPanTrayOffersNoPunchCalibrationsAndLeavingEndsTheSession() throws Exception {
        // With a 10-pan tray, the calibrations list must hold LOADPOSITION and neither punch
        // calibration, and going home must end the session with 0x03013018.
        standIn.put(0x0400200B, ints(10));
        autosampler().requestTrayType();
        waitFor("10-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.Ten);
        try {
            press(button(text("Autosampler")));
            press(button(text("Calibration")));
            waitFor("calibrations list", () -> app.currentPage() instanceof BrineRoAutosamplerCalibrationsPage);
            java.util.List<?> shown = field(app.currentPage(), "_supportedCalibrations");
            assertTrue(shown.contains(MercuryAutosamplerCalibrationEnum.LOADPOSITION));
            assertTrue(!shown.contains(MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION)
                    && !shown.contains(MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION));
            onEdt(() -> {
                app.home();
                return null;
            });
            assertTrue(sent(0x03013018, 5000) != null, "calibration session ended");
        } finally {
            // The 25-pan tray is restored and confirmed in finally, so later tests get the default
            // tray.
            standIn.put(0x0400200B, ints(25));
            autosampler().requestTrayType();
            waitFor("25-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.TwentyFive);
        }
    }

    @Test
    void tenPanTrayOffersNoPunchCalibrationsAfterUnloadingThePan() throws Exception {
        standIn.put(0x0400200B, ints(10));
        autosampler().requestTrayType();
        waitFor("10-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.Ten);
        try {
            // Loads pan 2 through the cortex directly. Opening Calibration must then send the
            // unload 0x03013013 before the list appears.
            cortex().setPanLoadUnload(true, 2, null);
            waitFor("pan 2 loaded", () -> cortex().getLoadedPanId() == 2);
            press(button(text("Autosampler")));
            press(button(text("Calibration")));
            assertTrue(sent(0x03013013, 5000) != null, "pan unloaded first");
            waitFor("calibrations list", () -> app.currentPage() instanceof BrineRoAutosamplerCalibrationsPage);
            java.util.List<?> shown = field(app.currentPage(), "_supportedCalibrations");
            assertTrue(shown.contains(MercuryAutosamplerCalibrationEnum.LOADPOSITION));
            assertTrue(!shown.contains(MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION)
                    && !shown.contains(MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION), "punch calibrations offered: " + shown);
        } finally {
            // Goes home before restoring the tray, so the calibration page is left first.
            onEdt(() -> {
                app.home();
                return null;
            });
            standIn.put(0x0400200B, ints(25));
            autosampler().requestTrayType();
            waitFor("25-pan tray", () -> autosampler().getTrayType() == BrineRoAutosampler.PanTrayType.TwentyFive);
        }
    }

    /** An auto-motion status: motion code, open and close sensors, motors home, no punch, tray type held. */
    static byte[] motion(int motion, int openSensor, int closeSensor) {
        // 8 ints plus 2 floats = 40 bytes, little-endian: motion, open sensor, close sensor, three
        // 1s, 0, 25, 0f, 0f. array() returns the whole backing array whatever the position.
        return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(motion).putInt(openSensor).putInt(closeSensor)
                .putInt(1).putInt(1).putInt(1).putInt(0).putInt(25).putFloat(0f).putFloat(0f).array();
    }

    // ---- helpers ----

    static BrineRoCortex cortex() {
        return (BrineRoCortex) app.instrument().cortex();
    }

    static BrineRoAutosampler autosampler() {
        return (BrineRoAutosampler) app.instrument().autoSampler();
    }

    static BrineRoFep fep() {
        return (BrineRoFep) app.instrument().fep();
    }

    static int[] motor(byte[] payload) {
        if (payload == null) {
            // A missing payload gives {-1, -1, -1}, so waitFor conditions can index the result
            // before any action has arrived.
            return new int[] {-1, -1, -1};
        }
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        // Reads three little-endian ints from the start; a payload shorter than 12 bytes throws
        // BufferUnderflowException.
        return new int[] {bb.getInt(), bb.getInt(), bb.getInt()};
    }

    /** Edits a field as a user does: a touch opens the numeric keypad, the keys type the value, OK takes it. */
    static void typeInto(JTextField field, String... keys) throws Exception {
        // click calls the field's mouse listeners directly; the keypad opening is the proof it was
        // handled.
        click(field);
        waitFor("keypad", () -> find(MercuryNumericKeypadDialog.class, Component::isShowing) != null);
        for (String key : keys) {
            press(button(b -> key.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof MercuryNumericKeypadDialog));
        }
        String ok = app.getLocalizedStringForKey("Ok");
        press(button(b -> ok.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof MercuryNumericKeypadDialog));
        waitFor("keypad closed", () -> find(MercuryNumericKeypadDialog.class, Component::isShowing) == null);
    }

    static <T extends Component> T find(Class<T> type, Predicate<T> p) {
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped, and the first match in Window.getWindows order wins.
            T t = w.isShowing() ? find(w, type, p) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** A widget the page keeps to itself. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object page, String name) {
        // Walks from the runtime class up through its superclasses, so fields declared in a base
        // page class are found. After Object the loop ends and the name is reported in an
        // IllegalArgumentException.
        for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The unchecked cast means a wrong type shows up as a ClassCastException where the
                // caller assigns the result.
                return (T) f.get(page);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    static BlockingQueue<byte[]> queue(int id) {
        // computeIfAbsent gives the listener and sent() the same queue per id, whichever asks
        // first.
        return sent.computeIfAbsent(id, k -> new LinkedBlockingQueue<>());
    }

    /** The next payload the app sent under that id since the test began (null if none came in time). */
    static byte[] sent(int id, long millis) throws InterruptedException {
        // poll removes the payload, so two calls for one id return two successive sends, e.g. two
        // saves give two payloads.
        return queue(id).poll(millis, TimeUnit.MILLISECONDS);
    }

    static float floatOf(byte[] payload) {
        // Reads a little-endian float from the first four bytes.
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /** A touch on a component that reacts to the mouse (pressed, released, clicked). */
    static void click(Component c) {
        EventQueue.invokeLater(() -> {
            // Calls the component's own MouseListeners directly instead of dispatching, so button
            // models and parents' listeners never see these events. Pressed, released and clicked
            // run in that order inside one invokeLater task, and click returns before they run.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                for (MouseListener l : c.getMouseListeners()) {
                    if (id == MouseEvent.MOUSE_PRESSED) {
                        l.mousePressed(e);
                    } else if (id == MouseEvent.MOUSE_RELEASED) {
                        l.mouseReleased(e);
                    } else {
                        l.mouseClicked(e);
                    }
                }
            }
        });
    }

    static Predicate<AbstractButton> text(String text) {
        // Case-insensitive, and never matches a button whose text is null.
        return b -> text.equalsIgnoreCase(b.getText());
    }

    /** The first showing, enabled button that matches, waited for. */
    static AbstractButton button(Predicate<AbstractButton> p) throws Exception {
        // The AtomicReference carries the match out of the lambda. waitFor retries until a
        // showing, enabled match exists in any showing window.
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        waitFor("a button", () -> {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w.isShowing() ? find(w, AbstractButton.class, x -> x.isShowing() && x.isEnabled() && p.test(x)) : null;
                if (b != null) {
                    found.set(b);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    static JLabel label(Container page, String name) {
        // Matches by component name (setName), not by displayed text. fail throws, so the return
        // is reached only with a label.
        JLabel l = find(page, JLabel.class, x -> name.equals(x.getName()));
        if (l == null) {
            fail("no label " + name);
        }
        return l;
    }

    static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
        // Depth-first and pre-order: c itself is tested before its children, and children in
        // getComponents order. A non-container that does not match ends that branch with null.
        if (type.isInstance(c) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
