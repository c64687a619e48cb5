/*
 * Drives the touchscreen app end to end against an InstrumentStandIn built for the "BcmSDT650"
 * model. startApp builds both once, and they are shared by every test. Each test navigates with
 * the JobsUi helpers, acts on a widget, then waits on the InstrumentStandIn for the command id it
 * expects, comparing payloads built by ints. Because the app is shared, tests start with home(app)
 * and most end there too, so one test's page does not carry into the next. Windows and components
 * are searched on the event thread, and private widgets are reached by reflection.
 */
package ZalvaRix;

import static SelleVia.JobsUi.field;
import static SelleVia.JobsUi.home;
import static SelleVia.JobsUi.label;
import static SelleVia.JobsUi.next;
import static SelleVia.JobsUi.page;
import static SelleVia.JobsUi.pick;
import static SelleVia.JobsUi.press;
import static SelleVia.JobsUi.pressField;
import static SelleVia.JobsUi.touch;
import static SelleVia.JobsUi.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerPage;
import FendaDex.MercuryFieldEditor;
import FendaDex.MercuryPageRoleEnum;
import SelleVia.JobsUi;
import SelleVia.SelleViaGripperEncoderCalibrationPage;
import standin.InstrumentStandIn;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * SDT jobs (shared/JOBS.md SDT-…) run through the SDT app against the instrument stand-in with an
 * SDT 650 model; each ends back on the main page.
 */
@Timeout(60)
class ZalvaRixJobsTest {

    /**
     * Created once in startApp and closed in stopApp; every test talks to this same instance.
     */
    static InstrumentStandIn standIn;
    static IMercuryApp app;

    @BeforeAll
    static void startApp() throws Exception {
        standIn = new InstrumentStandIn("BcmSDT650", 0);
        app = JobsUi.start(standIn, ZalvaRixTouchscreenApp::new);
    }

    @AfterAll
    static void stopApp() throws Exception {
        // app is still null if startApp failed before or during JobsUi.start, and then only the
        // app teardown is skipped.
        if (app != null) {
            // The frame is disposed on the event dispatch thread, which owns Swing state, before
            // the instrument connection is dropped.
            JobsUi.onEdt(() -> app.mainFrame().dispose());
            app.instrument().disconnect();
        }
        standIn.close();
    }

