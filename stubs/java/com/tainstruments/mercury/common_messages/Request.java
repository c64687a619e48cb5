// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.CommandCompletion;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One blocking get or action for the message classes of this package: waits for the nak or
 * response, and forgets the command when none comes in time.
 */
final class Request implements CommandCompletion {
    static final int TIMEOUT_MS = 5000;

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile int sequenceNumber;
    private volatile int statusCode = -1;
    private volatile byte[] data;

    /** The response data of a get, or null on failure. */
    static byte[] get(CiiClient client, int id) {
        Request r = new Request();
        return r.run(client, false, id, null) ? r.data : null;
    }

    /** True when the action was answered with status 0. */
    static boolean action(CiiClient client, int id, byte[] payload) {
        return new Request().run(client, true, id, payload);
    }

    private boolean run(CiiClient client, boolean action, int id, byte[] payload) {
        boolean sent = action ? client.sendAction(id, payload, this) : client.sendGet(id, payload, this);
        if (!sent) {
            return false;
        }
        try {
            if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                client.deleteCommandInProgress(sequenceNumber);
                return false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            client.deleteCommandInProgress(sequenceNumber);
            return false;
        }
        return statusCode == 0;
    }

    @Override
    public void saveSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public void receiveAck() {
    }

    @Override
    public void receiveNak(int errorCode) {
        done.countDown();
    }

    @Override
    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
        this.data = Arrays.copyOfRange(data, startingOffset, startingOffset + dataLength);
        this.statusCode = statusCode;
        done.countDown();
    }
}
