/*
 * Shows a read-only summary of the current sample (name, pan number, mass, pan type and operator)
 * and fills it again whenever either of two instrument status messages notifies the page.
 * aboutToOpen fills the form once and then creates both status messages with this page as their
 * observer. aboutToRemove detaches the page and closes the messages, so it must only follow
 * aboutToOpen. Each notification reaches update, which posts updateForm to the Swing event thread.
 * updateForm blanks the value labels and then starts up to three asynchronous instrument requests
 * (initial weight, procedure, preamble file), whose callbacks write into the labels as each result
 * arrives.
 */
package AlvaBex;

import QuaviVel.QuaviVelProcedure;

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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Page registered under the SampleInfoPage role; its value labels are written only by updateForm
 * and the callbacks that updateForm starts.
 */
public class AlvaBexSampleInfoPage extends MercuryBasePage {
	
	/**
	 * Status message for the ModifyProcedureChangedStatus request id; the page observes it, so
	 * each notification leads to a full form refresh through update.
	 */
	@SuppressWarnings("serial")
	private class MercuryModifyProcedureChangedStatus extends MercuryStatusMessage {

		public MercuryModifyProcedureChangedStatus(IMercuryInstrument instrument) {
			super(instrument, MercuryRequestId.ModifyProcedureChangedStatus);
		}
		
	}

	/**
	 * Same pattern as the class above, keyed to ProcedureStatusChangedStatus; both messages feed
	 * the same update method, so either one causes the same full refresh.
	 */
	@SuppressWarnings("serial")
	private class MivaToStatusChangedStatus extends MercuryStatusMessage {

