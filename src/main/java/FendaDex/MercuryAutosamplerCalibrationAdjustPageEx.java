/*
 * Runs a touch page for adjusting one autosampler calibration point by jogging motors, then either
 * saving it or writing the stored tables back. On opening, it turns on service status and requests
 * the stored calibration table, plus a second table when isDSCM is true. It keeps those integers
 * so that revertChanges can resend them to flash in two cases: when canClose finds a procedure
 * running, or when the user answers YES to the unsaved-changes prompt. Each direction, gripper and
 * home button starts a worker thread that drives the autosampler while the event thread shows a
 * busy display, and the worker hides that display when it finishes. The slider sets the step size
 * shared by all jog buttons. Check homes the autosampler and drives to the position matching the
 * calibration, and Save commits the active calibration and goes back.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import FendaDex.IMercuryAutosampler.Coordinate;
import FendaDex.IMercuryAutosampler.Motor;
import FendaDex.IMercuryAutosampler.Position;
import FendaDex.MercuryAlert.MercuryAlertAnswer;
import FendaDex.MercuryAlert.MercuryAlertProperty;
import FendaDex.MercuryAlert.MercuryAlertType;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * One instance edits the single calibration given to the constructor. The page role passed to the
 * base class and the workflow identifier are fixed, whichever calibration is chosen.
 */
public class MercuryAutosamplerCalibrationAdjustPageEx extends MercuryBasePage
{

    /**
     * Little-endian view over the bytes of the stored calibration response. The response handler
     * advances its position with each getInt while copying the 48 values into _values.
     */
    private ByteBuffer _autosamplerGetStoreCalibration;
    /**
     * Little-endian view over the multisample platform calibration response, which is only
     * requested when the app reports isDSCM. Its 12 integers are copied into _valuesM.
     */
    private ByteBuffer _autosamplerGetStoreMultisamplePlatformCalibration;

    /**
     * Set only by the Save handler and never cleared here. Together with _calibrationChanged, it
     * decides whether canClose shows the unsaved-changes prompt.
     */
    private Boolean _calibrationSaved = false;
    /**
     * Set true by each of the six jog buttons and by runCheck, and cleared by Save. The gripper
     * open/close, home and full-up buttons leave it unchanged, so those moves alone never trigger
     * the closing prompt.
     */
    private Boolean _calibrationChanged = false;

    /**
     * Fixed per page. It decides which motor up/down drives, the name shown at the top, where
     * runCheck goes, and what setActiveCalibration and setCalibration receive.
     */
    public final MercuryAutosamplerCalibrationEnum _calibration;
    /**
     * The 48 integers of the stored calibration table, in the order the response delivered them.
     * revertChanges writes them back in the same order.
     */
    private final int[] _values = new int[48];
    /**
     * The 12 integers of the multisample platform table. They are filled and resent only when
     * isDSCM is true.
     */
    private final int[] _valuesM = new int[12];

    IMercuryAutosampler _autosampler;
    /**
     * Motor driven by the up and down buttons: Z by default, or G for the three gripper
     * calibrations. Front/back always drive Y and left/right always drive X, whatever the
     * calibration.
     */
    IMercuryAutosampler.Motor _motor;
    /**
     * Jog step read by all six direction buttons when their worker runs. It starts at 10 and is
     * replaced by the slider value, between 1 and 100, on every slider change.
     */
    int _distance;

    int _fineDistance = 1;
    int _mediumDistance = 10;
    int _coarseDistance = 25;

