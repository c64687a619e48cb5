/*
 * Builds a customer-service menu page with one button, which opens the autosampler calibration
 * page at the FURNACECLOSE step with an empty list of further steps. The cortex stays in PCU
 * position calibration while the page is up: aboutToShow begins it and aboutToRemove ends it, so
 * these two calls must stay paired.
 */
package ZalvaRix;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import java.util.ArrayList;

public class ZalvaRixCustomerServiceMenuPage extends MercuryMenuPage {

    MercuryMenuButton _furnaceCalibrationButton = null;
    /**
     * Field initializers run after the super constructor, so getApp() must already be usable here.
     * The cast requires the instrument's cortex to be a ZalvaRixCortex.
     */
    ZalvaRixCortex _cortex = (ZalvaRixCortex) getApp().instrument().cortex();

    public ZalvaRixCustomerServiceMenuPage(IMercuryApp tempApp) {
        super(tempApp, MercuryPageRoleEnum.CustomerServicePage);
    }

    @Override
    public void aboutToOpen() {
        this.setLayout(1, 3);

        _furnaceCalibrationButton = new MercuryMenuButton();
        _furnaceCalibrationButton.setLabelPosition("North");
        // The label text comes from the localized string key FURNACECLOSEPOSITION, and the three
        // icons are passed in normal, pressed and disabled order.
        _furnaceCalibrationButton.setText(getApp().getLocalizedStringForKey("FURNACECLOSEPOSITION"));
        _furnaceCalibrationButton.setButtonIcons("/resources/furnace_menu.png", "/resources/furnace_menu_pressed.png", "/resources/furnace_menu_disabled.png");
        _furnaceCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton b) {
                getApp().next(new ZalvaRixAutosamplerCalibrationPage(getApp(), MercuryAutosamplerCalibrationEnum.FURNACECLOSE, new ArrayList<MercuryAutosamplerCalibrationEnum>()));
            }
        });
        // The update action is empty, so refreshes leave the button unchanged.
        _furnaceCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton me) {
            }
        });
        _furnaceCalibrationButton.setApp(getApp());
        this.addButton(_furnaceCalibrationButton);

    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        // Calibration begins each time the page is shown, after the base handling. The boolean
        // result is not used.
        _cortex.beginPcuPositionCalibrations();

    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        // Ends calibration when the page is removed, matching the begin in aboutToShow.
        _cortex.endPcuPositionCalibrations();
    }
}
