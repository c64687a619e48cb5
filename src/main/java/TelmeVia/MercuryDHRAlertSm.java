/*
 * Shows an application-modal, undecorated alert over the main frame for a chosen alert type, using
 * localized text from the app. display configures the components and makes the dialog visible only
 * for GapSettingStatus; any other type leaves it hidden. Because the dialog is modal, showing it
 * blocks the caller until a button handler or close hides it. The OK handler reads the type stored
 * by display to decide which instrument action to send. Both buttons then close the dialog the
 * same way close does.
 */
package TelmeVia;

import FendaDex.IMercuryAlert;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;

import TelmeVia.DHRCommands.DHRGapSettingStatusDisplayAction;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MercuryDHRAlertSm extends JDialog implements IMercuryAlert{

	/**
	 * display sets this before the dialog becomes visible, and the OK handler reads it to choose
	 * its action.
	 */
	MercuryDHRAlertType _type;
	/**
	 * Supplies the localized strings for display and the instrument for the OK action.
	 */
	IMercuryApp _app;
	
	/**
	 * Reports CANCEL whichever button was pressed.
	 */
	public MercuryAlert.MercuryAlertAnswer answer (){return MercuryAlert.MercuryAlertAnswer.CANCEL;}
		
	public MercuryDHRAlertSm(JFrame mainFrame, IMercuryApp app)
	{
		super(mainFrame, Dialog.ModalityType.APPLICATION_MODAL);
		Locale currentLocale = Locale.getDefault();
		// If the bundle for the default locale is missing, this throws MissingResourceException
		// before any component is built.
		ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);
		// If building the components throws, the failure is logged and the build runs once more. A
		// second failure leaves the constructor.
		try
		{        
			initComponents();
		}
		catch (Exception e){
			java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "MercuryAlert iniComponents() threw an exception, attempting REinitialization!", "");
			initComponents();
		}				
		// The app is assigned only after the components exist. display and the OK handler depend
		// on it, so neither may run from within initComponents.
		_app=app;
	}
	
	/**
	 * For GapSettingStatus the cancel button is hidden and OK is relabeled, which leaves OK as the
	 * only way out. TemperatureHigh and any other type fall to default, so setVisible(false) is
	 * called and nothing is shown.
	 */
	public void display(MercuryDHRAlertType alertType)
	{		

		_type = alertType;
		boolean display = false;
		
		switch (alertType)
		{	
			case GapSettingStatus:	
				_image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
				_cancelButton.setVisible(false);
				_okButton.setVisible(true);
				_okButton.setText(_app.getLocalizedStringForKey("GapStatusOverride"));
				_message.setText(_app.getLocalizedStringForKey("GapStatusWaitingForGap"));
				_title.setText(_app.getLocalizedStringForKey("GapStatusTitle"));
				display = true;
				break;
			default:
				break;
		}
		// With true, this call blocks under application modality until the dialog is hidden.
		this.setVisible(display);
	}
	
	/**
	 * First sends WINDOW_CLOSING so that window listeners learn of the close, which the dialog
	 * itself ignores under DO_NOTHING_ON_CLOSE. It then hides the dialog and disposes its native
	 * resources.
	 */
	public void close ()
	{
		this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		this.setVisible(false);
        this.dispose();
	}
		
	public enum MercuryDHRAlertType {
	GapSettingStatus,
	TemperatureHigh
  }
	
	/**
	 * Makes the dialog undecorated before the first pack, while it is not yet displayable. On
	 * later packs setUndecorated throws IllegalComponentStateException, and the empty catch lets
	 * packing continue.
	 */
	@Override
	public void pack()
	{
		try
		{
			this.setUndecorated(true);
		}
		catch (Exception e){}
        
		super.pack();
	}
	
	// Don't touch any of this!!!
    private void initComponents() 
    {

        _message = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        _okButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        _image = new javax.swing.JLabel();
        _title = new javax.swing.JLabel();

        // Close requests from the window system are ignored, so the buttons and close are the only
        // ways to dismiss the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new java.awt.Font("Monospaced", 0, 18)); // NOI18N
        _message.setLineWrap(true);
        _message.setRows(5);
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**jordan**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new java.awt.Dimension(1280, 539));
        _message.setMinimumSize(new java.awt.Dimension(1280, 539));
        _message.setPreferredSize(new java.awt.Dimension(1280, 539));
        // This dialog has no checkbox, so the message area extends down to the button row.
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setOpaque(false);

        // Default constraints place the OK and Cancel buttons side by side in one row, centered in
        // the bottom panel.
        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _okButton.setBackground(new java.awt.Color(102, 102, 102));
        _okButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _okButton.setText("Ok");
        _okButton.setBorder(null);
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _okButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _okButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_okButton, new java.awt.GridBagConstraints());

        _cancelButton.setBackground(new java.awt.Color(102, 102, 102));
        _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // Unlike OK, this button keeps its default border and focus painting.
        _cancelButton.setText("Cancel");
        _cancelButton.setMaximumSize(new java.awt.Dimension(150, 100));
        _cancelButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _cancelButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_cancelButton, new java.awt.GridBagConstraints());

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 35, 35));

        _title.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new java.awt.Dimension(1160, 70));
        _title.setMinimumSize(new java.awt.Dimension(1160, 70));
        _title.setPreferredSize(new java.awt.Dimension(1160, 70));
        _title.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(_title, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, 35));

        this.pack();

        setLocationRelativeTo(null);
    }

    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {   
    	// display sets the type before the dialog is shown, so it is non-null here. Only
    	// GapSettingStatus sends an action; other types just close.
    	switch(_type)
    	{	
		case GapSettingStatus:
		{
			// Send the setting status response
			DHRGapSettingStatusDisplayAction action = new DHRGapSettingStatusDisplayAction(_app.instrument(),1);
			// The action is built for the app's current instrument with the argument 1 and is sent
			// before the dialog closes.
			action.sendAction();
			break;
		}
		default:
			break;		
    	}
    	
    	// Closes in the same order as close: notify listeners, hide, then dispose.
    	this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    	this.setVisible(false);
        this.dispose();
    }                                      

    /**
     * Dismisses the dialog without sending any action, and answer() still reports CANCEL.
     */
    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    	this.setVisible(false);
        this.dispose();
    }                                     
                
    private javax.swing.JButton _cancelButton;
    private javax.swing.JLabel _image;
    private javax.swing.JTextArea _message;
    private javax.swing.JButton _okButton;
    private javax.swing.JLabel _title;
    private javax.swing.JPanel jPanel1;
    
    
}
