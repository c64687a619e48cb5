package JaltaRen;

import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Pages.AresUnRecoverableError.AresUnRecoverableErrorDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.ares.AresDeviceStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ARES app as FendaDexApp.main builds it for -Dinstrument.type=ARES, against the ARES device
 * stand-in on a free loopback port: main menu at start, version sent, the fatal-error screen and
 * the screensaver.
 * Needs libareslink on java.library.path (stubs/areslink/build.sh) and a display.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class AresAppTest {

    static AresDeviceStandIn device;
    static AresTouchscreenApp app;

    @BeforeAll
    static void start() throws Exception {
        AresJobsTest.connect();
        device = new AresDeviceStandIn(0).start();
        System.setProperty("areslink.port", Integer.toString(device.port()));
        AtomicReference<AresTouchscreenApp> built = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            AresTouchscreenApp a = new AresTouchscreenApp(false);
            a.init();
            a.sendTouchscreenVersion();
            built.set(a);
        });
        app = built.get();
    }

    @AfterAll
    static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> app.mainFrame().dispose());
        device.close();
        AresJobsTest.disconnect();
    }

    @Test
    void startsOnTheMainMenuAndAnnouncesItsVersion() throws Exception {
        assertEquals(MercuryPageRoleEnum.MainPage, AresJobsTest.await(() -> app.currentPage() == null ? null : app.currentPage().role(), r -> r == MercuryPageRoleEnum.MainPage));
        String version = Integer.toString(FendaDex.AppVersion.major() << 24 | FendaDex.AppVersion.minor() << 16 | FendaDex.AppVersion.release() << 8 | FendaDex.AppVersion.build());
        assertEquals(version, AresJobsTest.await(() -> device.value("InfoVerG3DisplayJar"), version::equals));
    }

    @Test
    void uncaughtFailureShowsTheFatalErrorScreenWhoseButtonGoesHome() throws Exception {
        app.next(app.pageFactory().pageFor(MercuryPageRoleEnum.SignalsPage));
        AresJobsTest.await(() -> app.currentPage().role(), r -> r == MercuryPageRoleEnum.SignalsPage);
        Thread failing = new Thread(() -> { throw new IllegalStateException("test failure"); });
        failing.start();
        failing.join();
        Window dialog = AresJobsTest.await(AresAppTest::fatalDialog, w -> true);
        assertNotNull(dialog, "unrecoverable error dialog shown");
        SwingUtilities.invokeAndWait(() -> okButton(dialog).doClick());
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
            app.startTimer(0, 0, 1);
            assertNotNull(AresJobsTest.await(AresAppTest::screensaver, w -> true), "screensaver shown");
            settings.setScreensaverInterval(h, m, s);
            SwingUtilities.invokeAndWait(app::touched);
            assertNull(screensaver());
        } finally {
            settings.setScreensaverDisposition(wasOn);
            app.startTimer(h, m, s);
        }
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

    static AbstractButton okButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && "OK".equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = okButton((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
