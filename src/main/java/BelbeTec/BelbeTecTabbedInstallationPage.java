/*
 * Service menu page that fills itself with four menu buttons when opened. Each button is bound to
 * a page role, labelled from a localized key and given the same pair of icons.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

/**
 * Service menu with one button each for suspension alignment, probe motor, stage motor and range
 * calibration pages.
 */
public class BelbeTecTabbedInstallationPage extends MercuryMenuPage {
   MercuryMenuButton _suspensionButton;
   MercuryMenuButton _rangeButton;
   MercuryMenuButton _probeMotorButton;
   MercuryMenuButton _stageMotorButton;
    
  public BelbeTecTabbedInstallationPage(IMercuryApp app){
    super(app,MercuryPageRoleEnum.ServicePage);  
  }  
  /**
   * Nothing to refresh on show; the buttons are built in aboutToOpen.
   */
  @Override
  public void aboutToShow() {
      
  }
  @Override
  public void aboutToOpen() {
    // Determine the number of columns and rows for the menu buttons.
    int columns = 1; int rows = 4;
    // One column of four rows gives one cell for each addButton call below.
    setLayout(columns, rows);
    // Buttons are created here rather than in the constructor, so each aboutToOpen builds new
    // MercuryMenuButton objects.
    _suspensionButton = 
            new MercuryMenuButton(getApp(),MercuryPageRoleEnum.SuspensionAlignPage, null);
    _suspensionButton.setLabelPosition("North");
    _suspensionButton.setText(getApp().getLocalizedStringForKey("SuspensionAlignment"));
    // The same info icons serve every button in this menu; only the role and label tell them
    // apart.
    _suspensionButton.setButtonIcons("/resources/info.png","/resources/info_pressed.png",null);
    addButton(_suspensionButton);  
   
    //_probeMotorButton
    _probeMotorButton =
        new MercuryMenuButton(getApp(),MercuryPageRoleEnum.MotorPage, null); 
        _probeMotorButton.setLabelPosition("North");
        _probeMotorButton.setText(getApp().getLocalizedStringForKey("Probe Motor"));
        _probeMotorButton.setButtonIcons("/resources/info.png","/resources/info_pressed.png",null);
        addButton(_probeMotorButton); 
        
    _stageMotorButton=
            new MercuryMenuButton(getApp(),MercuryPageRoleEnum.StageMotorPage,null);
    _stageMotorButton.setLabelPosition("North");
    _stageMotorButton.setText(getApp().getLocalizedStringForKey("StageMotor"));
    _stageMotorButton.setButtonIcons("/resources/info.png","/resources/info_pressed.png",null);
    addButton(_stageMotorButton);

    _rangeButton =
            new MercuryMenuButton(getApp(),MercuryPageRoleEnum.RangeCalibrationPage,null);
    _rangeButton.setLabelPosition("North");
    _rangeButton.setText(getApp().getLocalizedStringForKey("Range"));
    _rangeButton.setButtonIcons("/resources/info.png","/resources/info_pressed.png",null);
    addButton(_rangeButton);
  }
  
  @Override
  public void aboutToRemove() {

  }
  
}
