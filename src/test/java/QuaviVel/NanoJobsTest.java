/*
 * Drives the QuaviVel touchscreen app on a TGA Nano through one shared TgaAppRig. Each test starts
 * from the main page, presses icons by image file name and then waits for a page, a screen text or
 * an action id. Signal tests install a supplier on rig.standIn that returns a 224-byte
 * little-endian block, and they set it back to zeroes afterwards because every later test sees the
 * same rig. The last tests check the furnace status bits, the high-pressure signals and how a
 * step-pressure segment is decoded.
 */
package QuaviVel;

import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.showing;
import static AlvaBex.TgaAppRig.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import AlvaBex.TgaAppRig;
import FendaDex.MercuryTabbedPage;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Nano / HP-TGA jobs (shared/JOBS.md NANO-…) on a TGA Nano: each from the main page, through
 * the app's own pages and buttons, seen on the instrument stand-in or on the screen.
 */
@Timeout(90)
class NanoJobsTest {

    /**
     * Built once in start and closed in stop, so a supplier or a status byte changed by one test
     * is still in place for the next test unless that test restores it.
     */
    static TgaAppRig rig;

    @BeforeAll
    static void start() throws Exception {
        // The second argument is an empty consumer, and the app is built through the
        // QuaviVelTouchscreenApp constructor reference.
        rig = new TgaAppRig("BcmTGANano", s -> { }, QuaviVelTouchscreenApp::new);
    }

    @AfterAll
    static void stop() {
        rig.close();
    }

    @BeforeEach
    void home() throws Exception {
        // Returning home before every test lets each test find main-menu icons without depending
        // on the page where the previous test ended.
        rig.home();
    }

    @Test
    void mainMenuOpensInfoSignalsSettingsMethodsAndUtilities() throws Exception {      // NANO-01
        // Each icon must leave the main page, and rig.home after each press brings the main menu
        // back so the next icon can be found.
        for (String icon : new String[] {"info.png", "signals.png", "settings.png", "methods.png", "utilities.png"}) {
            rig.press(icon);
            waitFor(icon + " opened a page", () -> !(rig.app.currentPage() instanceof QuaviVelMainPage));
            rig.home();
        }
    }

