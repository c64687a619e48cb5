/*
 * A small menu page laid out as one row of two buttons: a system status button that goes to the
 * utilities page, and a diagnostics button that asks for a password. The layout is set and both
 * buttons are created each time the page is about to open.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButtonSm;
import FendaDex.MercuryMenuPageSm;
import FendaDex.MercuryPageRoleEnum;

public class AresUtilitiesMenu extends MercuryMenuPageSm {

    MercuryMenuButtonSm diagnosticsButton, statusButton;
    /**
     * Passed to setLayout as the grid shape: one row, two columns, matching the two buttons added.
     */
    private final Integer ROW = 1;
    private final Integer COLUMN = 2;

    public AresUtilitiesMenu(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesMenu);
    }


    @Override
    public void aboutToOpen() {

        // The grid shape is set before super.aboutToOpen runs and before the buttons are added.
        setLayout(ROW, COLUMN);

        super.aboutToOpen();

        statusButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.UtilitiesPage, null);
        statusButton.setLabelPosition("South");
        statusButton.setText("Sytem Status");
        statusButton.setButtonIcons("/resources/utilities_sm.png", "/resources/utilities_pressed_sm.png");
        this.addButton(statusButton);        

        diagnosticsButton = new MercuryMenuButtonSm(this.getApp(), MercuryPageRoleEnum.CalibrationsMenu, null);
        diagnosticsButton.setLabelPosition("South");
        diagnosticsButton.setText("Diagnostics");
        diagnosticsButton.setButtonIcons("/resources/utilities_sm.png", "/resources/utilities_pressed_sm.png");
        // Each of the two entries gets its own action below, and both actions go to the
        // calibrations menu, so either password leads to the same page.
        String[] passwords = { "<SERVICE_PASSWORD>", "<ENGINEERING_PASSWORD>" };
        diagnosticsButton.setPasswords(passwords, false);
        
        for (String password : passwords)
        {
            diagnosticsButton.setActionFor(password, new IMercuryAction<MercuryMenuButtonSm>() {

                @Override
                public void action(MercuryMenuButtonSm button) {
                    AresUtilitiesMenu.this.getApp().next(MercuryPageRoleEnum.CalibrationsMenu);
                }
            },false);
        }
        
        this.addButton(diagnosticsButton);


    }
}
