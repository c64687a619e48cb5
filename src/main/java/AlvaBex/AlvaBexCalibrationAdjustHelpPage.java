/*
 * Builds a fixed-size help panel that explains the controls of a calibration adjust screen, then
 * shows or hides parts of it to suit one calibration step and one loader type. The constructor
 * first builds every label, icon and read-only text area through initComponents, then reads the
 * calibration from the given adjust page and the loader type from the app's instrument cortex,
 * keeping both in fields. aboutToShow later uses those two fields to choose which arrow, rotation
 * and description components are visible, and rewrites the arrow description text. Both values are
 * read once, in the constructor, so the page keeps the calibration and loader type in effect when
 * it was built.
 */
package AlvaBex;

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

public class AlvaBexCalibrationAdjustHelpPage extends MercuryBasePage {
	
	/**
	 * Calibration step copied from the adjust page at construction; aboutToShow switches on it,
	 * and reassigning the adjust page's Calibration afterwards does not reach this copy.
	 */
	MercuryAutosamplerCalibrationEnum _calibration;
	/**
	 * Loader kind read once from the cortex; it selects the inner branch in aboutToShow and so
	 * decides whether rotation help and the Autosampler or Autoloader wording appear.
	 */
	AlvaBexLoaderType _mercuryloadertype;
	/**
	 * Set in the constructor from the app's instrument; it is only used there, to fetch the loader
	 * type.
	 */
	ITGACortex _tgaCortex = null;
	
    /**
     * Components are built before the app and adjust page are read, so every field used by
     * aboutToShow is non-null as soon as the constructor returns.
     */
    public AlvaBexCalibrationAdjustHelpPage(IMercuryApp app, AlvaBexCalibrationAdjustPage calibrationAdjustPage) {
        super(app);
        initComponents();
        
        // The cast throws ClassCastException if the instrument's cortex is not an ITGACortex, and
        // the page is then never built.
        _tgaCortex = (ITGACortex)app.instrument().cortex();
        _calibration = calibrationAdjustPage.Calibration;
        _mercuryloadertype = _tgaCortex.getPCULoaderType();
    }

    /**
     * Overrides the base page's method of this name and only toggles visibility and text; it never
     * adds or removes components, so running it again with the same fields gives the same result.
     */
    @Override
    public void aboutToShow() {
    	
    	// Switching on a null _calibration throws NullPointerException; a constant with no case
    	// here leaves every component as initComponents or the last call left it.
    	switch (_calibration) {
        case LOADPOSITION:
        case UNLOADPOSITION:
        	//All 4 arrows but Z
        	fourArrowsLB.setVisible(true);
            // The up and down labels are hidden for load and unload positions, so only the
            // four-way arrow image stays in the arrow row.
            arrowDLB.setVisible(false);
     	    arrowULB.setVisible(false);
     	    
     	    // If the loader type matches neither case, the rotation items and arrow text keep
     	    // their previous state, while the arrow visibility set just above still applies.
     	    switch (_mercuryloadertype){
            case AutoSampler:
            	rotateLLB.setVisible(true);
            	rotateRLB.setVisible(true);
            	rotateTA.setVisible(true);
            	// The scroll pane, not the text area, is the component placed in the layout, so it
            	// is hidden with rotateTA to remove the whole rotation description slot.
            	jScrollPane5.setVisible(true);
            	arrowsTA.setText("Moves the Autosampler, taking \n"+
            					"into account the step size set  \n"+
            					"using the slider.");
                break;
            case AutoLoader:
            	// The Autoloader case hides both rotation arrows and their text, so only the
            	// movement help remains for this loader.
            	rotateLLB.setVisible(false);
            	rotateRLB.setVisible(false);
            	rotateTA.setVisible(false);
            	jScrollPane5.setVisible(false);
            	arrowsTA.setText("Moves the Autoloader, taking \n"+
            					"into account the step size set  \n"+
            					"using the slider.");
                break;
     	    }
    		break;
    	// Here the up and down labels are made visible only inside the two inner cases; for any
    	// other loader type they keep whatever visibility they had before.
    	case PUNCHPOSITION:
    		//All 4 arrows
    		fourArrowsLB.setVisible(true);
    		
    		switch (_mercuryloadertype){
            case AutoSampler:
	     	    // With the Autosampler the text also names the punch fixture, and the rotation
	     	    // help is shown as well.
	     	    arrowDLB.setVisible(true);
	     	    arrowULB.setVisible(true);
	     	    arrowsTA.setText("Moves the Autosampler and \n" +
	     					"Punch fixture, taking into \n" +
	     					"account the step size set using \n" +
	     					"the slider.");
	     	    rotateLLB.setVisible(true);
            	rotateRLB.setVisible(true);
            	rotateTA.setVisible(true);
            	jScrollPane5.setVisible(true);
                break;
            case AutoLoader:
            	arrowDLB.setVisible(true);
	     	    arrowULB.setVisible(true);
	     	    arrowsTA.setText("Moves the Autoloader taking \n" +
	     					"into account the step size \n" +
	     					"set using the slider.");
	     	   rotateLLB.setVisible(false);
           	   rotateRLB.setVisible(false);
           	   rotateTA.setVisible(false);
           	   jScrollPane5.setVisible(false);
                break;
            }
     		break;
     		
    	// The furnace step uses vertical movement alone, so this branch does not look at the
    	// loader type at all.
    	case FURNACECLOSE:
    		//Only Up & Down Arrows
    		arrowDLB.setVisible(true);
 	        arrowULB.setVisible(true);
 	        // The four-way image is hidden here; it is the only branch that hides it, so the other
 	        // branches must show it again.
 	        fourArrowsLB.setVisible(false);
 	        arrowsTA.setText("Moves the furnace, taking into \n" +
    						"account the step size set \n" +
    						"using the slider.");
 	        // Rotation help is hidden for the furnace whatever the loader type is.
 	        rotateLLB.setVisible(false);
    	    rotateRLB.setVisible(false);
    	    rotateTA.setVisible(false);
    	    jScrollPane5.setVisible(false);
    		break;
    	}
    }
    
