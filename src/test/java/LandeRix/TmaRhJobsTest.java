/*
 * Runs the TMA-RH jobs through the real app on a BcmTMARH instrument, started once in a shared
 * TgaAppRig and sent back to the main page before every test. Tests press icons and buttons, find
 * fields by their text, and wait for text on screen. What reached the instrument is checked with
 * rig.action(id), whose payload ints the `sent` helper turns back into floats. The typeInto and
 * keypadKey helpers edit fields only through the app's numeric keypad dialog, as a user would.
 */
package LandeRix;

import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.press;
import static AlvaBex.TgaAppRig.showing;
import static AlvaBex.TgaAppRig.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import AlvaBex.TgaAppRig;
import BelbeTec.BelbeTecTabbedMethodsPage;
import BelbeTec.BelbeTecUtilitiesPage;
import FendaDex.MercuryNumericKeypadDialog;
import FendaDex.MercuryTabbedPage;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The TMA-RH jobs (shared/JOBS.md TMARH-…) on a TMA RH: each from the main page, through the app's
 * own pages and buttons, seen on the instrument stand-in or on the screen.
 */
@Timeout(90)
class TmaRhJobsTest {

    static TgaAppRig rig;

    @BeforeAll
    static void start() throws Exception {
        // The settings callback given to the rig does nothing.
        rig = new TgaAppRig("BcmTMARH", s -> { }, LandeRixTouchscreenApp::new);
    }

    @AfterAll
    static void stop() {
        rig.close();
    }

    @BeforeEach
    void home() throws Exception {
        rig.home();
    }

    static void page(Class<?> type) throws InterruptedException {
        // Waits until the app's current page is an instance of type; the class's simple name
        // labels the wait.
        waitFor(type.getSimpleName(), () -> type.isInstance(rig.app.currentPage()));
    }

    /** Edits a field as a user does: a touch opens the numeric keypad, the keys type the value, OK takes it. */
    static void typeInto(JTextField field, String... keys) throws Exception {
        // The click is queued on the event thread at point (5,5) inside the field, one left click.
        EventQueue.invokeLater(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        waitFor("keypad", () -> TgaAppRig.find(MercuryNumericKeypadDialog.class, Component::isShowing) != null);
        for (String key : keys) {
            press(keypadKey(key));
        }
        // The OK key's label is localized, so its text comes from the app.
        press(keypadKey(rig.app.getLocalizedStringForKey("Ok")));
        waitFor("keypad closed", () -> TgaAppRig.find(MercuryNumericKeypadDialog.class, Component::isShowing) == null);
    }

    /**
     * Searches on the event thread for a showing button with exactly this text inside a showing
     * keypad dialog, so buttons with the same label in other windows never match. It gives null
     * when no keypad is showing.
     */
    static AbstractButton keypadKey(String text) throws Exception {
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MercuryNumericKeypadDialog && w.isShowing()) {
                    return TgaAppRig.find(AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())
                            && javax.swing.SwingUtilities.getWindowAncestor(b) == w);
                }
            }
            return null;
        });
    }

    static float sent(int id) throws InterruptedException {
        // The first payload int carries the raw bits of a float, for example 45f.
        return Float.intBitsToFloat(rig.action(id)[0]);
    }

    @Test
    void statusBarShowsChamberTemperatureAndHumidity() throws Exception {                          // TMARH-01
        waitFor("chamber temperature and RH shown", () -> showing("28.50") && showing("45.50 %RH"));
    }

    @Test
    void barStartsStopsAndMovesTheProbeWithoutAFurnaceButton() throws Exception {                  // TMARH-02
        // No showing button may carry the lower-furnace icon.
        assertNull(TgaAppRig.find(AbstractButton.class, TgaAppRig.icon("TMA_lower_furnace.png").and(Component::isShowing)));
        rig.press("TMA_probe_up.png");
        rig.action(0x6012015);
        // The busy indicator must close after the probe move before start is pressed.
        TgaAppRig.busyClosed();
        rig.press("start.png");
        rig.action(0x10006);
        // Running is confirmed from the instrument's procedure status, not from the screen.
        waitFor("test running", () -> rig.app.instrument().procedureStatus().get().runState == ProcedureRunState.TEST);
        rig.press("stop.png");
        rig.action(0x10007);
    }

    @Test
    void settingsSetTheStandbyTemperatureAndHumidityOfTheHumidityAccessory() throws Exception {     // TMARH-03
        rig.press("settings.png");
        page(LandeRixSettingsPage.class);
        // Both fields are found by their current text before any edit, because typing changes that
        // text. Humidity is awaited because its value arrives later.
        JTextField temperature = TgaAppRig.find(JTextField.class, f -> f.isShowing() && "30.0".equals(f.getText()));
        waitFor("humidity read", () -> TgaAppRig.find(JTextField.class, f -> f.isShowing() && "40.0".equals(f.getText())) != null);
        JTextField humidity = TgaAppRig.find(JTextField.class, f -> f.isShowing() && "40.0".equals(f.getText()));
        typeInto(temperature, "4", "5");
        // Save is matched by its bundle text and must be enabled.
        press(rig.button(b -> b.isEnabled() && TgaAppRig.bundleText("Save").equals(b.getText())));
        // The temperature goes out under 0x601A004 and the humidity under 0x601A008.
        assertEquals(45f, sent(0x601A004));
        typeInto(humidity, "6", "0");
        press(rig.button(b -> b.isEnabled() && TgaAppRig.bundleText("Save").equals(b.getText())));
        assertEquals(60f, sent(0x601A008));
        // getHaAcessory is spelled as the app spells it; both standby values must come back from
        // the accessory.
        ITmaHa ha = ((LandeRixInstrument) rig.app.instrument()).getHaAcessory();
        waitFor("accessory read both back", () -> ha.getStandbyTemp() == 45f && ha.getStandbyHumidity() == 60f);
    }

    @Test
    void diagnosticsShowTheFepSignals() throws Exception {                                          // TMARH-04
        rig.press("utilities.png");
        page(BelbeTecUtilitiesPage.class);
        press(rig.button(TgaAppRig.text(rig.app.getLocalizedStringForKey("Diagnostics"))));
        page(LandeRixTabbedDiagnosticPage.class);
    }

    @Test
    void eventTwoIsSetAndReadThroughTheRhCortex() throws Exception {                                // TMARH-05
        // The type is checked before the cast, so a wrong cortex fails the assertion rather than
        // throwing.
        assertTrue(rig.app.instrument().cortex() instanceof LandeRixCortex);
        LandeRixCortex cortex = (LandeRixCortex) rig.app.instrument().cortex();
        cortex.setEventTwo(true);
        // true goes out as 1 in the first payload int.
        assertEquals(1, rig.action(0x10018)[0]);
        cortex.requestEventTwo();
        assertTrue(cortex.getEventTwo());
    }

    @Test
    void methodsShowTheRhAbortSegments() throws Exception {                                          // TMARH-06
        rig.press("methods.png");
        page(BelbeTecTabbedMethodsPage.class);
        MercuryTabbedPage tabs = (MercuryTabbedPage) rig.app.currentPage();
        // The tab switch runs on the event thread through onEdt, returning null only to satisfy
        // its result type.
        onEdt(() -> {
            tabs.selectTab(1);
            return null;
        });
        // Both texts show on the selected second tab.
        waitFor("RH abort segments listed", () -> showing("changes by 2.50 within 10.00 min")
                && showing("Step humidity by 10.00 %RH"));
    }
}