    @Test
    void topPanelShowsBadgeStatusAndFlashesOnHighTemperature() throws Exception {    // NANO-02
        // The badge is matched by its ImageIcon description ending in the image path;
        // String.valueOf turns a null description into the text "null", so the match fails instead
        // of throwing.
        JLabel badge = TgaAppRig.find(JLabel.class, l -> l.isShowing() && l.getIcon() instanceof ImageIcon
                && String.valueOf(((ImageIcon) l.getIcon()).getDescription()).endsWith("/TGA-Nano.png"));
        assertTrue(badge != null, "TGA Nano badge");
        waitFor("idle status", () -> showing(rig.app.getLocalizedStringForKey("IDLE")));
        rig.standIn.setSignalsSupplier(() -> {
            // The block holds 56 floats of 4 bytes each. The expected screen texts show that float
            // 17 (byte offset 68) is read as the temperature and float 30 (byte offset 120) as the
            // pressure.
            ByteBuffer bb = ByteBuffer.allocate(56 * 4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putFloat(17 * 4, 160f).putFloat(30 * 4, 1.5f);
            return bb.array();
        });
        // The temperature is shown with one decimal and the pressure with two, so 160f reads
        // "160.0 °C" and 1.5f reads "1.50 bar".
        waitFor("temperature and pressure", () -> showing("160.0 °C") && showing("1.50 bar"));
        // The warning is an enabled button with an icon and empty text whose icon description
        // contains "red-!"; this is the same test that warning() applies.
        waitFor("temperature warning", () -> TgaAppRig.find(javax.swing.JButton.class,
                b -> b.isShowing() && b.getIcon() != null && b.getText().isEmpty() && b.isEnabled()
                        && String.valueOf(((ImageIcon) b.getIcon()).getDescription()).contains("red-!")) != null);
        // Puts back an all-zero signal block so the following tests start with no high reading.
        rig.standIn.setSignalsSupplier(() -> new byte[56 * 4]);
    }

    @Test
    void topPanelWarnsUntilBothLimitsAreMetAgain() throws Exception {                 // NANO-02
        // The pressure label is captured before the signals change so that its colour can be
        // sampled at the end to detect flashing.
        JLabel pressure = TgaAppRig.find(JLabel.class, l -> l.isShowing() && l.getText() != null && l.getText().endsWith(" bar"));
        try {
            rig.standIn.setSignalsSupplier(() -> signals(25f, 3f));
            waitFor("pressure warning", () -> warning() != null);
            // Twelve checks 250 ms apart keep the warning under watch for about 3 s while the
            // pressure stays at 3 bar.
            for (int i = 0; i < 12; i++) {
                assertTrue(warning() != null, "pressure warning kept while the pressure stays high");
                Thread.sleep(250);
            }
            // With 25 °C and 1 bar both readings are back within their limits, so the warning must
            // go away.
            rig.standIn.setSignalsSupplier(() -> signals(25f, 1f));
            waitFor("warning cleared", () -> warning() == null);

            // Both limits are broken at once and then cleared together; the warning has to go away
            // only once both readings are back.
            rig.standIn.setSignalsSupplier(() -> signals(160f, 3f));
            waitFor("temperature and pressure warning", () -> warning() != null);
            rig.standIn.setSignalsSupplier(() -> signals(25f, 1f));
            waitFor("warning cleared", () -> warning() == null);
            // The 600 ms pause lets a flash cycle that is still running end. After that, six
            // samples 250 ms apart must all match the first colour, and any change means the label
            // still flashes.
            Thread.sleep(600);
            java.awt.Color shown = pressure.getForeground();
            for (int i = 0; i < 6; i++) {
                Thread.sleep(250);
                assertEquals(shown, pressure.getForeground(), "pressure no longer flashes");
            }
        } finally {
            // Runs in finally so that the shared rig gets zeroed signals back even when an
            // assertion above fails.
            rig.standIn.setSignalsSupplier(() -> new byte[56 * 4]);
        }
    }

    /**
     * Builds a signal block with the temperature at float 17, the pressure at float 30 and every
     * other float zero; for example, signals(25f, 3f) breaks only the pressure limit.
     */
    static byte[] signals(float temperature, float pressure) {
        ByteBuffer bb = ByteBuffer.allocate(56 * 4).order(ByteOrder.LITTLE_ENDIAN);
        bb.putFloat(17 * 4, temperature).putFloat(30 * 4, pressure);
        return bb.array();
    }

    /**
     * Returns the showing warning button, or null when there is none; the tests poll this until it
     * appears or disappears.
     */
    static javax.swing.JButton warning() {
        return TgaAppRig.find(javax.swing.JButton.class, b -> b.isShowing() && b.getIcon() != null && b.getText().isEmpty()
                && b.isEnabled() && String.valueOf(((ImageIcon) b.getIcon()).getDescription()).contains("red-!"));
    }

    @Test
    void barStartsStopsAndTares() throws Exception {                                 // NANO-03
        // Start must be followed by action 0x10006 and a TEST run state, and Stop by action
        // 0x10007 and IDLE, so the test also ends with the instrument idle.
        rig.press("start.png");
        rig.action(0x10006);
        waitFor("test running", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
        rig.press("stop.png");
        rig.action(0x10007);
        waitFor("idle", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
        rig.press("tare.png");
        // For tare there is no state to wait on, so only the action id is checked.
        rig.action(0x0301A00A);
    }

    @Test
    void furnaceButtonOpensThenClosesTheFurnace() throws Exception {                  // NANO-04
        rig.press("TGA HP furnace button.png");
        // Opening must send the int 1 on one action id and closing must send 0 on another. The
        // furnace state is read back from the first QuaviVelTPVMFCNode among the instrument's
        // nodes.
        assertArrayEquals(new int[] {1}, rig.action(0x0301A01F));
        QuaviVelTPVMFCNode tpvmfc = (QuaviVelTPVMFCNode) rig.app.instrument().nodes().stream()
                .filter(n -> n instanceof QuaviVelTPVMFCNode).findFirst().get();
        waitFor("furnace open", tpvmfc::isFurnaceOpen);
        rig.press("TGA HP furnace button.png");
        assertArrayEquals(new int[] {0}, rig.action(0x0301A01E));
        waitFor("furnace closed", () -> !tpvmfc.isFurnaceOpen());
    }

    @Test
    void methodsShowNanoSegmentsAndTheSampleInfo() throws Exception {                 // NANO-05, NANO-06
        rig.press("methods.png");
        // The methods page lists the gas-line segment of the loaded procedure before any tab is
        // chosen.
        waitFor("gas line segment listed", () -> showing("Gas line 1 at 100.00 mL/min"));
        MercuryTabbedPage tabs = (MercuryTabbedPage) rig.app.currentPage();
        // selectTab runs on the event thread; the block returns null because onEdt takes a
        // value-returning lambda here.
        onEdt(() -> {
            tabs.selectTab(1);
            return null;
        });
        waitFor("pan type shown", () -> showing("Platinum100ul"));
        // the tab shows the preamble's names only when it arrives after the procedure (its own
        // comment says so); it reads both again when the run starts
        boolean named = TgaAppRig.within(2000, () -> showing("Sample 1") && showing("Operator 1"));
        rig.press("start.png");
        // The sample weight is checked only while the test runs and is shown with seven decimals.
        waitFor("sample weight shown while the test runs", () -> showing("5.2500000 mg"));
        assertTrue(named || TgaAppRig.within(3000, () -> showing("Sample 1") && showing("Operator 1")), "sample name and operator shown");
        // Stop is pressed and its action awaited so that the next test starts from an idle
        // instrument.
        rig.press("stop.png");
        rig.action(0x10007);
    }

    @Test
    void settingsAndUtilitiesOpenHealthAndShutDown() throws Exception {              // NANO-07
        rig.press("settings.png");
        waitFor("settings page", () -> rig.app.currentPage() instanceof QuaviVelSettingsPage);
        rig.home();
        rig.press("utilities.png");
        waitFor("utilities page", () -> rig.app.currentPage() instanceof QuaviVelUtilitiesPage);
        // Info on the utilities page must open another page, and back then returns to utilities so
        // that the shutdown icon is there.
        rig.press("info.png");
        waitFor("system health", () -> !(rig.app.currentPage() instanceof QuaviVelUtilitiesPage));
        onEdt(() -> {
            rig.app.back();
            return null;
        });
        rig.press("shutdown.png");
        // The shutdown prompt must be answered Yes before action 65557 is expected.
        rig.answer(rig.app.getLocalizedStringForKey("ShutdownPrompt"), "Yes");
        rig.action(65557);
    }

    @Test
    void nanoOffersTheHighPressureSignals() {                                         // NANO-08
        // supportedSignals holds SignalId ordinals, so each signal is checked through ordinal().
        assertTrue(rig.app.supportedSignals().contains(QuaviVelSignalResource.SignalId.IdMA_MFC3.ordinal()));
        assertTrue(rig.app.supportedSignals().contains(QuaviVelSignalResource.SignalId.IdMA_V10.ordinal()));
    }

    // ---- rules the jobs rest on ----

    @Test
    void furnaceMovingUpIsClosedAndMovingDownIsOpened() throws Exception {
        // Takes the first QuaviVelTPVMFCNode; get throws if the instrument has none.
        QuaviVelTPVMFCNode tpvmfc = (QuaviVelTPVMFCNode) rig.app.instrument().nodes().stream()
                .filter(n -> n instanceof QuaviVelTPVMFCNode).findFirst().get();
        // Byte 10 of the value kept for this id holds the bits named in the comment. The changed
        // array is both stored and pushed as status so that the node sees the change.
        byte[] hb = rig.standIn.value(0x0100A005);
        hb[10] = 0x01 | 0x02 | 0x04;                 // VCR open, moving, up
        rig.standIn.put(0x0100A005, hb);
        rig.standIn.pushStatus(0x0102A004, hb);
        waitFor("moving up", () -> tpvmfc.isFurnaceMoving() && tpvmfc.isDirectionUp());
        // Toggling while the furnace moves up must send 0 on the close action, which is the rule
        // that moving up counts as closing.
        tpvmfc.toggleFurnace();
        assertArrayEquals(new int[] {0}, rig.action(0x0301A01E));
        // Leaves only bit 0 set (VCR open, not moving) so that the furnace stops and later tests
        // find an open VCR.
        hb[10] = 0x01;
        rig.standIn.put(0x0100A005, hb);
        rig.standIn.pushStatus(0x0102A004, hb);
        waitFor("stopped", () -> !tpvmfc.isFurnaceMoving());
    }

    @Test
    void furnaceButtonIsDisabledWhileTheVcrIsClosed() throws Exception {
        byte[] hb = rig.standIn.value(0x0100A005);
        // With bit 0 cleared, the furnace button must show as disabled.
        hb[10] = 0;                                  // VCR closed
        rig.standIn.put(0x0100A005, hb);
        rig.standIn.pushStatus(0x0102A004, hb);
        waitFor("furnace button disabled", () -> TgaAppRig.find(javax.swing.AbstractButton.class,
                b -> b.isShowing() && !b.isEnabled() && TgaAppRig.icon("TGA HP furnace button.png").test(b)) != null);
        // Sets the VCR back to open so that furnace tests that follow can use the button.
        hb[10] = 0x01;
        rig.standIn.put(0x0100A005, hb);
        rig.standIn.pushStatus(0x0102A004, hb);
    }

    @Test
    void stepPressureSegmentIsTaggedAsAStep() {
        ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // The payload is an int tag of 3 followed by three floats, and id 0x30034 must decode to a
        // STEPPRESSURE segment.
        bb.putInt(3).putFloat(10f).putFloat(5f).putFloat(100f).flip();
        assertEquals(FendaDex.MercurySegmentIdEnum.STEPPRESSURE, new QuaviVelProcedure().getSegmentFor(0x30034, bb).segmentId());
    }
}
