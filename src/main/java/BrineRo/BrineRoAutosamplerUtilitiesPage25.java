/*
 * Builds a touch page that shows 25 clickable location markers in a closed loop over a background
 * image, with load, unload and front buttons beside them. The constructor first runs
 * initComponents, which creates every widget and pins it to a layered pane at fixed pixel
 * positions. It then runs initialize, which registers the 25 markers in the inherited _all
 * collection in numeric order. Last, it hands the three buttons to inherited fields. Each marker
 * click and button press is passed unchanged to a matching Impl method of
 * BrineRoAutosamplerUtilitiesPageBase, so this class adds only layout and forwarding.
 */
package BrineRo;

import FendaDex.IMercuryApp;

import javax.swing.GroupLayout;
import javax.swing.JLabel;

/**
 * Page variant with 25 sample locations. Beyond its Swing widgets it keeps no state of its own:
 * the _all collection, the button fields and the click handling all belong to the base class.
 */
public class BrineRoAutosamplerUtilitiesPage25 extends BrineRoAutosamplerUtilitiesPageBase
{

  /** Creates new form BrineRoAutosamplerUtilitiesPage25 */
  public BrineRoAutosamplerUtilitiesPage25(IMercuryApp app)
  {
    // The app reference goes straight to the base constructor; this class never stores or reads it
    // itself.
    super(app);

    // initComponents must run before initialize, because initialize reads the _location fields,
    // and those stay null until initComponents creates them; in the reverse order, 25 nulls would
    // be added to _all.
    initComponents();
    initialize();

    // These inherited fields are set only after initComponents has created the buttons; assigning
    // them earlier would store null. Once set, base-class code can reach the buttons without
    // seeing the private fields declared below.
    frontButton = _frontButton;
    loadButton = _loadButton;
    unloadButton = _unloadButton;
  }
  

  
  /**
   * Fills the inherited _all collection with this page's markers; called once from the
   * constructor, after the widgets exist.
   */
  @Override
  protected void initialize()
  {
    // A blank label goes in first as slot 0. If _all keeps insertion order, each marker's position
    // then equals its number and its component name; for example, position 7 holds _location7,
    // which is named "7".
    _all.add(new JLabel()); 
    // Markers are added strictly from 1 to 25. This order, not the scrambled creation order in
    // initComponents (6 down to 1, then 25 down to 7), sets their sequence in _all.
    _all.add(_location1); _all.add(_location2); _all.add(_location3); _all.add(_location4); _all.add(_location5);
    _all.add(_location6); _all.add(_location7); _all.add(_location8); _all.add(_location9); _all.add(_location10);
    _all.add(_location11); _all.add(_location12); _all.add(_location13); _all.add(_location14); _all.add(_location15);
    _all.add(_location16); _all.add(_location17); _all.add(_location18); _all.add(_location19); _all.add(_location20);
    _all.add(_location21); _all.add(_location22); _all.add(_location23); _all.add(_location24); _all.add(_location25);
  }

