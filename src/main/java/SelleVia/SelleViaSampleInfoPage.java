/*
 * Shows the sample setup of the instrument's active procedure (sample pan, sample mass in mg,
 * reference pan, pan type, sample name and operator) as labels at fixed positions. aboutToOpen
 * fills the form and then subscribes to two status monitors. Any notification from either monitor
 * makes update queue updateForm on the Swing event thread, and aboutToRemove unsubscribes from
 * both monitors and closes them. updateForm blanks every value, asks the cortex for the procedure
 * and separately reads the preamble file. The two asynchronous callbacks share the procedure
 * through a MercuryValue holder.
 */
package SelleVia;

import MivaTo.IMivaTo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryActionDelegate;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryPanType;
import FendaDex.MivaToPreambleFile;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.ResourceBundle;

public class SelleViaSampleInfoPage extends MercuryBasePage {

    /**
     * Constructor.
     *
     * @param app The application.
     */
    public SelleViaSampleInfoPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SampleInfoPage);
        
        initComponents();
        
        // The title comes from the app's localization, while the captions in initComponents come
        // straight from a resource bundle.
        setTitle(getApp().getLocalizedStringForKey("Sample"));
    }
    
    /**
     * Handle the aboutToOpen page notification
     */
    @Override public void aboutToOpen() {
        // The form is filled once here, before the monitors exist, so the page shows current
        // values even if no status change ever arrives.
        updateForm();
        
        // Each open builds a new pair of monitors and stores them in the fields that aboutToRemove
        // reads.
        _status = new MercuryModifyProcedureChangedStatus(getApp().instrument());
        _status.addObserver(this);

        // receive cortex load procedure notification
        _procedureStatusChanged = new MivaToStatusChangedStatus(getApp().instrument());
        _procedureStatusChanged.addObserver(this);
    }
    
    /**
     * Handle the aboutToRemove page notification
     */
    @Override public void aboutToRemove() {
        // Relies on aboutToOpen having run first; before that, _status is null and this line
        // throws NullPointerException.
        _status.deleteObserver(this);
        _status.close();
        
        _procedureStatusChanged.deleteObserver(this);
        _procedureStatusChanged.close();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents(){
        
        _sampleNameLabel = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        _samplePanLabel = new javax.swing.JLabel();
        _sampleName = new javax.swing.JLabel();
        _sampleMassLabel = new javax.swing.JLabel();
        _sampleMass = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        _referencePanLabel = new javax.swing.JLabel();
        _referencePan = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        _panTypeLabel = new javax.swing.JLabel();
        _panType = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        jLabel17 = new javax.swing.JLabel();
        _operator = new javax.swing.JLabel();
        _samplePan = new javax.swing.JLabel();
        unitLB = new javax.swing.JLabel();
        
        setMaximumSize(new java.awt.Dimension(1280, 800));
        setMinimumSize(new java.awt.Dimension(1280, 800));
        setPreferredSize(new java.awt.Dimension(1280, 800));
        setRequestFocusEnabled(false);
        // AbsoluteLayout places each component at the x, y, width and height given below, with -1
        // meaning preferred size. Captions sit at x 250 and values at x 650 on a fixed 1280 by 800
        // panel.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        ResourceBundle bundle;
        // A key missing from this bundle makes getString throw MissingResourceException, so the
        // page cannot be built.
        bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        
        _sampleNameLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _sampleNameLabel.setText(bundle.getString("SampleName"));
                                   
        add(_sampleNameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 50, 360, -1));
                                   
        jSeparator1.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 340, 780, 20));
                                   
        _samplePanLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _samplePanLabel.setText(bundle.getString("SamplePan"));
        _samplePanLabel.setToolTipText("");
        add(_samplePanLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 110, 360, -1));
        
        _sampleName.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // The texts set on the value labels are placeholders, and updateForm blanks them when the
        // page opens.
        _sampleName.setText("0.00");
                                  
        add(_sampleName, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 50, 360, -1));
                                   
        _sampleMassLabel.setFont(new java.awt.Font("Tahoma", 0, 24));
        _sampleMassLabel.setText(bundle.getString("SampleMass"));
        add(_sampleMassLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 150, 360, -1));
                                   
        _sampleMass.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _sampleMass.setText("777.77");
        // The mass label is only 80 wide, so the unit label at x 730 (650 plus 80) sits right
        // after it.
        add(_sampleMass, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 150, 80, -1));
                                   
        jSeparator2.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // Separators go at y 90, 200, 270 and 340, between the value rows at y 50, 110, 150, 220,
        // 290 and 360.
        add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 90, 780, 20));
                                   
        _referencePanLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _referencePanLabel.setText(bundle.getString("ReferencePan"));
        add(_referencePanLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 220, 360, -1));
                                   
        _referencePan.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _referencePan.setText("0.00");
        add(_referencePan, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 220, 360, -1));
                                   
        jSeparator3.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 200, 780, 20));
                                   
        _panTypeLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _panTypeLabel.setText(bundle.getString("PanType"));
        add(_panTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 290, 360, -1));
                                   
        _panType.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _panType.setText("A PAN TYPE");
        add(_panType, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 290, 360, -1));
                                   
        jSeparator4.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 270, 780, 20));
                                   
        jLabel17.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel17.setText(bundle.getString("Operator"));
        add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 360, 360, -1));
                                   
        _operator.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _operator.setText("AN OPERATOR");
        add(_operator, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 360, 360, -1));
        
        
        _samplePan.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _samplePan.setText("0.00");
        add(_samplePan, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 110, 360, -1));
                                   
        unitLB.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        add(unitLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(730, 150, 50, 30));
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Handle observations from the instrument.
     *
     * @param observable
     * @param arg
     */
    @Override public void update(Observable observable, Object arg) {
        // Neither observable nor arg is checked, so every notification from either monitor causes
        // a full refresh; invokeLater moves the label work onto the event thread.
        EventQueue.invokeLater(new Runnable() {
            @Override public void run() {
                updateForm();
            }
        });
    }
    
    /**
     * Retrieve the active procedure and extract out the relevant immutable
     * values for the operator and display the same.
     */
    void updateForm() {
        // Clearing first means that a procedure or preamble which never arrives leaves blanks
        // rather than values from an earlier procedure.
        _sampleName.setText("");
        _samplePan.setText("");
        _sampleMass.setText("");
        _referencePan.setText("");
        _panType.setText("");
        _operator.setText("");
        unitLB.setText("");

        // The holder is final so both anonymous callbacks can reach it. Its content is set later
        // by the procedure callback and read by the preamble callback.
        final MercuryValue<IMivaTo> _procedure = new MercuryValue<IMivaTo>(null);
        
        System.out.println("about to get procedure");
        // The request completes asynchronously through complete(). If result is null, the
        // procedure labels stay blank.
        instrument().cortex().procedure(new IMercuryActionDelegate() {
            @Override public void complete(Object result) {
                System.out.println("about to get procedure completed");
                // A result that is not a SelleViaProcedure throws ClassCastException here.
                SelleViaProcedure procedure = (SelleViaProcedure) result;
                
                _procedure.setValue(procedure);
                
                if (procedure != null) {
                    // update UI
                   _samplePan.setText(Integer.toString(procedure.samplePanNumber()));
                   _sampleMass.setText(Float.toString(procedure.sampleSize()));
                   unitLB.setText("mg");
                    
                   _referencePan.setText(Integer.toString(procedure.referencePanNumber()));
                   // Reads the package field directly; it holds the same value that panTypeAsInt()
                   // returns.
                   _panType.setText(MercuryPanType.intToPanType(procedure._panTypeAsInt).getDescription());
                }
            }
        });
        
        MivaToPreambleFile preamble = new MivaToPreambleFile();
        System.out.println("about to read preamble");

        // The preamble read starts right after the procedure request and may finish first. In that
        // case _procedure is still null, and the name and operator stay blank until the next
        // refresh.
        getApp().instrument().cortex().readFile(preamble, new IMercuryAction<Boolean>() {
            @Override public void action(Boolean value) {
                System.out.println("about to read preamble completed");
                
                // value is unboxed here, so a null Boolean throws NullPointerException. Name and
                // operator are shown only when the read succeeded and a procedure was found.
                if ((value == true) && (_procedure.value() != null)) {
                    _sampleName.setText(preamble.sampleName());
                    _operator.setText(preamble.operator());
                }
            }
        });
    }
    
    /**
     * The following status monitor(s) notify the receiver of the status chnaged request id when completed.
     */
    private class MercuryModifyProcedureChangedStatus extends MercuryStatusMessage {
        
        /**
         * Each monitor is a MercuryStatusMessage tied to one status request id, and the page
         * observes it while open.
         */
        public MercuryModifyProcedureChangedStatus(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.ModifyProcedureChangedStatus);
        }
    }
    
    private class MivaToStatusChangedStatus extends MercuryStatusMessage {
        
        public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.ProcedureStatusChangedStatus);
        }
    }
    
    /**
     * The notification that the instrument's procedure changed.
     */
    MercuryModifyProcedureChangedStatus _status;
    /**
     * Replaced on every aboutToOpen, and unsubscribed and closed in aboutToRemove.
     */
    MivaToStatusChangedStatus _procedureStatusChanged;
    
    final Object lock = new Object();
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _operator;
    private javax.swing.JLabel _panType;
    private javax.swing.JLabel _panTypeLabel;
    private javax.swing.JLabel _referencePan;
    private javax.swing.JLabel _referencePanLabel;
    private javax.swing.JLabel _sampleMass;
    private javax.swing.JLabel _sampleMassLabel;
    private javax.swing.JLabel _sampleName;
    private javax.swing.JLabel _sampleNameLabel;
    private javax.swing.JLabel _samplePan;
    private javax.swing.JLabel _samplePanLabel;
    /**
     * Caption for the operator row, filled from the Operator bundle key.
     */
    private javax.swing.JLabel jLabel17;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    /**
     * Shows mg beside the sample mass once a procedure is loaded; otherwise it is empty.
     */
    private javax.swing.JLabel unitLB;
    // End of variables declaration//GEN-END:variables
}
