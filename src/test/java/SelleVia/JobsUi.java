/*
 * Static helpers for job tests that start a model app as the program does and drive it from the
 * test thread. start builds the app on the event thread, shows the main page before init, and
 * returns only once the instrument's cortex and autosampler are online. The other helpers poll
 * conditions against a 20 s deadline, walk every showing window depth-first to find buttons and
 * labels, read fields up the class chain, or call mouse listeners directly. Most of the acting
 * helpers sleep 300 ms before returning.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import standin.InstrumentStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Drives a model app the way the program starts it (main page shown, then init) against an
 * instrument stand-in, and presses its buttons on the event thread.
 */
public final class JobsUi {

    /**
     * Only static helpers; no instances.
     */
    private JobsUi() {
    }

    /** Builds the app on the event thread against the stand-in, as FendaDexApp.main does. */
    public static IMercuryApp start(InstrumentStandIn standIn, Supplier<IMercuryApp> make) throws Exception {
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        AtomicReference<IMercuryApp> app = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            IMercuryApp a = make.get();
            a.show(a.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            a.init();
            app.set(a);
        });
        // This runs off the event thread after invokeAndWait has returned, so app.get() is already
        // set.
        waitFor(() -> app.get().instrument().cortex().isOnline() && app.get().instrument().autoSampler().isOnline());
        return app.get();
    }

    /**
     * Polls every 50 ms and throws AssertionError after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            Thread.sleep(50);
        }
    }

    /** The page on top of the app's stack, once it is the given type. */
    public static <T> T page(IMercuryApp app, Class<T> type) throws InterruptedException {
        // currentPage is read again after the wait; it must still be of the given type, or cast
        // throws.
        waitFor(() -> type.isInstance(app.currentPage()));
        return type.cast(app.currentPage());
    }

    public static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Opens a page by role, as a menu button does. */
    public static void next(IMercuryApp app, MercuryPageRoleEnum role) throws Exception {
        onEdt(() -> app.next(role));
    }

    /**
     * Only showing windows are searched; the list is in depth-first order, each container before
     * its children.
     */
    static List<Component> components() {
        List<Component> out = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                walk(w, out);
            }
        }
        return out;
    }

    static void walk(Component c, List<Component> out) {
        out.add(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                walk(k, out);
            }
        }
    }

    /**
     * Presses the showing button with this text; later on the event thread, so a modal alert it
     * opens does not block the caller. The button is found and clicked in one event, so a page
     * that disables it in between (its update actions run on the event thread) is waited for.
     */
    public static void press(String text) throws Exception {
        // Each poll posts a new event and waits for it; when no enabled button matches, clicked
        // stays false and waitFor tries again 50 ms later.
        AtomicBoolean clicked = new AtomicBoolean();
        waitFor(() -> {
            CountDownLatch looked = new CountDownLatch(1);
            EventQueue.invokeLater(() -> {
                AbstractButton b = null;
                for (Component c : components()) {
                    // There is no break, so if several showing, enabled buttons have this text,
                    // the last one in walk order is clicked.
                    if (c instanceof AbstractButton && c.isShowing() && c.isEnabled() && text.equals(((AbstractButton) c).getText())) {
                        b = (AbstractButton) c;
                    }
                }
                clicked.set(b != null);
                // The latch is released before doClick, so the waiting thread resumes even if the
                // click opens a modal dialog that blocks this event.
                looked.countDown();
                if (b != null) {
                    b.doClick();
                }
            });
            try {
                looked.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return clicked.get();
        });
        // The fixed 300 ms pause lets the click's effects run before the caller goes on.
        Thread.sleep(300);
    }

    /** A field of a page (its buttons, labels, lists). */
    public static Object field(Object page, String name) throws Exception {
        // Walks from the runtime class up through its superclasses, so inherited private fields
        // are found too; the first class that declares the name wins.
        for (Class<?> k = page.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(page);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Presses a page's button field, once the page has enabled it (a disabled button ignores a press). */
    public static void pressField(Object page, String name) throws Exception {
        AbstractButton b = (AbstractButton) field(page, name);
        // Polls TgaAppRig.clickedIfEnabled on this button until it returns true, with the 20 s
        // limit.
        waitFor(() -> AlvaBex.TgaAppRig.clickedIfEnabled(b));
        Thread.sleep(300);
    }

    /** A touch on a component with mouse handlers (tray labels, cells, Save buttons that act on release). */
    public static void touch(Component c) throws Exception {
        onEdt(() -> {
            // One MOUSE_PRESSED event at (5, 5) with BUTTON1 and a click count of 1 is passed to
            // the pressed, released and clicked callbacks of every listener, which are called
            // directly, not through the event queue.
            MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
            for (MouseListener ml : c.getMouseListeners()) {
                ml.mousePressed(e);
                ml.mouseReleased(e);
                ml.mouseClicked(e);
            }
        });
        Thread.sleep(300);
    }

    /** The showing label of that component name (tray locations and cells are named). */
    public static JLabel label(String name) throws Exception {
        AtomicReference<JLabel> l = new AtomicReference<>();
        onEdt(() -> {
            for (Component c : components()) {
                // If several showing labels share the name, the last one in walk order is kept;
                // none gives an AssertionError.
                if (c instanceof JLabel && c.isShowing() && name.equals(c.getName())) {
                    l.set((JLabel) c);
                }
            }
        });
        if (l.get() == null) {
            throw new AssertionError("no label " + name);
        }
        return l.get();
    }

    /** A tap on a row of a calibration list. */
    public static void pick(Object page, String listField, int row) throws Exception {
        JList<?> list = (JList<?>) field(page, listField);
        onEdt(() -> {
            // row must be a valid index, because indexToLocation returns null otherwise; the
            // 5-pixel offset puts the point inside the row.
            java.awt.Point p = list.indexToLocation(row);
            MouseEvent e = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, p.x + 5, p.y + 5, 1, false, MouseEvent.BUTTON1);
            // The row is selected before the listeners run, so their handlers see it as selected.
            list.setSelectedIndex(row);
            for (MouseListener ml : list.getMouseListeners()) {
                ml.mousePressed(e);
            }
        });
        Thread.sleep(300);
    }

    /** Back to the main page, as the bar's home button does. */
    public static void home(IMercuryApp app) throws Exception {
        onEdt(app::home);
        // Waits until the main page's role is on top, not just until home has been called.
        waitFor(() -> app.currentPage() != null && app.currentPage().role() == MercuryPageRoleEnum.MainPage);
    }

    public static IMercuryPage current(IMercuryApp app) {
        return app.currentPage();
    }
}
