/*
 * Swing page that shows which probe the instrument has fitted as one of seven icon radio buttons,
 * lets the user change it, and starts probe calibration runs. The int field probe holds an ordinal
 * of ProbeTypeEnum and is the state everything shares. It is filled from a GetProbeType reply in
 * aboutToShow or from a PROBE_CHANGED notification of the fep, and probeSelection then highlights
 * the matching button on the Swing event thread. When a button becomes selected during normal
 * operation, probe is overwritten and setProbeAction sends it to the instrument, while a mouse
 * press opens that probe's own page or shows a busy alert. calibProbe and continueCalibProbe send
 * calibration requests, and their outcome arrives later through update as a success, user-stop or
 * failure alert.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.MercuryValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Observes both the fep and a calibration status object; update tells the two sources apart by the
 * runtime type of the Observable it receives.
 */
public class BelbeTecProbeCalibrationPage extends MercuryBasePage {

	/**
	 * Ordinal of ProbeTypeEnum for the current probe, starting at None (0). Item handlers compare
	 * each button's ordinal with this value before sending, so it must already hold the
	 * instrument's value whenever a button is selected in code.
	 */
	public int probe = ProbeTypeEnum.None.ordinal();
	private Object bean;
	/**
	 * Unselected button images; refreshIcons puts these back on every button before probeSelection
	 * swaps one of them for its pressed image.
	 */
	private final ImageIcon dilatometerProbe;
	private final ImageIcon expansionProbe;
	private final ImageIcon penetrationProbe;
	private final ImageIcon filmfiberProbe;
	private final ImageIcon flexuralProbe;
	private final ImageIcon macroexpansionProbe;
	private final ImageIcon hemisphericalProbe;

	/**
	 * Pressed images, shown only on the one button whose ordinal matches probe.
	 */
	private final ImageIcon pressedExpansionProbe;
	private final ImageIcon pressedPenetrationProbe;
	private final ImageIcon pressedFilmFiberProbe;
	private final ImageIcon pressedFlexuralProbe;
	private final ImageIcon pressedDilatometerProbe;
	private final ImageIcon pressedMacroExpansionProbe;
	private final ImageIcon pressedHemisphericalProbe;
	private final ImageIcon pressedTensionProbe;
	/**
	 * Written as the last int of the calibration request; the constructor sets it to 1.
	 */
	public int doAutoOffset;
	
	/**
	 * Source of the heartbeat progress mode that every button handler checks for the
	 * normal-operation flag before acting.
	 */
	IMercuryCortex cortex;

	/**
	 * Enumeration for type of different probes.
	 */
	public enum ProbeTypeEnum {
		/**
		 * Declaration order is the value sent: ordinals go into ProbeTypeCmd and the calibration
		 * request, and probeSelection switches on the raw numbers (Expansion 1, Penetration 2,
		 * Macroexpansion 3, Hemispherical 4, Flexural 5, Volumetric 6, FilmORFiber 8), so
		 * inserting or reordering constants changes both what is sent and which button lights up.
		 * None (0) and ParallelPlateRheometer (7) have no button.
		 */
		None, Expansion, Penetration, Macroexpansion, Hemispherical, Flexural, Volumetric, ParallelPlateRheometer, FilmORFiber
	}

	/**
	 * Enumeration that tells state of the internal probe controller.
	 */
	public enum ProbeControlStateEnum {
		/**
		 * Each state carries a readable label that toString returns in place of the constant name,
		 * so PROBE_CONTROL_STATE_USER_WAIT prints as "Insert gauge block"; name() still returns
		 * the constant name.
		 */
		PROBE_CONTROL_STATE_IDLE("Idle"), PROBE_CONTROL_STATE_PROBE_DOWN(
				"Probe down"), PROBE_CONTROL_STATE_PROBE_UP("Probe up"), PROBE_CONTROL_STATE_MEASURE(
						"Measuring"), PROBE_CONTROL_STATE_ZERO("Zeroing"), PROBE_CONTROL_STATE_STOP(
								"Stop"), PROBE_CONTROL_STATE_PROBE_CAL(
										"Calibrating"), PROBE_CONTROL_STATE_OPEN(
												"Opening"), PROBE_CONTROL_STATE_PROBE_UP_LIMIT_SWITCH(
														"Probe up limit switch"), PROBE_CONTROL_STATE_PROBE_DOWN_LIMIT_SWITCH(
																"Probe down limit switch"), PROBE_CONTROL_STATE_USER_WAIT(
																		"Insert gauge block"), PROBE_CONTROL_STATE_MAX(
																				"Max state");

		private final String name;

