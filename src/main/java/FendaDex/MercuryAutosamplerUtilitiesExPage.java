/*
 * Shows an autosampler tray as 54 numbered location labels in a nine-by-six grid, next to a sample
 * cell and a reference cell whose labels show each cell's return location. Clicking a location
 * selects it, one at a time. Clicking a cell then asks the autosampler to load the selected
 * location into that cell, or to unload the cell when nothing is selected. Each request shows a
 * busy overlay, and its callback sets the lid to Close on success, retries after unloading the
 * other cell on status 311, or passes other failures to showAutosamplerError. Between aboutToOpen
 * and aboutToRemove the page observes both the autosampler and its status object, and refreshes
 * the cell labels and the busy overlay from their notifications.
 */
package FendaDex;

import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Receives notifications from two Observables through update: the autosampler status object and
 * the autosampler itself. It is registered with them only while the page is open, from aboutToOpen
 * until aboutToRemove.
 */
public class MercuryAutosamplerUtilitiesExPage extends MercuryBasePage {

    
    /**
     * The one location label that currently shows the selection icon, or null. _locationClicked
     * toggles it, and _cellClicked reads its name as the location number and then clears it, so at
     * most one location is selected at any time.
     */
    JLabel _selectedLocation = null;
    /**
     * Fetched once from instrument() in the constructor and reused by every handler; it and its
     * status object are the two sources whose notifications drive update.
     */
    IMercuryAutosampler _autosampler;
    /** Creates new form MercuryAutosamplerUtilitiesExPage */
    public MercuryAutosamplerUtilitiesExPage(IMercuryApp app) {
        // initComponents must run before the setText calls below because it creates _sample and
        // _reference; calling them first would dereference null fields.
        super(app);
        initComponents();
        // Every later request, status read and observer registration goes through this reference,
        // so it must be set before aboutToOpen is called.
        _autosampler = instrument().autoSampler();
        // Overwrites the designer placeholders "11" and "10" with the return locations read from
        // status. A zero is written as "0" here, while update writes S or R for zero, so the
        // letters appear only after the first status notification.
        _sample.setText(String.format("%d", _autosampler.status()._sampleReturnLocation));
        _reference.setText(String.format("%d", _autosampler.status()._referenceReturnLocation));
    }

