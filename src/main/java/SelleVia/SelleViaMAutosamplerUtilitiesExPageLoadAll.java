/*
 * Presents a tray of 54 clickable locations and four cell slots (reference R and samples A, B and
 * C) so the user can assign a tray location to each slot and then load them together. A click on a
 * tray location selects it and shows a ring over it. A following click on a cell copies that
 * location's number into the cell label, clears any other cell holding the same number, and drops
 * the selection. The four cell labels' texts are the shared state: the constructor fills them from
 * the autosampler's stored return locations, and the load button's worker thread parses them into
 * target numbers, issues the reference, A, B and C loads in that order and then closes the lid.
 * The page also observes the instrument and autosampler, enabling the load button only while the
 * procedure run state is IDLE and showing or hiding a busy indicator on motion events.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryLidState;
import FendaDex.MercuryNodeErrorEntry;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.RingComponent;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.Timer;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

@SuppressWarnings("serial")
public class SelleViaMAutosamplerUtilitiesExPageLoadAll extends MercuryBasePage {
	/**
	 * The tray location label currently selected, or null when nothing is selected. The timer,
	 * _locationClicked and _cellClicked all test it, and removeSelection is the one place shown
	 * that resets it to null. The label's component name ("1" to "54") is the location number that
	 * gets copied into a cell.
	 */
	JLabel _selectedLocation = null;
	/**
	 * Autosampler taken from the instrument in the constructor. It supplies the stored return
	 * locations shown at start, the load and lid calls made by the worker thread, and the status
	 * codes turned into alerts.
	 */
	SelleViaAutosampler _autosampler;
	/**
	 * White ring that marks the selected tray location. It is created hidden and is moved onto
	 * whichever location label is clicked.
	 */
	RingComponent SelectedTrayLocation = null;
	/**
	 * This ring and the three below are orange markers drawn over the A, B, C and R cell labels.
	 * They are shown only when animation is enabled and a location is selected, and the timer
	 * keeps their _adjustedThickness values equal.
	 */
	RingComponent SelectedLocationA = null;
	RingComponent SelectedLocationB = null;
	RingComponent SelectedLocationC = null;
	RingComponent SelectedLocationR = null;
	/**
	 * Gates both the showing of the four cell rings in _locationClicked and the repaint in the
	 * timer tick. While it is false, only the white tray ring appears.
	 */
	boolean _enableAnimate = false;
	/**
	 * Swing timer created and started in the constructor and stopped in aboutToRemove. Because it
	 * is a javax.swing.Timer, its ticks run on the event dispatch thread, the same thread as the
	 * click handlers, so they read the ring state without racing them.
	 */
	Timer _timer = null;
	
    /**
     * Builds the page in a fixed order: the designer components, then the autosampler reference,
     * then the cell texts taken from stored state, then the rings, then the timer, and finally the
     * observer registration and the initial enabled state of the load button.
     */
    public SelleViaMAutosamplerUtilitiesExPageLoadAll(IMercuryApp app) {
    	// Registers the page with the application under the autosampler utilities role. The base
    	// class holds the app and instrument used by instrument() and getApp() further down.
    	super (app, MercuryPageRoleEnum.AutosamplerUtilitiesPage);
    	
    	// Must run before anything else here, since it creates jLayeredPane1 and every label that
    	// the following lines write to or add rings into. The placeholder texts it sets ("11",
    	// "10") are overwritten just below.
    	initComponents();
    	
    	// The cast assumes the instrument's autosampler is a SelleViaAutosampler. The page needs
    	// that concrete type for _statusM, _lastStatusCodeValue and the load methods.
    	_autosampler = (SelleViaAutosampler) instrument().autoSampler();
    	
    	// Display any current sample/reference pan assignments
		_sampleA.setText((_autosampler._statusM.sampleAReturnLocation() != 0) ? String.format("%d", _autosampler._statusM.sampleAReturnLocation()) : "A");
		// Each cell shows its stored return location as a number, or its letter when that location
		// is 0. For example, a sampleBReturnLocation of 12 shows "12" and a value of 0 shows "B".
		// The load handler later turns these texts back into numbers, treating the bare letter as
		// 0.
		_sampleB.setText((_autosampler._statusM.sampleBReturnLocation() != 0) ? String.format("%d", _autosampler._statusM.sampleBReturnLocation()) : "B");
		_sampleC.setText((_autosampler._statusM.sampleCReturnLocation() != 0) ? String.format("%d", _autosampler._statusM.sampleCReturnLocation()) : "C");
		_reference.setText((_autosampler._statusM.referenceMReturnLocation() != 0) ? String.format("%d",_autosampler._statusM.referenceMReturnLocation()) : "R");
    	
    	
    	
		// The tray ring sits at 0,0 and stays hidden until a location is clicked. _locationClicked
		// then re-adds it at the clicked label's position.
		SelectedTrayLocation = new RingComponent(35.0, 30.0, 31.0, 10.0, Color.white);
		SelectedTrayLocation.setVisible(false);
    	jLayeredPane1.add(SelectedTrayLocation, new AbsoluteConstraints(0, 0, 80, 80));
    	jLayeredPane1.setLayer(SelectedTrayLocation, javax.swing.JLayeredPane.POPUP_LAYER);
    	

		// The A ring's bounds (130,165) match the sample A label at 130,166, so the ring surrounds
		// that cell. The B, C and R rings below are placed over their cells in the same way.
		SelectedLocationA = new RingComponent(26.0, 26.0, 26.0, 7.0, 6.0, Color.orange);
		SelectedLocationA.setVisible(false);
    	// Rings go on the same POPUP_LAYER as the cell and location labels, so they are drawn
    	// above the tray and cell background images on the default layer.
    	jLayeredPane1.add(SelectedLocationA, new AbsoluteConstraints(130, 165, 80, 80));
    	jLayeredPane1.setLayer(SelectedLocationA, javax.swing.JLayeredPane.POPUP_LAYER);

		SelectedLocationB = new RingComponent(26.0, 26.0, 26.0, 7.0, 6.0, Color.orange);
		SelectedLocationB.setVisible(false);
    	jLayeredPane1.add(SelectedLocationB, new AbsoluteConstraints(130, 233, 80, 80));
    	jLayeredPane1.setLayer(SelectedLocationB, javax.swing.JLayeredPane.POPUP_LAYER);

		SelectedLocationC = new RingComponent(26.0, 26.0, 26.0, 7.0, 6.0, Color.orange);
		SelectedLocationC.setVisible(false);
    	jLayeredPane1.add(SelectedLocationC, new AbsoluteConstraints(65, 233, 80, 80));
    	jLayeredPane1.setLayer(SelectedLocationC, javax.swing.JLayeredPane.POPUP_LAYER);

		SelectedLocationR = new RingComponent(26.0, 26.0, 26.0, 7.0, 6.0, Color.orange);
		SelectedLocationR.setVisible(false);
    	jLayeredPane1.add(SelectedLocationR, new AbsoluteConstraints(65, 165, 80, 80));
    	jLayeredPane1.setLayer(SelectedLocationR, javax.swing.JLayeredPane.POPUP_LAYER);

		// Runs every 200 ms. While a location is selected, it copies one visible ring's
		// _adjustedThickness into all four cell rings so they draw the same thickness, then
		// repaints the pane if animation is on.
		_timer = new Timer(200, new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// With no selection, all rings are hidden by removeSelection, so the tick does
				// nothing.
				if (_selectedLocation != null) {
		    		// Chooses the ring whose value is copied: A if it is visible, otherwise B if
		    		// it is visible, otherwise the result of the expression on the last branch.
		    		RingComponent visibleRing;
		    		if (SelectedLocationA.isVisible()) {
		    			visibleRing = SelectedLocationA;
		    		}
		    		else if (SelectedLocationB.isVisible()) visibleRing = SelectedLocationB;
		    		else visibleRing = (SelectedLocationA.isVisible()) ? SelectedLocationC : SelectedLocationR;
		    		
		    		// Writing the same value into all four fields, including the source ring's
		    		// own, keeps every shown ring in step on each tick.
		    		SelectedLocationA._adjustedThickness = visibleRing._adjustedThickness;
		    		SelectedLocationB._adjustedThickness = visibleRing._adjustedThickness;
		    		SelectedLocationC._adjustedThickness = visibleRing._adjustedThickness;
		    		SelectedLocationR._adjustedThickness = visibleRing._adjustedThickness;

			    	// Only the repaint depends on _enableAnimate. The thickness copy above runs
			    	// whenever a location is selected.
			    	if (_enableAnimate)
			    		jLayeredPane1.repaint();
				}
			}
		});
    	// The timer starts with the page and keeps ticking until aboutToRemove stops it.
    	_timer.start();

        // Subscribes to status and instrument events, which arrive in update. aboutToOpen repeats
        // this registration; java.util.Observable ignores an observer that is already registered,
        // so a second add does not double the callbacks.
        _autosampler._statusM.addObserver(this);
        instrument().addObserver(this);
        
    	// The load button starts enabled only if the current procedure run state is IDLE. update
    	// then keeps this in line with ProcedureStatusChanged events.
    	_saveButton4.setEnabled(instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
    }
    
    /**
     * Reports that this page has help content, so the application can offer help for it.
     */
    @Override 
	public Boolean hasHelp(){
    	return true;
    }
    /**
     * Turns an autosampler response status code into an OK-only error alert. Codes 306, 310 and
     * 311 return early with no alert. Any other code is mapped to a syslog key, and the key's
     * dictionary entry supplies the message text.
     */
    private void showAutosamplerError(int responseStatusCode) {
    	// these status codes are not reported to the user
    	if (responseStatusCode == 306 ||
		    	responseStatusCode == 310 ||
		    	responseStatusCode == 311) {
		        return;
    	}
		// Fallback text used when the code has no syslog key.
		String aEMessage = "An error autosampler error ocurred";
		// The autosampler does the mapping from code to key. A null key leaves the fallback
		// message in place.
		String key = _autosampler.responseStatusCodeToSyslogKey(responseStatusCode);
		if (key != null) {
			// Looks the key up in the application's error dictionary and uses the entry's
			// formatted message in place of the fallback.
			MercuryNodeErrorEntry entry = instrument().app().errorDictionary().get(key);
			aEMessage = entry.formattedMessage();
		}
		// Shows the alert through the app with an OK button, error styling and a fixed title. It
		// is called from the load worker thread, not from the event dispatch thread.
		getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Autosampler Error!", aEMessage);
	}
    
    /**
     * Page is being presented by the presenter and is about to be shown to the user
     */
    @Override
    public void aboutToOpen() {
        // Registers for the autosampler's status, the instrument and the autosampler itself each
        // time the page is presented. aboutToRemove removes the same three, so open and remove
        // should come in pairs.
        _autosampler.status().addObserver(this);
        instrument().addObserver(this);
        _autosampler.addObserver(this);
    }

    /**
     * Page has been removed from the presenter and the user can no longer interact with it
     */
    @Override
    public void aboutToRemove() {

        // Unsubscribes from all three observables so that update is not called for a page that is
        // no longer shown.
        _autosampler.status().deleteObserver(this);
        _autosampler.deleteObserver(this);
        instrument().deleteObserver(this);
        
        // Stops the selection timer. Nulling it afterwards means a later timer call through this
        // field would throw.
        _timer.stop();
        _timer=null;
    }

    /**
     * Builds the fixed layout. It places a tray image with 54 invisible, clickable location labels
     * in a 9 by 6 grid, a cell image with four clickable cell labels and their letter indicators,
     * and the load button, all on one absolutely laid out layered pane.
     */
    private void initComponents() {

        // Replaces the pane that the field initializer created. Every later add in the page
        // targets this new instance.
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        _location10 = new javax.swing.JLabel();
        _location1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        _sampleA = new javax.swing.JLabel();
        _reference = new javax.swing.JLabel();
        _location11 = new javax.swing.JLabel();
        _location19 = new javax.swing.JLabel();
        _location20 = new javax.swing.JLabel();
        _location21 = new javax.swing.JLabel();
        _location22 = new javax.swing.JLabel();
        _location23 = new javax.swing.JLabel();
        _location24 = new javax.swing.JLabel();
        _location25 = new javax.swing.JLabel();
        _location26 = new javax.swing.JLabel();
        _location27 = new javax.swing.JLabel();
        _location28 = new javax.swing.JLabel();
        _location29 = new javax.swing.JLabel();
        _location30 = new javax.swing.JLabel();
        _location31 = new javax.swing.JLabel();
        _location32 = new javax.swing.JLabel();
        _location33 = new javax.swing.JLabel();
        _location34 = new javax.swing.JLabel();
        _location35 = new javax.swing.JLabel();
        _location36 = new javax.swing.JLabel();
        _location37 = new javax.swing.JLabel();
        _location38 = new javax.swing.JLabel();
        _location39 = new javax.swing.JLabel();
        _location41 = new javax.swing.JLabel();
        _location42 = new javax.swing.JLabel();
        _location43 = new javax.swing.JLabel();
        _location44 = new javax.swing.JLabel();
        _location45 = new javax.swing.JLabel();
        _location40 = new javax.swing.JLabel();
        _location46 = new javax.swing.JLabel();
        _location47 = new javax.swing.JLabel();
        _location48 = new javax.swing.JLabel();
        _location49 = new javax.swing.JLabel();
        _location50 = new javax.swing.JLabel();
        _location51 = new javax.swing.JLabel();
        _location52 = new javax.swing.JLabel();
        _location53 = new javax.swing.JLabel();
        _location54 = new javax.swing.JLabel();
        _location12 = new javax.swing.JLabel();
        _location13 = new javax.swing.JLabel();
        _location14 = new javax.swing.JLabel();
        _location15 = new javax.swing.JLabel();
        _location16 = new javax.swing.JLabel();
        _location17 = new javax.swing.JLabel();
        _location18 = new javax.swing.JLabel();
        _location2 = new javax.swing.JLabel();
        _location3 = new javax.swing.JLabel();
        _location4 = new javax.swing.JLabel();
        _location5 = new javax.swing.JLabel();
        _location6 = new javax.swing.JLabel();
        _location7 = new javax.swing.JLabel();
        _location8 = new javax.swing.JLabel();
        _location9 = new javax.swing.JLabel();
        _referenceIndicatorLabel = new javax.swing.JLabel();
        _sampleAIndicatorLabel = new javax.swing.JLabel();
        _sampleB = new javax.swing.JLabel();
        _sampleC = new javax.swing.JLabel();
        _sampleBIndicatorLabel = new javax.swing.JLabel();
        _sampleCIndicatorLabel = new javax.swing.JLabel();
        _saveButton4 = new javax.swing.JButton();

        // Minimum, preferred and maximum sizes are all 1280 by 539, so the page keeps one size.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));

        jLayeredPane1.setMaximumSize(new java.awt.Dimension(646, 449));
        jLayeredPane1.setPreferredSize(new java.awt.Dimension(646, 449));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints. A width or height of -1 uses the child's preferred size.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Tray background at x 340. The location labels are laid over it starting at x 360.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tray.png"))); // NOI18N
        jLabel1.setName(""); // NOI18N
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 0, -1, -1));

        _location10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location10.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The component name is the tray location number as text. _locationClicked stores this
        // label, _cellClicked copies getName() into a cell, and the load handler parses it with
        // Integer.parseInt, so each name must be a plain integer.
        _location10.setName("10"); // NOI18N
        // Every location label uses this same handler. The label passed in as the event source
        // tells the handlers which location was clicked.
        _location10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location labels are 70 by 60 on an 80-pixel grid: location n sits at x = 360 + 80*((n-1)
        // % 9), y = 30 + 80*((n-1) / 9). For n = 10 that gives (360, 110), the first cell of the
        // second row.
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 110, 70, 60));
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);

        _location1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 1 is the grid origin: (1-1) % 9 = 0 and (1-1) / 9 = 0, giving (360, 30).
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 30, 70, 60));
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);

        // Background image for the four cells. The A, B, C and R labels and their indicators are
        // placed over it.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/MultiSample DSC cell 229x229 blank.png"))); // NOI18N
        jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLayeredPane1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 230, 290));

        // The cell labels' white text on the cell image is the only visible record of each
        // assignment. Their text is also the state the load handler reads.
        _sampleA.setBackground(new java.awt.Color(255, 255, 255));
        _sampleA.setFont(new java.awt.Font("Lucida Grande", 0, 32)); // NOI18N
        _sampleA.setForeground(new java.awt.Color(255, 255, 255));
        _sampleA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder only. The constructor replaces it with the stored return location or "A".
        _sampleA.setText("11");
        _sampleA.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Cell names are matched as string literals in _cellClicked and clearDuplicateSensors
        // ("sampleA", "sampleB", "sampleC", "referenceM"), so renaming one here requires the same
        // change there.
        _sampleA.setName("sampleA"); // NOI18N
        // All four cell labels share _cellClicked and are told apart by their names.
        _sampleA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        // Cell A at (130,166), 55 by 55. The ring SelectedLocationA is placed at (130,165) to
        // surround it.
        jLayeredPane1.add(_sampleA, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 166, 55, 55));
        jLayeredPane1.setLayer(_sampleA, javax.swing.JLayeredPane.POPUP_LAYER);

        _reference.setFont(new java.awt.Font("Lucida Grande", 0, 32)); // NOI18N
        _reference.setForeground(new java.awt.Color(255, 255, 255));
        _reference.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _reference.setText("10");
        _reference.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The reference cell's name is "referenceM", not "R". "R" is the text shown when the cell
        // holds no location.
        _reference.setName("referenceM"); // NOI18N
        _reference.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        // Reference cell to the left of A. R and A form the top row of cells, and C and B the
        // bottom row at y 233.
        jLayeredPane1.add(_reference, new org.netbeans.lib.awtextra.AbsoluteConstraints(66, 166, 55, 55));
        jLayeredPane1.setLayer(_reference, javax.swing.JLayeredPane.POPUP_LAYER);
        

        _location11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location11.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location11.setName("11"); // NOI18N
        _location11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 11: (11-1) % 9 = 1 and (11-1) / 9 = 1, giving (440, 110).
        jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 110, 70, 60));
        jLayeredPane1.setLayer(_location11, javax.swing.JLayeredPane.POPUP_LAYER);

        _location19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location19.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location19.setName("19"); // NOI18N
        _location19.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 19 begins the third row: (19-1) / 9 = 2, so y = 30 + 160 = 190, with x back at
        // 360.
        jLayeredPane1.add(_location19, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 190, 70, 60));
        jLayeredPane1.setLayer(_location19, javax.swing.JLayeredPane.POPUP_LAYER);

        _location20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location20.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location20.setName("20"); // NOI18N
        _location20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 190, 70, 60));
        jLayeredPane1.setLayer(_location20, javax.swing.JLayeredPane.POPUP_LAYER);

        _location21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location21.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location21.setName("21"); // NOI18N
        _location21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 190, 70, 60));
        jLayeredPane1.setLayer(_location21, javax.swing.JLayeredPane.POPUP_LAYER);

        _location22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location22.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location22.setName("22"); // NOI18N
        _location22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location22, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 190, 70, 60));
        jLayeredPane1.setLayer(_location22, javax.swing.JLayeredPane.POPUP_LAYER);

        _location23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location23.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location23.setName("23"); // NOI18N
        _location23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 190, 70, 60));
        jLayeredPane1.setLayer(_location23, javax.swing.JLayeredPane.POPUP_LAYER);

        _location24.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location24.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location24.setName("24"); // NOI18N
        _location24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 190, 70, 60));
        jLayeredPane1.setLayer(_location24, javax.swing.JLayeredPane.POPUP_LAYER);

        _location25.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location25.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location25.setName("25"); // NOI18N
        _location25.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 190, 70, 60));
        jLayeredPane1.setLayer(_location25, javax.swing.JLayeredPane.POPUP_LAYER);

        _location26.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location26.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location26.setName("26"); // NOI18N
        _location26.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location26, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 190, 70, 60));
        jLayeredPane1.setLayer(_location26, javax.swing.JLayeredPane.POPUP_LAYER);

        _location27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location27.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location27.setName("27"); // NOI18N
        _location27.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location27, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 190, 70, 60));
        jLayeredPane1.setLayer(_location27, javax.swing.JLayeredPane.POPUP_LAYER);

        _location28.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location28.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location28.setName("28"); // NOI18N
        _location28.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 28 begins the fourth row at y 270.
        jLayeredPane1.add(_location28, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 270, 70, 60));
        jLayeredPane1.setLayer(_location28, javax.swing.JLayeredPane.POPUP_LAYER);

        _location29.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location29.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location29.setName("29"); // NOI18N
        _location29.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location29, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 270, 70, 60));
        jLayeredPane1.setLayer(_location29, javax.swing.JLayeredPane.POPUP_LAYER);

        _location30.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location30.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location30.setName("30"); // NOI18N
        _location30.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location30, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 270, 70, 60));
        jLayeredPane1.setLayer(_location30, javax.swing.JLayeredPane.POPUP_LAYER);

        _location31.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location31.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location31.setName("31"); // NOI18N
        _location31.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location31, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 270, 70, 60));
        jLayeredPane1.setLayer(_location31, javax.swing.JLayeredPane.POPUP_LAYER);

        _location32.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location32.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location32.setName("32"); // NOI18N
        _location32.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location32, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 270, 70, 60));
        jLayeredPane1.setLayer(_location32, javax.swing.JLayeredPane.POPUP_LAYER);

        _location33.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location33.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location33.setName("33"); // NOI18N
        _location33.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location33, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 270, 70, 60));
        jLayeredPane1.setLayer(_location33, javax.swing.JLayeredPane.POPUP_LAYER);

        _location34.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location34.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location34.setName("34"); // NOI18N
        _location34.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location34, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 270, 70, 60));
        jLayeredPane1.setLayer(_location34, javax.swing.JLayeredPane.POPUP_LAYER);

        _location35.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location35.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location35.setName("35"); // NOI18N
        _location35.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location35, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 270, 70, 60));
        jLayeredPane1.setLayer(_location35, javax.swing.JLayeredPane.POPUP_LAYER);

        _location36.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location36.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location36.setName("36"); // NOI18N
        _location36.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location36, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 270, 70, 60));
        jLayeredPane1.setLayer(_location36, javax.swing.JLayeredPane.POPUP_LAYER);

        _location37.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location37.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location37.setName("37"); // NOI18N
        _location37.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 37 begins the fifth row at y 350.
        jLayeredPane1.add(_location37, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 350, 70, 60));
        jLayeredPane1.setLayer(_location37, javax.swing.JLayeredPane.POPUP_LAYER);

        _location38.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location38.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location38.setName("38"); // NOI18N
        _location38.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location38, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 350, 70, 60));
        jLayeredPane1.setLayer(_location38, javax.swing.JLayeredPane.POPUP_LAYER);

        _location39.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location39.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location39.setName("39"); // NOI18N
        _location39.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location39, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 350, 70, 60));
        jLayeredPane1.setLayer(_location39, javax.swing.JLayeredPane.POPUP_LAYER);

        _location41.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location41.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location41.setName("41"); // NOI18N
        _location41.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 41 is added before 40, but AbsoluteConstraints fixes each position, so the add
        // order does not change the grid: 41 maps to (41-1) % 9 = 4, x = 680.
        jLayeredPane1.add(_location41, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 350, 70, 60));
        jLayeredPane1.setLayer(_location41, javax.swing.JLayeredPane.POPUP_LAYER);

        _location42.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location42.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location42.setName("42"); // NOI18N
        _location42.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location42, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 350, 70, 60));
        jLayeredPane1.setLayer(_location42, javax.swing.JLayeredPane.POPUP_LAYER);

        _location43.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location43.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location43.setName("43"); // NOI18N
        _location43.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location43, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 350, 70, 60));
        jLayeredPane1.setLayer(_location43, javax.swing.JLayeredPane.POPUP_LAYER);

        _location44.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location44.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location44.setName("44"); // NOI18N
        _location44.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location44, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 350, 70, 60));
        jLayeredPane1.setLayer(_location44, javax.swing.JLayeredPane.POPUP_LAYER);

        _location45.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location45.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location45.setName("45"); // NOI18N
        _location45.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location45, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 350, 70, 60));
        jLayeredPane1.setLayer(_location45, javax.swing.JLayeredPane.POPUP_LAYER);

        _location40.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location40.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location40.setName("40"); // NOI18N
        _location40.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 40: (40-1) % 9 = 3 and (40-1) / 9 = 4, giving (600, 350), between 39 and 41.
        jLayeredPane1.add(_location40, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 350, 70, 60));
        jLayeredPane1.setLayer(_location40, javax.swing.JLayeredPane.POPUP_LAYER);

        _location46.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location46.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location46.setName("46"); // NOI18N
        _location46.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 46 begins the sixth and last row at y 430. Location 54 at (1000, 430) is the
        // highest number.
        jLayeredPane1.add(_location46, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 430, 70, 60));
        jLayeredPane1.setLayer(_location46, javax.swing.JLayeredPane.POPUP_LAYER);

        _location47.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location47.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location47.setName("47"); // NOI18N
        _location47.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location47, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 430, 70, 60));
        jLayeredPane1.setLayer(_location47, javax.swing.JLayeredPane.POPUP_LAYER);

        _location48.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location48.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location48.setName("48"); // NOI18N
        _location48.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location48, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 430, 70, 60));
        jLayeredPane1.setLayer(_location48, javax.swing.JLayeredPane.POPUP_LAYER);

        _location49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location49.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location49.setName("49"); // NOI18N
        _location49.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location49, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 430, 70, 60));
        jLayeredPane1.setLayer(_location49, javax.swing.JLayeredPane.POPUP_LAYER);

        _location50.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location50.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location50.setName("50"); // NOI18N
        _location50.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location50, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 430, 70, 60));
        jLayeredPane1.setLayer(_location50, javax.swing.JLayeredPane.POPUP_LAYER);

        _location51.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location51.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location51.setName("51"); // NOI18N
        _location51.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location51, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 430, 70, 60));
        jLayeredPane1.setLayer(_location51, javax.swing.JLayeredPane.POPUP_LAYER);

        _location52.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location52.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location52.setName("52"); // NOI18N
        _location52.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location52, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 430, 70, 60));
        jLayeredPane1.setLayer(_location52, javax.swing.JLayeredPane.POPUP_LAYER);

        _location53.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location53.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location53.setName("53"); // NOI18N
        _location53.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location53, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 430, 70, 60));
        jLayeredPane1.setLayer(_location53, javax.swing.JLayeredPane.POPUP_LAYER);

        _location54.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location54.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location54.setName("54"); // NOI18N
        _location54.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location54, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 430, 70, 60));
        jLayeredPane1.setLayer(_location54, javax.swing.JLayeredPane.POPUP_LAYER);

        // Locations 12 to 18 finish the second row, stepping x by 80 from 520 to 1000.
        _location12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location12.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location12.setName("12"); // NOI18N
        _location12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 110, 70, 60));
        jLayeredPane1.setLayer(_location12, javax.swing.JLayeredPane.POPUP_LAYER);

        _location13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location13.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location13.setName("13"); // NOI18N
        _location13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location13, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 110, 70, 60));
        jLayeredPane1.setLayer(_location13, javax.swing.JLayeredPane.POPUP_LAYER);

        _location14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location14.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location14.setName("14"); // NOI18N
        _location14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location14, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 110, 70, 60));
        jLayeredPane1.setLayer(_location14, javax.swing.JLayeredPane.POPUP_LAYER);

        _location15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location15.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location15.setName("15"); // NOI18N
        _location15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location15, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 110, 70, 60));
        jLayeredPane1.setLayer(_location15, javax.swing.JLayeredPane.POPUP_LAYER);

        _location16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location16.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location16.setName("16"); // NOI18N
        _location16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location16, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 110, 70, 60));
        jLayeredPane1.setLayer(_location16, javax.swing.JLayeredPane.POPUP_LAYER);

        _location17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location17.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location17.setName("17"); // NOI18N
        _location17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 110, 70, 60));
        jLayeredPane1.setLayer(_location17, javax.swing.JLayeredPane.POPUP_LAYER);

        _location18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location18.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location18.setName("18"); // NOI18N
        _location18.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 110, 70, 60));
        jLayeredPane1.setLayer(_location18, javax.swing.JLayeredPane.POPUP_LAYER);

        // Locations 2 to 9 finish the first row at y 30.
        _location2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 30, 70, 60));
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);

        _location3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Location labels get no text or icon, so they act as transparent click targets over the
        // tray image.
        _location3.setIconTextGap(3);
        _location3.setName("3"); // NOI18N
        _location3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 30, 70, 60));
        jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);

        _location4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location4.setIconTextGap(3);
        _location4.setName("4"); // NOI18N
        _location4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 30, 70, 60));
        jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);

        _location5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 30, 70, 60));
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);

        _location6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location6.setName("6"); // NOI18N
        _location6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 30, 70, 60));
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);

        _location7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location7.setName("7"); // NOI18N
        _location7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 30, 70, 60));
        jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);

        _location8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location8.setName("8"); // NOI18N
        _location8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 30, 70, 60));
        jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);

        _location9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location9.setName("9"); // NOI18N
        _location9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 30, 70, 60));
        jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);

        // The indicator letters are fixed captions at the lower right of each cell (R at 115,200
        // and A at 179,200, B and C at y 268). Unlike the cell labels, they have no mouse
        // listener.
        _referenceIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _referenceIndicatorLabel.setText("R");
        jLayeredPane1.add(_referenceIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(115, 200, -1, -1));
        jLayeredPane1.setLayer(_referenceIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _sampleAIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _sampleAIndicatorLabel.setText("A");
        jLayeredPane1.add(_sampleAIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(179, 200, -1, -1));
        jLayeredPane1.setLayer(_sampleAIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        // Sample B cell, set up like A. Its placeholder text is replaced in the constructor.
        _sampleB.setBackground(new java.awt.Color(255, 255, 255));
        _sampleB.setFont(new java.awt.Font("Lucida Grande", 0, 32)); // NOI18N
        _sampleB.setForeground(new java.awt.Color(255, 255, 255));
        _sampleB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _sampleB.setText("11");
        _sampleB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _sampleB.setName("sampleB"); // NOI18N
        _sampleB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        jLayeredPane1.add(_sampleB, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 233, 55, 55));
        jLayeredPane1.setLayer(_sampleB, javax.swing.JLayeredPane.POPUP_LAYER);

        _sampleC.setBackground(new java.awt.Color(255, 255, 255));
        _sampleC.setFont(new java.awt.Font("Lucida Grande", 0, 32)); // NOI18N
        _sampleC.setForeground(new java.awt.Color(255, 255, 255));
        _sampleC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _sampleC.setText("11");
        _sampleC.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _sampleC.setName("sampleC"); // NOI18N
        _sampleC.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        // Sample C at (66,233), below the reference cell. The C ring is placed at (65,233).
        jLayeredPane1.add(_sampleC, new org.netbeans.lib.awtextra.AbsoluteConstraints(66, 233, 55, 55));
        jLayeredPane1.setLayer(_sampleC, javax.swing.JLayeredPane.POPUP_LAYER);

        _sampleBIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _sampleBIndicatorLabel.setText("B");
        jLayeredPane1.add(_sampleBIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(179, 268, -1, -1));
        jLayeredPane1.setLayer(_sampleBIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _sampleCIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _sampleCIndicatorLabel.setText("C");
        jLayeredPane1.add(_sampleCIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(115, 268, -1, -1));
        jLayeredPane1.setLayer(_sampleCIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _saveButton4.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton4.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _saveButton4.setForeground(new java.awt.Color(255, 255, 255));
        // The button caption comes from the resource bundle key "LoadUnload", so the text can be
        // localized without a code change.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _saveButton4.setText(bundle.getString("LoadUnload")); // NOI18N
        _saveButton4.setMaximumSize(new java.awt.Dimension(200, 100));
        _saveButton4.setMinimumSize(new java.awt.Dimension(200, 100));
        _saveButton4.setPreferredSize(new java.awt.Dimension(200, 100));
        // The button starts the load sequence. Its enabled state follows the procedure run state
        // set in the constructor and in update.
        _saveButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButton4ActionPerformed(evt);
            }
        });
        // Button below the cell image, 230 wide to match the cell image. It is added with no layer
        // set, so it stays on the default layer.
        jLayeredPane1.add(_saveButton4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, 230, -1));

        // The page itself uses GroupLayout only to place the layered pane: a 69-pixel left gap, a
        // width of 1112, and a flexible right gap of at least 99.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(69, 69, 69)
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 1112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(99, Short.MAX_VALUE))
        );
        // Vertically the pane takes a default height of 520 between container gaps and may grow
        // with the page.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Toggles the tray selection. Clicking the selected label clears it; clicking another label
     * moves the white ring there, shows the cell rings if animation is on, and records the label
     * as _selectedLocation.
     */
    private void _locationClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__locationClicked
    	JLabel clicked = (JLabel)evt.getSource();
    	// Writes the location name to standard output with no line break.
    	System.out.print(clicked.getName());
    	// A second click on the same location deselects it, so no cell can be assigned from it.
    	if (clicked == _selectedLocation) {
    		removeSelection();
    	}
    	else  {
        	// Clears the previous selection first, so at most one location is selected at a time.
        	if (_selectedLocation != null) removeSelection();
        	
        	// Re-adding a component that is already in the pane moves it, since AWT removes a
        	// child from its current parent before adding it. The ring's 80 by 80 bounds start at
        	// the 70 by 60 label's top-left corner.
        	jLayeredPane1.add(SelectedTrayLocation, new AbsoluteConstraints(clicked.getX(), clicked.getY(), 80, 80));
        	jLayeredPane1.setLayer(SelectedTrayLocation, javax.swing.JLayeredPane.POPUP_LAYER);
        	
        	// Shown only after it is in place, so the ring does not flash at its old position.
        	SelectedTrayLocation.setVisible(true);
        	// When animating, a cell's ring is shown only if that cell does not already hold the
        	// clicked location. For example, with A showing "12" and location 12 clicked, the A
        	// ring stays hidden and the other three appear.
        	if (_enableAnimate) {
        		if (_sampleA.getText().equals(clicked.getName()) == false)
        			SelectedLocationA.setVisible(true);
        		if (_sampleB.getText().equals(clicked.getName()) == false)
        			SelectedLocationB.setVisible(true);
        		if (_sampleC.getText().equals(clicked.getName()) == false)
        			SelectedLocationC.setVisible(true);
        		if (_reference.getText().equals(clicked.getName()) == false)
        			SelectedLocationR.setVisible(true);
        	}
        	
            // Revalidate picks up the ring's new constraints, and repaint redraws it at the new
            // spot.
            jLayeredPane1.revalidate();
            jLayeredPane1.repaint();
    	
            // Set last, after all the ring updates for the new selection are done.
            _selectedLocation = clicked;
    	}
    }//GEN-LAST:event__locationClicked

    
    /**
     * Resets the selection state: no selected location, and the tray ring and all four cell rings
     * hidden. It is used both to toggle off a selection and after a cell assignment.
     */
    private void removeSelection() {
        // Cleared before the rings are hidden, so the next timer tick sees no selection and skips
        // its work.
        _selectedLocation = null;
    	SelectedTrayLocation.setVisible(false);
		SelectedLocationA.setVisible(false);
		SelectedLocationB.setVisible(false);
		SelectedLocationC.setVisible(false);
		SelectedLocationR.setVisible(false);
	    jLayeredPane1.revalidate();
	    jLayeredPane1.repaint();	
    }
    
    /**
     * With a location selected, assigns it to the clicked cell, removes it from every other cell
     * and ends the selection. With nothing selected, resets the clicked cell to its letter, which
     * the load handler reads as location 0.
     */
    private void _cellClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__cellClicked
    	JLabel clicked = (JLabel)evt.getSource();

    	// The selection decides the mode: assign when a location is selected, clear when none is.
    	if (_selectedLocation != null) {
	    	// Dispatch is by component name. A name that matches none of the first three falls
	    	// through to sample C.
	    	if ("referenceM".equals(clicked.getName())) {
	    		_reference.setText(_selectedLocation.getName());
	    	}
	    	else if ("sampleA".equals(clicked.getName())) {
	    		_sampleA.setText(_selectedLocation.getName());
	    	}
	    	else if ("sampleB".equals(clicked.getName())) {
	    		_sampleB.setText(_selectedLocation.getName());
	    	}
	    	else {
	    		// Any cell not named "referenceM", "sampleA" or "sampleB" lands here as sample C.
	    		_sampleC.setText(_selectedLocation.getName());
	    	}
	    	
	    	// Keeps each tray location in at most one cell. Example: A shows "12", location 12 is
	    	// selected and C is clicked; C becomes "12", then this call resets A to "A".
	    	clearDuplicateSensors(_selectedLocation.getName(), clicked);
	    	
	    	// One location fills one cell. The user must select a location again for the next
	    	// cell.
	    	removeSelection();
    	}
    	else {
	    	// Clearing puts back the cell's letter. The load handler treats a bare letter as
	    	// location 0 rather than parsing it.
	    	if ("referenceM".equals(clicked.getName())) {
	    		_reference.setText("R");
	    	}
	    	else if ("sampleA".equals(clicked.getName())) {
	    		_sampleA.setText("A");
	    	}
	    	else if ("sampleB".equals(clicked.getName())) {
	    		_sampleB.setText("B");
	    	}
	    	else {
	    		_sampleC.setText("C");
	    	}
    	}
    }//GEN-LAST:event__cellClicked
    
    /**
     * Resets every cell other than locationToKeep whose text equals trayLocation back to its
     * letter. The kept cell is identified by its component name, so its own matching text is left
     * alone.
     */
    private void clearDuplicateSensors(String trayLocation, JLabel locationToKeep) {
    	// check if there are any other usages of this autosampler location, and clear them
    	if (_sampleA.getText().equals(trayLocation) && locationToKeep.getName().equals("sampleA") == false) {
    		_sampleA.setText("A");
    	}
    	// Each check compares text and name separately, so more than one cell can be reset in one
    	// call if several held the same location.
    	if (_sampleB.getText().equals(trayLocation) && locationToKeep.getName().equals("sampleB") == false) {
    		_sampleB.setText("B");
    	}
    	if (_sampleC.getText().equals(trayLocation) && locationToKeep.getName().equals("sampleC") == false) {
    		_sampleC.setText("C");
    	}
    	if (_reference.getText().equals(trayLocation) && locationToKeep.getName().equals("referenceM") == false) {
    		_reference.setText("R");
    	}

    }

    /**
     * Loads the four cells from the tray on a new thread so the event dispatch thread is not held
     * while the autosampler calls run. The order is the reference, then A, B and C, and finally
     * closing the lid.
     */
    private void _saveButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__saveButton4ActionPerformed

	    	// A plain thread per click. Nothing here prevents a second click from starting another
	    	// sequence while one is still running.
	    	Thread thread = new Thread() {
	    		public void run() {
	    			// 0 stands for "no tray location" in each target, matching how the stored
	    			// return locations are shown as letters when 0.
	    			int refToLocation = 0;
	    			int aToLocation = 0;
	    			int bToLocation = 0;
	    			int cToLocation = 0;

	    			// A cell showing its letter keeps its target at 0. Any other text is parsed as
	    			// the location number, e.g. "12" gives 12.
	    			if (_reference.getText().equals("R") == false) refToLocation = Integer.parseInt(_reference.getText());
	    			if (_sampleA.getText().equals("A") == false) aToLocation = Integer.parseInt(_sampleA.getText());
	    			if (_sampleB.getText().equals("B") == false) bToLocation = Integer.parseInt(_sampleB.getText());
	    			if (_sampleC.getText().equals("C") == false) cToLocation = Integer.parseInt(_sampleC.getText());


	    			// A cell with target 0 skips its load when its current stored return location
	    			// is another cell's new target. The same rule is applied to A, B and C below.
	    			boolean skip = false;
	    			// Example: the stored reference return is 5, R now shows "R" (target 0) and A
	    			// shows "5". Then 5 == aToLocation, so the reference load is not issued. If
	    			// every cell shows its letter and every stored return is 0, each check
	    			// compares 0 with 0 and all four loads are skipped before the lid closes.
	    			if (refToLocation == 0 && (_autosampler._statusM.referenceMReturnLocation() == aToLocation ||
	    					_autosampler._statusM.referenceMReturnLocation() == bToLocation ||
	    					_autosampler._statusM.referenceMReturnLocation() == cToLocation)) skip = true;

	    			// A false result from any load logs the autosampler's last status code, shows
	    			// it to the user and returns. None of the later loads run, and neither does the
	    			// lid close.
	    			if (skip == false) {
		    			// Passes null as the first argument and the target location, which is 0
		    			// when the reference cell shows "R".
		    			if (_autosampler.loadReferenceM(null, refToLocation) == false) {
				    		// Logs the autosampler's last status code through the "DefaultLogger"
				    		// logger at INFO. The next line passes the same code's integer value
				    		// to the alert.
				    		Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "Autosampler error response during load reference pan: value = {0}", _autosampler._lastStatusCodeValue);
				    		showAutosamplerError(_autosampler._lastStatusCodeValue.value());
			    			return;
		    			}	    				
	    			}
	    			// Reset before each cell's check so that one cell's skip does not carry over
	    			// to the next.
	    			skip = false;
	    			// Sample A uses the same rule, checked against the reference, B and C targets.
	    			if (aToLocation == 0 && (_autosampler._statusM.sampleAReturnLocation() == refToLocation ||
	    					_autosampler._statusM.sampleAReturnLocation() == bToLocation ||
	    					_autosampler._statusM.sampleAReturnLocation() == cToLocation)) skip = true;

	    			if (skip == false) {
		    			// Runs only after a successful or skipped reference load, since a failed
		    			// reference load returns before this point.
		    			if (_autosampler.loadSampleA(null, aToLocation) == false) {
				    		Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "Autosampler error response during load sample A pan: value = {0}", _autosampler._lastStatusCodeValue);
				    		showAutosamplerError(_autosampler._lastStatusCodeValue.value());
			    			return;
		    			}	    				
	    			}
	    			skip = false;
	    			// Sample B's check uses the A, reference and C targets.
	    			if (bToLocation == 0 && (_autosampler._statusM.sampleBReturnLocation() == aToLocation ||
	    					_autosampler._statusM.sampleBReturnLocation() == refToLocation ||
	    					_autosampler._statusM.sampleBReturnLocation() == cToLocation)) skip = true;

	    			if (skip == false) {
		    			// Failure here ends the sequence, so sample C is not loaded and the lid is
		    			// not closed.
		    			if (_autosampler.loadSampleB(null, bToLocation) == false) {
				    		Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "Autosampler error response during load sample B pan: value = {0}", _autosampler._lastStatusCodeValue);
				    		showAutosamplerError(_autosampler._lastStatusCodeValue.value());
			    			return;
		    			}	    				
	    			}
	    			skip = false;
	    			// Sample C's check uses the A, reference and B targets.
	    			if (cToLocation == 0 && (_autosampler._statusM.sampleCReturnLocation() == aToLocation ||
	    					_autosampler._statusM.sampleCReturnLocation() == refToLocation ||
	    					_autosampler._statusM.sampleCReturnLocation() == bToLocation)) skip = true;

	    			if (skip == false) {
		    			if (_autosampler.loadSampleC(null, cToLocation) == false) {
				    		Logger.getLogger("DefaultLogger").log(java.util.logging.Level.INFO, "Autosampler error response during load sample C pan: value = {0}", _autosampler._lastStatusCodeValue);
				    		showAutosamplerError(_autosampler._lastStatusCodeValue.value());
			    			return;
		    			}	    				
	    			}
	    			skip = false;
	    			
	    			// Reached only when none of the four loads returned false. Closing the lid
	    			// ends the sequence.
	    			_autosampler.setLidState(MercuryLidState.Close);
	    		}
	    	};
	    	
	    	// Returns at once. Results appear only through the alerts and the status events that
	    	// update receives.
	    	thread.start();
    }//GEN-LAST:event__saveButton4ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _location1;
    /**
     * Location labels 1 to 54, one per tray position. The number in each field name matches the
     * name set on the label.
     */
    private javax.swing.JLabel _location10;
    private javax.swing.JLabel _location11;
    private javax.swing.JLabel _location12;
    private javax.swing.JLabel _location13;
    private javax.swing.JLabel _location14;
    private javax.swing.JLabel _location15;
    private javax.swing.JLabel _location16;
    private javax.swing.JLabel _location17;
    private javax.swing.JLabel _location18;
    private javax.swing.JLabel _location19;
    private javax.swing.JLabel _location2;
    private javax.swing.JLabel _location20;
    private javax.swing.JLabel _location21;
    private javax.swing.JLabel _location22;
    private javax.swing.JLabel _location23;
    private javax.swing.JLabel _location24;
    private javax.swing.JLabel _location25;
    private javax.swing.JLabel _location26;
    private javax.swing.JLabel _location27;
    private javax.swing.JLabel _location28;
    private javax.swing.JLabel _location29;
    private javax.swing.JLabel _location3;
    private javax.swing.JLabel _location30;
    private javax.swing.JLabel _location31;
    private javax.swing.JLabel _location32;
    private javax.swing.JLabel _location33;
    private javax.swing.JLabel _location34;
    private javax.swing.JLabel _location35;
    private javax.swing.JLabel _location36;
    private javax.swing.JLabel _location37;
    private javax.swing.JLabel _location38;
    private javax.swing.JLabel _location39;
    private javax.swing.JLabel _location4;
    private javax.swing.JLabel _location40;
    private javax.swing.JLabel _location41;
    private javax.swing.JLabel _location42;
    private javax.swing.JLabel _location43;
    private javax.swing.JLabel _location44;
    private javax.swing.JLabel _location45;
    private javax.swing.JLabel _location46;
    private javax.swing.JLabel _location47;
    private javax.swing.JLabel _location48;
    private javax.swing.JLabel _location49;
    private javax.swing.JLabel _location5;
    private javax.swing.JLabel _location50;
    private javax.swing.JLabel _location51;
    private javax.swing.JLabel _location52;
    private javax.swing.JLabel _location53;
    private javax.swing.JLabel _location54;
    private javax.swing.JLabel _location6;
    private javax.swing.JLabel _location7;
    private javax.swing.JLabel _location8;
    private javax.swing.JLabel _location9;
    /**
     * The reference cell label. Its text is the reference's target: a location number, or "R" for
     * none.
     */
    private javax.swing.JLabel _reference;
    private javax.swing.JLabel _referenceIndicatorLabel;
    /**
     * The sample A cell label. Its text is a location number, or "A" for none; B and C below work
     * the same way.
     */
    private javax.swing.JLabel _sampleA;
    private javax.swing.JLabel _sampleAIndicatorLabel;
    private javax.swing.JLabel _sampleB;
    private javax.swing.JLabel _sampleBIndicatorLabel;
    private javax.swing.JLabel _sampleC;
    private javax.swing.JLabel _sampleCIndicatorLabel;
    /**
     * The load button. Its enabled state follows the procedure run state, and it starts
     * _saveButton4ActionPerformed.
     */
    private javax.swing.JButton _saveButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * The instance created here is replaced in initComponents before any component is added to it.
     */
    private javax.swing.JLayeredPane jLayeredPane1 = new javax.swing.JLayeredPane();
    // End of variables declaration//GEN-END:variables

    @Override
    public void update(Observable o, Object arg) {
    	// Instrument events carry a MercuryEventType as their argument. The cast assumes every
    	// notification from an IMercuryInstrument has that type.
    	if (o instanceof IMercuryInstrument) {
    		MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
    		if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
    			// Returns without touching the button when no procedure status is available yet.
    			ProcedureStatusData status = getApp().instrument().procedureStatus().get();
    	        if (status == null) return;
    	        
    			// Enables the load button only while the run state is IDLE and disables it
    			// otherwise, matching the rule applied in the constructor.
    			_saveButton4.setEnabled(instrument().procedureStatus().get().runState == ProcedureRunState.IDLE);
    		}
    	}
        // Motion notifications arrive as the string "INMOTION" from any observed source. The
        // autosampler's own in-motion flag decides whether to show or hide the busy indicator.
        if (arg != null && arg.equals("INMOTION"))
        {
            // When moving, the busy display is requested on a new thread, with a stop-motion
            // callback built from the app.
            if (_autosampler.getIsInMotion()) {
                Runnable r = new Runnable() {
                    public void run() {
                        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(_app));  
                    }
                };
                new Thread(r).start();
            } else {
                // When motion has stopped, the busy display is hidden on the thread that delivered
                // the notification, with no extra thread.
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        } 
    }
}
