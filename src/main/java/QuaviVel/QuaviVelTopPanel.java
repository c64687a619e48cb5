/*
 * Shows a fixed 1280x91 Swing top bar with the instrument model badge, a localized run status,
 * live temperature and pressure readings, and two warning buttons. The constructor builds the
 * components and registers observers on the instrument, the app and the cortex. It then queues an
 * initial refresh on the event thread. Observer callbacks go through update, which moves onto the
 * Swing event dispatch thread before it reads instrument state or changes components. The _task
 * field holds the one active flash timer for the over-limit warning, and the two buttons open
 * either the node status page or an alert showing warningText.
 */
package QuaviVel;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryConstants;
import FendaDex.MercuryCortex;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryProgressModeEx;
import FendaDex.FendaDexApp;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * One update method serves several sources, and the type of arg depends on the source: a
 * MercuryEventType for instruments and a String for the app and the cortex.
 */
public final class QuaviVelTopPanel extends JPanel implements Observer {
    
    /**
     * Set by casting the IMercuryApp passed to the constructor, so any app that is not a
     * FendaDexApp makes construction fail with ClassCastException.
     */
    FendaDexApp _app;   
    
    /**
     * Error presentation values filled in by setErrorWarningButtonResources during construction;
     * showErrorEvent puts errorIcon on the large error button, and update puts smallErrorIcon on
     * the high-value button.
     */
    String errorLabel;
    Color errorColor;
    ImageIcon errorIcon;
    ImageIcon smallErrorIcon;
    
    String warningLabel;
    Color warningColor;
    ImageIcon warningIcon;
    /**
     * Message for the alert opened by the small warning button; it stays null until update finds a
     * value over its limit, and the branches that assign it are the same ones that make that
     * button visible.
     */
    String warningText;
    
    
    public QuaviVelTopPanel(IMercuryApp app) {
        
        // Must run first, because every later statement in the constructor uses components that
        // initComponents creates.
        initComponents();
        
        setErrorWarningButtonResources();
        
        // Both error buttons start hidden and disabled; the queued refresh below shows the large
        // one again if the instrument already reports errors.
        hideErrorEvent();
        
        _highErrorButton.setVisible(false);
        _highErrorButton.setEnabled(false);
        
        _runningStatus.setHorizontalAlignment(SwingConstants.CENTER);
        _runningStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        _app = (FendaDexApp)app;
        
        // Keeps the style and size set by initComponents but swaps in the font family the app
        // needs, which matters for locales whose characters Tahoma may not cover.
        _runningStatus.setFont(new Font(_app.fontRequired(),_runningStatus.getFont().getStyle(),_runningStatus.getFont().getSize())); 
        
        _runningStatusLabel.setText(_app.getLocalizedStringForKey("Status:"));
        _runningStatusLabel.setFont(new Font(_app.fontRequired(), _runningStatusLabel.getFont().getStyle(), _runningStatusLabel.getFont().getSize()));
        
        
        // The panel observes the instrument, the app and the cortex; update tells the sources
        // apart with instanceof checks.
        _app.instrument().addObserver(this);     
        _app.addObserver(this); 
        
        // A second instrument observer that handles only NodeErrorsPresent; it casts every arg to
        // MercuryEventType, so the instrument must notify with that type. Unlike update, it calls
        // handleErrorEvent directly on whichever thread sends the notification.
        _app.instrument().addObserver(new Observer() {
            
            @Override
            public void update(Observable o, Object arg) {
                MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType)arg;                
                
                if ( met == MercuryInstrument.MercuryEventType.NodeErrorsPresent ) {
                    System.out.println("NODE ERRORS reported");
                    handleErrorEvent();
                }
            }
        });
        
        _app.instrument().cortex().addObserver(this);       
        
        // Initial refresh of status, badge and errors once the panel is built.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {    
                // Passes synthetic events through update so the status and heartbeat text appear
                // before the first real notification; update queues its own runnable, so these
                // refreshes run after this one has finished.
                update((Observable)_app.instrument(), MercuryInstrument.MercuryEventType.ProcedureStatusChanged);
                // Casting to MercuryCortex makes the source match the instanceof MercuryCortex
                // branch in update, which reads the heartbeat progress mode.
                update((MercuryCortex)_app.instrument().cortex(),"HEARTBEAT");
                updateBadge();
                
