/*
 * Shows a borderless 800 by 480 input form with a separate on-screen keyboard attached to its text
 * field, and sends the typed text back to a controller. showInputDialog fills in title, prompt and
 * starting text, creating the keyboard on first use. Opening the window places the keyboard below
 * the field and shows it. OK and Cancel each send a result code plus the text to the controller,
 * wait for that reply, and then close the form. formLoaded is shared between the open handler and
 * closeInputDialog, and closeInputDialog needs the keyboard that showInputDialog creates, so
 * showInputDialog must run first.
 */
package JaltaRen.UserInterface.Dialogs.AresInput;

import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialog;
import JaltaRen.UserInterface.Dialogs.Shared.DialogResultEnum;
import JaltaRen.UserInterface.Dialogs.Shared.InputModeEnum;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import virtualkeyboard.gui.DialogVirtualKeyboardReal;

/**
 * Input dialog with an on-screen keyboard.
 */
public class AresInputDialog extends AresBaseDialog<IAresInputDialogController> implements IAresInputDialog {
    
    /**
     * Created on the first showInputDialog call and reused on later calls; closeInputDialog
     * disposes the window but keeps this reference, so the next show reuses the same object.
     */
    private DialogVirtualKeyboardReal virtKeyBoard = null;  
    /**
     * Applied to the keyboard only when it is created, so changing these later has no effect on an
     * existing keyboard.
     */
    private final Font keyboardFont = new Font("Tahoma", Font.PLAIN, 18);
    private final Dimension keyboardDimension = new Dimension(780, 280);

    /**
     * Creates new form AresInputDialog
     */
    public AresInputDialog(
    		JFrame parentFrame, 
    		IAresInputDialogController controller, 
    		ILogger logger) {
    	
        // APPLICATION_MODAL blocks input to every other window of the application while the form
        // is visible.
        this(parentFrame, Dialog.ModalityType.APPLICATION_MODAL, controller, logger);
    }
    
    /**
     * Creates new form AresInputDialog
     */
    public AresInputDialog(
    		JFrame parentFrame, 
    		Dialog.ModalityType modalityType,
            IAresInputDialogController controller, 
            ILogger logger) {
    	
        // initComponents builds the widgets before anything else touches them, and the form stays
        // hidden until showInputDialog makes it visible.
        super(parentFrame, controller, modalityType, logger);
        initComponents();
        setVisible(false);
    }
   
