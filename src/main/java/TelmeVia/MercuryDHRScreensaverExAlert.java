/*
 * Full-screen, undecorated screensaver window that shows a logo chosen by the instrument's model
 * type. Every two seconds it also shows a line of status, force, gap and temperature readings that
 * steps down the screen. start shows the window and begins the refresh timer through setImage. A
 * click on the layered pane, or a direct stop call, halts the timer, disposes the window and fires
 * the callback given at construction.
 */
package TelmeVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryScreensaverAlert;
import FendaDex.MercuryConstants;
import FendaDex.FendaDexApp;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.Timer;

public class MercuryDHRScreensaverExAlert  
        extends JFrame 
        implements IMercuryScreensaverAlert
    {
    /**
     * Created by setImage and cleared by stop; null while no refresh timer exists.
     */
    Timer _timer;
    /**
     * Message position: _x stays 0, and _y starts at -5 so that the first tick's +5 step puts the
     * label at y = 0.
     */
    int _x = 0;
    int _y = -5;
    IMercuryAction _callback;
    private MercuryDHRTouchscreenApp _app = null;
    
    /**
     * app must be non-null, since its instrument is read here and again on every timer tick.
     */
    public MercuryDHRScreensaverExAlert(MercuryDHRTouchscreenApp app, IMercuryAction callback)
        {
        // Must come before pack() in initComponents, because a frame cannot change its decoration
        // once it is displayable.
        setUndecorated(true);
        
        this.initComponents();     
        
        // save callback and app references
        _app = app;
        _callback = callback;
                
        // set the logo on the background of screensaver alert
        switch(_app.instrument().cortex().modelType())
            {
            case BcmHR10:
                _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Screensaver_HR10.png")));
                break;
            case BcmHR20:
                _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Screensaver_HR20.png")));
                break;
            case BcmHR30:
                _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Screensaver_HR30.png")));
                break;
            case BcmDCR:
                _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Screensaver_DCR.png")));
                break;
            }
        }
    
    @Override
    public void start()
        {
        // don't start the screensaver if a modal dialog is showing
        if(FendaDexApp.isModalDialogShowing())
            {
            dispose(); 
            _callback.action(null);
            return;
            }
        
        // The timer's first tick comes 2000 ms later, so the label shows no readings until then.
        setImage();
        // The blank cursor hides the pointer while the screensaver is visible.
        setCursor(_app.getBlankCursor());
        setVisible(true);
        }
    
    @Override
    public void stop()
        {
        Logger.getLogger("DefaultLogger").log(Level.SEVERE, "_layeredContentPanelMouseClicked:  attempting screensaver dismiss");
        
        setVisible(false);
        
        // The timer is stopped so it fires no more ticks against the disposed frame; nulling it
        // lets a later start create a fresh one.
        if(_timer != null)
            {
            _timer.stop();
            _timer = null;
            }
        
        dispose();
        // Both ways of ending, a declined start and a stop, pass null to the callback.
        _callback.action(null);
        }
    
    private String getStatusString()
        {
        // The real-time status description is used as the key for the localized text.
        return _app.getLocalizedStringForKey(_app.realTimeStatus().getDescription());
        }

    boolean _flag = false;
    
    /*
    * Starts a repeating timer that refreshes the status message
    * and moves it down the screen on every tick.
    */
    public void setImage() 
        {
         try 
            {    
            // A javax.swing.Timer fires on the event dispatch thread, so the listener can update
            // the labels directly; it reads fresh instrument values on each tick.
            _timer = new Timer(2000,new ActionListener() 
                {
                public void actionPerformed(ActionEvent e) 
                    {
                    float currentTemp = _app.instrument().currentTemperature();  
                    // Index 6 of the real-time signal array is shown as the gap in µm and index 4
                    // as the force in N.
                    float currentGap = _app.instrument().realTimeSignals()[6];
                    float currentForce = _app.instrument().realTimeSignals()[4];
                    
                    // get displayable strings for each of these
                    String tempString = getValueString(currentTemp);
                    String gapString = getValueString(currentGap);
                    String forceString = getValueString(currentForce);
                    
                    // format and display the values
                    String message = String.format("%s@%sN, %s\u00b5m, %s\u00b0 C", getStatusString(), forceString, gapString, tempString);
                    
                    // Moves 5 px per tick: 0, 5, …, 115, then 120 jumps to 320, so rows 120 to 315
                    // are skipped; 440 is still shown, and the next step, 445, wraps to 0. The ==
                    // 120 test works only because _y starts at -5 and moves in steps of 5; another
                    // start or step would miss it.
                    _y += 5;
                    if(_y == 120)
                        _y += 200;
                    if(_y > 440)
                        _y = 0;
                
                    _messageLabel.setText(message);
                    _messageLabel.setLocation(new Point(_x, _y));
                    }
                });

            _timer.setRepeats(true);
            // Coalescing merges backed-up ticks into one, so a busy event thread does not move the
            // label several steps at once.
            _timer.setCoalesce(true);
            _timer.start();                 
            } 
        catch(Exception e) 
            {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "exception in alert", e);
            }
        }
    
    /**
     * Turns a reading into two-decimal text, or "---" when it is infinite or equals one of the
     * sentinel constants; for example, 25.456 gives "25.46".
     */
    private String getValueString(float value)
        {
        if(Float.POSITIVE_INFINITY == value)
            return "---";
        if(Float.NEGATIVE_INFINITY == value)
            return "---";
        
        if(MercuryConstants.SM_FLT_DNE == value)
            return "---";
        if(MercuryConstants.SM_FLT_INF == value)
            return "---";
        if(MercuryConstants.SM_FLT_MAX == value)
            return "---";
        if(MercuryConstants.SM_FLT_NAN == value)
            return "---";
        
        return String.format("%.2f", value);
        }

    private void initComponents()
        {
        _layeredContentPanel = new javax.swing.JLayeredPane();
        _iconLabel = new javax.swing.JLabel();
        _messageLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Maximized on both axes with an 800x480 minimum, so the frame covers the screen.
        setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
        setFocusCycleRoot(false);
        setMaximumSize(null);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridLayout());

        _layeredContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        _layeredContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        // A click anywhere on the pane dismisses the screensaver through stop().
        _layeredContentPanel.addMouseListener(new java.awt.event.MouseAdapter()
            {
            public void mouseClicked(java.awt.event.MouseEvent evt)
                {
                _layeredContentPanelMouseClicked(evt);
                }
            });

        // Default logo, which the constructor swaps for a model-specific one.
        _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/screensaver.dhr.png"))); // NOI18N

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

        // GroupLayout first places the message 10 px in from the top left, at 780x40 over the
        // icon; the timer then moves it with setLocation.
        GroupLayout _layeredContentPanelLayout = new GroupLayout(_layeredContentPanel);
        _layeredContentPanel.setLayout(_layeredContentPanelLayout);
        _layeredContentPanelLayout.setHorizontalGroup(
            _layeredContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_layeredContentPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(_messageLabel, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE))
            .addComponent(_iconLabel)
        );
        _layeredContentPanelLayout.setVerticalGroup(
            _layeredContentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_layeredContentPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(_messageLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
            .addComponent(_iconLabel)
        );

        // The message sits on the popup layer so that it paints above the icon on the default
        // layer.
        _layeredContentPanel.setLayer(_iconLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);
        _layeredContentPanel.setLayer(_messageLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _messageLabel.getAccessibleContext().setAccessibleDescription("");

        getContentPane().add(_layeredContentPanel);

        pack();
        }

    private void _layeredContentPanelMouseClicked(java.awt.event.MouseEvent evt)
        {
        stop();
        }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
        {
        // Switches to Nimbus when it is installed; any failure is only logged, and the default
        // look and feel stays.
        try 
            {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
                {
                if ("Nimbus".equals(info.getName()))
                    {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                    }
                }
            } 
        catch (ClassNotFoundException ex) 
            {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
            } 
        catch (InstantiationException ex) 
            {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
            } 
        catch (IllegalAccessException ex) 
            {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
            } 
        catch (javax.swing.UnsupportedLookAndFeelException ex) 
            {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
            }
        
        // The queued task is empty, so running main opens no window.
        java.awt.EventQueue.invokeLater(new Runnable() 
            {
            public void run() 
                {
                }
            });
        }
    
    // Variables declaration - do not modify
    private javax.swing.JLabel _iconLabel;
    private javax.swing.JLayeredPane _layeredContentPanel;
    private javax.swing.JLabel _messageLabel;

    // End of variables declaration
    }
