/*
 * Shows the sample name, sample mass, pan type and operator for the instrument's current
 * procedure. When the page opens, it refreshes the form and subscribes to two instrument status
 * messages: one for procedure modification and one for procedure status changes. Every
 * notification from either one re-runs updateForm on the Swing event thread. updateForm clears the
 * labels and sends asynchronous cortex requests for the initial weight, the procedure and the
 * preamble file, and their callbacks fill the labels. A shared MercuryValue carries the procedure
 * from the procedure callbacks to the preamble callback, and aboutToRemove unsubscribes from and
 * closes both status messages.
 */
package QuaviVel;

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

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.EventQueue;
import java.awt.Font;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

public class QuaviVelSampleInfoPage extends MercuryBasePage {

    final Object lock = new Object();

    /**
     * Subscription to procedure-modified messages. It is created in aboutToOpen and released in
     * aboutToRemove, so it is null until the page first opens.
     */
    MercuryModifyProcedureChangedStatus _status;
    /**
     * Subscription to procedure-status-changed messages, with the same open/remove lifetime as
     * _status.
     */
    MivaToStatusChangedStatus _procedureStatusChanged;


    /**
     * Builds the Swing components before setting the title, so the page is complete before the
     * localized "Sample" title is applied.
     */
    public QuaviVelSampleInfoPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SampleInfoPage);
        initComponents();
        this.setTitle(getApp().getLocalizedStringForKey("Sample"));
    }

    /**
     * The form is filled before the subscriptions exist, so this first refresh does not depend on
     * any status message. aboutToRemove dereferences both fields set here, so it needs an earlier
     * aboutToOpen.
     */
    @Override
    public void aboutToOpen() {
        updateForm();
        _status = new MercuryModifyProcedureChangedStatus(getApp().instrument());
        _status.addObserver(this);

        _procedureStatusChanged = new MivaToStatusChangedStatus(getApp().instrument());
        _procedureStatusChanged.addObserver(this);
    }

    /**
     * Each subscription is detached from this page before it is closed, so update no longer gets
     * calls from it.
     */
    @Override
    public void aboutToRemove() {
        _status.deleteObserver(this);
        _status.close();

        _procedureStatusChanged.deleteObserver(this);
        _procedureStatusChanged.close();
    }

    /**
     * Clears the four value labels, then sends up to four asynchronous cortex requests. Their
     * callbacks write the labels whenever the replies arrive, so this method returns before the
     * form is filled.
     */
    void updateForm() {
        // Blank the labels first so values from a previous sample do not stay visible while
        // replies are pending.
        _sampleName.setText("");
        _sampleMass.setText("");
        _panType.setText("");
        _operator.setText("");
        // A final holder, so the anonymous callbacks below can store and read the procedure. It
        // starts as null, meaning no procedure is known yet.
        final MercuryValue<IMivaTo> _procedure = new MercuryValue<>(null);

        // The initial weight and an extra procedure request are only made while the run state is
        // TEST and the cortex is an INanoCortex.
        if (instrument().procedureStatus().get().runState == ProcedureRunState.TEST && instrument().cortex() instanceof INanoCortex) {
            final QuaviVelCortex tgaCortex = (QuaviVelCortex) instrument().cortex();
            // The callback ignores the success flag and formats whatever _initialWeight holds.
            tgaCortex.getInitialWeight(new IMercuryAction<Boolean>() {
                @Override
                public void action(Boolean success) {
                    // Seven decimal places plus a unit, so a weight of 0.5 shows as "0.5000000
                    // mg".
                    _sampleMass.setText(String.format("%.7f mg", tgaCortex._initialWeight));
                }
            });

            tgaCortex.procedure(new IMercuryActionDelegate() {
                @Override
                public void complete(Object o) {
                    System.out.println("about to get procedure completed");
                    IMivaTo procedure = null;
                    
                    if(o instanceof QuaviVelProcedure)
                                procedure = (QuaviVelProcedure)o;
                    
                    if (o instanceof QuaviVelProcedure)
                        procedure = (QuaviVelProcedure) o;
                    // The result is stored even when it is null, so a reply that is not a
                    // QuaviVelProcedure clears a previously stored procedure.
                    _procedure.setValue(procedure);
                    if (procedure != null) {
                        // The pan type integer is mapped to a MercuryPanType and its description
                        // is shown. The label stays blank when there is no procedure.
                        _panType.setText(MercuryPanType.intToPanType(procedure.panTypeAsInt()).getDescription());
                    }
                }
            });
        }
        
        System.out.println("about to get procedure");
        // This procedure request runs in every run state, with the same handling as the TEST-only
        // request above.
        getApp().instrument().cortex().procedure(new IMercuryActionDelegate() {
            @Override
            public void complete(Object o) {
                System.out.println("about to get procedure completed");
                IMivaTo procedure = null;
                
                if(o instanceof QuaviVelProcedure)
                            procedure = (QuaviVelProcedure)o;
                
                if (o instanceof QuaviVelProcedure)
                    procedure = (QuaviVelProcedure) o;
                _procedure.setValue(procedure);
                if (procedure != null) {
                    _panType.setText(MercuryPanType.intToPanType(procedure.panTypeAsInt()).getDescription());
                }
            }
        });

        // An empty preamble object that readFile fills in before calling back.
        final MivaToPreambleFile preamble = new MivaToPreambleFile();
        System.out.println("about to read preamble");
        getApp().instrument().cortex().readFile(preamble, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean b) {
                System.out.println("about to read preamble completed");                
                // Name and operator are written only when the read reports success and a procedure
                // has already been stored when this callback runs. Otherwise both labels stay
                // blank from the clearing above.
                if (b && _procedure.value() != null) {
                    _sampleName.setText(preamble.sampleName());
                    _operator.setText(preamble.operator());
                }
            }
        });
    }

    /**
     * Observer callbacks may arrive off the Swing event thread. invokeLater moves the refresh onto
     * that thread, where Swing components must be updated.
     */
    @Override
    public void update(Observable o, Object arg) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                updateForm();
            }
        });
    }

    /**
     * A status message bound to the ModifyProcedureChangedStatus request id for the given
     * instrument. The page observes it through _status.
     */
    private class MercuryModifyProcedureChangedStatus extends MercuryStatusMessage {

        public MercuryModifyProcedureChangedStatus(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.ModifyProcedureChangedStatus);
        }
    }

    /**
     * A status message bound to the ProcedureStatusChangedStatus request id. The page observes it
     * through _procedureStatusChanged.
     */
    private class MivaToStatusChangedStatus extends MercuryStatusMessage {

        public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
            super(instrument, MercuryRequestId.ProcedureStatusChangedStatus);
        }
    }

    /**
     * Creates four caption/value rows divided by separators. Captions come from the resource
     * bundle, and the value labels get placeholder text until updateForm replaces it.
     */
    private void initComponents() {

        _sampleNameLabel = new JLabel();
        jSeparator1 = new JSeparator();
        _sampleName = new JLabel();
        _sampleMassLabel = new JLabel();
        _sampleMass = new JLabel();
        jSeparator2 = new JSeparator();
        jSeparator3 = new JSeparator();
        _panTypeLabel = new JLabel();
        _panType = new JLabel();
        jLabel17 = new JLabel();
        _operator = new JLabel();

        _sampleNameLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        // All captions on this page are read from this bundle, so each key used below must exist
        // in it.
        ResourceBundle rb = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _sampleNameLabel.setText(rb.getString("SampleName"));

        jSeparator1.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        _sampleName.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleName.setText("A SAMPLE NAME");

        _sampleMassLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleMassLabel.setText(rb.getString("SampleMass"));

        _sampleMass.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleMass.setText("0.00");

        jSeparator2.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        jSeparator3.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        _panTypeLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _panTypeLabel.setText(rb.getString("PanType"));

        _panType.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _panType.setText("A PAN TYPE");

        jLabel17.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel17.setText(rb.getString("Operator"));

        _operator.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _operator.setText("AN OPERATOR");

        // Each row is a 360 px caption, an 18 px gap and a 360 px value (738 px in total), and
        // separators are 780 px wide. The left gap stretches from 272 px while the right gap is
        // fixed at 228 px, so the block stays right-aligned.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(272, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(_sampleMassLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(_sampleMass, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(_operator, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(_panTypeLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(_panType, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(_sampleNameLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(_sampleName, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)))
                        .addGap(228, 228, 228))
                );
        // Top to bottom: name, jSeparator2, mass, jSeparator3, pan type, jSeparator1, operator.
        // There is a fixed 49 px top gap and a bottom gap that stretches from 277 px, and each
        // caption shares a baseline with its value.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(49, 49, 49)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(_sampleName)
                                .addComponent(_sampleNameLabel))
                        .addGap(1, 1, 1)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(_sampleMassLabel)
                                .addComponent(_sampleMass))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(_panTypeLabel)
                                .addComponent(_panType))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel17)
                                .addComponent(_operator))
                        .addContainerGap(277, Short.MAX_VALUE))
                );
    }
    // Variables declaration - do not modify
    private JLabel _operator;
    /**
     * The _panType, _sampleMass, _sampleName and _operator labels are rewritten by updateForm. The
     * Label fields and jLabel17 hold fixed captions.
     */
    private JLabel _panType;
    private JLabel _panTypeLabel;
    private JLabel _sampleMass;
    private JLabel _sampleMassLabel;
    private JLabel _sampleName;
    private JLabel _sampleNameLabel;
    private JLabel jLabel17;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    // End of variables declaration
}
