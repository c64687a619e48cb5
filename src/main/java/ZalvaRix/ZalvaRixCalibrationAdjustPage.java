/*
 * Moves and stores the furnace calibration position through the instrument's PCU, which each
 * handler casts to AlvaBexPcu. aboutToShow places two large arrow labels on the layered pane. The
 * arrow handlers move the unit by _distance and set the inherited _calibrationChanged and
 * _saveTempCalData flags. The check handler stores a temporary position when _saveTempCalData is
 * set, then runs motor commands on a background thread behind a busy overlay. The save handler
 * stores the FURNACECLOSE position and goes back on status 0. Both handlers clear the
 * autosampler's last status code first and read it after the PCU call.
 */
package ZalvaRix;

import AlvaBex.AlvaBexCalibrationAdjustPage;
import AlvaBex.AlvaBexPcu;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class ZalvaRixCalibrationAdjustPage  extends AlvaBexCalibrationAdjustPage {
    
    public ZalvaRixCalibrationAdjustPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum calibration) {
        super(app, calibration);
    }
    
    @Override
    public void aboutToShow() {
        super.aboutToShow();
        
        // The add calls below pass a non-Integer constraint, so JLayeredPane uses the layer
        // already set on the component; this puts the left arrow on the popup layer, above the
        // other content.
        jLayeredPane1.setLayer(_left_tray_punch, JLayeredPane.POPUP_LAYER.intValue());
        
        _right_tray_punch.setVisible(true);
        _left_tray_punch.setVisible(true);
        _right_tray_punch.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_R.png")));
        _left_tray_punch.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-arrow_L.png")));

            // Both labels are added again on every show, and adding a component already in this
            // container first removes it, so no duplicates build up. The right arrow sits at x 890
            // and the left at 224, each 130 by 140.
            jLayeredPane1.add(_right_tray_punch, new AbsoluteConstraints( 890, 220, 130, 140));
            jLayeredPane1.add(_left_tray_punch, new AbsoluteConstraints( 224, 220, 130, 140));
    }
    
    @Override
    protected void rightArrow(MouseEvent evt) {   
        // The cast throws ClassCastException unless the instrument's PCU is a AlvaBexPcu.
        AlvaBexPcu pcu = (AlvaBexPcu)getApp().instrument().pcu();        
        // Direction is reversed for the furnace: with FURNACECLOSE the right arrow moves up by
        // _distance, otherwise down.
        if (Calibration == MercuryAutosamplerCalibrationEnum.FURNACECLOSE)  {  
             pcu.moveUp(_distance);
        } else {
            pcu.moveDown(_distance);
        }
        _calibrationChanged = true;  // flag that a change was made
        _saveTempCalData = true;  // flag that we need to save the temp cal data
     
    }

    @Override
    protected void leftArrow(MouseEvent evt) {
        AlvaBexPcu pcu = (AlvaBexPcu)getApp().instrument().pcu();        
        if (Calibration == MercuryAutosamplerCalibrationEnum.FURNACECLOSE)  {  
             pcu.moveDown(_distance);
        } else {
            pcu.moveUp(_distance);
        }
        _calibrationChanged = true;  // flag that a change was made
        _saveTempCalData = true;  // flag that we need to save the temp cal data
    }


    
    @Override
    protected void checkButtonActionPerformed(ActionEvent evt) {
        // Cleared so that the value read after setTgaTempCalPosition reflects that call and not an
        // earlier command.
        getApp().instrument().autoSampler().lastStatusCodeValue().setValue(0);
        final AlvaBexPcu pcu = (AlvaBexPcu)getApp().instrument().pcu();
        
        // if an adjustment was made, save it as temporary calibration data first
        if (_saveTempCalData) {
            pcu.setTgaTempCalPosition(Calibration);
            int errorStatus = getApp().instrument().autoSampler().lastStatusCodeValue().value();
            String errorMsg = null;
            switch (errorStatus) {
                // Only -267 and -262 raise an alert that stops the check; any other status,
                // non-zero ones included, goes on to the motor commands.
                case -267:
                    errorMsg = getApp().getLocalizedStringForKey("CalPositionsOutOfRangeError");
                    break;
                case -262:
                    errorMsg = getApp().getLocalizedStringForKey("TempCalNotSavedError");
                    break;
                default:
                    break;
            }

            if (errorMsg != null) {
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, 
                        "AutoSampler Error", errorMsg);
                return;
            } else {
                System.out.println("no error in pcu.setTgaTempCalPosition("+Calibration.name()+")");
            }
        } else {
         // With no pending adjustment the flag is still set, so the next check stores a temporary
         // position.
         _saveTempCalData = true;  // flag that we need to save the temp cal data
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
        
                // Only FURNACECLOSE sends commands: RESET, then CLOSEFURNACE, which is skipped if
                // RESET fails. Other calibrations leave success true and only clear the busy
                // overlay.
                boolean success = true;

                switch (ZalvaRixCalibrationAdjustPage.this.Calibration) {
                    case FURNACECLOSE:
                        if (success) success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP,AlvaBexPcu.MotorCommand.RESET, 0); 
                        if (success) success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP,AlvaBexPcu.MotorCommand.CLOSEFURNACE, 0);
                        break;
                    default:
                       break;
                }
                
                
                // The busy overlay is cleared before any error is reported.
                getApp().showBusy(false,   new MercuryStopMotionCallbackDelegate(getApp())); // Turn off 
                
                if (!success) {
                    String autosamplerErrorMessage = null;
                    String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());

                    if(key != null)
                    {
                        autosamplerErrorMessage = getApp().errorDictionary().get(key).formattedMessage();
                    } 
                    else if (_autosampler.lastStatusCodeValue().value() == 306){
                        _saveTempCalData = false;
                        
                    }
                    else 
                    {
                        autosamplerErrorMessage = "An error occurred while checking the current calibration position.";
                    }

                    if (autosamplerErrorMessage != null) {
                        getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, 
                                "AutoSampler Error During Check", autosamplerErrorMessage);
                        getApp().back();
                    }
                }

            }
        });
        
        // The thread starts before the overlay is shown, and the handler returns at once while the
        // commands run.
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())); 

    }
    
    @Override
    protected void saveButtonActionPerformedImpl(ActionEvent evt) {
        getApp().instrument().autoSampler().lastStatusCodeValue().setValue(0);

         AlvaBexPcu pcu = (AlvaBexPcu)getApp().instrument().pcu();
        // Set furnace close position
        pcu.setTgaCalPosition(IMercuryAutosampler.Position.FURNACECLOSE);

        int errorStatus = getApp().instrument().autoSampler().lastStatusCodeValue().value();
        String errorMsg = null;
        switch (errorStatus) {
            case -267:
                errorMsg = getApp().getLocalizedStringForKey("CalPositionsOutOfRangeError");
                break;
            case -264:
            case -262:
                errorMsg = getApp().getLocalizedStringForKey("CalNotSavedError");
                break;
            // Only status 0 marks the calibration saved and leaves the page. -264 and -262 share
            // one message, and any other status returns with no alert and no saved flag.
            case 0:
                _calibrationSaved = true;
                getApp().back();
                return; // exit if no error
            default:
                break;
        }

        if (errorMsg != null) {
           getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, 
                    "AutoSampler Error", errorMsg);
        }
    }
}
