/*
 * Watches action-status messages for one DHR request id and, on each one, fetches mailbox contents
 * on a new thread. Data raised by the supplied IMailboxGetMessage is re-raised from this
 * listener's own mailboxReceived event. The constructor subscribes to the getter's event, so
 * forwarding is in place before any status can trigger a fetch.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;

import TelmeVia.DHRCommands.DHRRequestId;

public class MailboxActionStatusListener extends MercuryActionStatusMessage implements IMailboxActionStatusListener {
    private final IMailboxGetMessage mailboxGetMessage;
    private final IDcrLogger dcrLogger;
    private final IEvent<IMailboxActionStatusListener, MailboxDataReceivedEventArgs> mailboxReceived;
    
    public MailboxActionStatusListener(IMercuryInstrument mercuryInstrument, DHRRequestId dhrRequestId, IMailboxGetMessage mailboxGetMessage, IDcrLogger dcrLogger) {
        super(mercuryInstrument, dhrRequestId.getValue());
        this.mailboxGetMessage = ArgumentHelper.throwIfNull(mailboxGetMessage, "mailboxGetMessage");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        
        this.mailboxReceived = new Event<IMailboxActionStatusListener, MailboxDataReceivedEventArgs>();
        // Forwards the event args unchanged and replaces the source with this listener, so
        // subscribers see an IMailboxActionStatusListener as the sender.
        this.mailboxGetMessage.getMailboxReceived().addEventHandler(new IEventHandler<IMailboxGetMessage, MailboxDataReceivedEventArgs>() {
            @Override
            public void handleEvent(IMailboxGetMessage source, MailboxDataReceivedEventArgs args) {
                mailboxReceived.invoke(MailboxActionStatusListener.this, args);
            }
        });
    }
    
    @Override
    public IEvent<IMailboxActionStatusListener, MailboxDataReceivedEventArgs> getMailboxReceived() {
        return this.mailboxReceived;
    }
        
    @Override
    public void receiveStatus(final int substatus, final byte[] buffer, final int startingOffset, final int dataLength) {       
        // get runs off the caller's thread, so receiveStatus returns at once and mailboxReceived
        // fires on the new thread. The boolean from get is discarded, and two statuses in quick
        // succession start two threads whose get calls may overlap.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mailboxGetMessage.get();
            }
        });

        t.start();
                
    }  
}
