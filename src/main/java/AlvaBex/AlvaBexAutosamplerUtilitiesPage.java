/*
 * Drives a touch page for loading and unloading sample pans. It draws 25 clickable pan locations
 * over a background image, with load, unload and front buttons, and sends the chosen action to the
 * instrument cortex. The constructor builds the components, indexes the location labels by pan id
 * and registers for instrument and cortex notifications. aboutToOpen reads the loader type and
 * adapts the layout, and aboutToShow picks and highlights the current pan. Clicks and buttons then
 * share the field _panId, where -1 marks an unrecognized pan: every action is refused and the
 * alert is shown again until update() refreshes the id. Button enablement follows heartbeat
 * notifications and is applied on the event dispatch thread.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCortex;
import FendaDex.MercuryNodeErrorEntry;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * The constructor registers this page as an observer of both the instrument and its cortex, so the
 * update override below receives their notifications until aboutToRemove unregisters it.
 */
public class AlvaBexAutosamplerUtilitiesPage extends MercuryBasePage { 
    AlvaBexTransducer _alvaBexTransducer;
    /**
     * Holds the labels in pan-id order. Position 0 is a placeholder, so the list has 26 entries
     * and _all.get(n) is the label whose name is "n".
     */
    ArrayList<JLabel> _selected;
    ArrayList<JLabel> _failed;
    ArrayList<JLabel> _all;
    /**
     * Kept for instrument access inside updateButtons and checkAutosamplerError; it is the same
     * app passed to the base class.
     */
    IMercuryApp _app;
    boolean _initialSync = true;

