/*
 * Runs the tare page for 25 pan positions. Each position is a clickable label, and the page keeps
 * four views of pan state (selected, tared, failed, in progress), which it rebuilds from the
 * transducer's pan list. Clicks and the select-all button change the selected set, and each change
 * goes to the instrument through selectPositions; Start sends the list and then asks the
 * transducer to tare it. aboutToOpen must run first: it fetches the loader type and transducer and
 * registers the page with both observables, whose notifications reach update, which resyncs the
 * sets and queues a repaint on the Swing event thread. update, updateUiImpl, location clicks and
 * the clearing task each hold the page's own monitor while they touch the sets.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryTarePan;
import FendaDex.MercuryTareStateEnum;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AlvaBexTarePage2 extends MercuryBasePage {
    /**
     * Set in aboutToOpen; it is the source of the pan list and tare status, and the receiver of
     * tare lists and tare commands.
     */
    AlvaBexTransducer _alvaBexTransducer;
    /**
     * Loader type read in aboutToOpen; AutoLoader switches the background picture, disables
     * select-all and forces a single-position selection.
     */
    AlvaBexLoaderType _mlt;
    ITGACortex _tgaCortex = null;
    /**
     * Position labels currently selected for tare; sync rebuilds it from the pans, and clicks,
     * select-all and clearSelections edit it directly.
     */
    HashSet< JLabel > _selected;
    /**
     * Labels of pans whose state is Tared; rebuilt by sync and drawn with the tared icon unless
     * the label is also selected.
     */
    HashSet< JLabel > _tared;
    /**
     * Labels of pans whose state is TareFailed; drawn with the dirty icon unless the label is also
     * selected.
     */
    HashSet< JLabel > _failed;
    /**
     * Label of the pan currently being tared, or null when sync finds no pan in progress.
     */
    JLabel _tareInProgress;
    /**
     * Position labels indexed by pan id: index 0 holds a placeholder, and 1 to 25 hold the
     * location labels.
     */
    ArrayList< JLabel > _all;
    
    /**
     * The constructor must call initialize after initComponents, because initialize reads the
     * location fields, which are still null until initComponents creates them.
     */
    public AlvaBexTarePage2(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.TarePage);
        // Initialize the collections before building the components
        _selected = new HashSet<JLabel>();
        _tared = new HashSet<JLabel>();
        _failed = new HashSet<JLabel>();
        _all = new ArrayList<JLabel>();
        
        initComponents();
        initialize();
    }
    
   private void initialize() {
       // The placeholder gets no name, so getName returns null for it; the select-all handler
       // relies on that null to skip it. With the placeholder in place, pan id 1 maps to index 1
       // and so to _location1.
       _all.add(new JLabel()); // to make 1-based array easier
       // The order here must match the pan ids: the label stored at index n must be the one named
       // n.
       _all.add(_location1);
       _all.add(_location2);
       _all.add(_location3);
       _all.add(_location4);
       _all.add(_location5);
       _all.add(_location6);
       _all.add(_location7);
       _all.add(_location8);
       _all.add(_location9);
       _all.add(_location10);
       _all.add(_location11);
       _all.add(_location12);
       _all.add(_location13);
       _all.add(_location14);
       _all.add(_location15);
       _all.add(_location16);
       _all.add(_location17);
       _all.add(_location18);
       _all.add(_location19);
       _all.add(_location20);
       _all.add(_location21);
       _all.add(_location22);
       _all.add(_location23);
       _all.add(_location24);
       _all.add(_location25);
   }
    
    /**
     * Sync all the UI states with the underlying state
     */
    private void sync() {        
        // Only labels from the previous selection are blanked, so a position that is no longer
        // selected does not keep the selected icon. Tared and failed labels are not reset here.
        for (JLabel l : _selected) {
            l.setIcon(null);
            l.setText("");
        }
        
        // Each set is emptied and refilled from the transducer, so the page's view always matches
        // the pan list after sync, whatever clicks changed before.
        _selected.clear();
        _failed.clear();
        _tared.clear();
        _tareInProgress = null;
        
        // Rebuild the state sets from the list of pans
        for ( MercuryTarePan pan : _alvaBexTransducer._listOfPans ) {
            
            if (pan.getTareState() == MercuryTareStateEnum.TareFailed) {
                // getPanId is used directly as an index into _all. Ids 1 to 25 map to location
                // labels; id 0 maps to the unnamed placeholder, and an id above 25 makes get throw
                // IndexOutOfBoundsException.
                _failed.add( _all.get( pan.getPanId() ) );
            }
            
            if (pan.getTareState() == MercuryTareStateEnum.Tared) {
                _tared.add( _all.get( pan.getPanId() ) );
            }
            
            if (pan.getTareState() == MercuryTareStateEnum.TareInProgress) {
                // Only one label is kept: if several pans report TareInProgress, the last one in
                // the list wins.
                _tareInProgress = _all.get( pan.getPanId() );
            }
            
            // Selection is read separately from tare state, so one label can be selected and also
            // tared or failed; updateUiImpl then shows the selected icon for it.
            if (pan.isSelectedForTare()) {
                _selected.add( _all.get( pan.getPanId() ) );
            }
        }
    }
    
    // Run on the Swing UI thread via invokeLater
    private void updateUi() {
        // Posting to the event queue means the icons change only after the current event finishes,
        // not on the calling thread, which may be an observer thread inside update.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateUiImpl();
            }
        });
    }
    
    // Show the state of the UI elements
    private void updateUiImpl() {
        // The same monitor is held by update, locationClicked and the clearing task, so the sets
        // cannot be rebuilt by sync halfway through this drawing pass.
        synchronized (this) {
            // Redo the select all button state
            setSelectAll();

            // For each pan - set the icon based on the states of the pan
            // Highlight the in-process pan if there is one
            for (JLabel l : _selected) {
                // A fresh ImageIcon is loaded from the classpath for every selected label on every
                // refresh.
                l.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
            }
        
            if (_tareInProgress != null) {
                // This runs after the selected loop, so an in-progress label that is also selected
                // ends up showing the in-progress icon.
                _tareInProgress.setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress.png")));
            }
        
            // Highlight tared
            for (JLabel l : _tared) {
                // A selected label keeps the selected icon; only unselected tared labels get the
                // tared icon.
                if (!_selected.contains(l)) {
                    l.setIcon(new ImageIcon(getClass().getResource("/resources/tare_tared.png")));
                }
            }
        
            for (JLabel l : _failed) {
                // Same precedence as the tared loop: selection hides the dirty icon. Failed labels
                // are drawn last of the four.
                if (!_selected.contains(l)) {
                    l.setIcon(new ImageIcon(getClass().getResource("/resources/tare_dirty.png")));
                }
            }
        }
    }
    
    private void setSelectAll() {
        // Not all pans selected - button selects all
        _selectAll = _selected.size() != 25;

        // reset select/unselect all button label
        try {
            // The same 25 test picks the localized label, so the text and _selectAll always agree
            // after this method runs.
            if (_selected.size() == 25)
                _tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));
            else
                _tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
        }
        catch (NullPointerException e) {
            // A NullPointerException from the app lookup or the button is logged at SEVERE and
            // swallowed, so a refresh does not stop here.
            logger().log(Level.SEVERE, "exception in setSelectAll:", e );
        }
    }
    
    // Reentrant prevention
    boolean _clearing = false;
    
    /**
     * Clears the selection on the event thread, then pushes the empty list to the instrument. A
     * call made while the queued task is running returns at once; the flag is set only once the
     * task starts, not when it is queued.
     */
    public void clearSelections() {
        if (_clearing) return;
        
        EventQueue.invokeLater( new Runnable() {
            @Override public void run() {
                // The flag covers the whole task, including selectPositions, so a call made from
                // inside that work does nothing.
                _clearing = true;
            
                // The outer instance is locked, not the Runnable, so this shares the monitor used
                // by update and updateUiImpl.
                synchronized (AlvaBexTarePage2.this) { 
                    // Clear the local list of selections
                    for (JLabel l : _selected) {
                        // Icons are removed here rather than waiting for the queued refresh,
                        // because updateUiImpl only sets icons and never clears them.
                        l.setIcon(null);
                        l.setText("");
                    }
        
                    _selected.clear();

                    // This queues another refresh behind the current task; when it runs,
                    // setSelectAll sees zero selected and resets the button to SelectAll.
                    updateUi();

                    // Sends the now-empty list, which also disables Start. The boolean result is
                    // ignored here.
                    selectPositions();
                }
            
                _clearing = false;
            }
        });
    }
    
    /**
     * This must run before aboutToShow and before any click, because it sets _mlt and
     * _alvaBexTransducer, which those paths dereference.
     */
    @Override
    public void aboutToOpen() {
        // Setup the page to reflect the state of the TGA
        _tgaCortex = ((ITGACortex) getApp().instrument().cortex());

        // Show the appropriate bitmap
        if ((_mlt = _tgaCortex.getPCULoaderType()) == AlvaBexLoaderType.AutoLoader) {
            // The AutoLoader background replaces the default picture set in initComponents; any
            // other loader type keeps the default.
            jLabel1.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_load_unload_AL.png")));
        }
        
        // Observe the transducer for tare state changes
        _alvaBexTransducer = ((AlvaBexTransducer)getApp().instrument().transducer());
        // From here on, transducer notifications reach update; they stay registered until
        // aboutToRemove, not aboutToClose.
        _alvaBexTransducer.addObserver(this);
        
        // Observe the Cortex to update the buttons on heartbeat
        instrument().cortex().addObserver(this);
    }

    /**
     * Refreshes the page each time it is shown: resyncs from the transducer, queues the icon
     * refresh, and sets Start and select-all from the selection and the heartbeat's
     * normal-operation flag.
     */
    @Override
    public void aboutToShow() {
        // sync needs _alvaBexTransducer, so this depends on aboutToOpen having run.
        sync();
        
        updateUi();
        
        // Called directly as well as inside the queued refresh, so the button text is right before
        // the page paints.
        setSelectAll();

        ITGACortex cortex = (ITGACortex) instrument().cortex();

        // If pans are selected then start is available
        if (panSelected() && cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
            _startButton.setEnabled(true);
        else
            _startButton.setEnabled(false);

        // If AutoLoader - tare all (select all makes no sense)
        if (_mlt == AlvaBexLoaderType.AutoLoader)
        {
            jLabel1.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_load_unload_AL.png")));
            _tareAllButton.setEnabled(false);
            
            // Select the single AutoLoader position
            JLabel imAL = new JLabel();
            imAL.setName("1"); // the 1 here is for the AutoLoader
            // The synced selection is thrown away, so the list sent on the next selectPositions
            // call is just [1].
            _selected.clear();
            _selected.add(imAL);
        }
        else
        {
            // Outside AutoLoader, select-all is enabled exactly when the heartbeat reports normal
            // operation.
            _tareAllButton.setEnabled( cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
        }
        
        // The base page's aboutToShow runs after all local state is set.
        super.aboutToShow();
    }
    
    /**
     * Returns true when at least one label is selected. Each name is parsed on the way, so a
     * selected label with a null or non-numeric name throws NumberFormatException.
     */
    private boolean panSelected()
    {
        ArrayList<Integer> tareList = new ArrayList< Integer >();

        for ( JLabel l : _selected ) {
            tareList.add( Integer.parseInt( l.getName() ));
        }
        
        return !tareList.isEmpty();
    }

    /**
     * Updates the UI and sends the newly selected pans to the instrument.
     */
    private boolean selectPositions() {
        // The TGA may have gone busy underneath the UI thread - nothing is sent then
        if (_alvaBexTransducer.getTareStateStatus() == 1) {
            return true;
        }
        
        // Send new tare list to instrument and update UI
        ArrayList<Integer> tareList = new ArrayList<Integer>();
        // Label names are the pan numbers set in initComponents, for example 3 and 7 become [3,
        // 7]. The order follows HashSet iteration and is not sorted.
        for (JLabel item : _selected)
            tareList.add( Integer.parseInt( item.getName() ));
        
        // Start follows the local selection here, even if the instrument later rejects the list.
        if (!tareList.isEmpty())
            _startButton.setEnabled(true);
        else
            _startButton.setEnabled(false);
        
        // Attempt to send list to instrument
        return _alvaBexTransducer.SendTareList(tareList);
    }
    
    /**
     * Leaves both observers registered, so a closed page still runs sync and queues refreshes on
     * notifications.
     */
    @Override
    public void aboutToClose() {
        // close - don't unobserve anything
    }
    
    /**
     * Unregisters from the transducer and the cortex, so update stops being called. It uses the
     * transducer saved in aboutToOpen.
     */
    @Override
    public void aboutToRemove() {
        _alvaBexTransducer.deleteObserver(this);
        instrument().cortex().deleteObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the fixed layout: a background picture, 25 clickable position labels and three
        // buttons, all in one layered pane with absolute coordinates.
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        _location6 = new javax.swing.JLabel();
        _location5 = new javax.swing.JLabel();
        _location4 = new javax.swing.JLabel();
        _location3 = new javax.swing.JLabel();
        _location2 = new javax.swing.JLabel();
        _location1 = new javax.swing.JLabel();
        _location25 = new javax.swing.JLabel();
        _location24 = new javax.swing.JLabel();
        _location23 = new javax.swing.JLabel();
        _location22 = new javax.swing.JLabel();
        _location21 = new javax.swing.JLabel();
        _location20 = new javax.swing.JLabel();
        _location19 = new javax.swing.JLabel();
        _location18 = new javax.swing.JLabel();
        _location17 = new javax.swing.JLabel();
        _location16 = new javax.swing.JLabel();
        _location15 = new javax.swing.JLabel();
        _location14 = new javax.swing.JLabel();
        _location13 = new javax.swing.JLabel();
        _location12 = new javax.swing.JLabel();
        _location11 = new javax.swing.JLabel();
        _location10 = new javax.swing.JLabel();
        _location9 = new javax.swing.JLabel();
        _location8 = new javax.swing.JLabel();
        _location7 = new javax.swing.JLabel();
        _tareAllButton = new javax.swing.JButton();
        _startButton = new javax.swing.JButton();
        _stopButton = new javax.swing.JButton();

        // Minimum and maximum are both 1280 by 539, so the pane keeps this size and the absolute
        // coordinates below stay valid.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Default background picture; aboutToOpen and aboutToShow replace it when the loader is an
        // AutoLoader.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_load_unload_AS.png"))); // NOI18N
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Every position starts with the transparent icon. Later, deselection and sync set the
        // icon to null rather than back to this one.
        _location6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        // The name is the pan number; selectPositions parses it into the tare list, so it must
        // stay numeric and match this label's index in _all.
        _location6.setName("6"); // NOI18N
        // Each position sends its click to locationClicked, which uses the event source to find
        // the label.
        _location6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        // Popup layer places the positions and buttons above the background label, which stays on
        // the default layer.
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);
        // Each position is a 50 by 50 box at a fixed point. Going in numeric order, the positions
        // run round a closed loop, from 1 at (648, 247) up through 6 near the top and back down to
        // 25 at (656, 302).
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(802, 29, 50, 50));

        _location5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 54, 50, 50));

        _location4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location4.setName("4"); // NOI18N
        _location4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(706, 92, 50, 50));

        _location3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location3.setName("3"); // NOI18N
        _location3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(674, 137, 50, 50));

        _location2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(654, 190, 50, 50));

        _location1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(648, 247, 50, 50));

        _location25.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location25.setName("25"); // NOI18N
        _location25.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location25, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(656, 302, 50, 50));

        _location24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location24.setName("24"); // NOI18N
        _location24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location24, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(677, 354, 50, 50));

        _location23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location23.setName("23"); // NOI18N
        _location23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location23, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(711, 398, 50, 50));

        _location22.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location22.setName("22"); // NOI18N
        _location22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location22, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location22, new org.netbeans.lib.awtextra.AbsoluteConstraints(753, 434, 50, 50));

        _location21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location21.setName("21"); // NOI18N
        _location21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location21, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(806, 456, 50, 50));

        _location20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location20.setName("20"); // NOI18N
        _location20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location20, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(859, 467, 50, 50));

        _location19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location19.setName("19"); // NOI18N
        _location19.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location19, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location19, new org.netbeans.lib.awtextra.AbsoluteConstraints(915, 464, 50, 50));

        _location18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location18.setName("18"); // NOI18N
        _location18.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location18, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(968, 446, 50, 50));

        _location17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location17.setName("17"); // NOI18N
        _location17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location17, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(1014, 418, 50, 50));

        _location16.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location16.setName("16"); // NOI18N
        _location16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location16, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location16, new org.netbeans.lib.awtextra.AbsoluteConstraints(1053, 378, 50, 50));

        _location15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location15.setName("15"); // NOI18N
        _location15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location15, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location15, new org.netbeans.lib.awtextra.AbsoluteConstraints(1080, 331, 50, 50));

        _location14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location14.setName("14"); // NOI18N
        _location14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location14, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location14, new org.netbeans.lib.awtextra.AbsoluteConstraints(1096, 276, 50, 50));

        _location13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location13.setName("13"); // NOI18N
        _location13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location13, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location13, new org.netbeans.lib.awtextra.AbsoluteConstraints(1097, 220, 50, 50));

        _location12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location12.setName("12"); // NOI18N
        _location12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location12, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(1084, 164, 50, 50));

        _location11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location11.setName("11"); // NOI18N
        _location11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location11, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(1057, 112, 50, 50));

        _location10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location10.setName("10"); // NOI18N
        _location10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(1019, 70, 50, 50));

        _location9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location9.setName("9"); // NOI18N
        _location9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(972, 41, 50, 50));

        _location8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location8.setName("8"); // NOI18N
        _location8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(916, 22, 50, 50));

        _location7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location7.setName("7"); // NOI18N
        _location7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(857, 18, 50, 50));

        _tareAllButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _tareAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
        // The startup button texts come from this bundle; later select-all relabels go through
        // getApp().getLocalizedStringForKey with the same keys.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _tareAllButton.setText(bundle.getString("SelectAll")); // NOI18N
        _tareAllButton.setBorder(null);
        _tareAllButton.setBorderPainted(false);
        _tareAllButton.setContentAreaFilled(false);
        _tareAllButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_dis.png"))); // NOI18N
        _tareAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _tareAllButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_pressed.png"))); // NOI18N
        _tareAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _tareAllButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_tareAllButton, javax.swing.JLayeredPane.POPUP_LAYER);
        // The three buttons share x 350 and a 260 by 120 size, stacked as Start at y 40, Stop at
        // 160 and select-all at 280.
        jLayeredPane1.add(_tareAllButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 280, 260, 120));

        _startButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        _startButton.setText(bundle.getString("Start")); // NOI18N
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        _startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        _startButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        _startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _startButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_startButton, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 40, 260, 120));

        _stopButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button.png"))); // NOI18N
        _stopButton.setText(bundle.getString("Stop")); // NOI18N
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_dis.png"))); // NOI18N
        _stopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _stopButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_pressed.png"))); // NOI18N
        _stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _stopButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_stopButton, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 160, 260, 120));

        // The group layout places the layered pane at its preferred size in the top-left corner,
        // and the zero-minimum gaps take up any extra space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    /**
     * Toggles one position and sends the whole new selection to the instrument right away.
     */
    private void locationClicked(java.awt.event.MouseEvent evt) {
        // The TGA may have gone busy underneath the UI thread - ignore the click then
        if (_alvaBexTransducer.getTareStateStatus() == 1) {
            return;
        }
        
        // The listener is attached only to location labels, so the source is always a JLabel.
        JLabel l = (JLabel) evt.getSource();

        synchronized (this) {
            // Second click on a selected label deselects it and removes its icon entirely.
            if (_selected.contains( l ) ) {
                _selected.remove( l );
                l.setIcon(null);
            }
            else {
                _selected.add( l );
                // The selected icon is set at once instead of waiting for a queued refresh.
                l.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
            }

            // Sent while still holding the lock, so a notification cannot resync the set between
            // the toggle and the send.
            selectPositions();
        }
    }                                            

    /**
     * Start first sends the current selection, then asks the transducer to tare the pan list only
     * if that step returned true.
     */
    private void _startButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if (selectPositions()) {
            _alvaBexTransducer.TarePanList();
        }
    }                                            

    private void _stopButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Stop goes straight to the instrument, with no busy check and no change to the page
        // state.
        getApp().instrument().stopProcedure();
    }                                           

    /**
     * True when the next select-all press should select every position. This handler flips it, and
     * setSelectAll recomputes it from the selection size.
     */
    boolean _selectAll = true;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _location1;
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
    private javax.swing.JLabel _location3;
    private javax.swing.JLabel _location4;
    private javax.swing.JLabel _location5;
    private javax.swing.JLabel _location6;
    private javax.swing.JLabel _location7;
    private javax.swing.JLabel _location8;
    private javax.swing.JLabel _location9;
    private javax.swing.JButton _startButton;
    private javax.swing.JButton _stopButton;
    private javax.swing.JButton _tareAllButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLayeredPane jLayeredPane1;
    // End of variables declaration//GEN-END:variables

    private void _tareAllButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        // The TGA may have gone busy underneath the UI thread - ignore the click then
        if (_alvaBexTransducer.getTareStateStatus() == 1) {
            return;
        }
        
        if (_selectAll) {
            // Adds every named label, meaning all 25 locations, while the null-named placeholder
            // at index 0 is skipped.
            for (JLabel label : _all) {
                if (label.getName() != null) {
                    _selected.add( label );
                }
            }
            // The label is set directly; the queued refresh sets the same text again once it sees
            // 25 selected.
            _tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));
            updateUi();
            // Sends all 25 pan numbers; the result is ignored, so the button flips even if the
            // instrument refuses the list.
            selectPositions();
        }
        else {
            _tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
            // The clearing is queued, so the selection is still full until the event thread runs
            // the task.
            clearSelections();
        }
        
        // Flipped after both paths. For example, true becomes false after selecting all, matching
        // what setSelectAll will compute for 25 selected.
        _selectAll = !_selectAll;
    }

    /**
     * Handles notifications from the cortex and the transducer. It is synchronized on the page, so
     * it runs sync under the same lock as drawing and clicks; arg must be a String, since a
     * non-String throws ClassCastException and a null throws NullPointerException at the string
     * tests.
     */
    @Override
    public synchronized void update(Observable o, Object arg) {
        // Fetched on every call, even for transducer notifications that do not use it.
        ITGACortex cortex = ((ITGACortex) instrument().cortex());
        
        String od = (String) arg;
        
        if (o instanceof ITGACortex) {
            // Only an exact HEARTBEAT string updates the buttons; other cortex notifications
            // change nothing here.
            if (od.equals("HEARTBEAT")) {
                // If heartbeat is not in normal state, make sure user can't click Start
                _startButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                // Select-all stays disabled for the AutoLoader and otherwise follows normal
                // operation, as in aboutToShow.
                _tareAllButton.setEnabled(_mlt != AlvaBexLoaderType.AutoLoader && cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
            }
        }
        
        // Tare status changes from the transducer
        if (o instanceof AlvaBexTransducer) {
            // Both transducer prefixes lead to the same resync and queued repaint; neither prefix
            // is a prefix of the other, so the first test never catches TareChangeStateStatus.
            if ( od.startsWith("TareChangeStatus")) {
                sync();
                updateUi();
            } else if ( od.startsWith("TareChangeStateStatus")) {
                // Read the current tare state of each pan and update the color of each indicator
                sync();

                // Show new states
                updateUi();
            }
        }
    }
    
}