    /**
     * All widget changes happen inside the Runnable handed to UiHelper.setSafely rather than
     * directly on the calling thread.
     */
    @Override
    public void showInputDialog(
    		final String title, 
    		final String prompt, 
    		final String existingText,
            final InputModeEnum inputMode) {
    	
		UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
        
		        if(virtKeyBoard == null) {
		            // The keyboard is tied to the parent frame and given editTextField, so it
		            // works on this form's text field.
		            virtKeyBoard = new DialogVirtualKeyboardReal(
		            		AresInputDialog.this.parentFrame, false, editTextField);
		            virtKeyBoard.setKeyFont(keyboardFont);
		            virtKeyBoard.setSize(keyboardDimension);
		            // Keeps the keyboard window above other windows, including this form.
		            virtKeyBoard.setAlwaysOnTop(true);
		        }
		        
		        // Every field is overwritten on each call, so values left from an earlier use of
		        // the form never remain.
		        editTextField.setText(existingText);
		        promptLabel.setText(prompt);
		        titleLabel.setText(title);
		        // reset runs on every show, including when an existing keyboard is reused.
		        virtKeyBoard.reset();
		        // For a modal form this call blocks until the form is hidden or disposed, and
		        // opening it fires windowOpened, which positions and shows the keyboard.
		        setVisible(true);
            }
        });
    }
    
    @Override
    public void closeInputDialog() {
    	
    	// Disposes the keyboard first, then clears formLoaded so the next opening positions the
    	// keyboard again, then disposes the form itself.
    	UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
		        virtKeyBoard.dispose();
		        formLoaded = false;
		        dispose();   
            }
    	});
    }
    
    /**
     * Closing through the generic dialog interface follows the same path as closing the input
     * form.
     */
    @Override
    public void closeDialog() {
    	
    	closeInputDialog();
    }
    
    /**
     * Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        contentPanel = new javax.swing.JPanel();
        editTextField = new javax.swing.JTextField();
        promptLabel = new javax.swing.JLabel();
        titleLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        modeIconLB = new javax.swing.JLabel();

        // The window close action is ignored, and with no title bar the form closes only through
        // OK, Cancel or closeInputDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        // This listener is the only hook that positions and shows the keyboard.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // With no layout manager, contentPanel is placed by the explicit setBounds call further
        // down.
        getContentPane().setLayout(null);

        contentPanel.setBackground(new java.awt.Color(240, 240, 250));
        contentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        contentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        contentPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        contentPanel.setRequestFocusEnabled(false);
        // AbsoluteLayout places each child at the x and y in its constraints; a width or height of
        // -1 uses the child's preferred size.
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        editTextField.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        editTextField.setMinimumSize(new java.awt.Dimension(386, 40));
        editTextField.setName(""); // NOI18N
        editTextField.setPreferredSize(new java.awt.Dimension(386, 40));
        // Placed at (10, 80), 520 wide and 40 high from its preferred size, so its lower edge is
        // at y = 120.
        contentPanel.add(editTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 520, -1));

        promptLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        promptLabel.setText("Prompt");
        promptLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        promptLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        promptLabel.setPreferredSize(new java.awt.Dimension(800, 35));
        contentPanel.add(promptLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 780, -1));

        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        titleLabel.setText("Title");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        titleLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        titleLabel.setPreferredSize(new java.awt.Dimension(400, 35));
        // Starts at x = 60 to leave room for the 35-pixel icon placed at (10, 10).
        contentPanel.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, -1));

        buttonPanel.setBackground(new java.awt.Color(153, 255, 153));
        buttonPanel.setMaximumSize(new java.awt.Dimension(1280, 120));
        buttonPanel.setMinimumSize(new java.awt.Dimension(1280, 120));
        // Not opaque, so the green background set above is not painted.
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(1280, 120));
        java.awt.GridBagLayout jPanel2Layout = new java.awt.GridBagLayout();
        jPanel2Layout.columnWidths = new int[] {0, 14, 0};
        jPanel2Layout.rowHeights = new int[] {0};
        buttonPanel.setLayout(jPanel2Layout);

        okButton.setBackground(new java.awt.Color(200, 200, 200));
        okButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        okButton.setText("OK");
        okButton.setBorderPainted(false);
        okButton.setFocusPainted(false);
        // Not focusable, so pressing OK does not take focus away from the text field.
        okButton.setFocusable(false);
        okButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        okButton.setIconTextGap(0);
        okButton.setMaximumSize(new java.awt.Dimension(150, 60));
        okButton.setMinimumSize(new java.awt.Dimension(150, 60));
        okButton.setPreferredSize(new java.awt.Dimension(150, 60));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        // Default constraints put both buttons side by side in one row, centred in the panel.
        buttonPanel.add(okButton, new java.awt.GridBagConstraints());

        cancelButton.setBackground(new java.awt.Color(200, 200, 200));
        cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new java.awt.Dimension(150, 60));
        cancelButton.setMinimumSize(new java.awt.Dimension(150, 60));
        cancelButton.setPreferredSize(new java.awt.Dimension(150, 60));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton, new java.awt.GridBagConstraints());

        // Fills the bottom 90 pixels of the form, from y = 390 to 480.
        contentPanel.add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        // The icon image must be on the classpath at this path for the form to build.
        modeIconLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-ques.png"))); // NOI18N
        modeIconLB.setText("jLabel1");
        modeIconLB.setMaximumSize(new java.awt.Dimension(35, 35));
        modeIconLB.setMinimumSize(new java.awt.Dimension(35, 35));
        modeIconLB.setPreferredSize(new java.awt.Dimension(35, 35));
        contentPanel.add(modeIconLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        getContentPane().add(contentPanel);
        // Needed because the content pane has no layout manager to size the panel.
        contentPanel.setBounds(0, 0, 800, 480);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // The positioning work runs inside the Runnable handed to UiHelper.setSafely.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
		        // Positions and shows the keyboard once each time the dialog opens. The null check
		        // covers the window opening before showInputDialog has created the keyboard.
		        if(!formLoaded && virtKeyBoard != null) {
		            // The field's position inside the form becomes the keyboard's screen position,
		            // placed just below it: field at (10, 80) and 40 high puts the keyboard at
		            // (10, 120).
		            Point textFieldLocation = editTextField.getLocation();
		            virtKeyBoard.setLocation(
		            		textFieldLocation.x, 
		            		textFieldLocation.y + (int)editTextField.getSize().getHeight());
		            // Set before showing so any further open event during this showing leaves the
		            // keyboard where it is.
		            formLoaded = true;
		            virtKeyBoard.keyboardExeButtonEnable(false);
		            virtKeyBoard.setVisible(true);
		        }
            }
        });
    }//GEN-LAST:event_formWindowOpened

    /**
     * True once the keyboard has been placed and shown for the current opening; reset only by
     * closeInputDialog.
     */
    private boolean formLoaded = false;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JTextField editTextField;
    private javax.swing.JLabel modeIconLB;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel promptLabel;
    private javax.swing.JLabel titleLabel;

    /**
     * Sends the OK code as a decimal string together with the text, and get() blocks this event
     * handler until the controller's reply completes.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        
        try {
        	logger.info("Ok button pressed on Input alert, user input value is " + editTextField.getText());
        	controller.replyToPopupCommandAsync(
        			Integer.toString(DialogResultEnum.OK.getValue()),
                    editTextField.getText()).get();
        }
        catch(Exception ex) {
        	// A failed or interrupted reply is only logged; the finally block still closes the
        	// form.
        	logger.error(ex);
        }
        finally {
        	closeInputDialog();
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        
        try {
        	// Cancel still sends the current text along with the Cancel code, and like OK it
        	// blocks on get() and always closes.
        	logger.info("Cancel button pressed on Input alert, user input value is " + editTextField.getText());
        	controller.replyToPopupCommandAsync(
        			Integer.toString(DialogResultEnum.Cancel.getValue()),
                    editTextField.getText()).get();
        }
        catch(Exception ex) {
        	logger.error(ex);
        }
        finally {
        	closeInputDialog();
        }
    }//GEN-LAST:event_cancelButtonActionPerformed
    // End of variables declaration//GEN-END:variables
}
