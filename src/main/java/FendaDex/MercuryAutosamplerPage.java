/*
 * Builds the autosampler menu with three buttons, calibration, load/unload and reset, each created
 * in aboutToOpen and bound to the current autosampler node. The update action of each button
 * enables it only when the autosampler is present, enabled and online and, if the cortex is an
 * IMercuryCortex, its heartbeat reports normal operation. update also observes the instrument and
 * the autosampler, and toggles only the calibration button from procedure status and heartbeats.
 * aboutToRemove unregisters both observers and detaches the buttons, so it depends on aboutToOpen
 * having run first.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.Observable;

public class MercuryAutosamplerPage extends MercuryMenuPage {
    
    /**
     * Set in aboutToOpen, not the constructor, so it is null until the page first opens.
     */
    IMercuryAutosampler _autosampler;
    MercuryMenuButton _autoSamplerCalibrationButton;
    MercuryMenuButton _utilitiesButton;
    protected MercuryMenuButton _resetAutosamplerButton;
    
    public MercuryAutosamplerPage(IMercuryApp app){
        super(app, MercuryPageRoleEnum.AutosamplerPage);
    }
    
    public void aboutToOpen(){
        
        // Re-read on every open, along with three fresh buttons.
        this._autosampler = this.getApp().instrument().autoSampler();
        
        this.getApp().instrument().addObserver(this);
        // Assumes the autosampler is a MercuryNode; any other implementation throws
        // ClassCastException here and in aboutToRemove.
        MercuryNode autosamplerNode = (MercuryNode)_autosampler;
        autosamplerNode.addObserver(this);
                
        this.setLayout(1, 3);
        
        this._autoSamplerCalibrationButton = new MercuryMenuButton();
        this._autoSamplerCalibrationButton.setApp(this.getApp());
        this._autoSamplerCalibrationButton.setNode(this.getApp().instrument().autoSampler());
        this._autoSamplerCalibrationButton.setLabelPosition("North");
        this._autoSamplerCalibrationButton.setText(this.getApp().getLocalizedStringForKey("CALIBRATION"));
        this._autoSamplerCalibrationButton.setButtonIcons("/resources/autosamp.png", "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
        this._autoSamplerCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>(){
            @Override
            public void action(MercuryMenuButton me) {
                // Opens the calibrations page and passes the app's supported calibrations with it.
                getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationsPage, getApp().supportedAutosamplerCalibrations());
            }
        });
        this._autoSamplerCalibrationButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                // Defaults to true, so when the cortex is not an IMercuryCortex only the
                // autosampler checks below decide.
                boolean enable = true;
                if (getApp().instrument().cortex() instanceof IMercuryCortex) {
                    IMercuryCortex cortex = getApp().instrument().cortex();
                    enable = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
                }
                IMercuryAutosampler autosampler = getApp().instrument().autoSampler();
                // All four must hold; for example, a present, enabled and online autosampler whose
                // heartbeat lacks normal operation leaves the button disabled.
                me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()&&enable);
                 
            }
        });

        this.addButton(this._autoSamplerCalibrationButton);
        
        this._utilitiesButton = new MercuryMenuButton();
        this._utilitiesButton.setApp(this.getApp());
        this._utilitiesButton.setNode(this.getApp().instrument().autoSampler());
        this._utilitiesButton.setLabelPosition("North");
        this._utilitiesButton.setText(this.getApp().getLocalizedStringForKey("LOAD/UNLOAD"));
        // Icons depend on instrument type: TGA gets two icons and no disabled one, SDT gets three;
        // if both checks were true the SDT icons, set last, would win, and if neither holds no
        // icons are set.
        if(this.getApp().isTGA()){
            this._utilitiesButton.setButtonIcons("/resources/loadunload.png", "/resources/loadunload_pressed.png");
        }
        if(this.getApp().isSDT()){
            this._utilitiesButton.setButtonIcons("/resources/SDTloadunload.png", "/resources/SDTloadunload_pressed.png", "/resources/SDTloadunload_disabled.png");
        }
        this._utilitiesButton.setAction(new IMercuryAction<MercuryMenuButton>(){
            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
            }
        });
        // Same enabling rule as the calibration button.
        this._utilitiesButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                boolean enable = true;
                if (getApp().instrument().cortex() instanceof IMercuryCortex) {
                    IMercuryCortex cortex = getApp().instrument().cortex();
                    enable = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
                }
                IMercuryAutosampler autosampler = getApp().instrument().autoSampler();
                me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()&&enable);
            }
        });
        this.addButton(this._utilitiesButton);
        
        this._resetAutosamplerButton = new MercuryMenuButton();
        this._resetAutosamplerButton.setApp(this.getApp());
        this._resetAutosamplerButton.setNode(this.getApp().instrument().autoSampler());
        this._resetAutosamplerButton.setLabelPosition("North");
        this._resetAutosamplerButton.setText(this.getApp().getLocalizedStringForKey("RESET"));
        this._resetAutosamplerButton.setButtonIcons("/resources/TGA-reset.png", "/resources/TGA reset-pressed.png", "/resources/TGA-reset-dis.png");
        this._resetAutosamplerButton.setAction(new IMercuryAction<MercuryMenuButton>(){
            @Override
            public void action(MercuryMenuButton me) {
                ProcedureStatusData status = _instrument.procedureStatus().get();
                // While a procedure is not IDLE the user must confirm with YES before resetting;
                // when IDLE the reset goes ahead without a prompt.
                if(status.runState != ProcedureRunState.IDLE){
                    if(getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, getApp().getLocalizedStringForKey("TestInProgress"), getApp().getLocalizedStringForKey("ResetWarning")) == MercuryAlert.MercuryAlertAnswer.YES){
                        // The reset callback hides the busy indicator; showing it happens after
                        // the reset request is issued.
                        getApp().instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
                            public void action(Boolean b) {
                                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                            }
                        });
                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));                    
                    }
                } else {
                    instrument().autoSampler().reset(new IMercuryAction<Boolean>() {
                    public void action(Boolean b) {
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                        }
                    });
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));                    
                }
            }
        }); 
        // Same enabling rule as the other two buttons.
        this._resetAutosamplerButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                boolean enable = true;
                if (getApp().instrument().cortex() instanceof IMercuryCortex) {
                    IMercuryCortex cortex = getApp().instrument().cortex();
                    enable = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
                }
                IMercuryAutosampler autosampler = getApp().instrument().autoSampler();
                me.setEnabled(autosampler.isPresent() && autosampler.isEnabled() && autosampler.isOnline()&&enable);                
            } 
        });
        this.addButton(this._resetAutosamplerButton);
    }
    
    
    /**
     * Throws NullPointerException if aboutToOpen never ran, because _autosampler and the buttons
     * are still null.
     */
    public void aboutToRemove(){
        this.getApp().instrument().deleteObserver(this);
        MercuryNode autosamplerNode = (MercuryNode)_autosampler;
        autosamplerNode.deleteObserver(this);

        // Clearing node and app detaches the buttons from the instrument and the app; aboutToOpen
        // creates new buttons on the next open.
        this._autoSamplerCalibrationButton.setNode(null);
        this._utilitiesButton.setNode(null);
        this._resetAutosamplerButton.setNode(null);
        
        this._autoSamplerCalibrationButton.setApp(null);
        this._utilitiesButton.setApp(null);
        this._resetAutosamplerButton.setApp(null);
    }
    
    public void update(Observable o, Object arg){
        
        if (o instanceof IMercuryInstrument) {
            // arg is cast to the event type, so an instrument notification carrying any other
            // argument type throws ClassCastException.
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                ProcedureStatusData status = _instrument.procedureStatus().get();
                // A null status is ignored and the button keeps its state.
                if(status == null){
                    return;
                }
                if(status.runState != ProcedureRunState.IDLE) {
                    // The button changes only while the autosampler is online; when it is offline
                    // this notification leaves it as it is.
                    if(this._autosampler.isOnline()){
                        // The Swing change is queued onto the event dispatch thread.
                        EventQueue.invokeLater(new Runnable(){public void run(){_autoSamplerCalibrationButton.setEnabled(false);}});
                    }
                } else {
                    if(this._autosampler.isOnline()){
                        EventQueue.invokeLater(new Runnable(){public void run(){_autoSamplerCalibrationButton.setEnabled(true);}});
                    }
                }
            }
        }
        
        if (o instanceof IMercuryAutosampler){
            String s = (String) arg;
            if (s.equals("HEARTBEAT")){
                // This local shadows the field and refers to the autosampler that sent the
                // notification.
                IMercuryAutosampler _autosampler = (IMercuryAutosampler) o;
                ProcedureStatusData status = _instrument.procedureStatus().get();
                // Enabled only if online, status is non-null and the run state is IDLE; for
                // example, online with a procedure running gives disabled. The cortex heartbeat is
                // not checked here, unlike in the button update actions.
                if(_autosampler.isOnline() && status != null && status.runState == ProcedureRunState.IDLE){
                    EventQueue.invokeLater(new Runnable(){public void run() {_autoSamplerCalibrationButton.setEnabled(true);}});
                } else {
                    EventQueue.invokeLater(new Runnable(){public void run() {_autoSamplerCalibrationButton.setEnabled(false);}});
                }
            }
        }
    }
}
