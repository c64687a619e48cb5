/*
 * Builds one AresTouchscreenApp for the whole class against an AresDeviceStandIn, after
 * AresJobsTest.connect and with areslink.port set to the device's port, and takes everything down
 * in reverse order afterwards. Tests wait on pages, windows and device values through
 * AresJobsTest.await, then assert on what it returns. They act by doClick on the event thread, by
 * directly dispatched mouse events, or through the TgaAppRig helpers. The window lookups scan
 * Window.getWindows and return the first showing match or null, while find and all walk a
 * component tree depth-first.
 */
package JaltaRen;

import AlvaBex.TgaAppRig;

import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.AresSampleInfoInputDialog;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.AresSystemErrorsDialog;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.SystemErrorPanel;
import JaltaRen.UserInterface.Pages.AresSettings.AresSettingsPage;
import JaltaRen.UserInterface.Pages.AresUnRecoverableError.AresUnRecoverableErrorDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.ares.AresDeviceStandIn;

import com.google.common.collect.ImmutableList;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import virtualkeyboard.gui.DialogVirtualKeyboardReal;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ARES app as FendaDexApp.main builds it for -Dinstrument.type=ARES, against the ARES device
 * stand-in on a free loopback port: main menu at start, version sent, the fatal-error screen, the
 * screensaver, its settings page and the sample-info pop-up.
 * Needs libareslink on java.library.path (stubs/areslink/build.sh) and a display.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class AresAppTest {

    static AresDeviceStandIn device;
    static AresTouchscreenApp app;

    @BeforeAll
    static void start() throws Exception {
        // The connection is opened before the device starts and is closed last in stop.
        AresJobsTest.connect();
        device = new AresDeviceStandIn(0).start();
        System.setProperty("areslink.port", Integer.toString(device.port()));
        AtomicReference<AresTouchscreenApp> built = new AtomicReference<>();
        // Construction, init and the version announcement all run in one event-thread task, in
        // that order.
        SwingUtilities.invokeAndWait(() -> {
            AresTouchscreenApp a = new AresTouchscreenApp(false);
            a.init();
            a.sendTouchscreenVersion();
            built.set(a);
        });
        app = built.get();
    }

    @AfterAll
    @Timeout(value = 60, unit = TimeUnit.SECONDS) // a frozen event thread would hold it for good
    static void stop() throws Exception {
        // Reverse of start: the frame goes first, then the device, then the connection.
        SwingUtilities.invokeAndWait(() -> app.mainFrame().dispose());
        device.close();
        AresJobsTest.disconnect();
    }

    @Test
    void startsOnTheMainMenuAndAnnouncesItsVersion() throws Exception {
        // currentPage may still be null just after start, so the supplier guards against it.
        assertEquals(MercuryPageRoleEnum.MainPage, AresJobsTest.await(() -> app.currentPage() == null ? null : app.currentPage().role(), r -> r == MercuryPageRoleEnum.MainPage));
        // Shift binds tighter than |, so each part takes one byte: major 2, minor 1, release 0 and
        // build 7 give 33554432 + 65536 + 7 = 33619975, compared as its decimal string.
        String version = Integer.toString(FendaDex.AppVersion.major() << 24 | FendaDex.AppVersion.minor() << 16 | FendaDex.AppVersion.release() << 8 | FendaDex.AppVersion.build());
        assertEquals(version, AresJobsTest.await(() -> device.value("InfoVerG3DisplayJar"), version::equals));
    }

    @Test
    void uncaughtFailureShowsTheFatalErrorScreenWhoseButtonGoesHome() throws Exception {
        app.next(app.pageFactory().pageFor(MercuryPageRoleEnum.SignalsPage));
        AresJobsTest.await(() -> app.currentPage().role(), r -> r == MercuryPageRoleEnum.SignalsPage);
        // A thread that dies with an uncaught exception, to which the app must respond by showing
        // AresUnRecoverableErrorDialog.
        Thread failing = new Thread(() -> { throw new IllegalStateException("test failure"); });
        failing.start();
        failing.join();
        Window dialog = AresJobsTest.await(AresAppTest::fatalDialog, w -> true);
        assertNotNull(dialog, "unrecoverable error dialog shown");
        SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
        // Up to 300 polls of 100 ms, about 30 s, for the dialog to close before it is asserted
        // gone.
        for (int i = 0; i < 300 && fatalDialog() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(fatalDialog());
        // the dialog closes first, then the main page is opened
        assertEquals(MercuryPageRoleEnum.MainPage, AresJobsTest.await(() -> app.currentPage().role(), r -> r == MercuryPageRoleEnum.MainPage));
    }

    @Test
    void screensaverComesAfterTheIdleIntervalAndATouchEndsIt() throws Exception {
        FendaDex.MercuryGlobalSettings settings = FendaDex.MercuryGlobalSettings.settings();
        boolean wasOn = settings.screensaverDisposition();
        long h = settings.screensaverIntervalH(), m = settings.screensaverIntervalM(), s = settings.screensaverIntervalS();
        try {
            settings.setScreensaverDisposition(true);
            // A 1 s countdown, given as hours, minutes and seconds.
            app.startTimer(0, 0, 1);
            assertNotNull(AresJobsTest.await(AresAppTest::screensaver, w -> true), "screensaver shown");
            settings.setScreensaverInterval(h, m, s);
            SwingUtilities.invokeAndWait(app::touched);
            // Checked as soon as touched returns on the event thread, with no waiting.
            assertNull(screensaver());
        } finally {
            settings.setScreensaverDisposition(wasOn);
            app.startTimer(h, m, s);
        }
    }

    @Test
    void refusedScreensaverIntervalLeavesTheSettingsPageUsable() throws Exception {
        FendaDex.MercuryGlobalSettings settings = FendaDex.MercuryGlobalSettings.settings();
        boolean wasOn = settings.screensaverDisposition();
        try {
            settings.setScreensaverDisposition(true);
            app.next(app.pageFactory().pageFor(MercuryPageRoleEnum.UtilitiesPage));
            AresJobsTest.await(() -> app.currentPage().role(), r -> r == MercuryPageRoleEnum.UtilitiesPage);
            // Tab 3 of the utilities page is expected to be the settings page that holds the Apply
            // button.
            TgaAppRig.onEdt(() -> { ((MercuryTabbedPage) app.currentPage()).selectTab(3); return null; });
            // Apply is found by its icon and must be both showing and enabled before anything is
            // typed.
            AbstractButton apply = AresJobsTest.await(() -> find(app.mainFrame(), AbstractButton.class, TgaAppRig.icon("Apply_normal.png")), b -> b.isShowing() && b.isEnabled());
            TgaAppRig.onEdt(() -> {
                Container page = (Container) SwingUtilities.getAncestorOfClass(AresSettingsPage.class, apply);
                List<AbstractButton> keys = all(find(page, MercuryNumericKeypadPanelSm.class, k -> true), AbstractButton.class);
                // The page's numeric keypad must have 14 buttons.
                assertEquals(14, keys.size());
                for (AbstractButton key : keys) {
                    // its visible part, clipped by the keypad, the page and every other ancestor
                    assertEquals(new Rectangle(key.getSize()), key.getVisibleRect(), "key " + key.getText() + " whole");
                }
                // The first three text fields of the page, read here as hours, minutes and
                // seconds; 0:0:3 is the interval the app must refuse, and the alert below confirms
                // it.
                List<JTextField> hms = all(page, JTextField.class);
                hms.get(0).setText("0");
                hms.get(1).setText("0");
                hms.get(2).setText("3");
                return null;
            });
            TgaAppRig.press(apply);
            // Any showing window that has an Ok button is taken to be the alert.
            Window alert = AresJobsTest.await(() -> showing(w -> w.isShowing() && button(w, "Ok") != null), w -> true);
            assertNotNull(alert, "interval alert shown");
            // a frozen event thread shows the alert but never runs its button
            SwingUtilities.invokeLater(button(alert, "Ok")::doClick);
            // The predicate e -> e passes the polled boolean through unchanged.
            assertTrue(AresJobsTest.await(() -> !alert.isShowing() && apply.isEnabled(), e -> e), "alert closed, apply usable again");
        } finally {
            settings.setScreensaverDisposition(wasOn);
            // home in finally returns the app to the main page for the tests that follow.
            app.home();
        }
    }

    @Test
    void sampleInfoPopupFieldIsTypedOnTheKeyboard() throws Exception {
        device.sendPopup("3", "64", "Sample information", "", "1");
        Window dialog = AresJobsTest.await(() -> showing(w -> w instanceof AresSampleInfoInputDialog && w.isShowing()), w -> true);
        assertNotNull(dialog, "sample-info pop-up shown");
        // The field is found by its initial text.
        JTextField operator = find(dialog, JTextField.class, f -> "operator".equals(f.getText()));
        TgaAppRig.onEdt(() -> {
            // A lone MOUSE_CLICKED, with no press or release, is what must bring up the keyboard.
            operator.dispatchEvent(new MouseEvent(operator, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Window keyboard = AresJobsTest.await(() -> showing(w -> w instanceof DialogVirtualKeyboardReal && w.isShowing()), w -> true);
        assertNotNull(keyboard, "keyboard shown");
        // Clear empties the field, then j and o make it "jo".
        for (String key : new String[]{"Clear", "j", "o"}) {
            TgaAppRig.press(button(keyboard, key));
        }
        TgaAppRig.press(button(dialog, "OK"));
        // The reply embeds escaped JSON, so the expected text is "Operator":"jo" with a backslash
        // before every quote.
        String typed = "\\\"Operator\\\":\\\"jo\\\"";
        String reply = AresJobsTest.await(() -> device.value("LastPopupReply"), r -> r.contains(typed));
        assertTrue(reply != null && reply.contains(typed), reply);
    }

    @Test
    void systemErrorsListScrollsToItsLastEntry() throws Exception {
        // A proxy controller whose every method returns null, so the dialog must not rely on any
        // answer from it; a method with a primitive return type would throw a
        // NullPointerException.
        IAresSystemErrorsDialogController controller = (IAresSystemErrorsDialogController) java.lang.reflect.Proxy.newProxyInstance(
                IAresSystemErrorsDialogController.class.getClassLoader(), new Class<?>[]{IAresSystemErrorsDialogController.class}, (proxy, method, args) -> null);
        AresSystemErrorsDialog dialog = TgaAppRig.onEdt(() -> new AresSystemErrorsDialog(app.mainFrame(), Dialog.ModalityType.MODELESS, controller, new Shared.Logger.NullLogger()));
        try {
            ImmutableList.Builder<ErrorEntry> errors = ImmutableList.builder();
            // Eight entries, codes 4001 through 4008.
            for (int code = 4001; code <= 4008; code++) {
                errors.add(new ErrorEntry(code, "Power amplifier fault"));
            }
            dialog.showDialog(errors.build());
            int[] seen = TgaAppRig.onEdt(() -> {
                List<SystemErrorPanel> panels = all(dialog, SystemErrorPanel.class);
                Component last = panels.get(panels.size() - 1);
                // where the layout put the last entry, at its own height
                return new int[]{panels.size(), last.getY() + last.getPreferredSize().height, last.getParent().getPreferredSize().height};
            });
            assertEquals(8, seen[0]);
            // The last entry must end within the list's preferred height, so scrolling to the
            // bottom reaches all of it.
            assertTrue(seen[1] <= seen[2], "last entry ends at " + seen[1] + ", list height " + seen[2]);
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    /**
     * Returns the first match in Window.getWindows order, or null.
     */
    static Window showing(Predicate<Window> p) {
        for (Window w : Window.getWindows()) {
            if (p.test(w)) {
                return w;
            }
        }
        return null;
    }

    static Window screensaver() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JaltaRen.UserInterface.Components.AresScreensaverExAlert && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    static Window fatalDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof AresUnRecoverableErrorDialog && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Returns null when nothing matches, which lets button serve as a test inside the predicate in
     * the test above.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        return all(c, type).stream().filter(p).findFirst().orElse(null);
    }

    /** The components of that type inside c, in the order they were added. */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
