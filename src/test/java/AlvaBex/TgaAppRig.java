package AlvaBex;

import FendaDex.FendaDexApp;
import FendaDex.IMercuryNode;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryPageRoleEnum;
import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import standin.InstrumentStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * A TGA or Nano instrument stand-in on a free loopback port and the model's app built against it
 * the way FendaDexApp.main builds it once it knows the model (main page shown, then init), with
 * what the tests need to find, press and wait for things on the app's screen.
 */
public final class TgaAppRig implements AutoCloseable {

    public final InstrumentStandIn standIn;
    public FendaDexApp app;
    /** The app's main frame: only it and the windows it owns are searched (other tests' windows are not). */
    static volatile Window frame;
    final Map<Integer, BlockingQueue<byte[]>> actions = new ConcurrentHashMap<>();

    public TgaAppRig(String model, Consumer<InstrumentStandIn> setup, Supplier<FendaDexApp> appMaker) throws Exception {
        standIn = new InstrumentStandIn(model, 0);
        setup.accept(standIn);
        standIn.addActionListener((id, payload) -> actions(id).add(payload));
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        onEdt(() -> {
            app = appMaker.get();
            app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            app.init();
            frame = app.mainFrame();
            return null;
        });
        // Construction returns only when every node reports online, or fails after waitFor's 20
        // seconds.
        waitFor("all nodes online", () -> app.instrument().nodes().stream().allMatch(IMercuryNode::isOnline));
    }

    @Override
    public void close() {
        // Any failure in disconnecting or disposing is swallowed, so standIn.close in finally
        // always runs.
        try {
            app.instrument().disconnect();
            onEdt(() -> {
                for (Window w : windows()) {
                    w.dispose();
                }
                return null;
            });
        } catch (Exception ignored) {
        } finally {
            standIn.close();
        }
    }

