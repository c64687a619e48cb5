/*
 * Fetches one mailbox's contents through the DHR mailbox get base class and republishes each
 * parsed message as a MailboxDataReceivedEventArgs carrying this instance's mailbox index. get
 * defers to the base class. parseMessage copies the buffer's remaining bytes and raises
 * mailboxReceived on the thread that called it. An ACK is only printed, and a NAK is passed to the
 * base and then printed.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.ImmutableHelper;

import FendaDex.IMercuryInstrument;

import TelmeVia.DHRCommands.DHRMailboxGenericGet;
import TelmeVia.DHRCommands.DHRRequestId;

import java.nio.ByteBuffer;

public class MailboxGetMessage extends DHRMailboxGenericGet implements IMailboxGetMessage {
    private final DHRRequestId dhrRequestId;
    private final int mailboxIndex;
    private final IEvent<IMailboxGetMessage, MailboxDataReceivedEventArgs> mailboxReceived;
    
    public MailboxGetMessage(IMercuryInstrument instrument, DHRRequestId dhrRequestId, int mailboxIndex) {
        super(instrument, dhrRequestId);
        this.dhrRequestId = dhrRequestId;
        // Index must be zero or more; for example -1 is rejected before the event is created.
        this.mailboxIndex = ArgumentHelper.throwIfLessThan(mailboxIndex, 0, "mailboxIndex");
        this.mailboxReceived = new Event<IMailboxGetMessage, MailboxDataReceivedEventArgs>();
    }  
    
    @Override
    public void receiveAck() {
        System.out.println("ack");
    }
    
    @Override
    public void receiveNak(int error) {
        super.receiveNak(error);
        
        System.out.println(String.format("error encountered:%d", error));
    }
    
    @Override
    public void parseMessage(ByteBuffer byteBuffer) {
        // Reads from the current position to the limit, e.g. position 4 and limit 10 give 6 bytes,
        // and leaves the position at the limit.
        int length = byteBuffer.remaining();
        byte[] bytes = new byte[length];
        byteBuffer.get(bytes, 0, length);
        
        MailboxDataReceivedEventArgs mailboxReceivedEventArgs = new MailboxDataReceivedEventArgs(mailboxIndex, ImmutableHelper.listFromBytes(bytes));
        // Subscribers run synchronously inside parseMessage, before it returns.
        this.mailboxReceived.invoke(this, mailboxReceivedEventArgs);
    }
    
    @Override
    public boolean get() {
        return super.get();
    }
    
    @Override
    public IEvent<IMailboxGetMessage, MailboxDataReceivedEventArgs> getMailboxReceived() {
        return this.mailboxReceived;
    }
}