    /**
     * Packs the values as consecutive 4-byte little-endian words, the form the expected payloads
     * are compared in; for example ints(1, 3) gives 8 bytes 01 00 00 00 03 00 00 00, and ints()
     * gives an empty array.
     */
    static byte[] ints(int... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            bb.putInt(v);
        }
        return bb.array();
    }

    /** Types a service password into the on-screen password editor and presses its OK. */
    static void typePassword(String password) throws Exception {
        // The editor window appears some time after the Service press, so this waits for a showing
        // MercuryFieldEditor before touching it.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MercuryFieldEditor && w.isShowing()) {
                    return true;
                }
            }
            return false;
        });
        JobsUi.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MercuryFieldEditor && w.isShowing()) {
                    try {
                        // The password field and OK button are private, so they are reached by
                        // reflection; a renamed field fails here as a RuntimeException wrapping
                        // the lookup error.
                        Field pf = MercuryFieldEditor.class.getDeclaredField("_passwordField");
                        pf.setAccessible(true);
                        ((JPasswordField) pf.get(w)).setText(password);
                        Field ok = MercuryFieldEditor.class.getDeclaredField("_okButton");
                        ok.setAccessible(true);
                        // The click is queued rather than run inline, so the OK handler runs only
                        // after this onEdt block has finished.
                        EventQueue.invokeLater(((AbstractButton) ok.get(w))::doClick);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    // SDT-01: the bar's furnace button opens the (closed) furnace
    @Test
    void furnaceButtonOpensTheFurnace() throws Exception {
        home(app);
        pressField(app.bottomPanel(), "_furnaceButton");
        // Only the arrival of this command within 5000 ms is checked, not its payload.
        assertNotNull(standIn.waitForAction(0x03013000, 5000));
    }

    // SDT-02: Tare page: pick pan 3, Start tares it
    @Test
    void tareSelectedPan() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.TarePage);
        ZalvaRixTarePage tare = page(app, ZalvaRixTarePage.class);
        // Touching the control held in _1ld3 must send a command whose payload is the two words 1
        // and 3.
        touch((Component) field(tare, "_1ld3"));
        assertArrayEquals(ints(1, 3), standIn.waitForAction(0x03011007, 5000));
        pressField(tare, "_startButton");
        assertNotNull(standIn.waitForAction(0x0301100A, 5000));
        home(app);
    }

    // SDT-03: Load/Unload: tray position 5 into the sample cell
    @Test
    void loadSampleFromTheTray() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerUtilitiesPage);
        page(app, ZalvaRixAutosamplerUtilitiesExPage.class);
        // Tray position and destination are chosen by their visible label texts. The result is
        // checked by polling the autosampler status until sampleReturnLocation reports 5, not by
        // waiting for an action id.
        touch(label("5"));
        touch(label("sample"));
        waitFor(() -> app.instrument().autoSampler().status().sampleReturnLocation() == 5);
        home(app);
    }

    // SDT-04/05: Autosampler -> Calibration -> Furnace Close Position -> Adjust (PCU calibration mode) -> Save
    @Test
    void furnaceClosePositionCalibration() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        page(app, MercuryAutosamplerPage.class);
        press(app.getLocalizedStringForKey("CALIBRATION"));
        ZalvaRixAutosamplerCalibrationsPage list = page(app, ZalvaRixAutosamplerCalibrationsPage.class);
        // Entering the calibrations page is expected to send this command before any entry is
        // picked.
        assertNotNull(standIn.waitForAction(0x03013017, 5000));
        // The row index comes from the app's own supported-calibrations list rather than a fixed
        // number, so the pick follows whatever order that list has.
        pick(list, "_calibrationList", app.supportedAutosamplerCalibrations().indexOf(MercuryAutosamplerCalibrationEnum.FURNACECLOSE));
        page(app, ZalvaRixAutosamplerCalibrationPage.class);
        assertNotNull(standIn.waitForAction(0x0301300B, 10000));     // PCU reset / close furnace
        press("Adjust");
        pressField(page(app, ZalvaRixCalibrationAdjustPage.class), "_saveButton");
        // Saving sends a payload of the single word 0.
        assertArrayEquals(ints(0), standIn.waitForAction(0x03013008, 5000));   // SetCalibrationPosition FURNACECLOSE
        home(app);
        // This command is expected only after home(app) has left the calibration flow.
        assertNotNull(standIn.waitForAction(0x03013018, 5000));
    }

    // SDT-06: Settings -> Ship (YES) sends the autosampler to its ship position
    @Test
    void shipTheAutosampler() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.SettingsPage);
        ZalvaRixSettingsPage settings = page(app, ZalvaRixSettingsPage.class);
        pressField(settings, "_gotoShipButton");
        // The confirmation button is found by the app's localized text, so the lookup matches
        // whatever strings the app has loaded.
        press(app.getLocalizedStringForKey("Yes"));
        assertNotNull(standIn.waitForAction(0x01012014, 5000));
        home(app);
    }

    // SDT-07: Methods -> Sample shows the pans of the loaded procedure
    @Test
    void sampleInfoShowsPans() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.MethodsPage);
        page(app, ZalvaRixTabbedMethodsPage.class);
        // The sample info page is looked up through the component trees of all windows, not
        // through page(). updateForm is then run on the event thread to refresh it.
        ZalvaRixSampleInfoPage info = find(ZalvaRixSampleInfoPage.class);
        JobsUi.onEdt(info::updateForm);
        // read on the event thread, where a refresh clears and refills the pans in one go
        String[] pans = new String[2];
        // Each poll reads both labels inside one event-thread task. Exceptions from onEdt are
        // rethrown unchecked because the waitFor lambda cannot throw checked ones. Polling stops
        // once both labels are non-empty, and then they must be 3 and 4.
        waitFor(() -> {
            try {
                JobsUi.onEdt(() -> {
                    pans[0] = text(info, "_samplePan");
                    pans[1] = text(info, "_referencePan");
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !pans[0].isEmpty() && !pans[1].isEmpty();
        });
        assertEquals("3", pans[0]);
        assertEquals("4", pans[1]);
        home(app);
    }

    /**
     * Walks every window's component tree on the event thread and returns the last match in
     * traversal order. It returns null when nothing matches, since type.cast(null) is null. The
     * one-element array lets the lambda hand the result out.
     */
    static <T> T find(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        JobsUi.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                for (Component c : all(w)) {
                    if (type.isInstance(c)) {
                        found[0] = c;
                    }
                }
            }
        });
        return type.cast(found[0]);
    }

    /**
     * Builds a depth-first, pre-order list that starts with c itself; recursion goes as deep as
     * the containers are nested.
     */
    static java.util.List<Component> all(Component c) {
        java.util.List<Component> out = new java.util.ArrayList<>();
        out.add(c);
        if (c instanceof java.awt.Container) {
            for (Component k : ((java.awt.Container) c).getComponents()) {
                out.addAll(all(k));
            }
        }
        return out;
    }

    /**
     * Reads a private field that must hold a JLabel. A missing field or a wrong type both surface
     * as a RuntimeException.
     */
    static String text(Object page, String name) {
        try {
            return ((JLabel) field(page, name)).getText();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // SDT-08/09: Utilities -> Service with the service password -> Encoder Calibration turns service status on
    @Test
    void serviceMenuOpensEncoderCalibration() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.UtilitiesPage);
        page(app, ZalvaRixUtilitiesPage.class);
        press(app.getLocalizedStringForKey("Service"));
        // The password is set on the editor's field in one step and confirmed through its OK
        // button, instead of being typed key by key.
        typePassword("TAService");
        page(app, ZalvaRixServiceMenuPage.class);
        press(app.getLocalizedStringForKey("EncoderCalibration"));
        page(app, SelleViaGripperEncoderCalibrationPage.class);
        // Opening the encoder calibration page sends this id with a payload of the single word 1.
        assertArrayEquals(ints(1), standIn.waitForAction(0x01012015, 5000));
        home(app);
    }

    // SDT-09: the customer password opens the customer menu; its furnace-close entry (one
    // calibration, empty list) opens the calibration page for it
    @Test
    void customerServiceFurnaceClose() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.UtilitiesPage);
        page(app, ZalvaRixUtilitiesPage.class);
        press(app.getLocalizedStringForKey("Service"));
        typePassword("TACustomer");
        page(app, ZalvaRixCustomerServiceMenuPage.class);
        press(app.getLocalizedStringForKey("FURNACECLOSEPOSITION"));
        ZalvaRixAutosamplerCalibrationPage cal = page(app, ZalvaRixAutosamplerCalibrationPage.class);
        // Polls until the page's name label shows the FURNACECLOSE resource string for "ZalvaRix",
        // which shows the page was opened for that calibration.
        waitFor(() -> MercuryAutosamplerCalibrationEnum.FURNACECLOSE.getStringResource("ZalvaRix").equals(text(cal, "_calibrationName")));
        home(app);
    }

    // SDT-10: the cortex follows the instrument's sample mode
    @Test
    void sampleModeFollowsTheInstrument() throws Exception {
        ZalvaRixCortex cortex = (ZalvaRixCortex) app.instrument().cortex();
        // put sets the value the InstrumentStandIn answers with for this id. Each
        // requestSampleMode is then polled until the cortex maps it: 1 to Dual here, 0 to Single
        // below.
        standIn.put(0x03000010, ints(1));
        cortex.requestSampleMode();
        waitFor(() -> cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Dual);
        standIn.put(0x03000010, ints(0));
        cortex.requestSampleMode();
        waitFor(() -> cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Single);
    }

    // SDT-11: the blending GDM is one of the instrument's nodes and comes online
    @Test
    void blendingGdmNodeIsOnline() throws Exception {
        // The node only has to be among the instrument's nodes and report online at some point
        // within waitFor's limit.
        waitFor(() -> app.instrument().nodes().stream().anyMatch(n -> n instanceof ZalvaRixBlendingGDM && n.isOnline()));
        assertTrue(app.instrument().nodes().stream().anyMatch(n -> n instanceof ZalvaRixBlendingGDM));
    }
}
