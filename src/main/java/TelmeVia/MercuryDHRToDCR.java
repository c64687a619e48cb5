/*
 * A placeholder page that only hands over to the other application: showing it starts the
 * RheoGuide app on the main frame, and once it is fully shown it takes itself off the page stack
 * through back().
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryPageRoleEnum;

/**
 * The DcrBasePanel page: opening it hands the instrument over to the RheoGuide (DCR) application,
 * which runs in its own frame. The page itself shows nothing and leaves the classic page stack
 * again once shown, so the classic frame is back on the page it came from when the mode returns
 * to classic.
 */
public class MercuryDHRToDCR extends MercuryBasePageSm {

    public MercuryDHRToDCR(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.DcrBasePanel);
        setOpaque(false);
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        IMercuryApp app = getApp();
        ((IMercuryDHRTouchscreenApp) app).initRheoGuideApp(app.mainFrame());
    }

    @Override
    public void postShow() {
        super.postShow();
        getApp().back();
    }
}
