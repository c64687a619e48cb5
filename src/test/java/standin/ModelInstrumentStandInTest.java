package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import AlvaBex.AlvaBexTouchscreenApp;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.MercuryInstrument.MercuryEventType;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The TGA app's instrument (AlvaBex) against the instrument stand-in on a
 * loopback port, and the network settings it sets through the replacement client library.
 */
class ModelInstrumentStandInTest {

    @Test
    @Timeout(90)
    void tgaAppConnectsNamesStartsAndReceivesSignals() throws Exception {
        try (InstrumentStandIn standIn = new InstrumentStandIn("BcmTGA55", 0)) {
            System.setProperty("instrument.ip", "127.0.0.1");
            System.setProperty("cii.port", Integer.toString(standIn.port()));
            // the app connects its instrument in its constructor
            IMercuryInstrument instrument = new AlvaBexTouchscreenApp().instrument();
            // A concurrent set, since notifications can arrive on the client's threads while the
            // test thread reads it; it is never cleared, so a later check sees any event since the
            // observer was added.
            Set<Object> events = ConcurrentHashMap.newKeySet();
            instrument.addObserver((o, arg) -> events.add(arg));

            assertTrue(instrument.ciiClient().isConnected());
            // allMatch is true for an empty node list, so this returns at once if the instrument
            // reports no nodes.
            waitFor(() -> instrument.nodes().stream().allMatch(IMercuryNode::isOnline));

            instrument.setInstrumentName("Bench 3");
            assertEquals("Bench 3", instrument.instrumentName());

            assertEquals(ProcedureRunState.IDLE, instrument.procedureStatus().get().runState);
            instrument.startProcedure();
            // The run state is read only after the change event, so the next assertion does not
            // race the status update.
            waitFor(() -> events.contains(MercuryEventType.ProcedureStatusChanged));
            assertEquals(ProcedureRunState.TEST, instrument.procedureStatus().get().runState);

            waitFor(() -> events.contains(MercuryEventType.RealTimeSignals));
            assertTrue(instrument.realTimeSignals().length > 6);
            instrument.disconnect();
        }
    }

    @Test
    @Timeout(60)
    void networkSettingsAreValidatedBeforeSendingAndReadBack() throws Exception {
        try (InstrumentStandIn standIn = new InstrumentStandIn("BcmTGA550", 0)) {
            System.setProperty("instrument.ip", "127.0.0.1");
            System.setProperty("cii.port", Integer.toString(standIn.port()));
            IMercuryInstrument instrument = new AlvaBexTouchscreenApp().instrument();
            // Kept so the read-back below can show that changing the settings leaves the MAC as it
            // was.
            String mac = instrument.getNetwork().MAC.toString();

            BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
            // Invalid: 300 is out of range for an address octet.
            instrument.setNetwork((ok, message) -> results.add(new Object[] {ok, message}), false, "10.1.2.300", "255.255.255.0", "10.1.2.1");
            instrument.setNetwork((ok, message) -> results.add(new Object[] {ok, message}), false, "10.1.2.3", "255.255.255.0", "10.9.9.1");
            // If no reply comes within 10 s, poll returns null and the indexing throws, which also
            // fails the test.
            assertEquals(false, results.poll(10, TimeUnit.SECONDS)[0]);
            assertEquals(false, results.poll(10, TimeUnit.SECONDS)[0]);
            assertEquals("127.0.0.1", instrument.getNetwork().ipAddress.toString(), "nothing sent for invalid settings");

            instrument.setNetwork((ok, message) -> results.add(new Object[] {ok, message}), false, "10.1.2.3", "255.255.255.0", "10.1.2.1");
            assertEquals(true, results.poll(10, TimeUnit.SECONDS)[0]);
            NetworkSettingsData read = instrument.getNetwork();
            assertEquals("10.1.2.3", read.ipAddress.toString());
            assertEquals(mac, read.MAC.toString());
            instrument.disconnect();
        }
    }

    /**
     * Checks the condition before each sleep, so a condition that is already true returns at once;
     * a single 30 s wait ends inside either test's method timeout, so it fails with this message
     * instead.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(50);
        }
    }
}
