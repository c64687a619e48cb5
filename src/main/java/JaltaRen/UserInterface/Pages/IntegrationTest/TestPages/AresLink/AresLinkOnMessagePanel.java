/*
 * Builds a static panel with a title label at the top and a read-only note in a scroll pane below
 * it. It subscribes to nothing and never updates after construction.
 */
package JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Test panel for AresLink.onMessage. FirstAres.onMessage only prints what it receives to the
 * console and takes no listener, so this panel has nothing to subscribe to: it shows where those
 * messages go.
 */
public class AresLinkOnMessagePanel extends javax.swing.JPanel {

    public AresLinkOnMessagePanel() {
        setLayout(new BorderLayout());

        JLabel titleLabel = new JLabel("AresLink OnMessage");
        add(titleLabel, BorderLayout.NORTH);

        JTextArea messageArea = new JTextArea("FirstAres.onMessage writes each message to standard output.");
        messageArea.setEditable(false);
        // Line wrapping fits the note to the panel's width, so the scroll pane needs no horizontal
        // bar for it.
        messageArea.setLineWrap(true);
        add(new JScrollPane(messageArea), BorderLayout.CENTER);
    }
}
