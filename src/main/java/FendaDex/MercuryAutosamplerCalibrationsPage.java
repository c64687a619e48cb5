/*
 * Shows the autosampler calibrations as a single-selection list that subclasses act on when the
 * list is pressed. The constructor builds the list from the supplied calibrations and records each
 * selection change in _selectedCalibrationsIndex. aboutToOpen unloads the cell on a worker thread
 * while a busy indicator shows, disables the autosampler buttons and starts observing the cortex.
 * update leaves for the autosampler page once a heartbeat reports normal operation. aboutToRemove
 * unloads again and closes the lid if no procedure is running, re-enables the buttons and stops
 * observing the cortex.
 */
package FendaDex;

import SelleVia.SelleViaAutosampler;

import ZalvaRix.ISDTCortex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class MercuryAutosamplerCalibrationsPage extends MercuryBasePage implements ListSelectionListener {
	
    /**
     * Read once in the constructor; both worker actions below use this reference.
     */
    IMercuryAutosampler _autosampler;
    /**
     * Written by valueChanged; it is -1 when the list has no selection, because
     * JList.getSelectedIndex returns -1 then.
     */
    int _selectedCalibrationsIndex;
    /**
     * The empty list is replaced in the constructor by the caller's list.
     */
    protected ArrayList<MercuryAutosamplerCalibrationEnum> _supportedCalibrations = new ArrayList<MercuryAutosamplerCalibrationEnum>();
  
    /**
     * Creates new form MercuryAutosamplerCalibrationPage
     */
    public MercuryAutosamplerCalibrationsPage(IMercuryApp app, Object supportedCalibrations) {
        super(app, MercuryPageRoleEnum.AutosamplerCalibrationsPage);
        // Must run before the lines below, since it creates _calibrationList and jScrollPane1;
        // reordering would throw NullPointerException.
        initComponents();
        
        this._autosampler = app.instrument().autoSampler();

        // Unchecked cast: a non-ArrayList argument throws ClassCastException here, while wrong
        // element types only fail when getElementAt reads them.
        this._supportedCalibrations = (ArrayList<MercuryAutosamplerCalibrationEnum>)supportedCalibrations;

        // The model reads _supportedCalibrations on every call and fires no change events, so it
        // is a live view of whatever the list holds.
        this._calibrationList.setModel(
                new javax.swing.AbstractListModel() {
                    public int getSize() { return _supportedCalibrations.size();}
                    public Object getElementAt(int index) {
                        // Display text is the enum's string resource, looked up with the package
                        // name of the app's concrete class.
                        return _supportedCalibrations.get(index).getStringResource(
                                getApp().getClass().getPackage().getName());
                    }
                });
        
        // Listening on the selection model keeps _selectedCalibrationsIndex in step with the list.
        _calibrationList.getSelectionModel().addListSelectionListener(this);
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // Width 80 widens the scrollbar; height 0 leaves the height to the scroll pane.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(80,0));
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
        
        this.jScrollPane1.setCursor(this._app.getBlankCursor());
    }

    public int workflowIdentifier() { return 1;}
    
      /**
       * Starts a new thread that runs the delegate and then hides the busy indicator, while the
       * calling thread shows the indicator right after start; the method returns without waiting.
       */
      private void run(IMercuryAction delegate) {
        final IMercuryAction fDelegate = delegate;
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The flag is ignored by both actions this class passes in.
                fDelegate.action(true);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        });
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }

    public void aboutToOpen() {
        run(new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean b) {
                _autosampler.unloadCell(null);
            }
        });
        getApp().setEnableFunction("AutosamplerButtons", false);
        // Paired with the deleteObserver at the end of aboutToRemove; while registered, update can
        // move the app back to the autosampler page.
        getApp().instrument().cortex().addObserver(this);
    }

    public void aboutToRemove() {
        getApp().instrument().procedureStatus().deleteObserver(this);

        // Unloading and closing the lid happen only when the procedure is IDLE; otherwise the page
        // is left with the autosampler as is, though the buttons are still re-enabled below.
        if (getApp().instrument().procedureStatus().get().runState == ProcedureRunState.IDLE) {
            run(new IMercuryAction<Boolean>() {
                @Override
                public void action(Boolean b) {
                    // On DSC-M the autosampler must be a SelleViaAutosampler, or this cast
                    // throws.
                    if (getApp().isDSCM()) {
                        ((SelleViaAutosampler)_autosampler).unloadCellM(null);
                    } else {
                        _autosampler.unloadCell(null);
                    }
                    // Lid handling runs only when the lid is not reported closed: the gripper
                    // opens to the cell position, the autosampler homes, and the lid is marked
                    // closed if homing returns true.
                    if (_autosampler.status().lidState() != MercuryLidState.Close) {
                        _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENCELL);
                        // only mark the lid closed once homing succeeded
                        if (_autosampler.home((IMercuryAction) null)) {
                            _autosampler.setLidState(MercuryLidState.Close);
                        }
                    }
                }
            });
        }
        // Runs at once on the calling thread, not after the worker thread finishes.
        getApp().setEnableFunction("AutosamplerButtons", true);

        getApp().instrument().cortex().deleteObserver(this);
    }

    /**
     * Only ISDTCortex notifications are handled; arg is cast to String, so any other argument type
     * throws ClassCastException, and only "HEARTBEAT" is acted on.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof ISDTCortex) {
            String notification = (String) arg;
            if (notification.equals("HEARTBEAT")) {
                // The cortex is fetched again from the app rather than taken from o.
                ISDTCortex cortex = (ISDTCortex) getApp().instrument().cortex();
                if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                    // back in normal operation - return to the autosampler page
                    getApp().goTo(MercuryPageRoleEnum.AutosamplerPage);
                }
            }
        }
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code//GEN-BEGIN:initComponents">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        _calibrationList = new javax.swing.JList<Object>();
        _titleLabel = new javax.swing.JLabel();

        // Equal minimum, maximum and preferred sizes pin the page at 1280 by 539.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));
        setRequestFocusEnabled(false);

        jScrollPane1.setBackground(new java.awt.Color(0, 153, 204));

        _calibrationList.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        _calibrationList.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        // Single selection means one index is enough to track the choice.
        _calibrationList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        _calibrationList.setFixedCellHeight(60);
        _calibrationList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                // Every press is forwarded, including one that does not change the selection.
                _calibrationListMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(_calibrationList);

        _titleLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // A missing bundle or key throws MissingResourceException during construction.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _titleLabel.setText(bundle.getString("AutosamplerCalibrationPageTitle")); // NOI18N
        _titleLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(110, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1071, Short.MAX_VALUE)
                    .addComponent(_titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(99, 99, 99))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 449, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called for each mouse press on the list, with the event as received.
     */
    protected abstract void _calibrationListMousePressed(java.awt.event.MouseEvent evt);

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected javax.swing.JList<Object> _calibrationList;
    protected javax.swing.JLabel _titleLabel;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
    public void valueChanged(ListSelectionEvent e) {
        // Stores the list's selected index for the subclass's press handler.
        _selectedCalibrationsIndex = _calibrationList.getSelectedIndex();
   }
    
}
