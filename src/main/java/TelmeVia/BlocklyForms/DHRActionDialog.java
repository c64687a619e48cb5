/*
 * A borderless 800x480 window that shows a title, a scrollable prompt and up to two buttons, and
 * reports which button was pressed to a callback. ShowPage queues a task on the Swing event thread
 * that fills in the texts, sets which buttons are visible, stores the callback and shows the
 * frame. A button press sends {1} or {2} through processValues and then hides the frame. ClosePage
 * clears the callback, so a press after it reports nothing until ShowPage runs again. One instance
 * can be shown and hidden many times; each ShowPage replaces all the texts and the callback.
 */
package TelmeVia.BlocklyForms;

import FendaDex.IMercuryReturnValuesyDelegate;

import javax.swing.SwingConstants;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions", "unused", "ImplicitArrayToString"})
public class DHRActionDialog extends javax.swing.JFrame {

    public DHRActionDialog() {
        initComponents();
    }

    // The arguments are copied into final locals so the anonymous Runnable can capture them.
    // invokeLater makes the method return before the frame changes. ClosePage acts at once on the
    // calling thread, so if it is called before this queued task has run, the task still runs
    // afterwards: it stores the callback and shows the frame again.
    public void ShowPage (String title, String prompt, String button1Text, String button2Text, boolean button1Visibility, boolean button2Visibility, IMercuryReturnValuesyDelegate callback)
    {
        final String fTitle = title;
        final String fPrompt = prompt;
        final IMercuryReturnValuesyDelegate fCallback = callback;
        final String fButton1Text = button1Text;
        final String fButton2Text = button2Text;
        final boolean fButton1Visibility = button1Visibility;
        final boolean fButton2Visibility = button2Visibility;
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                promptTextArea.setText(fPrompt);
                titleLabel.setText(fTitle);
                button1.setText(fButton1Text);
                button2.setText(fButton2Text);
                // Stored on the event thread, the same thread the button handlers read it on.
                DHRActionDialog.this._callingPage = fCallback;
                button1.setVisible(fButton1Visibility);
                button2.setVisible(fButton2Visibility);
                setVisible(true);
            }
        });
    }

    // The callback is cleared, so a click that is delivered later reaches no caller.
    public void ClosePage ()
    {
        _callingPage = null;
        this.setVisible(false);
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        button1 = new javax.swing.JButton();
        button2 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        promptTextArea = new javax.swing.JTextArea();

        // Closing the frame through the window system ends the whole application. Because the
        // frame is undecorated it has no title-bar close button, and this class only ever hides
        // the frame with setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        // With a null layout the content pane does not position jPanel1, which is why setBounds is
        // called further down.
        getContentPane().setLayout(null);

        jPanel1.setBackground(new java.awt.Color(240, 240, 250));
        jPanel1.setMaximumSize(new java.awt.Dimension(800, 480));
        jPanel1.setMinimumSize(new java.awt.Dimension(800, 480));
        jPanel1.setPreferredSize(new java.awt.Dimension(800, 480));
        jPanel1.setRequestFocusEnabled(false);
        // AbsoluteConstraints take x, y, width and height, where -1 means the preferred size is
        // used.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        titleLabel.setText("Title");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        titleLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        titleLabel.setPreferredSize(new java.awt.Dimension(400, 35));
        // x=60 leaves room for the 35-pixel icon placed at x=10, which ends at 45.
        jPanel1.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, -1));

        jPanel2.setBackground(new java.awt.Color(153, 255, 153));
        jPanel2.setMaximumSize(new java.awt.Dimension(1280, 120));
        jPanel2.setMinimumSize(new java.awt.Dimension(1280, 120));
        // With opaque off, the green background set above is never painted, so the strip shows
        // jPanel1's colour.
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(1280, 120));

        java.awt.GridBagLayout jPanel2Layout = new java.awt.GridBagLayout();
        jPanel2Layout.columnWidths = new int[] {0, 14, 0};
        jPanel2Layout.rowHeights = new int[] {0};
        jPanel2.setLayout(jPanel2Layout);

        button1.setBackground(new java.awt.Color(200, 200, 200));
        button1.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        button1.setText("button 1");
        button1.setBorderPainted(false);
        button1.setFocusPainted(false);
        button1.setFocusable(false);
        button1.setHorizontalTextPosition(SwingConstants.CENTER);
        button1.setIconTextGap(0);
        button1.setMaximumSize(new java.awt.Dimension(150, 60));
        button1.setMinimumSize(new java.awt.Dimension(150, 60));
        button1.setPreferredSize(new java.awt.Dimension(150, 60));
        button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button1ActionPerformed(evt);
            }
        });
        jPanel2.add(button1, new java.awt.GridBagConstraints());

        button2.setBackground(new java.awt.Color(200, 200, 200));
        button2.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        button2.setText("button 2");
        button2.setMaximumSize(new java.awt.Dimension(150, 60));
        button2.setMinimumSize(new java.awt.Dimension(150, 60));
        button2.setPreferredSize(new java.awt.Dimension(150, 60));
        button2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button2ActionPerformed(evt);
            }
        });
        jPanel2.add(button2, new java.awt.GridBagConstraints());

        // The button strip runs from y=390 for 90 pixels and so ends at the 480-pixel bottom edge.
        // These constraints override the panel's 1280x120 preferred size.
        jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        // The image must be on the classpath under /resources. If getResource finds nothing,
        // building the icon fails, and the constructor fails with it.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-ques.png"))); // NOI18N
        jLabel1.setText("jLabel1");
        jLabel1.setMaximumSize(new java.awt.Dimension(35, 35));
        jLabel1.setMinimumSize(new java.awt.Dimension(35, 35));
        jLabel1.setPreferredSize(new java.awt.Dimension(35, 35));
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        promptTextArea.setColumns(20);
        promptTextArea.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        promptTextArea.setRows(5);
        jScrollPane1.setViewportView(promptTextArea);

        // The prompt area spans y 55 to 395, so its last 5 pixels sit under the button strip that
        // starts at 390.
        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 340));

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 800, 480);

        pack();
    }

    private boolean formLoaded = false;
    private javax.swing.JButton button1;
    private javax.swing.JButton button2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea promptTextArea;
    private javax.swing.JLabel titleLabel;

    // Callback given to the most recent ShowPage. It is null before the first ShowPage and after
    // ClosePage.
    private IMercuryReturnValuesyDelegate _callingPage = null;

    // Reports {1} only when a callback is set, and hides the frame in either case. The callback is
    // not cleared here, so it stays until ClosePage or the next ShowPage.
    private void button1ActionPerformed(java.awt.event.ActionEvent evt) {
        if ( _callingPage != null)
        {
            Object[] values = {1};
            _callingPage.processValues(values );
        }
        DHRActionDialog.this.setVisible(false);
    }

    // Same as button1, but reports {2}.
    private void button2ActionPerformed(java.awt.event.ActionEvent evt) {
        if ( _callingPage != null)
        {
            Object[] values = {2};
            _callingPage.processValues(values );
        }
        DHRActionDialog.this.setVisible(false);
    }
}
