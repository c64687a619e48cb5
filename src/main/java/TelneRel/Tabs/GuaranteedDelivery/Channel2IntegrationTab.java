/*
 * Builds a Swing panel that hosts an integration-test control bound to channel 2 of a
 * multi-mailbox protocol layered on the instrument's shared mailbox protocol. The constructor
 * first installs a padded BorderLayout, then creates time, logger and mailbox factories, wraps the
 * passed protocol for Channel2 and places the resulting control in the centre.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import TelneRel.Tabs.MultiMailbox.Tabs.IntegrationTestUserControl;
import TelneRel.Tabs.MultiMailbox.Tabs.MultiMailboxProtocolFactory;

import FendaDex.IMercuryInstrument;

import ElveDor.MailboxProtocol.IMailboxActionFactory;
import ElveDor.MailboxProtocol.IMailboxActionStatusListenerFactory;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxActionFactory;
import ElveDor.MailboxProtocol.MailboxActionStatusListenerFactory;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Channel2IntegrationTab extends JPanel {
    public Channel2IntegrationTab(IMercuryInstrument mercuryDhrInstrument, IMailboxProtocol mailboxProtocol, IDcrLogger dcrLogger) {
        // Runs first so BorderLayout is in place before the add below; with the default layout the
        // CENTER constraint would not register the control with BorderLayout.
        this.initComponents();

        // The mailbox protocol is the instrument's one instance, passed in: MailboxProtocol.create
        // refuses these fresh factories once the link has created it.
        ITimeProvider timeProvider = new TimeProvider();
        ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
        // Built from an empty map and the caller's logger, and shared by both factories below.
        IDcrLoggerFactory dcrLoggerFactory = new DcrLoggerFactory(ImmutableMap.of(), dcrLogger);
        IMailboxActionFactory mailboxActionFactory = new MailboxActionFactory(dcrLoggerFactory, dcrLogger);
        IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory =
                new MailboxActionStatusListenerFactory(mercuryDhrInstrument, dcrLoggerFactory, dcrLogger);
        // Builds the multi-mailbox protocol over the passed-in mailbox protocol, fixed to Channel2
        // and logging through the same dcrLogger.
        IMultiMailboxProtocol multiMailboxProtocol = MultiMailboxProtocolFactory.create(
                mailboxProtocol, MultiMailboxChannel.Channel2, dcrLogger
        );
        JPanel integrationTestUserControl = new IntegrationTestUserControl(multiMailboxProtocol, dcrLogger);
        // CENTER makes the control fill the panel inside its empty border.
        this.add(integrationTestUserControl, BorderLayout.CENTER);
    }

    private void initComponents() {
        // Four pixels of empty border on each side pad the control from the panel edge.
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.setLayout(new BorderLayout());
    }
}
