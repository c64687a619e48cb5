/*
 * Drives the TMA touchscreen app end to end through one TgaAppRig that is built once for the class
 * and closed after all tests. Each test starts back on the main page. Tests press icons and
 * buttons and wait for the expected page or text. They then read, through rig.action, the int[]
 * for an action id and check values in it or the instrument model's state. Tests that swap the
 * rig's action handlers or stored values reset them in a finally block, so later tests on the
 * shared rig are not slowed or misled. Helpers reach the password editor's widgets by reflection
 * and simulate touches with synthetic mouse events.
 */
package BelbeTec;

import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.press;
import static AlvaBex.TgaAppRig.showing;
import static AlvaBex.TgaAppRig.text;
import static AlvaBex.TgaAppRig.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import AlvaBex.TgaAppRig;
import BelbeTec.ProbeCalibration.ExpansionProbeCalibrationPage;
import BelbeTec.ProbeCalibration.MacroExpansionProbeCalibrationPage;
import FendaDex.MercuryFieldEditor;
import FendaDex.MercuryNumericKeypadDialog;
import FendaDex.MercurySetValuePanel;
import FendaDex.MercuryToggleValuePanel;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The TMA jobs (shared/JOBS.md TMA-…) on a TMA 450: each from the main page, through the app's own
 * pages and buttons, seen on the instrument stand-in or on the screen.
 */
@Timeout(90)
class TmaJobsTest {

    /**
     * Shared by every test in the class: one app and one instrument model serve them all, so each
     * test relies on home() for a known starting page and on finally blocks to undo its changes.
     */
    static TgaAppRig rig;

    @BeforeAll
    static void start() throws Exception {
        // Builds the rig for model "BcmTMA450", with a second argument that does nothing and the
        // app constructor as the factory.
        rig = new TgaAppRig("BcmTMA450", s -> { }, BelbeTecTouchscreenApp::new);
    }

    @AfterAll
    static void stop() {
        rig.close();
    }

    @BeforeEach
    void home() throws Exception {
        // Runs before each test, so every test starts from the main page whichever page the
        // previous test left open.
        rig.home();
    }

    static float firstFloat(int[] ints) {
        // Reinterprets the first int as IEEE 754 float bits. For example, 1048576000 (0x3E800000)
        // reads as 0.25f, which is how the preload and temperature tests compare what was sent.
        return Float.intBitsToFloat(ints[0]);
    }

    static java.util.function.Predicate<AbstractButton> label(String text) {
        // The match is case-insensitive, so label("Start") also matches a button showing "START".
        // A button with null text never matches, because equalsIgnoreCase(null) is false.
        return b -> text.equalsIgnoreCase(b.getText());
    }

    static void page(Class<?> type) throws InterruptedException {
        // Polls until the current page is an instance of type, so subclasses also satisfy it. The
        // simple class name serves as the wait's description.
        waitFor(type.getSimpleName(), () -> type.isInstance(rig.app.currentPage()));
    }

    static void back() throws Exception {
        onEdt(() -> {
            // Returns as soon as the event-thread task ends, without waiting for the new page;
            // callers follow with page(...) to wait for it.
            rig.app.back();
            return null;
        });
    }