		private ProbeControlStateEnum(String s) {
			name = s;
		}

		public String toString() {
			return name;
		}
	}

	/**
	 * The motor position state enumeration.
	 */
	public enum ProbePositionStateEnum {
		PROBE_POSITION_STATE_DOWN, PROBE_POSITION_STATE_UP, PROBE_POSITION_STATE_FORCE_UP, PROBE_POSITION_STATE_FORCE_DOWN, PROBE_POSITION_STATE_MOVING, PROBE_POSITION_STATE_ABORTED
	}

	public enum ProbeCalibrationStateEnum {
		PROBE_CAL_STATE_IDLE, PROBE_CAL_MOTOR_INIT, PROBE_CAL_MOTOR_ALIGNED, PROBE_CAL_MOTOR_SETTLED, PROBE_CAL_MOVE1, PROBE_CAL_MOVE1_SETTLED, PROBE_CAL_WRITE_TO_FLASH, PROBE_CAL_MOVE3, PROBE_CAL_MOVE3_SETTLED, PROBE_CAL_INIT_LOW_FORCE, PROBE_CAL_LOW_FORCE, PROBE_CAL_INIT_HIGH_FORCE, PROBE_CAL_HIGH_FORCE, PROBE_CAL_COMPLETE, PROBE_CAL_STATE_ERROR
	};

	public enum CloseProbeStateEnum {
		PROBE_CLOSE_STATE_SET_FORCE, PROBE_CLOSE_STATE_FORCE_SETTLE, PROBE_CLOSE_STATE_MOTOR_DOWN, PROBE_CLOSE_STATE_START_ZERO_SEARCH, PROBE_CLOSE_STATE_FIND_ZERO_SEARCH, PROBE_CLOSE_STATE_CHECK_ZERO, PROBE_CLOSE_STATE_MEASURE, PROBE_CLOSE_STATE_FINALIZE,
	};

	public enum OpenProbeStateEnum {
		PROBE_OPEN_STATE_START, PROBE_OPEN_STATE_OPEN_WAIT, PROBE_OPEN_STATE_HYSTERESIS,
	}

	/**
	 * Public constructor for BelbeTecProbeCalibrationPage class.
	 * 
	 * @param app
	 *            application interface
	 */
	public BelbeTecProbeCalibrationPage(IMercuryApp app) {
		// Every final icon field has to be assigned before initComponents runs, because
		// initComponents reads expansionProbe when it builds the buttons.
		super(app, MercuryPageRoleEnum.ProbeCalibrationPage);
		dilatometerProbe = new ImageIcon(getClass().getResource("/resources/volumetric.png"));
		expansionProbe = new ImageIcon(getClass().getResource("/resources/expansion.png"));
		penetrationProbe = new ImageIcon(getClass().getResource("/resources/penetration.png"));
		filmfiberProbe = new ImageIcon(getClass().getResource("/resources/tension.png"));
		flexuralProbe = new ImageIcon(getClass().getResource("/resources/3ptbend.png"));
		macroexpansionProbe = new ImageIcon(getClass().getResource("/resources/macroexpansion.png"));
		hemisphericalProbe = new ImageIcon(getClass().getResource("/resources/hemispherical.png"));

		pressedExpansionProbe = new ImageIcon(getClass().getResource("/resources/expansion selected.png"));
		pressedDilatometerProbe = new ImageIcon(getClass().getResource("/resources/volumetric selected.png"));
		pressedPenetrationProbe = new ImageIcon(getClass().getResource("/resources/penetration selected.png"));
		pressedFilmFiberProbe = new ImageIcon(getClass().getResource("/resources/tension selected.png"));
		pressedFlexuralProbe = new ImageIcon(getClass().getResource("/resources/3pt_bend selected.png"));
		pressedMacroExpansionProbe = new ImageIcon(getClass().getResource("/resources/macro selected.png"));
		pressedHemisphericalProbe = new ImageIcon(getClass().getResource("/resources/hemispherical selected.png"));
		pressedTensionProbe = new ImageIcon(getClass().getResource("/resources/tension selected.png"));
		// Default gauge block length. The field is a long, but the calibration request writes it
		// with putDouble, so 5 goes out as 5.0.
		gaugeOffsetLength=5;
		cortex = instrument().cortex();
		doAutoOffset = 1;	
		// The status object is observed from construction on, so its notifications reach update
		// even before aboutToShow registers it again.
		_controlStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
		_controlStatus.addObserver(this);
		initComponents();
	}
	
