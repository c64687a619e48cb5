/*
 * Runs one AlvaBex TGA app for the whole class against a single InstrumentStandIn loaded with a
 * three-segment procedure. Shared pages and widgets are driven as a user drives them: Robot for
 * swipes and touches, doClick on the event thread for buttons, and direct calls for keypads and
 * editors. The static app and standIn, the global settings and a toolkit-wide mouse listener are
 * shared by all tests. So every test starts from the main page, any window besides the main frame
 * is hidden after it, and tests that change settings restore them in finally. The class has its
 * own onEdt and a 20-second waitFor, separate from AnyAppRun's.
 */
package FendaDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import AlvaBex.AlvaBexTouchscreenApp;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.InstrumentStandIn;

/**
 * The core pages the model apps share, used as a user uses them: a TGA app against the instrument
 * stand-in (a loaded three-segment procedure), driven by clicks and swipes on its frame.
 */
@Timeout(120)
class MercuryCorePagesTest {

    /**
     * standIn and app are static, built once in startProgram and shared by every test in the
     * class.
     */
    static InstrumentStandIn standIn;
    static FendaDexApp app;
    /** When the event thread last dispatched a mouse press, and how many releases it dispatched. */
    static final AtomicLong lastPress = new AtomicLong();
    /**
     * click compares this count before and after a touch to know that the release was dispatched.
     */
    static final AtomicLong releases = new AtomicLong();

