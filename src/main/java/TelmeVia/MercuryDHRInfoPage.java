/*
 * Information page shown in the small layout, with no help available; it is visible only while the
 * real-time status is idle or offline.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryInfoPage;

public class MercuryDHRInfoPage extends MercuryInfoPage {

	public MercuryDHRInfoPage(IMercuryApp app) {
		super(app);

		setSmLayout();
	}

	@Override
	public Boolean hasHelp() {
		return false;
	}
        
    @Override
    protected boolean getSetVisibility() {
        // The cast requires the app to be a MercuryDHRTouchscreenApp.
        MercuryDHRTouchscreenApp dhrApp = (MercuryDHRTouchscreenApp)getApp();
        
        return (
            dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle ||
            dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);

    }    
}
