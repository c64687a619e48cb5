/*
 * Shows two guaranteed delivery channels over one mailbox protocol, one bound to
 * MultiMailboxChannel.Channel1 and one to Channel2. Each channel is driven by its own
 * ChannelIntegrationTestUserControl in its own tab. initComponents must run first, since it
 * creates the tab panels the controls are added to.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

public class GuaranteedDeliveryChannelIntegrationPanel
        extends javax.swing.JPanel
{
    public GuaranteedDeliveryChannelIntegrationPanel(
            IMailboxProtocol mailboxProtocol,
            IDcrLogger dcrLogger)
    {
        // Must come before the adds below, which would otherwise find the channel panels still
        // null.
        initComponents();

        ITimeProvider timeProvider = new TimeProvider();
        new TimeoutHelperFactory(timeProvider);

        new DcrLoggerFactory(
                ImmutableMap.of(),
                dcrLogger);

        // Both calls pass the same mailboxProtocol and logger, so the two channels differ only in
        // the multi-mailbox channel they are bound to.
        IGuaranteedDeliveryChannel guaranteedDeliveryChannel1 =
                GuaranteedDeliveryChannelFactory.create(
                        MultiMailboxChannel.Channel1,
                        mailboxProtocol,
                        dcrLogger);

        IGuaranteedDeliveryChannel guaranteedDeliveryChannel2 =
                GuaranteedDeliveryChannelFactory.create(
                        MultiMailboxChannel.Channel2,
                        mailboxProtocol,
                        dcrLogger);

        // The Channel1 control is labelled "Incoming" and sits under the "Channel 1" tab. The
        // Channel2 control is labelled "Outgoing" under "Channel 2".
        this.channel1Panel.add(new ChannelIntegrationTestUserControl(
                guaranteedDeliveryChannel1,
                "Incoming",
                dcrLogger), BorderLayout.CENTER);
        this.channel2Panel.add(new ChannelIntegrationTestUserControl(
                guaranteedDeliveryChannel2,
                "Outgoing",
                dcrLogger), BorderLayout.CENTER);

        // validate lays out the controls just added, and repaint redraws the panel with them.
        this.validate();
        this.repaint();
    }
    private void initComponents()
    {

        this.tabPane = new javax.swing.JTabbedPane();
        this.channel1Panel = new javax.swing.JPanel();
        this.channel2Panel = new javax.swing.JPanel();

        // Leaves a 4-pixel empty margin on every side of the tab pane.
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.setLayout(new java.awt.BorderLayout());

        this.channel1Panel.setLayout(new java.awt.BorderLayout());
        this.tabPane.addTab("Channel 1", this.channel1Panel);

        this.channel2Panel.setLayout(new java.awt.BorderLayout());
        this.tabPane.addTab("Channel 2", this.channel2Panel);

        this.add(this.tabPane, BorderLayout.CENTER);
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel channel1Panel;
    private javax.swing.JPanel channel2Panel;
    private javax.swing.JTabbedPane tabPane;
    // End of variables declaration
}