    @BeforeAll
    static void startProgram() throws Exception {
        // The app's files go to a fresh temporary directory for this class.
        AnyAppRun.keepFilesIn(Files.createTempDirectory("mercury"));
        // The listener sees every mouse event the toolkit dispatches, whichever component receives
        // it. It runs on the event thread while tests read the counters from their own thread,
        // which is why they are atomic.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                lastPress.set(System.currentTimeMillis());
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                releases.incrementAndGet();
            }
        }, AWTEvent.MOUSE_EVENT_MASK);
        // The port of the new InstrumentStandIn reaches the app through the two system properties.
        // These must be set before the app is built below.
        standIn = new InstrumentStandIn("BcmTGA550", 0);
        // The procedure bytes are stored under key 0x2000001.
        standIn.put(0x2000001, procedure());
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        // Building the app, showing the main page and init run as one event-thread task, in that
        // order.
        EventQueue.invokeAndWait(() -> {
            app = new AlvaBexTouchscreenApp();
            app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            app.init();
        });
    }

    @AfterAll
    static void stopProgram() {
        // app stays null if startup failed. Otherwise the instrument is disconnected and the frame
        // disposed later on the event thread; standIn is closed in either case.
        if (app != null) {
            app.instrument().disconnect();
            EventQueue.invokeLater(() -> app.mainFrame().dispose());
        }
        standIn.close();
    }

    @BeforeEach
    void atMainPage() throws Exception {
        // home runs on the event thread; the wait then covers a page change that finishes after
        // home returns.
        EventQueue.invokeAndWait(app::home);
        waitFor(() -> app.currentPage().role() == MercuryPageRoleEnum.MainPage);
    }

    /** A window a failed test left up would take the touches of the tests after it. */
    @AfterEach
    void closeWindowsLeftOpen() {
        // Windows are hidden, not disposed, and the main frame is skipped.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != app.mainFrame() && w.isVisible()) {
                    w.setVisible(false);
                }
            }
            return null;
        });
    }

    @Test
    void signalsPageSwipesBetweenSignalsAndChart() throws Exception {
        EventQueue.invokeAndWait(() -> app.next(MercuryPageRoleEnum.SignalsPage));
        waitFor(() -> app.currentPage() instanceof MercuryTabbedSignalsPage);
        MercuryTabbedPage page = (MercuryTabbedPage) app.currentPage();
        assertEquals(MercuryPageRoleEnum.SignalsPage, page.getCurrentPageRole());

        // A 300-pixel drag to the right moves from the signals tab to the chart tab. A second
        // drag, past the last tab, leaves the chart tab in place, and -300 goes back.
        swipe(page, 300);
        waitFor(() -> page.getCurrentPageRole() == MercuryPageRoleEnum.ChartPage);
        swipe(page, 300);
        assertEquals(MercuryPageRoleEnum.ChartPage, page.getCurrentPageRole(), "no tab past the last");
        swipe(page, -300);
        waitFor(() -> page.getCurrentPageRole() == MercuryPageRoleEnum.SignalsPage);
    }

    @Test
    void gasDeliveryTabShowsEveryInstrumentNode() throws Exception {                 // CORE-29
        EventQueue.invokeAndWait(() -> app.next(MercuryPageRoleEnum.DiagnosticsPage));
        waitFor(() -> app.currentPage() instanceof AlvaBex.AlvaBexTabbedDiagnosticsPage);
        // Counts the node panels under the first gas delivery installation page inside the current
        // page. get(0) throws if that page is missing.
        int panels = onEdt(() -> components(components((Container) app.currentPage(), MercuryGasDeliveryModuleInstallationPage.class).get(0),
                MercurySmallNodePanel.class).size());
        // One panel is expected per instrument node.
        assertEquals(app.instrument().nodes().size(), panels);
    }

    @Test
    void aboutOptionsTabListsTheAppOptions() throws Exception {
        EventQueue.invokeAndWait(() -> app.next(MercuryPageRoleEnum.AboutPage));
        waitFor(() -> app.currentPage() instanceof MercuryTabbedAboutPage);
        MercuryTabbedPage page = (MercuryTabbedPage) app.currentPage();

        // One swipe to the right brings the options tab.
        swipe(page, 300);
        waitFor(() -> page.getCurrentPageRole() == MercuryPageRoleEnum.OptionsPage);
        List<String> texts = onEdt(() -> texts(page));
        // Each option's property name must equal the text of some showing label exactly.
        for (String option : app.options().stringPropertyNames()) {
            assertTrue(texts.contains(option), option + " listed in " + texts);
        }
    }

    @Test
    void methodsTabListsTheSegmentsAndGoesToTheNext() throws Exception {
        // The procedure is started on the instrument before the methods page opens.
        app.instrument().startProcedure();
        EventQueue.invokeAndWait(() -> app.next(MercuryPageRoleEnum.MethodsPage));
        waitFor(() -> app.currentPage() instanceof MercuryTabbedPage
                && ((MercuryTabbedPage) app.currentPage()).getCurrentPageRole() == MercuryPageRoleEnum.MethodsPage);
        Container page = (Container) app.currentPage();
        // The count of 3 matches the three segment records in procedure().
        waitFor(() -> onEdt(() -> components(page, MercurySegmentPanel.class).size()) == 3);
        // The label must match exactly, html tags included.
        assertTrue(onEdt(() -> texts(page)).contains("<html>Isothermal for 5.0 min</html>"));

        // The next-segment button is the one whose parent is MercuryMethodsPageEx; get() throws if
        // there is none.
        AbstractButton next = onEdt(() -> components(page, AbstractButton.class).stream()
                .filter(b -> b.getParent() instanceof MercuryMethodsPageEx).findFirst().get());
        waitFor(() -> onEdt(next::isShowing));
        click(next);
        // The real click must lead to action 0x10008 within 10 s.
        assertNotNull(standIn.waitForAction(0x10008, 10000), "next segment sent");
        // The procedure is stopped again because the instrument is shared with later tests.
        stopProcedure();
    }

    @Test
    void numericKeypadWritesOnlyAValueWithinItsRange() throws Exception {
        JTextField field = new JTextField("50");
        AtomicReference<Boolean> accepted = new AtomicReference<>();

        // showNumericKeypad returns only when the keypad closes, so it runs later and leaves its
        // answer in accepted. It allows 2 decimals within 0 to 100.
        EventQueue.invokeLater(() -> accepted.set(app.showNumericKeypad(2, field, 0.0, 100.0)));
        Window keypad = waitForWindow(MercuryNumericKeypadDialog.class);
        String separator = String.valueOf(app.getLocalizedDecimalSeparator());
        // Trace: 1 and 2 give 12. A 5 would make 125, above 100, so it is refused. The separator
        // and 5, 5 give 12.55, and the last 5 would be a third decimal, so it is refused too.
        press(keypad, "1", "2", "5", separator, "5", "5", "5", app.getLocalizedStringForKey("Ok"));
        waitFor(() -> accepted.get() != null);
        assertTrue(accepted.get());
        assertEquals("12" + separator + "55", field.getText(), "keys past the maximum (125) and the 2 decimals are refused");
        // Accepting must also close the keypad.
        assertFalse(keypad.isVisible());
    }

    @Test
    void numericKeypadKeepsAValueBelowTheMinimumOutOfTheField() throws Exception {
        JTextField field = new JTextField("50");
        AtomicReference<Boolean> accepted = new AtomicReference<>();

        EventQueue.invokeLater(() -> accepted.set(app.showNumericKeypad(2, field, 20.0, 100.0)));
        Window keypad = waitForWindow(MercuryNumericKeypadDialog.class);
        // 15 is below the minimum of 20, so Ok must leave the keypad up and accepted unset.
        press(keypad, "1", "5", app.getLocalizedStringForKey("Ok"));
        // The pause gives a wrongly accepted Ok time to close the keypad before the check.
        Thread.sleep(300);
        assertTrue(keypad.isVisible(), "15 is below 20: OK refused");
        assertEquals(null, accepted.get());
        // Cancel returns false and leaves the field at its old 50.
        press(keypad, app.getLocalizedStringForKey("Cancel"));
        waitFor(() -> accepted.get() != null);
        assertFalse(accepted.get());
        assertEquals("50", field.getText());
    }

    @Test
    void smallSetValuePanelOffersSaveOnlyForAValueWithinTheLimitsItWasGiven() throws Exception {
        MercurySetValuePanelSm panel = onEdt(MercurySetValuePanelSm::new);
        // The first JButton under the panel is its save button.
        AbstractButton save = components(panel, javax.swing.JButton.class).get(0);
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // A German default locale formats 1.5 with a comma. The check makes sure the limits
            // test still reads it as 1.5, and the finally puts the default back for later tests.
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            onEdt(() -> { panel.setFields("Gap", 1.5f, "mm", app, null, 0f, 10f, 2); return null; });
            assertTrue(onEdt(save::isEnabled), "1.5 within 0..10 with a comma locale");
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // With limits 0 to 2, the value 5 must leave save disabled.
        onEdt(() -> { panel.setFields("Gap", 5f, "mm", app, null, 0f, 2f, 2); return null; });
        assertFalse(onEdt(save::isEnabled), "5 above the maximum 2");
    }

    @Test
    void smallSetValuePanelWithoutAKeypadOpensThePopupOnceAndNotWhenFocusComesBack() throws Exception {
        MercurySetValuePanelSm panel = onEdt(MercurySetValuePanelSm::new);
        // The first text field is the value field, and the second label is the one touched below
        // to move focus back.
        JTextField field = components(panel, JTextField.class).get(0);
        JLabel unit = components(panel, JLabel.class).get(1);
        // The panel is placed on a plain MercuryBasePage with FlowLayout so it can be shown as a
        // page. Its fields are set with null where a keypad could go.
        MercuryBasePage page = onEdt(() -> {
            panel.setFields("Gap", 1.5f, "mm", app, null, 0f, 10f, 2);
            MercuryBasePage p = new MercuryBasePage(app);
            p.setLayout(new java.awt.FlowLayout());
            p.add(panel);
            return p;
        });
        AtomicLong shown = new AtomicLong();
        AtomicLong focused = new AtomicLong();
        // Counts showings of the small keypad and focus gains of the value field, across all
        // components.
        java.awt.event.AWTEventListener popups = e -> {
            if (e.getSource() instanceof MercuryNumericKeypadDialogSm && e.getID() == java.awt.event.ComponentEvent.COMPONENT_SHOWN) {
                shown.incrementAndGet();
            } else if (e.getSource() == field && e.getID() == java.awt.event.FocusEvent.FOCUS_GAINED) {
                focused.incrementAndGet();
            }
        };
        // The listener is toolkit-wide, so the finally removes it even when the test fails.
        Toolkit.getDefaultToolkit().addAWTEventListener(popups, AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
        try {
            EventQueue.invokeAndWait(() -> app.next(page));
            waitFor(() -> onEdt(field::isShowing));
            // touch, not click: the press opens the modal keypad, which holds back the release
            // click would wait for.
            touch(field);
            Window keypad = waitForWindow(MercuryNumericKeypadDialogSm.class);
            press(keypad, app.getLocalizedStringForKey("Cancel"));
            waitFor(() -> !keypad.isVisible());
            // The focus count is noted so that the next gain can be told apart from earlier ones.
            long before = focused.get();
            // touching the page again gives the field its focus back
            touch(unit);
            waitFor(() -> focused.get() > before);
            // The pause gives a popup opened by the returning focus time to show before counting.
            Thread.sleep(500);
            assertEquals(1, shown.get(), "one popup for the click, none when the focus comes back");
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(popups);
        }
    }

    @Test
    void toggleValuePanelPassesOnlyTheStateTheCheckboxTakes() throws Exception {
        List<Boolean> sent = new ArrayList<>();
        MercuryToggleValuePanel panel = onEdt(MercuryToggleValuePanel::new);
        javax.swing.JCheckBox check = components(panel, javax.swing.JCheckBox.class).get(0);
        // The checkbox is sized 60 by 60 so that the events at (5, 5) fall inside it.
        onEdt(() -> { panel.setParameters("Event1", false, sent::add); check.setSize(60, 60); return null; });
        // Sends a right click, then a left one, as press and release events dispatched straight to
        // the checkbox.
        for (int button : new int[] { MouseEvent.BUTTON3, MouseEvent.BUTTON1 }) {
            int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
            onEdt(() -> {
                long t = System.currentTimeMillis();
                check.dispatchEvent(new MouseEvent(check, MouseEvent.MOUSE_PRESSED, t, down, 5, 5, 1, false, button));
                check.dispatchEvent(new MouseEvent(check, MouseEvent.MOUSE_RELEASED, t, 0, 5, 5, 1, false, button));
                return null;
            });
        }
        // Only the left click may reach the callback, and it sends true.
        assertEquals(List.of(true), sent, "the right click toggles nothing, the left click turns it on");
        assertTrue(panel.getOnOff());
    }

    @Test
    void menuButtonRunsTheActionOfTheTypedPassword() throws Exception {
        List<String> ran = new ArrayList<>();
        // The button gets a plain action and two password actions; the false flags are passed as
        // given.
        MercuryMenuButton button = onEdt(() -> {
            MercuryMenuButton b = new MercuryMenuButton();
            b.setApp(app);
            b.setAction(new IMercuryAction<MercuryMenuButton>() {
                public void action(MercuryMenuButton me) { ran.add("plain"); }
            });
            b.setActionFor("service", new IMercuryAction<MercuryMenuButton>() {
                public void action(MercuryMenuButton me) { ran.add("service"); }
            }, false);
            b.setActionFor("engineering", new IMercuryAction<MercuryMenuButton>() {
                public void action(MercuryMenuButton me) { ran.add("engineering"); }
            }, false);
            return b;
        });

        // Trace: "wrong" matches no password, so nothing runs, not even the plain action.
        // "engineering" runs only its own action.
        for (String typed : new String[] { "wrong", "engineering" }) {
            EventQueue.invokeAndWait(button::doClick);
            // Each click opens a MercuryFieldEditor, whose first password field takes the typed
            // text.
            Window editor = waitForWindow(MercuryFieldEditor.class);
            EventQueue.invokeAndWait(() -> components(editor, JPasswordField.class).get(0).setText(typed));
            press(editor, "OK");
            waitFor(() -> !editor.isVisible());
        }
        // The pause gives an action that runs late time to be recorded before the list is checked.
        Thread.sleep(200);
        assertEquals(List.of("engineering"), ran);
    }

    @Test
    void everyTouchRestartsTheScreensaverCountdown() throws Exception {
        MercuryGlobalSettings settings = MercuryGlobalSettings.settings();
        // The screensaver setting and interval are saved first, so the finally can put them back.
        boolean wasOn = settings.screensaverDisposition();
        long h = settings.screensaverIntervalH(), m = settings.screensaverIntervalM(), s = settings.screensaverIntervalS();
        try {
            // on the event thread, as the settings page sets it
            onEdt(() -> {
                settings.setScreensaverDisposition(true);
                // The countdown is set to 4 s, and lastPress is set so that the first gap is
                // measured from here.
                app.startTimer(0, 0, 4);
                lastPress.set(System.currentTimeMillis());
                return null;
            });
            // A loaded machine may stall a touch past the 4 s, which rightly lets the screensaver
            // come: such a round proves nothing and is touched again.
            for (int round = 1; ; round++) {
                // Each round makes 16 touches, at least 300 ms apart, so a round lasts over 4.8 s.
                // That is past the 4 s countdown, so the screensaver would show unless each touch
                // restarts it.
                long longestGap = 0;
                boolean shown = false;
                for (int i = 0; i < 16; i++) {
                    Thread.sleep(300);
                    shown |= screensaverShown();
                    long before = lastPress.get();
                    click(app.topPanel());
                    longestGap = Math.max(longestGap, lastPress.get() - before);
                }
                // Gaps under 3500 ms leave 500 ms of margin below the 4 s countdown, so only such
                // a round can prove the restart.
                if (longestGap < 3500) {
                    assertFalse(shown || screensaverShown(), "each touch on the page restarts the 4 s countdown");
                    break;
                }
                // At most three rounds are tried before the test fails.
                assertTrue(round < 3, "touches never came within 3.5 s of each other");
            }
            // Once the touches stop, the screensaver must still come, which shows the countdown is
            // still running.
            waitFor(MercuryCorePagesTest::screensaverShown);
        } finally {
            // On the event thread, as in the test: the old setting, a touch and the saved interval
            // are restored.
            onEdt(() -> {
                settings.setScreensaverDisposition(wasOn);
                app.touched();
                app.startTimer(h, m, s);
                return null;
            });
        }
    }

    @Test
    void basicHelpPageScrollsToTheLastLineOfALongText() throws Exception {
        StringBuilder text = new StringBuilder();
        // Thirty step lines and a final line make the text longer than the page, so it can only be
        // reached by scrolling.
        for (int i = 1; i <= 30; i++) {
            text.append("Step ").append(i).append(" of the help\n");
        }
        text.append("Last line");
        MercuryBasicHelpPage page = onEdt(() -> new MercuryBasicHelpPage(app, text.toString()));
        EventQueue.invokeAndWait(() -> app.next(page));
        waitFor(() -> onEdt(page::isShowing));
        javax.swing.JTextArea area = components(page, javax.swing.JTextArea.class).get(0);
        javax.swing.JScrollBar bar = components(page, javax.swing.JScrollPane.class).get(0).getVerticalScrollBar();
        // Setting the scroll bar to its maximum scrolls as far down as it goes.
        onEdt(() -> { bar.setValue(bar.getMaximum()); return null; });
        // modelToView2D at the text's length gives the position just after the last character,
        // which must lie in the visible rectangle.
        assertTrue(onEdt(() -> area.getVisibleRect().contains(area.modelToView2D(area.getText().length()).getBounds())),
                "the last line is reached by scrolling");
    }

    @Test
    void buttonBarPopupGivesTheAppBackToTheMainBarOnceClosed() throws Exception {
        MercuryButtonBarButtonEx button = onEdt(() -> new MercuryButtonBarButtonEx(app));
        // The instrument's observer count is noted before any popup opens.
        int observers = ((java.util.Observable) app.instrument()).countObservers();
        // Two rounds: an observer left over from the first round would make the count differ at
        // the end.
        for (int click = 0; click < 2; click++) {
            EventQueue.invokeLater(button::doClick);
            AtomicReference<Window> popup = new AtomicReference<>();
            waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    // Any visible window holding a MercuryButtonBar counts as the popup; the last
                    // one found is kept.
                    if (w.isVisible() && !components(w, MercuryButtonBar.class).isEmpty()) {
                        popup.set(w);
                    }
                }
                return popup.get() != null;
            });
            List<MercuryButtonBarButton> buttons = components(popup.get(), MercuryButtonBarButton.class);
            EventQueue.invokeAndWait(buttons.get(buttons.size() - 1)::doClick);     // back
            waitFor(() -> !popup.get().isVisible());
        }
        assertEquals(observers, (int) onEdt(((java.util.Observable) app.instrument())::countObservers), "no popup bar left observing");
        // _delegate must point at the main bottom panel again once the popup has closed.
        assertTrue(onEdt(() -> app._delegate == app.bottomPanel()), "page updates reach the main bar again");
    }

    /**
     * Checks visibility rather than isShowing; used as a waitFor condition from the test thread.
     */
    static boolean screensaverShown() {
        for (Window w : Window.getWindows()) {
            if (w instanceof MercuryScreensaverExAlert && w.isVisible()) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers

    /** A procedure the TGA cortex reads: setup, no signals, ramp, isothermal, ramp. */
    static byte[] procedure() {
        // The buffer is little-endian, the byte order the procedure is read in, and 200 bytes
        // leaves room for the three records.
        ByteBuffer bb = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(36).put(new byte[16]).putInt(1).putInt(5).putInt(0).putFloat(0f).putInt(0);
        bb.putInt(0).putInt(0);
        bb.put("SEG1".getBytes()).putInt(0x30006).putInt(1).putFloat(300f).putFloat(10f);
        bb.put("SEG2".getBytes()).putInt(0x30004).putInt(2).putFloat(5f);
        bb.put("SEG3".getBytes()).putInt(0x30006).putInt(3).putFloat(600f).putFloat(20f);
        // flip and get copy only the bytes written, so the array is as long as the procedure and
        // no longer.
        byte[] b = new byte[bb.position()];
        bb.flip().get(b);
        return b;
    }

    static void stopProcedure() throws Exception {
        app.instrument().stopProcedure();
    }

    /** Drags the mouse across the page like a finger, dx pixels to the right (left if negative). */
    static void swipe(Component page, int dx) throws Exception {
        // The centre of the page in screen coordinates, read on the event thread.
        Point p = onEdt(() -> {
            Point at = page.getLocationOnScreen();
            at.translate(page.getWidth() / 2, page.getHeight() / 2);
            return at;
        });
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten steps of dx/10 each, 20 ms apart, drag like a finger; for dx = 300, each step moves
        // 30 pixels.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(p.x + dx * i / 10, p.y);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // waitForIdle and the pause let the tab change finish before the caller checks the role.
        robot.waitForIdle();
        Thread.sleep(300);
    }

    static void click(Component c) throws Exception {
        // The release count is taken before the touch, so only a release after it ends the wait.
        long released = releases.get();
        touch(c);
        // waits for this click to be handled, not for the whole program to go idle (which a
        // loaded machine may take seconds to reach)
        waitFor(() -> releases.get() > released);
    }

    /** Clicks c without waiting for the release, which a modal popup opened by the press holds back. */
    static void touch(Component c) throws Exception {
        // Aims at the component's centre, read on the event thread.
        Point p = onEdt(() -> {
            Point at = c.getLocationOnScreen();
            at.translate(c.getWidth() / 2, c.getHeight() / 2);
            return at;
        });
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Clicks the buttons of the window with these texts, in order. */
    static void press(Window w, String... keys) throws Exception {
        for (String key : keys) {
            // Uses the first button with that exact text; get() throws NoSuchElementException if
            // there is none.
            EventQueue.invokeAndWait(() -> components(w, AbstractButton.class).stream()
                    .filter(b -> key.equals(b.getText())).findFirst().get().doClick());
        }
    }

    /**
     * Returns the first visible window of the given type. waitFor throws after 20 s if none
     * appears.
     */
    static Window waitForWindow(Class<?> type) {
        AtomicReference<Window> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isVisible()) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Walks depth first through every nested container and collects the matching components. root
     * itself is never included.
     */
    static <T> List<T> components(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(components((Container) c, type));
            }
        }
        return out;
    }

    /**
     * Only showing labels count, so text on hidden tabs is left out.
     */
    static List<String> texts(Container root) {
        List<String> out = new ArrayList<>();
        for (JLabel l : components(root, JLabel.class)) {
            if (l.isShowing()) {
                out.add(l.getText());
            }
        }
        return out;
    }

    interface EdtCall<T> {
        T call() throws Exception;
    }

    /**
     * Runs call on the event thread and returns its result. Exceptions come back wrapped in
     * RuntimeException, and SwingUtilities.invokeAndWait throws when called from the event thread
     * itself, so this must be called from the test thread.
     */
    static <T> T onEdt(EdtCall<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }

    /**
     * Polls every 50 ms and fails with an AssertionError after 20 s or on an interrupt.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
