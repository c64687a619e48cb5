package FendaDex;

import ZalvaRix.ISDTCortex;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Page used to choose a signal from the list of supported signals
 * It obtains from it's delegate based on the existance of the optional signal TIME in the list
 */
public class MercurySignalChooserPageSm extends MercuryBasePageSm
        implements ListSelectionListener,
        MouseListener {


    /**
     * Receives the chosen signal when the page is removed.
     */
    IMercurySignalChooserDelegate _delegate;
    int _selectedSignalIndex;
    boolean _selected = false;
    boolean _includeTime;

    /**
     * new MercurySignalChooserPage
     *
     * @param app      application
     * @param delegate delegate includea method for SelectedSignal(int signal)
     */
    public MercurySignalChooserPageSm(IMercuryApp app, IMercurySignalChooserDelegate delegate) {
        this(app, delegate, false);
    }

    /**
     * new MercurySignalChooser which may of may not include common time as an option
     *
     * @param app        application
     * @param delegate   delegate which receives the chosen signal through its
     *                   SelectedSignal(int signal) method
     * @param includeTime when true, common time is offered as an extra entry at the end of the list
     */
    public MercurySignalChooserPageSm(IMercuryApp app, IMercurySignalChooserDelegate delegate, boolean includeTime) {
        super(app);
        initComponents();
        _delegate = delegate;
        // The list model reads _includeTime and the app's signals each time the list asks for its
        // size or an element.
        setupSignalsList();
        _signalList.getSelectionModel().addListSelectionListener(this);
        _signalList.addMouseListener(this);
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // The vertical scroll bar is 80 px wide; the zero height is left to the scroll pane's
        // layout.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(80, 0));
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
        _includeTime = includeTime;
    }

    /**
     * recreates the list of supported signals
     */
    private void setupSignalsList() {
        _signalList.setModel(new javax.swing.AbstractListModel() {
            public int getSize() {
                // Without an app the list is empty. With time included there is one row more than
                // there are supported signals, e.g. 5 signals give 6 rows.
                return getApp() != null ?
                        (_includeTime ? getApp().supportedSignals().size() + 1 : getApp().supportedSignals().size()) : 0;
            }

            public Object getElementAt(int i) {
                // Any index at or past the supported-signal count can only be the extra time row,
                // e.g. index 5 of 6 rows when 5 signals are supported.
                return i >= getApp().supportedSignals().size() ?
                        getApp().getLocalizedStringForKey("Time") : // then must be TIME
                        getApp().getLocalizedStringForSignalOrdinal(getApp().supportedSignals().get(i));
            }
        });
        // The view returns to the top of the rebuilt list.
        jScrollPane1.getVerticalScrollBar().setValue(0);

    }

    /**
     * Called when something on the cortex changes.
     *
     * @param o   expected to be a cortex
     * @param arg the event passed by the cortex (not used)
     */
    public void update(Observable o, Object arg) {
        // Any change reported by an SDT cortex rebuilds the list; other observables are ignored.
        if (o instanceof ISDTCortex) {
            setupSignalsList();
        }
    }

    /**
     * Changes to the license should cause a reconstruction of the signal list
     */
    @Override
    public void licenseChanged() {
        setupSignalsList();
    }


    /**
     * set up things just bfore the page is entered
     * ensures we are now watching the cortex
     */
    @Override
    public void aboutToOpen() {
        // Without a cortex nothing is observed; aboutToRemove checks for null in the same way.
        if (getApp().instrument().cortex() != null)
            getApp().instrument().cortex().addObserver(this);
    }

    /**
     * The page is about to be removed
     * Stop listening and pass any selection to the delegate
     */
    @Override
    public void aboutToRemove() {
        // Listeners are detached before the delegate is told, so later clicks or selection changes
        // no longer reach this page.
        _signalList.removeMouseListener(this);
        _signalList.getSelectionModel().removeListSelectionListener(this);
        if (getApp().instrument().cortex() != null)
            getApp().instrument().cortex().deleteObserver(this);

        // Nothing is passed on when the page closes without a recorded selection. Otherwise the
        // index goes through supportedSignals, unless it is the extra time row past the signals,
        // which passes the common time ordinal.
        if (_selected) {
            if (_selectedSignalIndex >= getApp().supportedSignals().size())
                _delegate.SelectedSignal(getApp().instrument().commonTimeSignalOrdinal());
            else
                _delegate.SelectedSignal(getApp().supportedSignals().get(_selectedSignalIndex));
        }
    }

    /**
     * create a scrolling list with a label over it
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        _signalList = new javax.swing.JList<>();
        jLabel1 = new javax.swing.JLabel();

        // Fixed 800 x 336 page. The list starts 43 px in and is 750 px wide, and 43 + 750 = 793
        // fits the width.
        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        setPreferredSize(new java.awt.Dimension(800, 336));

        jScrollPane1.setBackground(new java.awt.Color(0, 153, 204));
        jScrollPane1.setMaximumSize(new java.awt.Dimension(783, 274));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(783, 274));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(783, 274));

        _signalList.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        // Single selection, so the list holds at most one selected row.
        _signalList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        _signalList.setFixedCellHeight(40);
        jScrollPane1.setViewportView(_signalList);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // A missing ChooseSignal key throws MissingResourceException while the page is being
        // built.
        ResourceBundle rsc = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        jLabel1.setText(rsc.getString("ChooseSignal"));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 783, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(43, 43, 43)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 750, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
    }

    /**
     * Handles user selections
     *
     * @param e used to obtain the index of the selected signalt
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Only adjusting events are recorded, keeping the list's selected index. _selected
        // then stays true until the page is removed.
        if (e.getValueIsAdjusting()) {
            _selectedSignalIndex = _signalList.getSelectedIndex();
            _selected = true;
        }
    }

    /**
     * any mouse click returns to the previous page - the selection is passed on in aboutToRemove
     *
     * @param e the event which can be ignored
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click goes back, even one on empty space; any selection is passed on in
        // aboutToRemove.
        _app.back();
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    // Variables declaration - do not modify
    private javax.swing.JList<String> _signalList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
