/*
 * Runs the listed jobs on one shared rig seeded with a stored procedure of two segments. Each job
 * starts from rig.home() and goes through the app's own buttons and pages. A job checks the
 * payload that rig.action returns for an action id, or state read back into the app's objects: the
 * procedure status, the PCU status, the cortex and the options. Jobs that need a starting state,
 * such as a closed furnace, wait for it before pressing. The rules tests at the end cover three
 * things. The settings toggle must follow a value changed under the app. A press while the furnace
 * is moving must send a third action id. AlvaBexProcedure must parse a buffer that ends with an
 * unknown segment id.
 */
package AlvaBex;

import static AlvaBex.TgaAppRig.ints;
import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.press;
import static AlvaBex.TgaAppRig.showing;
import static AlvaBex.TgaAppRig.text;
import static AlvaBex.TgaAppRig.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Payloads.floats;
import static standin.Payloads.procedure;
import static standin.Payloads.segment;

import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Container;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The TGA jobs (shared/JOBS.md TGA-…) on a TGA 550 with an autoloader: each from the main page,
 * through the app's own pages and buttons, seen on the instrument stand-in or on the screen.
 */
@Timeout(90)
class TgaJobsTest {

    static TgaAppRig rig;

    @BeforeAll
    static void start() throws Exception {
        // the stand-in's own procedure setup, a Hi-Res ramp and a fixed-power segment
        rig = new TgaAppRig("BcmTGA550", s -> s.put(0x2000001, procedure(
                ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN).put(new byte[16]).putInt(1).putInt(21).array(),
                segment(0x3030005, 1, floats(4f, 1f, 50f, 800f)), segment(0x3030001, 2, floats(2.5f)))),
                AlvaBexTouchscreenApp::new);
    }

    @AfterAll
    static void stop() {
        rig.close();
    }

    @BeforeEach
    void home() throws Exception {
        rig.home();
    }

    AlvaBexCortex cortex() {
        // The cortex is fetched on every call rather than kept in a field, so each waitFor poll
        // reads whatever object the instrument holds at that moment.
        return (AlvaBexCortex) rig.app.instrument().cortex();
    }

    @Test
    void startAndStopTheLoadedProcedure() throws Exception {                        // TGA-01
        rig.press("start.png");
        rig.action(0x10006);
        // Waiting on the polled run state checks that the instrument answered, not only that the
        // start action was sent.
        waitFor("test running", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
        rig.press("stop.png");
        rig.action(0x10007);
        waitFor("idle", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
    }

    @Test
    void furnaceButtonOpensThenClosesTheFurnace() throws Exception {                 // TGA-02
        AlvaBexPcu pcu = (AlvaBexPcu) rig.app.instrument().pcu();
        // The closed state is awaited first because the same button sends a different action id
        // when the furnace is moving (see furnaceButtonStopsAFurnaceThatIsMoving).
        waitFor("furnace closed", () -> pcu._status.positionStatus() == AlvaBexPcu.FurnacePositionStatus.Closed);
        rig.press("TGA-furnace.png");
        rig.action(0x3013000);
        waitFor("furnace open", () -> pcu._status.positionStatus() == AlvaBexPcu.FurnacePositionStatus.Open);
        TgaAppRig.busyClosed();
        rig.press("TGA-furnace.png");
        rig.action(0x3013001);
        waitFor("furnace closed again", () -> pcu._status.positionStatus() == AlvaBexPcu.FurnacePositionStatus.Closed);
    }

    @Test
    void tareButtonTaresPanOneAndTellsTheResult() throws Exception {                 // TGA-03
        rig.press("tare.png");
        // With no location touched, the tare button gives the payload {1, 1}. The carousel rig in
        // TgaAutosamplerJobsTest gives {1, 3} after location 3 is touched.
        assertArrayEquals(new int[] {1, 1}, rig.action(0x301100F));
        rig.action(0x301100A);
        // The expected text comes from the app's own localisation lookup, so the test follows the
        // bundle rather than a hard-coded string.
        rig.answer(rig.app.getLocalizedStringForKey("Tare succeeded!"), "OK");
    }

    @Test
    void loadButtonLoadsThenUnloadsPanOne() throws Exception {                      // TGA-05
        rig.press("TGA-lower-load.png");
        // On this rig the load button loads pan 1 without a pick, so the payload is {1}.
        assertArrayEquals(new int[] {1}, rig.action(0x3013012));
        waitFor("pan 1 loaded", () -> cortex().getLoadedPanId() == 1);
        TgaAppRig.busyClosed();
        rig.press("TGA-lower-load.png");
        rig.action(0x3013013);
        // Both the id and the loaded flag must be cleared; an id of 0 with the flag still set
        // would not pass.
        waitFor("no pan loaded", () -> cortex().getLoadedPanId() == 0 && !cortex().getPanIsLoaded());
    }

    @Test
    void autosamplerPageResetsAllMotors() throws Exception {                        // TGA-07
        rig.press("autosamp.png");
        waitFor("autosampler page", () -> rig.app.currentPage() instanceof AlvaBexAutosamplerPage);
        rig.press("TGA-reset.png");
        rig.action(0x3013019);
    }

    @Test
    void loadPositionIsCalibratedCheckedAndSaved() throws Exception {                // TGA-08, TGA-09
        rig.press("autosamp.png");
        waitFor("autosampler page", () -> rig.app.currentPage() instanceof AlvaBexAutosamplerPage);
        // On the autosampler page the same icon opens the calibrations list and sends this action
        // id.
        rig.press("autosamp.png");
        rig.action(0x3013017);
        waitFor("calibrations page", () -> rig.app.currentPage() instanceof AlvaBexAutosamplerCalibrationsPage);
        // The row index is taken from the app's own list of supported calibrations, so the test
        // follows whatever order that list has.
        int row = rig.app.supportedAutosamplerCalibrations().indexOf(MercuryAutosamplerCalibrationEnum.LOADPOSITION);
        JList<?> list = TgaAppRig.find(JList.class, JList::isShowing);
        onEdt(() -> {
            list.setSelectedIndex(row);
            java.awt.Point p = list.indexToLocation(row);
            // The row is both selected and pressed at a point 5 px inside its cell, so listeners
            // on selection and listeners on mouse presses both see the pick.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, p.x + 5, p.y + 5, 1, false));
            return null;
        });
        press(rig.button(text(TgaAppRig.bundleText("Adjust"))));
        waitFor("adjust page", () -> rig.app.currentPage() instanceof AlvaBexCalibrationAdjustPage);
        press(rig.button(text(TgaAppRig.bundleText("CHECK"))));
        // CHECK must send the furnace-load position as the first int of its payload.
        assertEquals(IMercuryPositionFurnaceLoad(), rig.action(0x301301A)[0]);
        press(rig.button(text(TgaAppRig.bundleText("SAVE"))));
        rig.action(0x3013008);
    }

    static int IMercuryPositionFurnaceLoad() {
        // The expected number is read from the enum constant itself, so the assertion uses the
        // same numbering as the app.
        return FendaDex.IMercuryAutosampler.Position.FURNACELOAD.value();
    }

    @Test
    void settingsSwitchTheHeatExchangerAndEventOne() throws Exception {              // TGA-10
        rig.press("settings.png");
        waitFor("settings page", () -> rig.app.currentPage() instanceof AlvaBexSettingsPage);
        JCheckBox heatExchanger = toggleBeside(TgaAppRig.bundleText("Heat Exchanger"));
        press(heatExchanger);
        // Turning the heat exchanger on sends the payload {1}.
        assertArrayEquals(new int[] {1}, rig.action(0x201000E));
        // Both the cortex flag and the box must become true: the toggle shows the state read back,
        // not only the press.
        waitFor("heat exchanger on", () -> cortex().isHeatExchangerEnabled() && heatExchanger.isSelected());
        press(toggleBeside(TgaAppRig.bundleText("Event")));
        rig.action(0x10017);
    }

    /** The toggle laid out right after the label with that text (the settings page's rows). */
    static JCheckBox toggleBeside(String label) {
        // Only a showing label whose text equals the given text exactly can match.
        JLabel l = TgaAppRig.find(JLabel.class, x -> x.isShowing() && label.equals(x.getText()));
        Container row = l.getParent();
        // The loop stops one short of the last child, so i + 1 is always in range. A label that is
        // the last child of its row falls through to the AssertionError. A next child that is not
        // a JCheckBox fails the cast with ClassCastException.
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getComponent(i) == l) {
                return (JCheckBox) row.getComponent(i + 1);
            }
        }
        throw new AssertionError("no toggle beside " + label);
    }

    @Test
    void utilitiesOpenDiagnosticsAndShutDown() throws Exception {                    // TGA-11
        rig.press("utilities.png");
        waitFor("utilities page", () -> rig.app.currentPage() instanceof AlvaBexUtilitiesPage);
        rig.press("diagnostic.png");
        waitFor("diagnostics page", () -> rig.app.currentPage() instanceof AlvaBexTabbedDiagnosticsPage);
        onEdt(() -> {
            // Navigation changes Swing components, so back() is run on the event thread through
            // onEdt.
            rig.app.back();
            return null;
        });
        rig.press("shutdown.png");
        rig.answer(rig.app.getLocalizedStringForKey("ShutdownPrompt"), "Yes");
        // 65557 is 0x10015, the same shutdown id that TmaJobsTest waits for.
        rig.action(65557);
    }

    @Test
    void methodsShowTgaSegmentsAndTheSampleInfo() throws Exception {                 // TGA-12, TGA-13
        rig.press("methods.png");
        // The numbers come from the floats seeded in start: 50f from the first segment and 2.5f
        // from the second, each shown with two decimals.
        waitFor("Hi-Res and fixed-power segments listed", () -> showing("Hi-Res ramp 50.00") && showing("Fixed power 2.50"));
        MercuryTabbedPage tabs = (MercuryTabbedPage) rig.app.currentPage();
        onEdt(() -> {
            tabs.selectTab(1);
            return null;
        });
        waitFor("pan type shown", () -> showing("Platinum100ul"));
        // the tab shows the preamble's names only when it arrives after the procedure (its own
        // comment says so); it reads both again when the run starts
        boolean named = TgaAppRig.within(2000, () -> showing("Sample 1") && showing("Operator 1"));
        rig.press("start.png");
        waitFor("initial weight shown while the test runs", () -> showing("12.50"));
        // The assertion passes if the names were seen either before the run or within three
        // seconds after it started.
        assertTrue(named || TgaAppRig.within(3000, () -> showing("Sample 1") && showing("Operator 1")), "sample name and operator shown");
        rig.press("stop.png");
        rig.action(0x10007);
    }

    @Test
    void optionsReportHiResFromTheCortex() throws Exception {                       // TGA-14
        // The cortex must have read Hi-Res first, because the options are only compared once that
        // value is true.
        waitFor("hi-res read", () -> cortex().isHiResEnabled());
        assertEquals("Yes", rig.app.options().getProperty("HiRes Enabled"));
        assertEquals("No", rig.app.options().getProperty("DTA Enabled"));
    }

    @Test
    void roleNoneOpensTheDemoMenu() throws Exception {                              // TGA-15
        onEdt(() -> {
            // next(None) is called directly on the event thread because no main-page icon leads to
            // this role.
            rig.app.next(MercuryPageRoleEnum.None);
            return null;
        });
        waitFor("demo page", () -> rig.app.currentPage() instanceof AlvaBexDemoPage);
        press(rig.button(text("METHODAAAAAA0")));
        // After the first method button is pressed, the page is laid out again with fewer buttons,
        // so the sixth label disappears.
        waitFor("relaid with four buttons", () -> !showing("METHODAAAAAA5"));
    }

    // ---- rules the jobs rest on ----

    @Test
    void openSettingsFollowTheHeatExchangerStateTheCortexReads() throws Exception {
        rig.press("settings.png");
        waitFor("settings page", () -> rig.app.currentPage() instanceof AlvaBexSettingsPage);
        JCheckBox heatExchanger = toggleBeside(TgaAppRig.bundleText("Heat Exchanger"));
        boolean before = heatExchanger.isSelected();
        // The value stored under the read key (0x200000E, not the 0x201000E that the toggle
        // writes) is set to the opposite of what the box shows now.
        rig.standIn.put(0x200000E, ints(before ? 0 : 1));   // changed on the instrument
        // This asks the cortex to read again; the box must then flip without being pressed.
        cortex().getHeatExchangerEnabled();
        waitFor("toggle shows the state read", () -> heatExchanger.isSelected() != before);
    }

    @Test
    void furnaceButtonStopsAFurnaceThatIsMoving() throws Exception {
        AlvaBexPcu pcu = (AlvaBexPcu) rig.app.instrument().pcu();
        rig.standIn.pushStatus(0x3023006, ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(10).putInt(0).putInt(0).array());               // opening, between the sensors
        // The press is made only once the PCU reports Opening, so the button takes its moving
        // branch and sends a third id rather than open or close.
        waitFor("furnace moving", () -> pcu._status.motionStatus() == AlvaBexPcu.AutoMotionStatus.Opening);
        rig.press("TGA-furnace.png");
        rig.action(0x3013002);
    }

    @Test
    void procedureListEndsAtAnUnknownSegment() {
        AlvaBexProcedure p = new AlvaBexProcedure();
        ByteBuffer bb = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(36).put(new byte[16]).putInt(2).putInt(5).putInt(0).putFloat(0f).putInt(0)
                .putInt(0).putInt(2)
                .put("SEGM".getBytes()).putInt(0x3030013).putInt(1).putFloat(40f)        // balance flow
                .put("SEGM".getBytes()).putInt(0x3039999).putInt(2);                    // unknown
        // 76 bytes are written of the 100 allocated. flip sets the position to 0 and the limit to
        // 76, and end passes the same 76 to initFrom.
        int end = bb.position();
        bb.flip();
        p.initFrom(bb, end);
        // The pan number and the segment count come from the header ints written above.
        assertEquals(2, p.samplePanNumber());
        assertEquals(2, p.segments().size());
        assertTrue(p.segments().get(0) instanceof AlvaBex.AlvaBexProcedures.AlvaBexBalanceFlowRateSegment);
        // The unknown segment id leaves a null entry in its place in the list.
        assertEquals(null, p.segments().get(1));
    }
}