    /**
     * Creates new form MercuryAutosamplerCalibrationAdjustPageEx
     */
    public MercuryAutosamplerCalibrationAdjustPageEx(IMercuryApp app, MercuryAutosamplerCalibrationEnum calibration)
    {
        // initComponents must run before the label text and slider settings below, because it is
        // what creates _calibrationName and _mercurySlider.
        super(app, MercuryPageRoleEnum.AutosamplerAdjustPage);
        initComponents();
        _calibration = calibration;
        _autosampler = app.instrument().autoSampler();
        // The package name of the app's class is passed to the enum as the context for looking up
        // the calibration's display string. The result replaces the placeholder text set in
        // initComponents.
        _calibrationName.setText(calibration.getStringResource(getApp().getClass().getPackage().getName()));
        _motor = IMercuryAutosampler.Motor.Z;
        _distance = 10;
        // Only the three gripper calibrations switch the up/down motor to G. Every other
        // calibration keeps Z, so up/down then raises and lowers instead of opening and closing.
        if (calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN
                || calibration == MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN
                || calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE)
        {
            _motor = IMercuryAutosampler.Motor.G;
        }

        // With a minimum of 1, the step can never be zero or negative. The listener copies each
        // new slider value into _distance, so the initial 10 holds only until the slider is first
        // moved.
        _mercurySlider.slider().setMajorTickSpacing(5);
        _mercurySlider.slider().setMaximum(100);
        _mercurySlider.slider().setMinimum(1);
        _mercurySlider.slider().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                _distance = _mercurySlider.slider().getValue();
            }
        });
    }

    @Override
    public Boolean hasHelp()
    {
        return true;
    }

    /**
     * Receives procedure status notifications. The Observable is cast straight to ProcedureStatus,
     * so an update from any other observable type would throw ClassCastException. Any run state
     * other than IDLE sends the app to its home page, which leaves this page.
     */
    @Override
    public void update(Observable o, Object hint)
    {
        ProcedureStatus status = (ProcedureStatus) o;
        if (status.get().runState != ProcedureRunState.IDLE)
        {
            getApp().home();
        }
    }

    @Override
    public int workflowIdentifier()
    {
        // Constant workflow identifier reported to the base page, the same for every calibration.
        return 1;
    }

    @Override
    public void aboutToOpen()
    {
        // Service status is turned on here and turned off in aboutToRemove, so the two calls
        // bracket the time the page is shown.
        _autosampler.toggleServiceStatus(true);
        if (getApp().isSDT())
        {
            // On SDT instruments this replaces the default autosampler image that initComponents
            // loaded.
            _autosamplerLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDTautosampler.png"))); // NOI18N
        }
        // The reply arrives in receiveResponse. The buffer wraps only the dataLength bytes
        // starting at startingOffset, so getInt reads from there in little-endian order. Reading
        // 48 ints needs 48 × 4 = 192 bytes. A shorter reply makes getInt throw
        // BufferUnderflowException, leaving the entries read so far already copied into _values
        // and the rest unchanged.
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.AutosamplerGetStoreCalibration, new MercuryCommandCompletionAdapter(SelleViaRequestId.AutosamplerGetStoreCalibration, instrument().app(), null)
        {
            @Override
            public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength)
            {
                System.out.println("RSP:AutosamplerGetStoreCalibration");
                _autosamplerGetStoreCalibration = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < 48; ++i)
                {
                    _values[i] = _autosamplerGetStoreCalibration.getInt();
                }
            }
        });
        // The request payload is one little-endian int with value 2. array() returns the whole
        // 4-byte backing array even though putInt has moved the position to the end.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
        get.get(bb.array());
        if (getApp().isDSCM())
        {
            // Second request, made only on DSCM. The reply must carry at least 12 × 4 = 48 bytes
            // for the loop to fill _valuesM without underflow.
            MercuryGenericGet getM = new MercuryGenericGet(instrument(), SelleViaRequestId.AutosamplerGetStoreMultisamplePlatformCalibration, new MercuryCommandCompletionAdapter(SelleViaRequestId.AutosamplerGetStoreMultisamplePlatformCalibration, instrument().app(), null)
            {
                @Override
                public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength)
                {
                    System.out.println("RSP:AutosamplerGetStoreMultisamplePlatformCalibration");
                    _autosamplerGetStoreMultisamplePlatformCalibration = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                    for (int i = 0; i < 12; ++i)
                    {
                        _valuesM[i] = _autosamplerGetStoreMultisamplePlatformCalibration.getInt();
                    }
                }
            });
            // Same 4-byte payload with value 2 as the main table request.
            ByteBuffer bbM = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
            getM.get(bbM.array());
        }
    }

    /**
     * Sends the integers captured in aboutToOpen back with the save-to-flash requests, so the
     * instrument receives the tables as they were read when the page opened. Both sends go through
     * fresh action objects with default completion adapters, so no result is checked here.
     */
    void revertChanges()
    {
        System.out.println("SENDING CALIBRATION TABLE...");
        MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSaveCalibrationTableToFlash, new MercuryCommandCompletionAdapter());
        // Layout is a leading int 2 followed by the 48 values. That is 4 × 49 = 196 bytes, and
        // every byte is written, so array() sends exactly the filled payload.
        ByteBuffer bb = ByteBuffer.allocate(4 * 49).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
        for (int i = 0; i < 48; ++i)
        {
            bb.putInt(_values[i]);
        }
        action.send(bb.array());
        if (getApp().isDSCM())
        {
            action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSaveMultisamplePlatformCalibrationTableToFlash, new MercuryCommandCompletionAdapter());
            // Same layout for the multisample table: the int 2 plus 12 values, 4 × 13 = 52 bytes.
            ByteBuffer bbM = ByteBuffer.allocate(4 * 13).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
            for (int i = 0; i < 12; ++i)
            {
                bbM.putInt(_valuesM[i]);
            }
            action.send(bbM.array());
        }
    }

    /**
     * Three outcomes. If a procedure is running, the tables are resent without asking and closing
     * is allowed. If there are unsaved jogs, a yes/no alert asks the user: YES resends and allows
     * closing, NO keeps the page open. Otherwise closing is allowed and nothing is sent.
     */
    @Override
    public boolean canClose()
    {
        if (getApp().instrument().procedureStatus().get().runState != ProcedureRunState.IDLE)
        {
            revertChanges();
            return true;
        }

        // Save sets _calibrationSaved and clears _calibrationChanged, so a close that follows Save
        // skips this prompt and reaches the final return true.
        if (_calibrationChanged && !_calibrationSaved)
        {
            if (getApp().alert(MercuryAlertType.YESNO, MercuryAlertProperty.QUESTION,
                    getApp().getLocalizedStringForKey("AlertTitle"),
                    getApp().getLocalizedStringForKey("CalibrationPrompt")) == MercuryAlertAnswer.YES)
            {
                revertChanges();
                return true;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Turns service status off to match aboutToOpen, then stops observing procedure status so
     * update no longer fires for this page.
     */
    @Override
    public void aboutToRemove()
    {
        _autosampler.toggleServiceStatus(false);
        getApp().instrument().procedureStatus().deleteObserver(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jLayeredPane1 = new JLayeredPane();
        _autosamplerLabel = new javax.swing.JLabel();
        _rightButton = new javax.swing.JButton();
        _upButton = new javax.swing.JButton();
        _downButton = new javax.swing.JButton();
        _frontButton = new javax.swing.JButton();
        _backButton = new javax.swing.JButton();
        _leftButton = new javax.swing.JButton();
        _saveButton = new javax.swing.JButton();
        _fullOpenButton = new javax.swing.JButton();
        _fullCloseButton = new javax.swing.JButton();
        _homeButton = new javax.swing.JButton();
        _fullUpButton = new javax.swing.JButton();
        _checkButton = new javax.swing.JButton();
        _calibrationName = new javax.swing.JLabel();
        _mercurySlider = new MercurySlider();
        jLabel1 = new JLabel();

        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));

        jLayeredPane1.setBackground(new java.awt.Color(255, 255, 255));
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setVerifyInputWhenFocusTarget(false);
        // AbsoluteLayout places each child at AbsoluteConstraints(x, y, width, height), where -1
        // means the child's preferred size. The pane itself is pinned at 1280 × 539.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _autosamplerLabel.setBackground(new java.awt.Color(255, 255, 255));
        _autosamplerLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autosampler.png"))); // NOI18N
        _autosamplerLabel.setOpaque(true);
        _autosamplerLabel.setVerifyInputWhenFocusTarget(false);
        // Width is fixed at 1220 from x 60, while the height follows the image.
        jLayeredPane1.add(_autosamplerLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 1220, -1));

        _rightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/right_2.png"))); // NOI18N
        _rightButton.setToolTipText(null);
        _rightButton.setBorder(null);
        _rightButton.setBorderPainted(false);
        _rightButton.setContentAreaFilled(false);
        _rightButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/right_2_pressed.png"))); // NOI18N
        _rightButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _rightButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_rightButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1110, 90, -1, -1));
        // Buttons sit on POPUP_LAYER, above the axis-label image on PALETTE_LAYER. Where they
        // overlap, the buttons paint over the image and take the mouse clicks.
        jLayeredPane1.setLayer(_rightButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/up_2.png"))); // NOI18N
        _upButton.setToolTipText(null);
        _upButton.setBorder(null);
        _upButton.setBorderPainted(false);
        _upButton.setContentAreaFilled(false);
        _upButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/up_2_pressed.png"))); // NOI18N
        _upButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _upButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_upButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 140, -1, -1));
        jLayeredPane1.setLayer(_upButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/down_2.png"))); // NOI18N
        _downButton.setToolTipText(null);
        _downButton.setBorder(null);
        _downButton.setBorderPainted(false);
        _downButton.setContentAreaFilled(false);
        _downButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/down_2_pressed.png"))); // NOI18N
        _downButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _downButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_downButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 240, -1, -1));
        jLayeredPane1.setLayer(_downButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _frontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/front_2.png"))); // NOI18N
        _frontButton.setToolTipText(null);
        _frontButton.setBorder(null);
        _frontButton.setBorderPainted(false);
        _frontButton.setContentAreaFilled(false);
        _frontButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/front_2_pressed.png"))); // NOI18N
        _frontButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _frontButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_frontButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 340, -1, -1));
        jLayeredPane1.setLayer(_frontButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _backButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/back_2.png"))); // NOI18N
        _backButton.setToolTipText(null);
        _backButton.setBorder(null);
        _backButton.setBorderPainted(false);
        _backButton.setContentAreaFilled(false);
        _backButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/back_2_pressed.png"))); // NOI18N
        _backButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _backButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_backButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 290, -1, -1));
        jLayeredPane1.setLayer(_backButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _leftButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/left_2.png"))); // NOI18N
        _leftButton.setToolTipText(null);
        _leftButton.setBorder(null);
        _leftButton.setBorderPainted(false);
        _leftButton.setContentAreaFilled(false);
        _leftButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/left_2_pressed.png"))); // NOI18N
        _leftButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _leftButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_leftButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1010, 90, -1, -1));
        jLayeredPane1.setLayer(_leftButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        _saveButton.setText("Save");
        _saveButton.setBorder(null);
        _saveButton.setBorderPainted(false);
        _saveButton.setContentAreaFilled(false);
        _saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _saveButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _saveButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _saveButton.setPreferredSize(new java.awt.Dimension(215, 100));
        _saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // Save reacts to mouseReleased instead of an action event, so only a mouse release
        // triggers it and keyboard activation of the button does not.
        _saveButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                _saveButtonMouseReleased(evt);
            }
        });
        // Width is fixed at 200 here, narrower than the 215 preferred size set above, while the
        // height follows the preferred 100.
        jLayeredPane1.add(_saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 60, 200, -1));
        jLayeredPane1.setLayer(_saveButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _fullOpenButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullOpenButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullopen_button.png"))); // NOI18N
        _fullOpenButton.setBorder(null);
        _fullOpenButton.setBorderPainted(false);
        _fullOpenButton.setContentAreaFilled(false);
        _fullOpenButton.setMaximumSize(new java.awt.Dimension(50, 50));
        _fullOpenButton.setMinimumSize(new java.awt.Dimension(50, 50));
        // With -1 width and height in its constraints, AbsoluteLayout sizes this button from the
        // 100 × 100 preferred size, not the 50 × 50 minimum and maximum.
        _fullOpenButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullOpenButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullopen_button_pressed.png"))); // NOI18N
        _fullOpenButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _fullOpenButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_fullOpenButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 170, -1, -1));
        jLayeredPane1.setLayer(_fullOpenButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _fullCloseButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullCloseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullclose_button.png"))); // NOI18N
        _fullCloseButton.setBorder(null);
        _fullCloseButton.setBorderPainted(false);
        _fullCloseButton.setContentAreaFilled(false);
        _fullCloseButton.setMaximumSize(new java.awt.Dimension(50, 50));
        _fullCloseButton.setMinimumSize(new java.awt.Dimension(50, 50));
        _fullCloseButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullCloseButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullclose_button_pressed.png"))); // NOI18N
        _fullCloseButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _fullCloseButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_fullCloseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 170, -1, -1));
        jLayeredPane1.setLayer(_fullCloseButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _homeButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _homeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autohome_button.png"))); // NOI18N
        _homeButton.setBorder(null);
        _homeButton.setBorderPainted(false);
        _homeButton.setContentAreaFilled(false);
        _homeButton.setMaximumSize(new java.awt.Dimension(100, 100));
        _homeButton.setMinimumSize(new java.awt.Dimension(100, 100));
        _homeButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _homeButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autohome_button_pressed.png"))); // NOI18N
        _homeButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _homeButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_homeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 280, -1, -1));
        jLayeredPane1.setLayer(_homeButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _fullUpButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button.png"))); // NOI18N
        _fullUpButton.setBorderPainted(false);
        _fullUpButton.setContentAreaFilled(false);
        _fullUpButton.setMaximumSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setMinimumSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button_pressed.png"))); // NOI18N
        _fullUpButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _fullUpButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_fullUpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 280, -1, -1));
        jLayeredPane1.setLayer(_fullUpButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _checkButton.setBackground(new java.awt.Color(102, 102, 102));
        _checkButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _checkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
        _checkButton.setText("Check");
        _checkButton.setBorder(null);
        _checkButton.setBorderPainted(false);
        _checkButton.setContentAreaFilled(false);
        _checkButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _checkButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _checkButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _checkButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button_pressed.png"))); // NOI18N
        // Check, like Save, fires on mouseReleased rather than on an action event.
        _checkButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                _checkButtonMouseReleased(evt);
            }
        });
        // Both width and height are fixed at 200 × 100, so the minimum and maximum sizes above do
        // not affect placement.
        jLayeredPane1.add(_checkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 390, 200, 100));
        jLayeredPane1.setLayer(_checkButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _calibrationName.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _calibrationName.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder only; the constructor replaces it with the calibration's localized name.
        _calibrationName.setText("<calibration name>");
        jLayeredPane1.add(_calibrationName, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 0, 490, 39));
        jLayeredPane1.setLayer(_calibrationName, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_mercurySlider, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 80, -1, -1));
        jLayeredPane1.setLayer(_mercurySlider, javax.swing.JLayeredPane.POPUP_LAYER);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/resources/AxisLabels-ALL.png")));
        jLayeredPane1.add(jLabel1, new AbsoluteConstraints(0, 60, 1280, 500));
        // PALETTE_LAYER sits below POPUP_LAYER, so this full-width axis image stays behind every
        // control.
        jLayeredPane1.setLayer(jLabel1, JLayeredPane.PALETTE_LAYER);

        // The GroupLayout keeps the layered pane at its preferred size, and the zero-minimum gaps
        // take up any extra space to the right and below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each jog handler follows the same pattern. The worker marks the calibration changed, moves
     * one motor by a signed _distance, sets the active calibration to this page's, and hides the
     * busy display. The event thread shows busy right after starting the worker.
     */
    private void _upButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__upButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                // The step is _distance - 2 * _distance, which is just the negative of _distance.
                // With the slider at 10, this gives 10 - 20 = -10, so up moves _motor by -10 and
                // down moves it by +10.
                _autosampler.move(_motor, _distance - (2 * _distance));
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__upButtonActionPerformed

    /**
     * Moves _motor by +_distance, the opposite sign to the up button. With the slider at 10, that
     * is Z +10, or G +10 for gripper calibrations.
     */
    private void _downButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__downButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                _autosampler.move(_motor, _distance);
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__downButtonActionPerformed

    /**
     * Front always drives Y by +_distance, whatever the calibration.
     */
    private void _frontButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__frontButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                _autosampler.move(IMercuryAutosampler.Motor.Y, _distance);
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__frontButtonActionPerformed

    /**
     * Back drives Y by −_distance, using the same negation as the up button. With the slider at
     * 25, that is 25 − 50 = −25.
     */
    private void _backButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__backButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                _autosampler.move(IMercuryAutosampler.Motor.Y, _distance - (2 * _distance));
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__backButtonActionPerformed

    /**
     * Left drives X by −_distance, and right drives X by +_distance.
     */
    private void _leftButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__leftButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                _autosampler.move(IMercuryAutosampler.Motor.X, _distance - (2 * _distance));
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__leftButtonActionPerformed

    /**
     * Right drives X by +_distance, the mirror of the left button.
     */
    private void _rightButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__rightButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _calibrationChanged = true;
                _autosampler.move(IMercuryAutosampler.Motor.X, _distance);
                _autosampler.setActiveCalibration(_calibration);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__rightButtonActionPerformed

    /**
     * Opens the gripper to the tray width whichever calibration is being edited. It does not set
     * _calibrationChanged.
     */
    private void _fullOpenButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__fullOpenButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _autosampler.openGripper(Position.GRIPPEROPENTRAY);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__fullOpenButtonActionPerformed

    /**
     * Closes the gripper without marking the calibration changed.
     */
    private void _fullCloseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__fullCloseButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                _autosampler.closeGripper();
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__fullCloseButtonActionPerformed

    private void _homeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__homeButtonActionPerformed
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The null cast selects the home overload that takes an IMercuryAction, not the
                // Motor overload that the full-up toggle uses to home only Z.
                _autosampler.home((IMercuryAction) null);
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__homeButtonActionPerformed

    /**
     * True between a full-up press that raised Z and the next press, which moves back to
     * _currentPosition.
     */
    boolean _fullUpToggle = false;
    /**
     * Position recorded before Z is raised. The worker receives this same object rather than a
     * copy, so the return goTo uses whatever set last stored in it.
     */
    Coordinate _currentPosition = new Coordinate(0, 0, 0);

    /**
     * true restores the up-arrow icons, and false shows the down-arrow icons used while Z is
     * raised.
     */
    private void setFulllUpButtonIcon(boolean updown)
    {
        if (updown)
        {
            _fullUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button.png"))); // NOI18N
            _fullUpButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button_pressed.png"))); // NOI18N
        }
        else
        {
            _fullUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofulldown_button.png"))); // NOI18N
            _fullUpButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofulldown_button_pressed.png"))); // NOI18N
        }
    }

    /**
     * The icon is chosen from the toggle value before it flips. First press, with toggle false:
     * the down icon appears, the toggle becomes true, the current position is stored, and the
     * worker homes Z. Second press, with toggle true: the up icon returns, the toggle becomes
     * false, and the worker moves to the stored coordinate. The position is captured on the event
     * thread before the worker starts.
     */
    private void _fullUpButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__fullUpButtonActionPerformed
    {
        setFulllUpButtonIcon(_fullUpToggle);
        _fullUpToggle = !_fullUpToggle;
        final boolean fFullUpToggle = _fullUpToggle;
        final Coordinate fCoordinate = _currentPosition;
        if (_fullUpToggle)
        {
            _currentPosition.set(_autosampler.serviceStatus().currentPosition());
        }
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (fFullUpToggle)
                {
                    _autosampler.home(Motor.Z);
                    getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                }
                else
                {
                    // Prints the position before and after the return move, so the two lines can
                    // be compared on the console.
                    System.out.println(String.format("before: %s", _autosampler.serviceStatus().currentPosition().toString()));
                    _autosampler.goTo(fCoordinate, null);
                    System.out.println(String.format("after : %s", _autosampler.serviceStatus().currentPosition().toString()));
                    getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__fullUpButtonActionPerformed

    /**
     * Runs on the worker thread started by Check. Gripper calibrations go straight to the switch.
     * Every other calibration first closes the gripper, except WASTEBIN, PARK and LIDOPEN, then
     * runs homeJog. If homeJog returns false, the busy display is cleared and nothing else moves.
     */
    private void runCheck()
    {
        _calibrationChanged = true;
        if (_calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE
                || _calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN
                || _calibration == MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN)
        {
            //gripper
        }
        else
        {
            if (_calibration != MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE
                    && _calibration != MercuryAutosamplerCalibrationEnum.WASTEBIN
                    && _calibration != MercuryAutosamplerCalibrationEnum.PARK
                    && _calibration != MercuryAutosamplerCalibrationEnum.LIDOPEN)
            {
                _autosampler.closeGripper();
            }
            if (!_autosampler.homeJog((IMercuryAction) null))
            {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                return;
            }
        }

        // Each platform or tray case drives to its position and opens the gripper only when goTo
        // returns true. A false result breaks out with the gripper as it was. LIDOPEN, PARK and
        // WASTEBIN only move. GRIPPERCLOSE goes to position 1, opens to tray width and then
        // closes.
        switch (_calibration)
        {
            case TRAY1:
                if (!_autosampler.goTo(1, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENTRAY);
                break;
            case SAMPLE:
                if (!_autosampler.goTo(Position.SAMPLEPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case REFERENCE:
                if (!_autosampler.goTo(Position.REFERENCEPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case LIDOPEN:
                _autosampler.goTo(Position.OPENLID, null);
                break;
            case PARK:
                _autosampler.goTo(Position.PARK, null);
                break;
            case WASTEBIN:
                _autosampler.goTo(Position.WASTEBIN, null);
                break;
            case GRIPPERCELLOPEN:
                if (!_autosampler.goTo(Position.SAMPLEPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case GRIPPERTRAYOPEN:
                if (!_autosampler.goTo(1, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENTRAY);
                break;
            case GRIPPERCLOSE:
                if (!_autosampler.goTo(1, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENTRAY);
                _autosampler.closeGripper();
                break;
            case SAMPLEA:
                if (!_autosampler.goTo(Position.SAMPLEAPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case SAMPLEB:
                if (!_autosampler.goTo(Position.SAMPLEBPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case SAMPLEC:
                if (!_autosampler.goTo(Position.SAMPLECPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            case REFERENCEM:
                if (!_autosampler.goTo(Position.REFERENCEMPLATFORM, null))
                {
                    break;
                }
                _autosampler.openGripper(Position.GRIPPEROPENCELL);
                break;
            default:
                break;
        }
        // Every path through the switch reaches this call, including default and a failed goTo.
        // The only earlier exit is the homeJog failure, which clears busy itself.
        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
    }

    /**
     * Runs on the event thread with no worker, so setCalibration finishes before back is called.
     * The flags are set first, so any close check during back sees saved, unchanged state and
     * skips the prompt.
     */
    private void _saveButtonMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event__saveButtonMouseReleased
    {//GEN-HEADEREND:event__saveButtonMouseReleased
        _calibrationSaved = true;
        _calibrationChanged = false;
        _autosampler.setCalibration(_calibration);
        getApp().back();
    }//GEN-LAST:event__saveButtonMouseReleased

    /**
     * runCheck runs off the event thread. The busy display is shown after the worker starts, and
     * runCheck clears it on every path.
     */
    private void _checkButtonMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event__checkButtonMouseReleased
    {//GEN-HEADEREND:event__checkButtonMouseReleased
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                runCheck();
            }
        }
        );
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__checkButtonMouseReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _autosamplerLabel;
    private javax.swing.JButton _backButton;
    private javax.swing.JLabel _calibrationName;
    private javax.swing.JButton _checkButton;
    private javax.swing.JButton _downButton;
    private javax.swing.JButton _frontButton;
    private javax.swing.JButton _fullCloseButton;
    private javax.swing.JButton _fullOpenButton;
    private javax.swing.JButton _fullUpButton;
    private javax.swing.JButton _homeButton;
    private javax.swing.JButton _leftButton;
    /**
     * Its value reaches _distance only through the change listener added in the constructor.
     */
    private MercurySlider _mercurySlider;
    private javax.swing.JButton _rightButton;
    private javax.swing.JButton _saveButton;
    private javax.swing.JButton _upButton;
    private JLabel jLabel1;
    /**
     * Fixed-size container that holds every control. It is placed in the page through the
     * GroupLayout at the end of initComponents.
     */
    private JLayeredPane jLayeredPane1;
// End of variables declaration//GEN-END:variables
}