                //We monitor for Model change so we can update the Badge change
                MercuryNode node = (MercuryNode)_app.instrument().cortex();
                // Redraws the badge when the cortex reports a new model type; the hint is cast to
                // String and equals is called on it, so this node must notify with non-null String
                // hints.
                node.addObserver(new Observer() {
                    @Override
                    public void update(Observable o, Object hint) {
                        String hintAsString = (String)hint;
                        if (hintAsString.equals("ModelType")) {
                            updateBadge();                     
                        }                    
                    }
                });
                
                handleErrorEvent();
            }                
        });
    }
    
    /**
     * Maps the cortex model type to a badge image in the app's resources. Any model not listed
     * here falls to the default red-X image, which is also the icon initComponents sets before the
     * first call.
     */
    private void updateBadge() {
        switch (_app.instrument().cortex().modelType()) {
            case BcmDSC25JPN:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25JPN.png"));
                break;
            case BcmDSC25L:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25L.png"));
                break;
            case BcmDSC25:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25.png"));
                break;                    
            case BcmDSC250:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC250.png"));
                break;                    
            case BcmDSC2500:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC2500.png"));
                break;
            case BcmSDT650:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT650.png"));
                break;
            case BcmTGA55:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA55.png"));
                break;
            case BcmTGA550:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA550.png"));
                break;
            case BcmTGA5500:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA5500.png"));
                break;                          
            case BcmSDT650LT:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT650LT.png"));
                break;
            case BcmSDT65:
                _badgeLabel.setIcon(_app.getImageIconFromResources("SDT65.png"));
                break;                  
            case BcmDSC25P:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25P.png"));
                break;
            case BcmTGANano:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA-Nano.png"));
                break;   
            case BcmDSC25M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC25M.png"));
                break;
            case BcmDSC250M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC250M.png"));
                break;
            case BcmDSC2500M:
                _badgeLabel.setIcon(_app.getImageIconFromResources("DSC2500M.png"));
                break;
            case BcmTMA450:
                _badgeLabel.setIcon(_app.getImageIconFromResources("TMA_DEMO.png"));
                break;  
            case BcmHPTGA75: 
                _badgeLabel.setIcon(_app.getImageIconFromResources("TGA-75.png"));
                break;               
            case BcmHPTGA7500: 
                _badgeLabel.setIcon(_app.getImageIconFromResources("HPTGA7500.png"));
                break;  
            case COINCELLDSC:
                _badgeLabel.setIcon(_app.getImageIconFromResources("COINCELL.png"));
                break;
            default:
                _badgeLabel.setIcon(_app.getImageIconFromResources("70-x-70-alert-redX.png"));
                break;
        }
    }
        
    
    /**
     * Creates every component and both GroupLayouts. The panel's minimum, preferred and maximum
     * sizes are all 1280x91, so a parent layout cannot stretch or shrink it.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {                                        

        _badgeLabel = new JLabel();
        _runningStatusLabel = new JLabel();
        _runningStatus = new JLabel();
        _sysErrorButton = new JButton();
        _signalPanel = new JPanel();
        _pressure = new JLabel();
        _temeratureIcon = new JLabel();
        _temperature = new JLabel();
        _highErrorButton = new JButton();
        _pressureIcon = new JLabel();

        setMaximumSize(new Dimension(1280, 91));
        setMinimumSize(new Dimension(1280, 91));
        setPreferredSize(new Dimension(1280, 91));

        // Loads the icon straight from the classpath; if the resource is missing, getResource
        // returns null and the ImageIcon constructor throws.
        _badgeLabel.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png"))); 
        _badgeLabel.setMaximumSize(new Dimension(271, 69));
        _badgeLabel.setMinimumSize(new Dimension(271, 69));
        _badgeLabel.setPreferredSize(new Dimension(271, 69));

        _runningStatusLabel.setFont(new Font("Tahoma", 0, 36)); 
        _runningStatusLabel.setForeground(new Color(102, 102, 102));
        _runningStatusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _runningStatusLabel.setLabelFor(_runningStatus);
        _runningStatusLabel.setText("Status:"); 
        _runningStatusLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        _runningStatus.setFont(new Font("Tahoma", 0, 36)); 
        _runningStatus.setHorizontalAlignment(SwingConstants.LEFT);
        _runningStatus.setText("Unknown"); 
        _runningStatus.setHorizontalTextPosition(SwingConstants.CENTER);

        _sysErrorButton.setFont(new Font("Tahoma", 0, 36)); 
        _sysErrorButton.setIcon(new ImageIcon(getClass().getResource("/resources/red-!.png"))); 
        _sysErrorButton.setContentAreaFilled(false);
        _sysErrorButton.setDefaultCapable(false);
        _sysErrorButton.setFocusPainted(false);
        _sysErrorButton.setFocusable(false);
        _sysErrorButton.setMaximumSize(new Dimension(146, 70));
        _sysErrorButton.setMinimumSize(new Dimension(146, 70));
        _sysErrorButton.setPreferredSize(new Dimension(146, 70));
        // The press handler is a MouseAdapter on mousePressed rather than an ActionListener, so it
        // fires on press instead of on release.
        _sysErrorButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _sysErrorButtonMousePressed(evt);
            }
        });

        _signalPanel.setOpaque(false);

        _pressure.setFont(new Font("Tahoma", 0, 32)); 
        // These readings stay on screen until the first RealTimeSignals event in update rewrites
        // the temperature and pressure text.
        _pressure.setText("80.00ba"); 

        _temeratureIcon.setHorizontalAlignment(SwingConstants.RIGHT);
        _temeratureIcon.setIcon(new ImageIcon(getClass().getResource("/resources/temp_icon.png"))); 
        _temeratureIcon.setName(""); 

        _temperature.setFont(new Font("Tahoma", 0, 32)); 
        _temperature.setText("137.00° C"); 

        _highErrorButton.setFont(new Font("Tahoma", 0, 36)); 
        // This button sits inside _signalPanel between pressure and temperature; the constructor
        // hides it, and update shows it only while a reading is over its limit.
        _highErrorButton.setIcon(new ImageIcon(getClass().getResource("/resources/red-!sm.png"))); 
        _highErrorButton.setContentAreaFilled(false);
        _highErrorButton.setDefaultCapable(false);
        _highErrorButton.setFocusPainted(false);
        _highErrorButton.setFocusable(false);
        _highErrorButton.setMaximumSize(new Dimension(146, 70));
        _highErrorButton.setMinimumSize(new Dimension(146, 70));
        _highErrorButton.setPreferredSize(new Dimension(146, 70));
        _highErrorButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _highErrorButtonMousePressed(evt);
            }
        });

        // Left to right, the signal row holds pressure (118 px), the high-value button (64 px),
        // the temperature icon (37 px) and the temperature (145 px), with a trailing gap that
        // takes any extra width.
        GroupLayout _signalPanelLayout = new GroupLayout(_signalPanel);
        _signalPanel.setLayout(_signalPanelLayout);
        _signalPanelLayout.setHorizontalGroup(
                _signalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(_signalPanelLayout.createSequentialGroup()
        .addComponent(_pressure, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_highErrorButton, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_temeratureIcon, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_temperature, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All four signal components share one column and may grow to Short.MAX_VALUE in height;
        // the temperature icon prefers 81 px.
        _signalPanelLayout.setVerticalGroup(
                _signalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, _signalPanelLayout.createSequentialGroup()
                .addGroup(_signalPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addComponent(_temperature, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(_highErrorButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(_temeratureIcon, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
        .addComponent(_pressure, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
        );

        _pressure.getAccessibleContext().setAccessibleName("");

        _pressureIcon.setHorizontalAlignment(SwingConstants.RIGHT);
        // The pressure icon is placed in the outer layout, just left of _signalPanel, and is not
        // part of the signal row.
        _pressureIcon.setIcon(new ImageIcon(getClass().getResource("/resources/HP pressure gauge_icon.png")));
        _pressureIcon.setName(""); 

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the row is a fixed 149 px gap, the badge at 294 px, an 18 px gap, the
        // status label stacked over the status text, the 70 px error button, the pressure icon,
        // and finally _signalPanel, which takes the rest of the 1280 px.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(149, 149, 149)
                .addComponent(_badgeLabel, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(_runningStatusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(_runningStatus, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_sysErrorButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_pressureIcon)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_signalPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(0, 0, 0))
        );
        // Vertically the status label and status text are each 31 px tall and sit 20 px above the
        // bottom of their trailing group; the error button and pressure icon are anchored to the
        // top, and the badge may fill the full height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(_badgeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(_signalPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addComponent(_runningStatusLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_runningStatus, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
        .addGap(20, 20, 20))))
        .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(_pressureIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(_sysErrorButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
        );
    }    
    
    /**
     * Called once from the constructor, before hideErrorEvent or update can use these icons and
     * texts.
     */
    private void setErrorWarningButtonResources() {
        
        this.errorLabel = "Error";
        // Light red in RGB 255,102,102; the warning color below is pale yellow, RGB 255,255,204.
        this.errorColor = new Color(255,102,102);
        this.errorIcon = new ImageIcon(getClass().getResource("/resources/red-!.png"));
        this.smallErrorIcon = new ImageIcon(getClass().getResource("/resources/red-!sm.png"));
        
        
        this.warningLabel = "Warning";
        this.warningColor = new Color(255,255,204);
        this.warningIcon = new ImageIcon(getClass().getResource("/resources/yellow-!.png"));
    }
    
    /**
     * Clears any text and restores the large error icon, so the button always shows the same icon
     * after a call, whatever it displayed before.
     */
    public void showErrorEvent() {
        _sysErrorButton.setText("");
        _sysErrorButton.setBackground(Color.WHITE);
        _sysErrorButton.setIcon(errorIcon);
        
        _sysErrorButton.setVisible(true);
        _sysErrorButton.setEnabled(true);
    }
    
    private void hideErrorEvent() {
        _sysErrorButton.setVisible(false);
        _sysErrorButton.setEnabled(false);
    }
    
    /**
     * Shows or hides the large error button to match the instrument's current hasErrors state. It
     * is called from the NodeErrorsPresent observer and from the initial queued refresh, so each
     * call fully replaces the earlier state.
     */
    private void handleErrorEvent() {
        if (_app.instrument().hasErrors()) {
            System.out.println("_app.instrument().hasErrors()");
            showErrorEvent();
        } 
        else {
            System.out.println("_app.instrument().has NO Errors()");
            hideErrorEvent();
        }
    }
    
    private void _sysErrorButtonMousePressed(MouseEvent evt) {
        // Asks the app to move to the page with the NodeStatus role, where the errors behind this
        // button can be inspected.
        _app.next(MercuryPageRoleEnum.NodeStatus);
    }
     
    private void _highErrorButtonMousePressed(MouseEvent evt) {
        // Opens an OK-only caution alert titled Warning, whose body is the most recent warningText
        // set by update.
        _app.alert( MercuryAlert.MercuryAlertType.OK ,MercuryAlert.MercuryAlertProperty.CAUTION, "Warning", warningText);    
    }
    
    @Override
    protected void paintComponent(Graphics g) {

	// Loads the background from the classpath on every repaint rather than caching it.
	Image bg = new ImageIcon(getClass().getResource("/resources/top_bar.png")).getImage();

	// Painting the superclass first clears the area. The image is then drawn at the origin, and
	// Swing paints the child components afterwards, so they appear on top of the bar.
	super.paintComponent(g);

	g.drawImage(bg, 0, 0, this);
    }
    
    // Variables declaration - do not modify                     
    private JLabel _badgeLabel;
    private JLabel _pressureIcon;
    private JLabel _runningStatus;
    private JLabel _runningStatusLabel;
    private JLabel _pressure;
    private JLabel _temeratureIcon;
    private JLabel _temperature;
    /**
     * Small warning button shown while temperature or pressure is over its limit and the procedure
     * is idle.
     */
    private JButton _highErrorButton;
    private JButton _sysErrorButton;
    private JPanel _signalPanel;
    // End of variables declaration                   

    TimerTask _task = null;
    /**
     * Copies the source and argument into finals and does all the work in a runnable on the event
     * dispatch thread, so components are changed only on that thread whatever thread notifies. The
     * three source checks are independent ifs, so a source matching more than one type runs each
     * matching branch. _task is read and written only inside this runnable.
     */
    @Override
    public void update(Observable o, Object arg) {
        final Observable source = o;
        final Object argument = arg;
        
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(source instanceof IMercuryInstrument){
                    
                   IMercuryInstrument instrument = (IMercuryInstrument)source;
                    
                    // For instrument sources, arg must be a MercuryEventType; any other type
                    // throws ClassCastException inside the runnable.
                    MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)argument;
                    
                    // Runs only when the instrument already holds a real-time signal set, so the
                    // temperature and pressure reads below have data to report.
                    if(et == MercuryInstrument.MercuryEventType.RealTimeSignals && instrument.realTimeSignals() != null){
                        String floatString;
                        // Infinities and the instrument's sentinel constants are shown as "---".
                        // Any other value gets one decimal place; for example, 148.26 becomes
                        // "148.3" and then "148.3 °C".
                        float value = instrument.currentTemperature();
                        if (Float.POSITIVE_INFINITY == value) {
                            floatString = "---";
                        } else if (Float.NEGATIVE_INFINITY == value) {
                            floatString = "---";
                        } else if (MercuryConstants.SM_FLT_DNE == value) {
                            floatString = "---";
                        } else if (MercuryConstants.SM_FLT_INF == value) {
                            floatString = "---";
                        } else if (MercuryConstants.SM_FLT_MAX == value) {
                            floatString = "---";
                        } else if (MercuryConstants.SM_FLT_NAN == value) {
                            floatString = "---";
                        } else {
                            floatString = String.format("%.1f", value);
                        }
                        
                        // This panel requires the instrument to be a QuaviVelInstrument;
                        // pressure always shows two decimals, e.g. 1.234 becomes "1.23 bar".
                        float pressure = ((QuaviVelInstrument)_app.instrument()).currentPressure();
                        // Writes the formatted text. A sentinel temperature shows as "--- °C",
                        // while pressure has no sentinel filtering and always shows a number.
                        _temperature.setText(String.format("%s °C",floatString));
                        _pressure.setText(String.format("%.2f bar",pressure));
                        
                        // while idle: if pressure or temperature is too high start flashing a warning;
                        // once flashing, clear the warning when the value is back below the limit
                        
                        if(_task == null && (instrument.procedureStatus().get().runState==ProcedureRunState.IDLE)){
                        
                            // The limit is strict: exactly 2.5 bar does not start the warning. The
                            // flash timer that the app returns is kept in _task, so this block
                            // runs again only after the warning has been cleared.
                            if(pressure > 2.5){
                                 _highErrorButton.setText("");
                                 _highErrorButton.setBackground(Color.WHITE);
                                 _highErrorButton.setIcon(smallErrorIcon);

                                 _highErrorButton.setVisible(true);
                                 _highErrorButton.setEnabled(true);
                                 _task = _app.flashComponent(_pressure, Color.red);
                                 _pressure.setForeground(Color.RED);
                                 warningText = "Cannot open furnace; pressure is too high. Allow time to return to safe pressure.";
                            }
                            
                            // When pressure was also over its limit in this pass, its flash is
                            // cancelled here and replaced by a temperature flash. For example, at
                            // 3.0 bar and 160 °C both readings turn red, but only the temperature
                            // flashes.
                            if(value > 150.0){
                                _highErrorButton.setText("");
                                _highErrorButton.setBackground(Color.WHITE);
                                _highErrorButton.setIcon(smallErrorIcon);

                                _highErrorButton.setVisible(true);
                                _highErrorButton.setEnabled(true);
                                if (_task != null) {
                                    _task.cancel();
                                }
                                _task = _app.flashComponent(_temperature, Color.red);
                                _temperature.setForeground(Color.RED);
                                warningText = "Cannot open furnace; temperature is too high. Allow time to return to safe temperature.";
                            }
                            
                            // Runs after both single-value messages, so when both limits are
                            // exceeded the combined text replaces whichever message was written
                            // last.
                            if(pressure > 2.5 && value > 150.0){
                                  warningText = "Cannot open furnace; temperature and pressure is too high. Allow time to return to safe temperature and pressure.";
                            }
                        }
                        else if (_task != null &&  (instrument.procedureStatus().get().runState==ProcedureRunState.IDLE)){
                        
                            // The clearing branches hide the button and cancel the flash only
                            // once both values are below their limits.
                            if(pressure < 2.5 && value < 150.0){
                                // Exact boundary values neither start nor clear the warning: at
                                // exactly 2.5 bar or 150 °C, the start test needs more than the
                                // limit and this test needs less, so the current state is kept.
                                _highErrorButton.setVisible(false);
                                _highErrorButton.setEnabled(false);
                                _task.cancel();
                                _task = null;
                                _pressure.setForeground(Color.black);
                            }
                            
                            // Repeats the same condition so the temperature color is also reset.
                            // _task is usually already null from the block above, and the null
                            // check stops it from being cancelled twice.
                            if(value < 150.0 && pressure < 2.5){
                                _highErrorButton.setVisible(false);
                                _highErrorButton.setEnabled(false);
                                if (_task != null) {
                                    _task.cancel();
                                    _task = null;
                                }
                                _temperature.setForeground(Color.black);
                                
                            }
                        }
                    }
                    
                    
                    // Outside the idle state this writes the localized name of the run state. The
                    // cortex is typed as IMercuryCortex below, so the instanceof test fails only
                    // when cortex() returns null; IDLE is written only in that case, otherwise the
                    // heartbeat text stays.
                    if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged && instrument.procedureStatus().get() != null) {
                        if((_app.instrument().cortex() instanceof IMercuryCortex) && (instrument.procedureStatus().get().runState!=ProcedureRunState.IDLE)) {
                         _runningStatus.setText(_app.getLocalizedStringForKey(instrument.procedureStatus().get().runState.name())); 
                        }
                        else if (!(_app.instrument().cortex() instanceof IMercuryCortex)){
                            _runningStatus.setText(_app.getLocalizedStringForKey(instrument.procedureStatus().get().runState.name()));                  
                        }
                    }
                    
                }
                
                if(source instanceof IMercuryApp){
                    // App notifications carry a String property name; only LOCALECHANGED does
                    // anything, and the default case ignores every other name.
                    String propertyName = (String)argument;
                    switch(propertyName){
                        case "LOCALECHANGED": {
                            // Re-translates the status from the current run state when one exists,
                            // then reapplies the font family and label text, because the new
                            // locale may need different glyphs.
                            if (_app.instrument().procedureStatus().get() != null) {
                                _runningStatus.setText(_app.getLocalizedStringForKey(_app.instrument().procedureStatus().get().runState.name()));
                            }
                            _runningStatus.setFont(new Font(_app.fontRequired(),_runningStatus.getFont().getStyle(),_runningStatus.getFont().getSize())); 
                            _runningStatusLabel.setFont(new Font(_app.fontRequired(), _runningStatusLabel.getFont().getStyle(), _runningStatusLabel.getFont().getSize()));
                            _runningStatusLabel.setText(_app.getLocalizedStringForKey("Status:"));
                            break;
                        }                        
                        default: {
                            break;
                        }                         
                    }
                }
                
                if(source instanceof MercuryCortex){
                    IMercuryCortex cortex = _app.instrument().cortex();
                    String propertyName = (String)argument;
                    // Only the HEARTBEAT property is handled, whether it comes from a real
                    // notification or from the constructor's initial refresh.
                    if("HEARTBEAT".equals(propertyName)){
                        
                        MercuryProgressModeEx mpmx = cortex.heartbeat().progressMode();

                        // The flags are checked in a fixed order, and each set flag overwrites the
                        // text, so the last set flag in this list wins. For example, if normal
                        // operation and furnace motion are both set, the furnace motion text is
                        // shown.
                        if(mpmx.isSet(MercuryProgressMode.kHBNormalOperation)){
                            _runningStatus.setText(_app.getLocalizedStringForKey(MercuryProgressMode.kHBNormalOperation.toString()));                             
                        }
                        if(mpmx.isSet(MercuryProgressMode.kHBTareInProgress)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBTareInProgress"));                             
                        }                        
                        if(mpmx.isSet(MercuryProgressMode.kHBPcuMotionActive)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBPcuMotionActive"));                            
                        }                         
                        if(mpmx.isSet(MercuryProgressMode.kHBWeightCalInProgress)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBWeightCalInProgress"));                             
                        }                         
                        if(mpmx.isSet(MercuryProgressMode.kHBPcuPositionCalibration)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBPcuPositionCalibration"));                             
                        }                         
                        if(mpmx.isSet(MercuryProgressMode.kHBFirmwareUpdateInProgress)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBFirmwareUpdateInProgress"));                            
                        } 
                        if(mpmx.isSet(MercuryProgressMode.kHBPreWeighInProgress)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBPreWeighInProgress"));                           
                        }
                        if(mpmx.isSet(MercuryProgressMode.kHBFurnaceMotionActive)){
                            _runningStatus.setText(_app.getLocalizedStringForKey("kHBFurnaceMotionActive")); 
                        }                        
                    }
                }
            }
        });
    }
}
