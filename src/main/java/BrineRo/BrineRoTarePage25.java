/*
 * Builds the Swing page for 25 locations. Each location is a clickable label placed on a ring over
 * a background image, and three buttons sit beside the ring. The constructor builds every
 * component first, then registers the labels in the base class's `_all` list by number. It then
 * hands the start and select-all buttons to base-class fields. All click and button behaviour is
 * forwarded unchanged to `*Impl` methods of `BrineRoTarePageBase`. This class only supplies the
 * layout, the icons, the text and the wiring for the 25-location variant.
 */
package BrineRo;

import FendaDex.IMercuryApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

/**
 * Panel subclass that fixes the location count at 25 and holds the components for that layout; the
 * state and actions are in the base class.
 */
public class BrineRoTarePage25 extends BrineRoTarePageBase {
    /**
     * The 25 location labels, `_location1` to `_location25`, each sized 50 by 50. A label's number
     * in its field name matches its `setName` value and its index in `_all`.
     */
    private JLabel          _location1;
    private JLabel          _location10;
    private JLabel          _location11;
    private JLabel          _location12;
    private JLabel          _location13;
    private JLabel          _location14;
    private JLabel          _location15;
    private JLabel          _location16;
    private JLabel          _location17;
    private JLabel          _location18;
    private JLabel          _location19;
    private JLabel          _location2;
    private JLabel          _location20;
    private JLabel          _location21;
    private JLabel          _location22;
    private JLabel          _location23;
    private JLabel          _location24;
    private JLabel          _location25;
    private JLabel          _location3;
    private JLabel          _location4;
    private JLabel          _location5;
    private JLabel          _location6;
    private JLabel          _location7;
    private JLabel          _location8;
    private JLabel          _location9;
    /**
     * The start button is also published to the base class through `startButton` once the
     * constructor has run; the stop button is reached only through its own listener.
     */
    private JButton         _startButton;
    private JButton         _stopButton;
    private JButton         _tareAllButton;
    /**
     * Background label holding the page image; it stays on the pane's default layer, so the
     * location labels and buttons draw above it.
     */
    private JLabel          jLabel1;
    /**
     * Container for every component on this page; its children are placed by absolute pixel
     * coordinates.
     */
    private JLayeredPane    jLayeredPane1;

    /** Creates new form BrineRoTarePage25 */
    public BrineRoTarePage25(IMercuryApp app) {
        // The 25 matches the number of location labels that `initialize` adds after the
        // placeholder.
        super(app, 25);
        // Must run before `initialize` and before the two field copies below: until it runs, every
        // component field is null, and null would be stored in `_all` and in the base-class button
        // fields.
        initComponents();
        // Fills `_all` from the labels that `initComponents` just created.
        initialize();
        // Copies the button references into base-class fields after creation. Copying earlier
        // would store null, because these fields are assigned only inside `initComponents`.
        startButton = _startButton;
        tareAllButton = _tareAllButton;
    }

    /**
     * Appends a throwaway label and then locations 1 to 25 in numeric order. Location n therefore
     * sits at index n of `_all`, so `_location7` is at index 7 and the list ends with 26 entries.
     */
    private void initialize() {
        _all.add(new JLabel());  // Bogus at index 0.
        // The order of these calls, not the order the labels were created in, sets each label's
        // index; moving a line would pair a label with the wrong number.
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
        _all.add(_location11);
        _all.add(_location12);
        _all.add(_location13);
        _all.add(_location14);
        _all.add(_location15);
        _all.add(_location16);
        _all.add(_location17);
        _all.add(_location18);
        _all.add(_location19);
        _all.add(_location20);
        _all.add(_location21);
        _all.add(_location22);
        _all.add(_location23);
        _all.add(_location24);
        _all.add(_location25);
    }

