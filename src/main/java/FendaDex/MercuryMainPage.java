/*
 * Shows the main menu: six large icon buttons in a fixed 1280x539 absolute layout, each sending
 * the app to another page role through getApp().next, with localized captions. The page lifecycle
 * drives its state. aboutToOpen decides whether the autosampler button is visible, sets its
 * enabled state and registers the page as an observer. aboutToShow refreshes that state, and
 * aboutToRemove unregisters from the instrument and autosampler. Meanwhile update() reacts to
 * cortex and autosampler notifications by re-checking whether the autosampler button may be
 * pressed. TGA models get their own signal icons and may label the autosampler as an autoloader.
 */
package FendaDex;

import AlvaBex.ITGACortex;
import AlvaBex.AlvaBexLoaderType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/** Main screen for Mercury Touchscreen application
 *
 */
public class MercuryMainPage extends MercuryBasePage {
    /** Creates new form MercuryMainPage */
    public MercuryMainPage(IMercuryApp app) {
        // The base page is told this page fills the MainPage role, which is the key other pages
        // use to navigate back here.
        super(app, MercuryPageRoleEnum.MainPage);

        // The buttons and labels are created here, so the styling calls below must come after this
        // call.
        initComponents();
        setTitle("MAIN");
        
        // These three calls strip each button down to its icon image, with no filled background
        // and no border.
        _autoSamplerButton.setOpaque(false);
        _autoSamplerButton.setContentAreaFilled(false);
        _autoSamplerButton.setBorderPainted(false);
        
        _infoButton.setOpaque(false);
        _infoButton.setContentAreaFilled(false);
        _infoButton.setBorderPainted(false);
        
        _settingsButton.setOpaque(false);
        _settingsButton.setContentAreaFilled(false);
        _settingsButton.setBorderPainted(false);

        _signalsButton.setOpaque(false);
        _signalsButton.setContentAreaFilled(false);
        _signalsButton.setBorderPainted(false);

        _signalsButton.setOpaque(false);
        _signalsButton.setContentAreaFilled(false);
        _signalsButton.setBorderPainted(false);

        _methodsButton.setOpaque(false);
        _methodsButton.setContentAreaFilled(false);
        _methodsButton.setBorderPainted(false);

        _utilitiesButton.setOpaque(false);
        _utilitiesButton.setContentAreaFilled(false);
        _utilitiesButton.setBorderPainted(false);
    }
    
    /**
     * The flag is inverted: passing true hides both the button and its caption, and passing false
     * shows them.
     */
    private void hideAutosampler(boolean b) {
        _autoSamplerButton.setVisible(!b);
        _autosamplerLabel.setVisible(!b);
    }
    
