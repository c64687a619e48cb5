/*
 * Builds a fixed-size touchscreen panel that shows a background image, ten clickable 50x50
 * location labels and a column of three buttons: start, stop and select-all. The constructor
 * passes the location count of 10 to the base class and creates the widgets. It then fills the
 * inherited _all list so that each label's list index equals its location number, and hands the
 * start and select-all buttons to inherited fields. Every label click and button press goes
 * through a private wrapper to the matching *Impl method of BrineRoTarePageBase.
 */
package BrineRo;

import FendaDex.IMercuryApp;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * <p>
 * This class derives from BrineRoTarePageBase and manages touchscreen 
 * interaction for a tare page with 10 locations.
 * </p>
 */
public class BrineRoTarePage10 extends BrineRoTarePageBase
{
    /**
     * Constructs the page.
     * 
     * @param app A touchscreen object that implements the IMercuryApp 
     *        interface.
     */
    public BrineRoTarePage10(IMercuryApp app)
    {
        // The 10 matches the ten location labels built below, and initialize adds those ten plus a
        // placeholder, eleven entries in all, to _all.
        super(app, 10);
        // initComponents must run before initialize, because initialize adds the _locationN
        // fields, and those stay null until initComponents creates them; swapping the two calls
        // would put ten nulls into _all.
        initComponents();
        initialize();

        // Set the two global buttons.
        startButton   = _startButton;
        // These assignments come after initComponents so the inherited fields get created buttons
        // rather than null. The stop button gets no such field and reaches the base class only
        // through its action listener.
        tareAllButton = _tareAllButton;
    }
    
    /**
     * Initializes anything required by the page.
     */
    private void initialize()
    {
        // Placeholder at index 0 so locations are numbered from 1.
        _all.add(new JLabel());
        
        // Add all the JLabels to the list for access later.
        _all.add(_location1);
        // Order is what fixes the indexes: after the placeholder at 0 and _location1 at 1,
        // _location2 lands at index 2, and so on up to _location10 at index 10.
        _all.add(_location2);
        _all.add(_location3);
        _all.add(_location4);
        _all.add(_location5);
        _all.add(_location6);
        _all.add(_location7);
        _all.add(_location8);
        _all.add(_location9);
        _all.add(_location10);
    }
    
