/*
 * Runs the DCR-only jobs against a DhrStandIn started as "BcmDCR" through one shared DhrHarness.
 * start creates the harness, standIn, app and utilities page once for all tests. Tests reach
 * private controls through field and all, and capture what the app writes with h.sent or
 * waitForSet, decoding payloads with le. A test that changes the connection, the offset text or
 * the mode puts it back, so the next test finds a connected, idle, classic app.
 */
package TelmeVia;

import static TelmeVia.DhrHarness.all;
import static TelmeVia.DhrHarness.field;
import static TelmeVia.DhrHarness.le;
import static TelmeVia.DhrHarness.onEdt;
import static TelmeVia.DhrHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.IMercuryPage;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.dhr.DhrStandIn;

/**
 * The DCR-only jobs (sample light, cylinder temperature offset) and the switch to RheoGuide mode
 * and back, against the DHR instrument stand-in playing a DCR.
 */
@Timeout(90)
class DcrAppTest {

    static DhrHarness h;
    static DhrStandIn standIn;
    static MercuryDHRTouchscreenApp app;
    /**
     * Opened once in start and reused; gapPageHasOnlyTheGapTabOnADcr reopens it after leaving so
     * later tests find it shown.
     */
    static MercuryDHRTabbedUtilityPage utilities;

    @BeforeAll
    static void start() throws Exception {
        // Set before the harness builds the app, so the app keeps its files in a fresh temporary
        // directory.
        FendaDex.AnyAppRun.keepFilesIn(Files.createTempDirectory("dcr"));      // the screensaver is off, as by default
        h = new DhrHarness("BcmDCR");
        standIn = h.standIn;
        app = h.app;
        // h.open goes to the role and returns its page as the given class.
        utilities = h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
    }

    @AfterAll
    static void stop() throws Exception {
        h.close();
    }

    @Test
    void sampleLightIsSwitchedOn() throws Exception {                          // DHR-10
        // all returns the nested components of a class; the first settings tab is taken.
        MercuryDHRUtilityInfoPage info = all(utilities, MercuryDHRUtilityInfoPage.class).get(0);
        AbstractButton light = field(info, "dcrLightSwitchCheckBox");
        // h.sent runs the click and returns the bytes written for 0x0801025C.
        byte[] set = h.sent(0x0801025C, light::doClick);
        // le reads the payload little-endian; the first int must be 1.
        assertEquals(1, le(set).getInt());
    }

    @Test
    void cylinderTemperatureOffsetIsSavedWithinItsRange() throws Exception {  // DHR-14
        MercuryDHRSettingsPage settings = all(utilities, MercuryDHRSettingsPage.class).get(0);
        JTextField edit = field(settings, "_cylinderTempOffsetEdit");
        AbstractButton save = field(settings, "_saveCylinderTempOffsetButton");
        MercuryNumericKeypadPanelSm keypad = field(settings, "_keypad");
        // Typing waits for the page's first refresh, which would otherwise overwrite the text.
        waitFor(() -> "0.0".equals(edit.getText()));                            // the page has shown the instrument's offset
        onEdt(() -> edit.setText("3"));
        // 3 lies outside the range, so save is already disabled right after setText.
        assertFalse(save.isEnabled());                                          // outside -2..2
        byte[] set = h.sent(0x08010321, () -> {
            // Each focus listener gets a focus-gained event, which makes the keypad type into this
            // field.
            for (FocusListener touched : edit.getFocusListeners()) {            // touched: the keypad types into it
                touched.focusGained(new FocusEvent(edit, FocusEvent.FOCUS_GAINED));
            }
            // split("") gives "1", ".", "5", and each key is found among the keypad's buttons by
            // its text.
            for (String key : "1.5".split("")) {
                all(keypad, AbstractButton.class).stream().filter(b -> key.equals(b.getText())).findFirst().get().doClick();
            }
            save.doClick();
        });
        // The saved value is the little-endian float 1.5, not the 3 typed earlier.
        assertEquals(1.5f, le(set).getFloat());
    }

    @Test
    void offsetOutOfRangeStaysUnsavableWhenTheStatusChanges() throws Exception { // DHR-14
        MercuryDHRSettingsPage settings = all(utilities, MercuryDHRSettingsPage.class).get(0);
        JTextField edit = field(settings, "_cylinderTempOffsetEdit");
        AbstractButton save = field(settings, "_saveCylinderTempOffsetButton");
        waitFor(() -> !edit.getText().isEmpty());                               // the page has shown the instrument's offset
        // Kept so the finally block can restore what the page showed.
        String shown = edit.getText();
        try {
            onEdt(() -> edit.setText("3"));
            standIn.masterConnected(false);                                     // offline: the offset stays editable
            waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
            // The 500 ms let any status-driven enabling happen before save is checked.
            Thread.sleep(500);
            onEdt(() -> assertFalse(save.isEnabled(), "save enabled for 3 when offline"));
            standIn.masterConnected(true);
            waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
            Thread.sleep(500);
            onEdt(() -> assertFalse(save.isEnabled(), "save enabled for 3 when idle"));
        } finally {
            // Reconnects and waits for Idle even after a failure, then restores the text.
            standIn.masterConnected(true);
            waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
            onEdt(() -> edit.setText(shown));
        }
    }

