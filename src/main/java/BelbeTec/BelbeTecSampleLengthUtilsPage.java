/*
 * Swing page for a probe instrument that shows and edits the preload force, starts the zero-length
 * and measure-initial-length commands, and shows a live dimension-change signal. aboutToOpen reads
 * preload and initial length from the instrument, fills the fields, and subscribes the page to
 * three new status objects and to the fep. aboutToRemove drops those same four subscriptions, so
 * the two calls must come in pairs. Each update notification first recomputes button states on the
 * event thread, then acts by source: realtime signals refresh the dimension label, a PRELOAD_FORCE
 * hint refreshes the preload field, and a zero-probe notification re-reads the initial length.
 * Commands go through run with a sending function and a completion action, and all of them share
 * the flag and preLoadForce fields.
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
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryRealtimeSignalsStatusEx;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.JTextComponent;

/**
 * The base page must act as an Observer, since aboutToOpen passes this to addObserver and the
 * notifications arrive in update(Observable, Object).
 */
public class BelbeTecSampleLengthUtilsPage extends MercuryBasePage {
	
	/**
	 * Built anew on each aboutToOpen and unsubscribed in aboutToRemove, so aboutToRemove relies on
	 * aboutToOpen having run first.
	 */
	MercuryRealtimeSignalsStatusEx _rtsstatus;
	BelbeTecFep.MercuryInitialLengthStatus _initialLengthStatus;
	BelbeTecFep.MercuryZeroProbeLengthAction _zeroLengthStatus;
	
	/**
	 * Written by each of the three command functions just before they return it; getPreload and
	 * getInitialLength use their own local flag and leave this one alone.
	 */
	boolean flag = false;
	/**
	 * Shown as "0.5000" until getPreload or a PRELOAD_FORCE update replaces it. Save compares the
	 * typed text against this value, so it must hold the value last read from or accepted by the
	 * instrument; a failed preload send puts the earlier value back.
	 */
	float preLoadForce = 0.5F;
	/**
	 * Last initial length read by getInitialLength or pushed by MercuryInitialLengthStatus, shown
	 * with three decimals in the read-only length field.
	 */
	float initialLength = 0;
	
	/**
	 * Refreshed from procedureStatus in aboutToOpen and on every updateButtons pass; any value
	 * other than IDLE disables Zero and Save.
	 */
	ProcedureRunState _runState;
	
	/** True from pressing Zero until its completion action runs. */
	volatile boolean zeroInProgress = false;
	