    /**
     * The button and caption are always enabled or disabled together; a disabled button shows its
     * greyed autosamp_disabled icon.
     */
    private void enableAutosampler(boolean b) {
        _autoSamplerButton.setEnabled(b);
        _autosamplerLabel.setEnabled(b);       
    }
    
    
    /**
     * Re-reads every caption from the app's current locale and then adjusts fonts for that
     * locale's name.
     */
    @Override
    public void localeChanged() {
        _utilitiesLabel.setText(this.getApp().getLocalizedStringForKey("Utilities"));
        _systemInfoLabel.setText(this.getApp().getLocalizedStringForKey("SystemInfo"));
        _settingsLabel.setText(this.getApp().getLocalizedStringForKey("Settings"));
        _signalsLabel.setText(this.getApp().getLocalizedStringForKey("SIGNALS"));
        _methodsLabel.setText(this.getApp().getLocalizedStringForKey("Methods"));
        
        // For TGA models the caption depends on the cortex's PCU loader type: AutoLoader gets
        // "Autoloader" and any other type gets "Autosampler".
        if (isTGA()) {
            ITGACortex tc = (ITGACortex)_app.instrument().cortex();
            if (tc.getPCULoaderType() == AlvaBexLoaderType.AutoLoader) {
                _autosamplerLabel.setText(this.getApp().getLocalizedStringForKey("Autoloader"));
            }
            else {
                _autosamplerLabel.setText(this.getApp().getLocalizedStringForKey("Autosampler"));
            }

        }
        else {
            _autosamplerLabel.setText(this.getApp().getLocalizedStringForKey("Autosampler"));
        }
        
        changeFonts(this, this.getApp().locale().toString());
    }

    
    /**
     * Runs before the page opens: it captures the autosampler's enabled flag, sets visibility and
     * enabled state, and subscribes to three observables whose notifications reach update().
     */
    @Override
    public void aboutToOpen() {
        _autosamplerButtonWasEnabled = getApp().instrument().autoSampler().isEnabled();

        // The autosampler controls are hidden when the app reports it supports no autosampler;
        // they stay in the layout but are not drawn.
        hideAutosampler(!getApp().supportsAnAutosampler());
        setAutoSamplerButtonEnabled();

        // Registration order does not matter here, but aboutToRemove only undoes the first two of
        // these three registrations.
        getApp().instrument().addObserver(this);
        getApp().instrument().autoSampler().addObserver(this);
        getApp().instrument().cortex().addObserver(this);
    
        // TGA models swap in TGA-specific normal, pressed and disabled icons for the signals
        // button.
        if (isTGA()) {
            _signalsButton.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-signal.png")));
            _signalsButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/TGA-signal-pressed.png")));
            _signalsButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/TGA-signal-dis.png")));
            
            // The caption becomes "Autoloader" only when the cortex really is an ITGACortex
            // reporting AutoLoader; otherwise the caption set earlier is kept.
            if (_app.instrument().cortex() instanceof ITGACortex) {
                ITGACortex tc = (ITGACortex) _app.instrument().cortex();
                if (tc.getPCULoaderType() == AlvaBexLoaderType.AutoLoader) {
                    _autosamplerLabel.setText(this.getApp().getLocalizedStringForKey("Autoloader"));
                }
            }
        }
    }
    
      /**
       * Decides TGA status from the cortex's model type: only BcmTGA55, BcmTGA550 and BcmTGA5500
       * count, and every other model returns false.
       */
      private boolean isTGA() {
        MercuryModelType mmt = _app.instrument().cortex().modelType();
        
        boolean isTGA = false;
        switch (mmt) {
            case BcmTGA55:
            case BcmTGA550:
            case BcmTGA5500:
                isTGA = true;
                break;
            default:
                break;
        }
        
        return isTGA;
    }

    
    /**
     * The enabled state is refreshed before the base class shows the page, so a change made while
     * it was hidden appears at once.
     */
    @Override
    public void aboutToShow() {
        setAutoSamplerButtonEnabled();
        super.aboutToShow();
    }
    