  /**
   * Creates all widgets, then configures each one and adds it to jLayeredPane1 with
   * AbsoluteConstraints(x, y, width, height) and a layer. Finally it places the pane on this panel
   * with GroupLayout.
   */
  private void initComponents()
  {
    // The order in which widgets are created has no effect on painting or hit testing; the layer
    // each one is put on decides that.
    jLayeredPane1 = new javax.swing.JLayeredPane();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    _location6 = new javax.swing.JLabel();
    _location5 = new javax.swing.JLabel();
    _location4 = new javax.swing.JLabel();
    _location3 = new javax.swing.JLabel();
    _location2 = new javax.swing.JLabel();
    _location1 = new javax.swing.JLabel();
    _location25 = new javax.swing.JLabel();
    _location24 = new javax.swing.JLabel();
    _location23 = new javax.swing.JLabel();
    _location22 = new javax.swing.JLabel();
    _location21 = new javax.swing.JLabel();
    _location20 = new javax.swing.JLabel();
    _location19 = new javax.swing.JLabel();
    _location18 = new javax.swing.JLabel();
    _location17 = new javax.swing.JLabel();
    _location16 = new javax.swing.JLabel();
    _location15 = new javax.swing.JLabel();
    _location14 = new javax.swing.JLabel();
    _location13 = new javax.swing.JLabel();
    _location12 = new javax.swing.JLabel();
    _location11 = new javax.swing.JLabel();
    _location10 = new javax.swing.JLabel();
    _location9 = new javax.swing.JLabel();
    _location8 = new javax.swing.JLabel();
    _location7 = new javax.swing.JLabel();
    _loadButton = new javax.swing.JButton();
    _unloadButton = new javax.swing.JButton();
    _frontButton = new javax.swing.JButton();

    // Equal minimum and maximum sizes of 1280 by 539 keep the pane from being squeezed or
    // stretched, so the absolute pixel positions below stay valid.
    jLayeredPane1.setMaximumSize(new java.awt.Dimension(1280, 539));
    jLayeredPane1.setMinimumSize(new java.awt.Dimension(1280, 539));
    // AbsoluteLayout puts each child at the exact coordinates of its constraints and does not
    // reflow children when the panel is resized.
    jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    // getResource returns null when the image is missing from the classpath, and an ImageIcon
    // built from a null URL throws NullPointerException, so a missing image makes the whole page
    // fail to construct.
    jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SA_load_unload 25.png"))); // NOI18N
    // A width and height of -1 make AbsoluteLayout use the label's preferred size, which here is
    // the size of its image, placed at the top-left corner.
    jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

    jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    // A second label with the same image at the same spot. Both backgrounds stay on the default
    // layer, below every marker and button.
    jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SA_load_unload 25.png"))); // NOI18N
    jLayeredPane1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

    // Each marker is a 50 by 50 label with the same transparent icon, so the background image
    // shows through and the label mainly serves as a click target.
    _location6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    // The component name holds the marker's number as text. All 25 labels share one handler, so
    // the event source and its name are what tell the clicks apart.
    _location6.setName("6");
    // A MouseAdapter lets only mouseClicked be overridden; press, release and other mouse events
    // are ignored here.
    _location6.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Marker 6 covers x 816 to 866 and y 26 to 76, near the top of the loop.
    jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 26, 50, 50));
    // POPUP_LAYER is above the default layer that holds the background labels, so the markers
    // paint over the image and receive clicks first where they overlap it.
    jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);

    _location5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location5.setName("5");
    _location5.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(762, 48, 50, 50));
    jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);

    _location4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location4.setName("4");
    _location4.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(716, 84, 50, 50));
    jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);

    _location3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location3.setName("3");
    _location3.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(681, 127, 50, 50));
    jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);

    _location2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location2.setName("2");
    _location2.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(657, 180, 50, 50));
    jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);

    _location1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location1.setName("1");
    _location1.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Marker 1, at x 647 and y 237, is the leftmost point of the loop. Going up from it, numbers
    // rise clockwise over the top, down the right side and back along the bottom.
    jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(647, 237, 50, 50));
    jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);

    _location25.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location25.setName("25");
    _location25.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Marker 25, at y 292, closes the loop just below marker 1, which ends at y 237 + 50 = 287,
    // leaving a 5 pixel gap with no overlap.
    jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(652, 292, 50, 50));
    jLayeredPane1.setLayer(_location25, javax.swing.JLayeredPane.POPUP_LAYER);

    _location24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location24.setName("24");
    _location24.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 346, 50, 50));
    jLayeredPane1.setLayer(_location24, javax.swing.JLayeredPane.POPUP_LAYER);

    _location23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location23.setName("23");
    _location23.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(701, 392, 50, 50));
    jLayeredPane1.setLayer(_location23, javax.swing.JLayeredPane.POPUP_LAYER);

    _location22.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location22.setName("22");
    _location22.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location22, new org.netbeans.lib.awtextra.AbsoluteConstraints(742, 431, 50, 50));
    jLayeredPane1.setLayer(_location22, javax.swing.JLayeredPane.POPUP_LAYER);

    _location21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location21.setName("21");
    _location21.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(793, 456, 50, 50));
    jLayeredPane1.setLayer(_location21, javax.swing.JLayeredPane.POPUP_LAYER);

    _location20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location20.setName("20");
    _location20.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Markers 20 and 19 share y 471, the bottom of the loop. Marker 20 ends at x 895 and marker 19
    // starts at 901.
    jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(845, 471, 50, 50));
    jLayeredPane1.setLayer(_location20, javax.swing.JLayeredPane.POPUP_LAYER);

    _location19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location19.setName("19");
    _location19.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location19, new org.netbeans.lib.awtextra.AbsoluteConstraints(901, 471, 50, 50));
    jLayeredPane1.setLayer(_location19, javax.swing.JLayeredPane.POPUP_LAYER);

    _location18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location18.setName("18");
    _location18.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(956, 457, 50, 50));
    jLayeredPane1.setLayer(_location18, javax.swing.JLayeredPane.POPUP_LAYER);

    _location17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location17.setName("17");
    _location17.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(1004, 431, 50, 50));
    jLayeredPane1.setLayer(_location17, javax.swing.JLayeredPane.POPUP_LAYER);

    _location16.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location16.setName("16");
    _location16.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location16, new org.netbeans.lib.awtextra.AbsoluteConstraints(1045, 393, 50, 50));
    jLayeredPane1.setLayer(_location16, javax.swing.JLayeredPane.POPUP_LAYER);

    _location15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location15.setName("15");
    _location15.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location15, new org.netbeans.lib.awtextra.AbsoluteConstraints(1077, 348, 50, 50));
    jLayeredPane1.setLayer(_location15, javax.swing.JLayeredPane.POPUP_LAYER);

    _location14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location14.setName("14");
    _location14.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location14, new org.netbeans.lib.awtextra.AbsoluteConstraints(1095, 294, 50, 50));
    jLayeredPane1.setLayer(_location14, javax.swing.JLayeredPane.POPUP_LAYER);

    _location13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location13.setName("13");
    _location13.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Marker 13, at x 1100 and y 237, sits level with marker 1 on the right side; its right edge
    // at 1150 is the widest point of the loop.
    jLayeredPane1.add(_location13, new org.netbeans.lib.awtextra.AbsoluteConstraints(1100, 237, 50, 50));
    jLayeredPane1.setLayer(_location13, javax.swing.JLayeredPane.POPUP_LAYER);

    _location12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location12.setName("12");
    _location12.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(1090, 180, 50, 50));
    jLayeredPane1.setLayer(_location12, javax.swing.JLayeredPane.POPUP_LAYER);

    _location11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location11.setName("11");
    _location11.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(1067, 127, 50, 50));
    jLayeredPane1.setLayer(_location11, javax.swing.JLayeredPane.POPUP_LAYER);

    _location10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location10.setName("10");
    _location10.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(1031, 82, 50, 50));
    jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);

    _location9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location9.setName("9");
    _location9.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(985, 49, 50, 50));
    jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);

    _location8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location8.setName("8");
    _location8.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(931, 26, 50, 50));
    jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);

    _location7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_transparent.png"))); // NOI18N
    _location7.setName("7");
    _location7.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        locationClicked(evt);
      }
    });
    // Marker 7, at y 19, is the highest point of the loop and sits between marker 6 (x 816) and
    // marker 8 (x 931).
    jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(872, 19, 50, 50));
    jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);

    _loadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
    _loadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_L.png"))); // NOI18N
    // With no border and no filled content area, only the arrow icon shows; centring the text over
    // the icon means any text is drawn on top of the arrow.
    _loadButton.setBorder(null);
    _loadButton.setBorderPainted(false);
    _loadButton.setContentAreaFilled(false);
    _loadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    _loadButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        _loadButtonActionPerformed(evt);
      }
    });
    // The load button spans x 394 to 644, just left of marker 1's edge at 647, and y 90 to 210.
    jLayeredPane1.add(_loadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(394, 90, 250, 120));
    jLayeredPane1.setLayer(_loadButton, javax.swing.JLayeredPane.POPUP_LAYER);

    _unloadButton.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
    _unloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-arrow_R.png"))); // NOI18N
    _unloadButton.setBorder(null);
    _unloadButton.setBorderPainted(false);
    _unloadButton.setContentAreaFilled(false);
    _unloadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    // The 250 by 120 in the constraints below sets this button's real bounds, so these 133 by 85
    // size hints do not change its placement on this pane.
    _unloadButton.setMaximumSize(new java.awt.Dimension(133, 85));
    _unloadButton.setMinimumSize(new java.awt.Dimension(133, 85));
    _unloadButton.setPreferredSize(new java.awt.Dimension(133, 85));
    _unloadButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        _unloadButtonActionPerformed(evt);
      }
    });
    // The unload button spans y 230 to 350, 20 pixels below the load button and in the same
    // column.
    jLayeredPane1.add(_unloadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(394, 230, 250, 120));
    jLayeredPane1.setLayer(_unloadButton, javax.swing.JLayeredPane.POPUP_LAYER);

    _frontButton.setFont(new java.awt.Font("Dialog", 1, 36)); // NOI18N
    _frontButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
    // The label comes from a resource bundle; getBundle or getString throws
    // MissingResourceException when the bundle or the FRONT key cannot be found, which would stop
    // construction.
    _frontButton.setText(java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx").getString("FRONT")); // NOI18N
    _frontButton.setBorder(null);
    _frontButton.setBorderPainted(false);
    _frontButton.setContentAreaFilled(false);
    _frontButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    _frontButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        _frontButtonActionPerformed(evt);
      }
    });
    // A width of -1 takes the button's preferred width from its icon and text, while the height is
    // fixed at 110, so it spans y 390 to 500.
    jLayeredPane1.add(_frontButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(404, 390, -1, 110));
    jLayeredPane1.setLayer(_frontButton, javax.swing.JLayeredPane.POPUP_LAYER);

    // GroupLayout places the fixed-size pane on this panel itself; the absolute positions live
    // only inside the pane.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // PREFERRED_SIZE as both minimum and maximum holds the pane at its preferred width, and the
    // gap after it, which may grow to Short.MAX_VALUE, takes up any extra panel width on the
    // right.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE))
    );
    // The same arrangement on the vertical axis keeps the pane pinned to the top, with any extra
    // height falling below it.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE))
    );
  }



  /**
   * Shared by all 25 markers; it passes the raw event to the base class unchanged, so telling
   * which marker was clicked is left to the base implementation.
   */
  private void locationClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_locationClicked
  {//GEN-HEADEREND:event_locationClicked
    super.locationClickedImpl(evt);
  }//GEN-LAST:event_locationClicked

  /**
   * Forwards the load press to the base implementation without any local checks or state changes.
   */
  private void _loadButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_loadButtonActionPerformed
  {//GEN-HEADEREND:event_loadButtonActionPerformed
    super._loadButtonActionPerformedImpl(evt);
  }//GEN-LAST:event_loadButtonActionPerformed

  /**
   * Forwards the front press to the base implementation unchanged.
   */
  private void _frontButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_frontButtonActionPerformed
  {//GEN-HEADEREND:event_frontButtonActionPerformed
    super._frontButtonActionPerformedImpl(evt);
  }//GEN-LAST:event_frontButtonActionPerformed

  /**
   * Forwards the unload press to the base implementation unchanged.
   */
  private void _unloadButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_unloadButtonActionPerformed
  {//GEN-HEADEREND:event_unloadButtonActionPerformed
    super._unloadButtonActionPerformedImpl(evt);
  }//GEN-LAST:event_unloadButtonActionPerformed


  /**
   * The widgets are private to this class. The base class sees the three buttons only through the
   * fields set in the constructor, and the markers only through _all.
   */
  private javax.swing.JButton _frontButton;
  private javax.swing.JButton _loadButton;
  private javax.swing.JLabel _location1;
  private javax.swing.JLabel _location10;
  private javax.swing.JLabel _location11;
  private javax.swing.JLabel _location12;
  private javax.swing.JLabel _location13;
  private javax.swing.JLabel _location14;
  private javax.swing.JLabel _location15;
  private javax.swing.JLabel _location16;
  private javax.swing.JLabel _location17;
  private javax.swing.JLabel _location18;
  private javax.swing.JLabel _location19;
  private javax.swing.JLabel _location2;
  private javax.swing.JLabel _location20;
  private javax.swing.JLabel _location21;
  private javax.swing.JLabel _location22;
  private javax.swing.JLabel _location23;
  private javax.swing.JLabel _location24;
  private javax.swing.JLabel _location25;
  private javax.swing.JLabel _location3;
  private javax.swing.JLabel _location4;
  private javax.swing.JLabel _location5;
  private javax.swing.JLabel _location6;
  private javax.swing.JLabel _location7;
  private javax.swing.JLabel _location8;
  private javax.swing.JLabel _location9;
  private javax.swing.JButton _unloadButton;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLayeredPane jLayeredPane1;
}