    /**
     * The order of these steps matters. initComponents must run before initialize, or _all would
     * collect null labels. Registration comes last, so no notification can reach updateButtons
     * before the buttons exist.
     */
    public AlvaBexAutosamplerUtilitiesPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.AutosamplerUtilitiesPage);
        _app = app;
        // This assignment runs after the field initializer "= null" further down, so the null
        // never survives construction. It throws ClassCastException if the cortex does not
        // implement ITGACortex.
        _tgaCortex = (ITGACortex)_app.instrument().cortex();

        _selected = new ArrayList<>();
        _failed = new ArrayList<>();
        _all = new ArrayList<>();
        
        initComponents();
        initialize();
        
        _app.instrument().addObserver(this);
        _tgaCortex.addObserver(this);
    }
    
    /**
     * Fills _all so that the list index equals the pan number each label carries through setName
     * in initComponents. locationClicked parses that name into _panId, and the other methods use
     * _panId as an index into this list. Adding, removing or reordering an entry here would
     * highlight the wrong label.
     */
    private void initialize() {
        // index 0 is a placeholder so that list indices match pan ids
        _all.add(new JLabel());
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
     * This step prepares state for aboutToShow. requestLoadedPanId is issued before aboutToShow
     * reads getLoadedPanId. The cast requires the cortex to be the concrete AlvaBexCortex type.
     */
    @Override
    public void aboutToOpen() {
        
        ((AlvaBexCortex)_tgaCortex).requestLoadedPanId();
    
        // If the heartbeat still reports a PCU position calibration in progress, the calibration
        // is ended before the page is used.
        if (_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration)) {
            _tgaCortex.endPcuPositionCalibrations();
        }
        
        // Caches the loader type in _mlt. aboutToShow, locationClicked and the load and unload
        // handlers branch on it. _mlt stays null until this runs, so no loader branch in
        // aboutToShow matches before the page has opened.
        _mlt = _tgaCortex.getPCULoaderType();
        
        // For an autoloader, the background changes and the buttons move. The layer set with
        // setLayer in initComponents stays on each button, so re-adding it keeps it above the
        // background. Only the AbsoluteConstraints change: load goes from (380,90) to (450,140),
        // and unload from (380,230) to (450,280), both at 250x120.
        if (_mlt == AlvaBexLoaderType.AutoLoader)
        {
            // replace the background with the autoloader image
            jLabel1.setIcon( new ImageIcon(getClass().getResource("/resources/TGA_load_unload_AL.png")));
            
            // move the load and unload buttons
            jLayeredPane1.remove(_loadButton);
            jLayeredPane1.add(_loadButton, new AbsoluteConstraints(450, 140, 250, 120));

            jLayeredPane1.remove(_unloadButton);
            jLayeredPane1.add(_unloadButton, new AbsoluteConstraints(450, 280, 250, 120));
            
            // updateButtons changes only the enabled state, never visibility, so this button stays
            // hidden even when a run state enables it.
            _frontButton.setVisible(false);
            _frontButton.setEnabled(false);
        }
    }
    
    /**
     * Sets _panId for the current loader type. An autoloader always uses pan 1. An autosampler
     * clears every highlight and then takes the cortex's loaded id: -1 raises the unknown-pan
     * alert, 0 becomes 1, and a positive id highlights its label. For example, a loaded id of 7
     * sets the selected icon on _location7. Any other loader type leaves _panId as it was.
     */
    @Override
    public void aboutToShow()
    {
        super.aboutToShow();

        if (_mlt == AlvaBexLoaderType.AutoLoader) {
            _panId = 1;
        } else if (_mlt == AlvaBexLoaderType.AutoSampler) {

            // Setting the icon to null, rather than to the transparent icon from initComponents,
            // removes any earlier highlight. This includes the placeholder at index 0.
            for(JLabel curILabel : _all)
            {
                curILabel.setIcon(null);
            }

            // The id must lie between -1 and 25. _all holds indices 0 to 25, and a larger id would
            // throw IndexOutOfBoundsException at _all.get below.
            _panId = _tgaCortex.getLoadedPanId();
            System.out.println("_panId = _tgaCortex.getLoadedPanId() = " + _panId);

            // showUnknownPanAlert also sets _waitingForUnknownPanUnload and requests the id again.
            // update() can then replace the -1 once the cortex reports a pan change.
            if (_panId == -1) {
                showUnknownPanAlert();
            }
            
            // Nothing selected (0) maps to 1. An unknown pan (-1) stays -1, so no location is
            // highlighted and the unknown-pan guards in the handlers still apply.
            if (_panId == 0) {
                _panId = 1;
            }

            if (_panId > 0) {
                JLabel location = _all.get(_panId);
                location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
            }
        }
        // Runs for every loader type, so the buttons match the current run state as soon as the
        // page appears.
        updateButtons();

    }
    
    /**
     * Removes the two registrations made in the constructor, so a removed page no longer receives
     * update calls or schedules button refreshes.
     */
    @Override
    public void aboutToRemove()
    {
        _tgaCortex.deleteObserver(this);
        _app.instrument().deleteObserver(this);
    }
    
    /**
     * The waiting flag is set before the alert and the new id request. This way a "LoadPanChanged"
     * or "PanLoadedId" notification that arrives afterwards is accepted by update(). Each guard
     * that finds _panId at -1 calls this, so the alert repeats on every attempted action.
     */
    private void showUnknownPanAlert() {
        _waitingForUnknownPanUnload = true;
        this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                    MercuryAlert.MercuryAlertProperty.ERROR,
                    getApp().getLocalizedStringForKey("UnrecognizedPanErrorCaption"),
                    getApp().getLocalizedStringForKey("UnrecognizedPanErrorMsg"));
        
        ((AlvaBexCortex)_tgaCortex).requestLoadedPanId();
    }
    
    /**
     * Set to true only by showUnknownPanAlert. It is cleared by the first matching pan
     * notification in update(), even if the refreshed id is still -1. In that case, the next
     * action shows the alert again and sets the flag once more.
     */
    private boolean _waitingForUnknownPanUnload = false;
    
    /**
     * Only notifications from a MercuryCortex are handled, and others fall through and are
     * ignored. The argument must be a String, or the cast throws.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MercuryCortex)        
        {           
            String notification = (String)arg;
            
            // This is the only place outside aboutToShow that can move _panId away from -1. The
            // click and button handlers all return early while it is -1. It does not change any
            // label highlight.
            if (_waitingForUnknownPanUnload && (notification.equals("LoadPanChanged") || notification.equals("PanLoadedId")))
            {
                // Reads the id from the notifying cortex instead of the cached field, so the value
                // comes from the observable that sent the notification.
                ITGACortex cortex = (ITGACortex) o;
                _panId = cortex.getLoadedPanId();
                _waitingForUnknownPanUnload = false;
            }
            
            // The comparison uses the constant's equals, so a null argument is simply not a
            // heartbeat. Each heartbeat refreshes the button states.
            if ("HEARTBEAT".equals(notification)) {
                _tgaCortex.heartbeat().progressMode();
                updateButtons();
            }
            
            return;
        }
    }
    
    /**
     * The enablement work is posted to the Swing event dispatch thread, because update may run on
     * whichever thread notified the observers. When no procedure status is available, the buttons
     * are left unchanged.
     */
    private void updateButtons()
    {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Both the status holder and its current value are checked, because either can be
                // null. runState is read only when both exist.
                if(_app.instrument().procedureStatus() != null && _app.instrument().procedureStatus().get() != null)
                {
                    ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;

                    // IDLE enables all three buttons. PRETEST, TEST and POST_TEST allow only the
                    // front button. Any other state keeps the previous enablement.
                    switch (runState) {
                        case IDLE:
                            _frontButton.setEnabled(true);
                            _loadButton.setEnabled(true);
                            _unloadButton.setEnabled(true);
                            break;

                        case PRETEST:
                        case POST_TEST:
                        case TEST:
                            _frontButton.setEnabled(true);
                            _loadButton.setEnabled(false);
                            _unloadButton.setEnabled(false);
                            break;

                        default:
                            break;
                    }

                    // This check runs after the switch, so active PCU or furnace motion overrides
                    // it. For example, IDLE with furnace motion active ends with all three buttons
                    // disabled.
                    if (_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuMotionActive) || _tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFurnaceMotionActive)) {
                        _frontButton.setEnabled(false);
                        _loadButton.setEnabled(false);
                        _unloadButton.setEnabled(false);
                    }
                    return;
                }
           }
       });
    }
    
    /**
     * Assigned in the constructor. The declared type is the interface, and aboutToOpen and
     * showUnknownPanAlert cast it to AlvaBexCortex when they need requestLoadedPanId.
     */
    ITGACortex _tgaCortex = null;
    AlvaBexLoaderType _mlt;

    AlvaBexPcuStatus _pcuStatus = null;
    AlvaBexPanMoveStatus _pms = null;

    List<JToggleButton> _panButtons;

    /**
     * Holds the current pan: -1 is an unrecognized pan, 0 is none chosen, and 1 to 25 is a
     * location that is also an index into _all. It starts at 0 and is set by aboutToShow, update
     * and locationClicked. The load handler can also change it from 0 to 1.
     */
    int _panId = 0;

    boolean _isTaring = false;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _frontButton;
    private javax.swing.JButton _loadButton;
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
    private javax.swing.JButton _unloadButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLayeredPane jLayeredPane1;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {

        // Builds the page at a fixed size. The background label sits on the default layer. Each
        // location label and button is placed on POPUP_LAYER so it draws above the background and
        // receives clicks.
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
        _loadButton = new javax.swing.JButton();
        _unloadButton = new javax.swing.JButton();
        _frontButton = new javax.swing.JButton();

        // Setting equal minimum and maximum sizes keeps the pane at 1280x539. The absolute
        // coordinates below assume that size.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The autosampler background is the default. aboutToOpen replaces it when the loader type
        // is AutoLoader.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_load_unload_AS.png"))); // NOI18N
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Each location label starts with the transparent icon. Its name is its pan number, which
        // locationClicked parses with Integer.parseInt, so the name must be a decimal integer that
        // matches the label's position in _all.
        _location6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location6.setName("6"); // NOI18N
        _location6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        // Without this layer, the label would share the default layer with jLabel1 and could be
        // painted or hit-tested beneath it.
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);
        // The 25 labels are 50x50 and sit around a circle. They run from 1 at the left (648,248)
        // through 7 at the top (857,18), 13 at the right (1097,220) and 19 at the bottom
        // (915,464), to 25 just below 1 at (656,303).
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(802, 29, 50, 50));

        _location5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(751, 54, 50, 50));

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
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(675, 138, 50, 50));

        _location2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(654, 191, 50, 50));

        _location1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(648, 248, 50, 50));

        _location25.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location25.setName("25"); // NOI18N
        _location25.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location25, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(656, 303, 50, 50));

        _location24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location24.setName("24"); // NOI18N
        _location24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location24, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(677, 355, 50, 50));

        _location23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location23.setName("23"); // NOI18N
        _location23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location23, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(711, 399, 50, 50));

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
        jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(805, 457, 50, 50));

        _location20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location20.setName("20"); // NOI18N
        _location20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location20, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 468, 50, 50));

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
        jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(968, 447, 50, 50));

        _location17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location17.setName("17"); // NOI18N
        _location17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location17, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(1015, 419, 50, 50));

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
        jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(1084, 165, 50, 50));

        _location11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location11.setName("11"); // NOI18N
        _location11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location11, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(1059, 113, 50, 50));

        _location10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location10.setName("10"); // NOI18N
        _location10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(1020, 70, 50, 50));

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

        // A style value of 0 is a plain font. The button paints no border or background, so only
        // the arrow icon shows. Its position here is the autosampler layout, which aboutToOpen
        // moves for an autoloader.
        _loadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        _loadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_L.png"))); // NOI18N
        _loadButton.setBorder(null);
        _loadButton.setBorderPainted(false);
        _loadButton.setContentAreaFilled(false);
        _loadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _loadButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_loadButton, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_loadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 90, 250, 120));

        _unloadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        _unloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_R.png"))); // NOI18N
        _unloadButton.setBorder(null);
        _unloadButton.setBorderPainted(false);
        _unloadButton.setContentAreaFilled(false);
        _unloadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // These sizes do not decide the layout. The AbsoluteConstraints below give an explicit
        // width and height of 250x120.
        _unloadButton.setMaximumSize(new java.awt.Dimension(133, 85));
        _unloadButton.setMinimumSize(new java.awt.Dimension(133, 85));
        _unloadButton.setPreferredSize(new java.awt.Dimension(133, 85));
        _unloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _unloadButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_unloadButton, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_unloadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 230, 250, 120));

        _frontButton.setFont(new java.awt.Font("Dialog", 1, 36)); // NOI18N
        _frontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
        // The button text is looked up under the key "FRONT". getBundle throws
        // MissingResourceException if the bundle cannot be found.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _frontButton.setText(bundle.getString("FRONT")); // NOI18N
        _frontButton.setBorder(null);
        _frontButton.setBorderPainted(false);
        _frontButton.setContentAreaFilled(false);
        _frontButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _frontButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _frontButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_frontButton, javax.swing.JLayeredPane.POPUP_LAYER);
        // A width of -1 lets AbsoluteLayout use the button's preferred width, while the height is
        // fixed at 110.
        jLayeredPane1.add(_frontButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 390, -1, 110));

        // Places the layered pane at its preferred size in the top-left corner. The zero-minimum
        // gaps absorb any extra width or height of the page.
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
     * Selection by click applies only to an autosampler, so clicks under any other loader type are
     * ignored. An unknown pan blocks the change and repeats the alert. Otherwise, the previous
     * highlight is cleared and the clicked label becomes the selection. For example, clicking
     * _location12 parses "12", sets _panId to 12 and shows the selected icon on that label.
     */
    private void locationClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_locationClicked
        if (_mlt == AlvaBexLoaderType.AutoSampler) {
            if (_panId == -1)
            {
                showUnknownPanAlert();
                return;
            }
            
            // With _panId at 0, this fetches the placeholder label. The check below leaves it
            // untouched.
            JLabel location = _all.get(_panId);
            
            if (_panId > 0) {
                location.setIcon(null);
            }

            location = (JLabel) evt.getSource();
            _panId = Integer.parseInt(location.getName());
            location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
        }
    }//GEN-LAST:event_locationClicked
    
    /**
     * Shows an error dialog after a failed load or unload. No dialog appears when the cortex's
     * last status code is 306. Otherwise, the autosampler's last status value is mapped to a
     * syslog key. If a key is found, the dictionary's formatted message replaces the caller's
     * message. The status code that decides whether to alert comes from the cortex, while the
     * message key comes from the autosampler.
     */
    public void checkAutosamplerError(String caption, String errorMessage)
    {
        IMercuryAutosampler _autosampler = _app.instrument().autoSampler();
        int returnCode = _tgaCortex.getLastStatusCode();
        
        if (returnCode != 306)
        {
            String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());

            if (key != null)
            {                
                MercuryNodeErrorEntry err = instrument().app().errorDictionary().get(key);
                errorMessage = err.formattedMessage();
            }
        
            getApp().alert(MercuryAlert.MercuryAlertType.OK,
                                        MercuryAlert.MercuryAlertProperty.ERROR,
                                        caption,
                                        errorMessage);
            
        }
    }

    /**
     * Loads the selected pan. -1 repeats the unknown-pan alert. For an autoloader, 0 becomes pan
     * 1. For an autosampler, 0 gives a no-pan-selected error. A positive id sends a load request
     * with a callback, and the busy indicator is shown right after the request call returns.
     */
    private void _loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btLoadPanActionPerformed

        if (_panId == -1)
        {
            showUnknownPanAlert();
            return;
        }
        
        // Captured once as a final local so the callback can use it. The failure message therefore
        // reflects the loader type at the time of the click.
        final boolean isAutoLoader = _mlt == AlvaBexLoaderType.AutoLoader;
        if (isAutoLoader && _panId == 0) {
            _panId = 1;
        }
        
        if (_panId > 0) {
            // if selected pan
            _tgaCortex.setPanLoadUnload(true, _panId, new IMercuryAction<Boolean>() {

                @Override
                public void action(Boolean success) {
                    // The callback reports failure through checkAutosamplerError with a message
                    // that depends on the loader type. On either outcome it hides the busy
                    // indicator shown below.
                    if (success) {
                        System.out.println("Load Pan Done");
                        // Evaluated only when the JVM runs with assertions enabled. It compares
                        // the requested pan with the id the cortex now reports.
                        assert(_panId == _tgaCortex.getLoadedPanId());
                    } else {
                        System.out.println("Load Pan Failed.");                                                    
                                                                        
                        String message = isAutoLoader ? instrument().app().getLocalizedStringForKey("PanLoadFailedMessageAutoLoader") :
                            instrument().app().getLocalizedStringForKey("PanLoadFailedMessageAutoSampler");
 
                        checkAutosamplerError(instrument().app().getLocalizedStringForKey("PanLoadFailedCaption"), message);
                    }

                    instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
                }
            });

            instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));

        } else {
            //No pan selected, pop up an error
            instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                                    MercuryAlert.MercuryAlertProperty.ERROR,
                                    getApp().getLocalizedStringForKey("NoPanSelectedErrorCaption"),
                                    getApp().getLocalizedStringForKey("NoPanSelectedErrorMsg"));
        }
    }//GEN-LAST:event_btLoadPanActionPerformed

    /**
     * Asks the cortex to move the current pan to the front, and shows the busy indicator until the
     * callback hides it. Only -1 is refused here, so a _panId of 0 is passed through. A failed
     * move is printed but never shown to the user.
     */
    private void _frontButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btMovePanFrontActionPerformed

        if (_panId == -1)
        {
            showUnknownPanAlert();
            return;
        }
        
        _tgaCortex.movePanToFront(_panId,
            new IMercuryAction<Boolean>() {
                @Override
                public void action(Boolean success) {
                    String s = success ? "Load Pan Done" : "Move Failed";
                    System.out.println(s);
                    instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
                }
       });
       instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
    }//GEN-LAST:event_btMovePanFrontActionPerformed

    /**
     * Sends an unload request with false and -1, so the cortex is not given the selected pan.
     * _panId matters here only for the unknown-pan guard. The busy indicator is shown after the
     * request and hidden by the callback on either outcome.
     */
    private void _unloadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btUnloadPanActionPerformed
        if (_panId == -1)
        {
            showUnknownPanAlert();
            return;
        }
        
        _tgaCortex.setPanLoadUnload(false, -1, new IMercuryAction<Boolean>() {
            @Override
                public void action(Boolean success) {
                    if (success)
                    {
                        System.out.println("Unload Pan Done");
                        // Evaluated only with assertions enabled. It compares the page's _panId
                        // with the id the cortex reports after the unload.
                        assert(_panId == _tgaCortex.getLoadedPanId());
                    }
                    else
                    {
                        System.out.println("Unload Pan Failed.");

                        // _mlt is read when the callback runs, not when the button is clicked,
                        // unlike the captured flag in the load handler.
                        String message = _mlt == AlvaBexLoaderType.AutoLoader ?
                            instrument().app().getLocalizedStringForKey("PanUnloadFailedMessageAutoLoader") :
                            instrument().app().getLocalizedStringForKey("PanUnloadFailedMessageAutoSampler");
                        
                        checkAutosamplerError(instrument().app().getLocalizedStringForKey("PanUnloadFailedCaption"), message);
                    }

                    instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
                }
        });

        instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
    }//GEN-LAST:event_btUnloadPanActionPerformed

}