    /** Presses a component as a finger does: press and release on it (mouse listeners and button models both see it). */
    static void touch(Component c) {
        // Both events go out in one event-thread task posted with invokeLater, so touch returns
        // before they are handled. Callers therefore wait on the resulting page, prompt or action.
        // The point (5, 5) puts the press inside the component.
        EventQueue.invokeLater(() -> {
            long t = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Types a password into the on-screen password editor and presses its OK. */
    static void typePassword(String password) throws Exception {
        // The editor window appears only after the Service button's press has been handled, so
        // this waits for it before touching its fields.
        waitFor("password editor", () -> editor() != null);
        onEdt(() -> {
            Window w = editor();
            // Both fields are looked up on MercuryFieldEditor itself, so they must be declared
            // there and not in a subclass. setAccessible lets the test read them whatever their
            // access.
            Field pf = MercuryFieldEditor.class.getDeclaredField("_passwordField");
            pf.setAccessible(true);
            ((JPasswordField) pf.get(w)).setText(password);
            Field ok = MercuryFieldEditor.class.getDeclaredField("_okButton");
            ok.setAccessible(true);
            press((AbstractButton) ok.get(w));
            return null;
        });
    }

    static Window editor() {
        // Returns the first showing MercuryFieldEditor in Window.getWindows order, or null;
        // typePassword polls this until it is non-null.
        for (Window w : Window.getWindows()) {
            if (w instanceof MercuryFieldEditor && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    static void openService() throws Exception {
        // Shared path into the installation pages: Utilities, then the localized Service button,
        // then the service password, then a wait for BelbeTecTabbedInstallationPage.
        rig.press("utilities.png");
        page(BelbeTecUtilitiesPage.class);
        press(rig.button(text(rig.app.getLocalizedStringForKey("Service"))));
        typePassword("TAService");
        page(BelbeTecTabbedInstallationPage.class);
    }

    /**
     * Each icon is pressed from the main page, and the test only checks that some other page
     * replaced BelbeTecMainPage, not which one. rig.home() between icons resets the starting point
     * for the next press.
     */
    @Test
    void mainMenuOpensInfoSignalsSettingsMethodsCalibrationAndUtilities() throws Exception {     // TMA-01
        for (String icon : new String[] {"info.png", "TMA_signals.png", "settings.png", "methods.png",
                "TMA_calibration.png", "utilities.png"}) {
            rig.press(icon);
            waitFor(icon + " opened a page", () -> !(rig.app.currentPage() instanceof BelbeTecMainPage));
            rig.home();
        }
    }

    @Test
    void startAndStopTheLoadedProcedure() throws Exception {                                      // TMA-02
        // Each button press is followed by rig.action on the id the press must send, and then the
        // run state from the instrument model's procedure status is checked.
        rig.press("start.png");
        rig.action(0x10006);
        waitFor("test running", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
        rig.press("stop.png");
        rig.action(0x10007);
        waitFor("idle", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
    }

    @Test
    void furnaceButtonOpensThenClosesTheFurnace() throws Exception {                              // TMA-03
        // The cast ties this test to a BelbeTecFep, whose _status field is read directly for the
        // furnace motion state. The furnace must start closed, because the first press is expected
        // to open it.
        BelbeTecFep fep = (BelbeTecFep) rig.app.instrument().fep();
        waitFor("furnace closed", () -> fep._status.motionStatus() == BelbeTecFep.FurnaceMotionStatus.Close);
        rig.press("TMA_lower_furnace.png");
        rig.action(0x6012009);
        waitFor("furnace open", () -> fep._status.motionStatus() == BelbeTecFep.FurnaceMotionStatus.Open);
        TgaAppRig.busyClosed();
        rig.press("TMA_lower_furnace.png");
        rig.action(0x601200A);
        waitFor("furnace closed again", () -> fep._status.motionStatus() == BelbeTecFep.FurnaceMotionStatus.Close);
        TgaAppRig.busyClosed();
    }

    @Test
    void probeButtonsMoveTheProbeUpAndDown() throws Exception {                                   // TMA-04
        // Only checks that each probe button sends its action id; no probe position is asserted.
        rig.press("TMA_probe_up.png");
        rig.action(0x6012015);
        TgaAppRig.busyClosed();
        rig.press("TMA_probe_down.png");
        rig.action(0x6012014);
        TgaAppRig.busyClosed();
    }

    @Test
    void sampleLengthTabMeasuresZeroesAndSetsThePreload() throws Exception {                      // TMA-05
        rig.press("methods.png");
        page(BelbeTecTabbedMethodsPage.class);
        // The preload field is found by its starting text "0.1000", so the test depends on that
        // value. The reference is kept because the field is edited after the measure and zero
        // steps.
        JTextField preload = TgaAppRig.find(JTextField.class, f -> f.isShowing() && "0.1000".equals(f.getText()));
        press(rig.button(text("Measure Initial Length")));
        rig.action(0x6012017);
        // Waits for the measured length text "2540.000" to appear anywhere showing after the
        // measure action.
        waitFor("measured length shown", () -> showing("2540.000"));
        press(rig.button(text("Zero Length")));
        rig.action(0x6012018);
        // Sets the text on the event thread, skipping the keypad, so the following Save sends
        // whatever the field holds.
        onEdt(() -> {
            preload.setText("0.2500");
            return null;
        });
        press(rig.button(text(TgaAppRig.bundleText("Save"))));
        // The field text "0.2500" must arrive as 0.25f in the first word of the save payload.
        assertEquals(0.25f, firstFloat(rig.action(0x601201E)));
        // Waits until the preload read back into the FEP model equals the value that was sent.
        waitFor("preload read back", () -> ((BelbeTecFep) rig.app.instrument().fep()).preLoadForce == 0.25f);
    }

    @Test
    void zeroStaysDisabledUntilTheZeroIsDone() throws Exception {                                 // TMA-05
        rig.press("methods.png");
        page(BelbeTecTabbedMethodsPage.class);
        // The zero handler sleeps 2500 ms, longer than the 1800 ms window checked below, so the
        // zero is still running for the whole check.
        rig.standIn.setActionHandler(0x6012018, p -> pause(2500));
        try {
            AbstractButton zero = rig.button(text("Zero Length"));
            press(zero);
            // enabled(zero) must not turn true within 1800 ms of the press, while the handler is
            // still sleeping.
            assertFalse(TgaAppRig.within(1800, () -> enabled(zero)), "Zero offered again while the zero runs");
            rig.action(0x6012018);
            waitFor("Zero offered once the zero is done", () -> enabled(zero));
        } finally {
            // Resets the zero handler to a 300 ms pause, so later tests on the shared rig do not
            // wait 2.5 s on every zero.
            rig.standIn.setActionHandler(0x6012018, p -> pause(300));
        }
    }

    @Test
    void aRefusedPreloadIsSentAgainOnTheNextSave() throws Exception {
        rig.press("methods.png");
        page(BelbeTecTabbedMethodsPage.class);
        // Takes the first showing editable text field, which on this page is expected to be the
        // preload field.
        JTextField preload = TgaAppRig.find(JTextField.class, f -> f.isShowing() && f.isEditable());
        // The stored value under 0x6002011 is kept so the finally block can put it back after
        // store has overwritten it.
        byte[] held = rig.standIn.value(0x6002011);
        // store writes each payload under 0x6002011 and returns 0. The first handler returns 5
        // instead, so the first save gets a nonzero result, and the second save must send 0.375
        // again rather than treat it as already stored.
        java.util.function.ToIntFunction<byte[]> store = p -> {
            rig.standIn.put(0x6002011, p);
            return 0;
        };
        rig.standIn.setActionHandler(0x601201E, p -> 5);
        try {
            onEdt(() -> {
                preload.setText("0.3750");
                return null;
            });
            press(rig.button(text(TgaAppRig.bundleText("Save"))));
            rig.action(0x601201E);
            rig.standIn.setActionHandler(0x601201E, store);
            press(rig.button(text(TgaAppRig.bundleText("Save"))));
            // 0.375f arrives as the bit pattern 1052770304 (0x3EC00000) in the first word.
            assertEquals(0.375f, firstFloat(rig.action(0x601201E)), "the refused preload is sent again");
        } finally {
            rig.standIn.setActionHandler(0x601201E, store);
            rig.standIn.put(0x6002011, held);
        }
    }

    @Test
    void aModulateForceSegmentIsTaggedAsModulateForce() {
        // 4 + 4 + 4 = 12 bytes: an int, then two floats, all little-endian. flip sets the limit to
        // 12 and the position to 0, so getSegmentFor reads from the start.
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(4).putFloat(0.1f).putFloat(0.05f);
        bb.flip();
        // A fresh BelbeTecProcedure on the app's instrument decodes the buffer directly, so no run
        // or page is involved.
        assertEquals(FendaDex.MercurySegmentIdEnum.MODULATEFORCE,
                new BelbeTecProcedure(rig.app.instrument()).getSegmentFor(0x30048, bb).segmentId());
    }

    @Test
    void aRampDisplacementSegmentIsTaggedAsRampDisplacement() {
        // Same 12-byte layout as the modulate-force case, with a leading int of 5 and two floats.
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(5).putFloat(50f).putFloat(200f);
        bb.flip();
        assertEquals(FendaDex.MercurySegmentIdEnum.RAMPDISPLACEMENT,
                new BelbeTecProcedure(rig.app.instrument()).getSegmentFor(0x3004C, bb).segmentId());
    }

    /** Whether the button is enabled, read on the event thread (where an update sets it in one go). */
    static boolean enabled(AbstractButton b) {
        try {
            // The checked exception from onEdt is wrapped, so enabled can serve inside
            // BooleanSupplier lambdas such as the within and waitFor conditions.
            return onEdt(b::isEnabled);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int pause(long millis) {
        try {
            // Returns 0 so a pause can be an action handler's body, which must yield an int. An
            // interrupt ends the sleep early, and the flag is set again for the caller.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    @Test
    void methodsShowTmaSegmentsAndTheSampleInfo() throws Exception {                              // TMA-06, TMA-07
        rig.press("methods.png");
        page(BelbeTecTabbedMethodsPage.class);
        // Tabs are switched on the event thread by index. Index 1 must list the segments and index
        // 2 the sample, operator and project.
        MercuryTabbedPage tabs = (MercuryTabbedPage) rig.app.currentPage();
        onEdt(() -> {
            tabs.selectTab(1);
            return null;
        });
        waitFor("TMA segments listed", () -> showing("Force 0.050 N") && showing("Open furnace"));
        onEdt(() -> {
            tabs.selectTab(2);
            return null;
        });
        waitFor("sample, operator and project shown", () -> showing("Sample 1") && showing("Operator 1") && showing("Project 1"));
    }

    @Test
    void forceCalibrationRunsThroughItsThreeWeights() throws Exception {                           // TMA-08, TMA-09
        rig.press("TMA_calibration.png");
        page(BelbeTecCalibrationPage.class);
        rig.press("TMA_calibration_force.png");
        page(ForceCalTestPage.class);
        press(rig.button(label("Start")));
        rig.action(0x6012004);
        // For each of the three weights, the prompt must show before Continue is pressed, and each
        // Continue must send 0x6012005. The slope text appears only after all three.
        for (String weight : new String[] {"place 0 g", "place 50 g", "place 100 g"}) {
            waitFor(weight, () -> showing(weight));
            press(rig.button(label("Continue")));
            rig.action(0x6012005);
        }
        waitFor("result shown", () -> showing("Slope low 1.00210"));
    }

    @Test
    void probePagePicksTheMacroexpansionProbeAndCalibratesIt() throws Exception {                  // TMA-10, TMA-11
        rig.press("TMA_calibration.png");
        rig.press("TMA_calibration_probe.png");
        page(BelbeTecProbeCalibrationPage.class);
        // The Expansion radio is found once and then polled, because the fitted probe is reported
        // after the page opens.
        JRadioButton expansion = TgaAppRig.find(JRadioButton.class, b -> b.isShowing() && "Expansion".equals(b.getText()));
        waitFor("fitted expansion probe shown", expansion::isSelected);
        touch(TgaAppRig.find(JRadioButton.class, b -> b.isShowing() && "Macro Expansion".equals(b.getText())));
        // Choosing Macro Expansion must send 3 as the first word of the probe-type action. The
        // calibration start payload must carry the same 3 at index 6.
        assertEquals(3, rig.action(0x601201B)[0]);
        rig.answer("Perform force calibration since probe was changed", "OK");
        page(MacroExpansionProbeCalibrationPage.class);
        press(rig.button(text(TgaAppRig.bundleText("Start"))));
        int[] payload = rig.action(0x6012019);
        assertEquals(3, payload[6]);
        rig.answer("Probe calibration done successfully!", "OK");
        page(BelbeTecProbeCalibrationPage.class);
        // Stores 1 again as the probe type under 0x600200D; the settings test asserts that this
        // stored value reads 1.
        rig.standIn.put(0x600200D, TgaAppRig.ints(1));
    }

    @Test
    void probePageReportsACalibrationResultAfterBeingShownAgain() throws Exception {                // TMA-10, TMA-11
        rig.press("TMA_calibration.png");
        rig.press("TMA_calibration_probe.png");
        page(BelbeTecProbeCalibrationPage.class);
        JRadioButton expansion = TgaAppRig.find(JRadioButton.class, b -> b.isShowing() && "Expansion".equals(b.getText()));
        waitFor("fitted expansion probe shown", expansion::isSelected);
        // Opening the Expansion calibration page and going back makes the probe page be shown
        // again before the status arrives.
        touch(expansion);
        page(ExpansionProbeCalibrationPage.class);
        back();
        page(BelbeTecProbeCalibrationPage.class);
        // A status of 0 pushed under 0x602200C after the page is shown again must raise the
        // success prompt.
        rig.standIn.pushStatus(0x602200C, TgaAppRig.ints(0));
        rig.answer("Probe calibration done successfully!", "OK");
    }

    @Test
    void settingsSetEventOneAirCoolAndTheStandbyTemperature() throws Exception {                   // TMA-12
        rig.press("settings.png");
        page(BelbeTecSettingsPage.class);
        // toggleBeside finds the check box by the localized label text of its row.
        press(toggleBeside(TgaAppRig.bundleText("Event")));
        rig.action(0x10017);
        press(toggleBeside(TgaAppRig.bundleText("Air Cool")));
        rig.action(0x1018000);
        // The standby temperature field is identified by its starting text "35.0".
        JTextField standby = TgaAppRig.find(JTextField.class, f -> f.isShowing() && "35.0".equals(f.getText()));
        onEdt(() -> {
            standby.setText("50");
            return null;
        });
        // Matches Save exactly and case-sensitively, and only when it is showing and enabled.
        AbstractButton save = TgaAppRig.find(AbstractButton.class, b -> b.isShowing() && b.isEnabled()
                && TgaAppRig.bundleText("Save").equals(b.getText()));
        press(save);
        // 50f arrives as the bit pattern 1112014848 (0x42480000) in the first word.
        assertEquals(50f, firstFloat(rig.action(0x601200D)));
        // Reads the stored probe type under 0x600200D as a little-endian int. It must still be 1
        // after saving settings.
        assertEquals(1, ByteBuffer.wrap(rig.standIn.value(0x600200D)).order(ByteOrder.LITTLE_ENDIAN).getInt(),
                "the probe type is not overwritten");
    }

    /** The toggle laid out right after the label with that text (the settings page's rows). */
    static JCheckBox toggleBeside(String label) {
        JLabel l = TgaAppRig.find(JLabel.class, x -> x.isShowing() && label.equals(x.getText()));
        java.awt.Container row = l.getParent();
        // Stops one short of the last component, so i + 1 stays in range. A label in the last slot
        // has no neighbour and ends in the AssertionError.
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getComponent(i) == l) {
                return (JCheckBox) row.getComponent(i + 1);
            }
        }
        throw new AssertionError("no toggle beside " + label);
    }

    @Test
    void utilitiesShowHealthOpenServiceAndShutDown() throws Exception {                            // TMA-13
        rig.press("utilities.png");
        page(BelbeTecUtilitiesPage.class);
        rig.press("info.png");
        // The info icon pressed on the utilities page must open the page whose role is NodeStatus.
        waitFor("system health", () -> rig.app.currentPage().role() == MercuryPageRoleEnum.NodeStatus);
        back();
        press(rig.button(text(rig.app.getLocalizedStringForKey("Shutdown"))));
        // Answers "Yes" to the localized shutdown prompt, after which the shutdown action must be
        // sent.
        rig.answer(rig.app.getLocalizedStringForKey("ShutdownPrompt"), "Yes");
        rig.action(0x10015);
    }

    @Test
    void serviceAlignsTheSuspensionJogsTheProbeAndCalibratesStageAndRange() throws Exception {       // TMA-14..17
        // One test walks four service pages in turn. back() returns to the installation page, and
        // each button() call waits until the next localized button is showing and enabled.
        openService();
        press(rig.button(text(rig.app.getLocalizedStringForKey("SuspensionAlignment"))));
        page(BelbeTecSuspensionPage.class);
        press(rig.button(label("Start")));
        rig.action(0x6012001);
        waitFor("insert 50 g", () -> showing("Insert 50g weight in tray"));
        press(rig.button(label("Continue")));
        rig.action(0x6012002);
        waitFor("suspension done", () -> showing("Suspension calibration completed"));
        back();

        press(rig.button(text(rig.app.getLocalizedStringForKey("Probe Motor"))));
        page(BelbeTecMotorPage.class);
        press(rig.button(text("Shuttle upper limit")));
        rig.action(0x6012022);
        press(rig.button(text("Shuttle lower limit")));
        rig.action(0x6012023);
        back();

        press(rig.button(text(rig.app.getLocalizedStringForKey("StageMotor"))));
        page(BelbeTecStageMotorCalibrationPage.class);
        // This page's buttons read upper case; label() matches either case.
        press(rig.button(label("START")));
        rig.action(0x6012025);
        waitFor("insert block", () -> showing("Insert 0.1 inch"));
        press(rig.button(label("CONTINUE")));
        rig.action(0x6012026);
        waitFor("stage done", () -> showing("Slope: 1.25"));
        back();

        press(rig.button(text(rig.app.getLocalizedStringForKey("Range"))));
        page(BelbeTecRangeCalPage.class);
        press(rig.button(label("Start")));
        rig.action(0x6012020);
        press(rig.button(label("Continue")));
        rig.action(0x6012021);
    }

    @Test
    void diagnosticsSetTheSampleFlowAndShowTheCoolerAndEventOne() throws Exception {               // TMA-18
        rig.press("utilities.png");
        page(BelbeTecUtilitiesPage.class);
        press(rig.button(text(rig.app.getLocalizedStringForKey("Diagnostics"))));
        page(BelbeTecTabbedDiagnosticPage.class);
        // The flow field is the first showing text field that sits inside a MercurySetValuePanel.
        JTextField flow = TgaAppRig.find(JTextField.class, f -> f.isShowing()
                && SwingUtilities.getAncestorOfClass(MercurySetValuePanel.class, f) != null);
        // Keys "7" then "5" enter 75, which must arrive as 75f in the first word of the set
        // action.
        typeInto(flow, "7", "5");
        press(rig.button(text(TgaAppRig.bundleText("Set"))));
        assertEquals(75f, firstFloat(rig.action(0x1018001)));
        MercuryTabbedPage tabs = (MercuryTabbedPage) rig.app.currentPage();
        onEdt(() -> {
            tabs.selectTab(1);
            return null;
        });
        waitFor("cooler type shown", () -> showing("MCA70"));
        // The event toggle is the first showing check box inside a MercuryToggleValuePanel.
        touch(TgaAppRig.find(JCheckBox.class, c -> c.isShowing()
                && SwingUtilities.getAncestorOfClass(MercuryToggleValuePanel.class, c) != null));
        rig.action(0x10017);
    }

    /** Edits a field as a user does: a touch opens the numeric keypad, the keys type the value, OK takes it. */
    static void typeInto(JTextField field, String... keys) throws Exception {
        // Dispatches only MOUSE_CLICKED, through the field on the event thread. The keypad showing
        // up is what the next wait checks.
        EventQueue.invokeLater(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        waitFor("keypad", () -> TgaAppRig.find(MercuryNumericKeypadDialog.class, Component::isShowing) != null);
        for (String key : keys) {
            // Keys are taken only from buttons inside a MercuryNumericKeypadDialog window, so
            // same-text buttons on the page beneath are never pressed.
            press(rig.button(b -> key.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof MercuryNumericKeypadDialog));
        }
        String ok = rig.app.getLocalizedStringForKey("Ok");
        press(rig.button(b -> ok.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof MercuryNumericKeypadDialog));
        // Waiting for the dialog to close ensures OK has been handled before the caller presses
        // Set.
        waitFor("keypad closed", () -> TgaAppRig.find(MercuryNumericKeypadDialog.class, Component::isShowing) == null);
    }

    // ---- rules and error paths ----

    @Test
    void aWrongServicePasswordOpensNothing() throws Exception {
        // The fixed 500 ms sleep gives the app time to react to the wrong password before checking
        // that the installation page did not open.
        rig.press("utilities.png");
        page(BelbeTecUtilitiesPage.class);
        press(rig.button(text(rig.app.getLocalizedStringForKey("Service"))));
        typePassword("guess");
        Thread.sleep(500);
        assertFalse(rig.app.currentPage() instanceof BelbeTecTabbedInstallationPage);
    }

    @Test
    void theProbeCannotBeChangedWhileTheInstrumentIsBusy() throws Exception {
        rig.press("TMA_calibration.png");
        rig.press("TMA_calibration_probe.png");
        page(BelbeTecProbeCalibrationPage.class);
        // The probe type and heartbeat values are saved: the first for the final comparison, the
        // second for the restore.
        byte[] probe = rig.standIn.value(0x600200D);
        byte[] hb = rig.standIn.value(0xD);
        // Cloned so hb keeps the original bytes for the finally block.
        byte[] busy = hb.clone();
        busy[9] = 0x04;                                     // calibration in progress
        rig.standIn.put(0xD, busy);
        // The busy heartbeat is both stored and pushed as status 0x20004. The wait below confirms
        // the cortex has left normal operation before the probe is touched.
        rig.standIn.pushStatus(0x20004, busy);
        try {
            waitFor("busy heartbeat", () -> !rig.app.instrument().cortex().heartbeat().progressMode()
                    .isSet(FendaDex.MercuryProgressMode.kHBNormalOperation));
            touch(TgaAppRig.find(JRadioButton.class, b -> b.isShowing() && "Penetration".equals(b.getText())));
            rig.answer("Cannot change probe when instrument is busy", "OK");
            page(BelbeTecCalibrationPage.class);
            // The sleep leaves time for a probe-type send before asserting that the stored probe
            // bytes are unchanged.
            Thread.sleep(500);
            assertArrayEquals(probe, rig.standIn.value(0x600200D), "no probe type sent");
        } finally {
            // Both the stored and the pushed heartbeat go back to the original, so later tests see
            // normal operation.
            rig.standIn.put(0xD, hb);
            rig.standIn.pushStatus(0x20004, hb);
        }
    }
}
