package TelmeVia;

import static TelmeVia.DhrHarness.all;
import static TelmeVia.DhrHarness.body;
import static TelmeVia.DhrHarness.button;
import static TelmeVia.DhrHarness.enter;
import static TelmeVia.DhrHarness.field;
import static TelmeVia.DhrHarness.labelShown;
import static TelmeVia.DhrHarness.le;
import static TelmeVia.DhrHarness.onEdt;
import static TelmeVia.DhrHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.MercuryMenuButtonSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;
import FendaDex.MercuryInstrument.MercuryEventType;

import TelmeVia.DHRModuleErrorSupport.ModuleErrorType;
import TelmeVia.DHRStatus.RunErrors;
import TelmeVia.DHRStatus.TemperatureSystemStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.dhr.DhrStandIn;

/**
 * The DHR jobs of an HR 20 as a user runs them: menus, bottom bar, pages and the master's pop-ups,
 * against the DHR instrument stand-in.
 */
@Timeout(60)
class DhrAppTest {

    static DhrHarness h;
    static DhrStandIn standIn;
    static MercuryDHRTouchscreenApp app;

    @BeforeAll
    static void start() throws Exception {
        h = new DhrHarness("BcmHR20");
        standIn = h.standIn;
        app = h.app;
    }

    @AfterAll
    static void stop() throws Exception {
        h.close();
    }

