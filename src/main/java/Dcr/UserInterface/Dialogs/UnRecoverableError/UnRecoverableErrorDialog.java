/*
 * Builds a fixed 800 by 480 error window without a title bar, styles and localizes its labels and
 * OK button from the resource manager, and passes the OK press to the controller. Pressing OK
 * starts the controller's goHomeAsync without waiting for it, then runs the optional callback on
 * the Swing event thread. The constructor must call initComponents before touching any component
 * field, because those fields are only created there. close shuts the controller first and then
 * disposes the window, guarded so that this happens at most once.
 */
package Dcr.UserInterface.Dialogs.UnRecoverableError;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * An informational message dialog (with OK button only) used to
 * show an unrecoverable error.
 */
public final class UnRecoverableErrorDialog extends DialogViewBase<IUnRecoverableErrorController> implements IUnRecoverableErrorDialog
{
    // Private Members
    private final ITruncator truncator;
    /**
     * May be null; the OK handler checks for null before running it.
     */
    private final Runnable goHomeCallback;
	
    /**
     * Constructor
     * @param parent Parent Form, e.g. the application main form.
     * @param modal Flag indicating whether or not the dialog should be modal.
     * @param goHomeCallback Optional callback to run when the OK button is clicked.
     * @param controller The dialog controller.
     * @param resourceManagerFactory Instance of the IResourceManagerFactory.
     * @param truncator Instance of the ITruncator.
     * @param defaultCursor Cursor to display normally.
     * @param logger Instance of IDcrLogger
     * @throws ArgumentNullException resourceManagerFactory was null.
     * @throws ArgumentNullException truncator was null.
     * @throws ArgumentNullException controller was null.
     * @throws ArgumentNullException logger was null.
     */
    public UnRecoverableErrorDialog(Frame parent,  boolean modal, Runnable goHomeCallback,
        IUnRecoverableErrorController controller,
        IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger)
    {
        super(parent, modal, controller, resourceManagerFactory, defaultCursor, logger);
 
        // Creates every component field used below; any styling line placed before this call would
        // hit a null field.
        initComponents();
        
        this.goHomeCallback = goHomeCallback;
        this.truncator = ArgumentHelper.throwIfNull(truncator, "trucnator");
        IStyleProvider style = getStyleProvider();
        final ILocalizer localizer = getLocalizer();
        
        // Set main background icon
        DialogHelper.setLabelIcon(this.backgroundImageLabel, IconId.DarkDialogBackground, getImageProvider());
		
        // Set alert icon
        DialogHelper.setLabelIcon(iconImageLabel, IconId.AlertRedIcon, getImageProvider());
        // The bounds from initComponents put the icon at x 348 with width 56, so its centre is at
        // 376 in the 800 wide window; this call repositions it.
        DialogHelper.centerHorizontally(this, iconImageLabel);
		
        // Set inset background icon
        DialogHelper.setLabelIcon(this.insetImageLabel, IconId.YellowInsetBackground, getImageProvider());
        
        // The header and both message lines take their font, colour and text position from the
        // style provider and their text from the localizer, replacing the placeholder strings set
        // in initComponents.
        headerLabel.setFont(style.getDialogHeaderFont());
        headerLabel.setForeground(style.getDialogHeaderFontColor());
        headerLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
        headerLabel.setText(localizer.getString(LocalizedStringId.UnRecoverableErrorHeader));
				
        messageLabel1.setFont(style.getDialogMessageFont());
        messageLabel1.setForeground(style.getDialogMessageFontColor());
        messageLabel1.setHorizontalTextPosition(style.getDialogMessageHorizontalTextPosition());
        messageLabel1.setText(localizer.getString(LocalizedStringId.UnRecoverableErrorMessageLine1));
        
        messageLabel2.setFont(style.getDialogMessageFont());
        messageLabel2.setForeground(style.getDialogMessageFontColor());
        messageLabel2.setHorizontalTextPosition(style.getDialogMessageHorizontalTextPosition());
        messageLabel2.setText(localizer.getString(LocalizedStringId.UnRecoverableErrorMessageLine2));
				
        okButton.setFont(style.getDialogButtonFont());
        okButton.setForeground(style.getDialogButtonFontColor());
        okButton.setText(localizer.getString(LocalizedStringId.OkWord));
        
        // Shrink the ok button and center it
        okButton.setBackground(style.getDialogButtonGradientEndColor());
        // Shrinks the 160 by 48 button to 138 by 48 before centring, so the centring uses the new
        // width; the x of 568 set in initComponents no longer applies.
        okButton.setSize(138,48);
        DialogHelper.centerHorizontally(this, okButton);
        
        setContentLayer(mainPanel);
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents

        mainPanel = new javax.swing.JPanel();
        iconImageLabel = new javax.swing.JLabel();
        textPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        messageLabel1 = new javax.swing.JLabel();
        messageLabel2 = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        insetImageLabel = new javax.swing.JLabel();
        backgroundImageLabel = new javax.swing.JLabel();

        // The window has no title bar or border and cannot be resized, and its content pane uses
        // AbsoluteLayout, so every child position below is fixed in pixels.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        // With a null layout, the bounds set on each child are its final place unless code moves
        // it later.
        mainPanel.setLayout(null);

        iconImageLabel.setBackground(new java.awt.Color(255, 204, 255));
        iconImageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        iconImageLabel.setText("icon");
        iconImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        iconImageLabel.setOpaque(true);
        mainPanel.add(iconImageLabel);
        iconImageLabel.setBounds(348, 108, 56, 56);

        textPanel.setOpaque(false);
        // textPanel is transparent, so the inset image beneath it shows through. Its children are
        // placed relative to it, so the header sits at window y 180 and the message lines at 220
        // and 248.
        textPanel.setLayout(null);

        headerLabel.setBackground(new java.awt.Color(204, 255, 204));
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setText("warning header");
        headerLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        textPanel.add(headerLabel);
        headerLabel.setBounds(0, 0, 656, 25);

        messageLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel1.setText("message line 1");
        textPanel.add(messageLabel1);
        messageLabel1.setBounds(0, 40, 656, 25);

        messageLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel2.setText("message line 2");
        textPanel.add(messageLabel2);
        messageLabel2.setBounds(0, 68, 656, 25);

        mainPanel.add(textPanel);
        // At x 72 and width 656 the panel ends at 728, leaving equal 72 pixel margins in the 800
        // wide window.
        textPanel.setBounds(72, 180, 656, 130);

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });
        mainPanel.add(okButton);
        okButton.setBounds(568, 324, 160, 48);

        insetImageLabel.setBackground(new java.awt.Color(255, 255, 255));
        insetImageLabel.setText("inset background image");
        insetImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        insetImageLabel.setOpaque(true);
        insetImageLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        mainPanel.add(insetImageLabel);
        // The inset spans 24 to 776 horizontally, a 24 pixel margin on each side, and 70 to 410
        // vertically, behind the text panel and button.
        insetImageLabel.setBounds(24, 70, 752, 340);

        backgroundImageLabel.setBackground(new java.awt.Color(255, 255, 204));
        backgroundImageLabel.setText("background image");
        backgroundImageLabel.setOpaque(true);
        // Swing paints children with lower index on top, so adding the full-window background last
        // keeps it beneath everything added before it. Reordering these add calls changes what is
        // visible.
        mainPanel.add(backgroundImageLabel);
        backgroundImageLabel.setBounds(0, 0, 800, 480);

        // A width and height of -1 in AbsoluteConstraints make the panel use its preferred size,
        // 800 by 480.
        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        pack();
    }//GEN-END:initComponents

	private void okButtonActionPerformed(ActionEvent evt)
    { //GEN-FIRST:event_okButtonActionPerformed
		try
        {
            // Runs on the Swing event thread. goHomeAsync returns at once and its Future is
            // dropped, so the callback below may run before the controller has closed the dialog
            // or changed form.
            getLogger().info("Go Home button pressed");

            // Fire and forget the controller work
            this.getController().goHomeAsync();
            if (this.goHomeCallback != null)
            {
                this.goHomeCallback.run();
            }
		}
		catch(Exception ex)
		{
			// Failures from starting the controller work or from the callback are only logged;
			// nothing is rethrown to Swing.
			getLogger().error(ex);
		}
    }
	
	// Variables declaration - do not modify                     
    private javax.swing.JLabel backgroundImageLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel iconImageLabel;
    private javax.swing.JLabel insetImageLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel messageLabel1;
    private javax.swing.JLabel messageLabel2;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel textPanel;
    // End of variables declaration//GEN-END:variables
	
	// Implement the Dispose Pattern
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();
	
	/**
	 * Closes the Unrecoverable error dialog window.
	 */
	@Override
	public void close() throws Exception
	{
		// A repeated call returns immediately. closed is set in finally, so if the controller's
		// close throws, the window is still marked closed, dispose is skipped, and the exception
		// propagates.
		synchronized (synchronizer)
		{
			if (closed || isClosing)
				{ return; }
			isClosing = true;
			try
			{
				// Perform cleanup
				this.getController().close();
				this.dispose();
			}
			finally
			{
				closed = true;
				isClosing = false;
			}
		}
	}
}
