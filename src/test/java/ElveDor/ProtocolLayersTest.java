/*
 * Exercises the multi-mailbox layer and the guaranteed-delivery layer built on it, using two
 * MockMailboxProtocol objects linked to each other as the transport. Helper methods assemble each
 * layer from CRC-32 checksum calculators, validators and header factories, sharing one null logger
 * and one wall-clock timeout factory. Data flows from the sender channel through its multi-mailbox
 * protocol and the mock pair into the peer's multi-mailbox protocol, then to the handler
 * registered on the peer. The tests cover delivery, channel separation, the buffer size limit, a
 * refused ping and a send with no one answering.
 */
package ElveDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Shared.DcrLogger.DcrNullLogger;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryErrorResponse;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;

import TelneRel.Tabs.MultiMailbox.MockMailboxProtocol;

import com.google.common.collect.ImmutableList;

import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Rules of the multi-mailbox and guaranteed-delivery layers, over the project's loopback mailbox mocks.
 */
@Timeout(60)
class ProtocolLayersTest {

    /**
     * Shared by every layer built here; nothing is logged.
     */
    final IDcrLogger logger = new DcrNullLogger();
    /**
     * Timeouts are measured against TimeProvider, so the millisecond limits passed to the sends
     * are real elapsed time.
     */
    final ITimeoutHelperFactory timeouts = new TimeoutHelperFactory(new TimeProvider());

    /**
     * The validator and the header factory share one checksum calculator, so headers are built and
     * checked with the same CRC-32.
     */
    MultiMailboxProtocol multiMailbox(MockMailboxProtocol mailboxes, MultiMailboxChannel channel) {
        MultiMailboxChecksumCalculator checksum = new MultiMailboxChecksumCalculator(new ChecksumCrc32());
        return new MultiMailboxProtocol(mailboxes, new MultiMailboxValidator(checksum, logger),
                new MultiMailboxHeaderFactory(checksum, logger), channel, timeouts, logger);
    }

    /**
     * The returned channel sends and receives only through the multi-mailbox protocol passed in,
     * so its mailbox channel is fixed by that argument.
     */
    GuaranteedDeliveryChannel channel(MultiMailboxProtocol multiMailbox) {
        GuaranteedDeliveryChecksumCalculator checksum = new GuaranteedDeliveryChecksumCalculator(new ChecksumCrc32());
        return new GuaranteedDeliveryChannel(multiMailbox, new GuaranteedDeliveryValidator(checksum, logger),
                new GuaranteedDeliveryHeaderFactory(checksum, logger), timeouts, logger);
    }

    /**
     * Seeding Random with the size makes the content repeatable: every call with 3000 gives the
     * same list, so failures reproduce.
     */
    static ImmutableList<Byte> randomBytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        ImmutableList.Builder<Byte> list = ImmutableList.builder();
        for (byte b : bytes) {
            list.add(b);
        }
        return list.build();
    }

    /**
     * Each mock's remote is the other, so traffic flows both ways; replies such as
     * acknowledgements need the link back.
     */
    static MockMailboxProtocol[] pair() {
        MockMailboxProtocol a = new MockMailboxProtocol();
        MockMailboxProtocol b = new MockMailboxProtocol();
        a.setRemote(b);
        b.setRemote(a);
        return new MockMailboxProtocol[] {a, b};
    }

    @Test
    void multiMailboxSplitsAMessageOverItsChannelsMailboxesAndRejectsOversize() throws Exception {
        MockMailboxProtocol[] mailboxes = pair();
        MultiMailboxProtocol sender = multiMailbox(mailboxes[0], MultiMailboxChannel.Channel2);
        MultiMailboxProtocol receiver = multiMailbox(mailboxes[1], MultiMailboxChannel.Channel2);
        // Built on the receiver's mock but on Channel1, to show a Channel2 message never reaches
        // another channel's handler.
        MultiMailboxProtocol otherChannel = multiMailbox(mailboxes[1], MultiMailboxChannel.Channel1);
        BlockingQueue<ImmutableList<Byte>> received = new ArrayBlockingQueue<>(4);
        BlockingQueue<ImmutableList<Byte>> receivedOnOtherChannel = new ArrayBlockingQueue<>(4);
        receiver.registerDataReceivedHandler(received::add);
        otherChannel.registerDataReceivedHandler(receivedOnOtherChannel::add);

        // 3000 bytes need four of the channel's five 992-byte mailboxes.
        ImmutableList<Byte> message = randomBytes(3000);
        // The send's own 20-second limit is shorter than the 30-second wait on its future, so the
        // send reports its result before the wait gives up.
        assertTrue(sender.sendAsync(message, 20000).get(30, TimeUnit.SECONDS).getOk());
        assertEquals(message, received.poll(20, TimeUnit.SECONDS));
        // Half a second with nothing arriving is taken as proof that Channel1 saw none of the
        // message.
        assertNull(receivedOnOtherChannel.poll(500, TimeUnit.MILLISECONDS));

        // One byte over MAX_BUFFER_SIZE makes the send finish with a not-ok result rather than
        // throw.
        assertFalse(sender.sendAsync(randomBytes(MultiMailboxProtocol.MAX_BUFFER_SIZE + 1), 5000).get(10, TimeUnit.SECONDS).getOk());
    }

    @Test
    void guaranteedDeliveryAcknowledgesDeliveredDataAndFailsWithoutAPeer() throws Exception {
        MockMailboxProtocol[] mailboxes = pair();
        // Both ends use Channel1 on opposite mocks, so blocks and acknowledgements pass between
        // them.
        GuaranteedDeliveryChannel sender = channel(multiMailbox(mailboxes[0], MultiMailboxChannel.Channel1));
        GuaranteedDeliveryChannel receiver = channel(multiMailbox(mailboxes[1], MultiMailboxChannel.Channel1));
        BlockingQueue<ImmutableList<Byte>> received = new ArrayBlockingQueue<>(4);
        receiver.registerDataReceivedHandler(received::add);

        // A message over one multi-mailbox buffer travels in several blocks and is acknowledged once.
        ImmutableList<Byte> message = randomBytes(6000);
        // The 30-second send limit sits inside the 40-second wait, so a lost acknowledgement shows
        // up as a not-ok result and not as a TimeoutException.
        assertTrue(sender.sendAsync(message, 30000).get(40, TimeUnit.SECONDS).getOk());
        assertEquals(message, received.poll(10, TimeUnit.SECONDS));

        // A ping the peer's handler refuses comes back as a NAK with the peer's code.
        receiver.registerPingHandler(() -> new GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes.Exception, "busy"));
        // The peer's handler runs on the ping, and its refusal comes back as the result's error,
        // so getOk is false.
        GuaranteedDeliveryErrorResponse ping = sender.pingAsync(10000).get(15, TimeUnit.SECONDS);
        assertFalse(ping.getOk());
        assertEquals(GuaranteedDeliveryStatusCodes.Exception, ping.getError().getCode());

        // With nothing at the far end no acknowledgement comes, and the send ends in an error in time.
        MockMailboxProtocol[] lonely = pair();
        // No protocol is built on lonely[1], so nothing on the far mock answers and no
        // acknowledgement returns.
        GuaranteedDeliveryChannel unanswered = channel(multiMailbox(lonely[0], MultiMailboxChannel.Channel1));
        // The 2000 ms send limit ends the send with an error well inside the 10-second wait.
        assertFalse(unanswered.sendAsync(randomBytes(10), 2000).get(10, TimeUnit.SECONDS).getOk());
    }
}
