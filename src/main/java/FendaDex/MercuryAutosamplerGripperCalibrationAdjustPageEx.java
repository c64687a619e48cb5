/*
 * Provides a page on which an operator moves the autosampler gripper to adjust one gripper
 * calibration and then saves it. On open it turns on service status and requests the stored
 * calibration table, keeping the 48 little-endian integers of the reply. On close, if Check or a
 * jog marked the calibration changed and Save was not pressed, it asks whether to write that same
 * table back to flash. Every button except Save starts a worker thread for a blocking autosampler
 * motion, while the event thread shows a busy indicator that the worker clears when the motion
 * returns. The slider sets the jog step, which reaches the jog threads through the shared field
 * _distance.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the calibration being adjusted, the cached calibration table, and two flags that decide in
 * canClose whether to prompt: _calibrationChanged is raised by Check and the jog buttons, and
 * _calibrationSaved by Save.
 */
public class MercuryAutosamplerGripperCalibrationAdjustPageEx extends MercuryBasePage
{
    /**
     * Little-endian view of the last AutosamplerGetStoreCalibration reply; its position has moved
     * past the 48 ints read from it in aboutToOpen.
     */
    private ByteBuffer _autosamplerGetStoreCalibration;

    /**
     * Set only by Save and never reset, so once it is true canClose does not prompt again for this
     * page instance.
     */
    private Boolean _calibrationSaved = false;
    /**
     * Set true by runCheck and by both jog handlers, which run on worker threads, and cleared by
     * Save.
     */
    private Boolean _calibrationChanged = false;

    /**
     * Selects the label text and the constructor's motor choice, and is passed to runCheck's
     * switch, setActiveCalibration and setCalibration.
     */
    public final MercuryAutosamplerCalibrationEnum _calibration;

    /**
     * Calibration table as 48 ints, filled from the read reply and sent back unchanged after a
     * leading int 2 in canClose; until the reply arrives it still holds its initial zeros.
     */
    private int[] _values = new int[48];

    /** Creates new form MercuryAutosamplerGripperCalibrationAdjustPageEx */
    public MercuryAutosamplerGripperCalibrationAdjustPageEx(IMercuryApp app, MercuryAutosamplerCalibrationEnum calibration)
    {
        super(app, MercuryPageRoleEnum.AutosamplerCalibrationGripperAdjustPage);
        // initComponents creates the label and slider, so it has to run before the lines below
        // touch them.
        initComponents();
        _calibration = calibration;
        _autosampler = app.instrument().autoSampler();

        // The label text comes from the enum's string resource, looked up with the package name of
        // the app's class.
        _calibrationName.setText(calibration.getStringResource(getApp().getClass().getPackage().getName()));

        // Defaults to the Z motor and a jog step of 10; _distance stays 10 until the slider fires
        // its first change.
        _motor = IMercuryAutosampler.Motor.Z;
        _distance = 10;
        
        // The three gripper calibrations switch the chosen motor to G; both jog handlers pass
        // Motor.G to move directly.
        if (calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN || calibration == MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN ||
            calibration == MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE)
        {
            _motor = IMercuryAutosampler.Motor.G;
        }
        
        // A range of 1 to 100 keeps the jog step positive, so the open jog always moves forward
        // and the closed jog always moves backward.
        _mercurySlider.slider().setMajorTickSpacing(5);
        _mercurySlider.slider().setMaximum(100);
        _mercurySlider.slider().setMinimum(1);


        // Each slider change is copied into _distance, which a jog worker reads when it runs, not
        // when its button is pressed.
        _mercurySlider.slider().addChangeListener(new ChangeListener() {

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
    @Override
    public int workflowIdentifier() { return 1; }

    /// <summary>
    /// Called when this page is about to be removed
    /// </summary>
    @Override
    public void aboutToRemove()
    {
        // Turns service status off, the reverse of aboutToOpen, then opens the gripper to the
        // tray-open setting.
        _autosampler.toggleServiceStatus(false);
        _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
    }

    /**
     * Called when this page is about to open
     */
    @Override
    public void aboutToOpen()
    {
        // Service status is turned on here and turned off again in aboutToRemove.
        _autosampler.toggleServiceStatus(true);

        // Read the existing calibration table so its values can be written back when saving.
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.AutosamplerGetStoreCalibration.getValue(), new MercuryCommandCompletionAdapter(SelleViaRequestId.AutosamplerGetStoreCalibration, instrument().app(), null)
        {
            @Override
            public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength)
            {
                System.out.println("RSP:AutosamplerGetStoreCalibration");

                // wrap with an offset sets the position to startingOffset and the limit to
                // startingOffset plus dataLength, so reads begin at the payload; little-endian
                // matches the order used for the request and the save.
                _autosamplerGetStoreCalibration = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // Reads exactly 48 ints, 192 bytes; a shorter reply makes getInt throw
                // BufferUnderflowException, and any bytes past the 192nd are left unread.
                for(int i=0;i<48;i++)
                    _values[i] = _autosamplerGetStoreCalibration.getInt();
            }
        });
        // The request payload is a single little-endian int with value 2, the same value canClose
        // writes as the first int of the save payload.
        ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0x00000002);
        get.get(bb.array());
    }