    /**
     * Runs the callable on the event thread, waits for it, and rethrows any exception it threw on
     * the caller's thread. It must be called off the event thread, since invokeAndWait throws an
     * Error there.
     */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 20 seconds. A RuntimeException from the condition counts as
        // not yet, and a timeout fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // the screen or the instrument is not there yet
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for: " + what);
    }

    /** Whether the condition holds within the time. */
    public static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        // The do-while checks the condition at least once, even with millis 0. Unlike waitFor,
        // exceptions from the condition propagate.
        long end = System.currentTimeMillis() + millis;
        do {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Goes to the main page, as the Home button does, clears a procedure that has run (so Start is
     * offered again) and forgets the actions sent so far.
     */
    public void home() throws Exception {
        onEdt(() -> {
            app.home();
            return null;
        });
        waitFor("no procedure running", () -> app.instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
        // Only a run that has ended, meaning any end status other than NOT_RUN, needs clearing;
        // otherwise no action is sent.
        if (app.instrument().procedureStatus().get().endStatus != ProcedureEndStatus.NOT_RUN) {
            new MercuryGenericAction(app.instrument(), 0x10019, null).send();
            waitFor("procedure cleared", () -> app.instrument().procedureStatus().get().endStatus == ProcedureEndStatus.NOT_RUN);
        }
        waitFor("main page", () -> app.currentPage().role() == MercuryPageRoleEnum.MainPage);
        // The pause before clearing lets actions triggered by going home reach the queues and be
        // dropped with them.
        Thread.sleep(300);
        actions.clear();
    }

    /**
     * Presses a button as a touch does (the handler runs on the event thread): once it is enabled
     * there, as the app's updates may disable it for a moment; from the event thread, at once.
     */
    public static void press(AbstractButton b) {
        if (EventQueue.isDispatchThread()) {
            // On the event thread the click is only queued, not awaited, and the enabled state is
            // not checked.
            EventQueue.invokeLater(b::doClick);
            return;
        }
        // Retries every 100 ms (parkNanos of 100,000,000 ns) until a click lands, failing after 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20000; !clickedIfEnabled(b); ) {
            if (System.currentTimeMillis() > end) {
                fail("the button stayed disabled: " + b.getText());
            }
            LockSupport.parkNanos(100_000_000L);
        }
    }

    /** Clicks the button on the event thread if it is enabled there (a disabled button ignores a click); says whether it was. */
    public static boolean clickedIfEnabled(AbstractButton b) {
        CompletableFuture<Boolean> enabled = new CompletableFuture<>();
        EventQueue.invokeLater(() -> {
            boolean e = b.isEnabled();
            enabled.complete(e);
            if (e) {
                b.doClick();
            }
        });
        // join blocks until the queued check has run, so this must be called off the event thread;
        // there, the join would wait on a runnable queued behind the current one.
        return enabled.join();
    }

    /**
     * Presses the showing button that has the icon of that resource name. The click is made on the
     * event thread only if the button is still enabled there (the app's heartbeat updates may
     * disable it for a moment after it was found), else the button is waited for again.
     */
    public void press(String iconName) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            // Each attempt calls button(), which can itself wait up to 20 seconds, so the whole
            // press can take longer than the loop's own 20 seconds.
            if (clickedIfEnabled(button(icon(iconName)))) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        fail("no press on " + iconName);
    }

    public static Predicate<AbstractButton> icon(String name) {
        // An ImageIcon built from a URL has that URL as its description. Decoding handles escapes
        // such as %20, and the leading slash keeps "start.png" from matching "restart.png".
        return b -> b.getIcon() instanceof ImageIcon && ((ImageIcon) b.getIcon()).getDescription() != null
                && URLDecoder.decode(((ImageIcon) b.getIcon()).getDescription(), StandardCharsets.UTF_8).endsWith("/" + name);
    }

    public static Predicate<AbstractButton> text(String text) {
        // Exact, case-sensitive match; a button with null text never matches.
        return b -> text.equals(b.getText());
    }

    /** The first showing, enabled button that matches, waited for. */
    public AbstractButton button(Predicate<AbstractButton> p) throws Exception {
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        waitFor("a button", () -> {
            found.set(find(AbstractButton.class, b -> b.isShowing() && b.isEnabled() && p.test(b)));
            return found.get() != null;
        });
        return found.get();
    }

    /** The app's main frame and the windows it owns (its dialogs). */
    static List<Window> windows() {
        List<Window> windows = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            // Only windows owned directly by the frame count; a dialog owned by another dialog is
            // not searched.
            if (w == frame || (w.getOwner() != null && w.getOwner() == frame)) {
                windows.add(w);
            }
        }
        return windows;
    }

    public static <T extends Component> T find(Class<T> type, Predicate<T> p) {
        // Windows are searched in Window.getWindows order and the first match wins; null if
        // nothing matches.
        for (Window w : windows()) {
            if (w.isShowing()) {
                T t = find(w, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
        // A component is tested before its children, so a matching container is returned ahead of
        // anything inside it.
        if (type.isInstance(c) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The texts of the labels, buttons and text fields showing on the screen. */
    public static List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        for (Window w : windows()) {
            if (w.isShowing()) {
                collect(w, texts);
            }
        }
        return texts;
    }

    static void collect(Component c, List<String> texts) {
        // A hidden component is skipped together with its whole subtree.
        if (!c.isShowing()) {
            return;
        }
        // Components with no text add null entries, which showing() and answer() filter out.
        if (c instanceof JLabel) {
            texts.add(((JLabel) c).getText());
        } else if (c instanceof AbstractButton) {
            texts.add(((AbstractButton) c).getText());
        } else if (c instanceof JTextComponent) {
            texts.add(((JTextComponent) c).getText());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, texts);
            }
        }
    }

    public static boolean showing(String text) {
        // Substring match: "Start" is also found in "Start Run".
        return screenTexts().stream().anyMatch(t -> t != null && t.contains(text));
    }

    /** Waits until the app's busy dialog (opened while the instrument moves) is closed again. */
    public static void busyClosed() throws InterruptedException {
        waitFor("busy dialog closed", () -> {
            for (Window w : windows()) {
                // The busy dialog is recognised only by its exact title.
                if (w instanceof JDialog && w.isShowing() && "Please wait!".equals(((JDialog) w).getTitle())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits for a showing dialog with that text and presses its button with the given text. */
    public void answer(String dialogText, String buttonText) throws Exception {
        AtomicReference<JDialog> dialog = new AtomicReference<>();
        waitFor("dialog " + dialogText, () -> {
            for (Window w : windows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<String> texts = new ArrayList<>();
                    collect(w, texts);
                    if (texts.stream().anyMatch(t -> t != null && t.contains(dialogText))) {
                        dialog.set((JDialog) w);
                        return true;
                    }
                }
            }
            return false;
        });
        // The button text is matched ignoring case, so "OK" finds "Ok". Called from the test
        // thread, press waits until the button is enabled.
        press(find(dialog.get(), AbstractButton.class, b -> b.isShowing() && buttonText.equalsIgnoreCase(b.getText())));
    }

    BlockingQueue<byte[]> actions(int id) {
        // Queues are created on first use by either the listener or action(); computeIfAbsent
        // keeps it to one queue per id.
        return actions.computeIfAbsent(id, k -> new LinkedBlockingQueue<>());
    }

    /** The payload of the next action of that id the instrument gets, waited for, as little-endian ints. */
    public int[] action(int id) throws InterruptedException {
        // Each call consumes one payload, so repeated calls return the actions of that id in the
        // order they arrived.
        byte[] payload = actions(id).poll(20, TimeUnit.SECONDS);
        if (payload == null) {
            fail(String.format("the instrument got no action 0x%X", id));
        }
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        // Trailing bytes that do not fill an int are dropped: a 10-byte payload gives 2 ints.
        int[] ints = new int[payload.length / 4];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = bb.getInt();
        }
        return ints;
    }

    /** A text of the resources/MercuryStringResourceEx bundle, as the pages that read it directly show it. */
    public static String bundleText(String key) {
        return java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx").getString(key);
    }

    /**
     * The inverse of action(): ints(1, 2) gives the 8 bytes 01 00 00 00 02 00 00 00.
     */
    public static byte[] ints(int... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            bb.putInt(v);
        }
        return bb.array();
    }
}
