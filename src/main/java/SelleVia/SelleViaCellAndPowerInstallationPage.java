/*
 * Installation page that shows a fixed cooler-type and flange-temperature readout, a toggle bound
 * to the cortex's event-one flag, and a row of small node panels for the fep, fcm, gdm, cortex and
 * autosampler nodes. The constructor builds and lays out the components, and aboutToOpen binds
 * them to the instrument and registers the page as a cortex observer. aboutToShow resyncs the
 * toggle, and aboutToRemove unregisters the observer and disposes the panels, so these hooks are
 * expected in open, show, remove order. While registered, update reacts to event-one and
 * cooler-type notifications.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryModelType;
import FendaDex.MercuryNode;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;
import FendaDex.MercuryToggleValuePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class SelleViaCellAndPowerInstallationPage extends MercuryBasePage {
    private MercurySmallNodePanel _autosamplerNodePanel;
    private MercuryToggleValuePanel _coolerOnOff;
    private MercurySignalPanel _coolerType;
    private MercurySmallNodePanel _cortexNodePanel;
    private MercurySmallNodePanel _fcmNodePanel;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySignalPanel _flangeTemperature;
    private MercurySmallNodePanel _gdmNodePanel;
    private JPanel jPanelNodePanel; 


	public SelleViaCellAndPowerInstallationPage(IMercuryApp app) {
		super(app);
		
		initComponents();
		
		setTitle(getApp().getLocalizedStringForKey("Cooler"));
	}

	public void aboutToOpen() {

		_coolerType.setApp(this.getApp());
		_coolerType.setDescription("Cooler Type");
		_coolerType.makeFixed();
		// Cast to IDSCCortex to reach coolerType. Every use of the cortex below, including the
		// toggle binding and observer registration, is guarded by this null check.
		IDSCCortex cortex = (IDSCCortex)this.getApp().instrument().cortex();
		
		if (cortex != null) {
			_coolerType.setValue(cortex.coolerType().getStringResource());
		}
		
		_flangeTemperature.setApp(this.getApp());
		// The signal is chosen by the ordinal of IdFlangeC, so reordering
		// SelleViaSignalResource.SignalId changes which signal this panel shows.
		_flangeTemperature.setSignalOrdinal(SelleViaSignalResource.SignalId.IdFlangeC.ordinal());
		_flangeTemperature.makeFixed();
		
		_fepNodePanel.setNode(this.getApp().instrument().fep());
		_fcmNodePanel.setNode(this.getApp().instrument().fcm());
		_gdmNodePanel.setNode(this.getApp().instrument().gdm());
		_cortexNodePanel.setNode(this.getApp().instrument().cortex());
		// When autosamplers are unsupported, the panel is hidden instead of bound, yet
		// aboutToRemove still disposes it.
		if (this.getApp().supportsAnAutosampler()) {
			_autosamplerNodePanel.setNode(this.getApp().instrument().autoSampler());
		}
		else {
			_autosamplerNodePanel.setVisible(false);
		}
		
		// The BcmDSC25P model hides the gdm node panel.
		if (cortex != null && getApp().instrument().cortex().modelType()==MercuryModelType.BcmDSC25P)
			_gdmNodePanel.setVisible(false);
		
		if (cortex != null)
		_coolerOnOff.setParameters("Event1", getApp().instrument().cortex().eventOne(), new IMercuryAction<Boolean>() {
			@Override
			public void action(java.lang.Boolean b) {
				System.out.println(b.toString());
				getApp().instrument().cortex().setEventOne(b);
			}
		});

		// From here on, cortex notifications reach update until aboutToRemove deletes the
		// observer.
		if (cortex != null)
			cortex.addObserver(this);
	}

	public void aboutToShow() {
		// Re-reads event one on every show, before the base class's own show handling.
		if (getApp().instrument().cortex() != null)
			_coolerOnOff.setOnOff(getApp().instrument().cortex().eventOne());
		super.aboutToShow();
	}

	public void aboutToRemove() {
		// The cortex keeps a reference to this page until the observer is deleted, so skipping
		// this leaves update running for a removed page.
		MercuryNode cortex = (MercuryNode) this.getApp().instrument().cortex();
		if (cortex != null)
			cortex.deleteObserver(this);
		
		_fepNodePanel.dispose();
		_fcmNodePanel.dispose();
		_cortexNodePanel.dispose();
		_gdmNodePanel.dispose();
		_autosamplerNodePanel.dispose();
		_coolerType.dispose();
		_flangeTemperature.dispose();
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

        _coolerType = new MercurySignalPanel();
        _flangeTemperature = new MercurySignalPanel();
        jPanelNodePanel = new JPanel();
        _fepNodePanel = new MercurySmallNodePanel();
        _fcmNodePanel = new MercurySmallNodePanel();
        _gdmNodePanel = new MercurySmallNodePanel();
        _cortexNodePanel = new MercurySmallNodePanel();
        _autosamplerNodePanel = new MercurySmallNodePanel();
        _coolerOnOff = new MercuryToggleValuePanel();

        // Equal minimum, maximum and preferred sizes pin the page to 1280 by 539.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setName(""); 
        setPreferredSize(new Dimension(1280, 539));

        // The node panels sit left to right in a transparent row, pinned at 658 by 60.
        jPanelNodePanel.setMaximumSize(new Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new Dimension(658, 60));
        jPanelNodePanel.setLayout(new BoxLayout(jPanelNodePanel, BoxLayout.LINE_AXIS));

        _fepNodePanel.setBackground(new Color(255, 255, 255));
        _fepNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_fepNodePanel);

        _fcmNodePanel.setBackground(new Color(255, 255, 255));
        _fcmNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_fcmNodePanel);

        _gdmNodePanel.setBackground(new Color(255, 255, 255));
        _gdmNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_gdmNodePanel);

        _cortexNodePanel.setBackground(new Color(255, 255, 255));
        _cortexNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_cortexNodePanel);

        _autosamplerNodePanel.setBackground(new Color(255, 255, 255));
        _autosamplerNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_autosamplerNodePanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the three readouts are indented 190, with type and flange at width 929.
        // The node row is right-aligned at width 544 with a 360 trailing gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_coolerOnOff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_coolerType, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_flangeTemperature, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(90, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE)
                .addGap(360, 360, 360))
        );
        // Vertically, type, toggle and flange stack at the top. A stretchable gap, preferred 225,
        // pushes the 71-high node row down to 21 above the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(_coolerType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_coolerOnOff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_flangeTemperature, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 225, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );
    }
     
	@Override
		public void update(Observable o, Object arg) {
			// Only cortex notifications are handled, and their arg must be a String or the cast
			// throws.
			if (o instanceof IMercuryCortex) {
				String notification = (String) arg;
				if (notification.equals("EventOne")){
						// The toggle is set only when it disagrees with the cortex value, so a
						// matching notification leaves it untouched.
						if (_coolerOnOff.getOnOff() != getApp().instrument().cortex().eventOne().booleanValue()) {
							_coolerOnOff.setOnOff(getApp().instrument().cortex().eventOne());					
						}
				}
				else if (notification.equals("CoolerTypeChanged")) {
					// Cooler-type changes re-read the type text, skipped while no cortex exists.
					IDSCCortex cortex = (IDSCCortex)this.getApp().instrument().cortex();
					if (cortex != null) {
						_coolerType.setValue(cortex.coolerType().getStringResource());
					}
				}
			}
		}
}
