/*
 * Shows a full-screen, undecorated dialog of 800 by 480 pixels, application-modal by default, to
 * report an unrecoverable error. Its components are placed by absolute positioning. The OK button,
 * its only control, calls the controller's goHomeAsync and then runs the optional goHomeCallback
 * the creator supplied. close locks, closes the controller and disposes the window once.
 * closeDialog does nothing, so closing goes through close.
 */
package JaltaRen.UserInterface.Pages.AresUnRecoverableError;

import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialog;

import Shared.Logger.ILogger;

import java.awt.Dialog;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class AresUnRecoverableErrorDialog
        extends AresBaseDialog<IAresUnRecoverableErrorController>
        implements IAresUnRecoverableErrorDialog
{
    /**
     * May be null; okButtonActionPerformed checks it before running it.
     */
    private final Runnable goHomeCallback;

    /**
     * Creates new form AresUnRecoverableErrorDialog
     */
     public AresUnRecoverableErrorDialog(JFrame parentFrame, Runnable goHomeCallback,
             IAresUnRecoverableErrorController controller, ILogger logger)
     {
         // Defaults to APPLICATION_MODAL, which blocks input to the application's other windows
         // while the dialog is shown.
         this(parentFrame, Dialog.ModalityType.APPLICATION_MODAL, goHomeCallback, controller, logger);
     }
    public AresUnRecoverableErrorDialog(JFrame parentFrame, Dialog.ModalityType modalityType,
            Runnable goHomeCallback, IAresUnRecoverableErrorController controller, ILogger logger) {
        super(parentFrame, controller, modalityType, logger);
        // Components are built before the callback field is set; the callback is read only later,
        // when OK is pressed.
        initComponents();
        this.goHomeCallback = goHomeCallback;
    }

    @Override
    public void closeDialog() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        iconImageLabel = new JLabel();
        textPanel = new JPanel();
        headerLabel = new JLabel();
        messageLabel1 = new JLabel();
        messageLabel2 = new JLabel();
        okButton = new JButton();
        insetImageLabel = new JLabel();
        backgroundImageLabel = new JLabel();

        // The content pane gets no layout manager, so every child needs an explicit setBounds, and
        // the 800x480 minimum matches the background label's bounds.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        getContentPane().setLayout(null);

        iconImageLabel.setBackground(new java.awt.Color(255, 204, 255));
        iconImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // ImageIcon(URL) dereferences its argument, and getResource gives null for a missing
        // resource, so each of these image paths must be on the classpath when the dialog is
        // built.
        iconImageLabel.setIcon(new ImageIcon(getClass().getResource("/resources/dcr_alert_red.png"))); // NOI18N
        iconImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(iconImageLabel);
        iconImageLabel.setBounds(358, 108, 56, 56);

        textPanel.setOpaque(false);
        textPanel.setLayout(null);

        headerLabel.setBackground(new java.awt.Color(204, 255, 204));
        headerLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText("UNRECOVERABLE ERROR");
        headerLabel.setToolTipText("");
        headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        textPanel.add(headerLabel);
        // Child bounds are relative to textPanel, which starts at (72,180) in the dialog; each
        // label is 656 wide, filling the panel, so the centred lines share one axis.
        headerLabel.setBounds(0, 0, 656, 25);

        messageLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        messageLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel1.setText("Check logs for details. Restart instrument if needed.");
        messageLabel1.setToolTipText("");
        textPanel.add(messageLabel1);
        messageLabel1.setBounds(0, 40, 656, 30);

        messageLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        messageLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel2.setText("Contact a service representative if problem persists.");
        messageLabel2.setToolTipText("");
        textPanel.add(messageLabel2);
        messageLabel2.setBounds(0, 68, 656, 30);

        getContentPane().add(textPanel);
        // 72 + 656 = 728, the same right edge as the OK button (568 + 160), leaving 72-pixel
        // margins on both sides of the 800-wide dialog.
        textPanel.setBounds(72, 180, 656, 130);

        okButton.setBackground(new java.awt.Color(3, 97, 181));
        okButton.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        okButton.setText("OK");
        okButton.setToolTipText("");
        // These size hints say 138x48, but with no layout manager only the setBounds below counts,
        // making the button 160x48.
        okButton.setMaximumSize(new java.awt.Dimension(138, 48));
        okButton.setMinimumSize(new java.awt.Dimension(138, 48));
        okButton.setPreferredSize(new java.awt.Dimension(138, 48));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(568, 324, 160, 48);

        insetImageLabel.setBackground(new java.awt.Color(255, 255, 255));
        insetImageLabel.setIcon(new ImageIcon(getClass().getResource("/resources/dcr_yellow_dialog_inset.png"))); // NOI18N
        insetImageLabel.setToolTipText("");
        insetImageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        insetImageLabel.setVerticalTextPosition(SwingConstants.TOP);
        getContentPane().add(insetImageLabel);
        // The inset spans x 24 to 776 and y 70 to 410, framing the icon, text and button; those
        // were added earlier, so they have lower indexes and paint above it.
        insetImageLabel.setBounds(24, 70, 752, 340);

        backgroundImageLabel.setBackground(new java.awt.Color(255, 255, 204));
        backgroundImageLabel.setIcon(new ImageIcon(getClass().getResource("/resources/dcr_dark_dialog_background.png"))); // NOI18N
        backgroundImageLabel.setText("background image");
        backgroundImageLabel.setOpaque(true);
        getContentPane().add(backgroundImageLabel);
        // Added last, so it has the highest index and paints beneath every other component across
        // the whole 800x480 area.
        backgroundImageLabel.setBounds(0, 0, 800, 480);

        // pack then sizes the window, which Swing keeps at least at the 800x480 minimum set above.
        pack();
    }

    /**
     * goHomeAsync only submits the background navigation and returns, so goHomeCallback runs
     * without waiting for it; an exception from either step is logged and the click otherwise has
     * no effect.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            logger.info("Go Home button pressed");            
            this.getController().goHomeAsync();
            if (goHomeCallback != null) {
                goHomeCallback.run();
            }
        }catch(Exception ex){
            logger.error(ex);
        }
    }

    @Override
    public void close() throws Exception
    {
        synchronized(synchronizer)
        {
            // Same once-only guard as the controller, so a repeated or overlapping call returns at
            // once.
            if(closed || isClosing)
            {
                return;
            }
            isClosing = true;
            
            try
            {
                // The controller is closed before the window is disposed; because closed is set in
                // finally, a throwing controller close skips dispose, and later calls still return
                // early.
                getController().close();
                dispose();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
    

    private javax.swing.JLabel backgroundImageLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel iconImageLabel;
    private javax.swing.JLabel insetImageLabel;
    private javax.swing.JLabel messageLabel1;
    private javax.swing.JLabel messageLabel2;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel textPanel;
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
}
