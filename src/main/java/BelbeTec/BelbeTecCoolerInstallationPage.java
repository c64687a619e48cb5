/*
 * Builds a Swing page that shows the instrument's cooler type, an on/off toggle tied to the cortex
 * event-one flag, and a strip of four node status panels. The constructor creates the widgets and
 * sets a localized title. aboutToOpen binds each widget to the app's instrument nodes and
 * registers the page as an observer of the FEP node. aboutToShow refreshes the toggle before the
 * base class shows the page, and aboutToRemove detaches observers and disposes the panels.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryNode;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;
import FendaDex.MercuryToggleValuePanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BelbeTecCoolerInstallationPage extends MercuryBasePage{
	private Object	bean;
	private MercuryToggleValuePanel _coolerOnOff;
	private MercurySignalPanel _coolerType;
	private MercurySmallNodePanel _cortexNodePanel;
	private MercurySmallNodePanel _fcmNodePanel;
	private MercurySmallNodePanel _fepNodePanel;
	private MercurySmallNodePanel _gdmNodePanel;
	private JPanel jPanel1;
	private JPanel jPanelNodePanel;

	public BelbeTecCoolerInstallationPage(IMercuryApp app) {
		super(app);
		initComponents();
		setTitle(getApp().getLocalizedStringForKey("Cooler"));
	}

	@Override
	public void aboutToOpen(){
		_coolerType.setApp(getApp());
		_coolerType.setDescription("Cooler Type");
		_coolerType.makeFixed();
		// The FEP node is cast to ITmaFEP for its cooler-type lookup; this null check and the one
		// below let the page open on an instrument without an FEP, leaving the type value unset
		// and no observer registered.
		ITmaFEP fep = (ITmaFEP)getApp().instrument().fep();
		if (fep != null)
			_coolerType.setValue(fep.getStringResource(fep.getCoolerType()));

		_fepNodePanel.setNode(getApp().instrument().fep());
		_fcmNodePanel.setNode(getApp().instrument().fcm());
		_gdmNodePanel.setNode(getApp().instrument().gdm());
		_cortexNodePanel.setNode(getApp().instrument().cortex());

		// The toggle starts from the cortex's current eventOne value; each flip prints the new
		// value and writes it back through setEventOne.
		_coolerOnOff.setParameters("Event1", getApp().instrument().cortex().eventOne(), new IMercuryAction<Boolean>(){
			@Override
			public void action(Boolean value){
				System.out.println(value.toString());
				getApp().instrument().cortex().setEventOne(value);
			}
		});
		if (fep != null)
			fep.addObserver(this);
	}

	@Override
	public void aboutToShow(){
		// Re-reads eventOne on every show so a change made since opening is reflected before the
		// base class completes the show.
		_coolerOnOff.setOnOff(getApp().instrument().cortex().eventOne());
		super.aboutToShow();
	}
	
	@Override
	public void aboutToRemove(){
		// The FEP observer is removed under the same null check used when it was added in
		// aboutToOpen, and the panels are disposed after the observers are detached.
		MercuryNode cortex = (MercuryNode)getApp().instrument().cortex();
		cortex.deleteObserver(this);
		MercuryNode fepNode = (MercuryNode)getApp().instrument().fep();
		if (fepNode != null)
			fepNode.deleteObserver(this);
		_fepNodePanel.dispose();
		_fcmNodePanel.dispose();
		_cortexNodePanel.dispose();
		_gdmNodePanel.dispose();
		_coolerType.dispose();
	}


	  /**
	   * The node strip is a left-to-right BoxLayout holding the fep, fcm, gdm and cortex panels in
	   * that order; jPanel1 uses GroupLayout to place the cooler widgets and the strip, then fills
	   * the page centre through BorderLayout.
	   */
	  private void initComponents(){
	    jPanel1 = new javax.swing.JPanel();
	    _coolerType = new MercurySignalPanel();
	    jPanelNodePanel = new javax.swing.JPanel();
	    _fepNodePanel = new MercurySmallNodePanel();
	    _fcmNodePanel = new MercurySmallNodePanel();
	    _gdmNodePanel = new MercurySmallNodePanel();
	    _cortexNodePanel = new MercurySmallNodePanel();
	    _coolerOnOff = new MercuryToggleValuePanel();

	    setLayout(new java.awt.BorderLayout());

	    jPanel1.setBackground(new java.awt.Color(255, 255, 255));
	    jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
	    jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
	    jPanel1.setName(""); // NOI18N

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
	    // Horizontally, the type panel and the toggle share a left edge 190 px in. The type panel
	    // is fixed at 929 px wide with at least 101 px after it (190 + 929 + 101 = 1220 of the
	    // 1280 px panel). The node strip is right-aligned, fixed at 544 px with 305 px to its
	    // right.
	    jPanel1Layout.setHorizontalGroup(
	      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	      .addGroup(jPanel1Layout.createSequentialGroup()
	        .addGap(190, 190, 190)
	        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	          .addComponent(_coolerOnOff, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	          .addComponent(_coolerType, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE))
	        .addContainerGap(101, Short.MAX_VALUE))
	      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
	        .addContainerGap(-1, Short.MAX_VALUE)
	        .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 544, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addGap(305, 305, 305))
	    );
	    // Vertically the type panel sits at the top with no gap and the toggle follows it; a
	    // stretchable gap of at least 295 px pushes the 71 px node strip down to 27 px above the
	    // bottom.
	    jPanel1Layout.setVerticalGroup(
	      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	      .addGroup(jPanel1Layout.createSequentialGroup()
	        .addGap(0, 0, 0)
	        .addComponent(_coolerType, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	        .addComponent(_coolerOnOff, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 295, Short.MAX_VALUE)
	        .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
	        .addGap(27, 27, 27))
	      );

	    add(jPanel1, java.awt.BorderLayout.CENTER);
	  }

}
