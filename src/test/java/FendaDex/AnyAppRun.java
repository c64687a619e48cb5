/*
 * Sets up one program run for a test and tears it down with close. It redirects the two settings
 * files into a folder, starts an InstrumentStandIn, points the program at it through system
 * properties, and builds and starts the app on the Swing event thread. The static helpers are how
 * the tests drive and inspect the Swing tree from the test thread. The file paths and system
 * properties are static, so two runs at once would share them.
 */
package FendaDex;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.InstrumentStandIn;

/**
 * Starts the program the way FendaDexApp.main does for an instrument that no model package
 * claims (the Any app, its main page shown, then init), or for a given model app, against an
 * instrument stand-in on a free loopback port, with signals.dat and touchscreenSettings.dat in a
 * temporary folder.
 */
public final class AnyAppRun implements AutoCloseable {

    public final InstrumentStandIn standIn;
    public final FendaDexApp app;
    public final Path dir;

    public AnyAppRun(String model) throws Exception {
        // Uses the TalraVo app and a fresh temporary folder.
        this(model, Files.createTempDirectory("anyapp"), TalraVo.TalraVoTouchscreenApp::new);
    }

    /** The same start for the app the factory builds (e.g. a model app), with its files in dir. */
    public AnyAppRun(String model, Path dir, Callable<FendaDexApp> factory) throws Exception {
        this.dir = dir;
        keepFilesIn(dir);

        standIn = new InstrumentStandIn(model, 0);
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        // Construction, showing the main page and init run as one event-thread task, with show
        // before init. Any exception from them is rethrown to the caller by onEdt.
        app = onEdt(() -> {
            FendaDexApp a = factory.call();
            a.show(a.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            a.init();
            return a;
        });
    }

    /**
     * Points the program's signals.dat and touchscreenSettings.dat into dir (before its first
     * settings are read), so a run neither reads nor changes the files every run on this machine shares.
     */
    public static void keepFilesIn(Path dir) throws Exception {
        FendaDexApp._signalsDotDatPath = dir.resolve("signals.dat").toString();
        // The settings path is a private static field, so it is set by reflection with a null
        // target.
        Field settingsPath = MercuryGlobalSettings.class.getDeclaredField("_globalSettingsDotDatPath");
        settingsPath.setAccessible(true);
        settingsPath.set(null, dir.resolve("touchscreenSettings.dat").toString());
    }

    /**
     * Runs call on the event thread and blocks until it ends, returning its result. An Exception
     * thrown inside is caught, carried out in error and rethrown on the caller's thread. An Error
     * instead surfaces through invokeAndWait, which also throws if this is called from the event
     * thread itself.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Queues r and returns at once. Use it where the action blocks, such as opening a modal
     * dialog.
     */
    public static void later(Runnable r) {
        EventQueue.invokeLater(r);
    }

    /**
     * Polls every 50 ms on the calling thread. The deadline is checked only after a false result,
     * so with millis 10000 it fails on the first false seen after 10 s.
     */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }

    /** The first component of the given type under the container that passes the test, else null. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Searches depth first in component order. A matching component is returned before its own
        // children are searched.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the given type in any showing window, else null. */
    public static <T extends Component> T findShowing(Class<T> type, Predicate<T> test) {
        // Windows are tried in Window.getWindows order, and windows that are not showing are
        // skipped.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                T found = find(w, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public MercuryPageRoleEnum currentRole() throws Exception {
        // Returns null while no page is shown.
        return onEdt(() -> app.currentPage() == null ? null : app.currentPage().role());
    }

    @Override
    public void close() throws Exception {
        app.instrument().disconnect();
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        standIn.close();
    }
}
