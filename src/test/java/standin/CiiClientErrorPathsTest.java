/*
 * Exercises CiiClient's failure handling through MercuryGenericGet and MercuryGenericAction. The
 * server side is either an InstrumentStandIn or a bare loopback ServerSocket whose accepted end
 * the test reads and writes by hand with CiiFrame. Recorder counts what reaches a command's
 * delegate, so each test checks both the boolean returned by get or send and which callbacks
 * fired. client sets the cii.port system property just before constructing each CiiClient.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.CiiFrame;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Error paths of the replacement client library as the project's get and the instrument's
 * handlers use them.
 */
class CiiClientErrorPathsTest {

    /** Records what reaches the get's delegate. */
    static class Recorder extends MercuryCommandCompletionAdapter {
        /**
         * Atomic because delegate callbacks may be updated from threads other than the test
         * thread, which reads them.
         */
        final AtomicInteger naks = new AtomicInteger();
        final AtomicInteger responses = new AtomicInteger();
        final AtomicInteger commErrors = new AtomicInteger();

        @Override
        public void receiveNak(int errorCode) {
            naks.incrementAndGet();
        }

        @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
            responses.incrementAndGet();
        }

        @Override
        public void communicationsError() {
            commErrors.incrementAndGet();
        }
    }

    private static CiiClient client(int port) {
        System.setProperty("cii.port", Integer.toString(port));
        return new CiiClient("127.0.0.1");
    }

    @Test
    @Timeout(20)
    void nakEndsTheWaitAtOnceAndFailsTheGet() throws Exception {
        try (InstrumentStandIn standIn = new InstrumentStandIn("BcmDSC25", 0)) {
            CiiClient client = client(standIn.port());
            assertTrue(client.connect(1));
            Recorder recorder = new Recorder();
            // file size of a file the instrument does not hold is refused with a nak
            byte[] name = "missing.dat\0".getBytes(StandardCharsets.UTF_16LE);
            long start = System.currentTimeMillis();
            // The get is given 10 s but must return false in under 5 s, which shows the nak ends
            // the wait early rather than letting it time out.
            assertFalse(new MercuryGenericGet(client, 0xB, recorder).get(name, 10_000));
            assertTrue(System.currentTimeMillis() - start < 5_000);
            // the get's delegate hears of the nak after the wait has ended
            ModelInstrumentStandInTest.waitFor(() -> recorder.naks.get() == 1);
            assertEquals(0, recorder.responses.get());
            client.disconnect();
        }
    }

    /** Connects the client to this server and returns the server's end of the connection. */
    private static Socket connect(ServerSocket server, CiiClient client) throws Exception {
        // accept runs on its own thread so it can be waiting while the test thread calls connect.
        // join caps the wait at 5 s; on a timeout or an ignored exception, peer[0] stays null.
        Socket[] peer = new Socket[1];
        Thread accept = new Thread(() -> {
            try {
                peer[0] = server.accept();
            } catch (Exception ignored) {
            }
        });
        accept.start();
        assertTrue(client.connect(1));
        accept.join(5_000);
        return peer[0];
    }

    @Test
    @Timeout(20)
    void timedOutCommandIsDeletedAndItsLateReplyDropped() throws Exception {
        // Backlog 1 on loopback. This server never answers by itself, so every command times out
        // unless the test writes a reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CiiClient client = client(silent.getLocalPort());
            Socket peer = connect(silent, client);

            Recorder recorder = new Recorder();
            // A 300 ms limit with no reply: get returns false and exactly one communications error
            // reaches the delegate.
            assertFalse(new MercuryGenericGet(client, 0x13, recorder).get(null, 300));
            assertEquals(1, recorder.commErrors.get());

            // the instrument answers after the caller gave up: nothing reaches the delegate
            CiiFrame request = CiiFrame.read(new DataInputStream(new BufferedInputStream(peer.getInputStream())));
            new CiiFrame(CiiFrame.RESPONSE, request.sequence, request.id, 0, new byte[4])
                    .write(new DataOutputStream(peer.getOutputStream()));
            // Gives the client time to take in the late reply before checking that no response was
            // delivered.
            Thread.sleep(300);
            assertEquals(0, recorder.responses.get());
            client.disconnect();
            peer.close();
        }
    }

    /** An instrument that only hands out the client, which is all an action asks of it. */
    private static IMercuryInstrument instrumentOf(CiiClient client) {
        // Any method other than ciiClient returns null, which a proxy turns into a
        // NullPointerException for a method with a primitive return type.
        return (IMercuryInstrument) Proxy.newProxyInstance(IMercuryInstrument.class.getClassLoader(),
                new Class<?>[] {IMercuryInstrument.class}, (proxy, method, args) -> "ciiClient".equals(method.getName()) ? client : null);
    }

    @Test
    @Timeout(20)
    void actionAnsweredAfterAnEarlierTimeoutIsNoCommunicationsError() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CiiClient client = client(silent.getLocalPort());
            Socket peer = connect(silent, client);
            DataInputStream in = new DataInputStream(new BufferedInputStream(peer.getInputStream()));

            Recorder recorder = new Recorder();
            MercuryGenericAction action = new MercuryGenericAction(instrumentOf(client), 0x10007, recorder);
            assertFalse(action.send(null, 300));
            assertEquals(1, recorder.commErrors.get());
            // Drains the first, unanswered request, so the answering thread below reads the frame
            // of the second send.
            CiiFrame.read(in);

            // the same action sent again and answered in time succeeds without a second error
            Thread answer = new Thread(() -> {
                try {
                    CiiFrame request = CiiFrame.read(in);
                    new CiiFrame(CiiFrame.RESPONSE, request.sequence, request.id, 0, new byte[0])
                            .write(new DataOutputStream(peer.getOutputStream()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            assertTrue(action.send(null, 5_000));
            // Still 1: the successful resend adds no communications error, so the earlier timeout
            // does not count against it.
            assertEquals(1, recorder.commErrors.get());
            client.disconnect();
            peer.close();
        }
    }

    @Test
    @Timeout(20)
    void interruptedWaitFailsTheActionAndTheGet() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CiiClient client = client(silent.getLocalPort());
            Socket peer = connect(silent, client);
            DataInputStream in = new DataInputStream(new BufferedInputStream(peer.getInputStream()));

            MercuryGenericAction action = new MercuryGenericAction(instrumentOf(client), 0x10007, new Recorder());
            MercuryGenericGet get = new MercuryGenericGet(client, 0x13, new Recorder());
            // The same interruption check runs first for the action and then for the get, each
            // with a 10 s limit that the interrupt must cut short.
            for (java.util.function.BooleanSupplier request : new java.util.function.BooleanSupplier[] {
                    () -> action.send(null, 10_000), () -> get.get(null, 10_000)}) {
                AtomicReference<Boolean> result = new AtomicReference<>();
                Thread sender = new Thread(() -> result.set(request.getAsBoolean()));
                sender.start();
                // Blocks until the request reaches the server, so the interrupt lands while the
                // sender is waiting for a reply, not before it has sent.
                CiiFrame.read(in);       // the request is out and no answer comes
                sender.interrupt();
                sender.join(5_000);
                // Boolean.FALSE rather than null shows the sender finished within the join and
                // returned false.
                assertEquals(Boolean.FALSE, result.get());
            }
            client.disconnect();
            peer.close();
        }
    }

    @Test
    @Timeout(30)
    void droppedLinkReconnectsAndRunsTheHandlersAgain() throws Exception {
        try (InstrumentStandIn standIn = new InstrumentStandIn("BcmTGA55", 0)) {
            CiiClient client = client(standIn.port());
            AtomicInteger connects = new AtomicInteger();
            AtomicInteger disconnects = new AtomicInteger();
            AtomicInteger handlerGets = new AtomicInteger();
            // Two connect handlers: one counts connects, the other issues a blocking get through
            // the same client.
            client.registerConnectHandler(() -> connects.incrementAndGet());
            client.registerConnectHandler(() -> {
                // a connect handler may block on gets
                if (new MercuryGenericGet(client, 0x13, new Recorder()).get()) {
                    handlerGets.incrementAndGet();
                }
            });
            client.registerDisconnectHandler(() -> disconnects.incrementAndGet());
            assertTrue(client.connect(1));
            assertEquals(1, connects.get());

            // The client is expected to reconnect by itself. handlerGets reaching 2 shows the
            // handlers ran again and the get inside them succeeded on the new link.
            standIn.dropConnections();
            ModelInstrumentStandInTest.waitFor(() -> handlerGets.get() == 2);
            assertEquals(2, connects.get());
            // One disconnect comes from the dropped link; the explicit disconnect below adds the
            // second.
            assertEquals(1, disconnects.get());
            assertTrue(client.isConnected());
            client.disconnect();
            assertEquals(2, disconnects.get());
        }
    }
}
