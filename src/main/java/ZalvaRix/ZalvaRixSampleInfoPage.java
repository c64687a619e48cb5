/*
 * Shows the current sample's name, pan numbers, masses, pan type and operator, taken from the
 * instrument's cortex, and switches between single-sample and dual-sample layouts. aboutToOpen
 * subscribes the page to two status messages and to the cortex, and aboutToRemove unsubscribes and
 * closes them, so the two calls must come in that order. The open and every notification queue
 * updateForm on the Swing event thread. updateForm clears the fields, sets which rows are visible
 * for the sample mode and fills the masses at once. Pan data comes from one asynchronous read and
 * the name and operator from another, and their callbacks write into the labels.
 */
package ZalvaRix;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryActionDelegate;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryPanType;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

// This page displays sample information
public class ZalvaRixSampleInfoPage extends MercuryBasePage {
	
	final Object lock = new Object();

	/**
	 * Observers of two instrument status messages. Both are null until aboutToOpen creates them
	 * and are closed in aboutToRemove, so aboutToRemove must not run before aboutToOpen.
	 */
	MercuryModifyProcedureChangedStatus _status;
	MivaToStatusChangedStatus _procedureStatusChanged;

	/**
	 * Builds every widget and the layout before the title is set. The title is localized through
	 * the app, while initComponents reads its caption texts straight from a resource bundle.
	 */
	public ZalvaRixSampleInfoPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.SampleInfoPage);
		
		initComponents();
		
		setTitle(getApp().getLocalizedStringForKey("Sample"));
	}

	@Override
	public void aboutToOpen() {
		// Queued rather than run here so the form is filled on the Swing event thread; later
		// refreshes come from the notifications registered below.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateForm();
			}
		});

		// A new status object is made on each open, replacing any earlier one, and this page is
		// added as its Observer so update() runs when it notifies.
		_status = new MercuryModifyProcedureChangedStatus(getApp().instrument() );
		_status.addObserver(this);
		
		_procedureStatusChanged = new MivaToStatusChangedStatus(getApp().instrument() );
		_procedureStatusChanged.addObserver(this);
		
		// update the form whenever the cortex class is updated. 
		getApp().instrument().cortex().addObserver(this);
	}

	@Override
	public void aboutToRemove() {
		// Each observer is removed before its status is closed, and the cortex subscription is
		// dropped too, so no further update() calls queue refreshes for a removed page.
		_status.deleteObserver(this);
		_status.close();
		_procedureStatusChanged.deleteObserver(this);
		_procedureStatusChanged.close();
		getApp().instrument().cortex().deleteObserver(this);
	}
	
	
	
	// callback when an observed status has changed
	@Override
	public void update(Observable o, Object arg) {
		// Observable calls observers on whatever thread called notifyObservers, so the refresh is
		// handed to the Swing event thread. The arguments are ignored and every change refreshes
		// the whole form; several notifications in a row each queue a full updateForm.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				updateForm();
			}
		});
	}

	void updateForm() {
		// The cast to ISDTCortex gives access to sampleMode and the weight accessors; a cortex of
		// any other type throws ClassCastException here, on the event thread.
		ISDTCortex cortex = (ISDTCortex)getApp().instrument().cortex();
		// All value labels are blanked first, so a field whose data never arrives from the reads
		// below stays empty instead of keeping earlier values or the placeholders from
		// initComponents.
		_sampleName.setText("");
		_samplePan.setText("");
		_sampleMass.setText("");
		_referencePan.setText("");
		_referenceMass.setText("");
		_panType.setText("");
		_operator.setText("");
		_sampleBName.setText("");
		_sampleAName.setText("");
		_panTypeA.setText("");
		_panTypeB.setText("");

		// Single shows the sample name and pan type rows and hides the A and B rows, and Dual does
		// the reverse. GroupLayout by default gives invisible components no space, so the hidden
		// rows collapse. Any other mode leaves visibility as it was, and a null mode throws
		// NullPointerException.
		switch(cortex.sampleMode()) {
		case Single:
			_sampleName.setVisible(true);
			_sampleNameLabel.setVisible(true);
			_panType.setVisible(true);
			_panTypeLabel.setVisible(true);
			_operatorSeparator.setVisible(true);
			
			_sampleBName.setVisible(false);
			_sampleBNameLabel.setVisible(false);
			_sampleAName.setVisible(false);
			_sampleANameLabel.setVisible(false);
			_panTypeA.setVisible(false);
			_panTypeALabel.setVisible(false);
			_panTypeB.setVisible(false);
			_panTypeBLabel.setVisible(false);
			// In Single mode the four number rows are captioned as sample and reference pan and
			// mass.
			_samplePanLabel.setText(getApp().getLocalizedStringForKey("SamplePan"));
			_sampleMassLabel.setText(getApp().getLocalizedStringForKey("SampleMass"));
			_referencePanLabel.setText(getApp().getLocalizedStringForKey("ReferencePan"));
			_referenceMassLabel.setText(getApp().getLocalizedStringForKey("ReferenceMass"));
			break;
			
		case Dual:
			_sampleName.setVisible(false);
			_sampleNameLabel.setVisible(false);
			_panType.setVisible(false);
			_panTypeLabel.setVisible(false);
			_operatorSeparator.setVisible(false);

			_sampleBName.setVisible(true);
			_sampleBNameLabel.setVisible(true);
			_sampleAName.setVisible(true);
			_sampleANameLabel.setVisible(true);
			_panTypeA.setVisible(true);
			_panTypeALabel.setVisible(true);
			_panTypeB.setVisible(true);
			_panTypeBLabel.setVisible(true);
			// In Dual mode the same four rows are recaptioned, so the reference pan and mass
			// fields now show sample B values and the sample pan and mass fields show sample A
			// values.
			_samplePanLabel.setText(getApp().getLocalizedStringForKey("SampleAPan"));
			_sampleMassLabel.setText(getApp().getLocalizedStringForKey("SampleAMass"));
			_referencePanLabel.setText(getApp().getLocalizedStringForKey("SampleBPan"));
			_referenceMassLabel.setText(getApp().getLocalizedStringForKey("SampleBMass"));
			break;
		}
		
		// Masses get two decimals beside the mg labels, e.g. 3.14159 becomes "3.14". String.format
		// uses the default locale, so the decimal separator may be a comma.
		_sampleMass.setText(String.format("%.2f", cortex.initialWeight()));
		_referenceMass.setText(String.format("%.2f", cortex.initialReferenceWeight()));
		

		// holds the procedure so the preamble callback can check it
		final MercuryValue<ZalvaRixProcedure> _procedure = new MercuryValue<ZalvaRixProcedure>(null);
		// Progress traces of the two reads go to standard output.
		System.out.println("about to get procedure");
		// The procedure is requested asynchronously. The pan numbers and pan type are filled only
		// when complete() receives a non-null procedure; otherwise those labels stay blank.
		instrument().cortex().procedure(new IMercuryActionDelegate() {
			
			@Override
			public void complete(Object arg) {
				System.out.println("about to get procedure completed");
				// The argument must be a ZalvaRixProcedure or null. It is stored even when null,
				// so the preamble callback can tell that no procedure came back.
				ZalvaRixProcedure procedure = (ZalvaRixProcedure) arg;
				_procedure.setValue(procedure);
				if (procedure != null) {
					_samplePan.setText(Integer.toString(procedure.samplePanNumber()));
					_referencePan.setText(Integer.toString(procedure.referencePanNumber()));
					// The pan type is held as an int and converted through MercuryPanType to get
					// its display text.
					_panType.setText(MercuryPanType.intToPanType(procedure._panTypeAsInt).getDescription());
				}
			}
		});

		// now read the procedure preamble file for the sample name and operator
		final ZalvaRixProcedurePreambleFile preamble = new ZalvaRixProcedurePreambleFile();
		System.out.println("about to read preamble");
		// The preamble is read into the object passed in, and the action receives true when the
		// read succeeded.
		getApp().instrument().cortex().readFile(preamble, new IMercuryAction<Boolean>() {

			@Override
			public void action(Boolean params) {
				System.out.println("about to read preamble completed");
				// Name and operator are shown only when the read succeeded and the procedure
				// callback has already stored a non-null procedure. If the preamble read finishes
				// first, these labels stay blank for this refresh.
				if (params) {
					if (_procedure.value() != null) {
						_sampleName.setText(preamble.sampleName());
						_operator.setText(preamble.operator());
					}
				}
				
			}
			
		});
	}

	/**
	 * Widgets built in initComponents. The value labels are blanked and refilled by updateForm,
	 * the fields ending in Label hold captions, and jLabel1 and jLabel2 are the mg unit suffixes.
	 */
	private JLabel _sampleNameLabel;
	private JSeparator _operatorSeparator;
	private JLabel _samplePanLabel;
	private JLabel _sampleName;
	private JLabel _sampleMassLabel;
	private JLabel _sampleMass;
	private JSeparator jSeparator2;
	private JLabel _referencePanLabel;
	private JLabel _referencePan;
	private JSeparator jSeparator3;
	private JLabel _panTypeLabel;
	private JLabel _panType;
	private JSeparator jSeparator4;
	private JLabel _operatorLabel;
	private JLabel _operator;
	private JLabel _samplePan;
	private JLabel _referenceMassLabel;
	private JLabel _referenceMass;
	private JLabel _sampleBNameLabel;
	private JLabel _sampleBName;
	private JLabel _panTypeALabel;
	private JLabel _panTypeA;
	private JLabel _panTypeBLabel;
	private JLabel _panTypeB;
	private JLabel _sampleANameLabel;
	private JLabel _sampleAName;
	private JLabel jLabel1;
	private JLabel jLabel2;

	/**
	 * Creates every widget with a 24-point plain Tahoma font and takes caption texts from the
	 * MercuryStringResourceEx bundle. Value labels get placeholder texts that updateForm replaces
	 * as soon as it runs. GroupLayout then arranges the widgets.
	 */
	private void initComponents() {
		_sampleNameLabel = new JLabel();
		_operatorSeparator = new JSeparator();
		_samplePanLabel = new JLabel();
		_sampleName = new JLabel();
		_sampleMassLabel = new JLabel();
		_sampleMass = new JLabel();
		jSeparator2 = new JSeparator();
		_referencePanLabel = new JLabel();
		_referencePan = new JLabel();
		jSeparator3 = new JSeparator();
		_panTypeLabel = new JLabel();
		_panType = new JLabel();
		jSeparator4 = new JSeparator();
		_operatorLabel = new JLabel();
		_operator = new JLabel();
		_samplePan = new JLabel();
		_referenceMassLabel = new JLabel();
		_referenceMass = new JLabel();
		_sampleBNameLabel = new JLabel();
		_sampleBName = new JLabel();
		_panTypeALabel = new JLabel();
		_panTypeA = new JLabel();
		_panTypeBLabel = new JLabel();
		_panTypeB = new JLabel();
		_sampleANameLabel = new JLabel();
		_sampleAName = new JLabel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		_sampleNameLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		// getBundle throws MissingResourceException if the bundle is absent, and getString does
		// the same for a missing key, so every key used below must exist or building the page
		// fails.
		final ResourceBundle res = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
		_sampleNameLabel.setText(res.getString("SampleName")); 
		
		_operatorSeparator.setFont(new java.awt.Font("Tahoma", 0, 24)); 

		_samplePanLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_samplePanLabel.setText(res.getString("SamplePan")); 

		_sampleName.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleName.setText("0.00"); 

		_sampleMassLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleMassLabel.setText(res.getString("SampleMass")); 

		_sampleMass.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleMass.setText("0.00"); 

		jSeparator2.setFont(new java.awt.Font("Tahoma", 0, 24)); 

		_referencePanLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_referencePanLabel.setText(res.getString("ReferencePan")); 

		_referencePan.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_referencePan.setText("0.00"); 

		jSeparator3.setFont(new java.awt.Font("Tahoma", 0, 24)); 

		_panTypeLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panTypeLabel.setText(res.getString("PanType")); 

		_panType.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panType.setText("<pan type>"); 

		jSeparator4.setFont(new java.awt.Font("Tahoma", 0, 24)); 

		_operatorLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_operatorLabel.setText(res.getString("Operator")); 

		_operator.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_operator.setText("<operator>"); 

		_samplePan.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_samplePan.setText("0.00"); 

		_referenceMassLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_referenceMassLabel.setText(res.getString("ReferenceMass")); 

		_referenceMass.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_referenceMass.setText("0.00"); 

		_sampleBNameLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleBNameLabel.setText(res.getString("SampleBName")); 

		_sampleBName.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleBName.setText("<sample B name>"); 

		_panTypeALabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panTypeALabel.setText(res.getString("PanTypeA")); 

		_panTypeA.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panTypeA.setText("<pan type>"); 

		_panTypeBLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panTypeBLabel.setText(res.getString("PanTypeB")); 

		_panTypeB.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_panTypeB.setText("<pan type>"); 

		_sampleANameLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleANameLabel.setText(res.getString("SampleAName")); 

		_sampleAName.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		_sampleAName.setText("<sample A name>"); 

		// These unit labels sit after the sample and reference mass values and are never changed
		// afterwards.
		jLabel1.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		jLabel1.setText("mg"); 

		jLabel2.setFont(new java.awt.Font("Tahoma", 0, 24)); 
		jLabel2.setText("mg"); 

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		// Horizontally, every row sits in one column pushed right by a container gap that starts
		// at 263 and can grow, with a fixed 237 gap on the right. A full row is caption 360 + gap
		// 40 + value 360 = 760 wide. The 70-wide number rows are padded to match, e.g. reference
		// pan is 360 + 40 + 70 + 290 = 760, and the separators are 780.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(263, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(_panTypeBLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_panTypeB, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(_sampleNameLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_sampleName, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(_referenceMassLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_referenceMass, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel2))
					.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(_panTypeLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_panType, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
					.addComponent(_operatorSeparator, GroupLayout.PREFERRED_SIZE, 780, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(_operatorLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_operator, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(_sampleBNameLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
							.addGap(40, 40, 40)
							.addComponent(_sampleBName, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(_referencePanLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
							.addGap(40, 40, 40)
							.addComponent(_referencePan, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
							.addGap(290, 290, 290))
						)
					.addGroup(layout.createSequentialGroup()
						.addComponent(_panTypeALabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
						.addGap(40, 40, 40)
						.addComponent(_panTypeA, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(_sampleANameLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
							.addGap(40, 40, 40)
							.addComponent(_sampleAName, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(_samplePanLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
								.addComponent(_sampleMassLabel, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))
							.addGap(40, 40, 40)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(_samplePan, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addGroup(layout.createSequentialGroup()
									.addComponent(_sampleMass, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(jLabel1)))
							.addGap(258, 258, 258))))
				.addGap(237, 237, 237))
		);
		// Vertically the rows stack as sample name, separator, sample A name, sample pan, sample
		// mass, pan type A, separator, sample B name, reference pan, reference mass, pan type B,
		// separator, pan type, separator, operator. Each mass value shares a baseline with its mg
		// label.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(25, 25, 25)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_sampleNameLabel)
					.addComponent(_sampleName))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_sampleANameLabel)
					.addComponent(_sampleAName))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(_samplePanLabel)
						.addComponent(_samplePan))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(_sampleMass)
							.addComponent(jLabel1))
						.addComponent(_sampleMassLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(_panTypeALabel)
						.addComponent(_panTypeA))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_sampleBNameLabel)
					.addComponent(_sampleBName))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_referencePanLabel)
					.addComponent(_referencePan))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_referenceMassLabel)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(_referenceMass)
						.addComponent(jLabel2)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_panTypeBLabel)
					.addComponent(_panTypeB))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_panTypeLabel)
					.addComponent(_panType))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_operatorSeparator, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_operatorLabel)
					.addComponent(_operator))
				.addContainerGap())
		);




	}

	
	/**
	 * Each nested class only fixes the numeric code that it passes, with the instrument, to
	 * MercuryStatusMessage.
	 */
	private class MivaToStatusChangedStatus extends MercuryStatusMessage {
		public MivaToStatusChangedStatus(IMercuryInstrument instrument) {
			super(instrument, 131075);
		}
	}

	/**
	 * Created and closed alongside the other status object in aboutToOpen and aboutToRemove.
	 */
	private class MercuryModifyProcedureChangedStatus extends MercuryStatusMessage {

		public MercuryModifyProcedureChangedStatus(IMercuryInstrument instrument) {
			super(instrument, 17039371);
		}
		
	}

}