    @Override
    public boolean canClose() {
        // Prompts only when Check or a jog changed the gripper and Save was not pressed; in every
        // other case the page closes without writing anything.
        if (_calibrationChanged && !_calibrationSaved) {
            // A YES answer sends the table and allows closing; any other answer falls through to
            // return false.
            if (getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, getApp().getLocalizedStringForKey("AlertTitle"), getApp().getLocalizedStringForKey("CalibrationPrompt")) == MercuryAlert.MercuryAlertAnswer.YES) {
                System.out.println("SENDING CALIBRATION TABLE...");


                MercuryGenericAction action = new MercuryGenericAction(instrument(), SelleViaRequestId.AutosamplerSaveCalibrationTableToFlash, new MercuryCommandCompletionAdapter());
                // 196 bytes is one leading int 2 plus 48 ints of 4 bytes, written in the same
                // little-endian order the table was read in.
                ByteBuffer bb = ByteBuffer.allocate(196).order(ByteOrder.LITTLE_ENDIAN).putInt(0x00000002);
                for(int i=0;i<48;i++)
                    bb.putInt(_values[i]);

                action.send(bb.array());
                // Returns true right after send, letting the page close.
                return true;
            }


            // Refusing keeps the page open, with the changed flag still set, so the next close
            // attempt prompts again.
            return false;
        }

        return true;
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _layeredPanel = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        _calibrationName = new javax.swing.JLabel();
        _saveButton = new javax.swing.JButton();
        _fullCloseButton = new javax.swing.JButton();
        _fullOpenButton = new javax.swing.JButton();
        _homeButton = new javax.swing.JButton();
        _fullUpButton = new javax.swing.JButton();
        _checkButton = new javax.swing.JButton();
        _jogGripperClosed = new javax.swing.JButton();
        _jogGripperOpen = new javax.swing.JButton();
        _mercurySlider = new MercurySlider();

        // Minimum, maximum and preferred size are all 1280x539, which fixes the page at one size.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));

