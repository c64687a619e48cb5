/*
 * Draws the fixed-size top bar of the DHR touchscreen and keeps it in step with the app and the
 * instrument. The constructor builds absolutely placed widgets, hides the normal force label on
 * the BcmDCR model, picks a model badge, and registers two observers: one on the app for
 * running-status text, one on the instrument for online state, real-time signals and node errors.
 * Each observer queues its work on the Swing event thread, where temperature, gap and axial force
 * readings pass through valueToString before their label and status icon are set. A red error
 * button appears while the instrument reports errors, and pressing it leads to node status.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryConstants;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.FendaDexApp;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class MercuryDHRTopPanel extends javax.swing.JPanel implements Observer {

    FendaDexApp _app;
    /**
     * Status icons are loaded once per panel, so each update reuses the same instances;
     * updateNormalForce relies on this to tell which axial force icon is already showing.
     */
    Icon hiTempIcon = new ImageIcon(getClass().getResource("/resources/DHR_High_Temp.png"));
    Icon loTempIcon = new ImageIcon(getClass().getResource("/resources/DHR_Low_Temp.png"));
    Icon defaultTempIcon = new ImageIcon(getClass().getResource("/resources/temp_icon_sm.png"));
    Icon gapIcon = new ImageIcon(getClass().getResource("/resources/gap_signal_icon.png"));
    Icon axialForceOkIcon = new ImageIcon(getClass().getResource("/resources/dhr_axial_force_ok.png"));
    Icon axialForceLowIcon = new ImageIcon(getClass().getResource("/resources/dhr_axial_force_low.png"));
    Icon axialForceHighIcon = new ImageIcon(getClass().getResource("/resources/dhr_axial_force_high.png"));

    /**
     * Limits in newtons; a value equal to either limit still counts as OK, e.g. 20.0 shows the OK
     * icon while 20.01 shows the high icon.
     */
    private final static float AXIAL_FORCE_UPPER_LIMIT_NEWTON = 20.0f;
    private final static float AXIAL_FORCE_LOWER_LIMIT_NEWTON = -20.0f;
    /**
     * Text shown in place of a reading valueToString treats as undefined; callers compare against
     * it to fall back to the neutral icon.
     */
    private final static String UNDEFINED_SIGNAL_VALUE = "---";
    
    /**
     * Background of the whole bar, drawn at the origin in paintComponent.
     */
    private final Image topBarImage;

    public MercuryDHRTopPanel(IMercuryApp app) {
        // _app must be set before initComponents, which asks it for the localized "Idle" text; the
        // cast means the panel accepts only a FendaDexApp.
        _app = (FendaDexApp) app;
        initComponents();

        topBarImage = new ImageIcon(getClass().getResource("/resources/top_bar_sm.png")).getImage();

        // The model type read once here decides both whether the normal force label shows and
        // which badge updateBadge picks at the end.
        MercuryModelType mt = _app.instrument().cortex().modelType();
        if (mt == MercuryModelType.BcmDCR) {
            // Only the label is hidden; the axial force icon beside it stays visible.
            _normalForce.setVisible(false);
        }

        // Loaded before any observer is registered, so errorIcon is set by the time a node error
        // event can reach showErrorEvent.
        setErrorWarningButtonResources();
        // The error button starts hidden and appears only after a NodeErrorsPresent event finds
        // errors.
        hideErrorEvent();
        // Keeps the designer's style and size but swaps in the font family the app requires.
        _runningStatus.setFont(new Font(_app.fontRequired(), _runningStatus.getFont().getStyle(), _runningStatus.getFont().getSize()));

        _app.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof String) {
                    String s = (String) arg;
                    // Only this notification is handled; other strings and non-string arguments
                    // are ignored.
                    if (s.equals("RealTimeStatusChanged")) {
                        // Swing widgets should be changed on the event dispatch thread, so the
                        // update is queued rather than run in the notifying thread.
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                updateStatus();
                            }
                        });
                    }
                }
            }
        });

        final MercuryDHRTopPanel panel = this;                 // Allow inner class to access outer widget variables

        _app.instrument().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof MercuryInstrument.MercuryEventType) {

                    // Held in a final local so the queued Runnable can read it after update has
                    // returned.
                    final MercuryInstrument.MercuryEventType met = (MercuryInstrument.MercuryEventType) arg;

                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (met) {
                                    case IsOnlineChanged:
                                        updateStatus();
                                        break;
                                    case RealTimeSignals:
                                        // Readings come from fixed slots of the instrument's
                                        // array: slot 0 feeds temperature, slot 6 the gap and slot
                                        // 4 the axial force; an array shorter than seven elements
                                        // throws, which the catch below absorbs.
                                        panel.updateTemperature(_app.instrument().realTimeSignals()[0]);
                                        panel.updateGap(_app.instrument().realTimeSignals()[6]);
                                        panel.updateNormalForce(_app.instrument().realTimeSignals()[4]);
                                        break;
                                    case NodeErrorsPresent:
                                        System.out.println("NODE ERRORS reported");
                                        // Re-checks hasErrors instead of trusting the event, so
                                        // the same event type can also hide the button once errors
                                        // are gone.
                                        handleErrorEvent();
                                        break;
                                }
                            } catch (Exception ex) {
                                // Failed updates are ignored; the next event refreshes the panel
                                return;
                            }
                        }
                    });
                }
            }
        });
        
        // Runs last, using the model type read above; unknown models get the alert badge.
        updateBadge(mt);
    }
    
    /**
     * Every branch writes the same text with a degree Celsius suffix; only the icon differs.
     */
    private void updateTemperature(float value){
        String floatString=valueToString(value, "%.2f");
        
        if (floatString.equals(UNDEFINED_SIGNAL_VALUE)) {
            _temperature.setText(String.format("%s \u00B0C", floatString));
            _temperatureIcon.setIcon(defaultTempIcon);
        } else {

            // Thresholds are strict: 44.0 keeps the default icon and 44.01 shows the high icon;
            // likewise -18.0 stays default and -18.01 shows the low icon.
            if (value > 44.0f){
                _temperature.setText(String.format("%s \u00B0C", floatString));
                _temperatureIcon.setIcon(hiTempIcon);
            } else if (value < -18.0f){
                _temperature.setText(String.format("%s \u00B0C", floatString));
                _temperatureIcon.setIcon(loTempIcon);
            } else {
                _temperature.setText(String.format("%s \u00B0C", floatString));
                _temperatureIcon.setIcon(defaultTempIcon);
            }
        }
    }
    private void updateGap(float value){
        // Undefined readings show as "--- µm"; other values get two decimals, e.g. 1000.5 becomes
        // "1000.50 µm".
        String floatString=valueToString(value, "%.2f");
        _gap.setText(String.format("%s \u00B5m", floatString));
    }
    
    /**
     * Updates axial force label and icon on top of right panel
     * @param value the value of axial force
     */
    private void updateNormalForce(float value) {
        // This value is in Newton
        String floatString = valueToString(value, "%.2f");
        // For example -3.456 is shown as "-3.46 N".
        _normalForce.setText(String.format("%s N", floatString));
        /**
         * Only a value within + or - 20 Newton shows the OK icon;
         * outside that range the high or low icon is shown.
         */
        Icon currentAxialForceIcon = _axialFoceIcon.getIcon();
        // An undefined reading falls back to the OK icon rather than high or low.
        if (floatString.equals(UNDEFINED_SIGNAL_VALUE)) {
            if (!currentAxialForceIcon.equals(axialForceOkIcon)) {
                _axialFoceIcon.setIcon(axialForceOkIcon);
            }
        } else if (value > AXIAL_FORCE_UPPER_LIMIT_NEWTON) {
            if(!currentAxialForceIcon.equals(axialForceHighIcon)){
                _axialFoceIcon.setIcon(axialForceHighIcon);
            }
        } else if (value < AXIAL_FORCE_LOWER_LIMIT_NEWTON) {
            if(!currentAxialForceIcon.equals(axialForceLowIcon)){
                _axialFoceIcon.setIcon(axialForceLowIcon);
            }
        } else if (!currentAxialForceIcon.equals(axialForceOkIcon)){
            _axialFoceIcon.setIcon(axialForceOkIcon);
        }
    }
    
    /**
     * Converts float value into String with given format. If value is extreme,
     * returns standard message
     * 
     * @param value value to convert
     * @param format the format of the outcome string
     * @return standard message if value is extreme, value of signal otherwise
     */
    private String valueToString(float value, String format) {
        // Each of the six checks maps one special float to the placeholder; any other value goes
        // through String.format in the default locale, so 3.14159 with "%.2f" may print as "3.14"
        // or "3,14".
        String floatString;
        if (Float.POSITIVE_INFINITY == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else if (Float.NEGATIVE_INFINITY == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else if (MercuryConstants.SM_FLT_DNE == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else if (MercuryConstants.SM_FLT_INF == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else if (MercuryConstants.SM_FLT_MAX == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else if (MercuryConstants.SM_FLT_NAN == value) {
            floatString = UNDEFINED_SIGNAL_VALUE;
        } else {
            floatString = String.format(format, value);
        }
        return floatString;
    }
    
    /**
     * Any model without its own case gets the red X alert badge, the same image initComponents
     * starts with.
     */
    private void updateBadge(MercuryModelType type) {
        switch (type) {
            case BcmHR10:
                _badgeLabel.setIcon(_app.getImageIconFromResources("HR10.png"));
                break;
            case BcmHR20:
                _badgeLabel.setIcon(_app.getImageIconFromResources("HR20.png"));
                break;
            case BcmHR30:
                _badgeLabel.setIcon(_app.getImageIconFromResources("HR30.png"));
                break;
            case BcmDCR:
                _badgeLabel.setIcon(_app.getImageIconFromResources("dcr_instrument_badge_dcr.png"));
                break;
            default:
                _badgeLabel.setIcon(_app.getImageIconFromResources("70-x-70-alert-redX.png"));
                break;
        }
    }
    
    private void updateStatus() {
        // Casts the app to MercuryDHRTouchscreenApp, so status text needs that app type; the
        // status description serves as a localization key and is not shown as is.
        MercuryDHRRealTimeStatus status = ((MercuryDHRTouchscreenApp) _app).realTimeStatus();
        _runningStatus.setText(_app.getLocalizedStringForKey(status.getDescription()));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _badgeLabel = new javax.swing.JLabel();
        _temperature = new javax.swing.JLabel();
        _temperatureIcon = new javax.swing.JLabel();
        _sysErrorButton = new javax.swing.JButton();
        _runningStatus = new javax.swing.JLabel();
        _gapIcon = new javax.swing.JLabel();
        _gap = new javax.swing.JLabel();
        _normalForce = new javax.swing.JLabel();
        _axialFoceIcon = new javax.swing.JLabel();

        // The bar is fixed at 800 by 54 pixels; children use absolute x, y, width, height
        // constraints, where -1 keeps the preferred size.
        setMaximumSize(new java.awt.Dimension(800, 54));
        setMinimumSize(new java.awt.Dimension(800, 54));
        setPreferredSize(new java.awt.Dimension(800, 54));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _badgeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png"))); // NOI18N
        _badgeLabel.setMaximumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setMinimumSize(new java.awt.Dimension(271, 69));
        _badgeLabel.setPreferredSize(new java.awt.Dimension(271, 69));
        add(_badgeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, 90, 43));

        _temperature.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        // Placeholder text stays until the first RealTimeSignals event replaces it; the gap and
        // normal force labels start the same way.
        _temperature.setText("137.00° C");
        add(_temperature, new org.netbeans.lib.awtextra.AbsoluteConstraints(710, 10, -1, -1));

        _temperatureIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _temperatureIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/temp_icon_sm.png"))); // NOI18N
        _temperatureIcon.setName(""); // NOI18N
        add(_temperatureIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 0, 20, 40));

        _sysErrorButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _sysErrorButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red-!sm.png"))); // NOI18N
        _sysErrorButton.setDefaultCapable(false);
        _sysErrorButton.setMaximumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setMinimumSize(new java.awt.Dimension(146, 70));
        _sysErrorButton.setPreferredSize(new java.awt.Dimension(146, 70));
        // Reacts on mouse press, so the action runs before the button is released.
        _sysErrorButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _sysErrorButtonMousePressed(evt);
            }
        });
        add(_sysErrorButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 0, 40, 43));

        _runningStatus.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _runningStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _runningStatus.setText(_app.getLocalizedStringForKey("Idle"));
        add(_runningStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 10, 170, -1));

        _gapIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _gapIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gap_signal_icon.png"))); // NOI18N
        _gapIcon.setName(""); // NOI18N
        add(_gapIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(526, 0, 30, 40));

        _gap.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _gap.setText("137.00° C");
        add(_gap, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 10, -1, -1));

        _normalForce.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _normalForce.setText("137.00° C");
        add(_normalForce, new org.netbeans.lib.awtextra.AbsoluteConstraints(425, 10, -1, -1));

        _axialFoceIcon.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        _axialFoceIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/dhr_axial_force_ok.png"))); // NOI18N
        _axialFoceIcon.setName(""); // NOI18N
        add(_axialFoceIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 0, 30, 40));
    }// </editor-fold>//GEN-END:initComponents

    private void _sysErrorButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__sysErrorButtonMousePressed
        // On the tabbed utility page the button switches to tab 2 in place; from any other page it
        // asks the app to move to the page with the NodeStatus role.
        if( _app.currentPage() instanceof MercuryDHRTabbedUtilityPage ){
            ((MercuryDHRTabbedUtilityPage)_app.currentPage()).selectTab(2);
        } else {
            _app.next( MercuryPageRoleEnum.NodeStatus );
        }

    }//GEN-LAST:event__sysErrorButtonMousePressed

    @Override
    protected void paintComponent( Graphics g ){
        // The background is painted first and the bar image drawn over it; Swing paints child
        // widgets afterwards, so labels and badge stay on top of the image.
        super.paintComponent( g );
        g.drawImage( topBarImage, 0, 0, this );
        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _axialFoceIcon;
    private javax.swing.JLabel _badgeLabel;
    private javax.swing.JLabel _gap;
    private javax.swing.JLabel _gapIcon;
    private javax.swing.JLabel _normalForce;
    private javax.swing.JLabel _runningStatus;
    private javax.swing.JButton _sysErrorButton;
    private javax.swing.JLabel _temperature;
    private javax.swing.JLabel _temperatureIcon;
    // End of variables declaration//GEN-END:variables

    String errorLabel;
    Color errorColor;
    ImageIcon errorIcon;
    String warningLabel;
    Color warningColor;
    ImageIcon warningIcon;

    /**
     * Called once from the constructor; showErrorEvent applies the error icon set here.
     */
    private void setErrorWarningButtonResources() {
        errorLabel = "Error";
        errorColor = new Color(255, 102, 102);
        errorIcon = new ImageIcon(getClass().getResource("/resources/red-!sm.png"));
        warningLabel = "Warning";
        warningColor = new Color(255, 255, 204);
        warningIcon = new ImageIcon(getClass().getResource("/resources/yellow-!.png"));
    }

      
    /**
     * Clears any text and sets a white background so only the error icon shows; being public,
     * other classes can raise the button directly.
     */
    public void showErrorEvent() {

        _sysErrorButton.setText("");
        _sysErrorButton.setBackground(java.awt.Color.white);
        _sysErrorButton.setIcon(errorIcon);
        _sysErrorButton.setVisible(true);
        _sysErrorButton.setEnabled(true);
    }

    private void hideErrorEvent() {
        _sysErrorButton.setVisible(false);      // Clear error from the top bar
        // Disabled as well as hidden; showErrorEvent reverses both together.
        _sysErrorButton.setEnabled(false);
    }

    private void handleErrorEvent() {
        if( _app.instrument().hasErrors() ) {           // If there ARE any errors, display button
            System.out.println( "_app.instrument().hasErrors()");
            showErrorEvent();
        }
        else {                                  // Else clear error from top bar
            System.out.println( "_app.instrument().has NO Errors()");
            hideErrorEvent();
        }
      
    }
    
    @Override
    public void update(Observable o, Object arg) {

        throw new UnsupportedOperationException("Not supported yet.");

   }
}
