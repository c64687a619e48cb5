/*
 * Starts once a NATS server, an InstrumentStandIn for BcmDSC25 with a MAC unique to this run, and
 * a SelleViaTouchscreenApp built on the event thread. MelreBexCiiAdapter is initialized before the
 * main page is shown and app.init() runs. Tests then talk to the bridge over a separate NATS
 * client, on subjects prefixed with the instrument's MAC: `watch` subscribes, `next` reads one
 * message and `ask` sends a request. All tests share the app, the instrument state and the server.
 */
package MelreBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.AnyAppRun;
import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;
import SelleVia.SelleViaSignalResource;
import SelleVia.SelleViaTouchscreenApp;
import standin.InstrumentStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;
import io.nats.client.SyncSubscription;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * BRIDGE-… jobs: a DSC app started as FendaDexApp.main starts it with -Dnats.ip (the bridge first,
 * then the main page and init) against the instrument stand-in and a real nats-server; requests and
 * subscriptions through a NATS client.
 */
@Timeout(60)
class MelreBexBridgeTest {

    static LocalNatsServer server;
    static InstrumentStandIn standIn;
    static IMercuryApp app;
    static Connection nats;
    static String mac;

    @BeforeAll
    static void start() throws Exception {
        AnyAppRun.keepFilesIn(Files.createTempDirectory("bridge"));
        server = LocalNatsServer.start();
        // Port 0 lets the operating system pick a free port, which is passed on through cii.port.
        standIn = new InstrumentStandIn("BcmDSC25", 0);
        // a MAC of this run's own: runs on one machine share the NATS server
        long pid = ProcessHandle.current().pid();
        // A 22-byte little-endian entry 0x5 of an int 0 and 18 bytes, the last two being the low
        // 16 bits of this process's id, so each run's MAC differs.
        standIn.put(0x5, ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN).putInt(0)
                .put(new byte[] {127, 0, 0, 1, (byte) 255, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, (byte) (pid >> 8), (byte) pid}).array());
        // All properties are set before the app is built.
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        System.setProperty("nats.ip", "127.0.0.1");
        System.setProperty("nats.test", "1");
        EventQueue.invokeAndWait(() -> {
            app = new SelleViaTouchscreenApp();
            new MelreBexCiiAdapter(app).init();
            app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
            app.init();
        });
        // The MAC text read after init is the prefix for every subject below.
        mac = app.instrument().getNetwork().MAC.toString();
        nats = Nats.connect("nats://127.0.0.1:4222");
    }

    @AfterAll
    static void stop() throws Exception {
        // Null checks let teardown run even when start failed before nats or app was set.
        if (nats != null) {
            nats.close();
        }
        if (app != null) {
            EventQueue.invokeAndWait(() -> app.mainFrame().dispose());
            app.instrument().disconnect();
        }
        standIn.close();
        server.stop();
    }

    static SyncSubscription watch(String subject) throws Exception {
        SyncSubscription s = nats.subscribeSync(subject);
        // flush waits for the server to confirm the subscription, so messages triggered right
        // after are not missed.
        nats.flush();
        return s;
    }

    /** The next message's text on a watched subject, null if none comes in 5 s. */
    static String next(SyncSubscription s) {
        try {
            Message m = s.nextMessage(5000);
            return m == null ? null : m.getData() == null ? "" : new String(m.getData(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The bridge's answer to a request, null if none comes in 5 s. */
    static String ask(String subject, String body) {
        try {
            Message m = nats.request(subject, body.getBytes(StandardCharsets.UTF_8), 5000L);
            return m == null ? null : m.getData() == null ? "" : new String(m.getData(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Packs each int as 4 little-endian bytes; ints(1, 2) is 8 bytes.
     */
    static byte[] ints(int... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            bb.putInt(v);
        }
        return bb.array();
    }

    // BRIDGE-01: heartbeat, real-time signals (with the temperature the viewer reads) and syslog errors
    @Test
    void publishesHeartbeatSignalsAndErrors() throws Exception {
        SyncSubscription heartbeat = watch("heartbeat");
        String beat = next(heartbeat);
        // Skips up to 10 beats from other MACs; a null beat ends the loop and fails the assertion.
        for (int i = 0; i < 10 && beat != null && !mac.equals(beat); i++) {
            beat = next(heartbeat);   // another run's instrument beats on the same subject
        }
        assertEquals(mac, beat);

        int temperature = SelleViaSignalResource.SignalId.IdTemperature.ordinal();
        // 591 little-endian floats, all zero except 42.5 at the temperature signal's ordinal.
        standIn.setSignalsSupplier(() -> {
            ByteBuffer bb = ByteBuffer.allocate(4 * 591).order(ByteOrder.LITTLE_ENDIAN);
            bb.putFloat(4 * temperature, 42.5f);
            return bb.array();
        });
        SyncSubscription signals = watch(mac + ".realtimesignalsstatus");
        JsonObject json = null;
        // Reads until a message carries 42.5, since earlier messages may still hold the old value.
        for (int i = 0; i < 10 && (json == null || json.get("TEMP_SAMPLE").getAsFloat() != 42.5f); i++) {
            json = JsonParser.parseString(next(signals)).getAsJsonObject();
        }
        assertEquals(42.5f, json.get("TEMP_SAMPLE").getAsFloat());
        // The same reading is published under both names.
        assertEquals(42.5f, json.get("IdTemperature").getAsFloat());

        SyncSubscription errors = watch(mac + ".error");
        // Status 0x20000 carries one error code, 0x0123; the bridge publishes "Unknown Error" for
        // it.
        standIn.pushStatus(0x20000, ints(0x0123));
        assertEquals("Unknown Error", next(errors));
    }

    // BRIDGE-02: GDM diagnostics status -> <mac>.GDM.1.STATUS.0x01028004
    @Test
    void publishesGdmDiagnostics() throws Exception {
        SyncSubscription gdm = watch(mac + ".GDM.1.STATUS.0x01028004");
        ByteBuffer bb = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // Eight 4-byte fields: the int 9 is the third and 101.3f the fourth.
        bb.putFloat(15f).putFloat(5f).putInt(9).putFloat(101.3f).putFloat(30f).putFloat(24f).putFloat(5f).putFloat(3.3f);
        standIn.pushStatus(0x01028004, bb.array());
        JsonObject json = JsonParser.parseString(next(gdm)).getAsJsonObject();
        assertEquals(101.3f, json.get("pressure").getAsFloat());
        assertEquals(9, json.get("spareDAC").getAsInt());
    }

    // BRIDGE-03: role 0 answers serial (0x2) and location (0x4); role 1 goes to the DSC cortex
    @Test
    void answersRoleZeroAndPassesRoleOneToTheCortex() {
        assertEquals(app.instrument().instrumentSerialNumber(), ask(mac + ".0.0.get.0x00000002", ""));
        assertEquals(app.instrument().instrumentLocation(), ask(mac + ".0.0.get.0x00000004", ""));
        // The role-1 request is answered by the DSC cortex.
        assertEquals("FinnedCooler", ask(mac + ".1.0.get.0x01006002", ""));
    }

    // BRIDGE-04: start and stop reach the instrument, and the run state and procedure status come back
    @Test
    void startsStopsAndCreates() throws Exception {
        SyncSubscription runState = watch(mac + ".runstate");
        SyncSubscription procedure = watch(mac + ".procedurestatus");
        assertEquals("SUCCESS", ask(mac + ".action", "start"));
        // waitForAction returns the action payload; non-null means the start reached the
        // instrument within 5 s.
        assertNotNull(standIn.waitForAction(0x10006, 5000));
        assertEquals("TEST", next(runState));
        JsonObject json = JsonParser.parseString(next(procedure)).getAsJsonObject();
        assertEquals("TEST", json.get("runstate").getAsString());
        assertEquals(0, json.get("currentsegment").getAsInt());

        assertEquals("SUCCESS", ask(mac + ".action", "stop"));
        assertNotNull(standIn.waitForAction(0x10007, 5000));
        String state;
        // Skips TEST states still queued after stop; if none comes, null ends the loop and the
        // check fails.
        do {
            state = next(runState);
        } while ("TEST".equals(state));
        assertEquals("IDLE", state);

        assertEquals("SUCCESS", ask(mac + ".action", "create"));
    }

    // BRIDGE-05: name, serial number, location, run state, model and type from the instrument
    @Test
    void answersGets() {
        assertEquals("DSC 25", ask(mac + ".get", "name"));
        assertEquals(app.instrument().instrumentSerialNumber(), ask(mac + ".get", "serial number"));
        assertEquals(app.instrument().instrumentLocation(), ask(mac + ".get", "location"));
        // The bridge's answer must match the app's own run state at that moment.
        assertEquals(app.instrument().procedureStatus().get().runState.toString(), ask(mac + ".get", "run state"));
        assertEquals("DSC 25", ask(mac + ".get", "instrument model"));
        assertEquals("DSC", ask(mac + ".get", "instrument type"));
    }

    // BRIDGE-06: location goes to the instrument; the created procedure plus a segment is sent with
    // SetProcedure, SUCCESS when the instrument takes it, FAILED when it refuses it
    @Test
    void setsLocationAndProcedure() throws Exception {
        assertEquals("SUCCESS", ask(mac + ".set.location", "Lab 7"));
        // The location action's payload contains the new text.
        assertTrue(new String(standIn.waitForAction(0x10004, 5000), StandardCharsets.UTF_8).contains("Lab 7"));
        assertEquals("Lab 7", ask(mac + ".get", "location"));

        assertEquals("SUCCESS", ask(mac + ".action", "create"));
        assertEquals("SUCCESS", ask(mac + ".set.segment", ""));
        assertEquals("SUCCESS", ask(mac + ".set.procedure", ""));
        // The SetProcedure payload is 108 bytes, with 40f at byte 20 and a fixed int at byte 92.
        ByteBuffer sent = ByteBuffer.wrap(standIn.waitForAction(0x01010000, 5000)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(108, sent.limit());
        assertEquals(40f, sent.getFloat(20));
        assertEquals(0x544D4753, sent.getInt(92));

        // From here on the instrument answers SetProcedure with 1 for the rest of the run.
        standIn.setActionHandler(0x01010000, payload -> 1);
        assertEquals("FAILED", ask(mac + ".set.procedure", ""));
    }

    // BRIDGE-07: with nats.test set, 1 MiB on <mac>.throughputtest
    @Test
    void publishesThroughputTest() throws Exception {
        SyncSubscription s = watch(mac + ".throughputtest");
        Message m = s.nextMessage(5000);
        // 1 MiB is 1048576 bytes; the unsubscribe stops further test messages being buffered.
        assertEquals(1024 * 1024, m.getData().length);
        s.unsubscribe();
    }

    // rule: a syslog entry that clears an error (bit 29) is not published
    @Test
    void clearedErrorIsNotPublished() throws Exception {
        SyncSubscription errors = watch(mac + ".error");
        // The same code as before with bit 29 set, 0x20000123.
        standIn.pushStatus(0x20000, ints(0x0123 | (1 << 29)));
        Message m = null;
        try {
            // Waits 1.5 s; a timeout returns null, and an exception also counts as nothing
            // published.
            m = errors.nextMessage(1500);
        } catch (Exception timedOut) {
            // nothing published
        }
        assertNull(m);
    }
}
