package TelmeVia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.MercuryPageRoleEnum;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import standin.dhr.DhrStandIn;

/**
 * Starts the DHR app as FendaDexApp.main does for -Dinstrument.type=DHR (construct, show the main
 * page, init) against the DHR instrument stand-in on a free loopback port, and gives the tests a
 * few ways to press what a user presses.
 */
final class DhrHarness implements AutoCloseable {

    final DhrStandIn standIn;
    final MercuryDHRTouchscreenApp app;

    DhrHarness(String model) throws Exception {
        standIn = DhrStandIn.start(model, 0);
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        // A one-element array carries the app out of the lambda, because the lambda can assign
        // neither the final field nor a local.
        MercuryDHRTouchscreenApp[] made = new MercuryDHRTouchscreenApp[1];
        // invokeAndWait blocks until construction, show and init have all finished on the event
        // thread, so app is never read before it exists.
        EventQueue.invokeAndWait(() -> {
            made[0] = new MercuryDHRTouchscreenApp();
            made[0].show(made[0].pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            made[0].init();
        });
        app = made[0];
        // Polls for up to 30 seconds until the app reports idle status. If that never happens, the
        // constructor fails with "timed out".
        waitFor(() -> app.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle);
    }

    MercuryDHRInstrument instrument() {
        return (MercuryDHRInstrument) app.instrument();
    }

    @Override
    public void close() throws Exception {
        // Disposing every window, not just the main frame, also removes dialogs a test left open,
        // so later window scans do not find them.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        app.instrument().disconnect();
        standIn.close();
    }

    /** Opens a page of the app's page factory as the bottom bar and menus do, and returns it once shown. */
    <T> T open(MercuryPageRoleEnum role, Class<T> type) throws Exception {
        // next is called from the test thread. The wait then polls currentPage until it is an
        // instance of the wanted type, so the cast below cannot fail.
        app.next(role);
        waitFor(() -> type.isInstance(app.currentPage()));
        return type.cast(app.currentPage());
    }

    static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds, and the condition is polled every 50 ms on the calling
        // thread, unlike TestBedTest.waitFor, which polls on the event thread.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // A condition that is already true returns at once without sleeping. Once the deadline
            // passes, the assertion fails with "timed out".
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    /** The last payload of a set the app sent, after clearing it first and running the press. */
    byte[] sent(int id, Runnable press) throws Exception {
        // Clearing first makes sure the awaited payload comes from this press and not from an
        // earlier set on the same id.
        standIn.clear(id);
        onEdt(press);
        // Waits up to 30 seconds. A null result fails the test with the id printed in hex, so id
        // 4096 reads "0x1000".
        byte[] payload = standIn.waitForSet(id, 30000);
        assertTrue(payload != null, "nothing sent on 0x" + Integer.toHexString(id));
        return payload;
    }

    /**
     * Wraps the array in little-endian order, so getShort and getInt read the low byte first.
     */
    static ByteBuffer le(byte[] payload) {
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The mailbox body after the 8-byte header. */
    static ByteBuffer body(byte[] payload) {
        ByteBuffer bb = le(payload);
        // After this, relative reads start at the first body byte. A payload shorter than 8 bytes
        // makes position throw IllegalArgumentException.
        bb.position(8);
        return bb;
    }

    /**
     * Depth-first and pre-order: a matching container is added before its descendants, and matches
     * inside it are still collected.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The button with this text in a window on screen (a dialog, or the main frame). */
    static AbstractButton button(String text) {
        // Windows are scanned in getWindows order, so if two showing buttons share the text, the
        // earlier window's button wins. Returns null when none is showing.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                for (AbstractButton b : all(w, AbstractButton.class)) {
                    // Both the window and the button must be showing, which skips buttons on
                    // hidden pages that are still in the tree.
                    if (text.equals(b.getText()) && b.isShowing()) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    static boolean labelShown(Container root, String text) {
        for (JLabel l : all(root, JLabel.class)) {
            // Matches on a substring, so "Idle" matches a label reading "Status: Idle". Labels
            // with null text are skipped instead of throwing.
            if (l.getText() != null && l.getText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Types a value into a set-value row and presses its save button. */
    static void enter(Container row, String value) {
        // Takes the first text component and the first button found depth-first in the row. A row
        // that lacks either throws IndexOutOfBoundsException.
        all(row, JTextComponent.class).get(0).setText(value);
        all(row, AbstractButton.class).get(0).doClick();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Starts at the runtime class and walks up, so fields declared in superclasses are found.
        // If subclasses shadow a name, the most derived declaration wins.
        Class<?> c = owner.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
