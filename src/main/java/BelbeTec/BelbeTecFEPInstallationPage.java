/*
 * Builds a page with four fixed signal readouts above a strip of four node status panels. The
 * constructor creates and lays out the widgets. aboutToOpen binds the readouts to signal ordinals
 * and the node panels to the instrument's nodes, and registers the page as a cortex observer.
 * aboutToShow overwrites the _powerDeliveredTma text with a formatted value, and aboutToRemove
 * removes the observer and disposes each panel.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryNode;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BelbeTecFEPInstallationPage extends MercuryBasePage {
	
	private Object	bean;
	private MercurySmallNodePanel _cortexNodePanel;
	private MercurySmallNodePanel _fcmNodePanel;
	private MercurySmallNodePanel _fepNodePanel;
	private MercurySmallNodePanel _gdmNodePanel;
	private MercurySignalPanel _heaterTemp;
	private MercurySignalPanel _powerDeliveredTma;
	private MercurySignalPanel _powerRequestedTma;
	private MercurySignalPanel _setPointTemp;
	private JPanel jPanel1;
	private JPanel jPanelNodePanel;

	public BelbeTecFEPInstallationPage(IMercuryApp app) {
		super(app);
		initComponents();
		setTitle("FEP");
	}
	
	public void setObject(Object object){bean = object;}
	
	@Override
	public void aboutToOpen(){
		// Each readout follows the same three steps: app first, then a signal ordinal from
		// BelbeTecSignalResource.SignalId, then makeFixed. The ordinal is an enum position, so
		// reordering the SignalId constants changes which signal each panel shows.
		_powerRequestedTma.setApp(getApp());
		_powerRequestedTma.setSignalOrdinal(BelbeTecSignalResource.SignalId.IdFepPowerRequestedByFEP_W.ordinal());
		_powerRequestedTma.makeFixed();
			
		_powerDeliveredTma.setApp(getApp());
		_powerDeliveredTma.setSignalOrdinal(BelbeTecSignalResource.SignalId.IdFcmPowerDelivered_W.ordinal());
		_powerDeliveredTma.makeFixed();
		
		_setPointTemp.setApp(getApp());
		_setPointTemp.setSignalOrdinal(BelbeTecSignalResource.SignalId.IdFepSetPointTemperature_C.ordinal());
		_setPointTemp.makeFixed();
		
		_heaterTemp.setApp(getApp());
		_heaterTemp.setSignalOrdinal(BelbeTecSignalResource.SignalId.IdFepFurnaceTemperature_C.ordinal());
		_heaterTemp.makeFixed();

		_fepNodePanel.setNode(getApp().instrument().fep());
		_fcmNodePanel.setNode(getApp().instrument().fcm());
		_gdmNodePanel.setNode(getApp().instrument().gdm());
		_cortexNodePanel.setNode(getApp().instrument().cortex());

		// Casting to MercuryNode gives access to addObserver; the deleteObserver call in
		// aboutToRemove undoes this registration, so the two must stay paired.
		MercuryNode cortex = (MercuryNode)getApp().instrument().cortex();
		cortex.addObserver(this);
	}

	@Override
	public void aboutToRemove(){
		// Undoes the cortex registration from aboutToOpen, then disposes the four readouts and the
		// four node panels.
		MercuryNode cortex = (MercuryNode)getApp().instrument().cortex();
		cortex.deleteObserver(this);
		_powerRequestedTma.dispose();
		_powerDeliveredTma.dispose();
		_setPointTemp.dispose();
		_heaterTemp.dispose();
		_fepNodePanel.dispose();
		_fcmNodePanel.dispose();
		_cortexNodePanel.dispose();
		_gdmNodePanel.dispose();
	}

	@Override
	public void aboutToShow(){
			// Formats to exactly two decimals and appends " °C", so a standbyTemp of 21.5 shows
			// "21.50 °C". This runs on every show, before the base aboutToShow, and replaces
			// whatever text the panel held.
			DecimalFormat myFormatter = new DecimalFormat("0.00");
			_powerDeliveredTma.setValue(myFormatter.format(getApp().instrument().fep().standbyTemp())+ " \u00b0C");
		super.aboutToShow();
	}

	/**
	 * Creates the widgets, puts the fep, fcm, gdm and cortex panels in a left-to-right BoxLayout
	 * strip, and gives jPanel1 a GroupLayout that positions the readouts and the strip; jPanel1
	 * then fills the page centre.
	 */
	private void initComponents(){

	    jPanel1 = new javax.swing.JPanel();
	    _powerRequestedTma = new MercurySignalPanel();
	    _powerDeliveredTma = new MercurySignalPanel();
	    jPanelNodePanel = new javax.swing.JPanel();
	    _fepNodePanel = new MercurySmallNodePanel();
	    _fcmNodePanel = new MercurySmallNodePanel();
	    _gdmNodePanel = new MercurySmallNodePanel();
	    _cortexNodePanel = new MercurySmallNodePanel();
	    _setPointTemp = new MercurySignalPanel();
	    _heaterTemp = new MercurySignalPanel();

	    setLayout(new java.awt.BorderLayout());

	    jPanel1.setBackground(new java.awt.Color(255, 255, 255));
	    jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
	    jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
	    jPanel1.setName(""); // NOI18N

	    // These size hints are 658 by 60, but jPanel1's GroupLayout fixes the strip at 544 by 71
	    // when it places it.
	    jPanelNodePanel.setMaximumSize(new java.awt.Dimension(658, 60));
	    jPanelNodePanel.setMinimumSize(new java.awt.Dimension(658, 60));
	    jPanelNodePanel.setOpaque(false);
	    jPanelNodePanel.setPreferredSize(new java.awt.Dimension(658, 60));
	    jPanelNodePanel.setLayout(new javax.swing.BoxLayout(jPanelNodePanel, javax.swing.BoxLayout.LINE_AXIS));

	    _fepNodePanel.setBackground(new java.awt.Color(255, 255, 255));
	    _fepNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
	    jPanelNodePanel.add(_fepNodePanel);

	    _fcmNodePanel.setBackground(new java.awt.Color(255, 255, 255));
	    _fcmNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
	    jPanelNodePanel.add(_fcmNodePanel);

	    _gdmNodePanel.setBackground(new java.awt.Color(255, 255, 255));
	    _gdmNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
	    jPanelNodePanel.add(_gdmNodePanel);

	    _cortexNodePanel.setBackground(new java.awt.Color(255, 255, 255));
	    _cortexNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
	    jPanelNodePanel.add(_cortexNodePanel);

	    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
	    jPanel1.setLayout(jPanel1Layout);
	    // Horizontally the four readouts share a left edge 190 px in, each fixed at 929 px, with
	    // at least 161 px after them. The strip is right-aligned, 544 px wide with 293 px to its
	    // right.
	    jPanel1Layout.setHorizontalGroup(
	      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	      .addGroup(jPanel1Layout.createSequentialGroup()
	        .addGap(190, 190, 190)
	        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	          .addComponent(_heaterTemp, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
	          .addComponent(_setPointTemp, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
	          .addComponent(_powerRequestedTma, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
	          .addComponent(_powerDeliveredTma, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE))
	        .addContainerGap(161, Short.MAX_VALUE))
	      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
	        .addContainerGap(-1, Short.MAX_VALUE)
	        .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 544, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addGap(293, 293, 293))
	    );
	    // Vertically the readouts stack from 76 px down in the order _powerRequestedTma,
	    // _powerDeliveredTma, _setPointTemp, _heaterTemp, separated by related gaps. A stretchable
	    // gap of at least 83 px pushes the 71 px strip to 21 px above the bottom.
	    jPanel1Layout.setVerticalGroup(
	      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	      .addGroup(jPanel1Layout.createSequentialGroup()
	        .addGap(76, 76, 76)
	        .addComponent(_powerRequestedTma, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	        .addComponent(_powerDeliveredTma, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	        .addComponent(_setPointTemp, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	        .addComponent(_heaterTemp, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 83, Short.MAX_VALUE)
	        .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addGap(21, 21, 21))
	      );

	    add(jPanel1, java.awt.BorderLayout.CENTER);
	  }

}
