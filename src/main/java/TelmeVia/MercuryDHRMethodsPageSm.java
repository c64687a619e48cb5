/*
 * Shows the running method's steps as a scrollable vertical list, with a button that advances to
 * the next step. Between aboutToOpen and aboutToRemove the page observes both the application and
 * the instrument. Method changes and online changes rebuild the list, and real-time status changes
 * refresh the button. Both kinds of refresh are queued onto the Swing event thread, and the
 * rebuild itself runs under a lock. What the list shows depends on the connected master type:
 * Trios shows a window of numbered steps with ellipsis rows, and FastTrack shows only its first
 * step.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * <p>Defines the DHR MethodsPage screen of the small screen Simpler Touchscreen</p>
 * 
 */

public class MercuryDHRMethodsPageSm extends MercuryBasePage {

      
    /**
     * Creates new form MercuryDHRMethodsPageSm
     * @param app Touchscreen application, passed through to parent
     */
    public MercuryDHRMethodsPageSm(IMercuryApp app) {  
        super(app,MercuryPageRoleEnum.MethodsPage);

        initComponents(); 

        setTitle(_app.getLocalizedStringForKey("Procedure"));

        // The vertical scrollbar gets the custom UI and a width of 40 pixels and appears only when
        // the steps overflow; horizontal scrolling is turned off, so rows never scroll sideways.
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40,0));

    }
    
    /**
     * Guards the clear-and-rebuild of the step list so that two rebuilds cannot interleave their
     * removeAll and add calls.
     */
    final Object lock = new Object();
    
  
    /**
     * Both subscriptions feed update() and are undone in aboutToRemove, so opens and removes must
     * stay paired.
     */
    @Override
    public void aboutToOpen() {
        ((MercuryDHRTouchscreenApp) _app).addObserver(this);
        
        instrument().addObserver(this);
       
    }
    @Override
    public void aboutToShow() {
        // Both refreshes are only queued here; they run later on the event thread.
        updateList();

        updateNextSegmentButton();

        super.aboutToShow();
    }
    @Override
    public void aboutToRemove() {
        ((MercuryDHRTouchscreenApp) _app).deleteObserver(this);
        instrument().deleteObserver(this);
    }

   /**
     * Used when the step list might have 
     * changed
     */
    void updateList() {

        // invokeLater makes the Swing rows be rebuilt on the event thread, whichever thread
        // delivered the notification.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateListImpl();
            }
        });
    }
    
    void updateListImpl() {
      synchronized (lock) {
            // The list is always cleared first; when no master is connected, or the master is
            // neither Trios nor FastTrack, it stays empty.
            jPanel1.removeAll();

            boolean masterConnected = ((MercuryDHRTouchscreenApp)_app).masterConnected();
            MercuryDHRTouchscreenApp.MasterType masterType = ((MercuryDHRTouchscreenApp) _app).getMasterType();

            if (masterConnected && masterType == MercuryDHRTouchscreenApp.MasterType.Trios) {

                DHRDisplayMethod method = ((MercuryDHRTouchscreenApp) _app).methodsList();
            
                String runningStepId = method.getRunningStepId();

                // The advance button is enabled only when there is at least one step; whether it
                // is visible is decided separately in updateNextSegmentButton.
                _nextSegmentButton.setEnabled(method.getStepsCount() > 0);

                // The start index counts from zero while displayed numbers count from one: a start
                // index of 4 gives a first number of 5, and any start other than 0 adds a leading
                // ellipsis row for the hidden earlier steps.
                int stepNumber = method.getStartIndex() + 1;
                int stepCount = method.getStepsCount();

                MercuryDHRStepPanel stepPanel = null;
                int runningStepYOffset = 0;
                boolean hasRunningStep = false;

                if(stepNumber != 1) {
                    stepPanel = addStepPanel("", "...", 0, runningStepId);
                    // Step numbers are one based, so the first "..." is at position 1, therefore
                    // a running step at position 2 should be offset by 1 "..." element.
                    runningStepYOffset += stepPanel.getPreferredSize().height;
                }

                // Once a row reports that it is running, hasRunningStep stays true and no later
                // heights are added, so the offset ends at the top of the running row. With
                // 40-pixel rows, a leading ellipsis and the third listed step running, the offset
                // is 40 + 40 + 40 = 120.
                for(int i = 0; i < stepCount; i++) {
                    
                    stepPanel = addStepPanel(method.getStepIds().get(i), method.getStepSummaries().get(i), stepNumber++, runningStepId);
                    hasRunningStep |= stepPanel.getIsRunningStep();
                    if(!hasRunningStep){
                    	runningStepYOffset += stepPanel.getPreferredSize().height;
                    }
                }

                // A trailing ellipsis row is added when the method reports that its last step is
                // not included.
                if(!method.getLastSepIncluded()) {
                    addStepPanel("", "...", 0, runningStepId);
                }

                // hasRunningStep can only be true after at least one loop pass, so stepPanel is
                // set. The target point lies one viewport height below the running row's top: with
                // the 278-pixel pane and an offset of 120, the call asks for y 398 to be visible.
                if (hasRunningStep && stepPanel != null) {
                    // Scroll to the location of the running step in the last row of the visible panel.
                    jPanel1.scrollRectToVisible(
                        new Rectangle(
                            0,
                            runningStepYOffset + jScrollPane1.getHeight(),
                            0,
                            0));
                }
            }
            else if (masterConnected && masterType == MercuryDHRTouchscreenApp.MasterType.FastTrack)
            {
                DHRDisplayMethod method = ((MercuryDHRTouchscreenApp) _app).methodsList();

                // Only the first step is shown, numbered 0 and given an empty running id, so
                // setRunning is never called on it.
                if (!method._stepIds.isEmpty()) {
                    // Only the first Fast Track step is displayed.
                	 addStepPanel(method.getStepIds().get(0), method.getStepSummaries().get(0), 0, "");
                }
            }
            // Revalidating and repainting makes the layout pick up the replaced rows.
            this.revalidate();
            this.repaint();
        }
    }
    /**
     * Ellipsis rows pass an empty step id and step number 0, and every row is marked against the
     * running id when that id is non-empty.
     */
    private MercuryDHRStepPanel addStepPanel(String stepId, String description, int stepNumber, String runningStepId) {
        MercuryDHRStepPanel stepPanel = new MercuryDHRStepPanel(_app, stepId, description, stepNumber);

        if (!runningStepId.isEmpty()) {
            stepPanel.setRunning(runningStepId);
         }
        // Giving every row left alignment keeps the Y-axis BoxLayout from shifting rows that have
        // different alignments.
        stepPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanel1.add(stepPanel);

        return stepPanel;
    }

    void updateNextSegmentButton() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {

                boolean isRunning = ((MercuryDHRTouchscreenApp) _app).realTimeStatus() == MercuryDHRRealTimeStatus.StatusRunning;
                boolean isTrios = ((MercuryDHRTouchscreenApp) _app).getMasterType() == MercuryDHRTouchscreenApp.MasterType.Trios;

                // The button is shown only while the real-time status is running and the master is
                // Trios.
                _nextSegmentButton.setVisible(isRunning && isTrios);
            }
        });
    }

    private void initComponents() {
        _nextSegmentButton = new JButton();
        jScrollPane1 = new JScrollPane();

        jPanel1 = new JPanel();
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(1280, 539));
        setOpaque(false);
        setPreferredSize(new Dimension(800, 336));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _nextSegmentButton.setFont(new Font("Tahoma", 0, 24));
        _nextSegmentButton.setIcon(new ImageIcon(getClass().getResource("/resources/arrow-GR_DN_sm.png"))); 
        _nextSegmentButton.setBorderPainted(false);
        _nextSegmentButton.setContentAreaFilled(false);
        _nextSegmentButton.setMaximumSize(new Dimension(200, 100));
        _nextSegmentButton.setMinimumSize(new Dimension(200, 100));
        _nextSegmentButton.setPreferredSize(new Dimension(200, 100));
        _nextSegmentButton.setRequestFocusEnabled(false);
        _nextSegmentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _nextSegmentButtonActionPerformed(evt);
            }
        });
        // The button takes x 0 to 60 at a height of 127, and the scroll pane fills x 60 to 770
        // with a height of 278 beside it.
        add(_nextSegmentButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 60, 127));

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setDoubleBuffered(true);
        jScrollPane1.setOpaque(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 710, 278));

    }                     
    /**
     * This cast requires the instrument to be a MercuryDHRInstrument.
     */
    private void _nextSegmentButtonActionPerformed(ActionEvent evt) {                                                   
    
        ((MercuryDHRInstrument) instrument()).gotoNextStep();
    }                                                    

    @Override
    public void update(Observable o, Object arg) {
        // App notifications carry a String naming the change; any other string is ignored.
        if(o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            
            String argStr = (String) arg;

            // Handle changes on the Mercury level.
            switch (argStr) {
                case "MethodChanged":
                    updateList();
                    break;
                case "RealTimeStatusChanged":
                    updateNextSegmentButton();
                    break;
                default:
                    break;
            }
        }
        
        else if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType){
        // Instrument events other than IsOnlineChanged, and notifications from any other
        // observable, are ignored.
        MercuryInstrument.MercuryEventType argStr = (MercuryInstrument.MercuryEventType)arg;
        if (argStr == MercuryInstrument.MercuryEventType.IsOnlineChanged)
            {
                updateList();       
            }
        }
    }
    // Variables declaration - do not modify                     
    private JButton _nextSegmentButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;

}
