/*
 * Shows a full-screen, undecorated frame with an image and a text label that moves down the
 * screen, reporting the instrument's connection state and its temperature, force and gap readings.
 * start either declines at once or loads the image, starts a Swing timer and shows the frame. Each
 * timer tick polls the instrument, keeps the last value seen for each signal, rebuilds the message
 * and moves the label. A press or click on the panel, the image or the message calls stop. stop
 * stops the timer, disposes the frame, brings the main frame back on a later event-queue pass and
 * invokes the callback with null.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryScreensaverAlert;
import FendaDex.FendaDexApp;

import JaltaRen.IAresTouchscreenApp;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.IAresInstrument;

import Shared.ArgumentHelper;

import java.awt.EventQueue;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.UIManager;

public class AresScreensaverExAlert extends javax.swing.JFrame implements IMercuryScreensaverAlert {

    /**
     * Polled once per timer tick for signals and connection state; set once in the constructor and
     * never null after it.
     */
    private final IAresInstrument instrument;
    /**
     * Invoked with null both when start declines to show and when stop dismisses, so the caller
     * cannot tell the two cases apart.
     */
    private final IMercuryAction callback;
    private final IAresTouchscreenApp app;
    /**
     * Null until setImage runs; stop sets it back to null so a later start builds a fresh timer.
     */
    private Timer timer;
    /**
     * X_POINT is never changed, so the label always sits at the left edge; Y_POINT starts at -5 so
     * the first tick's +5 step puts the label at 0.
     */
    private int X_POINT = 0;
    private int Y_POINT = -5;
    /**
     * Timer period in milliseconds, so the message refreshes every 2 seconds; the first refresh
     * also comes 2 seconds after start, because a Swing timer's initial delay defaults to its
     * period.
     */
    private static final int TIME_INTERVAL = 2000;
    private static final int Y_AXIS_INTERVAL = 5;
    private static final int Y_AXIS_START = 0;
    /**
     * Y trace: 0, 5, ... 115, then 120 equals Y_AXIS_MID, so 200 is added to give 320; steps
     * continue 325 ... 440, and the next step gives 445, which is above Y_AXIS_HIGH, so Y resets
     * to 0. The band 120 to 315 is never used. The skip needs an exact match, so it only works
     * while the start and the step let Y land exactly on 120.
     */
    private static final int Y_AXIS_MID = 120;
    private static final int Y_AXIS_HIGH = 440;
    private static final int Y_AXIS_SKIP = 200;
    
    // Store current signal values
    private String currentTempValue = "---";
    /**
     * Each value starts as "---" with an empty unit and keeps its last reading on ticks whose
     * signal list lacks that name.
     */
    private String currentTempUnit = "";
    private String currentForceValue = "---";
    private String currentForceUnit = "";
    private String currentGapValue = "---";
    private String currentGapUnit = "";
    
    /**
     * initComponents must run before loadScreensaverImage, because the loader writes the icon into
     * _iconLabel, which initComponents creates. The null checks on the arguments run after the
     * components exist.
     */
    public AresScreensaverExAlert(IAresTouchscreenApp app, IAresInstrument instrument, IMercuryAction callback) {   
        this.setUndecorated(true);
        this.initComponents();
        this.app = ArgumentHelper.throwIfNull(app, "app");
        this.callback = ArgumentHelper.throwIfNull(callback, "callback");
        this.instrument = ArgumentHelper.throwIfNull(instrument, "instrument");
        
        // Load image immediately when constructor is called
        loadScreensaverImage();
    }
    
    /**
     * Looks the image up through this class first and then through the thread's context class
     * loader. On any failure it logs and returns without setting an icon, so start will try again.
     * Exceptions are logged and never rethrown.
     */
    private void loadScreensaverImage() {
        try {
            URL imageUrl = getClass().getResource("/resources/Screensaver_AresG3.png");
            if (imageUrl == null) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, 
                    "AresScreensaverExAlert: Failed to load screensaver image - resource not found: /resources/Screensaver_AresG3.png");
                // Retry using the context class loader
                imageUrl = Thread.currentThread().getContextClassLoader().getResource("/resources/Screensaver_AresG3.png");
                if (imageUrl == null) {
                    Logger.getLogger("DefaultLogger").log(Level.SEVERE, 
                        "AresScreensaverExAlert: Failed to load screensaver image using context classloader");
                    return;
                }
            }
            
            ImageIcon icon = new ImageIcon(imageUrl);
            // An ImageIcon built from a URL waits for the image through a MediaTracker, so the
            // status here is final; any status other than COMPLETE leaves the label without an
            // icon.
            if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, 
                    "AresScreensaverExAlert: ImageIcon load status is not complete: " + icon.getImageLoadStatus());
                return;
            }
            
            // Set the icon directly on the label
            _iconLabel.setIcon(icon);
            Logger.getLogger("DefaultLogger").log(Level.INFO, 
                "AresScreensaverExAlert: Successfully loaded screensaver image");
                
        } catch (Exception e) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, 
                "AresScreensaverExAlert: Exception loading screensaver image", e);
        }
    }

    @Override
    public void start() {
        // When a modal dialog is up, the frame is disposed without being shown and the callback
        // runs immediately.
        if (FendaDexApp.isModalDialogShowing()) {
            // a modal dialog is showing, so the screensaver is not displayed
            this.dispose();
            this.callback.action(null);
            return;
        }

        // Ensure image is loaded before showing screensaver
        if (_iconLabel.getIcon() == null || 
            (_iconLabel.getIcon() instanceof ImageIcon && ((ImageIcon)_iconLabel.getIcon()).getImageLoadStatus() != MediaTracker.COMPLETE)) {
            // Reached when no icon was set at construction or the set icon did not finish loading;
            // a second failure only logs, and the screensaver is shown without the image.
            Logger.getLogger("DefaultLogger").log(Level.WARNING, 
                "AresScreensaverExAlert: Image not loaded, attempting to reload before showing screensaver");
            loadScreensaverImage();
        }

        // Starts the polling timer before the frame becomes visible; until the first tick, the
        // message label keeps its initial empty text and its layout position.
        this.setImage();

        // The blank cursor hides the pointer while the screensaver covers the screen.
        this.setCursor(app.getBlankCursor());
        this.setVisible(true);
    }

    @Override
    public void stop() {
        Logger.getLogger("DefaultLogger").log(Level.SEVERE, "_layeredContentPanelMouseClicked:  attempting screensaver dismiss");
        this.setVisible(false);
        
        // Stop the timer
        if (timer != null) {
            // Stopping the timer first ensures no further tick polls the instrument or writes to
            // the labels of the disposed frame; the null check lets stop run again after the timer
            // is gone.
            timer.stop();
            timer = null;
        }
        
        // Properly dispose the screensaver frame
        this.dispose();
        
        // Make the main frame visible again
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs after the current event finishes, so the main frame is raised only after
                // the screensaver has been hidden and disposed; a null main frame is skipped.
                JFrame mainFrame = app.mainFrame();
                if (mainFrame != null) {
                    mainFrame.setVisible(true);
                    mainFrame.toFront();
                    mainFrame.requestFocus();
                    // Also ensure the blank cursor is set
                    mainFrame.setCursor(app.getBlankCursor());
                }
            }
        });
        
        // finally invoke the callback
        this.callback.action(null);
    }

    boolean _flag = false;
    
    /**
     * Creates a new repeating timer on each call and overwrites the field. The listener runs on
     * the event dispatch thread, as Swing timers do, so it can update the labels directly.
     */
    public void setImage() {
        try {
            timer = new Timer(TIME_INTERVAL, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                    // The instrument is queried on the event thread at each tick, so a slow call
                    // delays all painting for that time.
                    RealtimeSignalsStatus status = AresScreensaverExAlert.this.instrument.getRealTimeSignals();
                    
                    // Extract and store signal values
                    for (SignalObject signal : status.getSignals()) {
                        // Only these three names are matched; other signals are ignored. The try
                        // in setImage covers only building and starting the timer, so an exception
                        // thrown here leaves this tick without reaching that catch.
                        switch (signal.getName()) {
                            case "Temperature":
                                AresScreensaverExAlert.this.currentTempValue = signal.getValue();
                                AresScreensaverExAlert.this.currentTempUnit = signal.getUnits();
                                break;
                            case "Gap":
                                AresScreensaverExAlert.this.currentGapValue = signal.getValue();
                                AresScreensaverExAlert.this.currentGapUnit = signal.getUnits();
                                break;
                            case "Axial Force":
                                AresScreensaverExAlert.this.currentForceValue = signal.getValue();
                                AresScreensaverExAlert.this.currentForceUnit = signal.getUnits();
                                break;
                        }
                    }
                    
                    String connectedState = AresScreensaverExAlert.this.instrument.getConnectedState().name();
                    
                    // Build message with current values
                    String message = String.format("%s@%s%s, %s%s, %s%s", 
                        connectedState,
                        AresScreensaverExAlert.this.currentTempValue, AresScreensaverExAlert.this.currentTempUnit,
                        AresScreensaverExAlert.this.currentForceValue, AresScreensaverExAlert.this.currentForceUnit,
                        AresScreensaverExAlert.this.currentGapValue, AresScreensaverExAlert.this.currentGapUnit);
                    
                    AresScreensaverExAlert.this.Y_POINT += Y_AXIS_INTERVAL;
                    if (AresScreensaverExAlert.this.Y_POINT == Y_AXIS_MID) {
                        AresScreensaverExAlert.this.Y_POINT += Y_AXIS_SKIP;
                    }                
                    if (AresScreensaverExAlert.this.Y_POINT > Y_AXIS_HIGH) {
                        AresScreensaverExAlert.this.Y_POINT = Y_AXIS_START;
                    }       
                    
                    AresScreensaverExAlert.this._messageLabel.setText(message);
                    // Moves the label to an absolute position on each tick rather than relying on
                    // its GroupLayout placement.
                    AresScreensaverExAlert.this._messageLabel.setLocation(new Point(AresScreensaverExAlert.this.X_POINT, AresScreensaverExAlert.this.Y_POINT));
                }
            });
            
            // Additional setup for the timer
            timer.setRepeats(true);
            // Coalescing merges ticks that pile up behind a busy event thread into a single call.
            timer.setCoalesce(true);
            
            timer.start();
            
        } catch (Exception e) {
            // If the timer cannot be built, the frame can still be shown, but the message never
            // updates.
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "exception in alert", e);
        }
    }

    /**
     * Builds a maximized frame, at least 800x480, whose content pane holds a layered pane
     * containing the image label and the message label. All three components route both mouse
     * presses and clicks to the dismiss handler.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _layeredContentPanel = new javax.swing.JLayeredPane();
        _iconLabel = new javax.swing.JLabel();
        _messageLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
        setFocusCycleRoot(false);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        _layeredContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        _layeredContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        // Both press and click are handled, so a touch dismisses on the press without waiting for
        // release.
        _layeredContentPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
        });

        _iconLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
        });

        _messageLabel.setBackground(new java.awt.Color(0, 0, 0));
        _messageLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _messageLabel.setForeground(new java.awt.Color(255, 255, 255));
        _messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _messageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _messageLabel.setMaximumSize(new java.awt.Dimension(500, 100));
        _messageLabel.setMinimumSize(new java.awt.Dimension(500, 100));
        _messageLabel.setPreferredSize(new java.awt.Dimension(500, 100));
        _messageLabel.setVerifyInputWhenFocusTarget(false);
        _messageLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        _messageLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout _layeredContentPanelLayout = new javax.swing.GroupLayout(_layeredContentPanel);
        _layeredContentPanel.setLayout(_layeredContentPanelLayout);
        _layeredContentPanelLayout.setHorizontalGroup(
            _layeredContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)  
            .addGroup(_layeredContentPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(_messageLabel, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
            )
            .addComponent(_iconLabel)
        );
        _layeredContentPanelLayout.setVerticalGroup(
            _layeredContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_layeredContentPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(_messageLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)  
            )
            .addComponent(_iconLabel)
        );
        _layeredContentPanel.setLayer(_iconLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);
        // POPUP_LAYER lies above DEFAULT_LAYER, so the message text is painted over the image
        // wherever they overlap.
        _layeredContentPanel.setLayer(_messageLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _messageLabel.getAccessibleContext().setAccessibleDescription("");

        getContentPane().add(_layeredContentPanel);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shared target of all six mouse listeners; any press or click dismisses through stop.
     */
    private void _layeredContentPanelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__layeredContentPanelMouseClicked
        this.stop();
    }//GEN-LAST:event__layeredContentPanelMouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Picks Nimbus if installed; otherwise the current look and feel stays and nothing is
            // logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        }
        //</editor-fold>
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The queued task is empty, so main only sets the look and feel and opens no window.
            public void run() {
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _iconLabel;
    private javax.swing.JLayeredPane _layeredContentPanel;
    private javax.swing.JLabel _messageLabel;
    // End of variables declaration//GEN-END:variables
}
