/*
 * Runs a tare-selection page where each JLabel stands for one pan. Clicks and the select-all
 * button change the _selected set, and every change is sent to the fep as a list of pan numbers
 * read from the label names. Pan states come back through update: sync rebuilds the selected,
 * tared, failed and in-progress sets from the fep, and updateUi redraws the icons on the Swing
 * event thread. The fep and cortex observers are added in aboutToOpen and removed in
 * aboutToRemove. The autosampler observer is added in aboutToShow and removed in aboutToClose, so
 * aboutToOpen must run before aboutToShow.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryTarePan;
import FendaDex.MercuryTareStateEnum;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

public abstract class BrineRoTarePageBase extends MercuryBasePage {

    protected JButton startButton;
    protected JButton tareAllButton;

    final ISAAutosampler _saAutosampler;
    ISAFep _saFep;
    ISACortex _saCortex = null;
    final IMercuryApp _app;
    /**
     * These sets mirror pan states. Because sync fills each set on its own, one label can be in
     * _selected and also in _tared or _failed.
     */
    HashSet<JLabel> _selected;
    HashSet<JLabel> _tared;
    HashSet<JLabel> _failed;
    JLabel _tareInProgress;
    /**
     * sync looks labels up with _all.get(panId), so entry i must be the label for pan id i.
     */
    ArrayList<JLabel> _all;
    private final int maxPans;

    public BrineRoTarePageBase(IMercuryApp app, int maxPans) {
        super(app, MercuryPageRoleEnum.TarePage);
        _app = app;
        _saAutosampler = (ISAAutosampler) _app.instrument().autoSampler();
        _selected = new HashSet<>();
        _tared = new HashSet<>();
        _failed = new HashSet<>();
        _all = new ArrayList<>();
        this.maxPans = maxPans;
    }

    /**
     * Throws away the current state and rebuilds it from the first maxPans fep pans. Selected
     * labels are blanked first, so labels that are no longer selected lose their icon. This needs
     * _saFep to be set, the pan array to hold at least maxPans entries, and _all to have an entry
     * for every pan id.
     */
    private void sync() {
        for (JLabel location : _selected) {
            location.setIcon(null);
            location.setText("");
        }
        _selected.clear();
        _failed.clear();
        _tared.clear();
        _tareInProgress = null;
        for (int i = 0; i < maxPans; i++) {
            MercuryTarePan pan = _saFep.getListOfPans()[i];
            if (pan.getTareState() == MercuryTareStateEnum.TareFailed) {
                _failed.add(_all.get(pan.getPanId()));
            }
            if (pan.getTareState() == MercuryTareStateEnum.Tared) {
                _tared.add(_all.get(pan.getPanId()));
            }
            if (pan.getTareState() == MercuryTareStateEnum.TareInProgress) {
                _tareInProgress = _all.get(pan.getPanId());
            }
            if (pan.isSelectedForTare()) {
                _selected.add(_all.get(pan.getPanId()));
            }
        }
    }

    private void updateUi() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateUiImpl();
            }
        });
    }

    /**
     * The drawing order sets which icon wins. The in-progress icon is drawn after the selected
     * icon and replaces it. Tared and failed icons are skipped on selected labels. A label that is
     * both tared and failed ends up with the dirty icon, because failed labels are drawn last.
     */
    private void updateUiImpl() {
        synchronized (this) {
            setSelectAll();
            HashSet<JLabel> selected = _selected;
            for (JLabel location : selected) {
                location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
            }
            if (_tareInProgress != null) {
                _tareInProgress.setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress.png")));
            }
            for (JLabel location : _tared) {
                if (!selected.contains(location)) {
                    location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_tared.png")));
                }
            }
            for (JLabel location : _failed) {
                if (!selected.contains(location)) {
                    location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_dirty.png")));
                }
            }
            enableStartButton();
        }
    }

    /**
     * _selectAll is true whenever not every pan is selected. For example, with maxPans 8 and 8
     * selected it becomes false and the button reads UnselectAll, so the next press clears the
     * selection. A NullPointerException here, such as from an unassigned tareAllButton, is logged
     * and not rethrown.
     */
    private void setSelectAll() {
        _selectAll = _selected.size() != maxPans;
        try {
            if (_selected.size() == maxPans) {
                tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));
            } else {
                tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
            }
        } catch (NullPointerException e) {
            logger().log(Level.SEVERE, "exception in setSelectAll:", e);
        }
    }

    /**
     * True only while the queued clearing task runs, so calls made during that run return at once.
     */
    boolean _clearing = false;

    public void clearSelections() {
        if (_clearing) {
            return;
        }
        
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // On the event thread, this blanks the selected labels, empties the set, queues a
                // redraw and sends the now-empty list to the fep.
                _clearing = true;
                synchronized (BrineRoTarePageBase.this) {
                    for (JLabel location : _selected) {
                        location.setIcon(null);
                        location.setText("");
                    }
                    _selected.clear();
                    updateUi();
                    selectPositions();
                }
                _clearing = false;
            }
        });
    }

    @Override
    public void aboutToOpen() {

        _saCortex = (ISACortex) getApp().instrument().cortex();
        _saFep = (ISAFep) getApp().instrument().fep();

        // These two observers stay registered until aboutToRemove, across show and close cycles.
        _saFep.addObserver(this);
        _saCortex.addObserver(this);
    }

    @Override
    public void aboutToShow() {
        _saAutosampler.addObserver(this);
        sync();
        updateUi();
        setSelectAll();
        // Tare-all is enabled only when the heartbeat progress mode has the normal-operation flag
        // set.
        tareAllButton.setEnabled(_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
        super.aboutToShow();
    }

    /**
     * When the tare state status is 1, this returns true without sending anything. Otherwise each
     * selected label's name is parsed, so names "2" and "5" send 2 and 5, in HashSet order. A
     * non-numeric name throws NumberFormatException. In the normal case the result is whatever
     * SendTareList returns.
     */
    private boolean selectPositions() {
        if (_saFep.getTareStateStatus() == 1) {
            return true;
        }

        ArrayList<Integer> tareList = new ArrayList();
        for (JLabel location : _selected) {
            String name = location.getName();
            System.out.println(name);
            tareList.add(Integer.parseInt(name));
        }
        return _saFep.SendTareList(tareList);
    }

    /**
     * The start button needs the normal-operation flag and at least one selected pan.
     */
    private void enableStartButton() {
        startButton.setEnabled(_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)
                && _selected.size() > 0);
    }

    @Override
    public void aboutToClose() {
        _saAutosampler.deleteObserver(this);
    }

    @Override
    public void aboutToRemove() {
        _saFep.deleteObserver(this);
        _saCortex.deleteObserver(this);
    }

    /**
     * Clicks are ignored while the status is 1. Otherwise the label is toggled and, under the page
     * lock, the start button and the fep list are updated.
     */
    protected void locationClickedImpl(MouseEvent evt) {
        if (_saFep.getTareStateStatus() == 1) {
            return;
        }

        JLabel location = (JLabel) evt.getSource();
        synchronized (this) {
            if (_selected.contains(location)) {
                _selected.remove(location);
                location.setIcon(null);
            } else {
                _selected.add(location);
                location.setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected.png")));
            }
            enableStartButton();

            selectPositions();
        }
    }

    /**
     * Tare starts only if the list was accepted, or if the status was 1.
     */
    protected void _startButtonActionPerformedImpl(ActionEvent evt) {
        if (selectPositions()) {
            _saFep.TarePanList();
        }
    }

    protected void _stopButtonActionPerformedImpl(ActionEvent evt) {
        getApp().instrument().stopProcedure();
    }

    boolean _selectAll = true;

    protected void _tareAllButtonActionPerformedImpl(ActionEvent evt) {
        if (_saFep.getTareStateStatus() == 1) {
            return;
        }

        // Only labels that have a name are added, because selectPositions parses every selected
        // name.
        if (_selectAll) {
            for (JLabel location : _all) {
                if (location.getName() != null) {
                    _selected.add(location);
                }
            }
            tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));
            updateUi();
            selectPositions();
        } else {
            tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
            clearSelections();
        }
        // This flips after either branch. setSelectAll sets it again from the set size on the next
        // redraw.
        _selectAll = !_selectAll;

        enableStartButton();
    }

    /**
     * Synchronized on the page, like the other state edits. The argument is cast to String, so a
     * non-String notification throws ClassCastException.
     */
    @Override
    synchronized public void update(Observable o, Object arg) {
        String notification = (String) arg;

        if ((o instanceof ISACortex) && notification.equals("HEARTBEAT")) {
            enableStartButton();
            tareAllButton.setEnabled(_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
        }

        // Any notification that starts with TareChangeStatus causes a full resync and redraw.
        if ((o instanceof ISAFep) && notification.startsWith("TareChangeStatus")) {
            sync();
            updateUi();
        }

        if (o instanceof ISAAutosampler) {
            // A tray type change reloads the page only if this page is the one currently shown.
            if (notification.equals("TRAYTYPECHANGED") && _app.currentPage().equals(this)) {
                reloadPageForTrayTypeChange();
            }
        }
    }

    /**
     * Shows the alert on its own thread so this method keeps going, then pauses 200 ms and steps
     * back. It spins until the current page's role is no longer TarePage. If it lands on the
     * autosampler utilities page, it steps back once more and forward again, then opens the tare
     * page anew. This runs inside the synchronized update, so it holds the page lock throughout.
     */
    private void reloadPageForTrayTypeChange() {
        System.out.println("TARE PAGE CUREENT PAGE");

        Runnable r = new Runnable() {
            @Override
            public void run() {
                _app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO,
                        _app.getLocalizedStringForKey("TrayTypeChangedCaption"),
                        _app.getLocalizedStringForKey("TrayTypeChangedMessage"));
            }
        };

        new Thread(r).start();
        try {
            Thread.sleep(200);
        } catch (InterruptedException ex) {
        }

        _app.back();
        while (_app.currentPage().role().equals(MercuryPageRoleEnum.TarePage)) {
            System.out.println("Waiting for page to change");
        }
        if (_app.currentPage().equals(_app.find(MercuryPageRoleEnum.AutosamplerUtilitiesPage))) {
            System.out.println("GOING BACK TWICE");
            _app.back();
            _app.next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
        }
        _app.next(MercuryPageRoleEnum.TarePage);
    }
}
