/*
 * Shows an undecorated, application-modal dialog that walks the user through an axial-mapping
 * calibration step for a given geometry and reports button presses through a callback. The owner
 * sets the callback, then calls display() with the step, geometry, time and tare-gap flag.
 * display() picks the instruction text key, pictures and text-area size, and its final
 * setVisible(true) blocks the caller until the dialog is hidden. Each press hands the callback a
 * two-element int array: a CalibrationType ordinal and the check box state. tweakButtons switches
 * which buttons are usable, and Close also tears the dialog down through dismiss().
 */
package TelmeVia;

import FendaDex.IMercuryAction;

public class MercuryDHRCalibrationDialog extends javax.swing.JDialog {

    /**
     * Step passed to the last display() call; calButton reports its ordinal, so a press sends back
     * the step the dialog is currently showing.
     */
    private CalibrationType calType;
    private MercuryDHRTouchscreenApp app;
    
    private java.awt.Dimension textBoxDimension1 = new java.awt.Dimension(570, 240);
    private java.awt.Dimension textBoxDimension2 = new java.awt.Dimension(570, 390);
    /**
     * Tall text area bounds (x=220, y=45, 570 wide, 290 high) that end at y=335 and overlap the
     * tare-gap check box and label rows at y=285..335, so each case in display() that picks these
     * bounds also hides those two.
     */
    private org.netbeans.lib.awtextra.AbsoluteConstraints  instructionConstraintsL = 
            new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 45, 570, 290);
    /**
     * Short variant, 240 high, ending at y=285 just above the check box row; used for the
     * read-position step, where the tare-gap option is offered.
     */
    private org.netbeans.lib.awtextra.AbsoluteConstraints  instructionConstraintsS = 
            new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 45, 570, 240);
    
    
    /**
     * Step pictures loaded once per dialog and grouped by geometry family; display() shows the
     * step 1 picture for AxialMappingPos and the step 2 picture for any other step.
     */
    private javax.swing.ImageIcon bending3ptStep1Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/3PointBendStep1.png"));
    private javax.swing.ImageIcon bending3ptStep2Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/3PointBendStep2.png"));
    private javax.swing.ImageIcon bending2ptStep1Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/CantileverStep1.png"));
    private javax.swing.ImageIcon bending2ptStep2Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/CantileverStep2.png"));
    private javax.swing.ImageIcon filmClampStep1Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/FilmStep1.png"));
    private javax.swing.ImageIcon filmClampStep2Icon = new javax.swing.ImageIcon(getClass().getResource("/resources/FilmStep2.png"));
    
    /**
     * Creates the application-modal calibration dialog.
     */
    public MercuryDHRCalibrationDialog(final javax.swing.JFrame mainFrame,
            MercuryDHRTouchscreenApp app) 
    {
        // Application modality blocks input to the application's other windows while shown, and
        // makes setVisible(true) in display() return only once the dialog is hidden.
        super(mainFrame, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        // The components must exist before the localized texts below are applied to them.
        initComponents();
        
        this.app = app;
        
        cancelButton.setText(app.getLocalizedStringForKey("Cancel"));
        closeButton.setText(app.getLocalizedStringForKey("Close"));
        checkBoxLabel.setText(app.getLocalizedStringForKey("CalTareGapCheckBoxLabel"));
        
        
        // Replaces the centering done at the end of initComponents, pinning the dialog 44 pixels
        // from the top of the screen.
        setLocation(0,44);
        // Stays hidden until display() is given a step that should be shown.
        setVisible(false);
    }
    
    /**
     * Removes the window decorations before packing the dialog.
     */
    @Override
    public void pack() {
        // setUndecorated only works while the dialog is not displayable. The first pack, from
        // initComponents, succeeds. Pack makes the dialog displayable, so later packs throw here,
        // the exception is dropped, and the first setting is kept.
        try {
            setUndecorated(true);
        } catch (Exception ex) {
        }
        super.pack();
    }
    
    /**
     * Update the instruction text, images and button availability
     * @param calType calibration step to show
     * @param geomType geometry being calibrated
     * @param calTime calibration time in seconds, shown in minutes while ongoing
     * @param tareGap non-zero to pre-select the tare gap check box
     */
    public void display(CalibrationType calType, CalibrationGeomType geomType, int calTime, int tareGap)
    {
        String calTypeStr = app.getLocalizedStringForKey(calType.getLocalizedKey());
        String geomTypeStr = app.getLocalizedStringForKey(geomType.getLocalizationKey());
        String instructionTextKey;
        boolean visible = true;
                
        this.calType = calType;
        
        // The key starts empty and each switch adds to it: AxialMappingPos with TensionRectangular
        // gives "CalReadAlignPosFilmClamp", and AxialMappingCal with Linear3ptBending gives
        // "CalAxialMapping3ptBending".
        instructionTextKey = "";
        org.netbeans.lib.awtextra.AbsoluteConstraints constraints = instructionConstraintsS;
        
        switch(calType)
        {
            // None and Cancel only mark the dialog to be hidden; the rest of the method still runs
            // and refreshes the contents before setVisible(false).
            case None:
            case Cancel:
                visible = false;
                break;
                
            // Read-position step: short text area, so the tare-gap option can be offered below it.
            case AxialMappingPos:
                instructionTextKey = "CalReadAlignPos";
                instructionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/axial_mapping_img.png")));
                titleImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png")));
                calButton.setText(app.getLocalizedStringForKey("Read"));
                constraints = instructionConstraintsS;
                tareGapCheckBox.setVisible(true);
                checkBoxLabel.setVisible(true);
               break;
                
            case AxialMappingCal:
                instructionTextKey = "CalAxialMapping";
                instructionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/axial_mapping_img.png")));
                titleImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png")));
                calButton.setText(app.getLocalizedStringForKey("Calibrate"));
                constraints = instructionConstraintsL;
                tareGapCheckBox.setVisible(false);
                checkBoxLabel.setVisible(false);
               break;
                
             case AxialMappingCalOngoing:
                // The ongoing state reuses the calibrate step's name for the title, so the title
                // stays the same while the calibration runs.
                calTypeStr = app.getLocalizedStringForKey(CalibrationType.AxialMappingCal.getLocalizedKey());
                instructionTextKey = "CalAxialMappingOngoing";
                instructionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/axial_mapping_img.png")));
                titleImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png")));
                calButton.setText(app.getLocalizedStringForKey("Calibrate"));
                constraints = instructionConstraintsL;
                tareGapCheckBox.setVisible(false);
                checkBoxLabel.setVisible(false);
               break;
               
            // Any other step leaves the key empty and keeps the pictures, button text and check
            // box visibility left by the previous display() call.
            default:
                break;
                
               
        }
        
        // This switch runs after the step switch, so its suffix, picture and, for tension clamps,
        // layout override what the step chose. Geometries not listed add no suffix and keep the
        // step's picture.
        switch(geomType)
        {
            case TensionCylindrial:
            case TensionRectangular:
                // Tension type
                tareGapCheckBox.setVisible(false);
                // Tension clamps do not offer the tare-gap option, even on the read-position step,
                // so the tall text area can take its space.
                checkBoxLabel.setVisible(false);
                
                instructionTextKey = instructionTextKey + "FilmClamp";
                constraints = instructionConstraintsL;
                if(calType == CalibrationType.AxialMappingPos)
                {
                    instructionImage.setIcon(filmClampStep1Icon);
                }
                else 
                {
                    instructionImage.setIcon(filmClampStep2Icon);
                }
               break;
                
            // These four geometries share the cantilever text suffix and pictures, and keep the
            // text area size the step chose.
            case Linear1ptBending:
            case Linear2ptBending:
            case SingleCantilever:
            case DualCantilever:
                instructionTextKey = instructionTextKey + "Cantilever";
                if(calType == CalibrationType.AxialMappingPos)
                {
                    instructionImage.setIcon(bending2ptStep1Icon);
                }
                else 
                {
                    instructionImage.setIcon(bending2ptStep2Icon);
                }
                break;
                
            case Linear3ptBending:
                instructionTextKey = instructionTextKey + "3ptBending";
                
                if(calType == CalibrationType.AxialMappingPos)
                {
                    instructionImage.setIcon(bending3ptStep1Icon);
                }
                else
                {
                    instructionImage.setIcon(bending3ptStep2Icon);
                }
               break;
                
            default:
                break;
                
        }
        
        // The text area is removed and added again so the chosen constraints replace the old
        // bounds in the absolute layout; index 0 puts it first in the child list, which Swing
        // paints above overlapping siblings.
        getContentPane().remove(instruction);
        getContentPane().add(instruction, constraints, 0);
         
        // Set the text including any detail information
        if(calType == CalibrationType.AxialMappingCalOngoing)
        {
            // The ongoing text is a format pattern filled with the time in minutes as a float:
            // calTime=150 gives 2.5, and the float division keeps 90 seconds at 1.5 rather than 1.
            instruction.setText(String.format(app.getLocalizedStringForKey(instructionTextKey), ((float)calTime/60.0f)));
        }
        else 
        {
            // Every other step shows the localized text as it is, with no values filled in.
            instruction.setText(app.getLocalizedStringForKey(instructionTextKey));
        }
        
        // Title reads "<step name> - <geometry name>", both localized.
        title.setText(calTypeStr + " - " + geomTypeStr);
        
        // Any non-zero tareGap ticks the box; this replaces whatever the user chose before, so the
        // caller's value wins on every display().
        tareGapCheckBox.setSelected(tareGap != 0);
        // Repaint so the text area shows the new text
        repaint();
               
        // Enable/disable buttons as needed
        calButton.setEnabled(true);
        // A newly shown step starts with Calibrate and Close usable and Cancel off, the same state
        // tweakButtons(true) sets.
        closeButton.setEnabled(true);
        cancelButton.setEnabled(false);
        
        
        // When visible is true this call blocks, because the dialog is modal, until dismiss() or
        // another setVisible(false) hides it.
        setVisible(visible);
    }
    
    
    /**
     * false disables Calibrate and Close and enables only Cancel; true restores the state
     * display() sets.
     */
    public void tweakButtons(boolean isIdle)
    {
        calButton.setEnabled(isIdle);
        closeButton.setEnabled(isIdle);
        cancelButton.setEnabled(!isIdle);
    }
    
    private int tareGapChecked()
    {
        // Becomes the second element of the callback array: 1 when ticked, 0 when not.
        return tareGapCheckBox.isSelected() ? 1 : 0;
    }
    
    /**
     * Sends WINDOW_CLOSING so window listeners hear of the close. With DO_NOTHING_ON_CLOSE that
     * event does not hide the dialog by itself, so the dialog is then hidden and disposed
     * explicitly.
     */
    public void dismiss()
    {
        // Notify window listeners that the dialog is closing
        dispatchEvent(new java.awt.event.WindowEvent(this, 
                java.awt.event.WindowEvent.WINDOW_CLOSING));
        // Hiding ends the modal wait inside the display() call that showed the dialog.
        setVisible(false);
        
        dispose();
    }
    
    /**
     * Null until setCallback is called; while it is null, button presses send nothing, though
     * Close still dismisses the dialog.
     */
    IMercuryAction<int[]> _action = null;
    
    /**
     * Replaces any earlier callback; the callback receives {step ordinal, tare-gap flag} on each
     * button press.
     */
    public void setCallback(IMercuryAction<int[]> action)   {
        _action = action;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        instruction = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        calButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        titleImage = new javax.swing.JLabel();
        title = new javax.swing.JLabel();
        instructionImage = new javax.swing.JLabel();
        tareGapCheckBox = new javax.swing.JCheckBox();
        checkBoxLabel = new javax.swing.JLabel();

        // Close requests from the window do nothing by themselves, so the dialog only goes away
        // through dismiss() or setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setForeground(new java.awt.Color(255, 255, 255));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setResizable(false);
        // Absolute positioning: each child below is placed at a fixed x, y, width and height
        // inside the 800x480 minimum area.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        instruction.setEditable(false);
        instruction.setColumns(20);
        instruction.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        instruction.setLineWrap(true);
        instruction.setRows(5);
        instruction.setText("Install the alignment fixture as shown in the picture. \nTighten the screws using the torque wrench. \nPress start to read the alignment position");
        instruction.setWrapStyleWord(true);
        instruction.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        instruction.setMaximumSize(null);
        instruction.setPreferredSize(new java.awt.Dimension(1280, 539));
        // Same bounds as instructionConstraintsS, the short layout, until display() chooses.
        getContentPane().add(instruction, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 45, 570, 240));

        jPanel1.setMaximumSize(new java.awt.Dimension(800, 60));
        jPanel1.setMinimumSize(new java.awt.Dimension(800, 60));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(800, 60));

        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        calButton.setBackground(new java.awt.Color(102, 102, 102));
        calButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        calButton.setText("Calibrate");
        calButton.setBorder(null);
        calButton.setBorderPainted(false);
        calButton.setFocusPainted(false);
        calButton.setFocusable(false);
        calButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calButton.setIconTextGap(0);
        calButton.setMaximumSize(new java.awt.Dimension(150, 60));
        calButton.setMinimumSize(new java.awt.Dimension(150, 60));
        calButton.setPreferredSize(new java.awt.Dimension(150, 60));
        calButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calButtonActionPerformed(evt);
            }
        });
        // Buttons are laid out left to right in the order they are added: Calibrate, Cancel,
        // Close.
        jPanel1.add(calButton, new java.awt.GridBagConstraints());

        cancelButton.setBackground(new java.awt.Color(102, 102, 102));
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
        jPanel1.add(cancelButton, new java.awt.GridBagConstraints());

        closeButton.setBackground(new java.awt.Color(102, 102, 102));
        closeButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        closeButton.setText("Close");
        closeButton.setMaximumSize(new java.awt.Dimension(150, 60));
        closeButton.setMinimumSize(new java.awt.Dimension(150, 60));
        closeButton.setPreferredSize(new java.awt.Dimension(150, 60));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(closeButton, new java.awt.GridBagConstraints());

        // The button row starts at y=340, below both text-area layouts.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 340, 800, 90));

        titleImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(titleImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 35, 35));

        title.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        title.setText("< alert title goes here >");
        title.setMaximumSize(new java.awt.Dimension(1160, 70));
        title.setMinimumSize(new java.awt.Dimension(1160, 70));
        title.setPreferredSize(new java.awt.Dimension(1160, 70));
        title.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 730, 35));

        instructionImage.setBackground(new java.awt.Color(255, 255, 255));
        instructionImage.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        instructionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/axial_mapping_img.png"))); // NOI18N
        instructionImage.setText("jLabel1");
        getContentPane().add(instructionImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 180, 300));

        tareGapCheckBox.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        tareGapCheckBox.setAlignmentX(0.5F);
        tareGapCheckBox.setContentAreaFilled(false);
        tareGapCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        tareGapCheckBox.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        tareGapCheckBox.setIconTextGap(25);
        tareGapCheckBox.setRolloverEnabled(false);
        tareGapCheckBox.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // Check box row bounds; the tall text layout overlaps this row.
        getContentPane().add(tareGapCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(630, 285, 160, 50));

        checkBoxLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        checkBoxLabel.setText("Tare gap after reading the alignment position");
        getContentPane().add(checkBoxLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 290, 410, 40));

        // This first pack runs through the overridden pack(), making the dialog undecorated before
        // it becomes displayable.
        pack();
        // The centering is replaced by setLocation(0,44) in the constructor.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        if(_action != null)
        {
            // Cancel reports CalibrationType.Cancel's ordinal whatever step is shown; reordering
            // that enum changes the numbers the callback receives.
            _action.action(new int[]{CalibrationType.Cancel.ordinal(), tareGapChecked()});
        }
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void calButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calButtonActionPerformed
        if(_action != null)
        {
            // Reports the step from the last display() call together with the current check box
            // state.
            _action.action(new int[]{calType.ordinal(), tareGapChecked()});
        }
    }//GEN-LAST:event_calButtonActionPerformed

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        if(_action != null)
        {
            // Close reports None before dismiss() runs, so the callback is called while the dialog
            // is still open.
            _action.action(new int[]{CalibrationType.None.ordinal(), tareGapChecked()});
        }
        dismiss();
    }//GEN-LAST:event_closeButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton calButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel checkBoxLabel;
    private javax.swing.JButton closeButton;
    private javax.swing.JTextArea instruction;
    private javax.swing.JLabel instructionImage;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JCheckBox tareGapCheckBox;
    private javax.swing.JLabel title;
    private javax.swing.JLabel titleImage;
    // End of variables declaration//GEN-END:variables
}
