/*
 * Shows a help screen that explains the save, check, slider, arrow and rotate controls of the
 * calibration adjust page. The constructor builds the whole layout and then copies the calibration
 * selected on the given adjust page. Each time the page appears, aboutToShow uses that value to
 * choose between the four-way arrow image and the separate up and down arrows, resets the arrows
 * text, and then hands over to the base page. Every text area and the title field are
 * non-editable, so the page only displays.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryBasePage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class BrineRoCalibrationAdjustHelpPage extends MercuryBasePage{

	/**
	 * Holds the selection copied at construction and is never re-read from the adjust page, so
	 * this page keeps showing the help for the calibration it was built with.
	 */
	MercuryAutosamplerCalibrationEnum _calibration;
	
	public BrineRoCalibrationAdjustHelpPage(IMercuryApp app, BrineRoCalibrationAdjustPage calibrationAdjustPage) {
		
		super(app);
		// The layout is built first; only aboutToShow reads _calibration, so assigning it
		// afterwards is enough.
		initComponents();
		
		// calibrationAdjustPage must be non-null. A null _calibration passes here but makes the
		// switch in aboutToShow throw NullPointerException.
		_calibration =  calibrationAdjustPage._calibration;
	}
	
	/**
	 * When this page is displayed, show the help labels and texts that fit the selected calibration.
	 */
	@Override
	public void aboutToShow(){
		
		// Only the four listed calibrations change the page. Any other value skips both branches
		// and leaves visibility and the arrowsTA text as initComponents or the previous showing
		// left them.
		switch(_calibration){
		case LOADPOSITION:
		case UNLOADPOSITION:
			
			// Swap the images
			fourArrowsLB.setVisible(true);
			arrowDLB.setVisible(false);
			arrowULB.setVisible(false);
			
			rotateLLB.setVisible(true);
			rotateRLB.setVisible(true);
			rotateTA.setVisible(true);
			jScrollPane5.setVisible(true);
			
			// The arrowsTA text is replaced on each showing; the two branches' texts differ only
			// in where the lines break.
			arrowsTA.setText("Moves the Autosampler, taking \ninto account the step size set  \nusing the slider.");
			break;
			
		case PUNCHLOWERPOSITION:
		case PUNCHDRIVEPOSITION:
			
			// Swap the images
			fourArrowsLB.setVisible(false);
			arrowDLB.setVisible(true);
			arrowULB.setVisible(true);
		
			arrowsTA.setText("Moves the Autosampler, \ntaking into account the step size set \nusing the slider.");
			
			rotateLLB.setVisible(true);
			rotateRLB.setVisible(true);
			rotateTA.setVisible(true);
			jScrollPane5.setVisible(true);
			
			break;
		}

		// The base class runs last, after visibility and text are final.
		super.aboutToShow();
	
	}
	
	private void initComponents() {

        // Every component is created first, then each is configured, then a GroupLayout is built
        // for jPanel1, which is finally added to the center of this page's BorderLayout.
        jPanel1 = new JPanel();
        jTextField1 = new JTextField();
        saveLB = new JLabel();
        checkLB = new JLabel();
        sliderLB = new JLabel();
        fourArrowsLB = new JLabel();
        rotateLLB = new JLabel();
        rotateRLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        saveTA = new JTextArea();
        jScrollPane2 = new JScrollPane();
        checkTA = new JTextArea();
        jScrollPane3 = new JScrollPane();
        sliderTA = new JTextArea();
        jScrollPane4 = new JScrollPane();
        arrowsTA = new JTextArea();
        jScrollPane5 = new JScrollPane();
        rotateTA = new JTextArea();
        arrowDLB = new JLabel();
        arrowULB = new JLabel();

        setLayout(new BorderLayout());

        // Equal minimum and maximum sizes pin the panel to 1280 by 539, but BorderLayout ignores
        // those limits for its CENTER component, so the panel still stretches to the page.
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));

        // A borderless, non-editable, white text field serves as the heading. Font style 1 is bold
        // and 0, used below, is plain.
        jTextField1.setEditable(false);
        jTextField1.setBackground(new Color(255, 255, 255));
        jTextField1.setFont(new Font("Tahoma", 1, 30)); // NOI18N
        jTextField1.setText("Adjust Help Page");
        jTextField1.setBorder(null);

        saveLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        // getResource returns null for a path that is not on the classpath, and the ImageIcon
        // built from it then fails, so every icon path used here must be packaged with the
        // application.
        saveLB.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        saveLB.setText("Save");
        saveLB.setHorizontalTextPosition(SwingConstants.CENTER);
        // Centered horizontal text places the label's words over its button image rather than
        // beside it; both button labels prefer 215 by 100.
        saveLB.setPreferredSize(new Dimension(215, 100));

        checkLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        checkLB.setIcon(new ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
        checkLB.setText("Check");
        checkLB.setHorizontalTextPosition(SwingConstants.CENTER);
        checkLB.setPreferredSize(new Dimension(215, 100));

        sliderLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_slider-VerSmall.png"))); // NOI18N

        fourArrowsLB.setIcon(new ImageIcon(getClass().getResource("/resources/AllFourArrows.PNG"))); // NOI18N

        rotateLLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_RoL_small.png"))); // NOI18N

        rotateRLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_RoR_small.png"))); // NOI18N

        // Each text area sits in a borderless scroll pane with both scroll bars turned off, so
        // text that does not fit the area is cut off rather than scrolled.
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        saveTA.setEditable(false);
        saveTA.setColumns(20);
        saveTA.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        saveTA.setRows(5);
        saveTA.setText("Saves the current Autosampler \nposition to the selected calibration \nlocation.");
        saveTA.setAutoscrolls(false);
        saveTA.setBorder(null);
        // A null highlighter shows no selection highlight, and with editing off the user cannot
        // change the text.
        saveTA.setHighlighter(null);
        jScrollPane1.setViewportView(saveTA);

        jScrollPane2.setBorder(null);
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        checkTA.setEditable(false);
        checkTA.setColumns(20);
        checkTA.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        checkTA.setRows(5);
        checkTA.setText("Resets the Autosampler tray \nthen returns to the current \nadjusted position.");
        checkTA.setAutoscrolls(false);
        checkTA.setBorder(null);
        checkTA.setHighlighter(null);
        jScrollPane2.setViewportView(checkTA);

        jScrollPane3.setBorder(null);
        jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        sliderTA.setEditable(false);
        sliderTA.setColumns(20);
        sliderTA.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        sliderTA.setRows(5);
        sliderTA.setText("Increase or decrease the size of\nthe adjustment steps by dragging\nthe slider up and down.");
        sliderTA.setAutoscrolls(false);
        sliderTA.setBorder(null);
        sliderTA.setHighlighter(null);
        jScrollPane3.setViewportView(sliderTA);

        jScrollPane4.setBorder(null);
        jScrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        arrowsTA.setEditable(false);
        arrowsTA.setColumns(20);
        arrowsTA.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        arrowsTA.setRows(5);
        // This starting text remains only for calibrations that aboutToShow does not handle; the
        // handled ones overwrite it on every showing.
        arrowsTA.setText("Moves the Austosampler, taking\ninto account the step size set \nusing the slider.");
        arrowsTA.setAutoscrolls(false);
        arrowsTA.setBorder(null);
        arrowsTA.setHighlighter(null);
        jScrollPane4.setViewportView(arrowsTA);

        jScrollPane5.setBorder(null);
        jScrollPane5.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane5.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        rotateTA.setEditable(false);
        rotateTA.setColumns(20);
        rotateTA.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        rotateTA.setRows(5);
        rotateTA.setText("Rotates the Autosampler tray,\ntaking into account the step size\nset using the slider.");
        rotateTA.setAutoscrolls(false);
        rotateTA.setBorder(null);
        rotateTA.setHighlighter(null);
        jScrollPane5.setViewportView(rotateTA);

        arrowDLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_D_small.png"))); // NOI18N

        arrowULB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_up_small.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        // GroupLayout by default leaves invisible components out of the layout, so hiding
        // fourArrowsLB or the up and down arrows in aboutToShow lets neighbouring components move
        // into their space.
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the title sits alone near the left edge. Below it, from left to right,
        // come a column with the check, save and slider images, a column with the slider, save and
        // check texts, the four-way arrow image, and a right column. The right column holds the up
        // and down arrows beside the arrows text, then the rotate images, then the rotate text;
        // both texts are 329 wide. The trailing gap is at least 111 and takes up any extra width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(78, 78, 78)
                                .addComponent(checkLB, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(saveLB, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(sliderLB)
                                        .addGap(114, 114, 114)))))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jScrollPane3)
                            .addComponent(jScrollPane1)
                            .addComponent(jScrollPane2))
                        .addGap(17, 17, 17)
                        .addComponent(fourArrowsLB)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(arrowDLB)
                                    .addComponent(arrowULB))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(rotateLLB)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(rotateRLB))
                            .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(111, Short.MAX_VALUE))
        );
        // Vertically: the title is 58 high, followed by a 40 gap. Next comes a row aligned on its
        // bottom edge holding the stacked up and down arrows, the save and four-way images, and
        // the arrows and save texts, each text 95 high. Below come the check image (110 high)
        // beside its text, then the slider text and image, and on the right the rotate images
        // above the rotate text, with 64 below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(arrowULB)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(arrowDLB))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(saveLB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fourArrowsLB, GroupLayout.Alignment.TRAILING))
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addComponent(checkLB, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addGap(45, 45, 45))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sliderLB)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(rotateLLB)
                            .addComponent(rotateRLB))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(64, 64, 64))))
        );

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * initComponents creates these components once; aboutToShow changes only the visibility of the
     * arrow, rotate and jScrollPane5 components and the arrowsTA text.
     */
    private JLabel arrowDLB;
    private JLabel arrowULB;
    private JTextArea arrowsTA;
    private JLabel checkLB;
    private JTextArea checkTA;
    private JLabel fourArrowsLB;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JTextField jTextField1;
    private JLabel rotateLLB;
    private JLabel rotateRLB;
    private JTextArea rotateTA;
    private JLabel saveLB;
    private JTextArea saveTA;
    private JLabel sliderLB;
    private JTextArea sliderTA;
	 
}
