package Dcr.UserInterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.MercuryPageRoleEnum;

import TelmeVia.MercuryDHRTouchscreenApp;
import TelmeVia.SwitchModeEnum;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import Dcr.UserInterface.Dialogs.ViewMethodResults.ViewMethodResultsDialog;

import standin.InstrumentStandIn;
import standin.pcmaster.PcMaster;
import standin.pcmaster.PcMasterStandIn;

/**
 * The DHR app of a DCR, switched into RheoGuide mode, runs its Dcr app against the instrument stand-in with the
 * PC-master stand-in on its mailboxes; the test presses the buttons a user presses.
 */
@Timeout(300)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RheoGuideAppTest {

    static InstrumentStandIn instrument;
    static PcMaster master;
    static MercuryDHRTouchscreenApp dhr;

    @BeforeAll
    static void start() throws Exception {
        instrument = new InstrumentStandIn("BcmDCR", 0);
        master = PcMasterStandIn.attach(instrument, Paths.get(PcMasterStandIn.DEFAULT_DATA_FILE));
        System.setProperty("cii.port", Integer.toString(instrument.port()));
        System.setProperty("instrument.ip", "127.0.0.1");
        SwingUtilities.invokeAndWait(() -> {
            dhr = new MercuryDHRTouchscreenApp();
            dhr.show(dhr.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            dhr.init();
        });
        SwingUtilities.invokeAndWait(() -> dhr.setMode(SwitchModeEnum.rheoguide));
    }

    @AfterAll
    static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        master.close();
        instrument.close();
    }

    static List<Component> showing() throws Exception {
        AtomicReference<List<Component>> all = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> all.set(showingNow()));
        return all.get();
    }

    /** Every showing component of every showing window, the latest opened window (a dialog) first; called on the event thread. */
    static List<Component> showingNow() {
        List<Component> all = new ArrayList<>();
        Window[] windows = Window.getWindows();
        for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i].isShowing()) {
                collect(windows[i], all);
            }
        }
        return all;
    }

    static void collect(Component c, List<Component> all) {
        if (c.isShowing()) {
            all.add(c);
            if (c instanceof Container) {
                for (Component k : ((Container) c).getComponents()) {
                    collect(k, all);
                }
            }
        }
    }

    static String icon(Component c) {
        return c instanceof AbstractButton && ((AbstractButton) c).getIcon() instanceof ImageIcon
                ? String.valueOf(((ImageIcon) ((AbstractButton) c).getIcon()).getDescription()) : "";
    }

    static String text(Component c) {
        return c instanceof JLabel ? String.valueOf(((JLabel) c).getText())
                : c instanceof AbstractButton ? String.valueOf(((AbstractButton) c).getText()) : "";
    }

    /** Waits until a showing component matches, then returns it. */
    static Component await(Predicate<Component> match) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Component c : showing()) {
                if (match.test(c)) {
                    return c;
                }
            }
            Thread.sleep(250);
        }
        throw new AssertionError("nothing showing matched");
    }

    static Predicate<Component> label(String s) {
        return c -> text(c).contains(s);
    }

    /** Whether the component shows this text itself or in a label it holds. */
    static boolean shows(Component c, String s) {
        if (text(c).equals(s) || c instanceof JLabel && text(c).contains(s)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                if (shows(k, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The two times (start hh:mm, elapsed mm:ss) that showing labels matching this give, once both are shown. */
    static List<String> times(Predicate<Component> match) throws Exception {
        List<String> times = new ArrayList<>();
        long end = System.currentTimeMillis() + 60000;
        while (times.size() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(250);
            times.clear();
            for (Component c : showing()) {
                if (c instanceof JLabel && match.test(c) && text(c).matches("\\d\\d:\\d\\d")) {
                    times.add(text(c));
                }
            }
        }
        return times;
    }

    /** Presses the enabled button with this icon (e.g. "forward") or this text. */
    static void press(String iconOrText) throws Exception {
        Component b = await(c -> c instanceof AbstractButton && c.isEnabled()
                && (icon(c).endsWith("dcr_" + iconOrText + "_enabled.png") || shows(c, iconOrText)));
        SwingUtilities.invokeAndWait(((AbstractButton) b)::doClick);
    }

    /** Presses the button with this icon in the row that shows this text (method, project or operator). */
    static void select(String rowText, String buttonIcon) throws Exception {
        AtomicReference<AbstractButton> button = new AtomicReference<>();
        long end = System.currentTimeMillis() + 30000;
        while (button.get() == null && System.currentTimeMillis() < end) {
            Component labelled = await(label(rowText));
            SwingUtilities.invokeAndWait(() -> {
                if (!labelled.isShowing()) {
                    return;                                                        // replaced since it was found: look again
                }
                java.awt.Point at = labelled.getLocationOnScreen();
                int best = Integer.MAX_VALUE;
                for (Component c : showingNow()) {
                    if (c instanceof AbstractButton && c.isEnabled() && icon(c).endsWith(buttonIcon)) {
                        java.awt.Point p = c.getLocationOnScreen();
                        // The button of the row nearest to the text.
                        int dy = Math.abs(p.y + c.getHeight() / 2 - at.y - labelled.getHeight() / 2);
                        int dx = Math.abs(p.x + c.getWidth() / 2 - at.x - labelled.getWidth() / 2);
                        if (dy < 40 && dx < best) {
                            best = dx;
                            button.set((AbstractButton) c);
                        }
                    }
                }
            });
            Thread.sleep(250);
        }
        SwingUtilities.invokeAndWait(button.get()::doClick);
    }

    /** Types on the on-screen keyboard and accepts. */
    static void type(String text) throws Exception {
        for (String key : (text + "\u0000").split("")) {
            String k = key.equals("\u0000") ? "OK" : key;
            Component b = await(c -> c instanceof AbstractButton && text(c).equals(k)
                    && SwingUtilities.getWindowAncestor(c) instanceof Dcr.UserInterface.Dialogs.Keyboard.KeyboardDialog);
            SwingUtilities.invokeAndWait(((AbstractButton) b)::doClick);
        }
    }

    /** Presses one key of the on-screen keyboard. */
    static void key(String k) throws Exception {
        Component b = await(c -> c instanceof AbstractButton && text(c).equals(k)
                && SwingUtilities.getWindowAncestor(c) instanceof Dcr.UserInterface.Dialogs.Keyboard.KeyboardDialog);
        SwingUtilities.invokeAndWait(((AbstractButton) b)::doClick);
    }

    @Test
    @Order(1)
    void aMethodIsDescribedThenRunsThroughGeometryCalibrationSampleLoadingResultsAndCleaning() throws Exception {
        select("Flow Sweep 25 mm Plate", "dcr_additional_information_enabled.png");
        await(label("Measures viscosity"));
        press("page_next");
        await(label("25mm Parallel Plate"));
        press("close_medium");

        select("Volatile Sample 20 mm Trap", "dcr_method_select_enabled.png");
        // Its geometry is not the one fitted: the user fits it and the master reports the change.
        await(label("INCORRECT GEOMETRY"));
        master.installGeometry("plate20trap");
        await(label("Press NEXT to proceed"));
        press("forward");
        await(label("Press START to begin necessary calibrations"));
        press("start");
        await(label("Calibration Successful"));
        press("forward");

        press("Scan Or Type In The Sample Name");
        type("s1");
        press("Select Project Name");
        select("Adhesives", "dcr_method_select_enabled.png");
        press("Select Operator Name");
        press("add_button");
        type("kim");
        await(c -> c instanceof JLabel && text(c).contains("kim"));
        for (int i = 0; i < 100 && !master.getOperators().contains("kim"); i++) {
            Thread.sleep(100);
        }
        assertTrue(master.getOperators().contains("kim"));
        press("forward");

        await(label("Pipette the sample onto the plate."));
        press("forward");
        await(label("Trim the excess sample."));
        press("forward");
        await(label("Fit the solvent trap cover."));
        press("start");
        await(label("Storage modulus"));
        assertEquals("Adhesives", master.getLastStart().getProjectName());
        assertEquals("kim", master.getLastStart().getOperatorName());
        List<String> runTimes = times(c -> true);                                // start and elapsed time of the run

        press("forward");
        await(label("Lift off the solvent trap cover."));
        // The results opened from a cleaning form show the run's own start and elapsed times.
        Component results = await(c -> c instanceof AbstractButton && c.isEnabled() && text(c).contains("Results"));
        SwingUtilities.invokeAndWait(((AbstractButton) results)::doClick);
        List<String> shownTimes = times(c -> SwingUtilities.getWindowAncestor(c) instanceof ViewMethodResultsDialog);
        assertEquals(2, runTimes.size());
        assertTrue(runTimes.containsAll(shownTimes) && shownTimes.containsAll(runTimes), runTimes + " " + shownTimes);
        press("close_medium");
        press("forward");
        await(label("Wipe both plates."));
        press("forward");
        // The cleaned method starts again with the sample information.
        await(label("Scan Or Type In The Sample Name"));
    }

    @Test
    @Order(2)
    void theSampleNameEditedDuringLoadingIsTheOneUsedNext() throws Exception {
        // Goes on from the sample information of the restarted method.
        press("Scan Or Type In The Sample Name");
        type("s2");
        press("forward");
        await(label("Pipette the sample onto the plate."));
        // The sample link of the breadcrumb (its text is HTML).
        Component link = await(c -> c instanceof AbstractButton && c.isEnabled() && text(c).contains("s2"));
        SwingUtilities.invokeAndWait(((AbstractButton) link)::doClick);
        // The edit dialog, opened from the sample link, edits the name on the keyboard.
        await(label("Sample Information"));
        press("s2");
        type("3");
        // With the name cleared the save is off, and stays off after the keyboard is opened again and cancelled.
        press("s23");
        key("Clear");
        key("OK");
        press("Scan Or Type In The Sample Name");
        key("Cancel");
        Thread.sleep(1000);
        assertTrue(showing().stream().noneMatch(c -> c instanceof AbstractButton && c.isEnabled() && shows(c, "SAVE EDIT")),
                "SAVE EDIT is enabled without a sample name");
        press("Scan Or Type In The Sample Name");
        type("s23");
        press("SAVE EDIT");
        // The save stores the name in the background, then closes the dialog; the user goes on once it has closed.
        long end = System.currentTimeMillis() + 60000;
        while (showing().stream().anyMatch(c -> c instanceof Dcr.UserInterface.Dialogs.EditSampleInfo.EditSampleInfoDialog)
                && System.currentTimeMillis() < end) {
            Thread.sleep(250);
        }
        press("forward");
        await(label("Trim the excess sample."));
        await(c -> c instanceof AbstractButton && text(c).contains("s23"));
    }

    @Test
    @Order(3)
    void aHotInstrumentWarnsBeforeCleaningUntilItCools() throws Exception {
        press("home");
        select("Hot Melt DIN Cup", "dcr_method_select_enabled.png");
        await(label("INCORRECT GEOMETRY"));
        master.installGeometry("dincup");
        await(label("Press NEXT to proceed"));
        press("forward");
        press("OK");
        press("Scan Or Type In The Sample Name");
        type("h1");
        press("forward");
        await(label("Pour the sample into the cup up to the line."));
        press("forward");
        await(label("The sample should reach the fill line."));
        press("start");
        await(label("Viscosity"));
        setTemperature(60f);
        await(label("60.00"));
        press("forward");
        await(label("Geometry can be harmful to touch at this temperature."));
        setTemperature(25f);
        long end = System.currentTimeMillis() + 60000;
        while (showing().stream().anyMatch(label("Geometry can be harmful to touch")) && System.currentTimeMillis() < end) {
            Thread.sleep(250);
        }
        assertTrue(showing().stream().noneMatch(label("Geometry can be harmful to touch")));
    }

    @Test
    @Order(4)
    void aClearedProjectAndOperatorAreNotStartedWith() throws Exception {
        press("home");
        // The cup is still fitted, so the method goes straight to its high temperature warning.
        select("Hot Melt DIN Cup", "dcr_method_select_enabled.png");
        press("OK");
        press("Scan Or Type In The Sample Name");
        type("c1");
        // The project and operator of the runs before are shown; the user clears both.
        select("Adhesives", "dcr_clear_enabled.png");
        select("kim", "dcr_clear_enabled.png");
        await(label("Select Project Name"));
        await(label("Select Operator Name"));
        press("forward");
        await(label("Pour the sample into the cup up to the line."));
        press("forward");
        await(label("The sample should reach the fill line."));
        press("start");
        await(label("Viscosity"));
        assertEquals("c1", master.getLastStart().getSampleName());
        assertEquals("", master.getLastStart().getProjectName());
        assertEquals("", master.getLastStart().getOperatorName());
        press("forward");
    }

    /** Sets the temperature set point as the DHR temperature page does; the stand-in's temperature follows it. */
    static void setTemperature(float celsius) {
        new FendaDex.MercuryGenericAction(dhr.instrument(), TelmeVia.DHRCommands.DHRRequestId.DHRSetTemperatureCommand.getValue(),
                new FendaDex.MercuryCommandCompletionAdapter(dhr))
                .send(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putFloat(celsius).array());
    }

    @Test
    @Order(5)
    void theLanguageChosenInSettingsIsSavedAndUsed() throws Exception {
        Path config = Paths.get("/var/ta_data/RheoGuideConfig.json");
        byte[] saved = Files.readAllBytes(config);
        try {
            press("home");
            press("settings");
            await(label("Serial Number"));
            Component languageButton = await(c -> c instanceof AbstractButton && icon(c).endsWith("dcr_switch_button_enabled.png")
                    && c.getLocationOnScreen().x > 400);
            SwingUtilities.invokeAndWait(((AbstractButton) languageButton)::doClick);
            select("Deutsch", "dcr_language_select_enabled.png");
            await(label("Seriennummer"));
            assertTrue(new String(Files.readAllBytes(config), StandardCharsets.UTF_8).contains("\"Locale\":\"de\""));
        } finally {
            Files.write(config, saved);
        }
    }

    @Test
    @Order(6)
    void theLastStepOfAnIntensityDragIsTheOneTheInstrumentKeeps() throws Exception {
        if (showing().stream().noneMatch(c -> c instanceof javax.swing.JSlider)) {        // still open after the language test
            press("settings");
        }
        javax.swing.JSlider slider = (javax.swing.JSlider) await(c -> c instanceof javax.swing.JSlider && c.isEnabled());
        AtomicReference<Float> kept = new AtomicReference<>();
        java.util.concurrent.atomic.AtomicInteger carriedOut = new java.util.concurrent.atomic.AtomicInteger();
        instrument.setActionHandler(TelmeVia.DHRCommands.DHRRequestId.DHRSetSampleLighting.getValue(), payload -> {
            float intensity = java.nio.ByteBuffer.wrap(payload).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat(4);
            if (intensity < 0.5f) {
                try {
                    Thread.sleep(1000);                                            // the first step takes the instrument a while
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            kept.set(intensity);
            carriedOut.incrementAndGet();
            return 0;
        });
        SwingUtilities.invokeAndWait(() -> {
            for (int value : new int[] {30, 80}) {                                 // two drag steps
                slider.setValue(value);
                slider.dispatchEvent(new java.awt.event.MouseEvent(slider, java.awt.event.MouseEvent.MOUSE_DRAGGED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 0, false));
            }
        });
        long end = System.currentTimeMillis() + 30000;
        while (carriedOut.get() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(0.8f, kept.get(), 0.001f);
    }
}