	 MercuryProbeCalibrationStatus  _probeCalibrationStatus;
     BelbeTecProbeControlStatus _probeControlStatus;
	/**
	 * Two kinds of Observable call this. From the fep the arg is cast to String, so a fep
	 * notification must carry a String hint; a non-String arg fails the cast and a null one fails
	 * at equals. From the calibration status, every notification raises exactly one alert. Alerts
	 * are queued with invokeLater so they are raised on the Swing event thread, whatever thread
	 * sends the notification.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof BelbeTecFep) {
			String hintAsString =(String) arg;
			// Only the PROBE_CHANGED hint is handled. The fep's probe is copied in before
			// probeSelection runs, so the button selected in code finds an equal ordinal in its
			// item handler and sends nothing back. For example, a fep probe of 2 selects
			// penetrationRB, and penetrationRBItemStateChanged sees probe already equal to 2 and
			// stops.
			if (hintAsString.equals("PROBE_CHANGED")) {
				BelbeTecFep fep = (BelbeTecFep) o;
				probe = fep.probe;
				System.out.println("UPDATE CALLED:" + probe);
				probeSelection();
			}
		}
		if (o instanceof MercuryProbeCalibrationStatus) {
			MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;
			// _done 0 means success and 2 means the user stopped the run; any other value, such as
			// 1, falls through to the failure alert.
			if(status._done == 0) {
				EventQueue.invokeLater(new Runnable() {	   
	            	public void run() {
			    		
	            		instrument().app().alert(MercuryAlert.MercuryAlertType.OK,MercuryAlert.MercuryAlertProperty.INFO,"SUCCESS",
			    				"Probe calibration done successfully!");
	            	}
				}); 
		    }
		    else if(status._done == 2) {
				EventQueue.invokeLater(new Runnable() {	   
	            	public void run() {
			    		
	            		instrument().app().alert(MercuryAlert.MercuryAlertType.OK,MercuryAlert.MercuryAlertProperty.INFO,"User stopped",
			    				"Probe calibration was stopped by user!");
	            	}
				}); 
	        }
		    else {
				EventQueue.invokeLater(new Runnable() {	   
	            	public void run() {
			    		
	            		instrument().app().alert(MercuryAlert.MercuryAlertType.OK,MercuryAlert.MercuryAlertProperty.ERROR,"FAIL",
			    				"Probe calibration failed!");
	            	}
				}); 
		    }
		}
		
	}

	public void setObject(Object bean) {
		this.bean = bean;
	}

	/**
	 * Asks the instrument for its probe type. The reply arrives asynchronously in
	 * getProbeTypePage's handler, which updates probe and the buttons. Adding the status observer
	 * again restores the one removed in aboutToClose. If it is still registered this is harmless,
	 * because java.util.Observable does not add an observer it already holds.
	 */
	public void aboutToShow() {
		getProbeTypePage();
		getApp().instrument().fep().addObserver(this);
		_controlStatus.addObserver(this);
	}
 
	public void aboutToOpen() {
		// One group for all seven buttons, so selecting one deselects the others. The DESELECTED
		// events this fires are ignored, because every item handler reacts only to SELECTED.
		ButtonGroup bG = new ButtonGroup();
		bG.add(penetrationRB);
		bG.add(expansionRB);
		bG.add(macroexpansionRB);
		bG.add(flexuralRB);
		bG.add(filmFiberRB);
		bG.add(hemisphericalRB);
		bG.add(dilatometerRB);
	}
	
	/**
	 * Resets every button to unselected with its plain icon, so after probeSelection at most one
	 * button shows a pressed image. It touches Swing components, which is why it is only called
	 * from inside probeSelection's Runnable on the event thread.
	 */
	private void refreshIcons() {
		expansionRB.setSelected(false);
		penetrationRB.setSelected(false);
		macroexpansionRB.setSelected(false);
		hemisphericalRB.setSelected(false);
		flexuralRB.setSelected(false);
		filmFiberRB.setSelected(false);
		dilatometerRB.setSelected(false);
		expansionRB.setIcon(expansionProbe);
		penetrationRB.setIcon(penetrationProbe);
		macroexpansionRB.setIcon(macroexpansionProbe);
		hemisphericalRB.setIcon(hemisphericalProbe);
		flexuralRB.setIcon(flexuralProbe);
		filmFiberRB.setIcon(filmfiberProbe);
		dilatometerRB.setIcon(dilatometerProbe);
		System.out.println("Clearing all selected probes");
	}
	
	@Override
	public void aboutToClose() {
		// Detaching from the fep keeps probe changes reported while the page is closed from
		// rebuilding its selection.
		super.aboutToClose();
		// The calibration-status observer is added again in aboutToShow, so calibration results
		// are received once the page is shown again.
		getApp().instrument().fep().deleteObserver(this); //removing observer from fep 
		_controlStatus.deleteObserver(this);
	}

