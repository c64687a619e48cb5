/*
 * Tests services the model apps share, through what a user sees and touches. Each test starts an
 * app with AnyAppRun and brings up a page, overlay, keyboard, keypad or chooser. It finds controls
 * by their text, or by the window class they sit in, and checks the result in run.standIn's
 * recorded actions, in callbacks or in what a second start reads back. Actions that open modal
 * windows start through later, lookups go through onEdt, and the test thread polls with waitFor.
 * The signals.dat test starts the TGA app twice on one directory, so the second start sees what
 * the first one saved.
 */
package FendaDex;

import static FendaDex.AnyAppRun.find;
import static FendaDex.AnyAppRun.findShowing;
import static FendaDex.AnyAppRun.later;
import static FendaDex.AnyAppRun.onEdt;
import static FendaDex.AnyAppRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import virtualkeyboard.gui.DialogVirtualKeyboardReal;

/**
 * The app's shared services as a user meets them: shutdown behind a YES/NO alert, the busy
 * overlay's stop button, the text and password keyboards, the screensaver and the signals kept in
 * signals.dat.
 */
class CoreServicesTest {

    /**
     * Returns the showing button with exactly this text inside the virtual keyboard dialog, so a
     * button of the same text elsewhere is not taken. Off the event thread it calls itself again
     * through onEdt. On the event thread it searches directly, so it can also be called from
     * inside onEdt lambdas.
     */
    static javax.swing.AbstractButton key(String text) throws Exception {
        if (!java.awt.EventQueue.isDispatchThread()) {
            return onEdt(() -> key(text));
        }
        return findShowing(javax.swing.AbstractButton.class, b -> text.equals(b.getText())
                && javax.swing.SwingUtilities.getWindowAncestor(b) instanceof DialogVirtualKeyboardReal);
    }

    @Test
    @Timeout(90)
    void shutdownRunsOnlyAfterYes() throws Exception {
        // Uses the DSC model with the SelleVia app in its own temporary directory.
        try (AnyAppRun run = new AnyAppRun("BcmDSC25", Files.createTempDirectory("dsc"), SelleVia.SelleViaTouchscreenApp::new)) {
            onEdt(() -> { run.app.next(new MercuryUtilitiesPage(run.app)); return null; });
            // The Shutdown menu button is found by its localized text among MercuryMenuButton
            // instances.
            JButton shutdown = onEdt(() -> findShowing(MercuryMenuButton.class, b -> run.app.getLocalizedStringForKey("Shutdown").equals(b.getText())));
            // The click opens the YES/NO alert, so it runs later and No is found by polling.
            later(shutdown::doClick);
            JButton no = waitForButton("No");
            later(no::doClick);
            // Nothing marks the end of a refused shutdown, so a fixed pause gives any action time
            // to arrive before the test checks that none did.
            Thread.sleep(500);
            assertEquals(null, run.standIn.lastAction(0x10015));
            later(shutdown::doClick);
            JButton yes = waitForButton("Yes");
            later(yes::doClick);
            // After Yes, action 0x10015 must reach run.standIn within 10 s.
            assertNotNull(run.standIn.waitForAction(0x10015, 10000));
        }
    }

    /**
     * Polls for a showing button with exactly this text. Exceptions from onEdt are swallowed, so a
     * window that is still being built or closed only delays the search.
     */
    static JButton waitForButton(String text) throws Exception {
        AtomicReference<JButton> found = new AtomicReference<>();
        waitFor(() -> { try { found.set(onEdt(() -> findShowing(JButton.class, b -> text.equals(b.getText())))); } catch (Exception e) { } return found.get() != null; }, 10000);
        return found.get();
    }

