/*
 * Lays out a fixed-size load/unload page for a ten-position tray and hands all behaviour to
 * BrineRoAutosamplerUtilitiesPageBase. The constructor builds the Swing components and then fills
 * the base's _all list with the ten location labels. Last, it publishes the front, load and unload
 * buttons to the base fields frontButton, loadButton and unloadButton. initComponents must run
 * before initialize, since initialize adds the label fields, which are null until initComponents
 * creates them. Every click on a location or button goes through a private one-line method to the
 * matching Impl method of the base.
 */
package BrineRo;

import FendaDex.IMercuryApp;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class BrineRoAutosamplerUtilitiesPage10 extends BrineRoAutosamplerUtilitiesPageBase
{
    /**
     * Created in initComponents and handed to the base's button fields at the end of the
     * constructor.
     */
    private JButton _frontButton;
    private JButton _loadButton;
    /**
     * One clickable 50x50 label per tray position; each one's name and its index in _all both
     * equal its number.
     */
    private JLabel _location1;
    private JLabel _location10;
    private JLabel _location2;
    private JLabel _location3;
    private JLabel _location4;
    private JLabel _location5;
    private JLabel _location6;
    private JLabel _location7;
    private JLabel _location8;
    private JLabel _location9;
    private JButton _unloadButton;
    private JLabel jLabel1;
    private JLayeredPane jLayeredPane1;

    /**
     * Order matters: the components exist only after initComponents, _all is filled by initialize,
     * and the base's button fields are assigned last, so they are still unset during both earlier
     * calls.
     */
    public BrineRoAutosamplerUtilitiesPage10(IMercuryApp app)
    {
        super(app);

        initComponents();
        initialize();

        frontButton = _frontButton;
        loadButton = _loadButton;
        unloadButton = _unloadButton;
    }

    /**
     * Appends to _all rather than replacing it, so the number-to-index match holds only if the
     * list is empty on entry; then it ends with 11 entries.
     */
    @Override
    protected void initialize()
    {
        // Placeholder so each location's index matches its number.
        _all.add(new JLabel());

        // Labels are added in number order, so index and name agree: _location3 is at index 3 and
        // named "3", _location10 at index 10.
        _all.add(_location1);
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
     * Builds a 1280x539 layered pane with absolute positions. A background image sits on the
     * default layer, and above it on POPUP_LAYER are ten location labels and the load, unload and
     * front buttons. Finally the pane is placed in this page with a GroupLayout.
     */
    private void initComponents()
    {
        // Creation order here does not affect placement; only the add calls with their constraints
        // below position each component.
        jLayeredPane1 = new JLayeredPane();
        jLabel1 = new JLabel();
        _location6 = new JLabel();
        _location5 = new JLabel();
        _location4 = new JLabel();
        _location3 = new JLabel();
        _location2 = new JLabel();
        _location1 = new JLabel();
        _location10 = new JLabel();
        _location9 = new JLabel();
        _location8 = new JLabel();
        _location7 = new JLabel();
        _loadButton = new JButton();
        _unloadButton = new JButton();
        _frontButton = new JButton();

        // Minimum and maximum are both 1280x539, so layouts that honour these hints keep the pane
        // at that size.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // Style 1 is Font.BOLD; the label shows only the background icon at 0,0, and -1 for width
        // and height means it takes its preferred size.
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SA_load_unload 10.png")));
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
        // Every location uses the same tare_transparent icon and a 50x50 box; only the name and
        // position differ. Positions run clockwise on screen from location 1 at (658,173), through
        // 3 at the top (872,19) and 8 at the bottom (869,468), to 10 at (657,312).
        _location6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location6.setName("6");
        _location6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(1084, 315, 50, 50));
        // POPUP_LAYER is above the default layer that holds jLabel1, so the label is drawn over
        // the background image.
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);
        _location5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location5.setName("5");
        _location5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(1085, 176, 50, 50));
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);
        _location4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location4.setName("4");
        _location4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(1004, 63, 50, 50));
        jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);
        _location3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location3.setName("3");
        _location3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(872, 19, 50, 50));
        jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);
        _location2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location2.setName("2");
        _location2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 61, 50, 50));
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);
        _location1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location1.setName("1");
        _location1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(658, 173, 50, 50));
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);
        _location10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location10.setName("10");
        _location10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 312, 50, 50));
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);
        _location9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location9.setName("9");
        _location9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(737, 425, 50, 50));
        jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);
        _location8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location8.setName("8");
        _location8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(869, 468, 50, 50));
        jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);
        _location7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png")));
        _location7.setName("7");
        _location7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(1001, 427, 50, 50));
        jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);
        // Dialog, plain, size 24; the load and unload buttons have no text, border or filled
        // content area, so only the arrow image shows.
        _loadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        _loadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_L.png")));
        _loadButton.setBorder(null);
        _loadButton.setBorderPainted(false);
        _loadButton.setContentAreaFilled(false);
        _loadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _loadButtonActionPerformed(evt);
            }
        });
        // Load sits at (394,90) and unload directly below at (394,230), both in 250x120 boxes,
        // leaving a 20-pixel gap (90+120=210).
        jLayeredPane1.add(_loadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(394, 90, 250, 120));
        jLayeredPane1.setLayer(_loadButton, javax.swing.JLayeredPane.POPUP_LAYER);
        _unloadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        _unloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_R.png")));
        _unloadButton.setBorder(null);
        _unloadButton.setBorderPainted(false);
        _unloadButton.setContentAreaFilled(false);
        _unloadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // All three size hints are 133x85, while the AbsoluteConstraints below give the button a
        // 250x120 box.
        _unloadButton.setMaximumSize(new java.awt.Dimension(133, 85));
        _unloadButton.setMinimumSize(new java.awt.Dimension(133, 85));
        _unloadButton.setPreferredSize(new java.awt.Dimension(133, 85));
        _unloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _unloadButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.add(_unloadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(394, 230, 250, 120));
        jLayeredPane1.setLayer(_unloadButton, javax.swing.JLayeredPane.POPUP_LAYER);
        // Bold 36-point text over the white_button icon, centred horizontally on it.
        _frontButton.setFont(new java.awt.Font("Dialog", 1, 36)); // NOI18N
        _frontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png")));
        // The FRONT text comes from the resources/MercuryStringResourceEx bundle for the default
        // locale, not from getLocalizedStringForKey as on the menu page; getString throws
        // MissingResourceException if the key is absent.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _frontButton.setText(bundle.getString("FRONT"));
        _frontButton.setBorder(null);
        _frontButton.setBorderPainted(false);
        _frontButton.setContentAreaFilled(false);
        _frontButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _frontButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _frontButtonActionPerformed(evt);
            }
        });
        // Width -1 lets the button take its preferred width from its text and icon; the height is
        // fixed at 110, starting 390 pixels down.
        jLayeredPane1.add(_frontButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(404, 390, -1, 110));
        jLayeredPane1.setLayer(_frontButton, javax.swing.JLayeredPane.POPUP_LAYER);

        // Keeps the layered pane at its preferred size in the top-left corner; the trailing gaps,
        // ranging from 0 to Short.MAX_VALUE, take up any extra width or height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    /**
     * Forwards every location click to the base; the event is the only argument, and its source is
     * the clicked label.
     */
    private void locationClicked(java.awt.event.MouseEvent evt)
    {
        super.locationClickedImpl(evt);
    }

    /**
     * Each button handler forwards its ActionEvent unchanged to the base Impl method with the same
     * name.
     */
    private void _loadButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._loadButtonActionPerformedImpl(evt);
    }

    private void _frontButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._frontButtonActionPerformedImpl(evt);
    }

    private void _unloadButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        super._unloadButtonActionPerformedImpl(evt);
    }
}
