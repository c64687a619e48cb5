/*
 * Shows an undecorated, fixed-size yes/no prompt with a checkbox and reports the user's choice
 * through a callback. The constructor builds the components and leaves the frame hidden. showPage
 * then fills in the title, message and checkbox, stores the callback and makes the frame visible.
 * Pressing Yes or No passes the answer and the checkbox state to that callback, if one is set, and
 * hides the frame. ClosePage hides it without calling back, after blanking the text and dropping
 * the callback.
 */
package TelmeVia;

import FendaDex.IMercuryReturnValuesyDelegate;
import FendaDex.MercuryAlert;

public class DHRYesNoDialog extends javax.swing.JFrame 
{
	/**
	 * Receives the answer. showPage sets it and ClosePage clears it, and both button handlers skip
	 * the call while it is null.
	 */
	IMercuryReturnValuesyDelegate _callback;
	
	
    public DHRYesNoDialog() 
    {
    	// If building the components throws, the failure is logged and the build runs once more.
    	// An exception from the second attempt leaves the constructor.
    	try
    	{        
    		initComponents();
     	}
     	catch (Exception e)
     	{
     		java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "MercuryDHRYesNoDialog iniComponents() threw an exception, attempting REinitialization!", "");
     		initComponents();
     	}		
    	
    	//*** Hide the page from view... ***//
    	this.setVisible(false);    	
    }
    
    /**
     * Makes the frame undecorated just before packing. initComponents ends with pack, so the first
     * call runs while the frame is not yet displayable and the change takes effect. On later packs
     * the frame is displayable, so setUndecorated throws IllegalComponentStateException and the
     * empty catch lets packing go on.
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
    
    /**
     * doNotDisplayAgain seeds the checkbox, and the box's state when the user presses a button
     * comes back as the second value of the callback array.
     */
    public void showPage(String title, String message, String checkBoxText, boolean doNotDisplayAgain, IMercuryReturnValuesyDelegate callback)
    {
    	//*** Fill in the fields... ***//
    	_title.setText(title);
    	_message.setText(message);
    	_checkBox.setText(checkBoxText);
    	_checkBox.setSelected(doNotDisplayAgain);
    	_callback = callback;
    	
    	//*** Show the page... ***//
    	this.setVisible(true);
    }

    /**
     * Dismisses the prompt without reporting an answer. The checkbox's selected state is not reset
     * here; the next showPage sets it again.
     */
    public void ClosePage()
    {
    	//*** Blank out the fields... ***//
    	_title.setText("");
    	_message.setText("");
    	_checkBox.setText("");
    	_callback = null;
    	
    	//*** Hide the page... ***//
    	this.setVisible(false);
    }
    
    //*** Don't touch any of this!!! ***//
    private void initComponents() 
    {
        _checkBox = new javax.swing.JCheckBox();
        _message = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        _yesButton = new javax.swing.JButton();
        _noButton = new javax.swing.JButton();
        _image = new javax.swing.JLabel();
        _title = new javax.swing.JLabel();

        // Window close requests are ignored, so only the Yes and No handlers or ClosePage hide the
        // frame. The 800 by 480 minimum, with resizing off, matches the absolute coordinates used
        // below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _checkBox.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _checkBox.setText("checkBoxText");
        // The text is drawn before the icon, and the two images replace the standard box for the
        // unselected and selected states.
        _checkBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _checkBox.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        // A width of -1 in the absolute constraints below uses the checkbox's preferred width,
        // which clearing the preferred size leaves to be computed from the text and icon.
        _checkBox.setPreferredSize(null);
        _checkBox.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        getContentPane().add(_checkBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, -1, 50));

        // Read-only and wrapping at word boundaries; showPage replaces the placeholder text.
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
        // The explicit 780 by 270 bounds here set the area's size on screen, not the preferred
        // size given above.
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 270));

        jPanel1.setOpaque(false);

        // The buttons are added with default constraints, so they sit side by side in one row,
        // centered in the 800 by 90 panel at the bottom of the frame.
        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _yesButton.setBackground(new java.awt.Color(102, 102, 102));
        _yesButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _yesButton.setText("Yes");
        _yesButton.setBorder(null);
        _yesButton.setBorderPainted(false);
        _yesButton.setFocusPainted(false);
        _yesButton.setFocusable(false);
        _yesButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _yesButton.setIconTextGap(0);
        _yesButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _yesButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _yesButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _yesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _yesButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_yesButton, new java.awt.GridBagConstraints());

        _noButton.setBackground(new java.awt.Color(102, 102, 102));
        _noButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _noButton.setText("No");
        _noButton.setBorder(null);
        _noButton.setBorderPainted(false);
        _noButton.setFocusPainted(false);
        _noButton.setFocusable(false);
        _noButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _noButton.setIconTextGap(0);
        _noButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _noButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _noButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _noButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _noButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_noButton, new java.awt.GridBagConstraints());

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

        // Centers the frame on the screen once pack has fixed its size.
        setLocationRelativeTo(null);
    }

    private void _yesButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {   
    	if(_callback != null)
    	{
    		// Index 0 holds the answer and index 1 holds the checkbox state as a Boolean. For
    		// example, ticking the box and pressing Yes sends {YES, true}.
    		Object[] values = {MercuryAlert.MercuryAlertAnswer.YES, this._checkBox.isSelected()};

    		_callback.processValues(values);    		
	    }

    	// The frame is hidden whether or not a callback was present. The fields keep their text
    	// until ClosePage or the next showPage.
    	this.setVisible(false);
    }                                      

    private void _noButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	if(_callback != null)
    	{
    		// Same layout as the Yes case: an unticked box with No gives {NO, false}.
    		Object[] values = {MercuryAlert.MercuryAlertAnswer.NO, this._checkBox.isSelected()};
    		
    		_callback.processValues(values);
    	}
    	
    	this.setVisible(false);
    }                                     
                         
    private javax.swing.JCheckBox _checkBox;
    private javax.swing.JLabel _image;
    private javax.swing.JTextArea _message;
    private javax.swing.JButton _noButton;
    private javax.swing.JLabel _title;
    private javax.swing.JButton _yesButton;
    private javax.swing.JPanel jPanel1;
}
