/*
 * Shows three preamble fields as label and value pairs and keeps them current. aboutToOpen fills
 * the form and subscribes to two status messages. Any notice from either one reads the preamble
 * again on the event thread, and aboutToRemove unsubscribes and closes both. aboutToRemove needs
 * aboutToOpen to have run first, since it uses the statuses made there.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryRequestId;
import FendaDex.MercuryStatusMessage;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.JLabel;

/**
 * Sample info tab of the methods page: sample name, operator and project from the run preamble
 * (preambleJson.dat), read again whenever the procedure or its status changes.
 */
public class BelbeTecSampleInfoPage extends MercuryBasePage {

	/**
	 * Adds nothing to MercuryStatusMessage; one instance is made for each of the two request ids
	 * watched.
	 */
	private class ProcedureChangedStatus extends MercuryStatusMessage {
		public ProcedureChangedStatus(IMercuryInstrument instrument, MercuryRequestId id) {
			super(instrument, id);
		}
	}

	ProcedureChangedStatus _status;
	ProcedureChangedStatus _procedureStatusChanged;
	private final JLabel _sampleName = new JLabel();
	private final JLabel _operator = new JLabel();
	private final JLabel _project = new JLabel();

	public BelbeTecSampleInfoPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.SampleInfoPage);
		setTitle(getApp().getLocalizedStringForKey("Sample"));
		// Three rows of two columns, filled in add order: each addRow call places a label and then
		// its value.
		setLayout(new GridLayout(3, 2, 18, 18));
		addRow("SampleName", _sampleName);
		addRow("Operator", _operator);
		addRow("Project", _project);
	}

	private void addRow(String key, JLabel value) {
		JLabel label = new JLabel(getApp().getLocalizedStringForKey(key));
		label.setFont(new Font("Tahoma", 0, 24));
		value.setFont(new Font("Tahoma", 0, 24));
		add(label);
		add(value);
	}

	@Override
	public void aboutToOpen() {
		updateForm();
		_status = new ProcedureChangedStatus(getApp().instrument(), MercuryRequestId.ModifyProcedureChangedStatus);
		_status.addObserver(this);
		_procedureStatusChanged = new ProcedureChangedStatus(getApp().instrument(), MercuryRequestId.ProcedureStatusChangedStatus);
		_procedureStatusChanged.addObserver(this);
	}

	@Override
	public void aboutToRemove() {
		_status.deleteObserver(this);
		_status.close();
		_procedureStatusChanged.deleteObserver(this);
		_procedureStatusChanged.close();
	}

	void updateForm() {
		// The fields are emptied first, so a read that reports false leaves them blank rather than
		// showing the previous sample.
		_sampleName.setText("");
		_operator.setText("");
		_project.setText("");
		final BelbeTecPreambleJsonFile preamble = new BelbeTecPreambleJsonFile();
		instrument().cortex().readFile(preamble, new IMercuryAction<Boolean>() {
			public void action(Boolean b) {
				if (b) {
					_sampleName.setText(preamble.SampleName());
					_operator.setText(preamble.Operator());
					_project.setText(preamble.Project());
				}
			}
		});
	}

	@Override
	public void update(Observable o, Object arg) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateForm();
			}
		});
	}
}
