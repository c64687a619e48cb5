package SelleVia;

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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerCalibrationPage;
import FendaDex.MercuryAutosamplerUtilitiesExPage;
import FendaDex.MercuryCoolerType;
import FendaDex.MercuryLnpUtilitiesPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import SelleVia.SelleViaSignalResource.SignalId;
import standin.InstrumentStandIn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * DSC jobs (shared/JOBS.md DSC-…) run through the DSC app against the instrument stand-in with a
 * DSC 25 model; each ends back on the main page.
 */
@Timeout(60)
class SelleViaJobsTest {

    static InstrumentStandIn standIn;
    static IMercuryApp app;

    @BeforeAll
    static void startApp() throws Exception {
        standIn = new InstrumentStandIn("BcmDSC25", 0);
        standIn.put(0x01006002, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(3).array());   // LNP cooler
        app = JobsUi.start(standIn, SelleViaTouchscreenApp::new);
    }

    @AfterAll
    static void stopApp() throws Exception {
        if (app != null) {
            JobsUi.onEdt(() -> app.mainFrame().dispose());
            app.instrument().disconnect();
        }
        standIn.close();
    }

    static int firstInt(byte[] payload) {
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    // DSC-01: the bar's lid button moves the lid (ambient 25 °C, idle: no warning)
    @Test
    void lidButtonMovesTheLid() throws Exception {
        home(app);
        Object bar = app.bottomPanel();
        pressField(bar, "_lidButton");
        assertNotNull(standIn.waitForAction(0x01012006, 5000));
    }

    // DSC-02: Autosampler -> Empty Waste Bin homes Z, X, Y
    @Test
    void emptyWasteBinHomesTheAxes() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        page(app, SelleViaAutosamplerPage.class);
        press(app.getLocalizedStringForKey("EMPTY_WASTE_BIN"));
        assertNotNull(standIn.waitForAction(0x01012000, 5000));
        home(app);
    }