    /**
     * Turns a failed request's status code into an error alert. Some codes produce no alert at
     * all; the rest get either a generic message or a dictionary message found through the code's
     * syslog key.
     */
    private void showAutosamplerError(int responseStatusCode) {
        // Codes 306, 310, 311 and 1 fall into the empty branches and end with no alert; every
        // other code reaches the final branch. Callers already skip 310 before they get here.
        if (responseStatusCode == 306 ||
            responseStatusCode == 310
            ) { // silently
        }
        else if (responseStatusCode == 311)  {
        }
        else if (responseStatusCode == 1) {
        }
        else {
            // Fallback text, kept when the autosampler maps the code to no syslog key.
            String message = "An error autosampler error ocurred";
            // The autosampler maps the numeric code to a key; a null result leaves the fallback
            // text in place.
            String syslogKey = _autosampler.responseStatusCodeToSyslogKey(responseStatusCode);
            if (syslogKey != null) {
                // A non-null key is looked up in the app's error dictionary, and that entry's
                // formatted message replaces the fallback. For example, a code whose key is found
                // shows the dictionary text, while a code that maps to null keeps the generic
                // sentence.
                message = instrument().app().errorDictionary().get(syslogKey).formattedMessage();
            }
            // Raised as an alert of type OK with the ERROR property and a fixed title; the body is
            // whichever message the steps above chose.
            getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "Autosampler Error!", message);
        }
    }
    
    /**
     * Called before the page is shown. It registers for status changes, which refresh the S and R
     * labels, and for autosampler notifications, whose "INMOTION" argument toggles the busy
     * overlay.
     */
    @Override
    public void aboutToOpen() {
        // The status object is a separate Observable from the autosampler, so each needs its own
        // registration.
        _autosampler.status().addObserver(this);
        _autosampler.addObserver(this);
    }
    
    /**
     * Undoes the two registrations made in aboutToOpen. If either stayed in place, a removed page
     * would go on relabelling its cells and calling showBusy.
     */
    @Override
    public void aboutToRemove() {
        _autosampler.status().deleteObserver(this);
        _autosampler.deleteObserver(this);
    }
    
    /**
     * Builds the fixed-size page. A layered pane with absolute layout holds the tray and
     * reference-cell images, the 54 location labels, the two cell labels and the R and S
     * indicators. Each location label's name is its number as text, which _cellClicked later
     * parses. Every clickable label forwards mouse clicks to _locationClicked or _cellClicked.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creation order does not follow the grid (_location41 to _location45 come before
        // _location40). Positions come only from the AbsoluteConstraints given when each label is
        // added.
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        _location10 = new javax.swing.JLabel();
        _location1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        _sample = new javax.swing.JLabel();
        _reference = new javax.swing.JLabel();
        _location11 = new javax.swing.JLabel();
        _location19 = new javax.swing.JLabel();
        _location20 = new javax.swing.JLabel();
        _location21 = new javax.swing.JLabel();
        _location22 = new javax.swing.JLabel();
        _location23 = new javax.swing.JLabel();
        _location24 = new javax.swing.JLabel();
        _location25 = new javax.swing.JLabel();
        _location26 = new javax.swing.JLabel();
        _location27 = new javax.swing.JLabel();
        _location28 = new javax.swing.JLabel();
        _location29 = new javax.swing.JLabel();
        _location30 = new javax.swing.JLabel();
        _location31 = new javax.swing.JLabel();
        _location32 = new javax.swing.JLabel();
        _location33 = new javax.swing.JLabel();
        _location34 = new javax.swing.JLabel();
        _location35 = new javax.swing.JLabel();
        _location36 = new javax.swing.JLabel();
        _location37 = new javax.swing.JLabel();
        _location38 = new javax.swing.JLabel();
        _location39 = new javax.swing.JLabel();
        _location41 = new javax.swing.JLabel();
        _location42 = new javax.swing.JLabel();
        _location43 = new javax.swing.JLabel();
        _location44 = new javax.swing.JLabel();
        _location45 = new javax.swing.JLabel();
        _location40 = new javax.swing.JLabel();
        _location46 = new javax.swing.JLabel();
        _location47 = new javax.swing.JLabel();
        _location48 = new javax.swing.JLabel();
        _location49 = new javax.swing.JLabel();
        _location50 = new javax.swing.JLabel();
        _location51 = new javax.swing.JLabel();
        _location52 = new javax.swing.JLabel();
        _location53 = new javax.swing.JLabel();
        _location54 = new javax.swing.JLabel();
        _location12 = new javax.swing.JLabel();
        _location13 = new javax.swing.JLabel();
        _location14 = new javax.swing.JLabel();
        _location15 = new javax.swing.JLabel();
        _location16 = new javax.swing.JLabel();
        _location17 = new javax.swing.JLabel();
        _location18 = new javax.swing.JLabel();
        _location2 = new javax.swing.JLabel();
        _location3 = new javax.swing.JLabel();
        _location4 = new javax.swing.JLabel();
        _location5 = new javax.swing.JLabel();
        _location6 = new javax.swing.JLabel();
        _location7 = new javax.swing.JLabel();
        _location8 = new javax.swing.JLabel();
        _location9 = new javax.swing.JLabel();
        // Static letters placed beside the two cell labels; they have no listeners and their text
        // never changes.
        _referenceIndicatorLabel = new javax.swing.JLabel();
        _sampleIndicatorLabel = new javax.swing.JLabel();

        // Minimum, maximum and preferred sizes are all 1280x539, so the page asks its container
        // for one fixed size.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));

        // The pane's own 646x449 size hint is superseded by the GroupLayout at the end, which
        // gives it a width of 1112 and a preferred height of 520.
        jLayeredPane1.setMaximumSize(new java.awt.Dimension(646, 449));
        jLayeredPane1.setPreferredSize(new java.awt.Dimension(646, 449));
        // AbsoluteLayout puts each child at the x, y, width and height in its AbsoluteConstraints;
        // a width or height of -1 means the child's preferred size.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Tray background at (340, 0) at its image's natural size. It stays on the default layer,
        // so the POPUP_LAYER location labels paint above it.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tray.png"))); // NOI18N
        jLabel1.setName(""); // NOI18N
        jLayeredPane1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 0, -1, -1));

        // Location labels start with no text and no icon; they only become visible when
        // _locationClicked gives one the selection icon. Each is 70x60, and the grid starts at
        // (360, 30) with an 80-pixel step both ways. Location n therefore sits at x = 360 +
        // 80*((n-1) % 9), y = 30 + 80*((n-1) / 9); for n = 10 that gives (360, 110).
        _location10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location10.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The name is the location number as text. _cellClicked passes Integer.parseInt of it to
        // the autosampler, so it must stay purely numeric or parsing throws NumberFormatException.
        _location10.setName("10"); // NOI18N
        // Every location label shares one handler, which finds the clicked label through
        // evt.getSource().
        _location10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location10, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 110, 70, 60));
        // POPUP_LAYER is above the default layer that holds the tray and cell images, so the label
        // and its selection icon paint over those images.
        jLayeredPane1.setLayer(_location10, javax.swing.JLayeredPane.POPUP_LAYER);

        _location1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location1.setName("1"); // NOI18N
        _location1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 1 is the grid origin: (1-1) % 9 = 0 and (1-1) / 9 = 0 give (360, 30).
        jLayeredPane1.add(_location1, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 30, 70, 60));
        jLayeredPane1.setLayer(_location1, javax.swing.JLayeredPane.POPUP_LAYER);

        // Reference-cell image at (10, 80), 230x290, on the default layer. The sample label at
        // (90, 240) and the reference label at (90, 160) both lie inside it and paint above it.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ref_cell.png"))); // NOI18N
        jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLayeredPane1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 230, 290));

        // Shows the sample cell's return location, or S when update finds it zero. The "11" text
        // is a designer placeholder that the constructor replaces.
        _sample.setBackground(new java.awt.Color(255, 255, 255));
        _sample.setFont(new java.awt.Font("Lucida Grande", 0, 36));
        _sample.setForeground(new java.awt.Color(255, 255, 255));
        _sample.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _sample.setText("11");
        _sample.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // _cellClicked never compares this name; any cell label not named "reference" takes the
        // sample path.
        _sample.setName("sample"); // NOI18N
        // Both cell labels share _cellClicked, which loads the selected location into this cell
        // or, with no selection, unloads the cell.
        _sample.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        // Sample cell at (90, 240), 80 pixels below the reference cell at (90, 160), in the same
        // column.
        jLayeredPane1.add(_sample, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 240, 70, 60));
        jLayeredPane1.setLayer(_sample, javax.swing.JLayeredPane.POPUP_LAYER);

        // Shows the reference cell's return location, or R when update finds it zero. The "10"
        // text is replaced in the constructor.
        _reference.setFont(new java.awt.Font("Lucida Grande", 0, 36));
        _reference.setForeground(new java.awt.Color(255, 255, 255));
        _reference.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _reference.setText("10");
        _reference.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // _cellClicked compares this exact name with "reference" to choose the reference load and
        // unload paths. Renaming it would send reference clicks down the sample path.
        _reference.setName("reference"); // NOI18N
        _reference.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _cellClicked(evt);
            }
        });
        jLayeredPane1.add(_reference, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 160, 70, 60));
        jLayeredPane1.setLayer(_reference, javax.swing.JLayeredPane.POPUP_LAYER);

        _location11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location11.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location11.setName("11"); // NOI18N
        _location11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 11: (11-1) % 9 = 1 and (11-1) / 9 = 1 give (440, 110), the second column of the
        // second row.
        jLayeredPane1.add(_location11, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 110, 70, 60));
        jLayeredPane1.setLayer(_location11, javax.swing.JLayeredPane.POPUP_LAYER);

        _location19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location19.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location19.setName("19"); // NOI18N
        _location19.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 19 opens the third row: 18 % 9 = 0 and 18 / 9 = 2 give (360, 190).
        jLayeredPane1.add(_location19, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 190, 70, 60));
        jLayeredPane1.setLayer(_location19, javax.swing.JLayeredPane.POPUP_LAYER);

        _location20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location20.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location20.setName("20"); // NOI18N
        _location20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location20, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 190, 70, 60));
        jLayeredPane1.setLayer(_location20, javax.swing.JLayeredPane.POPUP_LAYER);

        _location21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location21.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location21.setName("21"); // NOI18N
        _location21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 21: 20 % 9 = 2 and 20 / 9 = 2 give (520, 190).
        jLayeredPane1.add(_location21, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 190, 70, 60));
        jLayeredPane1.setLayer(_location21, javax.swing.JLayeredPane.POPUP_LAYER);

        _location22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location22.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location22.setName("22"); // NOI18N
        _location22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location22, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 190, 70, 60));
        jLayeredPane1.setLayer(_location22, javax.swing.JLayeredPane.POPUP_LAYER);

        _location23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location23.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location23.setName("23"); // NOI18N
        _location23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location23, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 190, 70, 60));
        jLayeredPane1.setLayer(_location23, javax.swing.JLayeredPane.POPUP_LAYER);

        _location24.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location24.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location24.setName("24"); // NOI18N
        _location24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location24, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 190, 70, 60));
        jLayeredPane1.setLayer(_location24, javax.swing.JLayeredPane.POPUP_LAYER);

        _location25.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location25.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location25.setName("25"); // NOI18N
        _location25.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location25, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 190, 70, 60));
        jLayeredPane1.setLayer(_location25, javax.swing.JLayeredPane.POPUP_LAYER);

        _location26.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location26.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location26.setName("26"); // NOI18N
        _location26.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location26, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 190, 70, 60));
        jLayeredPane1.setLayer(_location26, javax.swing.JLayeredPane.POPUP_LAYER);

        _location27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location27.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location27.setName("27"); // NOI18N
        _location27.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 27 closes the third row at column 8: x = 360 + 80*8 = 1000. Its right edge at
        // 1070 fits inside the 1112-pixel pane width.
        jLayeredPane1.add(_location27, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 190, 70, 60));
        jLayeredPane1.setLayer(_location27, javax.swing.JLayeredPane.POPUP_LAYER);

        _location28.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location28.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location28.setName("28"); // NOI18N
        _location28.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 28 opens the fourth row: 27 % 9 = 0 and 27 / 9 = 3 give (360, 270).
        jLayeredPane1.add(_location28, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 270, 70, 60));
        jLayeredPane1.setLayer(_location28, javax.swing.JLayeredPane.POPUP_LAYER);

        _location29.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location29.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location29.setName("29"); // NOI18N
        _location29.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location29, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 270, 70, 60));
        jLayeredPane1.setLayer(_location29, javax.swing.JLayeredPane.POPUP_LAYER);

        _location30.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location30.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location30.setName("30"); // NOI18N
        _location30.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location30, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 270, 70, 60));
        jLayeredPane1.setLayer(_location30, javax.swing.JLayeredPane.POPUP_LAYER);

        _location31.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location31.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location31.setName("31"); // NOI18N
        _location31.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location31, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 270, 70, 60));
        jLayeredPane1.setLayer(_location31, javax.swing.JLayeredPane.POPUP_LAYER);

        _location32.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location32.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location32.setName("32"); // NOI18N
        _location32.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location32, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 270, 70, 60));
        jLayeredPane1.setLayer(_location32, javax.swing.JLayeredPane.POPUP_LAYER);

        _location33.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location33.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location33.setName("33"); // NOI18N
        _location33.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location33, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 270, 70, 60));
        jLayeredPane1.setLayer(_location33, javax.swing.JLayeredPane.POPUP_LAYER);

        _location34.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location34.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location34.setName("34"); // NOI18N
        _location34.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location34, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 270, 70, 60));
        jLayeredPane1.setLayer(_location34, javax.swing.JLayeredPane.POPUP_LAYER);

        _location35.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location35.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location35.setName("35"); // NOI18N
        _location35.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location35, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 270, 70, 60));
        jLayeredPane1.setLayer(_location35, javax.swing.JLayeredPane.POPUP_LAYER);

        _location36.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location36.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location36.setName("36"); // NOI18N
        _location36.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location36, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 270, 70, 60));
        jLayeredPane1.setLayer(_location36, javax.swing.JLayeredPane.POPUP_LAYER);

        _location37.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location37.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location37.setName("37"); // NOI18N
        _location37.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 37 opens the fifth row at (360, 350).
        jLayeredPane1.add(_location37, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 350, 70, 60));
        jLayeredPane1.setLayer(_location37, javax.swing.JLayeredPane.POPUP_LAYER);

        _location38.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location38.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location38.setName("38"); // NOI18N
        _location38.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location38, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 350, 70, 60));
        jLayeredPane1.setLayer(_location38, javax.swing.JLayeredPane.POPUP_LAYER);

        _location39.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location39.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location39.setName("39"); // NOI18N
        _location39.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location39, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 350, 70, 60));
        jLayeredPane1.setLayer(_location39, javax.swing.JLayeredPane.POPUP_LAYER);

        _location41.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location41.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location41.setName("41"); // NOI18N
        _location41.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 41: 40 % 9 = 4 and 40 / 9 = 4 give (680, 350). Location 40 fills column 3 of
        // this row further down, although it is added later.
        jLayeredPane1.add(_location41, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 350, 70, 60));
        jLayeredPane1.setLayer(_location41, javax.swing.JLayeredPane.POPUP_LAYER);

        _location42.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location42.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location42.setName("42"); // NOI18N
        _location42.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location42, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 350, 70, 60));
        jLayeredPane1.setLayer(_location42, javax.swing.JLayeredPane.POPUP_LAYER);

        _location43.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location43.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location43.setName("43"); // NOI18N
        _location43.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location43, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 350, 70, 60));
        jLayeredPane1.setLayer(_location43, javax.swing.JLayeredPane.POPUP_LAYER);

        _location44.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location44.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location44.setName("44"); // NOI18N
        _location44.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location44, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 350, 70, 60));
        jLayeredPane1.setLayer(_location44, javax.swing.JLayeredPane.POPUP_LAYER);

        _location45.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location45.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location45.setName("45"); // NOI18N
        _location45.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location45, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 350, 70, 60));
        jLayeredPane1.setLayer(_location45, javax.swing.JLayeredPane.POPUP_LAYER);

        _location40.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location40.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location40.setName("40"); // NOI18N
        _location40.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 40: 39 % 9 = 3 and 39 / 9 = 4 give (600, 350), between 39 at 520 and 41 at 680.
        // Add order has no effect on where it sits.
        jLayeredPane1.add(_location40, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 350, 70, 60));
        jLayeredPane1.setLayer(_location40, javax.swing.JLayeredPane.POPUP_LAYER);

        _location46.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location46.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location46.setName("46"); // NOI18N
        _location46.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 46 opens the sixth and last row at (360, 430); its bottom edge at 490 stays
        // within the pane's 520-pixel preferred height.
        jLayeredPane1.add(_location46, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 430, 70, 60));
        jLayeredPane1.setLayer(_location46, javax.swing.JLayeredPane.POPUP_LAYER);

        _location47.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location47.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location47.setName("47"); // NOI18N
        _location47.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location47, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 430, 70, 60));
        jLayeredPane1.setLayer(_location47, javax.swing.JLayeredPane.POPUP_LAYER);

        _location48.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location48.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location48.setName("48"); // NOI18N
        _location48.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location48, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 430, 70, 60));
        jLayeredPane1.setLayer(_location48, javax.swing.JLayeredPane.POPUP_LAYER);

        _location49.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location49.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location49.setName("49"); // NOI18N
        _location49.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location49, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 430, 70, 60));
        jLayeredPane1.setLayer(_location49, javax.swing.JLayeredPane.POPUP_LAYER);

        _location50.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location50.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location50.setName("50"); // NOI18N
        _location50.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location50, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 430, 70, 60));
        jLayeredPane1.setLayer(_location50, javax.swing.JLayeredPane.POPUP_LAYER);

        _location51.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location51.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location51.setName("51"); // NOI18N
        _location51.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location51, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 430, 70, 60));
        jLayeredPane1.setLayer(_location51, javax.swing.JLayeredPane.POPUP_LAYER);

        _location52.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location52.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location52.setName("52"); // NOI18N
        _location52.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location52, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 430, 70, 60));
        jLayeredPane1.setLayer(_location52, javax.swing.JLayeredPane.POPUP_LAYER);

        _location53.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location53.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location53.setName("53"); // NOI18N
        _location53.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location53, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 430, 70, 60));
        jLayeredPane1.setLayer(_location53, javax.swing.JLayeredPane.POPUP_LAYER);

        _location54.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location54.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location54.setName("54"); // NOI18N
        _location54.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 54 is the last cell: 53 % 9 = 8 and 53 / 9 = 5 give (1000, 430).
        jLayeredPane1.add(_location54, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 430, 70, 60));
        jLayeredPane1.setLayer(_location54, javax.swing.JLayeredPane.POPUP_LAYER);

        _location12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location12.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location12.setName("12"); // NOI18N
        _location12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 12: 11 % 9 = 2 and 11 / 9 = 1 give (520, 110).
        jLayeredPane1.add(_location12, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 110, 70, 60));
        jLayeredPane1.setLayer(_location12, javax.swing.JLayeredPane.POPUP_LAYER);

        _location13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location13.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location13.setName("13"); // NOI18N
        _location13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location13, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 110, 70, 60));
        jLayeredPane1.setLayer(_location13, javax.swing.JLayeredPane.POPUP_LAYER);

        _location14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location14.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location14.setName("14"); // NOI18N
        _location14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location14, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 110, 70, 60));
        jLayeredPane1.setLayer(_location14, javax.swing.JLayeredPane.POPUP_LAYER);

        _location15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location15.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location15.setName("15"); // NOI18N
        _location15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location15, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 110, 70, 60));
        jLayeredPane1.setLayer(_location15, javax.swing.JLayeredPane.POPUP_LAYER);

        _location16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location16.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location16.setName("16"); // NOI18N
        _location16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location16, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 110, 70, 60));
        jLayeredPane1.setLayer(_location16, javax.swing.JLayeredPane.POPUP_LAYER);

        _location17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location17.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location17.setName("17"); // NOI18N
        _location17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location17, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 110, 70, 60));
        jLayeredPane1.setLayer(_location17, javax.swing.JLayeredPane.POPUP_LAYER);

        _location18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location18.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location18.setName("18"); // NOI18N
        _location18.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 18 closes the second row at (1000, 110).
        jLayeredPane1.add(_location18, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 110, 70, 60));
        jLayeredPane1.setLayer(_location18, javax.swing.JLayeredPane.POPUP_LAYER);

        _location2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location2.setName("2"); // NOI18N
        _location2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 2 sits one step right of location 1, at (440, 30).
        jLayeredPane1.add(_location2, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 30, 70, 60));
        jLayeredPane1.setLayer(_location2, javax.swing.JLayeredPane.POPUP_LAYER);

        _location3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Only locations 3 and 4 set an icon-text gap; the other location labels keep the default.
        _location3.setIconTextGap(3);
        _location3.setName("3"); // NOI18N
        _location3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location3, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 30, 70, 60));
        jLayeredPane1.setLayer(_location3, javax.swing.JLayeredPane.POPUP_LAYER);

        _location4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location4.setIconTextGap(3);
        _location4.setName("4"); // NOI18N
        _location4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location4, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 30, 70, 60));
        jLayeredPane1.setLayer(_location4, javax.swing.JLayeredPane.POPUP_LAYER);

        _location5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location5.setName("5"); // NOI18N
        _location5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location5, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 30, 70, 60));
        jLayeredPane1.setLayer(_location5, javax.swing.JLayeredPane.POPUP_LAYER);

        _location6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location6.setName("6"); // NOI18N
        _location6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location6, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 30, 70, 60));
        jLayeredPane1.setLayer(_location6, javax.swing.JLayeredPane.POPUP_LAYER);

        _location7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location7.setName("7"); // NOI18N
        _location7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location7, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 30, 70, 60));
        jLayeredPane1.setLayer(_location7, javax.swing.JLayeredPane.POPUP_LAYER);

        _location8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location8.setName("8"); // NOI18N
        _location8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        jLayeredPane1.add(_location8, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 30, 70, 60));
        jLayeredPane1.setLayer(_location8, javax.swing.JLayeredPane.POPUP_LAYER);

        _location9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _location9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _location9.setName("9"); // NOI18N
        _location9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _locationClicked(evt);
            }
        });
        // Location 9 closes the first row at (1000, 30), so the nine columns span x = 360 to 1070.
        jLayeredPane1.add(_location9, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 30, 70, 60));
        jLayeredPane1.setLayer(_location9, javax.swing.JLayeredPane.POPUP_LAYER);

        // The R indicator starts at x = 160, the right edge of the reference label (90 + 70), and
        // 30 pixels below that label's top, at y = 190.
        _referenceIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _referenceIndicatorLabel.setText("R");
        jLayeredPane1.add(_referenceIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 190, -1, -1));
        jLayeredPane1.setLayer(_referenceIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        // The S indicator sits beside the sample label in the same way: x = 160 and y = 240 + 30 =
        // 270.
        _sampleIndicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        _sampleIndicatorLabel.setText("S");
        jLayeredPane1.add(_sampleIndicatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 270, -1, -1));
        jLayeredPane1.setLayer(_sampleIndicatorLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        // Horizontally: a 69-pixel gap, the pane at a fixed width of 1112, then a trailing gap of
        // up to 99 that can stretch. 69 + 1112 + 99 = 1280, the page width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(69, 69, 69)
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 1112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(99, Short.MAX_VALUE))
        );
        // Vertically the pane takes its preferred 520 and may stretch, between default container
        // gaps. The 539-pixel page leaves 19 pixels for those gaps.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLayeredPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>
    
    /**
     * Toggles the single selected location. Clicking the selected label deselects it; clicking
     * another label moves the selection there.
     */
    private void _locationClicked(MouseEvent evt) {
        JLabel clicked = (JLabel)evt.getSource();
        // Writes the label's number to standard output with no line break, so successive clicks
        // run together on one line.
        System.out.print(clicked.getName());
        // A second click on the same label removes its icon and leaves nothing selected.
        if (clicked == _selectedLocation) {
            clicked.setIcon(null);
            _selectedLocation = null;
        }
        else {
            // The icon is loaded from the classpath on every selection. The new label gets it
            // before the old selection loses its icon, and then the field moves. Example: with 5
            // selected, clicking 12 puts the icon on 12, clears it from 5 and leaves 12 selected.
            ImageIcon icon = new ImageIcon(getClass().getResource("/resources/selected_location_big_white.png"));
            clicked.setIcon(icon);
            if (_selectedLocation != null) {
                _selectedLocation.setIcon(null);
            }
            _selectedLocation = clicked;
        }
    }

    /**
     * Handles a click on either cell label. With a location selected it loads that location into
     * the clicked cell; with none selected it unloads the clicked cell. In both cases the
     * selection is cleared at the end.
     */
    private void _cellClicked(MouseEvent evt) {
        JLabel clicked = (JLabel)evt.getSource();
        if (_selectedLocation != null) {
            // Captured in a final local because the callbacks below may run after this method
            // returns, and by then _selectedLocation has been cleared. Parsing throws if a label's
            // name is not numeric.
            final int selectedLocationNumber = Integer.parseInt(_selectedLocation.getName());
            // Only the label named "reference" takes this branch; every other cell label falls to
            // the sample branch below.
            if ("reference".equals(clicked.getName())) {
                _autosampler.loadReference(new IMercuryAction<Boolean>() {
                    public void action(Boolean b) {
                        if (b) {
                            // A true result sets the lid state to Close; the busy overlay is
                            // hidden at the end of the callback in every case.
                            _autosampler.setLidState(MercuryLidState.Close);
                        } 
                        else if (_autosampler.lastStatusCodeValue().value() == 311) {
                            //first unload sample
                            int selectedPan = selectedLocationNumber;
                            // On status 311 the callback unloads the sample, then loads the
                            // reference from the captured location, both with null callbacks and
                            // using their boolean results. && skips the load if the unload returns
                            // false, and the lid is set to Close only when both return true.
                            // Nothing is reported when this retry returns false.
                            if (_autosampler.unloadSample(null)  &&
                                _autosampler.loadReference(null, selectedPan)) {
                                _autosampler.setLidState(MercuryLidState.Close);
                            }
                        }
                        else if (_autosampler.lastStatusCodeValue().value() != 310) {
                            // Any other failing status except 310 is passed on for an alert; 310
                            // ends quietly. showAutosamplerError also stays silent for 306, 311
                            // and 1.
                            showAutosamplerError(_autosampler.lastStatusCodeValue().value());
                        }
                        // Reached on every path through the callback, so each request's busy
                        // overlay is hidden once its callback runs.
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }
                }, Integer.parseInt(_selectedLocation.getName()));
                // The overlay is requested after the load request has been issued; the callback's
                // showBusy(false) ends it.
                getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
            }
            else {
                // Mirrors the reference branch for the sample cell, with the roles of the two
                // cells swapped.
                _autosampler.loadSample(new IMercuryAction<Boolean>() {
                    public void action(Boolean b) {
                        if (b) {
                            _autosampler.setLidState(MercuryLidState.Close);
                        } 
                        else if (_autosampler.lastStatusCodeValue().value() == 311) {
                            //first unload reference
                            int selectedPan = selectedLocationNumber;
                            // On status 311 the reference is unloaded first, and the sample load
                            // from the captured location is tried only if that unload returns
                            // true.
                            if (_autosampler.unloadReference(null) &&
                                _autosampler.loadSample(null, selectedPan)) {
                                _autosampler.setLidState(MercuryLidState.Close);
                            }
                        }
                        else if (_autosampler.lastStatusCodeValue().value() != 310) {
                            // As in the reference branch, 310 produces no alert and every other
                            // failing status is reported.
                            showAutosamplerError(_autosampler.lastStatusCodeValue().value());
                        }
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }
                }, Integer.parseInt(_selectedLocation.getName()));
                // The overlay is requested after loadSample has been issued, and cleared in its
                // callback.
                getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));                
            }
        }
        else { // no location selected !
            // No location is selected, so the click unloads the clicked cell.
            if ("reference".equals(clicked.getName())) {
                // _reference reads "R" only after update found the reference return location to be
                // zero. Example: reference 0 and sample 23 give "R" and "23", so the condition
                // holds and movePan runs before the unload.
                if (_reference.getText().equals("R") && _autosampler.status()._sampleReturnLocation != 0) {
                    // The move uses 500 then 501; the sample branch passes them in the opposite
                    // order. Its callback only prints the outcome and neither shows nor clears the
                    // busy overlay.
                    _autosampler.movePan(500, 501, new IMercuryAction() {
                        public void action(Object t) {
                            if ((Boolean)t) {
                                System.out.println("move operation finished successfully!");
                            }
                            else {
                                System.out.println("move operation failed!");
                            }
                        }
                    });
                }

                // Issued right after movePan, or on its own when the condition above is false.
                // Like the loads, its callback sets the lid to Close on success and alerts on
                // failures other than 310.
                _autosampler.unloadReference(new IMercuryAction<Boolean>() {
                    public void action(Boolean b) {
                        if (b) {
                            _autosampler.setLidState(MercuryLidState.Close);
                        }  else if (_autosampler.lastStatusCodeValue().value() != 310) {
                            showAutosamplerError(_autosampler.lastStatusCodeValue().value());
                        }
                        // Hides the busy overlay whatever the unload result.
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }
                });
                getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
            }
            else {
                // Mirror of the reference check: the sample label reads "S" only when its return
                // location was zero at the last update, and the reference return location must be
                // nonzero.
                if (_sample.getText().equals("S") && _autosampler.status()._referenceReturnLocation != 0) {
                    // Same move call as in the reference branch, with its two arguments in reverse
                    // order; its callback only prints the result.
                    _autosampler.movePan(501, 500, new IMercuryAction() {
                        public void action(Object t) {
                            if ((Boolean)t) {
                                System.out.println("move operation finished successfully!");
                            }
                            else {
                                System.out.println("move operation failed!");
                            }
                        }
                    });
                }
                // Unloads the sample whether or not movePan was issued just before.
                _autosampler.unloadSample(new IMercuryAction<Boolean>() {
                    public void action(Boolean b) {
                        if (b) {
                            _autosampler.setLidState(MercuryLidState.Close);
                        } 
                        else if (_autosampler.lastStatusCodeValue().value() != 310) {
                            showAutosamplerError(_autosampler.lastStatusCodeValue().value());
                        }
                        getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
                    }
                });
                // The overlay is requested after the unload has been issued, and cleared in the
                // unload callback.
                getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
            }
        }
        
        // Clears the selection and its icon after any cell click, whatever path ran, so the next
        // cell click with no new selection unloads.
        if (_selectedLocation != null) {
            _selectedLocation.setIcon(null);
            _selectedLocation = null;
        }

    }

    /**
     * Runs for both registered Observables. A status object refreshes the cell labels; any other
     * source is treated as a motion notification.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MercuryAutosamplerStatus) {
            MercuryAutosamplerStatus status = (MercuryAutosamplerStatus)o;
            // Both labels are reset to letters, then each nonzero return location overwrites its
            // letter. Example: reference 0 and sample 23 give "R" and "23"; both zero gives "R"
            // and "S".
            _sample.setText("S");
            _reference.setText("R");
            // Reads through _autosampler.status() rather than the notifying object, so the values
            // come from the autosampler's current status.
            if (_autosampler.status()._referenceReturnLocation != 0) {
                _reference.setText(String.format("%d", _autosampler.status()._referenceReturnLocation));
            }
            if (_autosampler.status()._sampleReturnLocation != 0) {
                _sample.setText(String.format("%d", _autosampler.status()._sampleReturnLocation));
            }
        }
        else if (arg.equals("INMOTION")) {
            // The current motion state comes from the autosampler, not from the notification
            // argument.
            if (_autosampler.getIsInMotion()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
                    }
                };
                // Showing the overlay runs on a newly started thread, while hiding it runs
                // directly on the notifying thread.
                new Thread(r).start();
            }
            else {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        }        
    }
    
    // Variables declaration - do not modify
    private javax.swing.JLabel _location1;
    /**
     * Each location label's field suffix matches the number stored in its name, which _cellClicked
     * parses.
     */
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
    private javax.swing.JLabel _location26;
    private javax.swing.JLabel _location27;
    private javax.swing.JLabel _location28;
    private javax.swing.JLabel _location29;
    private javax.swing.JLabel _location3;
    private javax.swing.JLabel _location30;
    private javax.swing.JLabel _location31;
    private javax.swing.JLabel _location32;
    private javax.swing.JLabel _location33;
    private javax.swing.JLabel _location34;
    private javax.swing.JLabel _location35;
    private javax.swing.JLabel _location36;
    private javax.swing.JLabel _location37;
    private javax.swing.JLabel _location38;
    private javax.swing.JLabel _location39;
    private javax.swing.JLabel _location4;
    private javax.swing.JLabel _location40;
    private javax.swing.JLabel _location41;
    private javax.swing.JLabel _location42;
    private javax.swing.JLabel _location43;
    private javax.swing.JLabel _location44;
    private javax.swing.JLabel _location45;
    private javax.swing.JLabel _location46;
    private javax.swing.JLabel _location47;
    private javax.swing.JLabel _location48;
    private javax.swing.JLabel _location49;
    private javax.swing.JLabel _location5;
    private javax.swing.JLabel _location50;
    private javax.swing.JLabel _location51;
    private javax.swing.JLabel _location52;
    private javax.swing.JLabel _location53;
    private javax.swing.JLabel _location54;
    private javax.swing.JLabel _location6;
    private javax.swing.JLabel _location7;
    private javax.swing.JLabel _location8;
    private javax.swing.JLabel _location9;
    /**
     * _reference and _sample are the only labels whose text changes after construction; update
     * rewrites both on every status notification.
     */
    private javax.swing.JLabel _reference;
    private javax.swing.JLabel _referenceIndicatorLabel;
    /**
     * Named "sample"; clicks on it take the non-reference branch of _cellClicked.
     */
    private javax.swing.JLabel _sample;
    private javax.swing.JLabel _sampleIndicatorLabel;
    /**
     * jLabel1 holds the tray image and jLabel2 the reference-cell image; neither has a mouse
     * listener.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * The container for every label above. Its children's positions come from AbsoluteConstraints,
     * and its own size comes from the page's GroupLayout.
     */
    private javax.swing.JLayeredPane jLayeredPane1;
    // End of variables declaration
}