    /**
     * Creates, decorates and places every component on `jLayeredPane1`, then puts that pane in
     * this panel. The creation order below has no effect on indexing, because `initialize` sets
     * the indices.
     */
    private void initComponents() {
        jLayeredPane1 = new JLayeredPane();
        jLabel1 = new JLabel();
        _location6 = new JLabel();
        _location5 = new JLabel();
        _location4 = new JLabel();
        _location3 = new JLabel();
        _location2 = new JLabel();
        _location1 = new JLabel();
        _location25 = new JLabel();
        _location24 = new JLabel();
        _location23 = new JLabel();
        _location22 = new JLabel();
        _location21 = new JLabel();
        _location20 = new JLabel();
        _location19 = new JLabel();
        _location18 = new JLabel();
        _location17 = new JLabel();
        _location16 = new JLabel();
        _location15 = new JLabel();
        _location14 = new JLabel();
        _location13 = new JLabel();
        _location12 = new JLabel();
        _location11 = new JLabel();
        _location10 = new JLabel();
        _location9 = new JLabel();
        _location8 = new JLabel();
        _location7 = new JLabel();
        _tareAllButton = new JButton();
        _startButton = new JButton();
        _stopButton = new JButton();

        // Minimum and maximum are both 1280 by 539, which gives the pane a fixed footprint.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
        // Absolute layout: each `AbsoluteConstraints` below is x, y, width, height in pixels, and
        // -1 keeps the component's preferred width or height.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Style 1 is bold.
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        // The image is loaded from the classpath. If the resource is absent, `getResource` returns
        // null and the `ImageIcon` constructor throws `NullPointerException`, so the page cannot
        // be built.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SA_load_unload 25.png"))); // NOI18N
        // Placed at the origin with its natural size, so the image sets the backdrop for all the
        // coordinates below.
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Each location gets the same icon; the clickable hit area comes from the label's 50 by 50
        // bounds.
        _location6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        // The name is the location number as text, and it is the only per-label value besides the
        // position. The shared handler receives it through the event source.
        _location6.setName("6"); // NOI18N
        // All 25 labels use the same `locationClicked` path; the listener does not say which label
        // fired, so the event source identifies it.
        _location6.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // Each location block repeats the same five steps: icon, name, listener, position, layer.
        // A new location must follow the same pattern.
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 26, 50, 50));
        // `POPUP_LAYER` lies above the default layer of the background label, so clicks and
        // painting reach the location labels and not the image.
        jLayeredPane1.setLayer(_location6, JLayeredPane.POPUP_LAYER.intValue());

        _location5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(762, 48, 50, 50));
        jLayeredPane1.setLayer(_location5, JLayeredPane.POPUP_LAYER.intValue());

        _location4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location4.setName("4"); // NOI18N
        _location4.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(716, 84, 50, 50));
        jLayeredPane1.setLayer(_location4, JLayeredPane.POPUP_LAYER.intValue());

        _location3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location3.setName("3"); // NOI18N
        _location3.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(681, 127, 50, 50));
        jLayeredPane1.setLayer(_location3, JLayeredPane.POPUP_LAYER.intValue());

        _location2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 180, 50, 50));
        jLayeredPane1.setLayer(_location2, JLayeredPane.POPUP_LAYER.intValue());

        _location1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // Location 1 is at the left edge of the ring at (647, 237). Numbers rise clockwise from
        // here over the top of the ring.
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(647, 237, 50, 50));
        jLayeredPane1.setLayer(_location1, JLayeredPane.POPUP_LAYER.intValue());

        _location25.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location25.setName("25"); // NOI18N
        _location25.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // Location 25 is at (652, 292), just below location 1 at (647, 237), which closes the
        // ring.
        jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(652, 292, 50, 50));
        jLayeredPane1.setLayer(_location25, JLayeredPane.POPUP_LAYER.intValue());

        _location24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location24.setName("24"); // NOI18N
        _location24.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 346, 50, 50));
        jLayeredPane1.setLayer(_location24, JLayeredPane.POPUP_LAYER.intValue());

        _location23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location23.setName("23"); // NOI18N
        _location23.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(701, 392, 50, 50));
        jLayeredPane1.setLayer(_location23, JLayeredPane.POPUP_LAYER.intValue());

        _location22.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location22.setName("22"); // NOI18N
        _location22.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location22, new org.netbeans.lib.awtextra.AbsoluteConstraints(742, 431, 50, 50));
        jLayeredPane1.setLayer(_location22, JLayeredPane.POPUP_LAYER.intValue());

        _location21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location21.setName("21"); // NOI18N
        _location21.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(793, 456, 50, 50));
        jLayeredPane1.setLayer(_location21, JLayeredPane.POPUP_LAYER.intValue());

        _location20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location20.setName("20"); // NOI18N
        _location20.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(845, 471, 50, 50));
        jLayeredPane1.setLayer(_location20, JLayeredPane.POPUP_LAYER.intValue());

        _location19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location19.setName("19"); // NOI18N
        _location19.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // The bottom of the ring: locations 20 and 19 share y = 471, at x = 845 and x = 901.
        jLayeredPane1.add(_location19, new org.netbeans.lib.awtextra.AbsoluteConstraints(901, 471, 50, 50));
        jLayeredPane1.setLayer(_location19, JLayeredPane.POPUP_LAYER.intValue());

        _location18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location18.setName("18"); // NOI18N
        _location18.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(956, 457, 50, 50));
        jLayeredPane1.setLayer(_location18, JLayeredPane.POPUP_LAYER.intValue());

        _location17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location17.setName("17"); // NOI18N
        _location17.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(1004, 431, 50, 50));
        jLayeredPane1.setLayer(_location17, JLayeredPane.POPUP_LAYER.intValue());

        _location16.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location16.setName("16"); // NOI18N
        _location16.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location16, new org.netbeans.lib.awtextra.AbsoluteConstraints(1045, 393, 50, 50));
        jLayeredPane1.setLayer(_location16, JLayeredPane.POPUP_LAYER.intValue());

        _location15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location15.setName("15"); // NOI18N
        _location15.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location15, new org.netbeans.lib.awtextra.AbsoluteConstraints(1077, 348, 50, 50));
        jLayeredPane1.setLayer(_location15, JLayeredPane.POPUP_LAYER.intValue());

        _location14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location14.setName("14"); // NOI18N
        _location14.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location14, new org.netbeans.lib.awtextra.AbsoluteConstraints(1095, 294, 50, 50));
        jLayeredPane1.setLayer(_location14, JLayeredPane.POPUP_LAYER.intValue());

        _location13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location13.setName("13"); // NOI18N
        _location13.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // Location 13 is at (1100, 237), at the same height as location 1 on the opposite side.
        jLayeredPane1.add(_location13, new org.netbeans.lib.awtextra.AbsoluteConstraints(1100, 237, 50, 50));
        jLayeredPane1.setLayer(_location13, JLayeredPane.POPUP_LAYER.intValue());

        _location12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location12.setName("12"); // NOI18N
        _location12.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(1090, 180, 50, 50));
        jLayeredPane1.setLayer(_location12, JLayeredPane.POPUP_LAYER.intValue());

        _location11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location11.setName("11"); // NOI18N
        _location11.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(1067, 127, 50, 50));
        jLayeredPane1.setLayer(_location11, JLayeredPane.POPUP_LAYER.intValue());

        _location10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location10.setName("10"); // NOI18N
        _location10.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(1031, 82, 50, 50));
        jLayeredPane1.setLayer(_location10, JLayeredPane.POPUP_LAYER.intValue());

        _location9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location9.setName("9"); // NOI18N
        _location9.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(985, 49, 50, 50));
        jLayeredPane1.setLayer(_location9, JLayeredPane.POPUP_LAYER.intValue());

        _location8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location8.setName("8"); // NOI18N
        _location8.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(931, 26, 50, 50));
        jLayeredPane1.setLayer(_location8, JLayeredPane.POPUP_LAYER.intValue());

        _location7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
        _location7.setName("7"); // NOI18N
        _location7.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent evt) { locationClicked(evt); }});
        // Location 7 is near the top centre of the ring at (872, 19).
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(872, 19, 50, 50));
        jLayeredPane1.setLayer(_location7, JLayeredPane.POPUP_LAYER.intValue());

        // The three buttons share one style: a bold 24-point font, an image for the face, no
        // border or painted background, text centred on the icon, and separate disabled and
        // pressed images.
        _tareAllButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _tareAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
        // One bundle lookup serves all three button labels. `getBundle` and `getString` throw
        // `MissingResourceException` when the bundle or a key is absent.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        // This button shows the bundle's `SelectAll` text.
        _tareAllButton.setText(bundle.getString("SelectAll"));
        _tareAllButton.setBorder(null);
        _tareAllButton.setBorderPainted(false);
        _tareAllButton.setContentAreaFilled(false);
        _tareAllButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_dis.png"))); // NOI18N
        _tareAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _tareAllButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_pressed.png"))); // NOI18N
        // Button listeners call private methods that forward to the base class, like the location
        // labels.
        _tareAllButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {_tareAllButtonActionPerformed(evt);}});
        // The buttons stack at x = 380 in 120-pixel rows: start at y 40, stop at 160, select-all
        // at 280. Each row ends where the next begins, since 40 + 120 = 160 and 160 + 120 = 280.
        jLayeredPane1.add(_tareAllButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 280, 260, 120));
        jLayeredPane1.setLayer(_tareAllButton, JLayeredPane.POPUP_LAYER.intValue());

        _startButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        _startButton.setText(bundle.getString("Start"));
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        _startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        _startButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        _startButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {_startButtonActionPerformed(evt);}});
        // Top slot of the stack at y = 40.
        jLayeredPane1.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 40, 260, 120));
        jLayeredPane1.setLayer(_startButton, JLayeredPane.POPUP_LAYER.intValue());

        _stopButton.setFont(new java.awt.Font("Dialog", 1, 24));
        _stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button.png"))); // NOI18N
        _stopButton.setText(bundle.getString("Stop"));
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_dis.png"))); // NOI18N
        _stopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _stopButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_pressed.png"))); // NOI18N
        _stopButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {_stopButtonActionPerformed(evt);}});
        // Middle slot at y = 160, between start and select-all.
        jLayeredPane1.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 160, 260, 120));
        jLayeredPane1.setLayer(_stopButton, JLayeredPane.POPUP_LAYER.intValue());

        // Places the layered pane at the top-left of this panel at its preferred size.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The trailing gap can stretch to `Short.MAX_VALUE`, so extra width goes to empty space
        // and the pane is not resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // The same rule applies vertically: the pane keeps its preferred height and the gap
        // absorbs the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    /**
     * Every location label's mouse listener comes here, and the event is passed unchanged to the
     * base implementation.
     */
    private void locationClicked(MouseEvent evt) {
        super.locationClickedImpl(evt);
    }

    /**
     * Start-button action, passed unchanged to the base class.
     */
    private void _startButtonActionPerformed(ActionEvent evt) {
        super._startButtonActionPerformedImpl(evt);
    }

    /**
     * Stop-button action, passed unchanged to the base class. This is the only route by which the
     * base class sees the stop button.
     */
    private void _stopButtonActionPerformed(ActionEvent evt) {
        super._stopButtonActionPerformedImpl(evt);
    }

    /**
     * Action of the button created as `_tareAllButton`, passed unchanged to the base class.
     */
    private void _tareAllButtonActionPerformed(ActionEvent evt) {
        super._tareAllButtonActionPerformedImpl(evt);
    }
}
