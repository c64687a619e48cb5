/*
 * Shows the current sample's name, pan number, initial mass, pan type and operator, and refreshes
 * them whenever the instrument reports a modified procedure or a procedure status change. The page
 * casts the instrument's cortex to ISACortex and asks it, asynchronously, for the initial weight,
 * the current procedure and a preamble file; each callback fills its own labels. aboutToOpen draws
 * the form and subscribes two status listeners, and aboutToRemove unsubscribes and closes them.
 * update, the observer hook, reruns the refresh on the Swing event thread.
 */
package BrineRo;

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

@SuppressWarnings("serial")
public class BrineRoSampleInfoPage extends MercuryBasePage {
	final Object lock = new Object();
    /**
     * Listener for procedure-modified notifications. A new one is created on every aboutToOpen and
     * closed in aboutToRemove, so it is null until the page first opens.
     */
    MercuryModifyProcedureChangedStatus _status;
    /**
     * Listener for procedure-status notifications, with the same lifecycle as _status.
     */
    MivaToStatusChangedStatus _procedureStatusChanged;
    /**
     * Cast once in the constructor; if the cortex is not an ISACortex, construction throws
     * ClassCastException.
     */
    final ISACortex _saCortex;
	
    public BrineRoSampleInfoPage(IMercuryApp app) {
		super(app,MercuryPageRoleEnum.SampleInfoPage);
		
		initComponents();
		setTitle(getApp().getLocalizedStringForKey("Sample"));
		
        _saCortex = (ISACortex)_app.instrument().cortex();
    }
    