    /**
     * Creates every component, sets fonts, icons and fixed texts, then places them with a
     * GroupLayout inside jPanel1, which fills the page through a BorderLayout.
     */
    private void initComponents() {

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

        jPanel1.setBackground(new Color(255, 255, 255));
        // Equal minimum, maximum and preferred sizes pin the panel at 1280 by 539 pixels, so
        // layout managers cannot stretch or shrink it.
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setPreferredSize(new Dimension(1280, 539));

        jTextField1.setEditable(false);
        jTextField1.setBackground(new Color(255, 255, 255));
        // Style value 1 is Font.BOLD and 0, used for the other texts, is Font.PLAIN.
        jTextField1.setFont(new Font("Tahoma", 1, 30));
        jTextField1.setText("Adjust Help Page");
        jTextField1.setBorder(null);

        saveLB.setFont(new Font("Tahoma", 0, 24));
        // Icons are loaded from the classpath; getResource returns null for a missing file, and
        // ImageIcon then fails, so each listed image must ship under /resources.
        saveLB.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png")));
        saveLB.setText("Save");
        saveLB.setHorizontalTextPosition(SwingConstants.CENTER);
        saveLB.setPreferredSize(new Dimension(215, 100));

        checkLB.setFont(new Font("Tahoma", 0, 24));
        checkLB.setIcon(new ImageIcon(getClass().getResource("/resources/blue_button.png")));
        checkLB.setText("Check");
        checkLB.setHorizontalTextPosition(SwingConstants.CENTER);
        checkLB.setPreferredSize(new Dimension(215, 100));

        sliderLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_slider-VerSmall.png")));

        fourArrowsLB.setIcon(new ImageIcon(getClass().getResource("/resources/AllFourArrows.PNG")));

        rotateLLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_RoL_small.png")));

        rotateRLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_RoR_small.png")));

        // Each description sits in a borderless scroll pane with both scroll bars turned off, so
        // it acts as a plain frame and text past five rows is cut off rather than scrolled.
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Description areas are read-only, five rows by twenty columns at 20 point, and lose their
        // border so they read as plain labels.
        saveTA.setEditable(false);
        saveTA.setColumns(20);
        saveTA.setFont(new Font("Tahoma", 0, 20));
        saveTA.setRows(5);
        saveTA.setText("Saves the current Autosampler \nposition to the selected calibration \nlocation.");
        saveTA.setAutoscrolls(false);
        saveTA.setBorder(null);
        // Removing the highlighter stops selected text from being painted, so a drag over the help
        // text shows no selection.
        saveTA.setHighlighter(null);
        jScrollPane1.setViewportView(saveTA);

        jScrollPane2.setBorder(null);
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        checkTA.setEditable(false);
        checkTA.setColumns(20);
        checkTA.setFont(new Font("Tahoma", 0, 20));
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
        sliderTA.setFont(new Font("Tahoma", 0, 20));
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
        arrowsTA.setFont(new Font("Tahoma", 0, 20));
        arrowsTA.setRows(5);
        // This default text shows only until aboutToShow runs one of its listed cases, each of
        // which overwrites it.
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
        rotateTA.setFont(new Font("Tahoma", 0, 20));
        rotateTA.setRows(5);
        rotateTA.setText("Rotates the Autosampler tray,\ntaking into account the step size\nset using the slider.");
        rotateTA.setAutoscrolls(false);
        rotateTA.setBorder(null);
        rotateTA.setHighlighter(null);
        jScrollPane5.setViewportView(rotateTA);

        arrowDLB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_D_small.png")));

        arrowULB.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_up_small.png")));

        // GroupLayout by default treats hidden components as absent, which lets aboutToShow
        // collapse slots by changing visibility alone.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Columns from left to right: the title, or the save, check and slider images; the three
        // shared-width descriptions, with jScrollPane1 preferring 356 pixels; the four-way arrow
        // image; then a column holding the up and down arrows beside a 329-pixel description, the
        // 329-pixel rotation description, and the two rotation arrows side by side, with a
        // trailing gap of 108 pixels that may grow.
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
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                            .addComponent(jScrollPane2)
                            .addComponent(jScrollPane3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fourArrowsLB)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(arrowDLB)
                                    .addComponent(arrowULB))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(rotateLLB)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(rotateRLB)))))
                .addContainerGap(108, Short.MAX_VALUE))
        );
        // Rows from top to bottom: a 58-pixel title and a 40-pixel gap; a bottom-aligned row of
        // the stacked up and down arrows, the save image, two 95-pixel descriptions and the
        // four-way image; the check image, 110 high, beside a 95-pixel description; then the
        // slider image beside either the slider text, held 45 pixels above the bottom, or the
        // rotation arrows over their 95-pixel description.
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
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(saveLB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10))
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fourArrowsLB))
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
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(rotateLLB)
                                    .addComponent(rotateRLB))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                            .addComponent(sliderLB))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Adding at CENTER lets jPanel1 take all the page's space, within its fixed size limits.
        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Fields for the components; each is assigned only in initComponents and read by aboutToShow
     * to set visibility or text.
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
