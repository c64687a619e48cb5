package MelreBex;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The NATS server the bridge and the viewer reach at 127.0.0.1:4222 (the port their code names):
 * Debian's nats-server, started here when nothing listens there yet, and stopped again by the test
 * that started it.
 */
public final class LocalNatsServer {

    /**
     * Null when a server was already listening.
     */
    private final Process process;

    private LocalNatsServer(Process process) {
        this.process = process;
    }

    /**
     * A 500 ms connect attempt; any IOException, including a refused connection, counts as not
     * listening.
     */
    static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 4222), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A server on 127.0.0.1:4222: the one already there, else a new nats-server process. */
    public static LocalNatsServer start() throws Exception {
        if (listening()) {
            return new LocalNatsServer(null);
        }
        // Uses the /usr/sbin binary if it is executable, otherwise leaves lookup to PATH.
        String exe = new File("/usr/sbin/nats-server").canExecute() ? "/usr/sbin/nats-server" : "nats-server";
        // Output is discarded, so an unread pipe never fills and blocks the server.
        Process p = new ProcessBuilder(exe, "-a", "127.0.0.1", "-p", "4222")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 10_000;
        while (!listening()) {
            if (!p.isAlive() || System.currentTimeMillis() > end) {
                p.destroy();
                throw new IllegalStateException("nats-server did not start on 127.0.0.1:4222");
            }
            Thread.sleep(100);
        }
        return new LocalNatsServer(p);
    }

    /** Stops the server if this one started it. */
    public void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            // Waits for the exit, so stop() returns only after the process has ended.
            process.waitFor();
        }
    }
}
