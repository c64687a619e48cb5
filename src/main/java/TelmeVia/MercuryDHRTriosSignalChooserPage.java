/*
 * Shows a scrollable list of the app's current signal names, optionally followed by a localized
 * Time entry, and reports the one the user picks. The list model reads the signal collection held
 * in _signals and is rebuilt on the event thread whenever the signal set or license changes. A
 * mouse press records the choice in valueChanged, and the following click calls back().
 * aboutToRemove passes the recorded name to the delegate only if a choice was made. Listeners and
 * the observer are added in aboutToOpen and removed in aboutToRemove.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryScrollbarUI;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MercuryDHRTriosSignalChooserPage
        extends MercuryBasePage
        implements ListSelectionListener, MouseListener {

    /**
     * Receives SelectedSignal in aboutToRemove.
     */
    IMercuryDHRTriosSignalChooserDelegate _delegate;
    String _selectedSignalName = "";
    /**
     * Stays false if the page is left without a pick, and then the delegate is never called.
     */
    boolean _selected = false;
    /**
     * Adds one extra row after the signals for Time.
     */
    boolean _includeTime = false;
    TriosRealTimeSignals _signals;

    /**
     * Creates new form MercuryDHRTriosSignalChooserPage
     */
    public MercuryDHRTriosSignalChooserPage(IMercuryApp app, IMercuryDHRTriosSignalChooserDelegate delegate, boolean includeTime) {
        // initComponents must come first: it creates the list, label and scroll pane that the
        // following calls use. The font calls keep each component's style and size but switch the
        // family to the app's required font.
        super(app);
        initComponents();
        _delegate = delegate;
        _includeTime = includeTime;
        // init list box content
        setupSignalsList();
        // The vertical scrollbar gets the app's scrollbar UI and a preferred width of 80 pixels.
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(80, 0));
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());

        jLabel1.setFont(new Font(_app.fontRequired(), jLabel1.getFont().getStyle(), jLabel1.getFont().getSize()));
        jScrollPane1.setFont(new Font(_app.fontRequired(), jScrollPane1.getFont().getStyle(), jScrollPane1.getFont().getSize()));
        _signalList.setFont(new Font(_app.fontRequired(), _signalList.getFont().getStyle(), _signalList.getFont().getSize()));
    }

    private void setupSignalsList() {

        // The model is only swapped on the Swing event thread; from another thread the method
        // reposts itself there, so the new model appears some time after this call returns.
        if (EventQueue.isDispatchThread()) {
            _signals = ((MercuryDHRTouchscreenApp)_app).triosSignals();
            _signalList.setModel(new AbstractListModel() {

                @Override
                public int getSize() {
                    if (getApp() != null) {
                        // Time takes one extra row at the end when included; with no app the list
                        // shows nothing.
                        return _includeTime ? (_signals.size() + 1) : _signals.size();
                    } else {
                        return 0;
                    }
                }

                @Override
                public Object getElementAt(int index) {
                    // Any index past the signals is the Time row. With 3 signals and Time, size is
                    // 4 and index 3 returns the localized "Time" text, which is also the name the
                    // delegate later receives.
                    if (index >= _signals.size()) {
                        return getApp().getLocalizedStringForKey("Time");
                    }

                    // return signal
                    TriosRealTimeSignal signal = _signals.getSignalAt(index);
                    // A null lookup shows as an empty row.
                    if (signal != null) {
                        return signal.name;
                    }

                    return "";
                }
            });
            // Each rebuild scrolls back to the top.
            jScrollPane1.getVerticalScrollBar().setValue(0);
        } else {
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setupSignalsList();
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            String argStr = (String)arg;
            // Rebuilds only when the signal set differs from the one shown, since every rebuild
            // scrolls the list back to the top.
            if (argStr.equals("TriosSignalsChanged") &&
                    !(_signals.sameSignals(((MercuryDHRTouchscreenApp)_app).triosSignals()))) {
                _signals = ((MercuryDHRTouchscreenApp)_app).triosSignals();
                setupSignalsList();
            }
        }
    }

    @Override
    public void licenseChanged() {
        setupSignalsList();
    }

    @Override
    public void aboutToOpen() {
        // Registered here and removed in aboutToRemove, so both listeners are active only between
        // those two calls.
        _signalList.getSelectionModel().addListSelectionListener(this);
        _signalList.addMouseListener(this);
        // register observer
        ((MercuryDHRTouchscreenApp)_app).addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        // Listeners and observer are removed before the delegate is told, so the callback runs
        // with this page already detached.
        _signalList.removeMouseListener(this);
        _signalList.getSelectionModel().removeListSelectionListener(this);
        ((MercuryDHRTouchscreenApp)_app).deleteObserver(this);

        // notify delegate of selected signal
        if (_selected) {
            _delegate.SelectedSignal(_selectedSignalName);
        }
    }
    
    // Variables declaration - do not modify                     
    private JLabel jLabel1;
    private JList _signalList;
    private JScrollPane jScrollPane1;
    // End of variables declaration                   

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        _signalList = new JList();
        jLabel1 = new JLabel();

        // 800 by 336 preferred size; the placeholder items in this model are replaced by
        // setupSignalsList.
        setPreferredSize(new java.awt.Dimension(800, 336));

        _signalList.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _signalList.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jScrollPane1.setViewportView(_signalList);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel1.setHorizontalAlignment(0);
        jLabel1.setText("Choose Signal");
        jLabel1.setPreferredSize(new Dimension(600, 50));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(100, 100, 100)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(34, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 730, GroupLayout.PREFERRED_SIZE)
                .addGap(36, 36, 36))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Only adjusting events are recorded, which a mouse press on a row produces; selection
        // changes that arrive as non-adjusting events, such as from the keyboard, are not stored.
        if (e.getValueIsAdjusting()) {
            // Model entries are all Strings, so the cast holds; with no selection the value is
            // null.
            _selectedSignalName = (String)_signalList.getSelectedValue();
            _selected = true;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // go back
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
}