	/** Creates new form BelbeTecSampleLengthUtilsPage */
	public BelbeTecSampleLengthUtilsPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.LengthUtilitiesPage);
		// Field initializers run before this body, so initComponents already sees preLoadForce as
		// 0.5 and the preload field starts as "0.5000".
		initComponents();
		setTitle(getApp().getLocalizedStringForKey("Measure"));
		
	}

	@Override
    public void aboutToOpen() {
		// observers are added here rather than during construction
				getPreload();
				// The fields below are filled from whatever the two response handlers stored; if a
				// read gets no response, the field keeps the earlier value, 0.5 and 0 on the first
				// open.
				getInitialLength();
		        // Preload uses Locale.ROOT so the decimal separator is always a dot, which
		        // Float.parseFloat in Save and preLoadAction can read back; 0.5 becomes "0.5000".
		        // The length field uses the default locale because it is display only.
		        _preLoadTB.setText(String.format(Locale.ROOT, "%.4f", preLoadForce));
		        _sampleLengthTB.setText(String.format("%.3f", initialLength));
		        
		    
		        // Fresh status objects on every open give each open and remove cycle its own
		        // subscriptions.
		        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
		        _rtsstatus.addObserver(this);
		        
		        _initialLengthStatus = new BelbeTecFep.MercuryInitialLengthStatus(getApp().instrument());
		        _initialLengthStatus.addObserver(this);
		        
		        _zeroLengthStatus = new BelbeTecFep.MercuryZeroProbeLengthAction(getApp().instrument());
		        _zeroLengthStatus.addObserver(this);
		      
		        // The fep is observed directly for the PRELOAD_FORCE hint handled in update.
		        getApp().instrument().fep().addObserver(this);
                
                _runState = getApp().instrument().procedureStatus().get().runState;
                // Zero and Save start disabled while a procedure is running; updateButtons applies
                // the same rule on later notifications.
                if(_runState != ProcedureRunState.IDLE)
                {
                    _zeroProbeButton.setEnabled(false);
                    _saveButton1.setEnabled(false);
                }
	}


	@Override
	public void aboutToRemove() {
		// Removes exactly the four subscriptions made in aboutToOpen, in any order, since each is
		// independent.
		_rtsstatus.deleteObserver(this);
		_initialLengthStatus.deleteObserver(this);
		_zeroLengthStatus.deleteObserver(this);
		getApp().instrument().fep().deleteObserver(this);
	
	}
	
	/**
	 * Runs on the event dispatch thread whichever thread calls it. It first enables Zero, Measure
	 * and Save, then turns off all three when the heartbeat lacks normal operation, Zero while a
	 * zero is pending or a procedure runs, and Save while a procedure runs. Example: normal
	 * operation, run state not IDLE and no zero pending leave only Measure enabled.
	 */
	public void updateButtons() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				IMercuryCortex cortex = _app.instrument().cortex();
				_zeroProbeButton.setEnabled(true);
				_measureLenButton.setEnabled(true);
				_saveButton1.setEnabled(true);
				
				if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
					_zeroProbeButton.setEnabled(false);
					_measureLenButton.setEnabled(false);
					_saveButton1.setEnabled(false);
				}
				// Run state is read again here rather than kept from aboutToOpen, so a procedure
				// that starts or ends later is seen.
				_runState = getApp().instrument().procedureStatus().get().runState;
				if (zeroInProgress || _runState != ProcedureRunState.IDLE) {
					_zeroProbeButton.setEnabled(false);
				}
				if (_runState != ProcedureRunState.IDLE) {
					_saveButton1.setEnabled(false);
				}
			}
		});
	}
	
	@Override
    public void aboutToShow() {
        super.aboutToShow();
        // Refreshes the buttons each time the page is shown, not only when a notification arrives.
        updateButtons();
    }
	
	@Override
	public void update(Observable o, Object arg) {
		// Button states are recomputed on every notification, before any check of its source.
		updateButtons();		
		String hintAsString = (String)arg;
		int dimensionChangeSignal;
		
		// Realtime signal updates return early, so the branches below never see them.
		if(o instanceof MercuryRealtimeSignalsStatusEx) {
			MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx)o;
			
			MercuryModelType mmt = instrument().cortex().modelType();
            // the dimension change signal index depends on the model
            switch (mmt) {
                case BcmTMARH:
                    dimensionChangeSignal = 80;
                    break;
                default:
                    dimensionChangeSignal = 173;
                    break;
            }
            
            // Shows the chosen signal with three decimals; for any model other than BcmTMARH index
            // 173 is read, so the signals array must hold at least 174 entries.
            dimensionLBValue.setText(String.format("%.3f", rtss.signals()[dimensionChangeSignal]));
            return;
		}
		
		
		// Only the PRELOAD_FORCE hint from the fep changes the preload; the cached value is
		// replaced too, so a later Save compares the typed text against the instrument's value.
		if (o instanceof BelbeTecFep && hintAsString.equals("PRELOAD_FORCE")) {
			BelbeTecFep fep = (BelbeTecFep)o;
			preLoadForce = fep.preLoadForce;
			System.out.println("UPDATE CALLED:" + preLoadForce);
			_preLoadTB.setText(String.format(Locale.ROOT, "%.4f", preLoadForce));
		}
		
		// The pushed length is narrowed to float and shown with three decimals, so 12.34567
		// appears as 12.346.
		if(o instanceof BelbeTecFep.MercuryInitialLengthStatus) {
			BelbeTecFep.MercuryInitialLengthStatus calStatus = (BelbeTecFep.MercuryInitialLengthStatus)o;
			initialLength = (float)calStatus._initialLength;
			_sampleLengthTB.setText(String.format("%.3f", initialLength));
		}
		if(o instanceof BelbeTecFep.MercuryZeroProbeLengthAction) {
			// A zero-probe notification re-reads the initial length on a new thread, so the get
			// does not run on the thread that delivered the notification.
			Thread t = new Thread(new Runnable() {
			 	public void run() {
			 		getInitialLength();
			 	}
			});
			t.start();
		}
	}
	
	public boolean sampleAction() {							  
			// The function builds the measure-sample-length action with an adapter that turns NAK
			// codes 300 and 301 into caution alerts with fixed English text; the method returns
			// whatever run returns.
			return run(new IMercuryFunc<Boolean>() {

		             @Override
		             public Boolean func() {
		            	 MercuryGenericAction action;            
		                 action = new MercuryGenericAction(BelbeTecSampleLengthUtilsPage.this.instrument(),BelbeTecRequestId.MeasureSampleLengthCmd, new MercuryCommandCompletionAdapter() {
		                	 @Override
                             public void receiveNak(int errorCode) {
                                 System.out.println(errorCode);
                                 if (errorCode == 300)
                                 {
                                     final String message = "Probe motion request failed. Zero the probe and try again.";
                                     // Alerts are posted with invokeLater so the dialog opens on
                                     // the event thread, whichever thread receives the NAK.
                                     EventQueue.invokeLater(new Runnable() {
                                         public void run() {
                                             BelbeTecSampleLengthUtilsPage.this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                                                     MercuryAlert.MercuryAlertProperty.CAUTION,
                                                     BelbeTecSampleLengthUtilsPage.this.instrument().app().getLocalizedStringForKey("WarningCaption"),
                                                     message);
                                         }
                                     });
                                 }
                                 else if (errorCode == 301)
                                 {
                                     final String message = "Probe motion request failed. Perform force calibration first.";
                                     EventQueue.invokeLater(new Runnable() {
                                         public void run() {
                                             BelbeTecSampleLengthUtilsPage.this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                                                     MercuryAlert.MercuryAlertProperty.CAUTION,
                                                     BelbeTecSampleLengthUtilsPage.this.instrument().app().getLocalizedStringForKey("WarningCaption"),
                                                     message);
                                         }
                                     });                                   
                                 }
                                 else
                                 {
                                     // Any code other than 300 and 301 falls back to the adapter's
                                     // own receiveNak.
                                     super.receiveNak(errorCode);
                                 }
                             }
		                 });
		        // The send result goes into the shared flag and is the function's return value.
		        flag = action.send(120000);
		        if(flag) {
		        	System.out.println("Measure Sample length command executed:  "+action);
		        } else {
		        	 System.out.println("Measure Sample length command failed:  "+action);
		        }
		        return flag;
		 	}}, new IMercuryAction<Boolean>() {
                    @Override
                    public void action(Boolean  t) {
                        // This completion action only logs; unlike zeroProbeAction it changes no
                        // button state.
                        System.out.println("GOT " + t.toString());
						}
                });

	}
	
	public void zeroProbeAction() {
			// Marking the zero as pending before sending keeps updateButtons from re-enabling Zero
			// until the completion action clears the mark.
			zeroInProgress = true;
			_zeroProbeButton.setEnabled(false);
			run(new IMercuryFunc<Boolean>() {

		             @Override
		             public Boolean func() {
		            	 MercuryGenericAction action;            
		                 action = new MercuryGenericAction(BelbeTecSampleLengthUtilsPage.this.instrument(),BelbeTecRequestId.ZeroProbeLengthCmd, new MercuryCommandCompletionAdapter());
		                 flag = action.send(100000);
				        if(flag) {
				        	System.out.println("Zero Probe Length command executed:  "+action);
				        } else {
				        	 System.out.println("Zero Probe Length command failed:  "+action);
				        }
		        return flag;
		 	}}, new IMercuryAction<Boolean>() {
                   @Override
                   public void action(Boolean  t) {
                       System.out.println("GOT " + t.toString());
                       // The mark is cleared and the button re-enabled without looking at t, so a
                       // failed zero frees the button as well.
                       zeroInProgress = false;
                       _zeroProbeButton.setEnabled(true);
                               
                       }
               });
		
	}

	public void preLoadAction() {	
		// The old value is kept in a final local so the function can restore it if the send fails;
		// the cache is set before sending so another Save meanwhile compares against the new
		// value.
		final float previousPreLoadForce = preLoadForce;
		preLoadForce = Float.parseFloat(_preLoadTB.getText());
		run(new IMercuryFunc<Boolean>() {
		             @Override
		             public Boolean func() {
		            	 MercuryGenericAction action;    
		                 action = new MercuryGenericAction(BelbeTecSampleLengthUtilsPage.this.instrument(),BelbeTecRequestId.PreLoad, new MercuryCommandCompletionAdapter());
		                 // Packs the force as four little-endian IEEE-754 bytes, the layout
		                 // getPreload decodes; 0.5 goes out as bytes 00 00 00 3F.
		                 ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(preLoadForce);
		                 
			             flag = action.send(bb.array());
						if(flag) {
							System.out.println("PreLoad Force command executed:  "+action);
						} else {
							System.out.println("PreLoad Force command failed:  "+action);
							// Restoring the old value means pressing Save again with the same text
							// sends the command again, because the text now differs from the
							// cache.
							preLoadForce = previousPreLoadForce;
						}
						return flag;
		 	}}, new IMercuryAction<Boolean>() {

                    @Override
                    public void action(Boolean  t) {
                        System.out.println("GOT " + t.toString());
                    }
                });
	}
	
	/**
	 * The response handler decodes the payload as a little-endian float into preLoadForce; this
	 * method leaves the text field alone, and aboutToOpen formats it afterwards.
	 */
	private void getPreload() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(),BelbeTecRequestId.GetPreload,new MercuryCommandCompletionAdapter() {
						@Override
						public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

					        // wrap limits the buffer to the payload slice and starts it at
					        // startingOffset, so getFloat reads the first four payload bytes.
					        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
					        
					        preLoadForce = bb.getFloat();
					        
					        System.out.println(" PreLoad Force: " + preLoadForce);
					}
				});
		boolean flag = get.get();
		System.out.println(flag);
	}
	
	/**
	 * Same request pattern as getPreload, but it writes the length field itself, since it is
	 * called both from aboutToOpen and from the zero-probe notification thread.
	 */
	private void getInitialLength() {
		MercuryGenericGet get = new MercuryGenericGet(instrument(),BelbeTecRequestId.GetInitialLength,new MercuryCommandCompletionAdapter() {
						@Override
						public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

					        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
					        
					        initialLength = bb.getFloat();
					        
					        System.out.println(" Initial Length: " + initialLength);
					}
				});
		boolean flag = get.get();
		// Formats whatever initialLength holds after the get, so a read with no response leaves
		// the previous length on screen.
		_sampleLengthTB.setText(String.format("%.3f", initialLength));
		System.out.println(flag);
	}
	/**
	 * Creates the widgets and lays them out with GroupLayout: captions and command buttons in a
	 * left column, values and unit labels to their right, the preload row with Save on top, then
	 * Zero, Measure with the length, and the dimension change.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        _sampleLengthTB = new JTextField();
        _measureLenButton = new JButton();
        _preLoadTB = new JTextField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        dimensionLB = new JLabel();
        dimensionLBValue = new JLabel();
        jLabel4 = new JLabel();
        preLoadLB = new JLabel();
        _saveButton1 = new JButton();
        _zeroProbeButton = new JButton();

        jPanel1.setBackground(new Color(255, 255, 255));

        // The length field is display only, and its action listener leads to an empty handler.
        _sampleLengthTB.setEditable(false);
        _sampleLengthTB.setBackground(new Color(255, 255, 255));
        _sampleLengthTB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _sampleLengthTB.setHorizontalAlignment(SwingConstants.RIGHT);
        _sampleLengthTB.setBorder(null);
        _sampleLengthTB.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                _sampleLengthTBActionPerformed(evt);
            }
        });

        _measureLenButton.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _measureLenButton.setText("Measure Initial Length");
        _measureLenButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        _measureLenButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                _measureLenButtonActionPerformed(evt);
            }
        });

        _preLoadTB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _preLoadTB.setHorizontalAlignment(SwingConstants.RIGHT);
        // Same Locale.ROOT format as aboutToOpen, so Save can parse the field even before the
        // first open.
        _preLoadTB.setText(String.format(Locale.ROOT, "%.4f", preLoadForce));
        // Pressing the preload field opens the app's numeric keypad for it.
        _preLoadTB.addMouseListener(new MouseAdapter() {
            @Override
			public void mousePressed(MouseEvent evt) {
                _preLoadTBMousePressed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("N");
       
        jLabel3.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        jLabel3.setText("μm");
       
        dimensionLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        dimensionLB.setHorizontalAlignment(SwingConstants.CENTER);
        dimensionLB.setText("Dimension Change");
        
        dimensionLBValue.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(SwingConstants.RIGHT);
        
        jLabel4.setFont(new Font("Tahoma", 1, 36)); // NOI18N
        jLabel4.setText("μm");
        
        preLoadLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        preLoadLB.setHorizontalAlignment(SwingConstants.CENTER);
        preLoadLB.setText("Preload Force");
       
        _saveButton1.setBackground(new Color(102, 102, 102));
        _saveButton1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _saveButton1.setForeground(new Color(255, 255, 255));
        // Only Save's caption comes from the resource bundle; the other captions here are fixed
        // English text.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _saveButton1.setText(bundle.getString("Save"));
        _saveButton1.setMaximumSize(new Dimension(200, 100));
        _saveButton1.setMinimumSize(new Dimension(200, 100));
        _saveButton1.setPreferredSize(new Dimension(200, 100));
        _saveButton1.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                _saveButton1ActionPerformed(evt);
            }
        });

        _zeroProbeButton.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        _zeroProbeButton.setText("Zero Length");
        _zeroProbeButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        _zeroProbeButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                _zeroProbeButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(70, 70, 70)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_zeroProbeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(preLoadLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_measureLenButton, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                    .addComponent(dimensionLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(dimensionLBValue, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                            .addComponent(_sampleLengthTB))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel3)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(90, 90, 90)
                        .addComponent(_preLoadTB, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(_saveButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(130, Short.MAX_VALUE)
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 37, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(preLoadLB, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_preLoadTB, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_saveButton1, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_zeroProbeButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_measureLenButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_sampleLengthTB, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(dimensionLBValue, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .addComponent(dimensionLB, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                    
                .addContainerGap(174, Short.MAX_VALUE)
                
            )
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(115, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Minimum, maximum and preferred size are all 1280 by 539, pinning the page at that size
        // under layouts that honour these limits.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setName(""); // NOI18N
        setPreferredSize(new Dimension(1280, 539));
    }// </editor-fold>//GEN-END:initComponents

    private void _sampleLengthTBActionPerformed(ActionEvent evt) {
    }


    private void _zeroProbeButtonActionPerformed(ActionEvent evt) {
    	zeroProbeAction();
    }
    
    private void _preLoadTBMousePressed(MouseEvent evt) {
    	// Opens the keypad on the preload field with limits -1.2 and 1.2; the cast holds because
    	// this listener is attached only to the _preLoadTB text field.
    	getApp().showNumericKeypad(4, (JTextComponent) evt.getComponent(),-1.2, 1.2);
    }

    private void _measureLenButtonActionPerformed(ActionEvent evt) {
        sampleAction();
 	}
    
    private void _saveButton1ActionPerformed(ActionEvent evt) {
    	try {
	    	// Sends only when the typed value differs from the cache: with a cached 0.5 and text
	    	// "0.5000" both parse equal and nothing is sent. Text that is not a number throws here
	    	// and lands in the catch below.
	    	if (preLoadForce != Float.parseFloat(_preLoadTB.getText())) {
	    		preLoadAction();
	    		// Save stays disabled until the next updateButtons pass, such as the next
	    		// notification or the page being shown again.
	    		_saveButton1.setEnabled(false);
	    	}
    	} catch(NumberFormatException e) {
    		// The error alert uses fixed English text rather than localized keys.
    		getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
    	}
        	
    }
    
   


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton _measureLenButton;
    private JTextField _preLoadTB;
    private JTextField _sampleLengthTB;
    private JButton _saveButton1;
    private JButton _zeroProbeButton;
    private JLabel dimensionLB;
    /**
     * Starts empty and is filled only by realtime signal updates.
     */
    private JLabel dimensionLBValue;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JLabel preLoadLB;
    // End of variables declaration//GEN-END:variables

}