    @Test
    @Timeout(60)
    void busyOverlayStopButtonStopsTheProcedure() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            // The overlay is raised on the event thread without the test waiting on it. The stop
            // delegate is built from this app.
            later(() -> run.app.showBusy(true, new MercuryStopMotionCallbackDelegate(run.app)));
            AtomicReference<JLabel> stop = new AtomicReference<>();
            // The stop control is a label with an icon and a mouse listener in a window other than
            // the main frame, which tells it apart from labels on the page.
            waitFor(() -> { try { stop.set(onEdt(() -> findShowing(JLabel.class, l -> l.getIcon() != null && l.getMouseListeners().length > 0
                    && javax.swing.SwingUtilities.getWindowAncestor(l) != run.app.mainFrame()))); } catch (Exception e) { } return stop.get() != null; }, 10000);
            // A JLabel has no doClick, so each of its mouse listeners gets a synthetic click at
            // (5, 5) directly.
            later(() -> {
                JLabel l = stop.get();
                for (java.awt.event.MouseListener ml : l.getMouseListeners()) {
                    ml.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
                }
            });
            // The stop must lead to action 0x10007 on run.standIn within 10 s.
            assertNotNull(run.standIn.waitForAction(0x10007, 10000));
            later(() -> run.app.showBusy(false, null));
            // Hiding the overlay must take the stop label off the screen.
            waitFor(() -> !stop.get().isShowing(), 10000);
        }
    }

    @Test
    @Timeout(60)
    void textAndPasswordKeyboardsTypeIntoTheirCallbacks() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            AtomicReference<String> typed = new AtomicReference<>();
            // Opens the text keyboard titled Name with x as the initial text. The typed result
            // arrives through typed::set.
            onEdt(() -> { run.app.showKeyboard("Name", "x", typed::set, "<>"); return null; });
            waitFor(() -> { try { return key("a") != null; } catch (Exception e) { return false; } }, 10000);
            // Trace: Back removes the initial x, leaving empty; a gives "a"; after Shift the keys
            // show capitals, so B can be found by its text, giving "aB".
            onEdt(() -> { key("Back").doClick(); key("a").doClick(); key("Shift").doClick(); key("B").doClick(); return null; });
            // OK is looked up among all showing buttons, not only the keyboard's.
            onEdt(() -> { findShowing(JButton.class, b -> "OK".equals(b.getText())).doClick(); return null; });
            waitFor(() -> "aB".equals(typed.get()), 10000);

            AtomicReference<char[]> password = new AtomicReference<>();
            // The password arrives as a char array through password::set.
            onEdt(() -> { run.app.showPasswordKeyboard(password::set, true); return null; });
            waitFor(() -> { try { return key("z") != null; } catch (Exception e) { return false; } }, 10000);
            onEdt(() -> { key("z").doClick(); key("9").doClick(); findShowing(JButton.class, b -> "OK".equals(b.getText())).doClick(); return null; });
            waitFor(() -> password.get() != null, 10000);
            // assertArrayEquals compares the characters, since arrays have no value equality.
            assertArrayEquals("z9".toCharArray(), password.get());
        }
    }

    @Test
    @Timeout(90)
    void smallAppsBoundedKeypadTakesTheDecimalSeparatorTheCallerAsksFor() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20", Files.createTempDirectory("dhr"), TelmeVia.MercuryDHRTouchscreenApp::new)) {
            // The field is never shown; the keypad only writes its text.
            JTextField field = new JTextField("5");
            AtomicReference<Boolean> accepted = new AtomicReference<>();
            // showNumericKeypad returns only once the keypad closes, so it runs later and its
            // answer is stored. The bounds are 0 to 100.
            later(() -> accepted.set(run.app.showNumericKeypad(true, field, 0.0, 100.0)));
            // The separator depends on the locale, for example "." or ",", so the keys and the
            // expected text are built from it.
            String separator = String.valueOf(run.app.getLocalizedDecimalSeparator());
            waitFor(() -> { try { return keypadKey("1") != null; } catch (Exception e) { return false; } }, 10000);
            // Trace: 1, separator and 5 give 1.5, which is within 0 to 100, so Ok writes it over
            // the initial 5.
            for (String k : new String[] { "1", separator, "5", run.app.getLocalizedStringForKey("Ok") }) {
                javax.swing.AbstractButton key = keypadKey(k);
                onEdt(() -> { key.doClick(); return null; });
            }
            waitFor(() -> accepted.get() != null, 10000);
            assertEquals("1" + separator + "5", field.getText());
        }
    }

    /**
     * Limits the search to the small numeric keypad window, so a same-text button elsewhere is not
     * taken.
     */
    static javax.swing.AbstractButton keypadKey(String text) throws Exception {
        return onEdt(() -> findShowing(javax.swing.AbstractButton.class, b -> text.equals(b.getText())
                && javax.swing.SwingUtilities.getWindowAncestor(b) instanceof MercuryNumericKeypadDialogSm));
    }

    @Test
    @Timeout(60)
    void screensaverComesAfterTheIntervalAndATouchEndsIt() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            try {
                // Turns the screensaver on and restarts the countdown at 0 h 0 m 1 s, so it comes
                // up almost at once.
                onEdt(() -> { MercuryGlobalSettings.settings().setScreensaverDisposition(true); run.app.startTimer(0, 0, 1); return null; });
                waitFor(() -> screensaver() != null, 10000);
                Point p = onEdt(() -> run.app.mainFrame().getLocationOnScreen());
                // Robot sends a real press and release 600 by 300 pixels into the main frame, so
                // the touch goes through the toolkit like a real one.
                Robot robot = new Robot();
                robot.mouseMove(p.x + 600, p.y + 300);
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                waitFor(() -> screensaver() == null, 10000);
            } finally {
                // Runs even when the test fails: the screensaver is turned off and the countdown
                // set to 8 hours for whatever runs next.
                onEdt(() -> { MercuryGlobalSettings.settings().setScreensaverDisposition(false); run.app.startTimer(8, 0, 0); return null; });
            }
        }
    }

    /**
     * Returns the first showing screensaver window, or null. It is polled from the test thread
     * through waitFor.
     */
    static Window screensaver() {
        for (Window w : Window.getWindows()) {
            if (w instanceof MercuryScreensaverExAlert && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    @Test
    @Timeout(90)
    void signalChosenOnTheSignalsPageIsKeptInSignalsDatForTheNextStart() throws Exception {
        // Both runs share this directory, so the second start reads the signals.dat written by the
        // first.
        Path dir = Files.createTempDirectory("tga");
        // chosen and replaced are set inside the first run and checked in the second.
        int chosen;
        int replaced;
        try (AnyAppRun run = new AnyAppRun("BcmTGA55", dir, AlvaBex.AlvaBexTouchscreenApp::new)) {
            onEdt(() -> { run.app.next(MercuryPageRoleEnum.SignalsPage); return null; });
            AtomicReference<MercurySignalPanel> first = new AtomicReference<>();
            // Takes the first showing signal panel that is not _fixed, one whose signal the user
            // may change.
            waitFor(() -> { try { first.set(onEdt(() -> findShowing(MercurySignalPanel.class, p -> !p._fixed))); } catch (Exception e) { } return first.get() != null; }, 10000);
            // replaced is the position of that panel's signal in userSignals, the slot the choice
            // should overwrite.
            replaced = run.app.userSignals().indexOf(first.get()._signalOrdinal);
            // Runs later because the click opens the chooser page. The description label, the one
            // with a mouse listener, gets a synthetic click.
            later(() -> {
                JLabel description = find(first.get(), JLabel.class, l -> l.getMouseListeners().length > 0);
                for (java.awt.event.MouseListener ml : description.getMouseListeners()) {
                    ml.mouseClicked(new MouseEvent(description, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
                }
            });
            AtomicReference<JList> list = new AtomicReference<>();
            // A showing list with more than three rows is taken as the chooser's list; row 3 must
            // exist for the selection below.
            waitFor(() -> { try { list.set(onEdt(() -> findShowing(JList.class, l -> l.getModel().getSize() > 3))); } catch (Exception e) { } return list.get() != null; }, 10000);
            waitFor(() -> { try { return onEdt(() -> run.app.currentPage() instanceof MercurySignalChooserPage); } catch (Exception e) { return false; } }, 10000);
            // The instrument's real-time signals must have arrived before the choice is made.
            waitFor(() -> run.app.instrument().realTimeSignals() != null, 10000);
            // Row 3 of the list is taken to be supportedSignals at index 3, the row order the next
            // test checks.
            chosen = run.app.supportedSignals().get(3);
            onEdt(() -> { list.get().setValueIsAdjusting(true); list.get().setSelectedIndex(3); list.get().setValueIsAdjusting(false); run.app.back(); return null; });
            waitFor(() -> { try { return run.currentRole() == MercuryPageRoleEnum.SignalsPage; } catch (Exception e) { return false; } }, 10000);
            // Going home before the run closes leaves the signals page through the app's own
            // navigation.
            later(run.app::home);
            waitFor(() -> { try { return run.currentRole() == MercuryPageRoleEnum.MainPage; } catch (Exception e) { return false; } }, 10000);
        }
        try (AnyAppRun next = new AnyAppRun("BcmTGA55", dir, AlvaBex.AlvaBexTouchscreenApp::new)) {
            // The new start must hold the chosen signal in the same slot of userSignals.
            assertEquals(chosen, (int) next.app.userSignals().get(replaced));
        }
    }

    @Test
    @Timeout(90)
    void signalChoosersPassTheRowTheUserEndsOn() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmTGA55", Files.createTempDirectory("tga"), AlvaBex.AlvaBexTouchscreenApp::new)) {
            // chosen collects, in order, each ordinal the two choosers pass back.
            ArrayList<Integer> chosen = new ArrayList<>();
            // A touch on row 1 slides down to row 3 before the finger lifts.
            MercurySignalChooserPage chooser = onEdt(() -> new MercurySignalChooserPage(run.app, chosen::add));
            onEdt(() -> { run.app.next(chooser); return null; });
            JList<?> list = onEdt(() -> find(chooser, JList.class, l -> true));
            // Row 1 then row 3 are selected within one adjusting span. Only the row in place at
            // back() must be passed back, once.
            onEdt(() -> { list.setValueIsAdjusting(true); list.setSelectedIndex(1); list.setSelectedIndex(3); list.setValueIsAdjusting(false); run.app.back(); return null; });
            waitFor(() -> chosen.size() == 1, 10000);
            assertEquals(run.app.supportedSignals().get(3), chosen.get(0));

            // The small chooser offers time as the row after the signals.
            MercurySignalChooserPageSm small = onEdt(() -> new MercurySignalChooserPageSm(run.app, chosen::add, true));
            onEdt(() -> { run.app.next(small); return null; });
            JList<?> smallList = onEdt(() -> find(small, JList.class, l -> true));
            // With n signals, rows 0 to n-1 are signals and row n is time. For example, 8 signals
            // put time at index 8, which equals supportedSignals().size().
            onEdt(() -> { smallList.setValueIsAdjusting(true); smallList.setSelectedIndex(run.app.supportedSignals().size()); smallList.setValueIsAdjusting(false); run.app.back(); return null; });
            waitFor(() -> chosen.size() == 2, 10000);
            // The time row must pass the instrument's common time signal ordinal.
            assertEquals(run.app.instrument().commonTimeSignalOrdinal(), (int) chosen.get(1));
        }
    }

    @Test
    @Timeout(90)
    void smallSignalsPageShowsOnePanelPerUserSignalAfterALicenceChange() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmTGA55", Files.createTempDirectory("tga"), AlvaBex.AlvaBexTouchscreenApp::new)) {
            MercurySignalsPageSm page = onEdt(() -> new MercurySignalsPageSm(run.app));
            onEdt(() -> { run.app.next(page); return null; });
            // userSignals is counted before licenseChanged, for the comparison below.
            int signals = run.app.userSignals().size();
            waitFor(() -> { try { return onEdt(() -> findShowing(MercurySignalPanelSm.class, p -> true)) != null; } catch (Exception e) { return false; } }, 10000);
            onEdt(() -> { page.licenseChanged(); return null; });
            // licenseChanged runs on the event thread; the short pause lets the page settle before
            // its panels are counted.
            Thread.sleep(300);
            assertEquals(signals, (int) onEdt(() -> {
                int n = 0;
                // Counts the showing small signal panels directly in the scroll pane's view. Any
                // panel left beside new ones would push the count past userSignals().size().
                for (java.awt.Component c : ((javax.swing.JPanel) find(page, javax.swing.JViewport.class, v -> true).getView()).getComponents()) {
                    n += c instanceof MercurySignalPanelSm && c.isShowing() ? 1 : 0;
                }
                return n;
            }));
        }
    }
}
