/*
 * Runs autosampler calibration on a Swing page, either one requested calibration or, when ALL is
 * requested, each entry of the supported list in turn. When the page is shown it picks the current
 * calibration, and postShow starts a worker thread that homes the autosampler and moves it to that
 * calibration's position while the busy indicator is displayed. The worker writes its outcome into
 * _setupSuccess and, on success, reveals the Adjust button and shows guidance text. Continue
 * either navigates back or, in ALL mode, advances _currentCalibrationIndex and reruns setup;
 * Adjust opens a gripper or general adjust page for the current calibration.
 */
package FendaDex;

import SelleVia.SelleViaAutosampler;

import AlvaBex.AlvaBexPcu;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Implementation for autosampler calibration pages displayed by <CODE>Calibration</CODE>.
 */
public class MercuryAutosamplerCalibrationPage extends MercuryBasePage {
    /**
     * Fetched from the instrument once in the constructor; the worker thread, aboutToRemove and
     * postShow's error lookup all use this same reference.
     */
    protected IMercuryAutosampler _autosampler;
    /**
     * ALL makes the page step through _supportedCalibrations; any other value runs only that
     * calibration, and Continue then navigates back.
     */
    protected MercuryAutosamplerCalibrationEnum _requestedCalibration; // the calibration requested by calibration page
    /**
     * Assigned in aboutToShow and again on each Continue in ALL mode; read by postShow,
     * aboutToRemove and the Adjust handler.
     */
    protected MercuryAutosamplerCalibrationEnum _currentCalibration; // the current calibration this page is setup for
    /**
     * Starts false; the worker sets it to true before any motion and then to the final result, and
     * postShow reads it after calibrationSetup returns.
     */
    protected final MercuryValue<Boolean> _setupSuccess = new MercuryValue<Boolean>(false); // whether or not autosampler was successfully setup for calibration
    /**
     * Set after the first homing attempt in ALL mode so later steps of the series skip homing; it
     * is set even when no autosampler is present, and nothing here resets it.
     */
    boolean _homed = false ;



