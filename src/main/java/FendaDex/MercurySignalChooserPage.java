/*
 * Full-screen list page that shows the app's supported signals by localized name and hands the
 * chosen one to a delegate when the page is removed. The list model queries supportedSignals() on
 * every call, so rebuilding it after a cortex notification or a license change refreshes the list.
 * Pressing a row records its index, the click then navigates back, and aboutToRemove detaches
 * every listener and reports the recorded signal only if a selection was made.
 */
package FendaDex;

import ZalvaRix.ISDTCortex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MercurySignalChooserPage extends MercuryBasePage implements ListSelectionListener, MouseListener {
    IMercurySignalChooserDelegate _delegate;
    /**
     * Meaningful only while _selected is true; it indexes supportedSignals(), not the displayed
     * strings.
     */
    int _selectedSignalIndex;
    boolean _selected = false;
    private JList _signalList;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    /**
     * List listeners added here are removed in aboutToRemove, while the cortex observer is added
     * later in aboutToOpen.
     */
    public MercurySignalChooserPage(IMercuryApp app, IMercurySignalChooserDelegate delegate) {
        super(app);
        this.initComponents();
        _delegate = delegate;

        this.setupSignalsList();

        _signalList.getSelectionModel().addListSelectionListener(this);
        _signalList.addMouseListener(this);
        
      jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
      // The vertical scroll bar is widened to 80 px using the app's own scrollbar UI.
      jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(80,0));
      jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
      
    }

    /**
     * A fresh model is installed each time, and setModel clears the JList selection. getSize falls
     * back to 0 without an app or on any exception, and getElementAt maps a row to a signal
     * ordinal and then to its localized name.
     */
    private void setupSignalsList() {
        this._signalList.setModel(new AbstractListModel() {
            public int getSize() {
                if (getApp() != null) {
                    try {
                        return getApp().supportedSignals().size();
                    } catch (Exception e) {
                        Logger.getLogger("DefaultLogger").log(Level.SEVERE, "MercurySignalChooserPage.setupSignalsList failed in the AbstractListModel getSize() method", "");
                        return 0;
                    }
                } else {
                    return 0;
                }
            }

            public Object getElementAt(int index) {
                try {
                    return getApp().getLocalizedStringForSignalOrdinal(getApp().supportedSignals().get(index));
                } catch (Exception e) {
                    Logger.getLogger("DefaultLogger").log(Level.SEVERE, "MercurySignalChooserPage.setupSignalsList failed in the AbstractListModel getElementAt() method", "");
                    return "OoooOops!";
                }
            }
        });
        // Each rebuild scrolls back to the top of the list.
        jScrollPane1.getVerticalScrollBar().setValue(0);
    }

    /**
     * Any cortex notification rebuilds the list, whatever its argument.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof ISDTCortex) {
            this.setupSignalsList();
        }
    }

    public void licenseChanged() {
        this.setupSignalsList();
    }

    public void aboutToOpen() {
        this.getApp().instrument().cortex().addObserver(this);
    }

    public void aboutToRemove() {
        _signalList.removeMouseListener(this);
        _signalList.getSelectionModel().removeListSelectionListener(this);
        this.getApp().instrument().cortex().deleteObserver(this);

        if (_selected) {
            // Converts the stored row index back to a signal through supportedSignals() at removal
            // time, so the list should not have changed in between.
            _delegate.SelectedSignal(this.getApp().supportedSignals().get(_selectedSignalIndex));
        }
    }


    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        _signalList = new JList();
        jLabel1 = new JLabel();

        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));

        jScrollPane1.setBackground(new Color(0, 153, 204));

        _signalList.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        // Mode 0 is SINGLE_SELECTION, and each row is 60 px high.
        _signalList.setSelectionMode(0);
        _signalList.setFixedCellHeight(60);
        jScrollPane1.setViewportView(_signalList);

        jLabel1.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        jLabel1.setText(bundle.getString("ChooseSignal"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The list keeps a 109 px left gap and a minimum width of 1071, and it sits 449 px tall
        // below the title with 18 px above and 28 px below.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(109, 109, 109)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1071, Short.MAX_VALUE)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(100, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE)
                                .addGap(28, 28, 28))
        );
    }

    public void valueChanged(ListSelectionEvent e) {
        // Mouse presses and drags fire adjusting events, so they record the index; a selection
        // made only by keyboard fires non-adjusting events and is not recorded.
        if (e.getValueIsAdjusting()) {
            this._selectedSignalIndex = _signalList.getSelectedIndex();
            _selected = true;
        }
    }

    public void mouseClicked(MouseEvent e) {
        // A click arrives after the press has selected the row, so the index is recorded before
        // the page goes back and is removed.
        _app.back();
    }

    /**
     * The remaining MouseListener callbacks are required by the interface and left empty.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