	@Override
	public Boolean hasHelp() {
		return true;
	}

	/**
	 * Redraws the selection from probe on the Swing event thread, because it is called both from
	 * update and from a command response handler. The cases are the raw ProbeTypeEnum ordinals. A
	 * probe of 0 or 7 hits the default branch and leaves every button plain and unselected.
	 */
	public void probeSelection() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				refreshIcons();
				switch (probe) {
				case 1:
					expansionRB.setIcon(pressedExpansionProbe);
					expansionRB.setSelected(true);		
					break;
				case 2:
					penetrationRB.setIcon(pressedPenetrationProbe);
					penetrationRB.setSelected(true);
					break;
				case 3:
					macroexpansionRB.setIcon(pressedMacroExpansionProbe);
					macroexpansionRB.setSelected(true);
					break;
				case 4:
					hemisphericalRB.setIcon(pressedHemisphericalProbe);
					hemisphericalRB.setSelected(true);
					break;
				case 5:
					flexuralRB.setIcon(pressedFlexuralProbe);
					flexuralRB.setSelected(true);
					break;
				case 6:
					dilatometerRB.setIcon(pressedDilatometerProbe);
					dilatometerRB.setSelected(true);
					break;
				case 8:
					filmFiberRB.setIcon(pressedFilmFiberProbe);
					filmFiberRB.setSelected(true);
					break;
				default:
					System.out.println("GOT NO PROBE TYPE");
					break;
				}
				System.out.println("Probe selected: " + probe);
			}
		});
	}

	/**
	 * Result of the most recent send by calibProbe, continueCalibProbe or setProbeAction; each of
	 * them overwrites it.
	 */
	boolean flag = false;
	/**
	 * Created once per page instance, so every calibration request from this page carries the same
	 * 16-byte id.
	 */
	UUID uuid = UUID.randomUUID();
	public long gaugeOffsetLength;
	/**
	 * Copy of probe taken at the moment a calibration request is built.
	 */
	int probeType;
	final MercuryValue<Boolean> _aboutToSetProbeType = new MercuryValue<Boolean>(false);
	IMercuryAction<JButton> _action;
	/**
	 * Builds and sends the ProbeCalibration request inside run. The Boolean that func returns
	 * reaches only the logging IMercuryAction. A successful send switches the app to its busy
	 * screen with a stop-motion callback delegate. The result of the calibration is not returned
	 * here: it comes later through update on the status observer.
	 */
	public void calibProbe() {

		run(new IMercuryFunc<Boolean>() {
			@Override
			public Boolean func() {

				// RESPONSE and ACK are only logged; the outcome of the calibration is reported
				// through update.
				MercuryGenericAction action = new MercuryGenericAction(instrument(),
						BelbeTecRequestId.ProbeCalibration, new MercuryCommandCompletionAdapter() {

					@Override
					public void receiveResponse(int id, int status, final byte[] data, final int startingOffset,
							final int dataLength) { 
							System.out.println("RESPONSE!");
					}

					@Override
					public void receiveAck() {
						System.out.println("ACK!");
					}

					// Handles NAK from Cortex
					@Override
					public void receiveNak(int errorCode) {  
						System.out.println(errorCode);
						// NAK code 301 gets a specific message asking for a force calibration
						// first, shown on the event thread. Every other code goes to the adapter's
						// default NAK handling.
						if (errorCode == 301) {
							final String message = "Probe calibration failed. Perform a force calibration first.";
							EventQueue.invokeLater(new Runnable() {
								public void run() {
								instrument().app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,
								instrument().app().getLocalizedStringForKey("ErrorCaption"),
								message);
								}
							});
						} else {
							super.receiveNak(errorCode);
						}
					}
				});

				probeType= probe;
				// Payload of 40 bytes, little-endian: 8 bytes of the uuid's high bits, 8 bytes of
				// its low bits, 8 bytes of app time ticks, 4 bytes for the probe ordinal, 8 bytes
				// for the gauge length as a double, and 4 bytes for doAutoOffset. 8+8+8+4+8+4 =
				// 40, so adding a field means enlarging the allocation, or the put throws
				// BufferOverflowException.
				ByteBuffer bb = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
						.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
						.putLong(getApp().getCurrentTimeTicks()).putInt(probeType).putDouble(gaugeOffsetLength)
						.putInt(doAutoOffset);
				Logger.getLogger("DefaultLogger").log(Level.INFO,"Gauge block length: "+gaugeOffsetLength,"");
				flag =  action.send(bb.array());
				if (flag) {
					System.out.println("Probe Calibration command executed:  " + action);
					System.out.println("Probe Calibration started!!!!!!!!!!!!!!!!!!!!!  ");
					getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())); 
				} else {
					System.out.println("Probe Calibration command failed:  " + action);
				}
				return flag;
			}
		}, new IMercuryAction<Boolean>() {
			@Override
			public void action(Boolean t) {
				System.out.println("GOT " + t.toString());
			}
		});
	}
	/**
	 * Sends ContinueProbeCalibration with no payload and, if the send succeeds, shows the same
	 * busy screen as calibProbe. Its adapter overrides only response and ACK, so every NAK gets
	 * the default handling, including the 301 case that calibProbe treats specially.
	 */
	public void continueCalibProbe() {

		run(new IMercuryFunc<Boolean>() {
			@Override
			public Boolean func() {

				MercuryGenericAction action = new MercuryGenericAction(instrument(),
						BelbeTecRequestId.ContinueProbeCalibration, new MercuryCommandCompletionAdapter() {

					@Override
					public void receiveResponse(int id, int status, final byte[] data, final int startingOffset,
							final int dataLength) {
							System.out.println("RESPONSE!");
					}

					@Override
					public void receiveAck() {
						System.out.println("ACK!");
					}

				});
				flag =  action.send();
				if (flag) {
					System.out.println("Continue Probe Calibration command executed:  " + action);
					getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp())); 
				} else {
					System.out.println("Continue Probe Calibration command failed:  " + action);
				}
				return flag;
			}
		}, new IMercuryAction<Boolean>() {
			@Override
			public void action(Boolean t) {
				System.out.println("GOT " + t.toString());
			}
		});
	}
	
	/**
	 * Sends probe as a 4-byte little-endian int under ProbeTypeCmd. The field is read when func
	 * executes, not when this method is called, so callers assign probe first. A successful send
	 * queues a caution alert saying force calibration is needed after the probe change. A failed
	 * send is only logged.
	 */
	public void setProbeAction() { 
		run(new IMercuryFunc<Boolean>() {
			@Override
			public Boolean func() {
				MercuryGenericAction action = new MercuryGenericAction(instrument(), BelbeTecRequestId.ProbeTypeCmd,
						new MercuryCommandCompletionAdapter());
				ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(probe);
				flag = action.send(bb.array());
				if (flag) {
					System.out.println("Set probe command executed:    " + probe);
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							instrument().app().alert(MercuryAlert.MercuryAlertType.OK,MercuryAlert.MercuryAlertProperty.CAUTION,instrument().app().getLocalizedStringForKey("WarningCaption"), 
									"Perform force calibration since probe was changed");
						}
					});
				} else {
					System.out.println("Set probe command failed:  " + action);
				}
				return flag;
			}
		}, new IMercuryAction<Boolean>() {
			@Override
			public void action(Boolean t) {
				System.out.println("GOT " + t.toString());
			}
		});
	}

	/**
	 * Requests the probe type asynchronously. get.get() returns before the reply arrives, and the
	 * response handler decodes the value and calls probeSelection.
	 */
	public void getProbeTypePage() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(), BelbeTecRequestId.GetProbeType,
				new MercuryCommandCompletionAdapter() {

			@Override
			public void receiveResponse(final int subcommand, final int statusCode, final byte[] data,
					final int startingOffset, final int dataLength) {

				// wrap positions the buffer at startingOffset, so the first 4 payload bytes, read
				// little-endian, become probe. A reply shorter than 4 bytes makes getInt throw
				// BufferUnderflowException before anything is redrawn.
				ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
				probe = bb.getInt();
				probeSelection();
				System.out.println(" Probe: " + probe);
			}
		});
		get.get();
	}

	/**
	 * Generated layout: a white panel fixed at 1280x539 holds a title label, a top row of three
	 * buttons (expansion, penetration, macro expansion) and a bottom row of four (hemispherical,
	 * flexural, volumetric, film/fiber). Each button gets a mouse listener that navigates and an
	 * item listener that sends the probe type, so one click can do both.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel( );
		forceCalLB = new JLabel( );
		jPanel2 = new JPanel( );
		expansionRB = new JRadioButton( );
		macroexpansionRB = new JRadioButton( );
		penetrationRB = new JRadioButton( );
		jPanel3 = new JPanel( );
		filmFiberRB = new JRadioButton( );
		flexuralRB = new JRadioButton( );
		hemisphericalRB = new JRadioButton( );
		dilatometerRB = new JRadioButton( );

		this.setLayout(new BorderLayout( ));

		jPanel1.setBackground(new Color(255 , 255 , 255));
		jPanel1.setMaximumSize(new Dimension(1280 , 539));
		jPanel1.setMinimumSize(new Dimension(1280 , 539));
		jPanel1.setPreferredSize(new Dimension(1280 , 539));

		forceCalLB.setFont(new Font("Tahoma" , 0 , 36)); // NOI18N
		forceCalLB.setHorizontalAlignment(SwingConstants.CENTER);
		forceCalLB.setText("Select Probe");

		jPanel2.setBackground(new Color(255 , 255 , 255));

		expansionRB.setIcon(expansionProbe);
		expansionRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		expansionRB.setText("Expansion");
		expansionRB.setBorderPainted(true);
		expansionRB.setHorizontalAlignment(SwingConstants.CENTER);
		expansionRB.setHorizontalTextPosition(SwingConstants.CENTER);
		// Later setIcon calls win. Here it reloads the same expansion image the field holds. For
		// the macro expansion, film/fiber, flexural and hemispherical buttons, the later call
		// replaces the expansion image with the button's own.
		expansionRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/expansion.png"))); // NOI18N
		expansionRB.setMinimumSize(new Dimension(200 , 100));
		expansionRB.setPreferredSize(new Dimension(200 , 100));
		expansionRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		expansionRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				expansionRBMousePressed(evt);
			}
		});
		expansionRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				expansionRBItemStateChanged(evt);
			}
		});

		macroexpansionRB.setIcon(expansionProbe);
		macroexpansionRB.setPreferredSize(new Dimension(200 , 110));
		macroexpansionRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		macroexpansionRB.setText("Macro Expansion");
		macroexpansionRB.setBorderPainted(true);
		macroexpansionRB.setHorizontalTextPosition(SwingConstants.CENTER);
		macroexpansionRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/macroexpansion.png"))); // NOI18N
		macroexpansionRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		macroexpansionRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				macroexpansionRBMousePressed(evt);
			}
		});
		macroexpansionRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				macroexpansionRBItemStateChanged(evt);
			}
		});

		penetrationRB.setPreferredSize(new Dimension(200 , 110));
		penetrationRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		penetrationRB.setText("Penetration");
		penetrationRB.setBorderPainted(true);
		penetrationRB.setHorizontalAlignment(SwingConstants.CENTER);
		penetrationRB.setHorizontalTextPosition(SwingConstants.CENTER);
		penetrationRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/penetration.png"))); // NOI18N
		penetrationRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		penetrationRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				penetrationRBMousePressed(evt);
			}
		});
		penetrationRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				penetrationRBItemStateChanged(evt);
			}
		});

		// Top row: expansion and penetration are fixed at 190 pixels, with a stretchable gap of 75
		// pixels between them and a fixed 77-pixel gap before macro expansion.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup( )
						.addContainerGap( )
						.addComponent(expansionRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
						.addComponent(penetrationRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addGap(77, 77, 77)
						.addComponent(macroexpansionRB)
						.addContainerGap( ))
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup( )
						.addContainerGap( )
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(macroexpansionRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
										.addComponent(penetrationRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
								.addComponent(expansionRB, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
						.addContainerGap( ))
				);

		jPanel3.setBackground(new Color(255 , 255 , 255));

		filmFiberRB.setIcon(expansionProbe);
		filmFiberRB.setPreferredSize(new Dimension(200 , 110));
		filmFiberRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		filmFiberRB.setText("Film/Fiber");
		filmFiberRB.setBorderPainted(true);
		filmFiberRB.setHorizontalAlignment(SwingConstants.CENTER);
		filmFiberRB.setHorizontalTextPosition(SwingConstants.CENTER);
		filmFiberRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/tension.png"))); // NOI18N
		filmFiberRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		filmFiberRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				filmFiberRBMousePressed(evt);
			}
		});
		filmFiberRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				filmFiberRBItemStateChanged(evt);
			}
		});

		flexuralRB.setIcon(expansionProbe);
		flexuralRB.setPreferredSize(new Dimension(200 , 110));
		flexuralRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		flexuralRB.setText("Flexural");
		flexuralRB.setBorderPainted(true);
		flexuralRB.setHorizontalAlignment(SwingConstants.CENTER);
		flexuralRB.setHorizontalTextPosition(SwingConstants.CENTER);
		flexuralRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/3ptbend.png"))); // NOI18N
		flexuralRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		flexuralRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				flexuralRBMousePressed(evt);
			}
		});
		flexuralRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				flexuralRBItemStateChanged(evt);
			}
		});

		hemisphericalRB.setIcon(expansionProbe);
		hemisphericalRB.setPreferredSize(new Dimension(200 , 110));
		hemisphericalRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		hemisphericalRB.setText("Hemispherical");
		hemisphericalRB.setBorderPainted(true);
		hemisphericalRB.setHorizontalAlignment(SwingConstants.CENTER);
		hemisphericalRB.setHorizontalTextPosition(SwingConstants.CENTER);
		hemisphericalRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/hemispherical.png"))); // NOI18N
		hemisphericalRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		hemisphericalRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				hemisphericalRBMousePressed(evt);
			}
		});
		hemisphericalRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				hemisphericalRBItemStateChanged(evt);
			}
		});

		penetrationRB.setPreferredSize(new Dimension(200 , 110));

		dilatometerRB.setFont(new Font("Tahoma" , 0 , 24)); // NOI18N
		dilatometerRB.setText("Volumetric");
		dilatometerRB.setBorderPainted(true);
		dilatometerRB.setHorizontalAlignment(SwingConstants.CENTER);
		dilatometerRB.setHorizontalTextPosition(SwingConstants.CENTER);
		dilatometerRB.setIcon(new ImageIcon(getClass( ).getResource("/resources/volumetric.png"))); // NOI18N
		dilatometerRB.setVerticalTextPosition(SwingConstants.BOTTOM);
		dilatometerRB.addMouseListener(new MouseAdapter( ) {
			@Override
			public void mousePressed(MouseEvent evt) {
				dilatometerRBMousePressed(evt);
			}
		});
		dilatometerRB.addItemListener(new ItemListener( ) {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				dilatometerRBItemStateChanged(evt);
			}
		});

		// Bottom row: four buttons fixed at 190 pixels, separated by fixed gaps of 30, 27 and 34
		// pixels, with a stretchable trailing gap starting at 22.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup( )
						.addContainerGap( )
						.addComponent(hemisphericalRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)
						.addComponent(flexuralRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addGap(27, 27, 27)
						.addComponent(dilatometerRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addGap(34, 34, 34)
						.addComponent(filmFiberRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(22, Short.MAX_VALUE))
				);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup( )
						.addContainerGap( )
						.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(flexuralRB, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
										.addComponent(hemisphericalRB, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
								.addComponent(filmFiberRB, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
								.addComponent(dilatometerRB, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
						.addContainerGap( ))
				);

		// Outer panel: the title starts 414 pixels from the left, the top row is indented 263
		// pixels, and the bottom row is right-aligned with a fixed 193-pixel right gap.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup( )
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup( )
										.addGap(414, 414, 414)
										.addComponent(forceCalLB, GroupLayout.PREFERRED_SIZE, 453, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel1Layout.createSequentialGroup( )
										.addGap(263, 263, 263)
										.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup( )
						.addGap(0, 204, Short.MAX_VALUE)
						.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(193, 193, 193))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup( )
						.addComponent(forceCalLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 58, Short.MAX_VALUE))
				);

		// jPanel1 fills the center of the page's BorderLayout.
		this.add(jPanel1, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Sends a new probe type only when three things hold: the heartbeat reports normal operation,
	 * the button became SELECTED, and its ordinal (4) differs from probe. probe is assigned before
	 * setProbeAction because that method reads the field. Outside normal operation the button
	 * still appears selected, but nothing is sent.
	 */
	private void hemisphericalRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_hemisphericalRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Hemispherical.ordinal()) {
				probe = ProbeTypeEnum.Hemispherical.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_hemisphericalRBItemStateChanged

	/**
	 * Same rule as the hemispherical handler, using the Flexural ordinal 5.
	 */
	private void flexuralRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_flexuralRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Flexural.ordinal()) {
				probe = ProbeTypeEnum.Flexural.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_flexuralRBItemStateChanged

	/**
	 * Same rule, using the FilmORFiber ordinal 8, which probeSelection maps back to filmFiberRB.
	 */
	private void filmFiberRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_filmFiberRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.FilmORFiber.ordinal()) {
				probe = ProbeTypeEnum.FilmORFiber.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_filmFiberRBItemStateChanged

	/**
	 * Same rule, using the Macroexpansion ordinal 3.
	 */
	private void macroexpansionRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_macroexpansionRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Macroexpansion.ordinal()) {
				probe = ProbeTypeEnum.Macroexpansion.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_macroexpansionRBItemStateChanged

	/**
	 * Shows the busy alert only when the instrument is outside normal operation and Macroexpansion
	 * is not the current probe, and goes back only when the alert answers OK. In every other case
	 * it opens MacroExpansionProbePage. For example, while busy with probe 3 fitted a press still
	 * navigates, but with probe 1 fitted it alerts.
	 */
	private void macroexpansionRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_macroexpansionRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != BelbeTecProbeCalibrationPage.ProbeTypeEnum.Macroexpansion.ordinal()) {

			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.MacroExpansionProbePage);
		}
	}//GEN-LAST:event_macroexpansionRBMousePressed

	/**
	 * Same busy check as the macro expansion press, using the Hemispherical ordinal 4; otherwise
	 * it opens HemisphericalProbePage.
	 */
	private void hemisphericalRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_hemisphericalRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != BelbeTecProbeCalibrationPage.ProbeTypeEnum.Hemispherical.ordinal()) {
			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.HemisphericalProbePage);
		}
	}//GEN-LAST:event_hemisphericalRBMousePressed

	/**
	 * Same busy check, using the Flexural ordinal 5; otherwise it opens FlexuralProbePage.
	 */
	private void flexuralRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_flexuralRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != BelbeTecProbeCalibrationPage.ProbeTypeEnum.Flexural.ordinal()) {

			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.FlexuralProbePage);
		}
	}//GEN-LAST:event_flexuralRBMousePressed

	/**
	 * Same busy check, using the FilmORFiber ordinal 8; otherwise it opens FilmFiberProbePage.
	 */
	private void filmFiberRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_filmFiberRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != BelbeTecProbeCalibrationPage.ProbeTypeEnum.FilmORFiber.ordinal()) {

			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.FilmFiberProbePage);
		}
	}//GEN-LAST:event_filmFiberRBMousePressed

	/**
	 * Same sending rule as the other item handlers, using the Expansion ordinal 1.
	 */
	private void expansionRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_expansionRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Expansion.ordinal()) {

				probe = ProbeTypeEnum.Expansion.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_expansionRBItemStateChanged

	/**
	 * Same busy check, using the Expansion ordinal 1; otherwise it opens ExpansionProbePage.
	 */
	private void expansionRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_expansionRBMousePressed

		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != ProbeTypeEnum.Expansion.ordinal()) {
			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.ExpansionProbePage);
		}
	}//GEN-LAST:event_expansionRBMousePressed

	/**
	 * Same sending rule, using the Penetration ordinal 2.
	 */
	private void penetrationRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_penetrationRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Penetration.ordinal()) {
				probe = ProbeTypeEnum.Penetration.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_penetrationRBItemStateChanged

	/**
	 * Same busy check, using the Penetration ordinal 2; otherwise it opens PenetrationProbePage.
	 */
	private void penetrationRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_penetrationRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != ProbeTypeEnum.Penetration.ordinal()) {
			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.PenetrationProbePage);
		}
	}//GEN-LAST:event_penetrationRBMousePressed

	/**
	 * The volumetric button is checked against the Volumetric ordinal 6. When the instrument is
	 * busy with another probe fitted it alerts; otherwise it opens VolumetricProbePage.
	 */
	private void dilatometerRBMousePressed(MouseEvent evt) {//GEN-FIRST:event_dilatometerRBMousePressed
		if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
				&& probe != BelbeTecProbeCalibrationPage.ProbeTypeEnum.Volumetric.ordinal()) {
			if (getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Instrument busy",
					"Cannot change probe when instrument is busy") == MercuryAlert.MercuryAlertAnswer.OK) {
				getApp().back();
			}
		} else {
			getApp().next(MercuryPageRoleEnum.VolumetricProbePage);
		}
	}//GEN-LAST:event_dilatometerRBMousePressed

	/**
	 * Same sending rule, using the Volumetric ordinal 6, which probeSelection maps back to
	 * dilatometerRB.
	 */
	private void dilatometerRBItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_dilatometerRBItemStateChanged
		if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {

			if (evt.getStateChange() == ItemEvent.SELECTED && probe != ProbeTypeEnum.Volumetric.ordinal()) {
				probe = ProbeTypeEnum.Volumetric.ordinal();
				setProbeAction();
			}
		}
	}//GEN-LAST:event_dilatometerRBItemStateChanged

	/**
	 * Widgets created in initComponents. refreshIcons and probeSelection later rewrite their icons
	 * and selection state on the event thread.
	 */
	private JRadioButton dilatometerRB;
	private JRadioButton expansionRB;
	private JRadioButton filmFiberRB;
	private JRadioButton flexuralRB;
	private JLabel forceCalLB;
	private JRadioButton hemisphericalRB;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JRadioButton macroexpansionRB;
	private JRadioButton penetrationRB;
	// End of variables declaration//GEN-END:variables

	MercuryProbeCalibrationStatus _controlStatus;
}