    /**
     * Creates new form MercuryAutosamplerCalibrationPage.
     * @param app the parent application
     * @param requestedCalibration the calibration requested by calibration page
     * @param supportedCalibrations the autosampler calibrations we report as supported
     */
    public MercuryAutosamplerCalibrationPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum requestedCalibration, ArrayList<MercuryAutosamplerCalibrationEnum> supportedCalibrations) {
        super(app);
        // Creates the label, buttons and text area that aboutToShow, the worker and the handlers
        // use; they are null until this runs.
        initComponents();
        
        // keep requested calibration, get autosampler from instrument, and keep supported calibrations
        _requestedCalibration = requestedCalibration;
        // Requires app.instrument() to be non-null here, otherwise the constructor throws
        // NullPointerException.
        _autosampler = app.instrument().autoSampler();
        // Only the list reference is stored, so changes the caller makes to the list later are
        // seen by the index checks below.
        _supportedCalibrations = supportedCalibrations;
    }
    
    /* to display a series of calibrations, we will 1st need to go through the list of supported calibrations, and
     * find our starting point, and then work our way through the remainder of the list of supported calibrations.
     */
    protected ArrayList<MercuryAutosamplerCalibrationEnum> _supportedCalibrations;
    /**
     * -1 means no calibration chosen yet; aboutToOpen sets it to 0 in ALL mode and each Continue
     * in ALL mode adds one.
     */
    protected int _currentCalibrationIndex = -1;
    protected boolean _first = true;



    
    /** The workflow identifier for the calibration controlled by this page. */
    @Override
    public int workflowIdentifier() {
        // Returns the same identifier for every calibration, whatever _requestedCalibration holds.
        return 1;
    }
    
    /** Handles OnNext event trigger.
     * @param navigationPoint identifies the navigation event.
     * @return the navigation behavior for the event
     */
    @Override
    public MercuryNavigationBehavior behaviorFor(MercuryNavigationPoint navigationPoint) {
        // Looks one step ahead, because the page is removed once no further supported calibration
        // follows the current one.
        int nextCalibrationIndex = _currentCalibrationIndex + 1;
        // Since && binds tighter than ||, this reads as (OnNext and not ALL) or next index past
        // the end; with three supported entries and index 2, next is 3, so Remove is returned for
        // any navigation point, while ALL with index 0 and OnNext gives next 1 and None.
        if ((navigationPoint == MercuryNavigationPoint.OnNext) && (_requestedCalibration != MercuryAutosamplerCalibrationEnum.ALL) || (nextCalibrationIndex >= _supportedCalibrations.size()))
            return MercuryNavigationBehavior.Remove;
        // None keeps the page on the stack so Continue can advance through the series.
        return MercuryNavigationBehavior.None;
    }
    
    /** Handles will open event trigger.
     */
    @Override
    public void aboutToOpen() {
        // reset current index if "All" requested
        // NOTE: the OnShow even will be received before the OnRemove events from backing pages
        // are received, so we can't count on the current index properly being setup.
        if (_requestedCalibration == MercuryAutosamplerCalibrationEnum.ALL)
            _currentCalibrationIndex = 0;
    }
    
    
    /** Handles OnWillShow event trigger.
     */
    @Override
    public void aboutToShow() {
        // set the current calibration
        int nextCalibrationIndex = _currentCalibrationIndex + 1;
        // The supported list must be longer than the current index plus one: with index -1 it
        // needs one entry, and in ALL mode, where aboutToOpen set index 0, a list of one entry
        // makes next 1 >= 1 and this throws.
        if (nextCalibrationIndex >= _supportedCalibrations.size())
            throw new java.lang.ArrayIndexOutOfBoundsException("SHOULD NEVER GET HERE");
        else if (_requestedCalibration == MercuryAutosamplerCalibrationEnum.ALL) {
            // Reads the current index rather than the next one, so after aboutToOpen sets 0 the
            // series begins with the first supported entry.
            _currentCalibration =  _supportedCalibrations.get(_currentCalibrationIndex);
        } else {
            // A single calibration ignores the supported list apart from the bounds check above.
            _currentCalibration = _requestedCalibration;
            // The button reads Accept because Continue in this mode finishes by navigating back
            // instead of moving to another calibration.
            _continueButton.setText("Accept");
        }
        // Called after _currentCalibration is set, so the base page handling sees the calibration
        // this page will run.
        super.aboutToShow();
    }
    
    /** Handles will remove event trigger.
     * Until removal is complete, page remains at the top of the navigation stack.
     */
    @Override
    public void aboutToRemove() {
        // While a procedure is running (run state other than IDLE), removal leaves the gripper
        // untouched.
        if(this.getApp().instrument().procedureStatus().get().runState != ProcedureRunState.IDLE)
            return;
        // GRIPPERCLOSE setup ends with closeGripper, so leaving that page reopens the gripper to
        // the tray position.
        if (_currentCalibration == MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE) {
            _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
        }
    }
    
    /** Handles OnShow event trigger.
     * At this time, we launch the set up process for calibration, displays progress to
     * user, reports success or failure, and setups page for adjustment of page.
     */
    @Override
    public void postShow() {
        // start calibration setup
        calibrationSetup(_currentCalibration);
        
        // alert user in case of error
        if (!_setupSuccess.value()) {
            // Default text shown when the status code maps to no syslog key.
            String autosamplerErrorMessage = "Encountered an autosampler error while preparing for calibration.";
            // Converts the autosampler's last status code into a key for the error dictionary; a
            // null key selects one of the branches below instead.
            String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
            String title = "Autosampler error!";
            if(key != null){
                // The dictionary entry's formatted message replaces the default text; a key with
                // no entry would make get(key) return null here.
                autosamplerErrorMessage =  instrument().app().errorDictionary().get(key).formattedMessage();
                // In this branch an exception from the alert is only logged, and the page stays
                // open without navigating back.
                try
                {
                    getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, title, autosamplerErrorMessage);
                }
                catch(Exception e)
                {
                    Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAutosamplerCalibrationPage: encountered exeception in postShow."); 
                }
            }
            else if( _autosampler.lastStatusCodeValue().value() == 306){
                Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAutosamplerCalibrationPage: user stopped encountered, go back to calibration list.");
                getApp().back(); 
            }
            else {
                // Any other failure without a key shows the default message and then leaves the
                // page.
                Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAutosamplerCalibrationPage: autosampler error encountered"); 
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, title, autosamplerErrorMessage);
                getApp().back();
            }
        }
    }

    /**
     * Do all calibration setup work on a separate thread, showing the busy indicator meanwhile.
     * @param calibration the calibration selected by the user
     */
    protected void calibrationSetup(MercuryAutosamplerCalibrationEnum calibration) {
        // TODO: setup progress

        final MercuryAutosamplerCalibrationEnum fCalibration = calibration;
        // Motion runs on this worker so calibrationSetup returns at once; the caller then shows
        // the busy indicator, and the worker hides it when done.
        final Thread t = new Thread (new Runnable() {
            
            @Override
            public void run() {
                //**************************************
                // set up view for calibration processing
                //**************************************
                boolean success = true;
                // The application's package name is passed to getStringResource to look up the
                // display name of the calibration.
                MercuryAutosamplerCalibrationPage.this._calibrationName.setText(fCalibration.getStringResource(getApp().getClass().getPackage().getName()));
                MercuryAutosamplerCalibrationPage.this._calibrationTextArea.setText(getApp().getLocalizedStringForKey("PreparingForCalibrationStatus"));
                MercuryAutosamplerCalibrationPage.this._calibrationTextArea.setBorder(null);
                MercuryAutosamplerCalibrationPage.this._calibrationTextArea.setOpaque(false);

                // Publishes true before any motion, so a reader during setup sees success until
                // the final value is written.
                MercuryAutosamplerCalibrationPage.this._setupSuccess.setValue(success);

                //**************************************
                // perform actual setup
                //**************************************
                if (success) {
                    // In ALL mode homing happens at most once per page instance, guarded by
                    // _homed.
                    if ( MercuryAutosamplerCalibrationPage.this._requestedCalibration == MercuryAutosamplerCalibrationEnum.ALL )
                    {
                        if( ! MercuryAutosamplerCalibrationPage.this._homed )
                        {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent() )
                            {
                                // home returns the success flag; when no autosampler is present
                                // success stays true and the move steps below still run.
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.home((IMercuryAction) null);
                            }
                            // Marked even when the autosampler is absent, so no later step in the
                            // series tries to home.
                            MercuryAutosamplerCalibrationPage.this._homed = true ;
                        }
                    }
                    else
                    {
                        // A single calibration homes every time setup runs, when the autosampler
                        // is present.
                        if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent())
                        {
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.home((IMercuryAction) null);
                        }
                    }
                }

                // Each case below moves to the calibration's position; a failed home skips the
                // switch and leaves success false.
                if (success) {
                    switch (fCalibration) {
                        case TRAY1: {
                            // Only goTo's return value decides success here; the gripper is opened
                            // first so it is open at the tray position.
                            MercuryAutosamplerCalibrationPage.this._autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(1, null);
                        }
                        break;
                        case SAMPLE: {
                            //using aux = previously as reference/alternate return location
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                //============ need to monitor the status for error handling
                                String sensorCheck = String.format("%d:%d:%d",
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._currentPan,
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._sampleReturnLocation ,
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._referenceReturnLocation) ;
                                // Prints the pan and return-location status before and after the
                                // pan move, to standard output.
                                System.out.println(sensorCheck);
                                // The pan is moved to the sample platform first, and the arm goes
                                // to that platform only if the pan move succeeded.
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1,IMercuryAutosampler.Position.SAMPLEPLATFORM.value(),  null);
                                sensorCheck = String.format("%d:%d:%d",
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._currentPan,
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._sampleReturnLocation,
                                        MercuryAutosamplerCalibrationPage.this._autosampler.status()._referenceReturnLocation) ;
                                System.out.println(sensorCheck);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLEPLATFORM, null);
                                }
                            }
                        }
                        break;
                        case REFERENCE: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                // Same pan-then-position order as SAMPLE, using the reference
                                // platform value.
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.REFERENCEPLATFORM.value(), null);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.REFERENCEPLATFORM, null);
                                }
                            }
                        }
                        break;

                        case LIDOPEN: {
                            // Lid, park and waste bin cases skip the presence check and issue a
                            // single goTo whose result becomes success.
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.OPENLID, null);
                        }
                        break;

                        case PARK: {
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.PARK, null);
                        }
                        break;

                        case WASTEBIN: {
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.WASTEBIN, null);
                        }
                        break;

                        case GRIPPERTRAYOPEN : {
                            // Opens to the cell width before travelling, then, once at the
                            // position, raises by 140 and opens to the tray width; only goTo's
                            // result decides success.
                            MercuryAutosamplerCalibrationPage.this._autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENCELL);
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo (1, null);
                            if (success)
                            {
                                MercuryAutosamplerCalibrationPage.this._autosampler.moveUp(140);
                                MercuryAutosamplerCalibrationPage.this._autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
                            }
                        } 
                        break;

                        case GRIPPERCELLOPEN: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {                                
                                // The DSCM check selects the sample A platform; otherwise the
                                // plain sample platform is used, each with the pan-then-position
                                // order.
                                if (MercuryAutosamplerCalibrationPage.this._app.isDSCM()) {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.SAMPLEAPLATFORM.value(), null);
                                    if (success) {
                                        success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLEAPLATFORM, null);
                                    }
                                
                                }else {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.SAMPLEPLATFORM.value(), null);
                                    if (success)
                                    {
                                        success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLEPLATFORM, null);
                                    }
                                }
                            }
                        }
                        break ;
                        case GRIPPERCLOSE: {
                            // Only a SelleViaAutosampler unloads the cell before the gripper
                            // steps; any other autosampler goes straight to the generic steps
                            // below.
                            if (MercuryAutosamplerCalibrationPage.this._autosampler instanceof SelleViaAutosampler) { //if the instrument is DSC, special handling of the cell for the autosampler calibration adjust
                                SelleViaAutosampler as = (SelleViaAutosampler)MercuryAutosamplerCalibrationPage.this._autosampler;
                                if (as != null && as.statusM() != null) {
                                    // All four return locations equal to zero select unloadCell;
                                    // any non-zero one selects unloadCellM.
                                    if (as.statusM().referenceMReturnLocation() == 0 && as.statusM().sampleAReturnLocation() == 0 && as.statusM().sampleBReturnLocation() ==0 && as.statusM().sampleCReturnLocation() == 0 ) { //if none of the reference m and sample disc is loaded
                                        as.unloadCell(null);
                                    }else {
                                        as.unloadCellM(null);
                                    }
                                }
                                else {
                                    // Without statusM there are no return locations to check, so
                                    // the plain unloadCell is used.
                                    as.unloadCell(null);
                                }
                            }
                            MercuryAutosamplerCalibrationPage.this._autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);//generic
                            // The unload calls above do not change success; only this goTo decides
                            // whether the gripper closes.
                            success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo (1,  null);
                            if (success)
                            {
                                // The gripper is closed only after reaching the position;
                                // aboutToRemove reopens it when the page goes away.
                                MercuryAutosamplerCalibrationPage.this._autosampler.closeGripper();
                            }
                        }
                        break;
                        
                        case FURNACECLOSE: {
                            // This cast requires the instrument's pcu to be a AlvaBexPcu,
                            // otherwise a ClassCastException is thrown on the worker.
                            final AlvaBexPcu pcu = (AlvaBexPcu)MercuryAutosamplerCalibrationPage.this.getApp().instrument().pcu();
                            
                            // success is always true on entry here, so the reset always runs and
                            // the close runs only if the reset succeeded.
                            if(success)
                                success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
                            if(success)
                                success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.CLOSEFURNACE, 0);
                            break;
                        }
                        
                        // SAMPLEA, SAMPLEB, SAMPLEC and REFERENCEM follow the same order: check
                        // presence, move the pan to that platform, then go to the platform only if
                        // the pan moved.
                        case SAMPLEA: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.SAMPLEAPLATFORM.value(), null);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLEAPLATFORM, null);
                                }
                            }
                        }
                        break;
                        
                        case SAMPLEB: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.SAMPLEBPLATFORM.value(), null);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLEBPLATFORM, null);
                                }
                            }
                        }
                        break; 
                        
                        case SAMPLEC: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.SAMPLECPLATFORM.value(), null);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.SAMPLECPLATFORM, null);
                                }
                            }
                        }
                        break;
                        
                        case REFERENCEM: {
                            if (MercuryAutosamplerCalibrationPage.this._autosampler.isPresent()) {
                                success = MercuryAutosamplerCalibrationPage.this._autosampler.movePan(1, IMercuryAutosampler.Position.REFERENCEMPLATFORM.value(), null);
                                if (success)
                                {
                                    success = MercuryAutosamplerCalibrationPage.this._autosampler.goTo(IMercuryAutosampler.Position.REFERENCEMPLATFORM, null);
                                }
                            }
                        }
                        break;
                        
                        // Any other value, including ALL, just pauses one second, and success
                        // keeps the homing result.
                        default:
                        try {Thread.sleep(1000);} catch (Exception e) {}
                    }
                }
                
                // update setup to success value
                MercuryAutosamplerCalibrationPage.this._setupSuccess.setValue(success);

                // setup adjustment UI
                if (success) {
                    // The Adjust button is made visible only after a successful setup; a failed
                    // setup does not hide it.
                    MercuryAutosamplerCalibrationPage.this._adjustButton.setVisible(true);
                    // The guidance key is the calibration's getString() plus "Guidance", so a
                    // calibration whose string is X uses the key XGuidance.
                    MercuryAutosamplerCalibrationPage.this._calibrationTextArea.setText(getApp().getLocalizedStringForKey(fCalibration.getString() + "Guidance"));
                }
                // Runs on success and failure alike, so the busy indicator shown by the caller is
                // always hidden when the worker ends.
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate (_app));
            }
            
        });
        // The thread is started before the busy indicator is shown, so the worker may already be
        // running when showBusy(true) is called.
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate (this._app));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        _calibrationName = new JLabel();
        _continueButton = new JButton();
        _adjustButton = new JButton();
        _calibrationJScrollPane = new JScrollPane();
        _calibrationTextArea = new JTextArea();

        // Minimum and maximum sizes are equal, fixing the page at 1280 by 539.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));

        _calibrationName.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _calibrationName.setHorizontalAlignment(SwingConstants.LEFT);
        _calibrationName.setText("<which autosampler calibration>");
        _calibrationName.setMaximumSize(new Dimension(730, 39));
        _calibrationName.setMinimumSize(new Dimension(730, 39));
        _calibrationName.setPreferredSize(new Dimension(730, 39));

        _continueButton.setBackground(SystemColor.info);
        _continueButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        // getString throws MissingResourceException if the bundle lacks the Continue or Adjust
        // key, which would stop the constructor.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _continueButton.setText(bundle.getString("Continue"));
        _continueButton.setMaximumSize(new Dimension(215, 100));
        _continueButton.setMinimumSize(new Dimension(215, 100));
        _continueButton.setPreferredSize(new Dimension(215, 100));
        // Continue is routed to the protected handler so a subclass can override it.
        _continueButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _continueButtonProtectedActionPerformed(evt);
            }
        });

        // Reads the same info colour as the Continue button, but through the UIManager defaults.
        _adjustButton.setBackground(UIManager.getDefaults().getColor("info"));
        _adjustButton.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _adjustButton.setText(bundle.getString("Adjust"));
        _adjustButton.setMaximumSize(new Dimension(215, 100));
        _adjustButton.setMinimumSize(new Dimension(215, 100));
        _adjustButton.setPreferredSize(new Dimension(215, 100));
        _adjustButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _adjustButtonActionPerformed(evt);
            }
        });

        // Read-only and not focusable, so the text area shows status and guidance only and never
        // takes keyboard focus.
        _calibrationTextArea.setEditable(false);
        _calibrationTextArea.setColumns(20);
        _calibrationTextArea.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _calibrationTextArea.setLineWrap(true);
        _calibrationTextArea.setRows(5);
        _calibrationTextArea.setWrapStyleWord(true);
        _calibrationTextArea.setBorder(null);
        _calibrationTextArea.setFocusable(false);
        _calibrationTextArea.setRequestFocusEnabled(false);
        _calibrationJScrollPane.setViewportView(_calibrationTextArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The left gap of 239, the 800-wide text pane and the trailing gap of 241 add up to the
        // fixed width of 1280, centring the content.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(239, 239, 239)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_calibrationName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(_calibrationJScrollPane, GroupLayout.PREFERRED_SIZE, 800, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(_continueButton, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(_adjustButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(241, Short.MAX_VALUE))
        );
        // Stacks the name label, a gap of 38, the 265-high text pane, then the button row of
        // height 100 above a trailing gap of at least 137.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_calibrationName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(38, 38, 38)
                .addComponent(_calibrationJScrollPane, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_adjustButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_continueButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(137, Short.MAX_VALUE))
        );

        // Clears the accessible name, so assistive tools get no name from the placeholder label
        // text.
        _calibrationName.getAccessibleContext().setAccessibleName("");
    }// </editor-fold>                        

    /**
     * Support for continue button when execute autosampler calibration routine.
     * @param evt the event
     */
    protected void _continueButtonProtectedActionPerformed(ActionEvent evt) {
        // go to next calibration (if requested)
        if (_requestedCalibration != MercuryAutosamplerCalibrationEnum.ALL) {
            // A single calibration finishes here; this navigates back without running another
            // setup.
            getApp().back();
        } else {
            // TODO: if we can't calibrate due to no sampler, then it is an error
            ++_currentCalibrationIndex;
            // With three supported entries, index 2 becomes 3 and the page navigates back;
            // otherwise the next entry is run.
            if (_currentCalibrationIndex >= _supportedCalibrations.size())
                getApp().back();
            else {
                // Runs the next calibration directly on this page without aboutToShow or postShow,
                // so the setup-failure alert in postShow is not part of this path.
                _currentCalibration = _supportedCalibrations.get(_currentCalibrationIndex);
                calibrationSetup(_currentCalibration);
            }
        }
    }
    /**
     * Set only when a non-gripper calibration opens the general adjust page, read through
     * userDidAjust, and not reset anywhere here.
     */
    boolean _doAdjust = false ;

    // Variables declaration - do not modify                     
    protected JButton _adjustButton;
    /**
     * The only private widget; subclasses reach the text area directly but not its scroll pane.
     */
    private JScrollPane _calibrationJScrollPane;
    protected JLabel _calibrationName;
    protected JTextArea _calibrationTextArea;
    protected JButton _continueButton;
    // End of variables declaration                   

    protected boolean userDidAjust() { return _doAdjust ; }

    /**
     * Handler for user adjustment request.
     * @param evt the event
     */
    protected void _adjustButtonActionPerformed(ActionEvent evt) {
        // show adjust page
        // Note we will come back to this page after adjustment, and user
        // needs to press continue to move onto next calibration.
        if (_currentCalibration == MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN || _currentCalibration == MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN || _currentCalibration== MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE) {
            // The three gripper calibrations open the gripper adjust page and leave _doAdjust
            // unchanged.
            getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationGripperAdjustPage, _currentCalibration);
        } else {
            // Flag is set before navigation so it already reads true while the adjust page is
            // shown.
            _doAdjust = true ;
            getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationAdjustPage, _currentCalibration);
        }
    }    
}
