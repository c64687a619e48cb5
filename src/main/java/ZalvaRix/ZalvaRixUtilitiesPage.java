/*
 * Builds the utilities menu, whose four buttons open the system health, service and diagnostics
 * pages or shut the instrument down after a yes/no prompt. The constructor caches the instrument's
 * cortex. Both showing and removing the page end any PCU position calibration still in progress.
 * The service and shutdown buttons get the app reference in aboutToOpen and lose it in
 * aboutToRemove, so aboutToRemove relies on aboutToOpen having run first.
 */
package ZalvaRix;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

/*
 * Class: ZalvaRixUtilitiesPage
 *
 * The top level menu for the SDT utilities
 * 
 */
public class ZalvaRixUtilitiesPage extends MercuryMenuPage {

    /**
     * Button fields stay null until aboutToOpen creates them; aboutToRemove reads the service and
     * shutdown fields to detach the app.
     */
    MercuryMenuButton _shutdownButton;
    MercuryMenuButton _systemInfoButton;
    MercuryMenuButton _furnaceCalibrationButton;
	MercuryMenuButton _diagnosticsButton;
    MercuryMenuButton _serviceButton;
    /**
     * Cached cortex cast to the ZalvaRix type, needed for the calibration checks that the base
     * cortex type does not offer.
     */
    ZalvaRixCortex _cortex;
    /**
     * ZalvaRixUtilitiesPage
     * 
     * @param app Constructor for ZalvaRixUtilitiesPage -- passes through to MercuryPage
     */
    public ZalvaRixUtilitiesPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesPage);
        // The cast requires the instrument's cortex to be a ZalvaRixCortex. Any other cortex
        // makes page construction throw ClassCastException.
        _cortex = (ZalvaRixCortex)getApp().instrument().cortex();
    } 
    
    @Override
    public void aboutToShow() {
    	// Arriving at this menu ends any PCU position calibration left running before the base
    	// class shows the page.
    	if(_cortex.currentlyCalibrating()) {
    		_cortex.endPcuPositionCalibrations();
    	}
    	super.aboutToShow();
    }

    /**
     * aboutToOpen
     * 
     * Creates,sets up and connects the following SDT utilities menu options:
     * <br>&nbsp;&nbsp;&nbsp;System Health
     * <br>&nbsp;&nbsp;&nbsp;Service
     * <br>&nbsp;&nbsp;&nbsp;Diagnostics
     * <br>&nbsp;&nbsp;&nbsp;Shutdown
     * <br>&nbsp;&nbsp;&nbsp;
     */
    @Override
    public void aboutToOpen()
    {
        setLayout(2, 4);
        
        _systemInfoButton = new MercuryMenuButton();
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png", null);
        _systemInfoButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton me) {
               getApp().next(MercuryPageRoleEnum.NodeStatus);
            }
        });
        addButton(_systemInfoButton);

        _serviceButton = new MercuryMenuButton();
        _serviceButton.setLabelPosition("North");
        _serviceButton.setText(getApp().getLocalizedStringForKey("Service"));
        _serviceButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png", null);
        // The service button gets the app reference along with two keyed actions; aboutToRemove
        // clears it again.
        _serviceButton.setApp(getApp());
        // Two actions under separate keys: "TAService" goes to the service page role, and
        // "TACustomer" opens a customer service menu.
        _serviceButton.setActionFor("TAService", new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton b) {
                getApp().next(MercuryPageRoleEnum.ServicePage);
            }
        }, false);
        _serviceButton.setActionFor("TACustomer", new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton b) {
                // A new customer service page object is built on each press, so no state carries
                // over between visits.
                getApp().next(new ZalvaRixCustomerServiceMenuPage(getApp()));
            }
        }, false);
        addButton(_serviceButton);

        _diagnosticsButton = new MercuryMenuButton();
        _diagnosticsButton.setLabelPosition("South");
        _diagnosticsButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
        _diagnosticsButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png");
        _diagnosticsButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton b) {
                getApp().next(MercuryPageRoleEnum.DiagnosticsPage);
            }
        });
        addButton(_diagnosticsButton);

        _shutdownButton = new MercuryMenuButton();
        _shutdownButton.setApp(getApp());
        _shutdownButton.setLabelPosition("South");
        _shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
        _shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png", null);
        _shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton b) {
                // The alert returns the user's answer; only YES reaches the shutdown call, and any
                // other answer leaves the instrument running.
                MercuryAlert.MercuryAlertAnswer result = getApp().alert(
                    MercuryAlert.MercuryAlertType.YESNO, 
                    MercuryAlert.MercuryAlertProperty.QUESTION, 
                    getApp().getLocalizedStringForKey("ShutdownTitle"), 
                    getApp().getLocalizedStringForKey("ShutdownPrompt"));

                if (result == MercuryAlert.MercuryAlertAnswer.YES) {
                    getApp().instrument().cortex().shutdown();
                }
            }
        });
        // The update action keeps the shutdown button enabled only while the procedure run state
        // is IDLE; a running procedure or any other state disables it.
        _shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton me) {
            	if((getApp().instrument().cortex().procedureStatus().runState()) != ProcedureRunState.IDLE) {
            		me.setEnabled(false);
            	}
            	else {
            		me.setEnabled(true);
            	}
            }
        });
        addButton(_shutdownButton);
    }
    
    /**
     * Removal also ends an active calibration, then detaches the app from the two buttons; if
     * aboutToOpen never ran, those fields are null and this throws.
     */
    public void aboutToRemove() {
	    	if(_cortex.currentlyCalibrating()) {
	    		_cortex.endPcuPositionCalibrations();
	    	}
	    	_serviceButton.setApp(null);
	    	_shutdownButton.setApp(null);
    }
}
