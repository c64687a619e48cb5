/*
 * Builds a help screen that explains the buttons of a calibration adjust page, and changes part of
 * its content by calibration kind each time it is shown. A constructor copies the calibration from
 * the adjust page that opens it, and initComponents then creates every label, text area and the
 * GroupLayout once. aboutToShow later reads that stored calibration. For FURNACECLOSE it hides the
 * gripper and Z-axis rows, shows the two arrow images and reuses the first right-hand text area to
 * describe them; for any other value it does the reverse.
 */
package ZalvaRix;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerGripperCalibrationAdjustPageEx;
import FendaDex.MercuryBasePage;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class ZalvaRixCalibrationAdjustHelpPage extends MercuryBasePage {

    /**
     * Calibration whose kind decides which help rows aboutToShow makes visible. A constructor sets
     * it once and nothing changes it afterwards. It must be non-null when aboutToShow runs,
     * because a switch on a null enum throws NullPointerException.
     */
    MercuryAutosamplerCalibrationEnum _calibration;
            /**
             * Arrow images that are visible only for FURNACECLOSE; they sit in the same layout row
             * as openGripperLB, which is hidden in that case.
             */
            private javax.swing.JLabel arrowLLB;
        private javax.swing.JLabel arrowRLB;
        private javax.swing.JLabel autoFullUpLB;
        private javax.swing.JTextArea autoFullUpTA;
        private javax.swing.JLabel autoHomeLB;
        private javax.swing.JTextArea autoHomeTA;
        private javax.swing.JLabel checkLB;
        private javax.swing.JTextArea checkTA;
        private javax.swing.JLabel closeGripperLB;
        private javax.swing.JTextArea closeGripperTA;
        /**
         * Single white panel that holds all content; its minimum and maximum size are both set to
         * 1280 by 539.
         */
        private javax.swing.JPanel jPanel1;
        /**
         * Borderless scroll panes with both scroll bars turned off, used only to frame text areas;
         * text that does not fit the height the layout gives them is clipped, not scrolled.
         */
        private javax.swing.JScrollPane jScrollPane1;
        private javax.swing.JScrollPane jScrollPane2;
        private javax.swing.JScrollPane jScrollPane3;
        private javax.swing.JScrollPane jScrollPane4;
        private javax.swing.JScrollPane jScrollPane5;
        private javax.swing.JScrollPane jScrollPane6;
        private javax.swing.JScrollPane jScrollPane7;
        /**
         * Read-only, borderless text field used as the page heading.
         */
        private javax.swing.JTextField jTextField1;
        private javax.swing.JLabel openGripperLB;
        private javax.swing.JTextArea openGripperTA;
        private javax.swing.JLabel saveLB;
        private javax.swing.JTextArea saveTA;
        private javax.swing.JLabel sliderLB;
        private javax.swing.JTextArea sliderTA;
    
    
    /**
     * Opened from a ZalvaRixCalibrationAdjustPage and reads its Calibration field, while the other
     * two constructors read _calibration from their own page types. initComponents runs before the
     * field is set, and that order works because building the components never reads _calibration.
     */
    public ZalvaRixCalibrationAdjustHelpPage(IMercuryApp app, ZalvaRixCalibrationAdjustPage calibrationAdjustPage) {
        super(app);
        initComponents();
        _calibration = calibrationAdjustPage.Calibration;
    }
    
    /**
     * Package-private variant for the gripper adjust page, with the same order of steps as the
     * public constructor.
     */
    ZalvaRixCalibrationAdjustHelpPage(IMercuryApp app, MercuryAutosamplerGripperCalibrationAdjustPageEx calibrationAdjustPage) {
        super(app);
        initComponents();
        _calibration = calibrationAdjustPage._calibration;
    }
    /**
     * Package-private variant for the generic autosampler adjust page.
     */
    ZalvaRixCalibrationAdjustHelpPage(IMercuryApp app, MercuryAutosamplerCalibrationAdjustPageEx calibrationAdjustPage) {
        super(app);
        initComponents();
        _calibration = calibrationAdjustPage._calibration;
    }

/**
 * Runs before the page is displayed. Each branch sets the visibility of every component it
 * toggles, so the result depends only on _calibration and not on what an earlier show left behind.
 */
@Override
    public void aboutToShow() {
        switch (_calibration) {
            // Furnace case: the right-hand column keeps only the arrow row, and openGripperTA is
            // rewritten to describe the arrows; aboutToShow never hides its scroll pane,
            // jScrollPane4. GroupLayout by default leaves no space for invisible components, so
            // hiding openGripperLB lets the arrow images take its place in that row.
            case FURNACECLOSE:
                openGripperTA.setText("Moves the furnace, taking into \naccount the step size set using \nthe slider.");

                openGripperLB.setVisible(false);
                closeGripperLB.setVisible(false); 
                autoFullUpLB.setVisible(false); 
                autoHomeLB.setVisible(false); 
                closeGripperTA.setVisible(false);
                autoHomeTA.setVisible(false);
                autoFullUpTA.setVisible(false);
                arrowLLB.setVisible(true);
                arrowRLB.setVisible(true);
                // Hiding the scroll panes as well as the text areas removes the framed slots of
                // the three hidden descriptions, not only their text.
                jScrollPane5.setVisible(false);
                jScrollPane6.setVisible(false);
                jScrollPane7.setVisible(false);
                break;
            // Any other calibration brings back the gripper and Z-axis rows and hides the arrows.
            // openGripperTA gets back the gripper-open text that initComponents first set, which
            // undoes an earlier FURNACECLOSE rewrite.
            default:
                openGripperLB.setVisible(true);
                closeGripperLB.setVisible(true); 
                autoFullUpLB.setVisible(true); 
                autoHomeLB.setVisible(true); 
                closeGripperTA.setVisible(true);
                autoHomeTA.setVisible(true);
                autoFullUpTA.setVisible(true);
                arrowLLB.setVisible(false);
                arrowRLB.setVisible(false);
                jScrollPane5.setVisible(true);
                jScrollPane6.setVisible(true);
                jScrollPane7.setVisible(true);
                openGripperTA.setText("Opens the gripper fingers to their \nwidest position.");
                break;
        }
        
        // The base page's own show handling runs after the visibility changes.
        super.aboutToShow();
    }
    /**
     * Creates and lays out all components once, called from each constructor; aboutToShow relies
     * on every field assigned here being non-null.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        saveLB = new javax.swing.JLabel();
        checkLB = new javax.swing.JLabel();
        sliderLB = new javax.swing.JLabel();
        autoHomeLB = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        saveTA = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        checkTA = new javax.swing.JTextArea();
        jScrollPane3 = new javax.swing.JScrollPane();
        sliderTA = new javax.swing.JTextArea();
        jScrollPane4 = new javax.swing.JScrollPane();
        openGripperTA = new javax.swing.JTextArea();
        jScrollPane5 = new javax.swing.JScrollPane();
        autoFullUpTA = new javax.swing.JTextArea();
        arrowRLB = new javax.swing.JLabel();
        arrowLLB = new javax.swing.JLabel();
        autoFullUpLB = new javax.swing.JLabel();
        closeGripperLB = new javax.swing.JLabel();
        openGripperLB = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        closeGripperTA = new javax.swing.JTextArea();
        jScrollPane7 = new javax.swing.JScrollPane();
        autoHomeTA = new javax.swing.JTextArea();

        // The page uses BorderLayout, so jPanel1, added last at CENTER, takes the page's area.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));

        jTextField1.setEditable(false);
        jTextField1.setBackground(new java.awt.Color(255, 255, 255));
        jTextField1.setFont(new java.awt.Font("Tahoma", 1, 30)); // NOI18N
        jTextField1.setText("Adjust Help Page");
        jTextField1.setBorder(null);

        saveLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // Icons load from classpath resources, so each image path here must exist on the classpath
        // exactly as written.
        saveLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        saveLB.setText("Save");
        // Centering the text horizontally on the icon puts the word over the button image.
        saveLB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveLB.setPreferredSize(new java.awt.Dimension(215, 100));

        checkLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        checkLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
        checkLB.setText("Check");
        checkLB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        checkLB.setPreferredSize(new java.awt.Dimension(215, 100));

        // Image-only label with no text; the text area beside it in the layout holds its
        // description.
        sliderLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_slider-VerSmall.png"))); // NOI18N

        autoHomeLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autohome_button_small.png"))); // NOI18N

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Every description area uses the same settings: read-only, no border, highlighter removed
        // so selected text is not highlighted, and 20 columns by 5 rows for the preferred size.
        // The layout below sets the heights of the scroll panes instead, 95 for this one.
        saveTA.setEditable(false);
        saveTA.setColumns(20);
        saveTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        saveTA.setRows(5);
        saveTA.setText("Saves the current Autosampler \nposition to the selected calibration \nlocation.");
        saveTA.setAutoscrolls(false);
        saveTA.setBorder(null);
        saveTA.setHighlighter(null);
        // The text area becomes the scroll pane's viewport, so the layout positions the scroll
        // pane, not the text area.
        jScrollPane1.setViewportView(saveTA);

        jScrollPane2.setBorder(null);
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        checkTA.setEditable(false);
        checkTA.setColumns(20);
        checkTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        checkTA.setRows(5);
        checkTA.setText("Resets the Autosampler tray \nthen returns to the current \nadjusted position.");
        checkTA.setAutoscrolls(false);
        checkTA.setBorder(null);
        checkTA.setHighlighter(null);
        jScrollPane2.setViewportView(checkTA);

        jScrollPane3.setBorder(null);
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        sliderTA.setEditable(false);
        sliderTA.setColumns(20);
        sliderTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        sliderTA.setRows(5);
        sliderTA.setText("Increase or decrease the size of\nthe adjustment steps by dragging\nthe slider up and down.");
        sliderTA.setAutoscrolls(false);
        sliderTA.setBorder(null);
        sliderTA.setHighlighter(null);
        jScrollPane3.setViewportView(sliderTA);

        jScrollPane4.setBorder(null);
        jScrollPane4.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        openGripperTA.setEditable(false);
        openGripperTA.setColumns(20);
        openGripperTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        openGripperTA.setRows(5);
        // Default text for the gripper case; aboutToShow may replace it with the furnace text and
        // later restore this same string.
        openGripperTA.setText("Opens the gripper fingers to their \nwidest position.");
        openGripperTA.setAutoscrolls(false);
        openGripperTA.setBorder(null);
        openGripperTA.setHighlighter(null);
        jScrollPane4.setViewportView(openGripperTA);

        jScrollPane5.setBorder(null);
        jScrollPane5.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane5.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        autoFullUpTA.setEditable(false);
        autoFullUpTA.setColumns(20);
        autoFullUpTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        autoFullUpTA.setRows(5);
        autoFullUpTA.setText("Moves the Autosampler to the top\nof the Z-axis travel.");
        autoFullUpTA.setAutoscrolls(false);
        autoFullUpTA.setBorder(null);
        autoFullUpTA.setHighlighter(null);
        jScrollPane5.setViewportView(autoFullUpTA);

        // The arrow images are created for every calibration, but aboutToShow makes them visible
        // only for FURNACECLOSE.
        arrowRLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_R_small.png"))); // NOI18N

        arrowLLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_L_small.png"))); // NOI18N

        autoFullUpLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button _small.png"))); // NOI18N

        closeGripperLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullclose_button_small.png"))); // NOI18N

        openGripperLB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullopen_button_small.png"))); // NOI18N

        jScrollPane6.setBorder(null);
        jScrollPane6.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane6.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        closeGripperTA.setEditable(false);
        closeGripperTA.setColumns(20);
        closeGripperTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        closeGripperTA.setRows(5);
        closeGripperTA.setText("Closes the gripper fingers to the\ncurrent Gripper Closed position.");
        closeGripperTA.setAutoscrolls(false);
        closeGripperTA.setBorder(null);
        closeGripperTA.setHighlighter(null);
        jScrollPane6.setViewportView(closeGripperTA);

        jScrollPane7.setBorder(null);
        jScrollPane7.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane7.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        autoHomeTA.setEditable(false);
        autoHomeTA.setColumns(20);
        autoHomeTA.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        autoHomeTA.setRows(5);
        autoHomeTA.setText("Moves the Autosampler to the\nHome position.");
        autoHomeTA.setAutoscrolls(false);
        autoHomeTA.setBorder(null);
        autoHomeTA.setHighlighter(null);
        jScrollPane7.setViewportView(autoHomeTA);

        // The GroupLayout is bound to jPanel1; every component added to it must appear in both the
        // horizontal and the vertical group, or GroupLayout throws an exception when it lays out
        // the panel.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: the heading sits 27 pixels in with width 310. Below it, after a
        // 57-pixel margin, come three columns. The first holds the Check, Save and slider images,
        // the second holds jScrollPane1 to 3, and the third holds icon-plus-text rows. The first
        // of those rows holds openGripperLB, both arrows and jScrollPane4.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(57, 57, 57)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(checkLB, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(saveLB, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(sliderLB)
                        .addGap(114, 114, 114)))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1)
                    .addComponent(jScrollPane2)
                    .addComponent(jScrollPane3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(openGripperLB)
                        .addGap(12, 12, 12)
                        .addComponent(arrowLLB)
                        .addComponent(arrowRLB)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(autoFullUpLB)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jScrollPane5))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(autoHomeLB)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(closeGripperLB)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        // Vertical layout: the heading is 58 tall and is followed by a gap that stretches from 18
        // to 90. The first row lines up Save, jScrollPane1 at 95 and the arrow row; Check and its
        // text follow, then the slider image. On the right come close-gripper at 57, a 21-pixel
        // gap, auto-home at 58, and then a row that jScrollPane3 shares with the auto-full-up icon
        // and its text at 59. An 86-pixel gap closes the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 90, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(saveLB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addComponent(arrowLLB)
                        .addComponent(arrowRLB)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                            .addComponent(openGripperLB))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addComponent(checkLB, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addComponent(sliderLB))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                            .addComponent(closeGripperLB))
                        .addGap(21, 21, 21)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane7, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                            .addComponent(autoHomeLB))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addComponent(autoFullUpLB)
                            .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))))
                .addGap(86, 86, 86))
        );

        // Added at CENTER, the panel receives all the space of the page.
        add(jPanel1, java.awt.BorderLayout.CENTER);
    }


    

   
}