    /**
     * The rule for enabling the autosampler differs between TGA and other instruments. TGA here
     * means getApp().isTGA(), not the local isTGA().
     */
    private void setAutoSamplerButtonEnabled() {
        IMercuryCortex cortex = _app.instrument().cortex();
        
        // Because the variable is already typed IMercuryCortex, this test only excludes a null
        // cortex.
        if (cortex instanceof IMercuryCortex) {
            IMercuryCortex hpm = cortex;

            // For TGA, the button is enabled only when no procedure or tare is in progress and the
            // PCU is online; for example, a running tare disables it whatever the PCU state.
            if (getApp().isTGA()) {
                enableAutosampler(!hpm.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress) &&
                        !hpm.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress) &&
                        getApp().instrument().pcu().isOnline());
            }
            else {
                // For other models, the autosampler must report enabled and the heartbeat must
                // show the normal-operation flag; if either is false, the button is disabled.
                boolean enable = getApp().instrument().autoSampler().isEnabled();
                // enable only during normal operation
                enable = enable && hpm.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
                enableAutosampler(enable);
            }
        }
    }

    /**
     * Stops instrument and autosampler notifications reaching update() after the page is removed.
     */
    @Override
    public void aboutToRemove() {
        getApp().instrument().deleteObserver(this);
        getApp().instrument().autoSampler().deleteObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        _autoSamplerButton = new JButton();
        _infoButton = new JButton();
        _signalsButton = new JButton();
        _methodsButton = new JButton();
        _settingsButton = new JButton();
        _utilitiesButton = new JButton();
        _utilitiesLabel = new JLabel();
        _systemInfoLabel = new JLabel();
        _settingsLabel = new JLabel();
        _signalsLabel = new JLabel();
        _autosamplerLabel = new JLabel();
        _methodsLabel = new JLabel();

        // Minimum, preferred and maximum are set to the same value, so the page is fixed at
        // 1280x539.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));
        // AbsoluteLayout places each component at pixel coordinates. The 217x217 buttons form a
        // grid with columns at x 170, 530 and 890 and rows at y 40 and 270. Captions sit at y 10
        // above the top row and at y 490 below the bottom row.
        setLayout(new AbsoluteLayout());

        _autoSamplerButton.setIcon(new ImageIcon(getClass().getResource("/resources/autosamp.png"))); // NOI18N
        _autoSamplerButton.setBorder(null);
        _autoSamplerButton.setBorderPainted(false);
        _autoSamplerButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/autosamp_disabled.png"))); // NOI18N
        _autoSamplerButton.setMaximumSize(new Dimension(217, 217));
        _autoSamplerButton.setMinimumSize(new Dimension(217, 217));
        _autoSamplerButton.setName(""); // NOI18N
        _autoSamplerButton.setPreferredSize(new Dimension(217, 217));
        _autoSamplerButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/autosamp_pressed.png"))); // NOI18N
        _autoSamplerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _autoSamplerButtonActionPerformed(evt);
            }
        });
        // A width and height of -1 make AbsoluteConstraints use the button's preferred 217x217
        // size.
        add(_autoSamplerButton, new AbsoluteConstraints(530, 270, -1, -1));

        _infoButton.setIcon(new ImageIcon(getClass().getResource("/resources/info.png"))); // NOI18N
        _infoButton.setBorder(null);
        _infoButton.setBorderPainted(false);
        _infoButton.setMaximumSize(new Dimension(217, 217));
        _infoButton.setMinimumSize(new Dimension(217, 217));
        _infoButton.setName(""); // NOI18N
        _infoButton.setPreferredSize(new Dimension(217, 217));
        _infoButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/info_pressed.png"))); // NOI18N
        // These mouse handlers only print trace lines; navigation happens in the action listener
        // added below.
        _infoButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _infoButtonMouseClicked(evt);
            }
            public void mousePressed(MouseEvent evt) {
                _infoButtonMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                _infoButtonMouseReleased(evt);
            }
        });
        _infoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _infoButtonActionPerformed(evt);
            }
        });
        add(_infoButton, new AbsoluteConstraints(170, 40, -1, -1));

        _signalsButton.setIcon(new ImageIcon(getClass().getResource("/resources/signals.png"))); // NOI18N
        _signalsButton.setBorder(null);
        _signalsButton.setBorderPainted(false);
        _signalsButton.setMaximumSize(new Dimension(217, 217));
        _signalsButton.setMinimumSize(new Dimension(217, 217));
        _signalsButton.setName(""); // NOI18N
        _signalsButton.setPreferredSize(new Dimension(217, 217));
        _signalsButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/signals_pressed.png"))); // NOI18N
        _signalsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _signalsButtonActionPerformed(evt);
            }
        });
        add(_signalsButton, new AbsoluteConstraints(530, 40, -1, -1));

        _methodsButton.setIcon(new ImageIcon(getClass().getResource("/resources/methods.png"))); // NOI18N
        _methodsButton.setBorder(null);
        _methodsButton.setBorderPainted(false);
        _methodsButton.setMaximumSize(new Dimension(217, 217));
        _methodsButton.setMinimumSize(new Dimension(217, 217));
        _methodsButton.setName(""); // NOI18N
        _methodsButton.setPreferredSize(new Dimension(217, 217));
        _methodsButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/methods_pressed.png"))); // NOI18N
        _methodsButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                _methodsButtonMouseReleased(evt);
            }
        });
        _methodsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _methodsButtonActionPerformed(evt);
            }
        });
        add(_methodsButton, new AbsoluteConstraints(170, 270, -1, -1));

        _settingsButton.setIcon(new ImageIcon(getClass().getResource("/resources/settings.png"))); // NOI18N
        _settingsButton.setBorder(null);
        _settingsButton.setBorderPainted(false);
        _settingsButton.setMaximumSize(new Dimension(217, 217));
        _settingsButton.setMinimumSize(new Dimension(217, 217));
        _settingsButton.setName(""); // NOI18N
        _settingsButton.setPreferredSize(new Dimension(217, 217));
        _settingsButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/settings_pressed.png"))); // NOI18N
        _settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _settingsButtonActionPerformed(evt);
            }
        });
        add(_settingsButton, new AbsoluteConstraints(890, 40, -1, -1));

        _utilitiesButton.setIcon(new ImageIcon(getClass().getResource("/resources/utilities.png"))); // NOI18N
        _utilitiesButton.setBorder(null);
        _utilitiesButton.setBorderPainted(false);
        _utilitiesButton.setMaximumSize(new Dimension(217, 217));
        _utilitiesButton.setMinimumSize(new Dimension(217, 217));
        _utilitiesButton.setName(""); // NOI18N
        _utilitiesButton.setPreferredSize(new Dimension(217, 217));
        _utilitiesButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/utilities_pressed.png"))); // NOI18N
        _utilitiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _utilitiesButtonActionPerformed(evt);
            }
        });
        add(_utilitiesButton, new AbsoluteConstraints(890, 270, -1, -1));

        _utilitiesLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _utilitiesLabel.setForeground(Color.gray);
        _utilitiesLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The bundle provides only the first captions; localeChanged later replaces them with the
        // app's localized strings.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _utilitiesLabel.setText(bundle.getString("Utilities")); // NOI18N
        _utilitiesLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_utilitiesLabel, new AbsoluteConstraints(890, 490, 220, 30));

        _systemInfoLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _systemInfoLabel.setForeground(Color.gray);
        _systemInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);

        _systemInfoLabel.setText(bundle.getString("SystemInfo")); // NOI18N
        _systemInfoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_systemInfoLabel, new AbsoluteConstraints(100, 10, 352, -1));

        _settingsLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _settingsLabel.setForeground(Color.gray);
        _settingsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        _settingsLabel.setText(bundle.getString("Settings")); // NOI18N
        _settingsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_settingsLabel, new AbsoluteConstraints(820, 10, 350, -1));

        _signalsLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _signalsLabel.setForeground(Color.gray);
        _signalsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        _signalsLabel.setText(bundle.getString("SIGNALS")); // NOI18N
        _signalsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_signalsLabel, new AbsoluteConstraints(460, 10, 350, -1));

        _autosamplerLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _autosamplerLabel.setForeground(Color.gray);
        _autosamplerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _autosamplerLabel.setText(bundle.getString("Autosampler")); // NOI18N
        _autosamplerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_autosamplerLabel, new AbsoluteConstraints(460, 490, 352, -1));

        _methodsLabel.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        _methodsLabel.setForeground(Color.gray);
        _methodsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        _methodsLabel.setText(bundle.getString("Methods")); // NOI18N
        _methodsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(_methodsLabel, new AbsoluteConstraints(170, 490, 220, -1));
    }

    /**
     * Each action handler hands navigation to the app by page role; this page keeps no navigation
     * state of its own.
     */
    private void _autoSamplerButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.AutosamplerPage);
    }

    private void _signalsButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.SignalsPage);
    }

    private void _methodsButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.MethodsPage);
    }

    private void _settingsButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.SettingsPage);
    }

    private void _utilitiesButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.UtilitiesPage);
    }

    private void _infoButtonMouseClicked(MouseEvent evt) {
        System.out.println("_infoButtonMouseClicked!");
    }

    private void _infoButtonMouseReleased(MouseEvent evt) {
        System.out.println("_infoButtonMouseReleased!");
        
    }

    /**
     * This handler is empty, so only the action listener reacts to the methods button.
     */
    private void _methodsButtonMouseReleased(MouseEvent evt) {
    }

    private void _infoButtonActionPerformed(ActionEvent evt) {
        getApp().next(MercuryPageRoleEnum.InfoMenuPage);
    }

    private void _infoButtonMousePressed(MouseEvent evt) {
        System.out.println("_infoButtonMousePressed!");
    }
      
    /**
     * Holds the autosampler's enabled state captured in aboutToOpen.
     */
    boolean _autosamplerButtonWasEnabled = false;

    /**
     * Dispatches on the observable's type, and the argument is cast to match. Cortex and
     * autosampler notifications must carry a String and instrument notifications a
     * MercuryEventType; any other argument type throws ClassCastException.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof IMercuryCortex) {
            String notification = (String)arg;
            // A cortex heartbeat re-runs the full enable rule on the calling thread.
            if (notification.equals("HEARTBEAT")) {
                setAutoSamplerButtonEnabled();
            }
   
        }
        
        if (o instanceof IMercuryInstrument) {
            MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType) arg;
            // Node errors are only printed; the page itself does not change.
            if (met == MercuryInstrument.MercuryEventType.NodeErrorsPresent) {
                System.out.println("NODE ERRORS");
            }
            
            
        }
        
        if (o instanceof IMercuryAutosampler) {
            String s = (String)arg;

            // Only heartbeat and IsEnabled notifications from the autosampler trigger a re-check;
            // other strings are ignored.
            if (s.equals("HEARTBEAT") || s.equals("IsEnabled")) {
                // This is declared final so the anonymous Runnable below can capture it.
                final IMercuryAutosampler autosampler = (IMercuryAutosampler)o;
                
                // Deferring to the event dispatch thread makes the Swing enable calls run there,
                // whichever thread sent the notification.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // This path always requires the autosampler to be both online and enabled.
                        // TGA models must also have no procedure or tare in progress, read from
                        // the ITGACortex heartbeat.
                        if (isTGA()) {
                            ITGACortex tgaCortex = (ITGACortex)getApp().instrument().cortex();
                            MercuryProgressModeEx mpmx = tgaCortex.heartbeat().progressMode();
                            enableAutosampler(autosampler.isOnline()  && autosampler.isEnabled()&&
                                    !mpmx.isSet(MercuryProgressMode.kHBProcedureInProgress) &&
                                    !mpmx.isSet(MercuryProgressMode.kHBTareInProgress));
                        }
                        else {
                            enableAutosampler(autosampler.isOnline() && autosampler.isEnabled());
                        }
                        
                    }
                });                        
            }
        }
    
    }

    /**
     * These components are created in initComponents, referenced by the lifecycle methods, and
     * never reassigned after construction.
     */
    private JButton _autoSamplerButton;
    private JLabel _autosamplerLabel;
    private JButton _infoButton;
    private JButton _methodsButton;
    private JLabel _methodsLabel;
    private JButton _settingsButton;
    private JLabel _settingsLabel;
    private JButton _signalsButton;
    private JLabel _signalsLabel;
    private JLabel _systemInfoLabel;
    private JButton _utilitiesButton;
    private JLabel _utilitiesLabel;
}