    /**
     * Initializes the visual components of the page.
     */
    private void initComponents()
    {
        // Labels are created in the order 6..1 then 10..7, which has no effect on numbering, since
        // list indexes come from initialize and each label's name is set explicitly.
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        _location6 = new javax.swing.JLabel();
        _location5 = new javax.swing.JLabel();
        _location4 = new javax.swing.JLabel();
        _location3 = new javax.swing.JLabel();
        _location2 = new javax.swing.JLabel();
        _location1 = new javax.swing.JLabel();
        _location10 = new javax.swing.JLabel();
        _location9 = new javax.swing.JLabel();
        _location8 = new javax.swing.JLabel();
        _location7 = new javax.swing.JLabel();
        _tareAllButton = new javax.swing.JButton();
        _startButton = new javax.swing.JButton();
        _stopButton = new javax.swing.JButton();

        // Minimum and maximum are both 1280x539, so the pane keeps that size. AbsoluteLayout
        // places each child at the x, y, width and height given in its AbsoluteConstraints.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        // The background art is placed at the origin with -1,-1 as its size, so AbsoluteLayout
        // gives it its preferred size, which is the image's own size. It is added without
        // setLayer, so it stays on the default layer beneath the labels and buttons.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/resources/SA_load_unload 10.png"))); // NOI18N
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Every location label uses the same transparent icon, so the background art shows through
        // and each label acts only as a 50x50 hit area.
        _location6.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        // The name carries the location number as text and matches the label's index in _all, e.g.
        // "6" for index 6. Apart from position, it is the only per-label value that differs; the
        // clicked label reaches the handler as the event source.
        _location6.setName("6"); // NOI18N
        _location6.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        // This places a 50x50 box with its top-left corner at 1084,315.
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(1084, 315, 50, 50));
        // POPUP_LAYER is above the default layer the background sits on, so the label is painted
        // over the art and receives the mouse clicks there.
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);

        _location5.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(1085, 176, 50, 50));
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);

        _location4.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location4.setName("4"); // NOI18N
        _location4.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(1004, 63, 50, 50));
        jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);

        _location3.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location3.setName("3"); // NOI18N
        _location3.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(872, 19, 50, 50));
        jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);

        _location2.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 61, 50, 50));
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);

        _location1.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        // By their coordinates, locations 1 to 10 run clockwise around a ring to the right of the
        // buttons: 1 at 658,173, 3 at the top (872,19), 6 on the right (1084,315), 8 at the bottom
        // (869,468) and 10 back on the left (657,312).
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(658, 173, 50, 50));
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);

        _location10.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location10.setName("10"); // NOI18N
        _location10.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 312, 50, 50));
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);

        _location9.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location9.setName("9"); // NOI18N
        _location9.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(737, 425, 50, 50));
        jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);

        _location8.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location8.setName("8"); // NOI18N
        _location8.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(869, 468, 50, 50));
        jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);

        _location7.setIcon(new ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location7.setName("7"); // NOI18N
        _location7.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(1001, 427, 50, 50));
        jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);

        // All three buttons share one style: bold 24-point Dialog text centred over the icon, with
        // no border or filled background. Separate icons are used for normal, pressed and disabled
        // states.
        _tareAllButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _tareAllButton.setIcon(new ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
        // The caption comes from the "SelectAll" key of the MercuryStringResourceEx bundle.
        // getBundle and getString throw MissingResourceException if the bundle or key is absent,
        // which aborts construction of the page.
        _tareAllButton.setText(ResourceBundle.getBundle("resources/MercuryStringResourceEx").getString("SelectAll"));
        _tareAllButton.setBorder(null);
        _tareAllButton.setBorderPainted(false);
        _tareAllButton.setContentAreaFilled(false);
        _tareAllButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/white_button_dis.png"))); // NOI18N
        _tareAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _tareAllButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/white_button_pressed.png"))); // NOI18N
        _tareAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _tareAllButtonActionPerformed(evt);
            }
        });
        // The buttons form one column at x=380, each 260x120: start at y 40, stop at 160 and
        // select-all at 280, so each button's bottom edge meets the next one's top (40+120=160).
        jLayeredPane1.add(_tareAllButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 280, 260, 120));
        jLayeredPane1.setLayer(_tareAllButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _startButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _startButton.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // The start and stop captions are looked up the same way, with the keys "Start" and
        // "Stop".
        _startButton.setText(ResourceBundle.getBundle("resources/MercuryStringResourceEx").getString("Start"));
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        _startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        _startButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        _startButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _startButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 40, 260, 120));
        jLayeredPane1.setLayer(_startButton, javax.swing.JLayeredPane.POPUP_LAYER);

        _stopButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _stopButton.setIcon(new ImageIcon(getClass().getResource("/resources/red_button.png"))); // NOI18N
        _stopButton.setText(ResourceBundle.getBundle("resources/MercuryStringResourceEx").getString("Stop"));
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/red_button_dis.png"))); // NOI18N
        _stopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _stopButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/red_button_pressed.png"))); // NOI18N
        _stopButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _stopButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 160, 260, 120));
        jLayeredPane1.setLayer(_stopButton, javax.swing.JLayeredPane.POPUP_LAYER);

        // GroupLayout holds the layered pane at its preferred size in the top-left corner, and a
        // zero-minimum gap that can grow to Short.MAX_VALUE takes up any extra room, so the pane
        // is never stretched.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
    }
        
    /**
     * All ten label listeners call this one wrapper, so the base implementation must tell
     * locations apart from the event itself.
     */
    private void locationClicked(java.awt.event.MouseEvent evt)
    {
        super.locationClickedImpl(evt);
    }

    /**
     * Like the other wrappers, this only forwards the event to the base-class implementation and
     * adds no logic of its own.
     */
    private void _startButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._startButtonActionPerformedImpl(evt);
    }

    /**
     * The stop button has no inherited field, so this listener path is its only link to the base
     * class.
     */
    private void _stopButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._stopButtonActionPerformedImpl(evt);
    }

    private void _tareAllButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._tareAllButtonActionPerformedImpl(evt);
    }

    /**
     * These fields are set only in initComponents; every field except jLabel1 and jLayeredPane1 is
     * later shared with the base class, through _all or the inherited button fields.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel _location1;
    private javax.swing.JLabel _location10;
    private javax.swing.JLabel _location2;
    private javax.swing.JLabel _location3;
    private javax.swing.JLabel _location4;
    private javax.swing.JLabel _location5;
    private javax.swing.JLabel _location6;
    private javax.swing.JLabel _location7;
    private javax.swing.JLabel _location8;
    private javax.swing.JLabel _location9;
    private javax.swing.JButton _startButton;
    private javax.swing.JButton _stopButton;
    private javax.swing.JButton _tareAllButton;
    /**
     * The layered pane holds every widget and is itself added to this panel by the GroupLayout
     * calls, not by an explicit add.
     */
    private javax.swing.JLayeredPane jLayeredPane1;
}