	/**
	 * Refreshes first, so the placeholder texts from initComponents are cleared before any
	 * notification arrives, then registers this page with both listeners.
	 */
	@Override
	public void aboutToOpen() {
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
	 * Clears the five value labels, then issues up to three asynchronous requests whose callbacks
	 * refill them. A label whose request fails or returns nothing stays blank until the next
	 * refresh.
	 */
	void updateForm() {
		_samplePan.setText("");
		_sampleName.setText("");
		_sampleMass.setText("");
		_panType.setText("");
		_operator.setText("");
		
		// Holder shared by the two callbacks below: the procedure callback stores its result here
		// and the preamble callback reads it. Anonymous classes can only capture effectively final
		// locals, so a plain variable could not be reassigned this way.
		final MercuryValue<IMivaTo> _procedure = new MercuryValue<IMivaTo>(null);
		// Initial weight is requested only while the run state is TEST; in any other state the
		// mass label stays empty.
		if (instrument().procedureStatus().get().runState == ProcedureRunState.TEST) {
			_saCortex.requestInitialWeight(new IMercuryAction<Boolean>() {
				public void action(Boolean ignored) {
					// Formats with two decimals in the default locale, so 3.14159 shows as "3.14".
					// The callback's Boolean is not consulted.
					_sampleMass.setText(String.format("%.2f",_saCortex.getInitialWeight()));
				}
			});
		}

		System.out.println("about to get procedure");
		_saCortex.procedure(new IMercuryActionDelegate() {
			@Override
			public void complete(Object o) {
				System.out.println("about to get procedure completed");
				IMivaTo procedure = null;
				// Only a BrineRoProcedure counts. Any other object, or null, leaves procedure
				// null, so the pan labels stay blank and the preamble callback also skips its
				// labels.
				if (o instanceof BrineRoProcedure) {
					procedure = (BrineRoProcedure)o;
				}
				
				_procedure.setValue(procedure);
				
				if (procedure != null) {
					_samplePan.setText(Integer.toString(procedure.samplePanNumber()));
					// The procedure gives pan type as an int; intToPanType maps it to a
					// MercuryPanType, and the label shows that type's description.
					_panType.setText(MercuryPanType.intToPanType(procedure.panTypeAsInt()).getDescription());
				}
			}
		});
		
		final MivaToPreambleFile preamble = new MivaToPreambleFile();

		System.out.println("about to read preamble");
		_saCortex.readFile(preamble,new IMercuryAction<Boolean>() {
			public void action(Boolean b) {
				System.out.println("about to read preamble completed");
				// Name and operator appear only if the read succeeded and the procedure callback
				// has already stored a BrineRoProcedure. If the preamble answer arrives first, the
				// holder is still null and these labels stay blank until the next refresh.
				if ((b) && (_procedure.value() != null)) {
					_sampleName.setText(preamble.sampleName());
					_operator.setText(preamble.operator());
				}
			}
		});
	}
	
	/**
	 * Either listener calls this, and every notification triggers a full refresh regardless of the
	 * source or arg. The refresh is posted with invokeLater so the label updates run on the Swing
	 * event thread, whatever thread sent the notification.
	 */
	@Override
	public void update(Observable o, Object arg) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateForm();
			}
		});
	}

    /**
     * Binds a MercuryStatusMessage to ModifyProcedureChangedStatus and adds nothing else.
     */
    private class MercuryModifyProcedureChangedStatus extends MercuryStatusMessage {
        public MercuryModifyProcedureChangedStatus(IMercuryInstrument instrument) {
            super(instrument,MercuryRequestId.ModifyProcedureChangedStatus);
        }
    }
    
    /**
     * Binds a MercuryStatusMessage to ProcedureStatusChangedStatus in the same way.
     */
    private class MivaToStatusChangedStatus extends MercuryStatusMessage {
        public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
            super(instrument,MercuryRequestId.ProcedureStatusChangedStatus);
        }
    }

	/**
	 * Every label uses 24-point Tahoma, where style 0 is Font.PLAIN. Captions come from the
	 * resources/MercuryStringResourceEx bundle, and the value labels start with placeholder text
	 * that the first updateForm clears.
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
		_samplePanLabel = new JLabel();
		_samplePan = new JLabel();
		jLabel1 = new JLabel();

		_sampleNameLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
		_sampleNameLabel.setText(bundle.getString("SampleName")); 

		jSeparator1.setFont(new Font("Tahoma", 0, 24)); // NOI18N

		_sampleName.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_sampleName.setText("A SAMPLE NAME");

		_sampleMassLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_sampleMassLabel.setText(bundle.getString("SampleMass"));

		_sampleMass.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_sampleMass.setText("0.00");

		jSeparator2.setFont(new Font("Tahoma", 0, 24)); // NOI18N

		jSeparator3.setFont(new Font("Tahoma", 0, 24)); // NOI18N

		_panTypeLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_panTypeLabel.setText(bundle.getString("PanType")); 

		_panType.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_panType.setText("A PAN TYPE");

		jLabel17.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		jLabel17.setText(bundle.getString("Operator")); 

		_operator.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_operator.setText("AN OPERATOR");

		_samplePanLabel.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_samplePanLabel.setText(bundle.getString("SamplePan")); 

		_samplePan.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		_samplePan.setText("0.00");

		jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		jLabel1.setText("mg");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Each row is a 360-pixel caption, an 18-pixel gap and a value. The leading 272-pixel
		// container gap may grow while the 228-pixel trailing gap is fixed, so any extra width
		// pushes the block right. The sample-pan and sample-mass rows share one non-resizable
		// parallel group, so the "mg" label follows the wider of the two.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(272, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
								.addComponent(_sampleMassLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(_sampleMass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
								.addComponent(_samplePanLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(_samplePan, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addComponent(jLabel1)))
				.addGap(228, 228, 228))
		);
		// From top to bottom the rows are sample name, separator, sample pan, sample mass with its
		// unit, separator, pan type, separator and operator, and each row is aligned on the text
		// baseline.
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
					.addComponent(_samplePanLabel)
					.addComponent(_samplePan))
				.addGap(13, 13, 13)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(_sampleMassLabel)
					.addComponent(_sampleMass)
					.addComponent(jLabel1))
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
				.addContainerGap(235, Short.MAX_VALUE))
		);
	}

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

}