    // DSC-03: Load/Unload: tray position 7 into the sample cell moves the pan
    @Test
    void loadSampleFromTheTray() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        page(app, SelleViaAutosamplerPage.class);
        press(app.getLocalizedStringForKey("LOAD/UNLOAD"));
        page(app, MercuryAutosamplerUtilitiesExPage.class);
        touch(label("7"));
        touch(label("sample"));
        waitFor(() -> standIn.lastAction(0x01012005) != null && firstInt(standIn.lastAction(0x01012005)) == 7);
        waitFor(() -> app.instrument().autoSampler().status().sampleReturnLocation() == 7);
        home(app);
    }

    // DSC-05: Calibration -> Assisted Calibration enters position calibration and starts a tray calibration
    @Test
    void assistedTrayCalibrationStarts() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        press(app.getLocalizedStringForKey("CALIBRATION"));
        page(app, SelleViaAutosamplerCalibrationMenuPage.class);
        press(app.getLocalizedStringForKey("AssistedCalibration"));
        SelleViaAutosamplerAssistedCalibrationPageEx assisted = page(app, SelleViaAutosamplerAssistedCalibrationPageEx.class);
        assertNotNull(standIn.waitForAction(0x01012019, 5000));
        press("Ok");                    // the kit notice
        pressField(assisted, "trayCalibrationRadio");
        press("Start");
        byte[] start = standIn.waitForAction(0x0101201B, 5000);
        assertEquals(0, ByteBuffer.wrap(start).order(ByteOrder.LITTLE_ENDIAN).getInt(4));   // tray
        press("Continue");
        assertNotNull(standIn.waitForAction(0x0101201C, 5000));
        JLabel done = (JLabel) field(assisted, "_trayCalibrationStatusLabel");
        waitFor(done::isVisible);      // the instrument reports the calibration complete
        home(app);
        assertNotNull(standIn.waitForAction(0x0101201A, 5000));
    }

    // DSC-05: a heartbeat that comes before the instrument has entered position calibration mode
    // leaves the assisted calibration page open
    @Test
    void assistedCalibrationStaysOpenOnAnEarlyHeartbeat() throws Exception {
        home(app);
        standIn.setActionHandler(0x01012019, p -> {
            standIn.pushStatus(0x00020004, standIn.value(0xD));   // the mode is not set yet
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        });
        try {
            next(app, MercuryPageRoleEnum.AutosamplerPage);
            press(app.getLocalizedStringForKey("CALIBRATION"));
            page(app, SelleViaAutosamplerCalibrationMenuPage.class);
            press(app.getLocalizedStringForKey("AssistedCalibration"));
            SelleViaAutosamplerAssistedCalibrationPageEx assisted = page(app, SelleViaAutosamplerAssistedCalibrationPageEx.class);
            assertNotNull(standIn.waitForAction(0x01012019, 5000));
            waitFor(() -> app.instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration));
            Thread.sleep(500);
            assertSame(assisted, JobsUi.current(app), "the assisted calibration page went back");
            press("Ok");                    // the kit notice
            home(app);
            assertNotNull(standIn.waitForAction(0x0101201A, 5000));
        } finally {
            standIn.setActionHandler(0x01012019, p -> 0);
        }
    }

    // DSC-06: Calibration -> Manual Calibration -> Sample -> Adjust -> Save stores it to flash
    @Test
    void manualSampleCalibrationIsSaved() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        press(app.getLocalizedStringForKey("CALIBRATION"));
        press(app.getLocalizedStringForKey("ManualCalibration"));
        SelleViaAutosamplerCalibrationsPage list = page(app, SelleViaAutosamplerCalibrationsPage.class);
        pick(list, "_calibrationList", 1);
        page(app, MercuryAutosamplerCalibrationPage.class);
        press("Adjust");
        MercuryAutosamplerCalibrationAdjustPageEx adjust = page(app, MercuryAutosamplerCalibrationAdjustPageEx.class);
        touch((Component) field(adjust, "_saveButton"));
        assertNotNull(standIn.waitForAction(0x01012012, 5000));
        home(app);
    }

    // DSC-06: the calibration list unloads the cell behind the busy overlay, then clears the overlay
    @Test
    void calibrationListClearsTheBusyOverlay() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.AutosamplerPage);
        press(app.getLocalizedStringForKey("CALIBRATION"));
        press(app.getLocalizedStringForKey("ManualCalibration"));
        page(app, SelleViaAutosamplerCalibrationsPage.class);
        waitFor(() -> {
            for (Window w : app.mainFrame().getOwnedWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Please wait!".equals(((JDialog) w).getTitle())) {
                    return false;
                }
            }
            return true;
        });
        home(app);
    }

    // DSC-07: Settings -> Air Cool sends SetAirCool
    @Test
    void airCoolIsSet() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.SettingsPage);
        SelleViaSettingsPage settings = page(app, SelleViaSettingsPage.class);
        pressField(settings, "_airCoolCheck");
        assertArrayEquals(new byte[] {1, 0, 0, 0}, standIn.waitForAction(0x01018000, 5000));
        home(app);
    }

    // DSC-08: Methods -> Sample shows the pans of the loaded procedure and the preamble's sample name
    @Test
    void sampleInfoShowsPansAndName() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.MethodsPage);
        page(app, SelleViaTabbedMethodsPage.class);
        SelleViaSampleInfoPage info = (SelleViaSampleInfoPage) JobsUi.components().stream()
                .filter(c -> c instanceof SelleViaSampleInfoPage).findFirst().get();
        // the name is filled only when the procedure reply came first (both are read at once); the
        // labels are read on the event thread, where a refresh clears and refills the pans in one go
        String[] shown = new String[3];
        waitFor(() -> {
            try {
                JobsUi.onEdt(() -> info.update(null, null));
                Thread.sleep(1000);
                JobsUi.onEdt(() -> {
                    shown[0] = ((JLabel) fieldQuiet(info, "_sampleName")).getText();
                    shown[1] = ((JLabel) fieldQuiet(info, "_samplePan")).getText();
                    shown[2] = ((JLabel) fieldQuiet(info, "_referencePan")).getText();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return "Sample 1".equals(shown[0]) && !shown[1].isEmpty() && !shown[2].isEmpty();
        });
        assertEquals("3", shown[1]);
        assertEquals("4", shown[2]);
        home(app);
    }

    static Object fieldQuiet(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // DSC-10: Utilities opens the LNP cooler page (LnpCalibrationPage) and the service page, whose
    // indicator shows the gripper encoder reading (500, in range: green)
    @Test
    void utilitiesOpenLnpAndServicePages() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.UtilitiesPage);
        page(app, SelleViaUtilitiesPage.class);
        next(app, MercuryPageRoleEnum.LnpCalibrationPage);
        MercuryLnpUtilitiesPage lnp = page(app, MercuryLnpUtilitiesPage.class);
        waitFor(() -> ((Component) fieldQuiet(lnp, "_lnpPumpCheck")).isEnabled());
        pressField(lnp, "_lnpPumpCheck");
        assertNotNull(standIn.waitForAction(0x0101A003, 5000));
        JobsUi.onEdt(app::back);
        next(app, MercuryPageRoleEnum.ServicePage);
        SelleViaGripperEncoderCalibrationPage encoder = page(app, SelleViaGripperEncoderCalibrationPage.class);
        assertArrayEquals(new byte[] {1, 0, 0, 0}, standIn.waitForAction(0x01012015, 5000));
        JLabel indicator = (JLabel) field(encoder, "_indicator");
        waitFor(() -> "500".equals(indicator.getText()) && Color.green.equals(indicator.getBackground()));
        home(app);
    }

    // DSC-13: Diagnostics -> PCA tab toggles the shutter
    @Test
    void pcaShutterToggles() throws Exception {
        home(app);
        next(app, MercuryPageRoleEnum.DiagnosticsPage);
        page(app, SelleViaTabbedInstallationPage.class);
        SelleViaPcaDiagnosticsPage pca = (SelleViaPcaDiagnosticsPage) JobsUi.components().stream()
                .filter(c -> c instanceof SelleViaPcaDiagnosticsPage).findFirst().get();
        pressField(pca, "_shutterOpenClose");
        assertNotNull(standIn.waitForAction(0x0101C000, 5000));
        waitFor(() -> app.instrument().pca().isShutterOpen());
        home(app);
    }

    // the pressure diagnostics page, opened again after going back, still holds a single chart
    @Test
    void pressureDiagnosticsOpenedAgainKeepsOneChart() throws Exception {
        home(app);
        SelleViaPressureDiagnosticsPage pressure = new SelleViaPressureDiagnosticsPage(app);
        for (int open = 0; open < 2; open++) {
            JobsUi.onEdt(() -> app.next(pressure));
            waitFor(() -> app.currentPage() == pressure);
            JobsUi.onEdt(app::back);
            waitFor(() -> app.currentPage() != pressure);
        }
        java.util.List<Component> charts = new java.util.ArrayList<>();
        JobsUi.walk(pressure, charts);
        charts.removeIf(c -> !(c instanceof org.jfree.chart.ChartPanel));
        assertEquals(1, charts.size());
        home(app);
    }

    // DSC-16: the options name the licensed heat-flow type; the stand-in grants none
    @Test
    void optionsShowNoLicensedHeatFlow() throws Exception {
        waitFor(() -> ((IDSCCortex) app.instrument().cortex()).licensedHeatflowType() != null);
        assertEquals(SelleViaHeatFlowType.Invalid.getDescription(), app.options().getProperty("Licensed Heat Flow Type"));
    }

    // DSC-17: with an LNP cooler, a PCA and gas flows, the signal chooser offers their signals
    @Test
    void dynamicSignalsAreOffered() throws Exception {
        waitFor(() -> ((IDSCCortex) app.instrument().cortex()).coolerType() == MercuryCoolerType.LNPCooler);
        for (SignalId id : new SignalId[] {SignalId.IdLnpTankLevel,
                SignalId.IdPCASampleIntensity, SignalId.IdPCAReferenceIntensity, SignalId.IdPCAIsShutterOpen,
                SignalId.IdBasePurgeFlowRate, SignalId.IdSampleGasFlowRate}) {
            assertTrue(app.supportedSignals().contains(id.ordinal()), id.name());
        }
    }

    // the factory: roles the DSC pages name map to pages, an unknown role to none
    @Test
    void factoryMapsTheDscRoles() throws Exception {
        SelleViaPageFactory factory = (SelleViaPageFactory) app.pageFactory();
        JobsUi.onEdt(() -> {
            assertTrue(factory.pageFor(MercuryPageRoleEnum.AutosamplerUtilitiesPage) instanceof MercuryAutosamplerUtilitiesExPage);
            assertTrue(factory.pageFor(MercuryPageRoleEnum.AutosamplerCalibrationMenuPage) instanceof SelleViaAutosamplerCalibrationMenuPage);
            assertNull(factory.pageFor(MercuryPageRoleEnum.TarePage));
            assertNull(factory.helpFor(MercuryPageRoleEnum.AutosamplerAdjustPage, null));
        });
    }
}