    @Test
    void gapPageHasOnlyTheGapTabOnADcr() throws Exception {                   // tab indices on a DCR
        // On a DCR the gap tabs hold exactly one gap page and no axial force page.
        MercuryDHRTabbedGapPage tabs = h.open(MercuryPageRoleEnum.GapPage, MercuryDHRTabbedGapPage.class);
        assertEquals(1, all(tabs, MercuryDHRGapPage.class).size());
        assertEquals(0, all(tabs, MercuryDHRAxialForcePage.class).size());
        // Going back to utilities leaves the page that the shared utilities field points at
        // showing for later tests.
        h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
    }

    @Test
    void switchesToRheoGuideAndBackWhenTheMasterForcesIt() throws Exception { // DHR-15, DHR-16
        MercuryDHRSettingsPage settings = all(utilities, MercuryDHRSettingsPage.class).get(0);
        AbstractButton toRheoGuide = field(settings, "_switchButton");
        // The switch is pressed only once it is both visible and enabled.
        waitFor(() -> toRheoGuide.isVisible() && toRheoGuide.isEnabled());      // a DCR always offers it, once Idle
        // Kept to check by identity that the frame returns to this same page.
        IMercuryPage page = app.currentPage();
        onEdt(toRheoGuide::doClick);
        // fieldOrNull is used because rheoGuideApp may be unset or unreadable while the switch is
        // still under way.
        waitFor(() -> app.getCurrentMode() == SwitchModeEnum.rheoguide && fieldOrNull(app, "rheoGuideApp") != null);
        // The classic main frame is hidden while RheoGuide is in front.
        assertFalse(app.mainFrame().isVisible());

        // Cleared so waitForSet returns the reply to this request, not an earlier one.
        standIn.clear(0x08010145);
        standIn.switchModeRequest(3, 1);                                           // force classic
        byte[] reply = standIn.waitForSet(0x08010145, 30000);
        // The int at byte 32 (8 + 24) of the reply must be 1.
        assertEquals(1, le(reply).getInt(8 + 24));                                // accepted
        // the hand-over page has left the stack: the frame is back on the page it came from
        waitFor(() -> app.getCurrentMode() == SwitchModeEnum.classic && app.mainFrame().isVisible() && page == app.currentPage());
    }

    @Test
    void forcedRheoGuideKeepsTheRheoGuideAppOpen() throws Exception {         // DHR-16
        standIn.clear(0x08010145);
        standIn.switchModeRequest(3, 2);                                           // force rheoguide
        assertEquals(1, le(standIn.waitForSet(0x08010145, 30000)).getInt(8 + 24));
        // dcrFrameShowing also needs the RheoGuide frame to be on screen, not only the mode.
        waitFor(() -> app.getCurrentMode() == SwitchModeEnum.rheoguide && dcrFrameShowing());
        standIn.clear(0x08010145);
        standIn.switchModeRequest(3, 2);                                           // forced again while in rheoguide
        assertEquals(1, le(standIn.waitForSet(0x08010145, 30000)).getInt(8 + 24));
        // Gives a wrongly closed RheoGuide app 500 ms to show before the check.
        Thread.sleep(500);
        assertTrue(app.getCurrentMode() == SwitchModeEnum.rheoguide && dcrFrameShowing(), "rheoguide app closed");

        standIn.clear(0x08010145);
        // Ends in classic so the tests after this one run against the main frame.
        standIn.switchModeRequest(3, 1);                                           // force classic
        standIn.waitForSet(0x08010145, 30000);
        waitFor(() -> app.getCurrentMode() == SwitchModeEnum.classic && app.mainFrame().isVisible());
    }

    /**
     * Returns false while rheoGuideApp is absent; otherwise true only when the DCR frame exists
     * and is showing.
     */
    static boolean dcrFrameShowing() {
        Object rheoGuide = fieldOrNull(app, "rheoGuideApp");
        if (rheoGuide == null) {
            return false;
        }
        javax.swing.JFrame frame = ((Dcr.UserInterface.IDcrTouchscreenApp) rheoGuide).getDcrMainFrame();
        return frame != null && frame.isShowing();
    }

    /**
     * Turns any reflection failure into null, for polling conditions where the field may not be
     * set yet.
     */
    static Object fieldOrNull(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            return null;
        }
    }
}
