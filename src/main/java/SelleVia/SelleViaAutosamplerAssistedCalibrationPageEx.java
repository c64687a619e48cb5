/*
 * Runs a Swing page where the user picks one of three autosampler calibrations (gripper, tray or
 * cell), starts it on the instrument and steps through it. On open the page observes the
 * instrument, its cortex and an inner status-message decoder, then sends the command that opens
 * the session; on removal it drops those observers, closes the decoder and sends the closing
 * command. Decoded status packets drive the instruction text, the step images, the Continue button
 * and the pass or fail icons. Real-time temperature signals move the page between the "Reset",
 * "Waiting" and "Started" states held in a string field. When the heartbeat has shown the position
 * calibration bit and then clears it, the page returns to the calibration menu.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.SystemColor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

public class SelleViaAutosamplerAssistedCalibrationPageEx extends MercuryBasePage
{
   /**
    * Page state as a plain string. It is "None" until aboutToOpen sets "Reset". waitState sets
    * "Waiting", errorState sets "Error", and a zero status in the start response sets "Started".
    * The temperature switches in update compare against these exact spellings, so renaming one
    * silently disables that branch.
    */
   String _state = "None";
   /**
    * Decoder for the autosampler status packets. It is created in aboutToOpen and closed in
    * aboutToRemove, so it is null before the first open; canRemove and the Continue handler both
    * dereference it and must not run earlier.
    */
   AutoSamplerAutocalStatus _status = null;
   /**
    * Calibration chosen by the most recently selected radio button. startCalibration maps it to
    * the id it sends, and receiveStatus uses it to pick which result icon to reveal. resetState
    * does not clear it, so a result that arrives after a reset is still shown against the last
    * choice.
    */
   Calibration _calibration = Calibration.None;
   /**
    * Holds the three radio buttons so that the border, enable and reset loops treat them alike.
    * The order they are added in is cell, gripper, tray.
    */
   ArrayList<JRadioButton> _radioButtons = new ArrayList<>();

   /**
    * Creates new form SelleViaAutosamplerAssistedCalibrationPageEx
    */
   public SelleViaAutosamplerAssistedCalibrationPageEx(IMercuryApp app)
   {
      // The field initialisers for _errors and _instructions run right after this call returns and
      // before initComponents. Because they call getApp(), they depend on the app having been
      // passed up here.
      super(app, MercuryPageRoleEnum.AutosamplerAssistedCalibrationPage);
      initComponents();
      
      // Replaces the size-24 font that initComponents gives the instructions area with size 27.
      instructionsTextArea.setFont(new Font("Tahoma", 0, 27)); 
      
      gripperCalibrationRadio.setBackground(SystemColor.controlShadow);
      
      // Start stays disabled until a radio item listener enables it. Cancel stays disabled until a
      // start response arrives with status 0.
      startCalibrationButton.setEnabled(false);
      cancelButton.setEnabled(false);
      
      _radioButtons.add(cellCalibrationRadio);
      _radioButtons.add(gripperCalibrationRadio);
      _radioButtons.add(trayCalibrationRadio);
      
      // Gives every radio button a 2-pixel square-cornered black border, replacing the 5-pixel
      // rounded border set in initComponents. selectCalibration and resetState later switch them
      // to rounded borders.
      for(final JRadioButton rb : _radioButtons)
      {
         rb.setBorder(new LineBorder(Color.black, 2));  
      }
   }

   @Override
   public Boolean hasHelp()
   {
      return true;
   }

   /**
    * Marks the chosen calibration. It first gives all three buttons a thin 2-pixel rounded border,
    * then gives the selected one a 7-pixel border. Resetting all three first is what removes the
    * thick border from the previous choice.
    */
   private void selectCalibration(final JRadioButton selected)
   {
      for (final JRadioButton rb : _radioButtons)
      {
         rb.setBorder(new LineBorder(Color.black, 2, true));
      }
      
      selected.setBorder(new LineBorder(Color.black, 7, true));
   }
   
   /**
    * Sends instrument command 0x1012019 with no payload; this is called from aboutToOpen. ACK and
    * NAK replies are only logged after the base class handles them, so a refusal does not change
    * the page. startCalibration maps NAK code 1 to the message that the instrument is not in
    * position calibration mode.
    */
   private void enterPositionCalibrationMode()
   {
      final MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x1012019, null){
         @Override
         public void receiveNak(int errorCode)
         {
            super.receiveNak(errorCode);
            System.out.println("NAK:" + errorCode);
         }
         
         @Override
         public void receiveAck()
         {
            super.receiveAck();
            System.out.println("ACK");
         }         
      };
      
      action.send();
   }
   
   /**
    * Sends command 0x101201a with no payload from aboutToRemove, after the page has stopped
    * observing. ACK, NAK and response packets are only logged, so nothing on the page waits for
    * the reply.
    */
   private void exitPositionCalibrationMode()
   {
      final MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x101201a, null){
         @Override
         public void receiveNak(int errorCode)
         {
            super.receiveNak(errorCode);
            System.out.println("NAK:" + errorCode);
         }
         
         @Override
         public void receiveAck()
         {
            super.receiveAck();
            System.out.println("ACK");
         }  
         
         @Override
         public void receiveResponse(final int subcommand, final int statusCode, final byte [] data, final int startingOffset, final int dataLength)
         {
            super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
            System.out.println("RESPONSE");
         }
      };
      
      action.send();
   }

   /**
    * Builds and sends command 0x1012004 on a new thread, so the caller returns at once without
    * waiting on the send. Callers include the cancel button, the busy-overlay stop callbacks and
    * the temperature handler. Replies are only logged.
    */
   private void stopMotion()
   {
      final Runnable r = new Runnable()
      {
         @Override
         public void run()
         {
            final MercuryGenericAction action;
            action = new MercuryGenericAction(instrument(), 0x1012004, null)
            {
               @Override
               public void receiveNak(int errorCode)
               {
                  super.receiveNak(errorCode);
                  System.out.println("NAK:" + errorCode);
               }
               
               @Override
               public void receiveAck()
               {
                  super.receiveAck();
                  System.out.println("ACK");
               }
            };

            action.send();
         }
      };

      new Thread(r).start();
   }

   /**
    * Icons keyed by file name, such as "tray_step_2.png". The map is loaded in aboutToOpen and is
    * null before that, so iconFor and the radio handlers that call it must not run before the page
    * has been opened.
    */
   Map<String, Icon> _icons = null;

   /**
    * Asks the application to read the icons under the given resource folder into a map keyed by
    * file name.
    */
   private Map<String, Icon> getIcons(final String path)
   {
      return getApp().readIconMap(path);
   }

   /**
    * @param cal
    *           calibration name used to build the icon key
    * @param step
    *           step number used to build the icon key
    * @return icon or if not found null
    */
   
   @SuppressWarnings("localVariableHides")
   private Icon iconFor(final String cal, final int step)
   {
      Icon s = null;
      // Builds the default key from the name and the step. For example, cal "tray" with step 2
      // gives "tray_step_2.png".
      String key = String.format("%s_step_%d.png", cal, step);
      // When the literal "cell" is passed, as the status handler does, the key is rebuilt with a
      // model-specific prefix. The BcmDSC2500M model uses "cellmulti"; any other model uses
      // "cellsingle", so step 3 gives "cellsingle_step_3.png". The cell radio handler passes
      // "cellmulti" or "cellsingle" directly, and those names keep the default key.
      if ("cell" == cal)
      {
         // single and multi-module instruments use different names for the cell icons
         if (getApp().instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M)
         {
            key = String.format("%s_step_%d.png", "cellmulti", step);
         } else
         {
            key = String.format("%s_step_%d.png", "cellsingle", step);
         }
      }
      // A key that is not in the map yields null. Passing that to setIcon clears the image label
      // instead of throwing.
      if (_icons.containsKey(key))
      {
         s = _icons.get(key);
      } else
      {
         s = null;
      }
      return s;
   }

   @Override
   public void postShow()
   {
      // Reads the caution setting from the global settings map. The kit notice is shown only when
      // the value is "show" and this page object has not already shown it.
      final String show = MercuryGlobalSettings.settingMap().get(MercuryGlobalSettings.ASSISTED_CALIBRATION_CAUTION);
      if (!_alerted && show.equals("show"))
      {
         // In this YESDONTSHOWAGAIN alert, a CANCEL answer is taken as "don't show again" and
         // stores "no_show", so later opens skip the notice. Any other answer leaves the setting
         // at "show".
         final MercuryAlert.MercuryAlertAnswer answer = getApp().alert(MercuryAlert.MercuryAlertType.YESDONTSHOWAGAIN, MercuryAlert.MercuryAlertProperty.QUESTION, "Assisted Calibration",  // title
               "The Assisted calibration option requires the use of accessories contained within the Assisted Calibration Kit. Please contact Example Analytics Co. for additional information.");
         if (answer == MercuryAlert.MercuryAlertAnswer.CANCEL)
         {
            MercuryGlobalSettings.settingMap().put(MercuryGlobalSettings.ASSISTED_CALIBRATION_CAUTION, "no_show");
         }
         // Set whatever the answer, so the notice appears at most once per page object even when
         // the setting still says "show".
         _alerted = true;
      }
   }

   /**
    * Becomes true after the caution alert has appeared once. postShow checks it so that later
    * shows of the same page object do not repeat the alert.
    */
   boolean _alerted = false;
   
   /**
    * Set once a heartbeat shows position calibration mode after the page opens.
    */
   private volatile boolean _positionCalibrationModeSeen = false;
      
   @Override
   public void aboutToOpen()
   {
      // The icons are loaded first because the radio handlers and the status handler call iconFor,
      // which reads this map.
      _icons = getIcons("/resources/assisted_autosampler_calibration/steps");
      _instructionsImage.setVisible(false);
      
      // show the correct icon
      cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); 
      // Both branches override the icon set on the line before. The multi-module model keeps the
      // plain cell image, and every other model gets the single-cell image.
      if (getApp().instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M)
      {
         cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); 
      }
      else
      {
         cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_single_cell_radio_button.png"))); 
      }
      
      // The flag is cleared before the cortex observer is added. Otherwise a true left over from
      // an earlier session would make the first heartbeat without the position bit send the page
      // straight back to the menu.
      _positionCalibrationModeSeen = false;
      getApp().instrument().cortex().addObserver(this);
      // The decoder is created for status id 0x1022004 and the page observes it. From here on,
      // status packets update the page through receiveStatus.
      _status = new AutoSamplerAutocalStatus(instrument());      
      _status.addObserver(this);

      // Shows the idle instruction at index 0 and hides the three result icons, which reappear
      // only when a run ends.
      setInstructionsText(_instructions[0]);
      _gripperCalibrationStatusLabel.setVisible(false);
      _trayCalibrationStatusLabel.setVisible(false);
      _cellCalibrationStatusLabel.setVisible(false);
      
      // This command is sent only after the cortex observer is registered, so the first heartbeat
      // carrying the position calibration bit is seen and sets the flag.
      enterPositionCalibrationMode();
      
      // monitor temp
      getApp().instrument().addObserver(this);

      // The instrument observer added just above feeds the temperature checks in update. _state
      // becomes "Reset" only here, so a real-time event that arrives before this line finds
      // "None", which matches no case and changes nothing.
      _state = "Reset";
   }

   @Override
   public void aboutToRemove()
   {
      // Undoes the registrations made in aboutToOpen. It stops observing the cortex and the
      // instrument, detaches from and closes the status decoder, and sends the closing command
      // last.
      getApp().instrument().cortex().deleteObserver(this);
      getApp().instrument().deleteObserver(this);
      
      _status.deleteObserver(this);
      _status.close();
      
      exitPositionCalibrationMode();
   }
   
   /**
    * Reads the raw T0 signal, using the signal id's ordinal as the index into the instrument's
    * real-time signal array.
    */
   private float t0UncorrectedTemperature()
   {
      return getApp().instrument().realTimeSignals()[SelleViaSignalResource.SignalId.IdT0C.ordinal()];
   }

   @Override
   public void aboutToShow()
   {   
      // The accepted range is 15 to 55 inclusive on the raw T0 reading. A reading of 14.5 or 55.1
      // puts the page into the waiting state before it is shown, with Start, Cancel and the radio
      // buttons disabled.
      if (t0UncorrectedTemperature() < 15 || t0UncorrectedTemperature() > 55) 
      {
         waitState("Cell temperature is out of range for operation of assisted calibration. Ensure cell temperature is between 20°C and 50°C before running an assisted calibration.");
      }
   }

   @Override
   public boolean canRemove()
   {
      // Asks for confirmation only when the last status reported the running state and the
      // heartbeat has the position calibration bit set. Otherwise the page can be left without a
      // prompt.
      if (_status.isRunning() && getApp().instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration))
      {
         final MercuryAlert.MercuryAlertAnswer answer = getApp().alert(MercuryAlert.MercuryAlertType.YESNO,
               MercuryAlert.MercuryAlertProperty.INFO, "Autosampler Assisted Calibration",
               "Leaving this page will cancel the calibration in process, is that what you want?");
      
         // Only a YES answer lets the page be removed. NO keeps the user on the page and the run
         // continues.
         return (answer == MercuryAlert.MercuryAlertAnswer.YES);
      }
      
      return true;
   }

   @SuppressWarnings("incomplete-switch")
   @Override
   public void update(final Observable o, final Object arg)
   {
      // Two observed sources reach update. Instrument notifications drive the temperature checks,
      // and cortex notifications track the heartbeat bit. The status decoder is also observed but
      // matches neither test.
      if (o instanceof IMercuryInstrument)
      {
         // For instrument notifications the argument is taken as the event type, and only
         // RealTimeSignals events are acted on.
         final MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;
         if (et == MercuryInstrument.MercuryEventType.RealTimeSignals)
         {
            @SuppressWarnings("unused")
            final IMercuryInstrument instrument = (IMercuryInstrument)o;
            // this applies to all states...
            if (t0UncorrectedTemperature() < 15 || t0UncorrectedTemperature() > 55) 
            {
               // Out of range: in "Started" the page sends the stop command first and then waits.
               // "Reset" goes straight to waiting. "Waiting", "Error" and any other state are left
               // unchanged.
               switch (_state)
               {
                  case "Started"://been running calibration, need to stop quickly
                     stopMotion();
                     waitState("Cell temperature is out of range for operation of assisted calibration. Ensure cell temperature is between 20°C and 50°C before running an assisted calibration."); 
                     break;
                  case "Reset":
                     waitState("Cell temperature is out of range for operation of assisted calibration. Ensure cell temperature is between 20°C and 50°C before running an assisted calibration."); 
                     break;
                  case "Waiting":
                     break;
                  case "Error":
                     break;
               }            
            }
            else
            {
               // Back in range: only "Waiting" returns to the reset state, which re-enables the
               // radio buttons. An "Error" page stays as it is until the user presses Continue.
               switch (_state)
               {
                  case "Waiting":
                     resetState();
                     break;
                  case "Reset":
                     
                     break;
                  case "Error":
                     break;                       
               }           
            }
         }
      }
      
      // Once the heartbeat has carried and then no longer carries the position calibration bit,
      // the page stops observing the cortex, clears the busy overlay and returns to the
      // calibration menu.
      if (o instanceof MercuryCortex)
      {
         final MercuryCortex cortex = (MercuryCortex)o;
         // Seeing the bit even once arms the flag, so the later heartbeat without it triggers the
         // return to the menu.
         if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration))
         {
            _positionCalibrationModeSeen = true;
         }
         else if (_positionCalibrationModeSeen)
         {
            getApp().instrument().cortex().deleteObserver(this);
            getApp().showBusy(false, null);
            getApp().goTo(MercuryPageRoleEnum.AutosamplerCalibrationMenuPage);            
         }
      }
   }

   /**
    * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify
    * this code. The content of this method is always regenerated by the Form Editor.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // Builds the fixed layout: the instructions text and step image at the top, Start and Cancel
      // on the right, and the three calibration tiles along the bottom.
      buttonGroup1 = new javax.swing.ButtonGroup();
      startCalibrationButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      jLabel1 = new javax.swing.JLabel();
      gripperPanel = new javax.swing.JPanel();
      _gripperCalibrationStatusLabel = new javax.swing.JLabel();
      _gripperButtonLabel = new javax.swing.JLabel();
      gripperCalibrationRadio = new javax.swing.JRadioButton();
      trayPanel = new javax.swing.JPanel();
      _trayCalibrationStatusLabel = new javax.swing.JLabel();
      _trayButtonLabel = new javax.swing.JLabel();
      trayCalibrationRadio = new javax.swing.JRadioButton();
      cellPanel = new javax.swing.JPanel();
      _cellCalibrationStatusLabel = new javax.swing.JLabel();
      _cellButtonLabel = new javax.swing.JLabel();
      cellCalibrationRadio = new javax.swing.JRadioButton();
      _stepsDescription = new javax.swing.JLabel();
      _instructionsPanel = new javax.swing.JPanel();
      jScrollPane1 = new javax.swing.JScrollPane();
      instructionsTextArea = new javax.swing.JTextArea();
      _instructionsImage = new javax.swing.JLabel();

      // The page is fixed at 1280 by 539 and uses AbsoluteLayout, so each component below is
      // placed at the pixel position given in its constraints.
      setMaximumSize(new java.awt.Dimension(1280, 539));
      setMinimumSize(new java.awt.Dimension(1280, 539));
      setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      startCalibrationButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      startCalibrationButton.setText("Start");
      startCalibrationButton.setToolTipText(null);
      startCalibrationButton.setMaximumSize(new java.awt.Dimension(200, 200));
      startCalibrationButton.setMinimumSize(new java.awt.Dimension(200, 200));
      startCalibrationButton.setPreferredSize(new java.awt.Dimension(200, 200));
      startCalibrationButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            startCalibrationButtonActionPerformed(evt);
         }
      });
      add(startCalibrationButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1050, 40, -1, -1));

      cancelButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      cancelButton.setText("Cancel");
      cancelButton.setMaximumSize(new java.awt.Dimension(200, 100));
      cancelButton.setMinimumSize(new java.awt.Dimension(200, 100));
      cancelButton.setPreferredSize(new java.awt.Dimension(200, 100));
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelButtonActionPerformed(evt);
         }
      });
      add(cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1050, 270, -1, -1));

      jLabel1.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      jLabel1.setText("Instructions");
      add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, -1, -1));

      gripperPanel.setBackground(java.awt.Color.lightGray);
      gripperPanel.setMaximumSize(new java.awt.Dimension(300, 140));
      gripperPanel.setMinimumSize(new java.awt.Dimension(300, 140));
      gripperPanel.setPreferredSize(new java.awt.Dimension(300, 140));
      gripperPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      // Each result label starts with the success icon, but aboutToOpen hides all three.
      // receiveStatus reveals the label for the calibration that just ended and swaps in the
      // failure icon when needed.
      _gripperCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
      gripperPanel.add(_gripperCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

      _gripperButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      _gripperButtonLabel.setText("Gripper");
      gripperPanel.add(_gripperButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, -1, -1));

      gripperCalibrationRadio.setBackground(new java.awt.Color(255, 255, 255));
      // Putting all three radio buttons in buttonGroup1 makes the choice exclusive. Selecting one
      // also fires a deselection event on the previous one, which the handlers ignore through
      // their isSelected checks.
      buttonGroup1.add(gripperCalibrationRadio);
      gripperCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      gripperCalibrationRadio.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 5, true));
      gripperCalibrationRadio.setBorderPainted(true);
      gripperCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      gripperCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      gripperCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gripper.png"))); // NOI18N
      gripperCalibrationRadio.setIconTextGap(20);
      gripperCalibrationRadio.setInheritsPopupMenu(true);
      gripperCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
      gripperCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
      gripperCalibrationRadio.setName(""); // NOI18N
      gripperCalibrationRadio.setOpaque(false);
      gripperCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
      gripperCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      gripperCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            gripperCalibrationRadioItemStateChanged(evt);
         }
      });
      gripperPanel.add(gripperCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

      // The gripper, tray and cell tiles sit at x 10, 365 and 716 along y 377. Each tile is a
      // panel holding a status label, a caption and the radio button, all placed absolutely.
      add(gripperPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 377, -1, 140));

      trayPanel.setBackground(new java.awt.Color(204, 204, 204));
      trayPanel.setMaximumSize(new java.awt.Dimension(300, 140));
      trayPanel.setMinimumSize(new java.awt.Dimension(300, 140));
      trayPanel.setPreferredSize(new java.awt.Dimension(300, 140));
      trayPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      _trayCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
      trayPanel.add(_trayCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

      _trayButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      _trayButtonLabel.setText("Tray");
      trayPanel.add(_trayButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, -1, -1));

      trayCalibrationRadio.setBackground(java.awt.Color.lightGray);
      buttonGroup1.add(trayCalibrationRadio);
      trayCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      trayCalibrationRadio.setToolTipText(null);
      trayCalibrationRadio.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 5, true));
      trayCalibrationRadio.setBorderPainted(true);
      trayCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      trayCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      trayCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tray_assisted_calibration.png"))); // NOI18N
      trayCalibrationRadio.setIconTextGap(20);
      trayCalibrationRadio.setInheritsPopupMenu(true);
      trayCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
      trayCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
      trayCalibrationRadio.setOpaque(false);
      trayCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
      trayCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      trayCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            trayCalibrationRadioItemStateChanged(evt);
         }
      });
      trayPanel.add(trayCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

      add(trayPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(365, 377, -1, -1));

      cellPanel.setBackground(new java.awt.Color(255, 255, 255));
      cellPanel.setMaximumSize(new java.awt.Dimension(300, 140));
      cellPanel.setMinimumSize(new java.awt.Dimension(300, 140));
      cellPanel.setPreferredSize(new java.awt.Dimension(300, 140));
      cellPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      _cellCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
      cellPanel.add(_cellCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

      _cellButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      _cellButtonLabel.setText("Cell");
      cellPanel.add(_cellButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 90, -1, -1));

      cellCalibrationRadio.setBackground(new java.awt.Color(255, 255, 255));
      buttonGroup1.add(cellCalibrationRadio);
      cellCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
      cellCalibrationRadio.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 5, true));
      cellCalibrationRadio.setBorderPainted(true);
      cellCalibrationRadio.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      cellCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      cellCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); // NOI18N
      cellCalibrationRadio.setIconTextGap(20);
      cellCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
      cellCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
      cellCalibrationRadio.setOpaque(false);
      cellCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
      cellCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cellCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            cellCalibrationRadioItemStateChanged(evt);
         }
      });
      cellPanel.add(cellCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

      add(cellPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(716, 377, -1, -1));

      _stepsDescription.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
      _stepsDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      add(_stepsDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(810, 0, 200, 40));

      _instructionsPanel.setBackground(new java.awt.Color(255, 255, 255));
      _instructionsPanel.setMaximumSize(new java.awt.Dimension(1000, 330));
      _instructionsPanel.setMinimumSize(new java.awt.Dimension(1000, 330));
      _instructionsPanel.setName(""); // NOI18N
      _instructionsPanel.setPreferredSize(new java.awt.Dimension(1000, 330));
      // A LINE_AXIS box layout places the scrolled instruction text on the left and the step image
      // on its right.
      _instructionsPanel.setLayout(new javax.swing.BoxLayout(_instructionsPanel, javax.swing.BoxLayout.LINE_AXIS));

      jScrollPane1.setBorder(null);
      // Both scroll bars are disabled and the text area has a fixed preferred size. As a result,
      // wrapped text taller than the visible area is cut off rather than scrollable.
      jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      jScrollPane1.setMaximumSize(new java.awt.Dimension(1000, 310));
      jScrollPane1.setMinimumSize(new java.awt.Dimension(500, 310));
      jScrollPane1.setPreferredSize(new java.awt.Dimension(1000, 310));

      instructionsTextArea.setEditable(false);
      instructionsTextArea.setColumns(20);
      instructionsTextArea.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
      instructionsTextArea.setLineWrap(true);
      instructionsTextArea.setRows(5);
      instructionsTextArea.setWrapStyleWord(true);
      instructionsTextArea.setMaximumSize(new java.awt.Dimension(1000, 310));
      instructionsTextArea.setMinimumSize(new java.awt.Dimension(500, 330));
      instructionsTextArea.setName(""); // NOI18N
      instructionsTextArea.setPreferredSize(new java.awt.Dimension(1000, 310));
      jScrollPane1.setViewportView(instructionsTextArea);

      _instructionsPanel.add(jScrollPane1);

      // A starting image for the step label. aboutToOpen hides the label, and each radio handler
      // replaces the image with the step-0 icon of its calibration.
      _instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_autosampler_calibration/steps/gripper_step_0.png"))); // NOI18N
      _instructionsImage.setToolTipText(null);
      _instructionsImage.setRequestFocusEnabled(false);
      _instructionsPanel.add(_instructionsImage);

      add(_instructionsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Maps a status text index to its localized instruction. _instructions has 32 entries, so
    * indices 0 to 31 return text and an index of 32 or more returns "Unknown instruction index!".
    */
   private String userTextToDisplay(final int index)
   {
      if (index < _instructions.length)
      {
         return _instructions[index];
      } else
      {
         return "Unknown instruction index!";
      }
   }

   private void setInstructionsText(final String text)
   {
      setInstructionsText(text, false);
   }

   /**
    * Colours the instruction text before setting it. It is black by default and red when isError
    * is set or the text begins with "Error:", so such a string turns red even through the
    * one-argument overload.
    */
   private void setInstructionsText(final String text, final boolean isError)
   {
      Color fgc = Color.BLACK;
      if (isError || text.startsWith("Error:"))
      {
         fgc = new Color(228,14,14); // red
      }

      instructionsTextArea.setForeground(fgc);
      instructionsTextArea.setText(text);
   }
   
   /**
    * Puts the page in "Waiting". Start, Cancel and all radio buttons are disabled and the message
    * is shown in red. The button text is reset to "Start" so the later reset finds the idle label.
    * Only update's in-range branch leaves this state, by calling resetState.
    */
   private void waitState(final String message)
   {
      _state = "Waiting";
      startCalibrationButton.setText("Start");
      startCalibrationButton.setEnabled(false);
      cancelButton.setEnabled(false);
      
      setInstructionsText(message, true);
      
      for(final JRadioButton rb : _radioButtons)
      {
         rb.setEnabled(false);
      }
   }
   
   /**
    * Puts the page in "Error". The button is relabelled "Continue" and enabled, while Cancel and
    * the radio buttons are disabled. It does not set any text itself; receiveStatus shows the
    * error message just before calling it.
    */
   private void errorState()
   {
      _state = "Error";
      startCalibrationButton.setText("Continue");
      startCalibrationButton.setEnabled(true);
      cancelButton.setEnabled(false);
      
      for(final JRadioButton rb : _radioButtons)
      {
         rb.setEnabled(false);
      }
   }
   
   /**
    * Returns the page to idle selection. It hides the busy overlay, shows the idle text, hides the
    * step image and disables Start until a radio button is chosen again.
    */
   private void resetState()
   {
      _state = "Reset";
      getApp().showBusy(false, null);
      startCalibrationButton.setText("Start");
      cancelButton.setEnabled(false);
      startCalibrationButton.setEnabled(false);
      
      _instructionsImage.setVisible(false);
      
      setInstructionsText(_instructions[0]);
      
      // Re-enables every radio button and restores its thin rounded border, which removes the
      // thick border left by selectCalibration.
      for(final JRadioButton rb : _radioButtons)
      {
         rb.setEnabled(true);
         rb.setSelected(false);
         rb.setBorder(new LineBorder(Color.black, 2, true));  
      }
      
      // This call is what actually deselects the buttons: a ButtonGroup keeps its selected button
      // when setSelected(false) is called on it. Clearing it also means that picking the same
      // calibration again fires its item listener.
      buttonGroup1.clearSelection();
   }
   
   /**
    * Hides the busy overlay and turns the button into an enabled "Continue". It leaves _state and
    * the Cancel button as they were.
    */
   private void continueState()
   {
      getApp().showBusy(false, null);
      startCalibrationButton.setText("Continue");
      startCalibrationButton.setEnabled(true);
   }

   private void gripperCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_gripperCalibrationRadioItemStateChanged
      // Item events fire for deselection as well. This check makes the handler act only for the
      // newly chosen button: it shows the step-0 gripper image, records the choice, enables Start
      // and thickens this button's border.
      if (gripperCalibrationRadio.isSelected())
      {
         _instructionsImage.setVisible(true);
         _instructionsImage.setIcon(iconFor("gripper", 0));
         _calibration = Calibration.Gripper;
         startCalibrationButton.setEnabled(true);
         
         selectCalibration(gripperCalibrationRadio);
      }      
   }//GEN-LAST:event_gripperCalibrationRadioItemStateChanged

   private void trayCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_trayCalibrationRadioItemStateChanged
      if (trayCalibrationRadio.isSelected())
      {
         _instructionsImage.setVisible(true);
         _instructionsImage.setIcon(iconFor("tray", 0));  
         _calibration = Calibration.Tray;
         startCalibrationButton.setEnabled(true);    
         
         selectCalibration(trayCalibrationRadio);
      }      
   }//GEN-LAST:event_trayCalibrationRadioItemStateChanged

   private void cellCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cellCalibrationRadioItemStateChanged
      if (cellCalibrationRadio.isSelected())
      {
         _instructionsImage.setVisible(true);
         // The cell image name is picked here by model: "cellmulti" for the BcmDSC2500M and
         // "cellsingle" otherwise. For example, another model gives the key
         // "cellsingle_step_0.png".
         if (getApp().instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M)
         {
            _instructionsImage.setIcon(iconFor("cellmulti", 0));  
         }
         else
         {
            _instructionsImage.setIcon(iconFor("cellsingle", 0));  
         }

         _calibration = Calibration.Cell;
         startCalibrationButton.setEnabled(true);

         selectCalibration(cellCalibrationRadio);
      }      
   }//GEN-LAST:event_cellCalibrationRadioItemStateChanged

   private void startCalibration()
   {
      // start button
      int calToRun = -1;
      // Maps the page's choice to the id sent to the instrument: Cell to 1, Gripper to 2 and Tray
      // to 0. None leaves the -1 set above. The chosen tile's panel turns light grey to mark the
      // calibration being run.
      switch (_calibration)
      {
      case Cell:
         calToRun = CAL_CELL_CAL;
         cellPanel.setBackground(Color.lightGray);
         break;
      case Gripper:
         calToRun = CAL_GRIPPER_CAL;
         gripperPanel.setBackground(Color.lightGray);
         break;
      case Tray:
         calToRun = CAL_TRAY_CAL;
         trayPanel.setBackground(Color.lightGray);
         break;
      default:
         break;
      }

      final IMercuryApp app = getApp();
      // Sends start command 0x101201b. Its completion adapter, labelled "Start calibration",
      // handles the response, ACK and NAK.
      final MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x101201b,
            new MercuryCommandCompletionAdapter(app, "Start calibration")
            {
               @Override
               public void receiveResponse(final int subcommand, final int statusCode, final byte[] data, final int startingOffset, final int dataLength)
               {
                  super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);

                  System.out.println("response!");
                  // Only a zero status in the response moves the page to "Started". It then
                  // enables Cancel and disables Start and every radio button. Any other status
                  // leaves the page as it was.
                  if (statusCode == 0)
                  {
                     cancelButton.setEnabled(true);
                     startCalibrationButton.setEnabled(false);
                     
                     for(final JRadioButton rb : _radioButtons)
                     {
                        rb.setEnabled(false);
                     }
                     
                     _state = "Started";
                  }
               }

               @Override
               public String messageForNakCode(final int nakCode)
               {
                  final String s;
                  // Turns the known NAK codes into readable messages, for example 312 into
                  // "Autosampler is not enabled." Any other code falls back to the base adapter's
                  // text.
                  switch (nakCode)
                  {
                  case 259:
                     s = "Internal Autosampler error";
                     break;
                  case 1:
                     s = "Instrument is not in position calibration mode.";
                     break;
                  case 312:
                     s = "Autosampler is not enabled.";
                     break;
                  case 313:
                     s = "Autosampler is stopping.";
                     break;
                  case 314:
                     s = "Autosampler is resetting.";
                     break;
                  case 2:
                     s = "Unsupported Autosampler firmware.";
                     break;
                  case 269:
                     s = "Temperature must be between 15 and 55 C or lower.";
                     break;
                  case 316:
                     s = "Assisted Autosampler calibration already running";
                     break;
                  case 3:
                     s = "Request is malformed.";
                     break;
                  default:
                     s = super.messageForNakCode(nakCode);
                     break;
                  }
                  return s;
               }

               @Override
               public void receiveAck()
               {
                  super.receiveAck();
                  System.out.println("ACK");
               }

               @Override
               public void receiveNak(final int errorCode)
               {
                  super.receiveNak(errorCode);
               }
            });
      
      // The payload is 8 bytes: two little-endian int32 values, a leading 0 followed by the
      // calibration id. A Cell start therefore sends 00 00 00 00 01 00 00 00.
      final boolean success = action.send(java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(calToRun).array());      
     
      // The busy overlay is shown only when send reports success. Its stop callback sends the stop
      // command and hides the overlay. Otherwise the overlay is later cleared by continueState,
      // resetState or the heartbeat handler.
      if (success)
      {
         // show busy with a way to stop motion
         getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())
         {
            @Override
            public void action(final Boolean b)
            {
               stopMotion();
               getApp().showBusy(false, null);
            }
         });
      }
      
   }
   
   /**
    * The ordinals match the running-calibration values in the status packet: 0 none, 1 tray, 2
    * cell, 3 gripper and 4 the manufacturing calibration. The step-image switch in receiveStatus
    * uses 1, 2 and 3, so the order must not change.
    */
   public enum AutocalScript_t
   {
      AutocalScript_none,
      AutocalScript_trayCal,
      AutocalScript_cellCal,
      AutocalScript_gripperCal,
      AutocalScript_mfgCal,
   };

   /**
    * The ordinals are compared with the run state from the status packet: 0 complete, 1 stopped by
    * an event, 2 error and 3 running. Reordering the constants changes what inError and isRunning
    * report.
    */
   public enum AutocalRunState_t
   {
      AutocalRunState_Stopped_Complete,
      AutocalRunState_Stopped_StopEvent,
      AutocalRunState_Stopped_Error,
      AutocalRunState_Running
   };

   /**
    * Records which calibration the user chose. It is separate from both the start ids and the
    * AutocalScript_t values.
    */
   public enum Calibration
   {
      None,
      Gripper,
      Tray,
      Cell
   };
   
   /**
    * Indexed by the error text index in a status packet whose run state is error. Entry 0 is a
    * fixed string and entries 1 to 16 are localized, 17 entries in all, so the order must follow
    * the status indices.
    */
   private String _errors[] =
   {
      "No error",
      getApp().getLocalizedStringForKey("AutocalErrorText_FailedHomeCheckSync"),
      getApp().getLocalizedStringForKey("AutocalErrorText_NoPreexistingGripperCal"),
      getApp().getLocalizedStringForKey("AutocalErrorText_TrayNotPresent"),
      getApp().getLocalizedStringForKey("AutocalErrorText_LaserErrPansInTray"),
      getApp().getLocalizedStringForKey("AutocalErrorText_LaserErrMissingTray"),
      getApp().getLocalizedStringForKey("AutocalErrorText_Tray1CalOor"),
      getApp().getLocalizedStringForKey("AutocalErrorText_FailedToSave"),
      getApp().getLocalizedStringForKey("AutocalErrorText_CellCalPlugMissing"),
      getApp().getLocalizedStringForKey("AutocalErrorText_CellCalPlugCenterCalcOor"),
      getApp().getLocalizedStringForKey("AutocalErrorText_CellSensorDetectionError"),
      getApp().getLocalizedStringForKey("AutocalErrorText_CellSensorCalOor"),
      getApp().getLocalizedStringForKey("AutocalErrorText_GripperCalSlugDetectionError"),
      getApp().getLocalizedStringForKey("AutocalErrorText_TooManyGripperAdjustments"),
      getApp().getLocalizedStringForKey("AutocalErrorText_GripperCalOor"),
      getApp().getLocalizedStringForKey("AutocalErrorText_GenericExternalError"),
      getApp().getLocalizedStringForKey("AutocalErrorText_GenericInternalError")
   };
   
   /**
    * Indexed by the user text index in each status packet, with entry 0 being the idle text that
    * resetState shows. The order must follow the status indices.
    */
   private String _instructions[] =
   {
      getApp().getLocalizedStringForKey("AutocalUserText_DefaultIdleText"),
      getApp().getLocalizedStringForKey("AutocalUserText_ActuateTd"),
      getApp().getLocalizedStringForKey("AutocalUserText_RemoveTray"),
      getApp().getLocalizedStringForKey("AutocalUserText_RemoveSlugInstallTray"),
      getApp().getLocalizedStringForKey("AutocalUserText_InstallCellCalPlug"),
      getApp().getLocalizedStringForKey("AutocalUserText_RemoveCellCalPlug"),
      getApp().getLocalizedStringForKey("AutocalUserText_InstallGripCalSlug"),
      getApp().getLocalizedStringForKey("AutocalUserText_PreparingForCalPleaseWait"),
      getApp().getLocalizedStringForKey("AutocalUserText_PleaseWait"),
      getApp().getLocalizedStringForKey("AutocalUserText_InstallTray"),
      getApp().getLocalizedStringForKey("AutocalUserText_ClickContToProceed"),
      getApp().getLocalizedStringForKey("AutocalUserText_CheckThatTrayHasNoPans"),
      getApp().getLocalizedStringForKey("AutocalUserText_RemovePansFromTray"),
      getApp().getLocalizedStringForKey("AutocalUserText_RemoveTrayFailure"),
      getApp().getLocalizedStringForKey("AutocalUserText_InstallTrayFailure"),
      getApp().getLocalizedStringForKey("AutocalUserText_ActuateTdFailure"),
      getApp().getLocalizedStringForKey("AutocalUserText_ReturnPansToTray"),
      getApp().getLocalizedStringForKey("AutocalUserTest_FinishedGripperCal"),
      getApp().getLocalizedStringForKey("AutocalUserTest_FinishedTrayCal"),
      getApp().getLocalizedStringForKey("AutocalUserTest_FinishedCellCal"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_FindZTdPosition"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_AdjustGripper"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_CheckGripper"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_CalcAndApplyCals"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_RegenerateZTdTrayChassisCal"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_ScanCylinder"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_CalcAndApplyLaserOffsets"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_SaveCals"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_FindZTdPositionAndScanPlug"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_ScanYCoordinatesOfSensors"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_ScanXCoordinatesOfSensors"),
      getApp().getLocalizedStringForKey("AutocalUserText_Running_ScanTray11")
   };
   
   // calibration ids sent with the start calibration command
   private static final int CAL_TRAY_CAL = 0;
   /**
    * These ids are sent as the second int of the start payload. Tray is 0 here but 1 among the
    * AutocalScript_t values in status packets, so the two numberings cannot be used
    * interchangeably.
    */
   private static final int CAL_CELL_CAL = 1;
   private static final int CAL_GRIPPER_CAL = 2;
   
   /**
    * Decodes the 0x1022004 status packets and applies them to the page. The fields start at -99,
    * so inError and isRunning both return false until the first packet arrives.
    */
   private class AutoSamplerAutocalStatus extends MercuryStatusMessage
   {
      /**
       * Holds the last run state, compared against the AutocalRunState_t ordinals. The two step
       * fields are read later by a runnable queued on the event thread.
       */
      int _currCalRunState = -99;
      int _userStepCurrent = -99;
      int _userStepTotal = -99;
      
      public AutoSamplerAutocalStatus(final IMercuryInstrument instrument)
      {
         super(instrument, 0x1022004);
      }
      
      public boolean inError()
      {
         return _currCalRunState == AutocalRunState_t.AutocalRunState_Stopped_Error.ordinal();
      }
      
      public boolean isRunning()
      {
         return _currCalRunState == AutocalRunState_t.AutocalRunState_Running.ordinal();
      }
      
      @SuppressWarnings("UnusedAssignment")
      @Override
      public void receiveStatus(final int substatus, final byte[] buffer, final int startingOffset, final int dataLength)
      {
         // The -99 defaults are overwritten by the parse below before any of them is used.
         int currRunningCal = -99;
         int currCalSmState = -99;
         int contButtonState = -99;
         int userTextToDisplay = -99;
         int errorTextToDisplay = -99;
         int errorRunningCal = -99;
         int errorCalSmState = -99;

         // Parsing and logging happen while holding the status object's own lock. All page updates
         // happen after the lock is released.
         synchronized (this)
         {
            // The packet layout is ten consecutive little-endian int32 values, 40 bytes starting
            // at startingOffset. For example, a first word of 01 00 00 00 gives currRunningCal 1,
            // the tray calibration. A packet shorter than 40 bytes makes getInt throw
            // BufferUnderflowException.
            final ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            currRunningCal = bb.getInt();                // int32_t - one of AutocalScript_t, 0 when no cal is running
            currCalSmState = bb.getInt();                // int32_t - state of cal running
            contButtonState = bb.getInt();               // int32_t - 0 = cont button disabled, 1 = enabled
            userTextToDisplay = bb.getInt();             // int32_t - index into _instructions
            _currCalRunState = bb.getInt();              // int32_t - one of AutocalRunState_t
            errorTextToDisplay = bb.getInt();            // int32_t - if _currCalRunState is AutocalRunState_Stopped_Error, this is index into _errors
            errorRunningCal = bb.getInt();               // int32_t - only logged
            errorCalSmState = bb.getInt();               // int32_t - only logged
            _userStepCurrent = bb.getInt();          // current user step
            _userStepTotal = bb.getInt();            // total user steps, zero if not applicable
            System.out.println("@@@AutosamplerAutocalStatus received!");
            System.out.println("  currRunningCal:" + currRunningCal);
            System.out.println("  currCalSmState:" + currCalSmState);
            System.out.println("  contButtonState:" + contButtonState);
            System.out.println("  userTextToDisplay:" + userTextToDisplay);
            System.out.println("  currCalRunState:" + _currCalRunState);
            System.out.println("  error struct");
            System.out.println("    errorTextToDisplay:" + errorTextToDisplay);
            System.out.println("    errorRunningCal:" + errorRunningCal);
            System.out.println("    errorCalSmState:" + errorCalSmState);
            System.out.println("  user step info");
            System.out.println("    userStepCurrent:" + _userStepCurrent);
            System.out.println("    userStepTotal:" + _userStepTotal);
         }

         // A value of 0 disables the button right away on the calling thread. A value of 1 queues
         // continueState on the event thread, where the runnable first sleeps 250 ms, blocking
         // that thread for the pause. Any other value leaves the button alone.
         switch (contButtonState)
         {
            case 0: // disabled
            {
               startCalibrationButton.setEnabled(false);
               break;
            }
            case 1:
            {
               EventQueue.invokeLater(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     try
                     {
                        Thread.sleep(250);
                     } catch (final Exception e)
                     {

                     }
                     continueState();
                  }
               });
               break;
            }
            default:
               break;
         }
         
         // A zero running-calibration value means no calibration is active. The page resets and
         // reveals the result icon of the last chosen calibration.
         if (currRunningCal == 0)
         {
            resetState();
            Color bg;
            // The colour only decides which result icon is shown. Green comes only from
            // Stopped_Complete, so both a stop event and an error show the failure icon.
            if (_currCalRunState == AutocalRunState_t.AutocalRunState_Stopped_Error.ordinal())
            {
               bg = Color.red;
            } else if (_currCalRunState == AutocalRunState_t.AutocalRunState_Stopped_Complete.ordinal())
            {
               bg = Color.green;
            } else
            {
               bg = Color.lightGray;
            }

            switch (_calibration)
            {
            case Cell:
               _cellCalibrationStatusLabel.setVisible(true);
               if (bg == Color.green)
               {
                  _cellCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png")));
               }
               else
               {
                  _cellCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png")));                  
               }
               break;
            case Gripper:
               _gripperCalibrationStatusLabel.setVisible(true);
               if (bg == Color.green)
               {
                  _gripperCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png")));
               }
               else
               {
                  _gripperCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png")));                  
               }
               break;
            case Tray:
               _trayCalibrationStatusLabel.setVisible(true);
               if (bg == Color.green)
               {
                  _trayCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png")));
               }
               else
               {
                  _trayCalibrationStatusLabel.setIcon(new ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png")));                  
               }
               break;
            default:
               break;
            }
         }
         
         // The error state overrides the reset just done. It shows the _errors entry in red and
         // leaves the page in "Error" with Continue enabled. For example, run state 2 with error
         // index 3 shows the localized tray-not-present text. Any other run state shows the
         // instruction text for the packet's index.
         if (_currCalRunState == AutocalRunState_t.AutocalRunState_Stopped_Error.ordinal()) 
         {  
            setInstructionsText(_errors[errorTextToDisplay], true);
            errorState();
         }
         else
         {
            setInstructionsText(userTextToDisplay(userTextToDisplay));
         }
            
         // The running value is copied into a final local so the anonymous runnable can capture
         // it.
         final int fCurrRunningCal = currRunningCal;
         EventQueue.invokeLater(new Runnable()
         { // run on the main thread
            @Override
            public void run()
            {
               // A total of 0 clears the step label. Otherwise the step image is chosen by running
               // calibration (1 tray, 2 cell, 3 gripper) and the label reads, for example, "Step 2
               // of 5". The step fields are read when the runnable runs, so a newer packet parsed
               // before then is what gets shown.
               if (_userStepTotal == 0)
               {
                  _stepsDescription.setText("");
               }
               else
               {
                  switch (fCurrRunningCal)
                  {
                     case 1: // AutocalScript_trayCal
                        _instructionsImage.setIcon(iconFor("tray", _userStepCurrent));
                        break;
                     case 2: // AutocalScript_cellCal
                        _instructionsImage.setIcon(iconFor("cell", _userStepCurrent));
                        break;
                     case 3: // AutocalScript_gripperCal
                        _instructionsImage.setIcon(iconFor("gripper", _userStepCurrent));
                        break;
                     default:
                        break;
                  }
                  
                  _stepsDescription.setText("Step " + _userStepCurrent + " of " + _userStepTotal);
               }
               
            }
         });

         // The base class handles the packet only after the page updates have been applied or
         // queued.
         super.receiveStatus(substatus, buffer, startingOffset, dataLength);
      }
   }

   /**
    * Sends continue command 0x101201c with no payload, then shows the busy overlay right away
    * whatever the reply. A NAK hides the overlay again, and the overlay's stop callback sends the
    * stop command and hides it.
    */
   private void continueCalibration()
   {
      final MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x101201c, null)
      {
         @Override
         public void receiveNak(final int errorCode)
         {
            super.receiveNak(errorCode);
            System.out.println("NAK:" + errorCode);
            getApp().showBusy(false, null);
         }

         @Override
         public void receiveAck()
         {
            super.receiveAck();
            System.out.println("ACK");
         }
      };

      action.send();
      
      getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())
            {
               @Override
               public void action(final Boolean b)
               {
                  stopMotion();
                  getApp().showBusy(false, null);
               }
            });
     
   }

   private void startCalibrationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startCalibrationButtonActionPerformed
      // The button's text selects its action. "Start" is set by resetState and waitState;
      // "Continue" is set by errorState and continueState.
      switch (startCalibrationButton.getText())
      {
         case "Start":
         {
            startCalibration();
            break;
         }
         case "Continue":
         {
            // When the last status reported an error, Continue returns the page to idle instead of
            // sending the continue command.
            if (_status.inError())
            {
               resetState();
               return;
            }
            
            continueCalibration();
            break;
         }
         default:
            break;
      }
   }//GEN-LAST:event_startCalibrationButtonActionPerformed

   private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
      // Cancel only sends the stop command on a background thread. The page itself is not changed
      // here.
      stopMotion();
   }//GEN-LAST:event_cancelButtonActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JLabel _cellButtonLabel;
   private javax.swing.JLabel _cellCalibrationStatusLabel;
   private javax.swing.JLabel _gripperButtonLabel;
   private javax.swing.JLabel _gripperCalibrationStatusLabel;
   private javax.swing.JLabel _instructionsImage;
   private javax.swing.JPanel _instructionsPanel;
   private javax.swing.JLabel _stepsDescription;
   private javax.swing.JLabel _trayButtonLabel;
   private javax.swing.JLabel _trayCalibrationStatusLabel;
   private javax.swing.ButtonGroup buttonGroup1;
   private javax.swing.JButton cancelButton;
   private javax.swing.JRadioButton cellCalibrationRadio;
   private javax.swing.JPanel cellPanel;
   private javax.swing.JRadioButton gripperCalibrationRadio;
   private javax.swing.JPanel gripperPanel;
   private javax.swing.JTextArea instructionsTextArea;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JScrollPane jScrollPane1;
   private javax.swing.JButton startCalibrationButton;
   private javax.swing.JRadioButton trayCalibrationRadio;
   private javax.swing.JPanel trayPanel;
   // End of variables declaration//GEN-END:variables
}