        _layeredPanel.setBackground(new java.awt.Color(255, 255, 255));
        _layeredPanel.setMaximumSize(new java.awt.Dimension(1280, 539));
        _layeredPanel.setMinimumSize(new java.awt.Dimension(1280, 539));
        // AbsoluteLayout places each child by the x, y, width and height in its
        // AbsoluteConstraints; a width or height of -1 keeps the child's preferred size.
        _layeredPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        // The gripper picture sits on the default layer and spans x 510 to 1280 across the full
        // height.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/pan-gripper2.png"))); // NOI18N
        _layeredPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 0, 770, 540));

        _calibrationName.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _calibrationName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _calibrationName.setText("<calibration name>");
        // POPUP_LAYER draws the controls above the picture where they overlap it, as the 730-wide
        // label and both jog arrows do.
        _layeredPanel.setLayer(_calibrationName, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_calibrationName, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 730, 39));

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        _saveButton.setText("Save");
        _saveButton.setBorder(null);
        _saveButton.setBorderPainted(false);
        _saveButton.setContentAreaFilled(false);
        _saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _saveButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _saveButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _saveButton.setPreferredSize(new java.awt.Dimension(215, 100));
        _saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // Each button forwards its action to the matching handler method further down.
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_saveButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 60, 200, -1));

        _fullCloseButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullCloseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullclose_button.png"))); // NOI18N
        _fullCloseButton.setBorder(null);
        _fullCloseButton.setBorderPainted(false);
        _fullCloseButton.setContentAreaFilled(false);
        _fullCloseButton.setMaximumSize(new java.awt.Dimension(50, 50));
        _fullCloseButton.setMinimumSize(new java.awt.Dimension(50, 50));
        _fullCloseButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullCloseButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullclose_button_pressed.png"))); // NOI18N
        _fullCloseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _fullCloseButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_fullCloseButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_fullCloseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 170, -1, -1));

        _fullOpenButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullOpenButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullopen_button.png"))); // NOI18N
        _fullOpenButton.setBorder(null);
        _fullOpenButton.setBorderPainted(false);
        _fullOpenButton.setContentAreaFilled(false);
        _fullOpenButton.setMaximumSize(new java.awt.Dimension(50, 50));
        _fullOpenButton.setMinimumSize(new java.awt.Dimension(50, 50));
        _fullOpenButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullOpenButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/fullopen_button_pressed.png"))); // NOI18N
        _fullOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _fullOpenButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_fullOpenButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_fullOpenButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 170, -1, -1));

        _homeButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _homeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autohome_button.png"))); // NOI18N
        _homeButton.setBorder(null);
        _homeButton.setBorderPainted(false);
        _homeButton.setContentAreaFilled(false);
        _homeButton.setMaximumSize(new java.awt.Dimension(100, 100));
        _homeButton.setMinimumSize(new java.awt.Dimension(100, 100));
        _homeButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _homeButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autohome_button_pressed.png"))); // NOI18N
        _homeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _homeButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_homeButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_homeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 280, -1, -1));

        _fullUpButton.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        _fullUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button.png"))); // NOI18N
        _fullUpButton.setBorderPainted(false);
        _fullUpButton.setContentAreaFilled(false);
        _fullUpButton.setMaximumSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setMinimumSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setPreferredSize(new java.awt.Dimension(100, 100));
        _fullUpButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/autofullup_button_pressed.png"))); // NOI18N
        _fullUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _fullUpButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_fullUpButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_fullUpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 280, -1, -1));

        _checkButton.setBackground(new java.awt.Color(102, 102, 102));
        _checkButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _checkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
        _checkButton.setText("Check");
        _checkButton.setBorder(null);
        _checkButton.setBorderPainted(false);
        _checkButton.setContentAreaFilled(false);
        _checkButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _checkButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _checkButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _checkButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button_pressed.png"))); // NOI18N
        _checkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _checkButtonActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_checkButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_checkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 390, 200, 100));

        _jogGripperClosed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/arrow left.png"))); // NOI18N
        _jogGripperClosed.setText("jButton1");
        _jogGripperClosed.setBorder(null);
        _jogGripperClosed.setBorderPainted(false);
        _jogGripperClosed.setContentAreaFilled(false);
        _jogGripperClosed.setPreferredSize(new java.awt.Dimension(160, 140));
        _jogGripperClosed.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/arrow left pressed.png"))); // NOI18N
        _jogGripperClosed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _jogGripperClosedActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_jogGripperClosed, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_jogGripperClosed, new org.netbeans.lib.awtextra.AbsoluteConstraints(700, 390, -1, -1));

        _jogGripperOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/arrow RT.png"))); // NOI18N
        _jogGripperOpen.setToolTipText(null);
        _jogGripperOpen.setBorder(null);
        _jogGripperOpen.setBorderPainted(false);
        _jogGripperOpen.setContentAreaFilled(false);
        _jogGripperOpen.setMaximumSize(new java.awt.Dimension(160, 140));
        _jogGripperOpen.setMinimumSize(new java.awt.Dimension(160, 140));
        _jogGripperOpen.setPreferredSize(new java.awt.Dimension(160, 140));
        _jogGripperOpen.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/arrow right pressed.png"))); // NOI18N
        _jogGripperOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _jogGripperOpenActionPerformed(evt);
            }
        });
        _layeredPanel.setLayer(_jogGripperOpen, javax.swing.JLayeredPane.POPUP_LAYER);
        _layeredPanel.add(_jogGripperOpen, new org.netbeans.lib.awtextra.AbsoluteConstraints(940, 390, 160, 140));
        // The slider is added on the default layer at (340, 80) with its preferred size.
        _layeredPanel.add(_mercurySlider, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 80, -1, -1));

        // GroupLayout holds the layered pane at its preferred size, with a container gap before it
        // and free space after it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_layeredPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(_layeredPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on the event thread and moves nothing: marks the calibration saved and unchanged so
     * canClose finds nothing to prompt about, stores it through setCalibration, then navigates
     * back.
     */
    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__saveButtonActionPerformed

        _calibrationSaved = true;
        _calibrationChanged = false;
        
        // store the calibration
        _autosampler.setCalibration(_calibration);
        getApp().back();
    }//GEN-LAST:event__saveButtonActionPerformed

    private void _fullCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__fullCloseButtonActionPerformed
        // The worker closes the gripper and clears busy when closeGripper returns; the event
        // thread shows busy right after starting the worker.
        Thread t = new Thread(
            new Runnable() {
                public void run() {
                    _autosampler.closeGripper();
                    getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__fullCloseButtonActionPerformed

    private void _fullOpenButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__fullOpenButtonActionPerformed
        // Same worker pattern as full close, opening the gripper to the tray-open setting.
        Thread t = new Thread(
            new Runnable() {
                public void run() {
                    _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
                    getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__fullOpenButtonActionPerformed

    private void _homeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__homeButtonActionPerformed
     Thread t = new Thread(
            new Runnable() {
                public void run() {
                    // The null is cast so that the IMercuryAction overload of home is chosen
                    // rather than the Motor overload used for Z below.
                    _autosampler.home((IMercuryAction)null);
                    getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__homeButtonActionPerformed

    /**
     * Whether the last full-up press raised Z; it flips on every press.
     */
    boolean _fullUpToggle = false;
    /**
     * Position recorded before Z is raised, and the target of the following full-up press; it
     * starts at (0,0,0).
     */
    IMercuryAutosampler.Coordinate _currentPosition = new IMercuryAutosampler.Coordinate(0,0,0);


    /**
     * true shows the up icons and false the down icons, so the button shows what its next press
     * will do.
     */
    private void setFulllUpButtonIcon(boolean updown) {
        if (updown) {
            _fullUpButton.setIcon(new ImageIcon(getClass().getResource("/resources/autofullup_button.png")));
            _fullUpButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/autofullup_button_pressed.png")));
        } else {
            _fullUpButton.setIcon(new ImageIcon(getClass().getResource("/resources/autofulldown_button.png")));
            _fullUpButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/autofulldown_button_pressed.png")));

        }
    }

    /**
     * Set in the constructor from the instrument and used by every motion handler and worker
     * thread.
     */
    IMercuryAutosampler _autosampler;
    IMercuryAutosampler.Motor _motor;
    /**
     * Jog step passed to move: 10 at first, then the slider value from 1 to 100.
     */
    int _distance;

    int _fineDistance = 1;
    int _mediumDistance = 10;
    int _coarseDistance = 25;

    private void _fullUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__fullUpButtonActionPerformed

        // The icon is chosen from the toggle value before it flips. On the first press (false) the
        // down icons appear, because the next press drives back down.
        setFulllUpButtonIcon(_fullUpToggle);

        // handle UI stuff outside of thread
        _fullUpToggle = !_fullUpToggle;
        // Final copies for the worker; fCoordinate refers to the same object as _currentPosition
        // rather than a separate copy.
        final boolean fFullUpToggle = _fullUpToggle;
        final IMercuryAutosampler.Coordinate fCoordinate = _currentPosition;

        // if we are driving Z up, remember the current position in order to drive it back
        if (_fullUpToggle) {
            // Recorded on the event thread before the worker homes Z, so the return move has the
            // pre-raise position. Example: the first press records the position and homes Z, and
            // the second press drives back to that position.
            _currentPosition.set(_autosampler.serviceStatus().currentPosition());
        }

        Thread t = new Thread(
            new Runnable() {
                public void run() {

                    // true homes only the Z motor; false drives to the remembered coordinate,
                    // logging the current position before and after the move.
                    if (fFullUpToggle) {
                        _autosampler.home(IMercuryAutosampler.Motor.Z);
                        getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                    } else {
                        System.out.println(String.format("before: %s",_autosampler.serviceStatus().currentPosition().toString()));

                        _autosampler.goTo(fCoordinate, null);


                        System.out.println(String.format("after : %s",_autosampler.serviceStatus().currentPosition().toString()));

                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                    }
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));


    }//GEN-LAST:event__fullUpButtonActionPerformed

    /**
     * Runs on a worker thread started by Check. It sets the changed flag first, moves to where the
     * setting being adjusted applies, applies that setting, then clears busy.
     */
    private void runCheck() {

        _calibrationChanged = true;

        switch (_calibration)
        {

            // Cell open goes to the sample A platform when the app reports DSCM and to the sample
            // platform otherwise, then opens the gripper to the cell-open setting.
            case GRIPPERCELLOPEN:
            	// read off of sample a when we have a DSCM.
            	if ( instrument().app().isDSCM() )
            		_autosampler.goTo(IMercuryAutosampler.Position.SAMPLEAPLATFORM, null);
            	else
            		_autosampler.goTo(IMercuryAutosampler.Position.SAMPLEPLATFORM, null);
                _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENCELL);

                break;

            // Tray open goes to position 1, then opens the gripper to the tray-open setting.
            case GRIPPERTRAYOPEN:
                    _autosampler.goTo(1,null);
                    _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
                    break;

            // Close opens to the tray-open setting before moving to position 1, then closes the
            // gripper there.
            case GRIPPERCLOSE:
                    _autosampler.openGripper(IMercuryAutosampler.Position.GRIPPEROPENTRAY);
                    _autosampler.goTo(1,null);
                    _autosampler.closeGripper();
                    break;
        }

        // Reached for every calibration, including values with no case, which move nothing but
        // still set the changed flag.
        getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));

    }
    private void _checkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__checkButtonActionPerformed

        // runCheck runs off the event thread so its chain of blocking moves does not freeze the
        // page while busy is shown.
        Thread t = new Thread(
            new Runnable() {
                public void run() {
                    runCheck();
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));
    }//GEN-LAST:event__checkButtonActionPerformed

    private void _jogGripperOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__jogGripperOpenActionPerformed

        Thread t = new Thread(
            new Runnable() {
                public void run() {
                    _calibrationChanged = true;
                    // Moves the G motor forward by the current _distance, then makes this page's
                    // calibration active.
                    _autosampler.move(IMercuryAutosampler.Motor.G, _distance);

                    _autosampler.setActiveCalibration(_calibration);

                    getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));

    }//GEN-LAST:event__jogGripperOpenActionPerformed

    private void _jogGripperClosedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__jogGripperClosedActionPerformed

        Thread t = new Thread(
            new Runnable() {
                public void run() {
                    _calibrationChanged = true;
                    // _distance-(2*_distance) equals -_distance; with the default of 10 it is
                    // 10-20 = -10, the reverse of the open jog.
                    _autosampler.move(IMercuryAutosampler.Motor.G, _distance-(2*_distance));
                    
                    // After every jog, both directions make this page's calibration active again.
                    _autosampler.setActiveCalibration(_calibration);
                    getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
                }
            });
        t.start();
        getApp().showBusy(true,new MercuryStopMotionCallbackDelegate(getApp()));

    }//GEN-LAST:event__jogGripperClosedActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _calibrationName;
    private javax.swing.JButton _checkButton;
    private javax.swing.JButton _fullCloseButton;
    private javax.swing.JButton _fullOpenButton;
    private javax.swing.JButton _fullUpButton;
    private javax.swing.JButton _homeButton;
    private javax.swing.JButton _jogGripperClosed;
    private javax.swing.JButton _jogGripperOpen;
    private javax.swing.JLayeredPane _layeredPanel;
    /**
     * Its inner slider, given the range 1 to 100 in the constructor, drives _distance.
     */
    private MercurySlider _mercurySlider;
    private javax.swing.JButton _saveButton;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

}