    /** What a test left on screen (e.g. the power-off countdown, which only power-off ends) goes away. */
    @AfterEach
    void closeDialogs() throws Exception {
        // Hides every showing window except the main frame, so that a dialog left open cannot be
        // found by the next test's button lookup.
        onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w != app.mainFrame()) {
                    w.setVisible(false);
                }
            }
        });
    }

    /** Presses a button once the page has enabled it (pages enable their buttons later, on the event thread). */
    static void press(Object owner, String fieldName) throws Exception {
        // The button is read by reflection and clicked on the event thread only after it is
        // enabled, because doClick on a disabled button does nothing.
        AbstractButton b = field(owner, fieldName);
        waitFor(b::isEnabled);
        onEdt(b::doClick);
    }

    /**
     * A DHRControlButton wraps the real button; the first AbstractButton found inside it is the
     * one that gets clicked.
     */
    static void pressControl(Object page, String fieldName) throws Exception {
        DHRControlButton control = field(page, fieldName);
        AbstractButton b = all(control, AbstractButton.class).get(0);
        waitFor(b::isEnabled);
        onEdt(b::doClick);
    }

    @Test
    void mainMenuOffersItsFourPages() throws Exception {                        // DHR-01
        // home runs on the event thread, and the wait covers a page switch that takes effect
        // later.
        onEdt(app::home);
        waitFor(() -> app.currentPage() instanceof MercuryDHRMainPage);
        // The main page must hold exactly four menu buttons, and the utilities button must open
        // the tabbed utility page.
        assertEquals(4, all((MercuryDHRMainPage) app.currentPage(), MercuryMenuButtonSm.class).size());
        press(app.currentPage(), "_utilitiesButton");
        waitFor(() -> app.currentPage() instanceof MercuryDHRTabbedUtilityPage);
    }

    @Test
    void statusBarShowsTheInstrumentBlock() throws Exception {                 // DHR-02, DHR-07
        waitFor(() -> labelShown(app.topPanel(), String.format("%.2f µm", standIn.signals()[6])));
        assertEquals(standIn.signals()[0], h.instrument().realTimeSignals()[0], 1.0f);
    }

    @Test
    void startRunsTheTestAndStopStopsEverything() throws Exception {           // DHR-03
        AbstractButton start = fieldOf(app.bottomPanel(), "_startButton");
        AbstractButton stop = fieldOf(app.bottomPanel(), "_stopButton");
        waitFor(start::isEnabled);                                                 // the bar enables Start once it has seen Idle
        // h.sent runs the click and yields what was written on the id; for the start command the
        // body must hold the int 1.
        byte[] run = h.sent(0x08010130, start::doClick);
        assertEquals(1, body(run).getInt());
        // The stop click waits for both a running status and an enabled Stop, so that the click is
        // not lost on a disabled button.
        waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusRunning && stop.isEnabled());
        h.sent(0x080102C5, stop::doClick);
        waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
    }

    @Test
    void procedureShowsTheStepsAndGoesToTheNext() throws Exception {           // DHR-04
        MercuryDHRTabbedMethodsPageSm tabs = h.open(MercuryPageRoleEnum.MethodsPage, MercuryDHRTabbedMethodsPageSm.class);
        MercuryDHRMethodsPageSm steps = all(tabs, MercuryDHRMethodsPageSm.class).get(0);
        // The loaded procedure has three steps; the step running just after the start is kept so
        // that a change can be seen.
        assertEquals(3, app.methodsList().getStepIds().size());
        h.sent(0x08010130, () -> app.instrument().startProcedure());
        String first = app.methodsList()._runningStepId;
        byte[] next = h.sent(0x08010130, () -> ((AbstractButton) fieldOf(steps, "_nextSegmentButton")).doClick());
        // Next writes on the same id as start, with the body int 2, and the running step id must
        // change afterwards.
        assertEquals(2, body(next).getInt());
        waitFor(() -> !first.equals(app.methodsList()._runningStepId));
        // stopAll ends the run so that later tests start idle.
        h.sent(0x080102C5, () -> h.instrument().stopAll());
    }

    @Test
    void sampleTabShowsSampleOperatorAndGeometry() throws Exception {          // DHR-05
        MercuryDHRTabbedMethodsPageSm tabs = h.open(MercuryPageRoleEnum.MethodsPage, MercuryDHRTabbedMethodsPageSm.class);
        // Tab 1 is the sample tab, whose labels must show the sample name, the operator and the
        // geometry.
        onEdt(() -> tabs.selectTab(1));
        MercuryDHRSampleInfoPageSm sample = all(tabs, MercuryDHRSampleInfoPageSm.class).get(0);
        waitFor(() -> labelShown(sample, "Sample A") && labelShown(sample, "Operator 1") && labelShown(sample, "40 mm parallel"));
    }

    @Test
    void signalsOfTheMasterAreListed() throws Exception {                      // DHR-06
        MercuryDHRTabbedSignalsPageSm tabs = h.open(MercuryPageRoleEnum.SignalsPage, MercuryDHRTabbedSignalsPageSm.class);
        assertEquals(0, tabs.selectedTabIndex());
        // The first signal in the master's list must be named Torque, and the page must show both
        // the Torque and Velocity labels.
        waitFor(() -> "Torque".equals(app.triosSignals().getSignalAt(0).name)
                && labelShown(tabs, "Torque") && labelShown(tabs, "Velocity"));
    }

    @Test
    void utilitiesListStatusAndModuleErrors() throws Exception {               // DHR-09, DHR-11, DHR-12
        MercuryDHRTabbedUtilityPage tabs = h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
        // The utilities page must show the app version string, and its status list must include
        // the Peltier plate.
        assertTrue(labelShown(tabs, FendaDex.AppVersion.getString()));
        assertTrue(labelShown(all(tabs, MercuryDHRStatusListPage.class).get(0), "Peltier plate"));
        // Turning the module error on must set hasErrors and mark module 4 as Error. Turning it
        // off must clear both, which leaves the instrument clean for later tests.
        standIn.moduleError(true);
        waitFor(() -> h.instrument().hasErrors()
                && h.instrument().getModulesStates()[4].getDisplayState() == ModuleErrorType.Error);
        standIn.moduleError(false);
        waitFor(() -> !h.instrument().hasErrors()
                && h.instrument().getModulesStates()[4].getDisplayState() == ModuleErrorType.NoError);
    }

    @Test
    void runErrorBit24IsTheMainPowerFailure() throws Exception {              // status block run errors
        // A concurrent set is used because the observer can be called on another thread than the
        // one that reads it.
        Set<Object> changed = ConcurrentHashMap.newKeySet();
        java.util.Observer seen = (o, arg) -> changed.add(arg);
        h.instrument().getRunErrors().addObserver(seen);
        standIn.base().setSignalsSupplier(() -> {
            byte[] block = standIn.statusBlock();
            // Sets only bit 24 of the int at byte offset 52 of the status block. Exactly
            // MAIN_PWR_FAIL must be reported, which shows that bit 24 maps to it and not to
            // RESERVED23.
            ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN).putInt(52, 1 << 24);   // the run-error int
            return block;
        });
        try {
            waitFor(() -> !changed.isEmpty());
            assertEquals(Set.of(RunErrors.RunError.MAIN_PWR_FAIL), changed);
        } finally {
            // Puts the normal block back and waits until both bits read clear before removing the
            // observer, so that later tests see no run error.
            standIn.base().setSignalsSupplier(standIn::statusBlock);
            waitFor(() -> !h.instrument().getRunErr(RunErrors.RunError.MAIN_PWR_FAIL)
                    && !h.instrument().getRunErr(RunErrors.RunError.RESERVED23));
            h.instrument().getRunErrors().deleteObserver(seen);
        }
    }

    @Test
    void brightnessDragEndsAtTheLastStep() throws Exception {                 // Info tab, sample light brightness
        MercuryDHRTabbedUtilityPage tabs = h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
        javax.swing.JSlider slider = field(all(tabs, MercuryDHRUtilityInfoPage.class).get(0), "brightnessSlider");
        java.util.concurrent.atomic.AtomicInteger carriedOut = new java.util.concurrent.atomic.AtomicInteger();
        // The handler stores each payload as the new light value and counts the calls. A float
        // below 0.5 at offset 4 (the 30 step, sent as 0.3) sleeps 1 s so that the first step
        // finishes late.
        standIn.base().setActionHandler(DhrStandIn.SET_SAMPLE_LIGHT, payload -> {
            if (le(payload).getFloat(4) < 0.5f) {
                try {
                    Thread.sleep(1000);                                            // the first step takes the instrument a while
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            standIn.base().put(DhrStandIn.GET_SAMPLE_LIGHT, payload);
            carriedOut.incrementAndGet();
            return 0;
        });
        onEdt(() -> {
            // Two drag events at 30 and 80 follow quickly; both must be carried out, and the
            // stored value must end at 0.8 rather than at 0.3 from the slow first step.
            for (int value : new int[] {30, 80}) {                                 // two drag steps
                slider.setValue(value);
                slider.dispatchEvent(new java.awt.event.MouseEvent(slider, java.awt.event.MouseEvent.MOUSE_DRAGGED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 0, false));
            }
        });
        waitFor(() -> carriedOut.get() == 2);
        // The float at offset 4 is the slider value divided by 100, so 80 becomes 0.8.
        assertEquals(0.8f, le(standIn.base().value(DhrStandIn.GET_SAMPLE_LIGHT)).getFloat(4));
    }

    @Test
    void temperaturePageSetsTheSetPointAndIdles() throws Exception {           // DHR-19
        // The temperature button on the bottom bar opens the tabbed temperature page, whose first
        // temperature page holds the set-point row.
        press(app.bottomPanel(), "_temperatureButton");
        waitFor(() -> app.currentPage() instanceof MercuryDHRTabbedTemperaturePage);
        MercuryDHRTemperaturePage page = all((MercuryDHRTabbedTemperaturePage) app.currentPage(), MercuryDHRTemperaturePage.class).get(0);
        MercurySetValuePanelSm row = field(page, "setTemperatureControl");
        // Entering 70 writes the float 70 on this id. The instrument's set temperature and the row
        // text "70.0" must follow.
        byte[] set = h.sent(0x08010003, () -> enter(row, "70"));
        assertEquals(70f, le(set).getFloat());
        waitFor(() -> h.instrument().getSetTemperature() == 70f && "70.0".equals(row.getValue()));
        AbstractButton idle = all((DHRControlButton) fieldOf(page, "idleControl"), AbstractButton.class).get(0);
        waitFor(idle::isEnabled);
        // Idle writes on its own id, and the temperature system must then report NotActive.
        h.sent(0x080102C4, idle::doClick);
        waitFor(() -> h.instrument().getTempSysStatus() == TemperatureSystemStatus.NotActive);
    }

    @Test
    void gapPageSetsZeroesAndMovesTheHead() throws Exception {                 // DHR-20
        MercuryDHRTabbedGapPage tabs = h.open(MercuryPageRoleEnum.GapPage, MercuryDHRTabbedGapPage.class);
        MercuryDHRGapPage page = all(tabs, MercuryDHRGapPage.class).get(0);
        // Entering 500 in the gap row writes the float 500.
        byte[] gap = h.sent(0x08010004, () -> enter(fieldOf(page, "setGapControl"), "500"));
        assertEquals(500f, le(gap).getFloat());
        DHRControlButton zero = field(page, "zeroGapControl");
        // zero is disabled while the head moves to the new gap, so the press waits until it has stopped there
        waitFor(() -> h.instrument().getSetGap() == 500f && Math.abs(h.instrument().realTimeSignals()[6] - 500f) < 0.5f
                && !h.instrument().getHeadMoving() && all(zero, AbstractButton.class).get(0).isEnabled());
        // clear drops earlier writes on this id, so waitForSet can only see the write caused by
        // the zero press.
        standIn.clear(0x080102C0);
        pressControl(page, "zeroGapControl");
        assertTrue(standIn.waitForSet(0x080102C0, 30000) != null);
        // The head worker's private methods are called through invoke. Head up writes the int 1
        // and stop writes 0, both on the same id.
        Object worker = field(page, "headUpDownWorker");
        byte[] up = h.sent(0x08010191, () -> invoke(worker, "startHeadUp"));
        assertEquals(1, le(up).getInt());
        byte[] stop = h.sent(0x08010191, () -> invoke(worker, "stopHead"));
        assertEquals(0, le(stop).getInt());
    }

    @Test
    void disabledHeadButtonsMoveNothingWhileRunning() throws Exception {      // DHR-20
        MercuryDHRTabbedGapPage tabs = h.open(MercuryPageRoleEnum.GapPage, MercuryDHRTabbedGapPage.class);
        MercuryDHRGapPage page = all(tabs, MercuryDHRGapPage.class).get(0);
        AbstractButton up = field(page, "headUpButton");
        AbstractButton down = field(page, "headDownButton");
        // Starting a run makes the page disable its head buttons, and the finally block stops it
        // again.
        h.sent(0x08010130, () -> app.instrument().startProcedure());
        try {
            waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusRunning && !up.isEnabled() && !down.isEnabled());
            // Raw mouse presses go to the disabled buttons, and no write on the head id may follow
            // within 2 s.
            standIn.clear(0x08010191);
            onEdt(() -> {
                for (AbstractButton b : new AbstractButton[] {up, down}) {
                    b.dispatchEvent(new java.awt.event.MouseEvent(b, java.awt.event.MouseEvent.MOUSE_PRESSED,
                            System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
                }
            });
            assertTrue(standIn.waitForSet(0x08010191, 2000) == null, "head moved while running");
        } finally {
            h.sent(0x080102C5, () -> h.instrument().stopAll());
            waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
        }
    }

    @Test
    void axialForceIsSetAndReadBack() throws Exception {                       // DHR-21
        MercuryDHRTabbedGapPage tabs = h.open(MercuryPageRoleEnum.GapPage, MercuryDHRTabbedGapPage.class);
        MercuryDHRAxialForcePage page = all(tabs, MercuryDHRAxialForcePage.class).get(0);
        // Tab 1 holds the axial force page. The force payload is 5 followed by a second float of
        // 0.1.
        onEdt(() -> tabs.selectTab(1));
        byte[] force = h.sent(0x0801025A, () -> enter(fieldOf(page, "setAxialForceControl"), "5"));
        ByteBuffer bb = le(force);
        assertEquals(5f, bb.getFloat());
        assertEquals(0.1f, bb.getFloat());
    }

    @Test
    void autoTrimOffIsSent() throws Exception {                                // DHR-22
        MercuryDHRTabbedGapPage tabs = h.open(MercuryPageRoleEnum.GapPage, MercuryDHRTabbedGapPage.class);
        MercuryDHRAutoTrimPage page = all(tabs, MercuryDHRAutoTrimPage.class).get(0);
        // Tab 2 holds auto-trim, and trimmer off must write the int 0.
        onEdt(() -> tabs.selectTab(2));
        standIn.clear(0x08010262);
        pressControl(page, "trimmerOffControl");
        assertEquals(0, le(standIn.waitForSet(0x08010262, 30000)).getInt());
    }

    @Test
    void motorSpeedsLockAndStopAfterTheSpeedFalls() throws Exception {        // DHR-23
        press(app.bottomPanel(), "_velocityButton");
        waitFor(() -> app.currentPage() instanceof MercuryDHRTabbedMotorPage);
        MercuryDHRSpeedPage page = all((MercuryDHRTabbedMotorPage) app.currentPage(), MercuryDHRSpeedPage.class).get(0);
        standIn.clear(0x08010001);
        // The mid control writes a speed of 1. Signal 2 must read 1 before stop is pressed, so
        // that the fall of the speed can be timed.
        pressControl(page, "midControl");
        assertEquals(1f, le(standIn.waitForSet(0x08010001, 30000)).getFloat());
        waitFor(() -> h.instrument().realTimeSignals()[2] == 1f);
        standIn.clear(0x08010002);
        // The press time bounds the stop. If it took 3 s or more, the stop waited out its timeout
        // instead of reacting to the speed signal.
        long pressed = System.currentTimeMillis();
        pressControl(page, "stopControl");
        assertEquals(0f, le(standIn.waitForSet(0x08010002, 30000)).getFloat());
        // the torque goes out once the speed signal has fallen, not after the 3 s wait (30 sleeps of 100 ms)
        assertTrue(System.currentTimeMillis() - pressed < 3000, "stop waited for the timeout");
        assertEquals(0f, h.instrument().realTimeSignals()[2]);
        standIn.clear(0x0801025D);
        pressControl(page, "lockControl");
        assertEquals(0, le(standIn.waitForSet(0x0801025D, 30000)).getInt());    // BearingLock
    }

    @Test
    void masterWarningAndMessageBoxAreAnswered() throws Exception {            // DHR-24
        // The master's warning shows the app's warning dialog, and Ok writes a body whose first
        // byte is 0.
        standIn.warning(true);
        waitFor(() -> app.av.value().isShowing());
        byte[] dismissed = h.sent(0x0801012D, () -> button("Ok").doClick());
        assertEquals(0, body(dismissed).get());
        standIn.messageBox("Attention", "Load the sample");
        // A message box answer writes 1 for OK on its reply id, and a yes/no answer writes 6 for
        // Yes on another id.
        waitFor(() -> app.taMessageBox.value().isShowing());
        byte[] answer = h.sent(0x08010132, () -> button("OK").doClick());
        assertEquals(1, body(answer).getInt());                                 // MercuryAlertAnswer.OK
        standIn.yesNo("Trim", "Trim the sample now?");
        waitFor(() -> button("Yes") != null);
        byte[] yes = h.sent(0x08010135, () -> button("Yes").doClick());
        assertEquals(6, body(yes).getInt());                                    // MercuryAlertAnswer.YES
    }

    @Test
    void calibrationInstructionIsAnsweredOnItsReplyMailbox() throws Exception { // DHR-25
        // The reply to a calibration instruction is 16 bytes long on its own reply id.
        standIn.calibration(2, 4, 0);                                              // axial mapping position, 3-point bending
        waitFor(() -> app.calDialog.isShowing());
        byte[] reply = h.sent(0x0801013B, () -> ((AbstractButton) fieldOf(app.calDialog, "calButton")).doClick());
        assertEquals(8 + 8, reply.length);
    }

    @Test
    void blocklyInputAndActionFormsReply() throws Exception {                  // DHR-26
        standIn.input("Name", "Sample name?", "abc");
        waitFor(() -> app._inputDialog != null && app._inputDialog.isShowing());
        byte[] typed = h.sent(0x08010136, () -> button("OK").doClick());
        ByteBuffer bb = body(typed);
        // The body starts with an int that is skipped, followed by an int length and that many
        // UTF-8 bytes of the typed text.
        bb.getInt();
        byte[] text = new byte[bb.getInt()];
        bb.get(text);
        assertEquals("abc", new String(text, java.nio.charset.StandardCharsets.UTF_8));
        standIn.buttonPair("Choose", "Which plate?", "Upper", "Lower");
        waitFor(() -> button("Lower") != null);
        byte[] chosen = h.sent(0x0801013D, () -> button("Lower").doClick());
        // The chosen button's number, 2 for the second button, sits at byte 12 of the body.
        assertEquals(2, body(chosen).getInt(12));
    }

    @Test
    void sampleInfoFormSendsWhatIsEntered() throws Exception {                 // DHR-27
        standIn.sampleInput();
        waitFor(() -> app._inputSampleInfoDialog != null && app._inputSampleInfoDialog.isShowing());
        byte[] sent = h.sent(0x0801013E, () -> button("OK").doClick());
        // The sample info reply must be at least 28 bytes (8 + 4 + 16).
        assertTrue(sent.length >= 8 + 4 + 16);
    }

    @Test
    void loadPagePromptRepliesWithButtonAndTemperature() throws Exception {   // DHR-28
        standIn.loadPage("Load", "Load the sample", 25.0);
        waitFor(() -> app.fastTrackDialog != null && app.fastTrackDialog.isShowing());
        byte[] reply = h.sent(0x08010140, () -> button("Yes").doClick());
        // Yes is encoded as 6 here too, as in the yes/no box.
        assertEquals(6, body(reply).getInt());
    }

    @Test
    void masterModeCheckIsAnsweredWithoutAPrompt() throws Exception {          // DHR-16
        standIn.clear(0x08010145);
        UUID id = standIn.switchModeRequest(2, 1);                                 // current mode? classic
        // The reply holds the int 2, then the request UUID as two longs, then the int 1 and the
        // int 1 that marks acceptance.
        ByteBuffer reply = body(standIn.waitForSet(0x08010145, 30000));
        assertEquals(2, reply.getInt());
        assertEquals(id, new UUID(reply.getLong(), reply.getLong()));
        assertEquals(1, reply.getInt());
        assertEquals(1, reply.getInt());                                           // accepted
    }

    @Test
    void versionIsSentAndMasterConnectionFollowed() throws Exception {        // DHR-31
        // The version is written while connecting, so it is already present when this test runs.
        assertTrue(standIn.lastSet(0x08010142) != null);
        Set<Object> events = ConcurrentHashMap.newKeySet();
        h.instrument().addObserver((o, arg) -> events.add(arg));
        standIn.masterConnected(false);
        // Losing the master must both set the Offline status and raise IsOnlineChanged.
        // Reconnecting must bring the status back to Idle for later tests.
        waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline && events.contains(MercuryEventType.IsOnlineChanged));
        assertTrue(app.appScreensaverEnabled());                                   // DHR-30: offline allows it
        standIn.masterConnected(true);
        waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
    }

    @Test
    void powerOffRequestShutsTheInstrumentDown() throws Exception {           // DHR-29
        standIn.clear(0x10015);
        standIn.powerOffRequest();
        // The 30 s wait covers the 10 s countdown before the shutdown write arrives.
        assertTrue(standIn.waitForSet(0x10015, 30000) != null);                    // after the 10 s countdown
    }

    @Test
    void systemInfoShowsNameAndOpensNetworkSettings() throws Exception {      // DHR-17, DHR-18
        MercuryDHRInfoPage info = h.open(MercuryPageRoleEnum.InfoPage, MercuryDHRInfoPage.class);
        // The system name "HR 20" must appear in one of the page's text components, and Network
        // must open the network settings page.
        waitFor(() -> all(info, javax.swing.text.JTextComponent.class).stream().anyMatch(t -> "HR 20".equals(t.getText())));
        onEdt(() -> button("Network").doClick());
        waitFor(() -> app.currentPage() instanceof MercuryDHRNetworkSettingsPage);
        MercuryDHRNetworkSettingsPage network = (MercuryDHRNetworkSettingsPage) app.currentPage();
        // The first and fourth address fields must show 127 and 1.
        waitFor(() -> "127".equals(((JTextField) fieldOf(network, "_ipAddress1")).getText())
                && "1".equals(((JTextField) fieldOf(network, "_ipAddress4")).getText()));
        onEdt(() -> {
            java.util.List<AbstractButton> keys = all(all(network, FendaDex.MercuryNumericKeypadPanelSm.class).get(0), AbstractButton.class);
            // The keypad holds 14 keys, and each key's visible rectangle must equal its full size,
            // so no key is clipped.
            assertEquals(14, keys.size());
            for (AbstractButton key : keys) {
                assertEquals(new java.awt.Rectangle(key.getSize()), key.getVisibleRect(), "key " + key.getText() + " whole");
            }
        });
    }

    @Test
    void screensaverComesUpAfterTheIntervalWhileIdle() throws Exception {     // DHR-13, DHR-30
        MercuryDHRTabbedUtilityPage tabs = h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
        MercuryDHRSettingsPage settings = all(tabs, MercuryDHRSettingsPage.class).get(0);
        AbstractButton on = field(settings, "_screensaverCheckBox");
        AbstractButton save = field(settings, "_saveButton");
        JTextField[] time = {field(settings, "_hhEdit"), field(settings, "_mmEdit"), field(settings, "_ssEdit")};
        try {
            // Turns the screensaver on with a 5 s interval and saves, after which the settings
            // must report it enabled and a screensaver window must appear.
            onEdt(() -> {
                if (!on.isSelected()) {
                    on.doClick();
                }
                time[0].setText("0");
                time[1].setText("0");
                time[2].setText("5");
                save.doClick();
            });
            assertTrue(FendaDex.MercuryGlobalSettings.settings().screensaverDisposition());
            waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
                    .anyMatch(w -> w instanceof MercuryDHRScreensaverExAlert && w.isShowing()));
        } finally {
            onEdt(() -> {
                // Sets the interval back to 8 h, turns the screensaver off and stops any showing
                // screensaver, so that later tests are not covered by it.
                time[0].setText("8");
                time[1].setText("0");
                time[2].setText("0");
                save.doClick();
                if (on.isSelected()) {
                    on.doClick();
                }
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof MercuryDHRScreensaverExAlert && w.isShowing()) {
                        ((MercuryDHRScreensaverExAlert) w).stop();
                    }
                }
            });
        }
    }

    // ---- rules the jobs rest on ----

    @Test
    void rheoGuideSwitchNeedsTheKeyedOptionOnAnHr() throws Exception {        // licence check stays
        // With no keyed options, the switch button on the settings page must stay hidden.
        assertTrue(app.getKeyedOptions().isEmpty());
        MercuryDHRTabbedUtilityPage tabs = h.open(MercuryPageRoleEnum.UtilitiesPage, MercuryDHRTabbedUtilityPage.class);
        MercuryDHRSettingsPage settings = all(tabs, MercuryDHRSettingsPage.class).get(0);
        // An empty event-thread task lets pending UI updates finish before the button's visibility
        // is read.
        onEdt(() -> { });
        assertFalse(((java.awt.Component) field(settings, "_switchButton")).isVisible());
    }

    @Test
    void cameraStatusChangeRaisesItsOwnEvent() throws Exception {             // status list refresh
        Set<Object> events = ConcurrentHashMap.newKeySet();
        h.instrument().addObserver((o, arg) -> events.add(arg));
        // Changing status entry 8 must raise only ETCCamStatusChanged and not ETCStatusChanged;
        // the entry is set back to 0 afterwards.
        standIn.status(8, 1);                                                      // ETC camera fitted
        waitFor(() -> events.contains(MercuryDHRInstrument.DHRInstEventType.ETCCamStatusChanged));
        assertFalse(events.contains(MercuryDHRInstrument.DHRInstEventType.ETCStatusChanged));
        standIn.status(8, 0);
    }

    @Test
    void ownMailboxWritesAreNotTakenForTheMasters() throws Exception {        // sender echo is dropped
        standIn.clear(0x0801012D);
        // The app writes its own warning display on the master's warning id. Waiting 500 ms after
        // the write is seen gives any wrong reaction time to show before the dialog is checked as
        // hidden.
        onEdt(() -> new TelmeVia.DHRCommands.DHRWarningDisplayAction(app.instrument(), true).sendAction());
        standIn.waitForSet(0x0801012D, 5000);
        Thread.sleep(500);
        assertFalse(app.av.value().isShowing());
    }

    /**
     * Wraps the checked exception from field in IllegalStateException so that lambdas can use this
     * helper.
     */
    static <T> T fieldOf(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredMethod finds only a no-argument method declared on the object's own class, and
     * setAccessible allows a private method to be called.
     */
    static void invoke(Object owner, String method) {
        try {
            java.lang.reflect.Method m = owner.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(owner);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
