package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialog;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Undecorated, fixed 800x480 dialog that lists system errors, one SystemErrorPanel per entry, in a
 * vertically scrolling area. The only way to dismiss it is Ok, which goes through the controller.
 */
public class AresSystemErrorsDialog extends AresBaseDialog<IAresSystemErrorsDialogController> implements IAresSystemErrorsDialog {
   
   /* 
    **********************************************************************
    *
    * PUBLIC CONSTRUCTORS:
    *
    **********************************************************************
    */
    
    /**
     * Creates an APPLICATION_MODAL Dialog for reporting Ares System Errors. 
     * 
     * @param parentFrame A reference to the parent frame for this dialog.
     * @param controller A reference to the Controller for this dialog.
     * @param logger A reference to the logger for this dialog.
     */
    public AresSystemErrorsDialog(JFrame parentFrame, IAresSystemErrorsDialogController controller, ILogger logger) {
        // Defaults to APPLICATION_MODAL, so the errors block input to the rest of the application
        // until dismissed.
        this(parentFrame, Dialog.ModalityType.APPLICATION_MODAL, controller, logger);
    }
    
    
    /**
     * Creates a Dialog for reporting Ares System Errors. 
     * 
     * @param parentFrame A reference to the parent frame for this dialog.
     * @param modalityType The ModalityType for this dialog. The options are MODELESS, DOCUMENT_MODAL, and APPLICATION_MODAL.
     * @param controller A reference to the Controller for this dialog.
     * @param logger A reference to the logger for this dialog.
     */
    public AresSystemErrorsDialog(JFrame parentFrame, Dialog.ModalityType modalityType, IAresSystemErrorsDialogController controller, ILogger logger) {
        // The base dialog must be set up before initComponents, which calls pack() and so uses
        // this.logger. The 800x480 passed to setSize afterwards matches the fixed minimum, maximum
        // and preferred sizes set there.
        super(parentFrame, controller, modalityType, logger);
        
        // initialize the components:
        this.initComponents();
        
        // Set the size of the dialog:
        this.setSize(800, 480);
    }

    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                            PUBLIC METHODS:
    // **********************************************************************
    // **********************************************************************
    
    
    @Override
    public void pack() {
        // Remove the window decorations:
        try { this.setUndecorated(true); }
        catch (Exception ex) { this.logger.error(ex); }
        // setUndecorated only works while the window is not yet displayable, and pack makes it
        // displayable. That is why it runs before super.pack. The first call, from initComponents,
        // succeeds. A later call on a displayable dialog throws, and the error is logged instead
        // of stopping the pack.
        super.pack();
    }
    
    
    /**
     * Displays the system errors inside this dialog, one SystemErrorPanel per entry.
     * 
     * @param errorEntries An ImmutableList instance containing all the ErrorEntry instances to display within this dialog.
     */
    @Override
    public void showDialog(final ImmutableList<ErrorEntry> errorEntries) {
        // setVisible(true) on a modal dialog does not return until the dialog is hidden or
        // disposed. So this Runnable stays inside its last line for as long as the errors are
        // shown.
        UiHelper.setSafelyAndWait(new Runnable() {
            @Override
            public void run() {
                
                // Initialize a temporary height variable to keep track of the total error panels height:
                int height = ((FlowLayout) errorsPanel.getLayout()).getVgap();
                
                // Loop through each of the entries to initialize and insert the panels:
                for (ErrorEntry errorEntry : errorEntries) {
                    // An empty list adds no panels, so the computed height is only the layout's
                    // vertical gap and the area stays blank.
                    SystemErrorPanel systemErrorPanel = new SystemErrorPanel(errorEntry.getErrorCode(), errorEntry.getErrorMessage());
                    systemErrorPanel.setVisible(true);
                    
                    // Panels are appended to whatever is already there. A second showDialog call
                    // adds to the list rather than replacing it.
                    errorsPanel.add(systemErrorPanel);
                }
                
                // Instruct the GUI to validate and repaint the components of this dialog:
                errorsPanel.validate();
                // Layout must run before the loop below, because getHeight is 0 for a component
                // that has not been laid out yet.
                errorsPanel.repaint();
                
                // Calculate the sum of all the system error panels height to resize the parent panel accordingly:
                for (Component component : errorsPanel.getComponents()) {
                    // Each SystemErrorPanel sizes itself to its message label plus padding. For
                    // example, three panels of 50 px with the default 5 px gap give a height of 170.
                    height += component.getHeight() + ((FlowLayout) errorsPanel.getLayout()).getVgap();
                }
                
                // Set the new height to this dialog (either the user can fully scroll through the contents
                // of the dialog, or not scroll at all if the content all fits within the view port):
                errorsPanel.setPreferredSize(new Dimension(errorsPanel.getWidth(), height));
                
                
                // Instruct the GUI to validate the components of this dialog:
                errorsPanel.validate();
                // Validates again so the scroll pane picks up the new preferred height before the
                // dialog appears.
                errorsPanel.repaint();
                
                // Make the dialog visible on the screen:
                setVisible(true);
            }
        });
    }
    
    
    /** This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        titlePanel = new JPanel();
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        messagePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        errorsPanel = new JPanel();

        // The window close request is ignored, so Ok is the only dismiss path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMaximumSize(new Dimension(800, 480));
        setMinimumSize(new Dimension(800, 480));
        setPreferredSize(new Dimension(800, 480));
        setResizable(false);

        titlePanel.setLayout(new AbsoluteLayout());

        titleLabel.setFont(new Font("Tahoma", 1, 20));
        titleLabel.setText("Main system errors:");
        titleLabel.setMaximumSize(new Dimension(2147483647, 35));
        titleLabel.setMinimumSize(new Dimension(74, 35));
        titleLabel.setPreferredSize(new Dimension(400, 35));
        // x=60 leaves room for the 35 px icon placed at x=10. A size of -1 means the label's
        // preferred size.
        titlePanel.add(titleLabel, new AbsoluteConstraints(60, 10, 730, -1));

        // If the resource is missing, getResource returns null and the ImageIcon constructor
        // throws, so the dialog cannot be built.
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        iconLabel.setText("jLabel1");
        iconLabel.setMaximumSize(new Dimension(35, 35));
        iconLabel.setMinimumSize(new Dimension(35, 35));
        iconLabel.setPreferredSize(new Dimension(35, 35));
        titlePanel.add(iconLabel, new AbsoluteConstraints(10, 10, -1, -1));

        getContentPane().add(titlePanel, BorderLayout.PAGE_START);

        buttonPanel.setBackground(new Color(153, 255, 153));
        buttonPanel.setMaximumSize(new Dimension(800, 90));
        buttonPanel.setMinimumSize(new Dimension(800, 90));
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new Dimension(800, 90));
        buttonPanel.setLayout(new GridBagLayout());

        okButton.setFont(new Font("Tahoma", 0, 24));
        okButton.setText("Ok");
        okButton.setMaximumSize(new Dimension(150, 60));
        okButton.setMinimumSize(new Dimension(150, 60));
        okButton.setPreferredSize(new Dimension(150, 60));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        // Default constraints center the single button inside the 90 px button strip.
        buttonPanel.add(okButton, new GridBagConstraints());

        getContentPane().add(buttonPanel, BorderLayout.PAGE_END);

        messagePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        messagePanel.setOpaque(false);
        messagePanel.setLayout(new BorderLayout());

        // No horizontal scrolling: message text wraps at a fixed HTML width instead.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        errorsPanel.setBackground(new Color(255, 255, 255));
        errorsPanel.setMaximumSize(new Dimension(800, 32767));
        errorsPanel.setMinimumSize(new Dimension(800, 10));
        // The preferred height starts at 0 and is only set by showDialog. Until then, the scroll
        // pane has nothing to scroll.
        errorsPanel.setPreferredSize(new Dimension(800, 0));
        errorsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jScrollPane1.setViewportView(errorsPanel);

        messagePanel.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(messagePanel, BorderLayout.CENTER);

        // Goes through the pack() override above, so the undecorated flag is applied here, during
        // construction.
        pack();
        // Centers on the screen. The later setSize keeps the same 800x480, so the dialog stays
        // centered.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing is delegated to the controller, which runs it on its own thread, not on the thread
     * handling the click.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        
        // The user has pressed the ok button so we need to instruct the controller to dismiss the errors:
        getController().userHasDismissedErrorsAsync();
        
    }//GEN-LAST:event_okButtonActionPerformed

    
    
    // **********************************************************************
    // **********************************************************************
    //                        PUBLIC INTERFACE METHODS:
    // **********************************************************************
    // **********************************************************************
    
    /**
     * Closes this system errors dialog by calling its dispose method.
     * Note that this method is called from a different thread. 
     */
    @Override
    public void closeDialog() {
        // This will close the dialog and run the dispose method of the view. 
        this.dispose();
    }
    
    
    
    
    // **********************************************************************
    // **********************************************************************
    //                           PRIVATE FIELDS:
    // **********************************************************************
    // **********************************************************************
    
    
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JPanel errorsPanel;
    private JLabel iconLabel;
    private JScrollPane jScrollPane1;
    private JPanel messagePanel;
    private JButton okButton;
    private JLabel titleLabel;
    private JPanel titlePanel;
    // End of variables declaration//GEN-END:variables
}
