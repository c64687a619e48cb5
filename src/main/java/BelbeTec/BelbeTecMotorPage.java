/*
 * Page with two buttons that send the ProbeUpMotor and ProbeDownMotor requests to the instrument,
 * shown beside a title, a status label and fixed instruction text. While the page is open it
 * observes the cortex. Each HEARTBEAT notification and each aboutToShow recompute the button
 * states, enabling the buttons only when the heartbeat progress mode has the normal-operation flag
 * set. A button press calls probeMotorUp or probeMotorDown. Each passes run two callbacks: a
 * function that builds and sends the request, and an action that receives the Boolean result.
 * Observer registration happens in aboutToOpen and is undone in aboutToRemove.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryProgressModeEx;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class BelbeTecMotorPage extends MercuryBasePage {
    private Object bean;
    /**
     * Holds the result of the most recent send from either probe method. Both methods write it and
     * then return it.
     */
    boolean flag=false;
    /**
     * Field initializers run after super(app) returns, so this lookup depends on _app being set by
     * then. The cortex reference is then kept for the life of the page.
     */
    IMercuryCortex cortex=_app.instrument().cortex();
    public BelbeTecMotorPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.MotorPage);
        initComponents();
        // The title is looked up by key in the app's localized strings. initComponents runs first
        // so the buttons exist before any updateButtons call.
        setTitle(getApp().getLocalizedStringForKey("Probe Motor"));
    }

    public void setObject( Object bean ){
        this.bean = bean;
    }
    
    /**
     * Both buttons use the same test, so they are always enabled or disabled together. The work is
     * posted to the AWT event queue so the Swing buttons are only touched on the event dispatch
     * thread, whichever thread called this method.
     */
    public void updateButtons()
    {
        java.awt.EventQueue.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    probeUpButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                    probeDownButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                }
            }
        );
    }
    
    @Override
    public void aboutToShow()
    {
        // The superclass's show handling runs first. The buttons are then refreshed from the
        // current heartbeat when the page appears, rather than only after the next heartbeat
        // arrives.
        super.aboutToShow();
        updateButtons();
    }
    
    public void update(Observable o, Object arg)
    {
        // Only cortex notifications are handled, and arg is cast to String. A null or
        // non-HEARTBEAT string leaves the buttons as they are.
        if( o instanceof IMercuryCortex )
        {
            String notification = (String)arg;
            if( "HEARTBEAT".equals(notification) )
            {
                // this is called in the communication thread, so update the UI...
                MercuryProgressModeEx progressMode = cortex.heartbeat().progressMode();
                updateButtons();
            }
        }
    }
    
    @Override
    public void aboutToOpen() {
        // Pairs with aboutToRemove; without the delete there, the cortex would keep calling update
        // on a page that has been removed.
        getApp().instrument().cortex().addObserver(this);        
    }

    @Override
    public void aboutToRemove() {
        getApp().instrument().cortex().deleteObserver(this);
    }
    
    
    /**
     * The function sends the ProbeUpMotor request and returns whether send reported success; the
     * action then receives that Boolean and prints it. The completion adapter only logs the ack
     * and the response, and never inspects the response bytes, so the reported outcome is send's
     * return value alone.
     */
    public void probeMotorUp(){
        
        run (new IMercuryFunc<Boolean>() {
     
            public Boolean func() {
        
        MercuryGenericAction action = new MercuryGenericAction(instrument (),BelbeTecRequestId.ProbeUpMotor ,



                                                              new MercuryCommandCompletionAdapter()

                                                              {

                                                           @Override
                                                            public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength)
                                                                   {
                                                                       System.out.println("RESPONSE!");
                                                                   }

                                                            @Override
                                                            public void receiveAck()
                                                                   {
                                                                    System.out.println("ACK!");
                                                                   }
                                                            }

                                                            );
                                                

       // 60000 is passed to send as given. The Boolean result is stored in the shared flag, logged
       // together with the action, and returned so the second callback receives it.
       flag=action.send (60000);

      if (flag)
        {
           System.out.println("Probe motor up command executed  "+ action);

         }

      else
      {
          System.out.println("Probe motor up command failed:  "+action);
      }
                return flag;
            }
        },
        new IMercuryAction<Boolean>()
        {
            public void action(Boolean t)
            {
                System.out.println("GOT " + t.toString());
            }
        });
      }
   

 //Tma specific function used for probe movement, down

