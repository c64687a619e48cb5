// Stands in for the PC master's end of the DHR instrument's RheoGuide mailboxes 331-340 (the host program
// reaches them through the instrument): an ElveDor IMailboxProtocol over the instrument stand-in's in-process
// mailbox API. Writes go in as the master (sender 2), one at a time and at least 200 ms apart like ElveDor's
// MailboxProtocol: a mailbox holds only its last write, and the touchscreen fetches it after the write's status.
// The touchscreen's writes arrive as mailboxReceived.
package standin.pcmaster;

import Dcr.Shared.CompletedFuture;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.ImmutableHelper;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxDataReceivedEventArgs;
import ElveDor.MailboxProtocol.MailboxProtocol;
import ElveDor.MailboxProtocol.MailboxSendErrorCodes;
import ElveDor.MailboxProtocol.MailboxSendResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import standin.InstrumentStandIn;

public class MasterMailboxProtocol implements IMailboxProtocol {

    private final InstrumentStandIn instrument;
    private final IEvent<IMailboxProtocol, Object> connected = new Event<>();
    private final IEvent<IMailboxProtocol, Object> disconnected = new Event<>();
    private final IEvent<IMailboxProtocol, Boolean> isConnectedChanged = new Event<>();
    private final IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> mailboxReceived = new Event<>();
    private final InstrumentStandIn.MailboxListener listener;
    private final Semaphore sendSemaphore = new Semaphore(1, true);

    public MasterMailboxProtocol(InstrumentStandIn instrument) {
        this.instrument = instrument;
        this.listener = (index, data) -> {
            try {
                mailboxReceived.invoke(this, new MailboxDataReceivedEventArgs(index, ImmutableHelper.listFromBytes(data)));
            } catch (Exception ex) {
                System.err.println("pc master: mailbox " + index + ": " + ex);
            }
        };
        instrument.addMailboxListener(listener);
    }

    public void close() {
        instrument.removeMailboxListener(listener);
    }

    @Override
    public IEvent<IMailboxProtocol, Object> getConnected() {
        return connected;
    }

    @Override
    public IEvent<IMailboxProtocol, Object> getDisconnected() {
        return disconnected;
    }

    @Override
    public IEvent<IMailboxProtocol, Boolean> getIsConnectedChanged() {
        return isConnectedChanged;
    }

    @Override
    public boolean getIsConnected() {
        return true;
    }

    @Override
    public IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> getMailboxReceived() {
        return mailboxReceived;
    }

    @Override
    public int getMailboxCount() {
        return MailboxProtocol.MAILBOX_COUNT;
    }

    @Override
    public int getMailboxSize() {
        return MailboxProtocol.MAX_BUFFER_SIZE;
    }

    @Override
    public Future<MailboxSendResponse> sendAsync(int mailboxIndex, ImmutableList<Byte> data, int timeoutInMilliseconds) {
        try {
            if (!sendSemaphore.tryAcquire(timeoutInMilliseconds, TimeUnit.MILLISECONDS)) {
                return new CompletedFuture<>(new MailboxSendResponse(MailboxSendErrorCodes.MessageSendTimeout,
                        "mailbox " + mailboxIndex + " busy for " + timeoutInMilliseconds + " ms"));
            }
            try {
                Thread.sleep(200);
                instrument.writeMailbox(mailboxIndex, ImmutableHelper.toArray(data));
            } finally {
                sendSemaphore.release();
            }
            return new CompletedFuture<>(MailboxSendResponse.SUCCESS);
        } catch (Exception ex) {
            return new CompletedFuture<>(new MailboxSendResponse(MailboxSendErrorCodes.Exception, ex.toString()));
        }
    }
}