		public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
			super(instrument, MercuryRequestId.ProcedureStatusChangedStatus);
		}
		
	}

	final Object lock = new Object();
	/**
	 * Both messages are created fresh in aboutToOpen and closed in aboutToRemove, and stay null
	 * until the page has been opened once.
	 */
	MercuryModifyProcedureChangedStatus _status;
	MivaToStatusChangedStatus _procedureStatusChanged;
	
	/**
	 * The labels keep the placeholder text set in initComponents until aboutToOpen calls
	 * updateForm.
	 */
	public AlvaBexSampleInfoPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.SampleInfoPage);
		initComponents();
		setTitle(getApp().getLocalizedStringForKey("Sample"));
	}
	
	@Override
	public void aboutToOpen() {
		// The form is filled before the observers are attached, so the first display does not wait
		// for a status notification.
		updateForm();
		_status = new MercuryModifyProcedureChangedStatus(getApp().instrument());
		_status.addObserver(this);
		_procedureStatusChanged = new MivaToStatusChangedStatus(getApp().instrument());
		_procedureStatusChanged.addObserver(this);
	}
	
	@Override
	public void aboutToRemove() {
		_status.deleteObserver(this);
		_status.close();
		_procedureStatusChanged.deleteObserver(this);
		_procedureStatusChanged.close();
	}
	
	/**
	 * Blanks all five value labels first, so values from an earlier procedure do not linger while
	 * the new requests are pending; each callback then fills only its own labels.
	 */
	void updateForm() {
		_samplePan.setText("");
		_sampleName.setText("");
		_sampleMass.setText("");
		_panType.setText("");
		_operator.setText("");
		// Anonymous callbacks can only capture final locals, so this holder carries the procedure
		// found by the procedure callback over to the preamble callback.
		final MercuryValue<IMivaTo> _procedure = new MercuryValue<IMivaTo>(null);
		// Mass is requested only while the run state is TEST and the cortex is of the TGA type;
		// otherwise the mass label stays blank.
		if (instrument().procedureStatus().get().runState == ProcedureRunState.TEST && instrument().cortex() instanceof ITGACortex) {
			final AlvaBexCortex tgaCortex = (AlvaBexCortex)instrument().cortex();
			tgaCortex.getInitialWeight(new IMercuryAction<Boolean>() {
				public void action(Boolean t) {
					// Formats the cortex's stored initial weight to two decimals, so 12.3456
					// becomes 12.35; the Boolean passed to this callback is not checked.
					_sampleMass.setText(String.format("%.2f", tgaCortex._initialWeight));
				}
			});
		}
		System.out.println("about to get procedure");
		instrument().cortex().procedure(new IMercuryActionDelegate() {
			public void complete(Object o) {
				System.out.println("about to get procedure completed");
				IMivaTo procedure = null;
				// Only these two procedure classes are recognized; any other object, or null,
				// leaves procedure null, so the pan labels stay blank and the preamble callback
				// also skips its labels.
				if (o instanceof AlvaBexProcedure) procedure = (AlvaBexProcedure)o;
				if (o instanceof QuaviVelProcedure) procedure = (QuaviVelProcedure)o;
				_procedure.setValue(procedure);
				if (procedure != null) {
					// The pan type arrives as an integer code and is mapped through MercuryPanType
					// to its display description.
					_samplePan.setText(Integer.toString(procedure.samplePanNumber()));
					_panType.setText(MercuryPanType.intToPanType(procedure.panTypeAsInt()).getDescription());
				}
			}
		});
		// readFile fills this object; its sample name and operator are read back inside the
		// callback once readFile reports the outcome.
		final MivaToPreambleFile preamble = new MivaToPreambleFile();
		System.out.println("about to read preamble");
		getApp().instrument().cortex().readFile(preamble, new IMercuryAction<Boolean>() {
			public void action(Boolean b) {
				System.out.println("about to read preamble completed");
				// Name and operator are written only when the read succeeded and the procedure
				// callback has already stored a recognized procedure; if the preamble result
				// arrives first, these two labels stay blank until the next refresh.
				if (b && _procedure.value() != null) {
					_sampleName.setText(preamble.sampleName());
					_operator.setText(preamble.operator());
				}
			}
		});
	}

	@Override
	public void update(Observable o, Object arg) {
		// Observable calls update on whatever thread sends the notification, so the refresh is
		// posted to the Swing event queue, where label changes have to happen.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateForm();
			}
		});
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every label uses a 24-point Tahoma font; the texts given to the value labels here are
        // placeholders that updateForm blanks on each refresh.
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
        _samplePanLabel = new JLabel();
        _samplePan = new JLabel();
        jLabel1 = new JLabel();

        _sampleNameLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        // Row captions come from this bundle under the keys SampleName, SampleMass, PanType,
        // Operator and SamplePan.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _sampleNameLabel.setText(bundle.getString("SampleName")); // NOI18N

        jSeparator1.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        _sampleName.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleName.setText("A SAMPLE NAME");

        _sampleMassLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleMassLabel.setText(bundle.getString("SampleMass")); // NOI18N

        _sampleMass.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _sampleMass.setText("0.00");

        jSeparator2.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        jSeparator3.setFont(new Font("Tahoma", 0, 24)); // NOI18N

        _panTypeLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _panTypeLabel.setText(bundle.getString("PanType")); // NOI18N

        _panType.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _panType.setText("A PAN TYPE");

        jLabel17.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel17.setText(bundle.getString("Operator")); // NOI18N

        _operator.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _operator.setText("AN OPERATOR");

        _samplePanLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _samplePanLabel.setText(bundle.getString("SamplePan")); // NOI18N

        _samplePan.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _samplePan.setText("0.00");

        // Fixed unit caption placed to the right of the mass value; unlike the other captions it
        // is not read from the bundle.
        jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setText("mg");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the content is pushed right: a leading gap of at least 272 that can
        // stretch, then rows of a 360-wide caption, an 18 gap and a value, then a fixed 228
        // trailing gap. The mass and pan rows share a non-resizable parallel group, so the mg
        // label sits 18 past the wider of the two, with the pan value fixed at 70 wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(272, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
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
                        .addComponent(_sampleName, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(_sampleMassLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(_sampleMass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(_samplePanLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(_samplePan, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel1)))
                .addGap(228, 228, 228))
        );
        // Vertically the rows run name, separator, pan, mass with its mg unit, separator, pan
        // type, separator and operator after a fixed top gap of 49. Each row aligns caption and
        // value on their text baseline, and the bottom gap of at least 235 takes up any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(49, 49, 49)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(_sampleName)
                    .addComponent(_sampleNameLabel))
                .addGap(1, 1, 1)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(_samplePanLabel)
                    .addComponent(_samplePan))
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(_sampleMassLabel)
                    .addComponent(_sampleMass)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(_panTypeLabel)
                    .addComponent(_panType))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(_operator))
                .addContainerGap(235, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel _operator;
    private JLabel _panType;
    private JLabel _panTypeLabel;
    private JLabel _sampleMass;
    private JLabel _sampleMassLabel;
    private JLabel _sampleName;
    private JLabel _sampleNameLabel;
    private JLabel _samplePan;
    private JLabel _samplePanLabel;
    private JLabel jLabel1;
    private JLabel jLabel17;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    // End of variables declaration//GEN-END:variables
}