public void probeMotorDown(){

// Same sequence as probeMotorUp, differing only in the ProbeDownMotor request id and the log text.
run (new IMercuryFunc<Boolean>() {

            public Boolean func() {
MercuryGenericAction action = new MercuryGenericAction(instrument (),BelbeTecRequestId.ProbeDownMotor ,



                                                              new MercuryCommandCompletionAdapter()

                                                              {

                                                           @Override
                                                            public void receiveResponse(int id, int status, byte[] data, int startingOffset, int dataLength)
                                                                   {
                                                                       System.out.println("RESPONSE!");
                                                                   }

                                                            @Override
                                                            public void receiveAck()
                                                                   {
                                                                    System.out.println("ACK!");
                                                                   }
                                                            }

                                                            );



      // Same send call and argument as the up command; the result overwrites flag.
      flag=action.send (60000);

    if (flag)
      {


           System.out.println("Probe motor down command executed  "+ action);
      }

      else
      {
          System.out.println("Probe motor down command failed:  "+ action);
      }

return flag;

            }},


 new IMercuryAction<Boolean>()
        {
            public void action(Boolean t)
            {
                System.out.println("GOT " + t.toString());
            }
        });


    }


    // UI codes
    private void initComponents() {
        // Builds a white panel holding a large title label, a status label, a read-only
        // word-wrapped instruction area inside a scroll pane, and the two limit buttons. The panel
        // is added to the page's center.
        jPanel1 = new JPanel();
        suspCalLB = new JLabel();
        statusLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructionTA = new JTextArea();
        probeDownButton = new JButton();
        probeUpButton = new JButton();

        
                setLayout(new java.awt.BorderLayout());

                jPanel1.setBackground(new java.awt.Color(255, 255, 255));

            suspCalLB.setFont(new java.awt.Font("Tahoma", 0, 42)); // NOI18N
            suspCalLB.setHorizontalAlignment(SwingConstants.CENTER);
            suspCalLB.setText("Shuttle Limits");

            statusLB.setDisplayedMnemonic('S');
            statusLB.setFont(new java.awt.Font("Tahoma", 2, 36)); // NOI18N
            statusLB.setHorizontalAlignment(SwingConstants.CENTER);

            instructionTA.setEditable(false);
            instructionTA.setColumns(20);
            instructionTA.setFont(new java.awt.Font("Monospaced", 0, 24)); // NOI18N
            instructionTA.setLineWrap(true);
            instructionTA.setRows(5);
            // The instruction text is a literal string, unlike the localized page title.
            instructionTA.setText("Shuttle upper limit: Move the probe up then drive the shuttle motor up until the flag blocks the upper limit switch" + "\n\n\nShuttle lower limit: " +
"Move the probe down then drive the shuttle motor down until the flag blocks the lower limit switch");
            instructionTA.setAutoscrolls(false);
            jScrollPane1.setViewportView(instructionTA);
            instructionTA.setWrapStyleWord(true);

            probeDownButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
            probeDownButton.setText("Shuttle lower limit");
            // The lower-limit button drives probeMotorDown and the upper-limit button drives
            // probeMotorUp, through the private handlers at the end of the class.
            probeDownButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    probeDownButtonActionPerformed(evt);
                }
            });

            probeUpButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
            probeUpButton.setText("Shuttle upper limit");
            probeUpButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    probeUpButtonActionPerformed(evt);
                }
            });

            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            // Horizontally: a 92 gap, the title and instructions column (preferred 544), an 18
            // gap, the buttons and status column (preferred 457) and a trailing gap of at least
            // 14. At preferred sizes that totals 92 + 544 + 18 + 457 + 14 = 1125.
            jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(92, 92, 92)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(suspCalLB, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                            .addComponent(jScrollPane1))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(probeDownButton, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                            .addComponent(statusLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(probeUpButton, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE))
                        .addContainerGap(14, Short.MAX_VALUE))
            );
            // Vertically: after an 87 gap, the title and status labels share a row, followed by a
            // 31 gap. The 268-high scroll pane and the stack of up button, 91 gap and down button
            // (89 + 91 + 89 = 269) are bottom-aligned, with at least 59 below.
            jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(87, 87, 87)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(suspCalLB, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(statusLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(31, 31, 31)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(probeUpButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                .addGap(91, 91, 91)
                                .addComponent(probeDownButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(59, Short.MAX_VALUE))
            );

            add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    // Variables declaration - do not modify
    private JPanel jPanel1;
    private JLabel suspCalLB;
    private JLabel statusLB;
    private JScrollPane jScrollPane1;
    private JTextArea instructionTA;
    private JButton probeDownButton;
    private JButton probeUpButton;

    // End of variables declaration
   
    private void probeUpButtonActionPerformed(ActionEvent evt) {
        // The event itself is not used; any press simply starts the up command.
        probeMotorUp();
    }

    private void probeDownButtonActionPerformed(ActionEvent evt) {
        // As with the up handler, the event is ignored and the down command starts.
        probeMotorDown();
        
    }
    
}
