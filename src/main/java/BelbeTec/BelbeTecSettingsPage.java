/*
 * Settings page that reads and writes instrument options: an event switch, air cooling, a standby
 * temperature and the screensaver interval. Device values arrive asynchronously: get and action
 * requests carry completion adapters whose callbacks store the decoded reply in the standbyTemp
 * and goToStandby fields, and observers on the instrument's cortex and FEP push later changes into
 * the widgets. The page lifecycle sets the order of calls: the constructor builds the widgets and
 * subscribes to the GDM status, aboutToOpen fetches values and registers the cortex and FEP
 * observers, aboutToShow refreshes the switches, and aboutToRemove detaches the observers that the
 * latest aboutToOpen created. Screensaver settings are kept in MercuryGlobalSettings and take
 * effect through the app's startTimer.
 */
package BelbeTec;

import AlvaBex.AlvaBexGdmStatus;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGdmStatus;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryRequestId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Settings page
 */
public class BelbeTecSettingsPage extends MercuryBasePage{

    /**
     * Creates new form BelbeTecSettingsPage
     */
    public BelbeTecSettingsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);
        // The widgets must exist before any later line or lifecycle method touches them.
        initComponents();
        //default standby temperature until the fep reports it
        standbyTemp = (float) 20.0;
        // _cortex is this page's own BelbeTecCortex over the instrument, and aboutToShow reads
        // event1 from it; the EVENT1 observer and the event checkbox handler use
        // getApp().instrument().cortex() instead.
        _cortex = new BelbeTecCortex(getApp().instrument());
        _gdmStatus = new AlvaBexGdmStatus(getApp().instrument());
        // This subscription lasts for the page's whole life and drives update(); aboutToRemove
        // does not undo it.
        _gdmStatus.addObserver(this);
    }
    
    @Override
    public void aboutToShow(){
        super.aboutToShow();
        // This asks for the event-1 state and then reads event1 at once, so the value it holds at
        // that moment decides the checkbox. The EVENT1 observer registered in aboutToOpen updates
        // the box when the instrument's cortex reports a change.
        _cortex.getEvent1State();
        // setSelected fires no ActionEvent, so mirroring the device state here does not send
        // setEventOne back to the instrument.
        if(_cortex.event1==1)
            _eventCheck.setSelected(true);
        else
            _eventCheck.setSelected(false);
        // For the same reason, copying the GDM air-cool state into the box does not trigger
        // setAirCool.
        _airCoolCheck.setSelected(_gdmStatus.airCoolState());
        // While the screensaver is switched off in the global settings, the three time fields are
        // locked. They are not unlocked here when it is on; aboutToOpen and the checkbox handler
        // do that.
        if(!MercuryGlobalSettings.settings().getSwitchState()){
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
    }
    
    @Override
    public Boolean hasHelp() {
        return true;
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        //making sure the temperature is up to date
        getStandByTemp();
        // Both calls only send requests, and their replies land in standbyTemp and goToStandby
        // through the callbacks. The lines below use whatever those fields hold when they run, and
        // the FEP observer registered further down refreshes the widgets on STANDBY and
        // GOTO_STANDBY hints.
        getGoToStandByTemp();
        // goToStandby is a raw int from the device. A value of 0 locks the temperature field, its
        // unit label and Save, and any other value, such as 1 or -1, unlocks them. goToStandbyFlag
        // keeps the result so that the field's click handler refuses the keypad while the field is
        // locked.
        if(goToStandby==0){
            this.goToStandbyFlag=false;
            _standbyTemperatureText.setEnabled(goToStandbyFlag);
            unitLB.setEnabled(goToStandbyFlag);
            _saveButton1.setEnabled(goToStandbyFlag);
        }
        else{
            this.goToStandbyFlag=true;
            _standbyTemperatureText.setEnabled(goToStandbyFlag);
            unitLB.setEnabled(goToStandbyFlag);
            _saveButton1.setEnabled(goToStandbyFlag);
            }
        // The interval is stored as separate hours, minutes and seconds, and each part goes into
        // its own field.
        long h=MercuryGlobalSettings.settings().screensaverIntervalH();
        long m=MercuryGlobalSettings.settings().screensaverIntervalM();
        long s=MercuryGlobalSettings.settings().screensaverIntervalS();
        // Save starts disabled so that nothing is resent until a field is edited through the
        // keypad handlers.
        _saveButtonScreenSaver.setEnabled(false);
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
        _standbyTemperatureText.setText(String.valueOf(standbyTemp));
        // This checkbox uses an ItemListener, so if setSelected actually changes its state Swing
        // runs _screensaverCheckItemStateChanged right here. That handler writes the disposition
        // back to the settings, reloads the fields, sets Save and restarts the timer.
        if(MercuryGlobalSettings.settings().getSwitchState())
        _screensaverCheck.setSelected(true);
        else
          _screensaverCheck.setSelected(false);
        // The field state is derived again from the checkbox so that it is correct even when
        // setSelected changed nothing and no item event fired.
        if(_screensaverCheck.isSelected()){
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
        }
        else{
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
        }
        
        // Each open creates a new observer and stores it in cObs, replacing the previous
        // reference. aboutToRemove can only detach the one stored last, so every aboutToOpen needs
        // a matching aboutToRemove.
        cObs = new Observer() {
            @Override
            public void update(Observable object, Object hint) {
                // The hint is cast to a String naming what changed, and only EVENT1 is acted on.
                String hintAsString  = (String) hint;
                if (hintAsString.equals("EVENT1")) {
                    final BelbeTecCortex cortex = (BelbeTecCortex) object;
                    if(cortex.event1 ==1)
                        _eventCheck.setSelected(true);
                    else
                        _eventCheck.setSelected(false);
                }
            }
        };
        // It is registered on the instrument's cortex rather than on _cortex, so the changes
        // reported there reach this page.
        getApp().instrument().cortex().addObserver(cObs);
        
        fObs = new Observer() {
            @Override
            public void update(Observable object, Object hint) {
                String hintAsString  = (String) hint;
                // STANDBY carries a new standby temperature, which is shown as text but not copied
                // into the standbyTemp field.
                if (hintAsString.equals("STANDBY")) {
                    final BelbeTecFep fep = (BelbeTecFep) object; 
                    _standbyTemperatureText.setText((String.valueOf(fep.standbyTemp)));
            }
            // GOTO_STANDBY applies the same 0 / non-zero rule as aboutToOpen, using the FEP's
            // goToStandby; this page's goToStandby field keeps the value last fetched.
            if (hintAsString.equals("GOTO_STANDBY")) {
                    final BelbeTecFep fep = (BelbeTecFep) object;
                    
                    if(fep.goToStandby==0){
                        goToStandbyFlag=false;
                        _standbyTemperatureText.setEnabled(goToStandbyFlag);
                        unitLB.setEnabled(goToStandbyFlag);
                        _saveButton1.setEnabled(goToStandbyFlag);
                    }
                    else{
                        goToStandbyFlag=true;
                        _standbyTemperatureText.setEnabled(goToStandbyFlag);
                        unitLB.setEnabled(goToStandbyFlag);
                        _saveButton1.setEnabled(goToStandbyFlag);
                    }
                 
                    System.out.println("UPDATE CALLED:"+goToStandbyFlag);
            
                }
                
            }
        };
        // fObs is detached again in aboutToRemove.
        getApp().instrument().fep().addObserver(fObs);
    }
    
    @Override
    public void update(Observable o, Object arg) {
        // Only GDM status notifications matter here. The checkbox is changed only when it
        // disagrees with the reported state, and because setSelected fires no ActionEvent, no
        // SetAirCool request is sent back.
        if (o instanceof MercuryGdmStatus) {
            MercuryGdmStatus status = (MercuryGdmStatus) o;
            if (_airCoolCheck.isSelected() != status.airCoolState()) {
                _airCoolCheck.setSelected(_gdmStatus.airCoolState());
            }
        }
    }

    public void getStandByTemp(){

    // The payload is wrapped from startingOffset up to startingOffset + dataLength, and its first
    // four bytes are read as a little-endian float; for example, bytes 00 00 A0 41 give 20.0. A
    // payload shorter than four bytes makes getFloat throw BufferUnderflowException.
    MercuryGenericGet _getStandbyTemp= new MercuryGenericGet(instrument(), BelbeTecRequestId.GetStandByTemp, new MercuryCommandCompletionAdapter() {
       @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
            ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            standbyTemp=bb.getFloat();
            System.out.println(" standbyTemp: "+standbyTemp);
    }
    });
    // get() only sends the request; standbyTemp changes later, when the callback above runs.
    _getStandbyTemp.get(); 
} 
    
    public void getGoToStandByTemp(){

    // This follows the same pattern with the GoToStandby id, reading four little-endian bytes as
    // an int; for example, 01 00 00 00 gives 1.
    MercuryGenericGet _getStandbyStatus= new MercuryGenericGet(instrument(), BelbeTecRequestId.GoToStandby, new MercuryCommandCompletionAdapter() {
       @Override
        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
            ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            goToStandby=bb.getInt();
            System.out.println(" goToStandby: "+goToStandby);
    }
    });
    _getStandbyStatus.get(); 
}
    
    @Override
    public void aboutToRemove(){
        // This removes the observers stored by the latest aboutToOpen; the GDM status observer
        // added in the constructor stays attached.
        getApp().instrument().cortex().deleteObserver(cObs);
        getApp().instrument().fep().deleteObserver(fObs);  
    }
    
    public void setStandbyTemp(Float temp){
        // standbyTemp takes the new value only inside this callback, once a response arrives. If
        // no response comes, the field keeps its old value while the text field already shows the
        // typed one.
        MercuryGenericAction _setStandbyTemp = new MercuryGenericAction(instrument(), BelbeTecRequestId.SetStandByTemp, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP");
                standbyTemp=temp;
            }
        });
        // Float.SIZE / Byte.SIZE is 32 / 8 = 4 bytes, and the float is written little-endian to
        // match getStandByTemp's decoding, so 20.0 goes out as 00 00 A0 41. temp is unboxed, so it
        // must not be null.
        ByteBuffer bb = ByteBuffer.allocate(Float.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).putFloat(temp);
        _setStandbyTemp.send(bb.array());
    }
    
    
    public void setAirCool(Boolean airCool ){
        // This request uses the shared MercuryRequestId.SetAirCool rather than a
        // BelbeTecRequestId.
        MercuryGenericAction _setAirCool = new MercuryGenericAction(instrument(), MercuryRequestId.SetAirCool, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                System.out.println("RSP");
            }
            @Override
            public void receiveNak(final int errorCode) {
               // 0x1f6 is the one NAK this method handles itself. It shows the localized
               // AirCoolNotPermitted text as a caution alert, posted with invokeLater so the
               // dialog is raised on the Swing event thread. Every other code falls through to the
               // adapter's default receiveNak.
               if (errorCode == 0x1f6) {
                    final String message = String.format(BelbeTecSettingsPage.this.instrument().app().getLocalizedStringForKey("AirCoolNotPermitted"));
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            BelbeTecSettingsPage.this.instrument().app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.CAUTION, BelbeTecSettingsPage.this.instrument().app().getLocalizedStringForKey("InformationCaption"), message);
                        }
                    });
                } else {
                    super.receiveNak(errorCode);
                }
            }
        });
        // The flag goes out as a 4-byte little-endian int: true becomes 01 00 00 00 and false
        // becomes 00 00 00 00.
        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(airCool ? 1 : 0);
        _setAirCool.send(bb.array());
    }
  
   
   
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel2 = new JPanel();
        _innerPanel = new JPanel();
        _eventLabel1 = new JLabel();
        _eventCheck = new JCheckBox();
        _airCoolLabel1 = new JLabel();
        _airCoolCheck = new JCheckBox();
        _standbyTemperatureLabel = new JLabel();
        jPanel3 = new JPanel();
        _standbyTemperatureText = new JTextField();
        unitLB = new JLabel();
        _saveButton1 = new JButton();
        jPanel1 = new JPanel();
        _screensaverTimeLB = new JLabel();
        _screensaverCheck = new JCheckBox();
        jPanel4 = new JPanel();
        _screensaverTimeHTB = new JTextField();
        unitLB1 = new JLabel();
        _saveButtonScreenSaver = new JButton();
        _screensaverTimeSTB = new JTextField();
        _screensaverTimeMTB = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        setBackground(new Color(255, 255, 255));
        setLayout(new AbsoluteLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setMaximumSize(new Dimension(1280, 539));
        jPanel2.setMinimumSize(new Dimension(1280, 539));
        jPanel2.setPreferredSize(new Dimension(1280, 539));
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.setLayout(new AbsoluteLayout());

        _innerPanel.setBackground(new Color(255, 255, 255));
        // Eight components go into this grid row by row: event, air cool, standby temperature,
        // then the screensaver switch panel and the time panel. With 5 rows and 8 components,
        // GridLayout computes (8 + 5 - 1) / 5 = 2 columns and leaves the last row empty.
        _innerPanel.setLayout(new GridLayout(5, 2));

        _eventLabel1.setFont(new Font("Tahoma", 1, 36));
        // This one bundle supplies every translated caption below; a missing key throws
        // MissingResourceException while the page is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _eventLabel1.setText(bundle.getString("Event"));
        _eventLabel1.setMaximumSize(new Dimension(420, 70));
        _eventLabel1.setMinimumSize(new Dimension(420, 70));
        _eventLabel1.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_eventLabel1);

        _eventCheck.setContentAreaFilled(false);
        _eventCheck.setHorizontalAlignment(SwingConstants.CENTER);
        // The off and on images replace the usual check mark, so the selected state shows only as
        // which image is visible.
        _eventCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _eventCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // An ActionListener fires for user clicks but not for setSelected, so the device-driven
        // updates elsewhere never reach _eventCheckActionPerformed.
        _eventCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _eventCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_eventCheck);

        _airCoolLabel1.setFont(new Font("Tahoma", 1, 36));
        _airCoolLabel1.setText(bundle.getString("Air Cool"));
        _airCoolLabel1.setMaximumSize(new Dimension(420, 70));
        _airCoolLabel1.setMinimumSize(new Dimension(420, 70));
        _airCoolLabel1.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_airCoolLabel1);

        _airCoolCheck.setContentAreaFilled(false);
        _airCoolCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _airCoolCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _airCoolCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        _airCoolCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _airCoolCheckActionPerformed(evt);
            }
        });
        _innerPanel.add(_airCoolCheck);

        _standbyTemperatureLabel.setFont(new Font("Tahoma", 1, 36));
        _standbyTemperatureLabel.setText(bundle.getString("Standby Temperature"));
        _standbyTemperatureLabel.setMaximumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setMinimumSize(new Dimension(420, 70));
        _standbyTemperatureLabel.setPreferredSize(new Dimension(420, 70));
        _innerPanel.add(_standbyTemperatureLabel);

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setLayout(new GridLayout(1, 0));

        _standbyTemperatureText.setFont(new Font("Tahoma", 0, 36));
        _standbyTemperatureText.setMaximumSize(new Dimension(200, 100));
        _standbyTemperatureText.setMinimumSize(new Dimension(200, 100));
        _standbyTemperatureText.setName("");
        _standbyTemperatureText.setPreferredSize(new Dimension(200, 100));
        // Editing starts from a mouse click that opens the app's numeric keypad on this field.
        _standbyTemperatureText.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _standbyTemperatureTextMouseClicked(evt);
            }
        });
        jPanel3.add(_standbyTemperatureText);

        unitLB.setFont(new Font("Tahoma", 0, 36));
        unitLB.setText("°C ");
        jPanel3.add(unitLB);

        _saveButton1.setBackground(new Color(102, 102, 102));
        _saveButton1.setFont(new Font("Tahoma", 0, 24));
        _saveButton1.setForeground(new Color(255, 255, 255));
        _saveButton1.setText(bundle.getString("Save"));
        _saveButton1.setMaximumSize(new Dimension(200, 100));
        _saveButton1.setMinimumSize(new Dimension(200, 100));
        _saveButton1.setPreferredSize(new Dimension(200, 100));
        _saveButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(_saveButton1);

        _innerPanel.add(jPanel3);

        jPanel1.setBackground(new Color(255, 255, 255));

        _screensaverTimeLB.setFont(new Font("Tahoma", 1, 36));
        _screensaverTimeLB.setText(bundle.getString("ScreensaverTime"));
        _screensaverTimeLB.setMaximumSize(new Dimension(420, 70));
        _screensaverTimeLB.setMinimumSize(new Dimension(420, 70));
        _screensaverTimeLB.setPreferredSize(new Dimension(420, 70));

        _screensaverCheck.setContentAreaFilled(false);
        _screensaverCheck.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverCheck.setIcon(new ImageIcon(getClass().getResource("/resources/off.png"))); // NOI18N
        _screensaverCheck.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on.png"))); // NOI18N
        // Unlike the other switches' ActionListeners, this ItemListener also fires when
        // setSelected changes the state from code, as aboutToOpen does.
        _screensaverCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                _screensaverCheckItemStateChanged(evt);
            }
        });

        // The caption is fixed at 265 pixels, followed by an 18-pixel gap and the switch, with any
        // spare width left at the end.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(_screensaverTimeLB, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_screensaverCheck)
                .addContainerGap(8, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_screensaverTimeLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(_screensaverCheck, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        _innerPanel.add(jPanel1);

        jPanel4.setBackground(new Color(255, 255, 255));

        _screensaverTimeHTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeHTB.setHorizontalAlignment(SwingConstants.CENTER);
        // These starting texts are replaced by the stored interval in aboutToOpen.
        _screensaverTimeHTB.setText("8");
        _screensaverTimeHTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeHTB.setName("");
        _screensaverTimeHTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeHTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeHTBMouseClicked(evt);
            }
        });

        unitLB1.setFont(new Font("Tahoma", 0, 36));

        _saveButtonScreenSaver.setBackground(new Color(102, 102, 102));
        _saveButtonScreenSaver.setFont(new Font("Tahoma", 0, 24));
        _saveButtonScreenSaver.setForeground(new Color(255, 255, 255));
        _saveButtonScreenSaver.setText(bundle.getString("Save"));
        _saveButtonScreenSaver.setMaximumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setMinimumSize(new Dimension(200, 100));
        _saveButtonScreenSaver.setPreferredSize(new Dimension(200, 100));
        _saveButtonScreenSaver.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonScreenSaverActionPerformed(evt);
            }
        });

        _screensaverTimeSTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeSTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeSTB.setText("0");
        _screensaverTimeSTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeSTB.setName("");
        _screensaverTimeSTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeSTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeSTBMouseClicked(evt);
            }
        });

        _screensaverTimeMTB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        _screensaverTimeMTB.setHorizontalAlignment(SwingConstants.CENTER);
        _screensaverTimeMTB.setText("0");
        _screensaverTimeMTB.setMaximumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setMinimumSize(new Dimension(100, 50));
        _screensaverTimeMTB.setName("");
        _screensaverTimeMTB.setPreferredSize(new Dimension(200, 100));
        _screensaverTimeMTB.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _screensaverTimeMTBMouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(":");

        jLabel2.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(":");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The fields are laid out as H : M : S, with jLabel2 between hours and minutes and jLabel1
        // between minutes and seconds. Each field is 80 pixels wide and each colon 10, and Save
        // follows after a 46-pixel gap.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(_screensaverTimeHTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(_screensaverTimeMTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(50, 50, 50)
                        .addComponent(unitLB1))
                    .addComponent(_screensaverTimeSTB, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addGap(46, 46, 46)
                .addComponent(_saveButtonScreenSaver, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_screensaverTimeHTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_screensaverTimeMTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(55, 55, 55)
                        .addComponent(unitLB1))
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_screensaverTimeSTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_saveButtonScreenSaver, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addGap(2, 2, 2))
        );

        _innerPanel.add(jPanel4);

        // The grid is placed at x 180, y 20 with a size of 920 by 360 inside the full-width panel,
        // which itself sits at the origin at 1280 by 530.
        jPanel2.add(_innerPanel, new AbsoluteConstraints(180, 20, 920, 360));
        add(jPanel2, new AbsoluteConstraints(0, 0, 1280, 530));
    }

    private void _eventCheckActionPerformed(ActionEvent evt) {
        // Every click sends the checkbox's new state straight to the instrument's cortex.
        getApp().instrument().cortex().setEventOne(_eventCheck.isSelected());
        
    }

    private void _airCoolCheckActionPerformed(ActionEvent evt) {
        // The box toggles immediately. If the device refuses with the 0x1f6 NAK, setAirCool shows
        // an alert, and update() realigns the box only when the GDM status next notifies.
        setAirCool(_airCoolCheck.isSelected());
    }

    private void _standbyTemperatureTextMouseClicked(MouseEvent evt) {
        // The keypad opens only while go-to-standby is enabled. It is called with 2, the clicked
        // field and the bounds 0.0 and 100, and its result decides whether Save is enabled.
        if(goToStandbyFlag){
        Boolean valueChanged=getApp().showNumericKeypad(2,(JTextComponent)evt.getComponent(), 0.0, 100);
        _saveButton1.setEnabled(valueChanged);
        }
      
     }

    private void _saveButton1ActionPerformed(ActionEvent evt) {
        try{
            // Anything Float.parseFloat rejects lands in the catch, and nothing is sent.
            Float f=Float.parseFloat(_standbyTemperatureText.getText());
            setStandbyTemp(f);
            // Save is disabled right after sending and before any reply arrives, so pressing it
            // again needs a new edit.
            _saveButton1.setEnabled(false);
        }
        catch(NumberFormatException ex){ 
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }  
        
    }
    
    private void enableScreensaverSave(){
        // Save stays disabled only when all three fields read exactly "0". Text such as "00"
        // counts as a change, and the 5-second minimum is checked only when saving.
        if(_screensaverTimeHTB.getText().equals("0") && _screensaverTimeMTB.getText().equals("0") && _screensaverTimeSTB.getText().equals("0"))
            _saveButtonScreenSaver.setEnabled(false);
        else
            _saveButtonScreenSaver.setEnabled(true);
    }
    /**
     * Converts the three fields to total seconds; for example, 1:30:15 gives 3600 + 1800 + 15 =
     * 5415. A non-numeric field throws NumberFormatException to the caller.
     */
    private long intervalInSeconds(){
        long h=Long.parseLong(_screensaverTimeHTB.getText());
        long m=Long.parseLong(_screensaverTimeMTB.getText());
        long s=Long.parseLong(_screensaverTimeSTB.getText());
        long seconds=0;
        seconds=(h*60*60);
        seconds+=(m*60);
        seconds+=s;
        return seconds;
    }
    /**
     * Reloads the fields from the global settings, discarding any unsaved edits.
     */
    private void setIntervalFields(){
        long h=MercuryGlobalSettings.settings().screensaverIntervalH();
        long m=MercuryGlobalSettings.settings().screensaverIntervalM();
        long s=MercuryGlobalSettings.settings().screensaverIntervalS();
        _screensaverTimeHTB.setText(String.valueOf(h));
        _screensaverTimeMTB.setText(String.valueOf(m));
        _screensaverTimeSTB.setText(String.valueOf(s));
    }
    
    private void _screensaverTimeHTBMouseClicked(MouseEvent evt) {
        if(_screensaverCheck.isSelected()){
        // The keypad opens only while the screensaver switch is on, with bounds 0.0 and 23 for
        // hours. After it returns, Save is re-evaluated from all three fields.
        getApp().showNumericKeypad(false,(JTextComponent)evt.getComponent(), 0.0, 23);
        enableScreensaverSave();
        }
    }

    private void _saveButtonScreenSaverActionPerformed(ActionEvent evt) {
        try{
            long h=Long.parseLong(_screensaverTimeHTB.getText());
            long m=Long.parseLong(_screensaverTimeMTB.getText());
            long s=Long.parseLong(_screensaverTimeSTB.getText());
            // The three fields are parsed first so that bad text jumps to the catch. Intervals
            // under five seconds are refused: 0:00:04 totals 4 and shows the alert, while 0:00:05
            // starts the timer.
            if(intervalInSeconds()<5)
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO, "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
            else{
                // startTimer receives the three parts separately, not the total.
                getApp().startTimer( h, m, s);
                _saveButtonScreenSaver.setEnabled(false);}
        }
        catch(NumberFormatException ex){ 
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Number formatting error!", "Please type numbers only!");
        }  
        
    }
    

    private void _screensaverTimeSTBMouseClicked(MouseEvent evt) {
        if(_screensaverCheck.isSelected()){
        // Seconds use bounds 0.0 and 59 and open only while the switch is on.
        getApp().showNumericKeypad(false,(JTextComponent)evt.getComponent(), 0.0, 59);
        enableScreensaverSave();
        }
    }

    private void _screensaverTimeMTBMouseClicked(MouseEvent evt) {
        if(_screensaverCheck.isSelected()){
        // Minutes use bounds 0.0 and 59 and open only while the switch is on.
        getApp().showNumericKeypad(false,(JTextComponent)evt.getComponent(), 0.0, 59);
        enableScreensaverSave();
        }
    }

    private void _screensaverCheckItemStateChanged(ItemEvent evt) {
        // Turning the switch on or off stores the disposition in the global settings and unlocks
        // or locks the fields and Save to match.
        if(evt.getStateChange()==ItemEvent.SELECTED){
            _screensaverTimeHTB.setEnabled(true);
            _screensaverTimeMTB.setEnabled(true);
            _screensaverTimeSTB.setEnabled(true);
            _saveButtonScreenSaver.setEnabled(true);
            MercuryGlobalSettings.settings().setScreensaverDisposition(true);
        }
        else{
            _screensaverTimeHTB.setEnabled(false);
            _screensaverTimeMTB.setEnabled(false);
            _screensaverTimeSTB.setEnabled(false);
            _saveButtonScreenSaver.setEnabled(false);
            MercuryGlobalSettings.settings().setScreensaverDisposition(false);
        }
        // In both branches the fields are reloaded from the stored interval and the timer is
        // restarted with it. Switching the screensaver on therefore uses the last saved interval,
        // not whatever was typed before.
        setIntervalFields();
        long h=Long.parseLong(_screensaverTimeHTB.getText());
        long m=Long.parseLong(_screensaverTimeMTB.getText());
        long s=Long.parseLong(_screensaverTimeSTB.getText());
        getApp().startTimer( h, m, s);
    }


  
    /**
     * Standby temperature in °C for this page. It is written by the get and set response callbacks
     * and shown in aboutToOpen.
     */
    float standbyTemp;
    private BelbeTecCortex _cortex;
    private AlvaBexGdmStatus _gdmStatus;
    private Observer cObs;
    private Observer fObs;
    /**
     * Set from goToStandby in aboutToOpen and by the GOTO_STANDBY hint; it stays null until the
     * first aboutToOpen.
     */
    Boolean goToStandbyFlag;
    /**
     * The raw value from the last GoToStandby reply; 0 locks the standby temperature controls.
     */
    int goToStandby;
    private JCheckBox _airCoolCheck;
    private JLabel _airCoolLabel1;
    private JCheckBox _eventCheck;
    private JLabel _eventLabel1;
    private JPanel _innerPanel;
    private JButton _saveButton1;
    private JButton _saveButtonScreenSaver;
    private JCheckBox _screensaverCheck;
    private JTextField _screensaverTimeHTB;
    private JLabel _screensaverTimeLB;
    private JTextField _screensaverTimeMTB;
    private JTextField _screensaverTimeSTB;
    private JLabel _standbyTemperatureLabel;
    private JTextField _standbyTemperatureText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel unitLB;
    private JLabel unitLB1;
    
}
