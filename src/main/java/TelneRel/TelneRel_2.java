/*
 * A modal, always-on-top dialog in which a combo box picks one of ten test panels, and the chosen
 * panel fills the area below the picker. The constructor checks its collaborators for null, builds
 * the entry list, installs it as the combo model and runs the selection handler once, so the first
 * entry shows at start. Each entry builds its panel lazily from a supplier and keeps it. Each
 * selection change removes and closes the previous entry, if any, then mounts the new selection's
 * panel. All panels share one mailbox protocol and the loggers passed in.
 */
package TelneRel;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.TriosLink.ITriosLinkFactory;

import FendaDex.IMercuryInstrument;

import TelneRel.Tabs.GuaranteedDelivery.Channel2IntegrationTab;
import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestRunnerPanel;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelIntegrationPanel;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelLoopbackPanel;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryProtocolIntegrationTestPanel;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryProtocolLoopbackTestPanel;
import TelneRel.Tabs.Mailbox.MailboxProtocolTab;
import TelneRel.Tabs.MultiMailbox.MultiMailboxProtocolIntegrationTestPanel;
import TelneRel.Tabs.MultiMailbox.MultiMailboxProtocolTab;
import TelneRel.Tabs.MultiMailbox.Tabs.MultiMailboxLoopbackTab;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class TelneRel_2 extends javax.swing.JDialog {
    final ITriosLinkFactory triosLinkFactory;
    private final ILoggerQueue loggerQueue;
    private final IDcrLogger dcrLogger;
    private final IDcrLoggerFactory dcrLoggerFactory;
    /**
     * The entry whose panel is now in contentPanel, or null before the first selection. The
     * handler uses it to know what to remove and close.
     */
    private IIntegrationTestComboBoxItem currentlySelectedItem;
    
    /** 
     * Creates new form
     * 
     * @param parent
     * @param modal
     */
    public TelneRel_2(IMercuryInstrument mercuryDhrInstrument, ITriosLinkFactory triosLinkFactory, ILoggerQueue loggerQueue, IDcrLogger dcrLogger, IDcrLoggerFactory dcrLoggerFactory, Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setLocation(0, 0);
        // parent.getSize() needs a non-null parent. The dialog is placed at the top-left and takes
        // the parent's size, replacing the size that pack gave it in initComponents.
        this.setSize((parent.getSize()));
        
        this.setTitle("RheoGuide Comms Protocol Testbed");

        // throwIfNull hands back its argument, so the check and the assignment are one step.
        this.triosLinkFactory = ArgumentHelper.throwIfNull(triosLinkFactory, "triosLinkFactory");
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
        this.dcrLoggerFactory = ArgumentHelper.throwIfNull(dcrLoggerFactory, "dcrLoggerFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        ITimeProvider timeProvider = new TimeProvider();
        new TimeoutHelperFactory(timeProvider);
        
        // Receives the parameters rather than the fields; they are the same references once the
        // checks above pass.
        ImmutableList<IIntegrationTestComboBoxItem> items = createIntegrationTestComboBoxItemList(mercuryDhrInstrument, triosLinkFactory, loggerQueue, dcrLogger);
        IntegrationTestComboBoxModel integrationTestComboBoxModel = new IntegrationTestComboBoxModel(items);
        
        // Replaces the placeholder string model from initComponents. The combo now holds
        // IIntegrationTestComboBoxItem objects, and their toString supplies the visible names.
        this.integrationTestsComboBox.setModel(integrationTestComboBoxModel);
        
        // Called directly to mount the first entry's panel. The handler does not read its event
        // argument, so null is passed.
        this.integrationTestsComboBoxActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        integrationTestsComboBox = new javax.swing.JComboBox<>();
        contentPanel = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setIconImages(null);
        setMaximumSize(new java.awt.Dimension(800, 480));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setModal(true);
        setPreferredSize(new java.awt.Dimension(800, 480));

        jPanel1.setBackground(new java.awt.Color(255, 192, 255));

        jLabel1.setText("Integration Test:");

        // No action listener is attached yet when this model is set, so these placeholder strings
        // never reach the handler.
        integrationTestsComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        integrationTestsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                integrationTestsComboBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the layout runs: gap, label, related gap, the combo fixed at 450 pixels,
        // then a trailing gap with a preferred size of 177 that grows to take any extra width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(integrationTestsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 450, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(177, Short.MAX_VALUE))
        );
        // Vertically the label and combo share a baseline 16 pixels below the top, with a growable
        // gap beneath them.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(integrationTestsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        // With BorderLayout, the one mounted test panel, added at CENTER, fills the whole area
        // below the picker.
        contentPanel.setLayout(new java.awt.BorderLayout());
        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void integrationTestsComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integrationTestsComboBoxActionPerformed
        try {
            // The old panel is taken off screen before its entry is closed, so at most one test
            // panel is mounted at a time.
            if (currentlySelectedItem != null) {
                contentPanel.removeAll();
                currentlySelectedItem.close();
                // Reached only if close succeeds. When close throws, the old entry stays current
                // with its panel already removed, and the next change closes it again.
                currentlySelectedItem = null;
            }
            
            // With an empty model the selection would be null, so getPanel would throw and the
            // error go to TestHelper.showError.
            currentlySelectedItem = (IIntegrationTestComboBoxItem)integrationTestsComboBox.getSelectedItem();
            // Reselecting an entry returns the same panel object kept from its first build, so the
            // panel's state survives switching away and back.
            JPanel panel = currentlySelectedItem.getPanel();
            contentPanel.add(panel, BorderLayout.CENTER);
            panel.setVisible(true);
            // validate lays out the newly added panel and repaint clears what the removed one left
            // behind. Without them, a swap made while the dialog is showing may not appear until
            // the next relayout.
            validate();
            repaint(); 
        } catch (Exception ex) {
            // Any failure while closing, fetching or mounting is reported with this dialog as
            // owner, and the content area may then be left empty.
            TestHelper.showError(this, ex);            
        }
    }//GEN-LAST:event_integrationTestsComboBoxActionPerformed

    /**
     * DefaultComboBoxModel selects element 0 of a non-empty array, so the first entry built by
     * createIntegrationTestComboBoxItemList is the initial selection.
     */
    private class IntegrationTestComboBoxModel extends DefaultComboBoxModel<IIntegrationTestComboBoxItem> {
        public IntegrationTestComboBoxModel(ImmutableList<IIntegrationTestComboBoxItem> integrationTestComboBoxItems) {
            super(toArray(integrationTestComboBoxItems));
        }

        @Override
        public IIntegrationTestComboBoxItem getSelectedItem() {
            // A null selection passes through the cast as null.
            return (IIntegrationTestComboBoxItem)super.getSelectedItem();
        }
    }

    private static IIntegrationTestComboBoxItem[] toArray(ImmutableList<IIntegrationTestComboBoxItem> list) {
        // A null or empty list gives an empty array, and the model then has no selection.
        if (list == null || list.size() == 0) { return new IIntegrationTestComboBoxItem[0]; }

        // Copies element by element into an array of exactly the list's size; the ten entries
        // built below fill indices 0 to 9.
        IIntegrationTestComboBoxItem[] buffer = new IIntegrationTestComboBoxItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            buffer[i] = list.get(i); 
        }
        return buffer;
    }
    
    
    /**
     * Public and static, so the entry list can be built without a dialog. No panel is created
     * here, only suppliers that capture the arguments. The order of the add calls is the order in
     * the combo box.
     */
    public static ImmutableList<IIntegrationTestComboBoxItem> createIntegrationTestComboBoxItemList(IMercuryInstrument mercuryDhrInstrument, ITriosLinkFactory triosLinkFactory, ILoggerQueue loggerQueue, IDcrLogger dcrLogger) {
        ImmutableList.Builder<IIntegrationTestComboBoxItem> builder = new ImmutableList.Builder<>();
        // The instrument panels share the link's one mailbox protocol.
        IMailboxProtocol mailboxProtocol = triosLinkFactory.getMailboxProtocol();

        builder.add(new IntegrationTestComboBoxItem("Mailbox Protocol", () -> new MailboxProtocolTab(mercuryDhrInstrument, mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Multi Mailbox Protocol", () -> new MultiMailboxProtocolTab(mercuryDhrInstrument, mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Multi Mailbox Protocol Integration Test", () -> new MultiMailboxProtocolIntegrationTestPanel(mercuryDhrInstrument, mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Multi Mailbox Loopback", () -> new MultiMailboxLoopbackTab()));
        builder.add(new IntegrationTestComboBoxItem("Guaranteed Delivery Channel Integration", () -> new GuaranteedDeliveryChannelIntegrationPanel(mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Guaranteed Delivery Channel 2 Multi Mailbox", () -> new Channel2IntegrationTab(mercuryDhrInstrument, mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Guaranteed Delivery Channel Loopback", () -> new GuaranteedDeliveryChannelLoopbackPanel()));
        builder.add(new IntegrationTestComboBoxItem("Guaranteed Delivery Protocol Integration", () -> new GuaranteedDeliveryProtocolIntegrationTestPanel(mailboxProtocol, dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Guaranteed Delivery Protocol Loopback", () -> new GuaranteedDeliveryProtocolLoopbackTestPanel(dcrLogger)));
        builder.add(new IntegrationTestComboBoxItem("Comms Automated Test", () -> new TestRunnerPanel(mailboxProtocol, loggerQueue)));

        return builder.build();
    }

    /**
     * One combo box entry: its name, and its panel, built the first time it is shown and kept, so
     * coming back to an entry does not stack a second protocol on the mailboxes.
     */
    private static class IntegrationTestComboBoxItem implements IIntegrationTestComboBoxItem {
        private final String name;
        private final Supplier<JPanel> panelSupplier;
        /**
         * Null until getPanel first runs; after that it holds the same panel for the life of the
         * entry.
         */
        private JPanel panel;

        IntegrationTestComboBoxItem(String name, Supplier<JPanel> panelSupplier) {
            this.name = name;
            this.panelSupplier = panelSupplier;
        }

        @Override
        public JPanel getPanel() {
            // The supplier runs only when the panel is first needed. If it throws, panel stays
            // null and the next call tries again.
            if (panel == null) {
                panel = panelSupplier.get();
            }
            return panel;
        }

        /**
         * Leaves the cached panel in place, so closing on deselection keeps it and a later
         * getPanel returns it again.
         */
        @Override
        public void close() {
        }

        @Override
        public String toString() {
            // The combo box's default renderer shows each entry by this string.
            return name;
        }
    }

   // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel contentPanel;
    private javax.swing.JComboBox integrationTestsComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
