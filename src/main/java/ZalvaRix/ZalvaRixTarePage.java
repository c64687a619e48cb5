/*
 * Shows a 30-position tray as a Swing page, lets the user choose positions for taring, and sends
 * that choice to the instrument. When the page opens, a table request decodes 30 little-endian pan
 * records into ZalvaRixTarePan objects held in _listOfPans, and paints each position's ring icon
 * and disposition text from them. Two nested status-message classes and the cortex then notify the
 * page through update, which queues a repaint from the cached pans on the event thread. Clicks on
 * a position, or on the select-all button, edit _selected and send the whole selection as a count
 * followed by position numbers. Observers registered in aboutToOpen are removed in aboutToRemove,
 * so the two calls must come in pairs.
 */
package ZalvaRix;

import AlvaBex.AlvaBexRequestId;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryTarePan;
import FendaDex.MercuryTareStateEnum;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Page registered under the TarePage role. Every position is addressed by a number n from 1 to 30,
 * which is both the pan id reported by the instrument and the index into _allLocations and
 * _allDispositions; index 0 of each list holds a spare label.
 */
@SuppressWarnings("serial")
public class ZalvaRixTarePage extends MercuryBasePage {

     /**
      * initComponents must run before the lists are filled, because it creates the labels being
      * added; adding them first would store 60 nulls and every later lookup by pan id would fail.
      */
     public ZalvaRixTarePage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.TarePage);
        initComponents();

        // Slot 0 gets a label that is never placed on the pane, so list index equals position
        // number: index 1 is _1ld1 and index 30 is _1ld30. Both the repaint code (get by pan id)
        // and SendTareList (indexOf a label) depend on this offset; adding or removing the spare
        // label shifts every position by one.
        _allLocations.add(new JLabel());
        _allLocations.add(_1ld1);
        _allLocations.add(_1ld2);
        _allLocations.add(_1ld3);
        _allLocations.add(_1ld4);
        _allLocations.add(_1ld5);
        _allLocations.add(_1ld6);
        _allLocations.add(_1ld7);
        _allLocations.add(_1ld8);
        _allLocations.add(_1ld9);
        _allLocations.add(_1ld10);
        _allLocations.add(_1ld11);
        _allLocations.add(_1ld12);
        _allLocations.add(_1ld13);
        _allLocations.add(_1ld14);
        _allLocations.add(_1ld15);
        _allLocations.add(_1ld16);
        _allLocations.add(_1ld17);
        _allLocations.add(_1ld18);
        _allLocations.add(_1ld19);
        _allLocations.add(_1ld20);
        _allLocations.add(_1ld21);
        _allLocations.add(_1ld22);
        _allLocations.add(_1ld23);
        _allLocations.add(_1ld24);
        _allLocations.add(_1ld25);
        _allLocations.add(_1ld26);
        _allLocations.add(_1ld27);
        _allLocations.add(_1ld28);
        _allLocations.add(_1ld29);
        _allLocations.add(_1ld30);

        // Same padding as _allLocations, so _allDispositions.get(pan id) returns the text label
        // that sits beside the ring of that pan.
        _allDispositions.add(new JLabel());
        _allDispositions.add(_1disposition);
        _allDispositions.add(_2disposition);
        _allDispositions.add(_3disposition);
        _allDispositions.add(_4disposition);
        _allDispositions.add(_5disposition);
        _allDispositions.add(_6disposition);
        _allDispositions.add(_7disposition);
        _allDispositions.add(_8disposition);
        _allDispositions.add(_9disposition);
        _allDispositions.add(_10disposition);
        _allDispositions.add(_11disposition);
        _allDispositions.add(_12disposition);
        _allDispositions.add(_13disposition);
        _allDispositions.add(_14disposition);
        _allDispositions.add(_15disposition);
        _allDispositions.add(_16disposition);
        _allDispositions.add(_17disposition);
        _allDispositions.add(_18disposition);
        _allDispositions.add(_19disposition);
        _allDispositions.add(_20disposition);
        _allDispositions.add(_21disposition);
        _allDispositions.add(_22disposition);
        _allDispositions.add(_23disposition);
        _allDispositions.add(_24disposition);
        _allDispositions.add(_25disposition);
        _allDispositions.add(_26disposition);
        _allDispositions.add(_27disposition);
        _allDispositions.add(_28disposition);
        _allDispositions.add(_29disposition);
        _allDispositions.add(_30disposition);

   }

    /**
     * Runs as the page is about to show. It issues two one-shot gets whose reply callbacks do the
     * decoding, then registers the page as an observer of both status messages and of the cortex,
     * then sets button enablement from the current heartbeat. Every observer added here is removed
     * in aboutToRemove.
     */
    @Override
    public void aboutToOpen(){

        // Requests the full pan table. The reply callback rebuilds _listOfPans from scratch,
        // rebuilds _selected from the pans' flags, repaints every position and resets the
        // select-all button.
        MercuryGenericGet get = new MercuryGenericGet(instrument(), 50335748, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

                // Each record is six ints and one double, 6 * 4 + 8 = 32 bytes, so the reply must
                // hold 30 * 32 = 960 bytes; a shorter reply makes one of the get calls below throw
                // BufferUnderflowException partway through the loop, leaving _listOfPans partly
                // filled.
                int NumberOfPans = 30;

                // wrap limits reading to the dataLength bytes that start at startingOffset, and
                // every value is read least significant byte first.
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // Clearing first leaves exactly 30 entries after each reply, in record order.
                // MercuryTareChangeStatus later overwrites entries by that same record index, so
                // it needs this list to be full.
                _listOfPans.clear();
                for (int i = 0; i < NumberOfPans; ++i) {
                   // The reads below follow the record layout: selected flag, pan type, tare type,
                   // pan id, tare state, tare value as a double, used flag. Moving any read shifts
                   // every field after it, and the same order is repeated in
                   // MercuryTareChangeStatus.receiveStatus, so both must change together.
                   ZalvaRixTarePan mtp = new ZalvaRixTarePan((ISDTCortex)getApp().instrument().cortex());
                   mtp.setIsSelectedForTare(bb.getInt());
                   mtp.setPanType(bb.getInt());
                   int tareType = bb.getInt();
                   mtp.setTareType(tareType);
                   mtp.setPanId(bb.getInt());
                   mtp.setTareState(bb.getInt());
                   mtp.setTareValue(bb.getDouble());
                   mtp.setIsPanUsed(bb.getInt());
                    _listOfPans.add(mtp);
                }

                // The selection is rebuilt from the instrument's own flags, so whatever was chosen
                // locally before is replaced by what the device reports.
                _selected.clear();
                for (ZalvaRixTarePan pan: _listOfPans) {

                    // The pan id picks the labels directly. Because of the spare label at index 0,
                    // ids 1 to 30 reach real tray labels; an id of 0 reaches the spare label, and
                    // an id above 30 or below 0 throws IndexOutOfBoundsException from get.
                    int index = pan.getPanId();

                    // Replaces the startup text "R" with the description the pan object derives
                    // from its pan type.
                    _allDispositions.get(index).setText(pan.panTypeDescription());

                    // A selected pan gets the selected ring and joins _selected. An unselected pan
                    // has its icon cleared here, and the second switch below may then give it a
                    // state icon.
                    if (pan.isSelectedForTare()) {
                        _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected_ring.png")));
                        _selected.add(_allLocations.get(index));
                    } else
                        _allLocations.get(index).setIcon(null);

                    // This first switch files the position into _tared or _failed by tare state,
                    // whatever its selection; Dirty and UnSet are only logged and change nothing.
                    switch (pan.getTareState()) {
                        case Tared:
                            _tared.add(_allLocations.get(index));
                            break;
                        case TareFailed:
                            _failed.add(_allLocations.get(index));
                            break;
                        case Dirty:
                        case UnSet:
                            System.out.println("unexpected tare status encountered!");
                            break;
                        default:
                            break;
                    }

                    // For an unselected pan the icon shows the tare state: none for Untared, the
                    // in-progress ring, the dirty ring for TareFailed, and the tared ring for
                    // Tared. A selected pan keeps the selected ring unless its tare is in
                    // progress, in which case the in-progress ring replaces it.
                    if (!pan.isSelectedForTare()) {
                        switch (pan.getTareState()) {
                            case Untared:
                                _allLocations.get(index).setIcon(null);
                                break;
                            case TareInProgress:
                                _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress_ring.png")));
                                break;
                            case TareFailed:
                                _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_dirty_ring.png")));
                                _failed.add(_allLocations.get(index));
                                break;
                            case Tared:
                                _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_tared_ring.png")));
                                _tared.add(_allLocations.get(index));
                                break;
                            case Dirty:
                            case UnSet:
                                System.out.println("unexpected tare status encountered!");
                                break;
                            default:
                                break;
                        }
                    } else if (pan.getTareState() == MercuryTareStateEnum.TareInProgress)
                        _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress_ring.png")));
                }

              // _selectAll tells the select-all button what its next press does: true means select
              // every position. It is true while fewer than 30 positions are selected; for example
              // 29 selected gives true and the label SelectAll, and 30 gives false and the label
              // UnselectAll.
              _selectAll = _selected.size() < 30;

                if (_selectAll)
                    _tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
                else
                    _tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));

            }

        });

        // Sends the table request; painting happens only in the reply callback above.
        get.get();

        // Requests the tare procedure status. The reply must hold at least 12 bytes, because three
        // ints are read from it.
        MercuryGenericGet getTareProcedureStatus = new MercuryGenericGet(instrument(), 50335749, new MercuryCommandCompletionAdapter() {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // skip the two leading fields
                bb.getInt();
                bb.getInt();
                // The third int is taken as a pan id and only printed; this reply changes no page
                // state.
                int panId = bb.getInt();
                System.out.println(String.format("Transducer Tare State Change Stats panId:%d",panId));
            }
        });

        getTareProcedureStatus.get();

        // Both status objects are created on each open and closed and set to null in
        // aboutToRemove, so their life matches the time the page is shown; each adds this page as
        // its observer straight away.
        _tareStateChangeStatus = new MercuryTareStateChangeStatus(instrument());
        _tareStateChangeStatus.addObserver(this);
        _tareChangeStatus = new MercuryTareChangeStatus(instrument());
        _tareChangeStatus.addObserver(this);

        // The cortex sends String notifications, which update handles: HEARTBEAT re-evaluates the
        // buttons and SampleMode repaints the tray.
        instrument().cortex().addObserver(this);

        // Start and select-all are enabled only while the heartbeat's progress mode has the
        // normal-operation flag set; update repeats this check on each HEARTBEAT notification.
        // Stop is left enabled at all times.
        IMercuryCortex cortex = instrument().cortex();
        _startButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
        _tareAllButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));

    }

    /**
     * Queues the repaint on the AWT event dispatch thread, so the labels are changed there
     * whatever thread the notification arrived on; several notifications in a row each queue their
     * own full repaint.
     */
    private void updateTray() {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                updateTrayImpl();
            }
        });
    }

    /**
     * Repaints every position from the cached _listOfPans using the same rules as the table reply
     * in aboutToOpen, but without decoding anything. If _listOfPans is empty the loop does
     * nothing, _selected ends empty and _selectAll becomes true.
     */
    private void updateTrayImpl() {

        // The selection is rebuilt from the pans' flags, so a local click that the instrument has
        // not yet echoed back in a pan record is dropped on the next repaint.
        _selected.clear();

        for (ZalvaRixTarePan pan: _listOfPans) {

            // As in the table reply, an id outside 0 to 30 throws IndexOutOfBoundsException from
            // get.
            int index = pan.getPanId();

            _allDispositions.get(index).setText(pan.panTypeDescription());

            if (pan.isSelectedForTare()) {
                _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_selected_ring.png")));
                // If two pans report the same id, the same label would be added twice; the second
                // add is skipped and only logged, so each label appears in _selected at most once.
                if (_selected.contains(_allLocations.get(index)))
                    System.out.println("OOOOOOoooooooops!");
                else
                    _selected.add(_allLocations.get(index));
            } else
                _allLocations.get(index).setIcon(null);

            // Files the position into _tared or _failed by state, independent of selection; Dirty
            // and UnSet are only logged.
            switch (pan.getTareState()) {
                case Tared:
                    _tared.add(_allLocations.get(index));
                    break;
                case TareFailed:
                    _failed.add(_allLocations.get(index));
                    break;
                case Dirty:
                case UnSet:
                    System.out.println("unexpected tare status encountered!");
                    break;
                default:
                    break;
            }

            // Unselected pans show their tare state as an icon; selected pans keep the selected
            // ring unless their tare is in progress.
            if (!pan.isSelectedForTare()) {
                switch (pan.getTareState()) {
                    case Untared:
                        _allLocations.get(index).setIcon(null);
                        break;
                    case TareInProgress:
                        _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress_ring.png")));
                        break;
                    case TareFailed:
                        _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_dirty_ring.png")));
                        _failed.add(_allLocations.get(index));
                        break;
                    case Tared:
                        _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_tared_ring.png")));
                        _tared.add(_allLocations.get(index));
                        break;
                    case Dirty:
                    case UnSet:
                        System.out.println("unexpected tare status encountered!");
                        break;
                    default:
                        break;
                }
            } else if (pan.getTareState() == MercuryTareStateEnum.TareInProgress)
                _allLocations.get(index).setIcon(new ImageIcon(getClass().getResource("/resources/tare_inprogress_ring.png")));
        }

        // Same threshold as in aboutToOpen: fewer than 30 selected means the next press of the
        // select-all button selects everything.
        _selectAll = _selected.size() < 30;

        if (_selectAll)
            _tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
        else
            _tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));

    }

    /**
     * Observer callback for the two status messages and the cortex. Status notifications only
     * queue a repaint from _listOfPans; cortex notifications also drive button enablement. It may
     * be called on whatever thread the observable notifies on, which is why repaints go through
     * updateTray.
     */
    @Override
    public void update(Observable o, Object arg) {

        // Logs the sample pan id, reference pan id and state, then repaints. This message does not
        // change _listOfPans, so the repaint shows whatever the last table decoded.
        if (o instanceof MercuryTareStateChangeStatus) {
            System.out.println("MercuryTareStateChangeStatus");
            MercuryTareStateChangeStatus tscs = (MercuryTareStateChangeStatus) o;
            System.out.println(String.format("s:%d r:%d tare state:%d", tscs.samplePanId(), tscs.referencePanId(), tscs.tareState()));
            updateTray();
        }

        // receiveStatus has already replaced all 30 entries of _listOfPans before notifying, so
        // the queued repaint reads the new data.
        if (o instanceof MercuryTareChangeStatus) {
            System.out.println("MercuryTareChangeStatus");
            updateTray();
        }

        // Cortex notifications carry a String argument; any other type throws ClassCastException
        // at the cast, and a null argument throws NullPointerException on equals.
        if (o instanceof IMercuryCortex) {
            IMercuryCortex cortex = instrument().cortex();
            String notification = (String)arg;
            // Same enablement rule as in aboutToOpen, applied each time a heartbeat arrives.
            if (notification.equals("HEARTBEAT")) {
                _startButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                _tareAllButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
            }
            // A sample-mode change repaints from the cached pans without requesting a new table.
            if (notification.equals("SampleMode")) {
                updateTray();
            }
        }
    }

    /**
     * Undoes aboutToOpen. Observers are removed before the status messages are closed, so no
     * notification reaches the page while it is being torn down, and the fields are cleared so the
     * next open creates new ones. Calling this without a matching aboutToOpen throws
     * NullPointerException on the null fields.
     */
    @Override
    public void aboutToRemove() {
        _tareStateChangeStatus.deleteObserver(this);
        _tareChangeStatus.deleteObserver(this);
        _tareStateChangeStatus.close();
        _tareChangeStatus.close();
        _tareStateChangeStatus = null;
        _tareChangeStatus = null;
        instrument().cortex().deleteObserver(this);
    }

    /**
     * Status message that stores four ints from each packet and then notifies its observers; the
     * page only logs the values and repaints.
     */
    private class MercuryTareStateChangeStatus extends MercuryStatusMessage {

        private MercuryTarePan _mercuryTarePan = new MercuryTarePan();

        /**
         * These fields are written inside the synchronized block of receiveStatus, and each getter
         * returns the value from the last packet decoded.
         */
        private int _tareState;
        private int _tareCyclesRemaining;
        private int _samplePanId;
        private int _referencePanId;

        public int tareState()         { return _tareState;}
        public int cyclesRemaining()   { return _tareCyclesRemaining; }
        public int samplePanId()       { return _samplePanId;}
        public int referencePanId()    { return _referencePanId;}

        /**
         * Registers for the status id passed to the superclass; only packets with that id reach
         * receiveStatus.
         */
        public MercuryTareStateChangeStatus(IMercuryInstrument instrument) {
            super(instrument, 50466820);
       }

        /**
         * The packet holds four little-endian ints in this order: cycles remaining, tare state,
         * sample pan id, reference pan id, so at least 16 bytes. A shorter packet throws
         * BufferUnderflowException, and the fields decoded before it keep their new values.
         */
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {

            synchronized (this) {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                _tareCyclesRemaining = bb.getInt();
                _tareState = bb.getInt();
                _samplePanId = bb.getInt();
                _referencePanId = bb.getInt();

            }
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must come first; notifyObservers then clears the flag again.
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * Status message that carries the full 30-record pan table. Each packet replaces _listOfPans
     * entry by entry in the enclosing page, and the page is then told to repaint.
     */
    private class MercuryTareChangeStatus extends MercuryStatusMessage {

        private ZalvaRixTarePan _zalvaRixTarePan;
        
        /**
         * Returns the pan created in the constructor; receiveStatus writes its new pans into the
         * page's list instead.
         */
        public ZalvaRixTarePan getUpdatedPan() {
            return _zalvaRixTarePan;
        }
        /**
         * Uses the enclosing page's getApp(), so it must be created from a page whose app is
         * already set; aboutToOpen does that.
         */
        public MercuryTareChangeStatus(IMercuryInstrument instrument) {
              super(instrument, 50466819);
            _zalvaRixTarePan = new ZalvaRixTarePan((ISDTCortex)getApp().instrument().cortex());
            
        }

        /**
         * Decodes 30 records in the same 32-byte layout as the table reply in aboutToOpen, 960
         * bytes in all. set needs _listOfPans to already hold 30 entries, as left by the table
         * reply; on a list with fewer entries set throws IndexOutOfBoundsException.
         */
        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {

            synchronized (this) {
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                // The fixed count of 30 must match the record count the instrument sends, as in
                // the table reply.
                for (int i = 0; i < 30; i++) {
                       ZalvaRixTarePan pan = new ZalvaRixTarePan((ISDTCortex)getApp().instrument().cortex());
                       pan.setIsSelectedForTare(bb.getInt());
                       pan.setPanType(bb.getInt());
                       pan.setTareType(bb.getInt());
                       pan.setPanId(bb.getInt());
                       pan.setTareState(bb.getInt());
                       pan.setTareValue(bb.getDouble());
                       pan.setIsPanUsed(bb.getInt());
                        System.out.println(String.format("pan id:%d", pan.getPanId()));
                        // The list position follows the record's order in the packet; the repaint
                        // code finds labels by pan id, so list order does not decide which label a
                        // pan paints.
                        _listOfPans.set(i, pan);
               }
            }
            // As in MercuryTareStateChangeStatus, setChanged must come before notifyObservers or
            // the page would not be told.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Builds a fixed-pixel layout on one layered pane: the tray image at x 623, the beam image at
     * the left, three 210 by 120 buttons stacked at x 410 (y 80, 200 and 320), and a grid of six
     * columns by five rows of 50 by 50 position labels, each with a text label beside it. Overlays
     * go on POPUP_LAYER so they draw above the two images on the default layer.
     */
    private void initComponents() {

        jLayeredPane1 = new JLayeredPane();
        _tray = new JLabel();
        _startButton = new JButton();
        _stopButton = new JButton();
        _tareAllButton = new JButton();
        _balance = new JLabel();
        _25disposition = new JLabel();
        _1disposition = new JLabel();
        _7disposition = new JLabel();
        _13disposition = new JLabel();
        _19disposition = new JLabel();
        _2disposition = new JLabel();
        _8disposition = new JLabel();
        _14disposition = new JLabel();
        _20disposition = new JLabel();
        _26disposition = new JLabel();
        _3disposition = new JLabel();
        _9disposition = new JLabel();
        _15disposition = new JLabel();
        _21disposition = new JLabel();
        _27disposition = new JLabel();
        _4disposition = new JLabel();
        _10disposition = new JLabel();
        _16disposition = new JLabel();
        _22disposition = new JLabel();
        _28disposition = new JLabel();
        _5disposition = new JLabel();
        _11disposition = new JLabel();
        _17disposition = new JLabel();
        _23disposition = new JLabel();
        _29disposition = new JLabel();
        _6disposition = new JLabel();
        _12disposition = new JLabel();
        _18disposition = new JLabel();
        _24disposition = new JLabel();
        _30disposition = new JLabel();
        _1ld30 = new JLabel();
        _1ld1 = new JLabel();
        _1ld2 = new JLabel();
        _1ld3 = new JLabel();
        _1ld4 = new JLabel();
        _1ld5 = new JLabel();
        _1ld6 = new JLabel();
        _1ld7 = new JLabel();
        _1ld8 = new JLabel();
        _1ld9 = new JLabel();
        _1ld10 = new JLabel();
        _1ld11 = new JLabel();
        _1ld12 = new JLabel();
        _1ld13 = new JLabel();
        _1ld14 = new JLabel();
        _1ld15 = new JLabel();
        _1ld16 = new JLabel();
        _1ld17 = new JLabel();
        _1ld18 = new JLabel();
        _1ld19 = new JLabel();
        _1ld20 = new JLabel();
        _1ld21 = new JLabel();
        _1ld22 = new JLabel();
        _1ld23 = new JLabel();
        _1ld24 = new JLabel();
        _1ld25 = new JLabel();
        _1ld26 = new JLabel();
        _1ld27 = new JLabel();
        _1ld28 = new JLabel();
        _1ld29 = new JLabel();

        // AbsoluteLayout places each child at the pixel position and size given in its
        // AbsoluteConstraints; a width or height of -1 means the component's preferred size.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _tray.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _tray.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDT-tray_small_with_numbers.png"))); // NOI18N

        // The tray image uses its preferred width and a fixed height of 539 pixels.
        jLayeredPane1.add(_tray, new org.netbeans.lib.awtextra.AbsoluteConstraints(623, 0, -1, 539));

        _startButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // The initial button texts are read from this bundle; later texts come from
        // getApp().getLocalizedStringForKey, so a key used in both places must exist in both
        // sources.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _startButton.setText(bundle.getString("Start")); // NOI18N
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        _startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        _startButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // Each button's listener only forwards to the matching handler method below.
        _startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _startButtonActionPerformed(evt);
            }
        });

        // The layer must be set before add, so the button goes into the popup layer above the
        // images.
        jLayeredPane1.setLayer(_startButton, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 80, 210, 120));

        _stopButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button.png"))); // NOI18N
        _stopButton.setText(bundle.getString("Stop")); // NOI18N
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_dis.png"))); // NOI18N
        _stopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _stopButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/red_button_pressed.png"))); // NOI18N
        _stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _stopButtonActionPerformed(evt);
            }
        });

        jLayeredPane1.setLayer(_stopButton, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 200, 210, 120));

        _tareAllButton.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        _tareAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button.png"))); // NOI18N
        // Initial text only; the table reply in aboutToOpen sets the text again together with
        // _selectAll.
        _tareAllButton.setText(bundle.getString("SelectAll")); // NOI18N
        _tareAllButton.setBorder(null);
        _tareAllButton.setBorderPainted(false);
        _tareAllButton.setContentAreaFilled(false);
        _tareAllButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_dis.png"))); // NOI18N
        _tareAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _tareAllButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/white_button_pressed.png"))); // NOI18N
        _tareAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _tareAllButtonActionPerformed(evt);
            }
        });

        jLayeredPane1.setLayer(_tareAllButton, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_tareAllButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 320, 210, 120));

        // The beam image stays on the default layer and fills the left 570 by 540 pixels.
        _balance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDT-beams.jpg"))); // NOI18N
        jLayeredPane1.add(_balance, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 570, 540));

        // Text labels form the same grid as the rings: columns at x 788, 873, 955, 1040, 1125 and
        // 1210, rows at y 90, 175, 256, 341 and 425. Label n sits in column (n - 1) % 6 and row (n
        // - 1) / 6; for example n = 25 gives column 0 and row 4, so (788, 425). The text "R" is
        // replaced when a pan with that id is painted.
        _25disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _25disposition.setForeground(new java.awt.Color(255, 255, 255));
        _25disposition.setText("R");
        jLayeredPane1.setLayer(_25disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_25disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(788, 425, -1, -1));

        _1disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _1disposition.setForeground(new java.awt.Color(255, 255, 255));
        _1disposition.setText("R");
        jLayeredPane1.setLayer(_1disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(788, 90, -1, -1));

        _7disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _7disposition.setForeground(new java.awt.Color(255, 255, 255));
        _7disposition.setText("R");
        jLayeredPane1.setLayer(_7disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_7disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(788, 175, -1, -1));

        _13disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _13disposition.setForeground(new java.awt.Color(255, 255, 255));
        _13disposition.setText("R");
        jLayeredPane1.setLayer(_13disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_13disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(788, 256, -1, -1));

        _19disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _19disposition.setForeground(new java.awt.Color(255, 255, 255));
        _19disposition.setText("R");
        jLayeredPane1.setLayer(_19disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_19disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(788, 341, -1, -1));

        _2disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _2disposition.setForeground(new java.awt.Color(255, 255, 255));
        _2disposition.setText("R");
        jLayeredPane1.setLayer(_2disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_2disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(873, 90, -1, -1));

        _8disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _8disposition.setForeground(new java.awt.Color(255, 255, 255));
        _8disposition.setText("R");
        jLayeredPane1.setLayer(_8disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_8disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(873, 175, -1, -1));

        _14disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _14disposition.setForeground(new java.awt.Color(255, 255, 255));
        _14disposition.setText("R");
        jLayeredPane1.setLayer(_14disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_14disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(873, 256, -1, -1));

        _20disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _20disposition.setForeground(new java.awt.Color(255, 255, 255));
        _20disposition.setText("R");
        jLayeredPane1.setLayer(_20disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_20disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(873, 341, -1, -1));

        _26disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _26disposition.setForeground(new java.awt.Color(255, 255, 255));
        _26disposition.setText("R");
        jLayeredPane1.setLayer(_26disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_26disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(873, 425, -1, -1));

        _3disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _3disposition.setForeground(new java.awt.Color(255, 255, 255));
        _3disposition.setText("R");
        jLayeredPane1.setLayer(_3disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_3disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(955, 90, -1, -1));

        _9disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _9disposition.setForeground(new java.awt.Color(255, 255, 255));
        _9disposition.setText("R");
        jLayeredPane1.setLayer(_9disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_9disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(955, 175, -1, -1));

        _15disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _15disposition.setForeground(new java.awt.Color(255, 255, 255));
        _15disposition.setText("R");
        jLayeredPane1.setLayer(_15disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_15disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(955, 256, -1, -1));

        _21disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _21disposition.setForeground(new java.awt.Color(255, 255, 255));
        _21disposition.setText("R");
        jLayeredPane1.setLayer(_21disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_21disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(955, 341, -1, -1));

        _27disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _27disposition.setForeground(new java.awt.Color(255, 255, 255));
        _27disposition.setText("R");
        jLayeredPane1.setLayer(_27disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_27disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(955, 425, -1, -1));

        _4disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _4disposition.setForeground(new java.awt.Color(255, 255, 255));
        _4disposition.setText("R");
        jLayeredPane1.setLayer(_4disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_4disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1040, 90, -1, -1));

        _10disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _10disposition.setForeground(new java.awt.Color(255, 255, 255));
        _10disposition.setText("R");
        jLayeredPane1.setLayer(_10disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_10disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1040, 175, -1, -1));

        _16disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _16disposition.setForeground(new java.awt.Color(255, 255, 255));
        _16disposition.setText("R");
        jLayeredPane1.setLayer(_16disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_16disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1040, 256, -1, -1));

        _22disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _22disposition.setForeground(new java.awt.Color(255, 255, 255));
        _22disposition.setText("R");
        jLayeredPane1.setLayer(_22disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_22disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1040, 341, -1, -1));

        _28disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _28disposition.setForeground(new java.awt.Color(255, 255, 255));
        _28disposition.setText("R");
        jLayeredPane1.setLayer(_28disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_28disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1040, 425, -1, -1));

        _5disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _5disposition.setForeground(new java.awt.Color(255, 255, 255));
        _5disposition.setText("R");
        jLayeredPane1.setLayer(_5disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_5disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1125, 90, -1, -1));

        _11disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _11disposition.setForeground(new java.awt.Color(255, 255, 255));
        _11disposition.setText("R");
        jLayeredPane1.setLayer(_11disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_11disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1125, 175, -1, -1));

        _17disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _17disposition.setForeground(new java.awt.Color(255, 255, 255));
        _17disposition.setText("R");
        jLayeredPane1.setLayer(_17disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_17disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1125, 256, -1, -1));

        _23disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _23disposition.setForeground(new java.awt.Color(255, 255, 255));
        _23disposition.setText("R");
        jLayeredPane1.setLayer(_23disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_23disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1125, 341, -1, -1));

        _29disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _29disposition.setForeground(new java.awt.Color(255, 255, 255));
        _29disposition.setText("R");
        jLayeredPane1.setLayer(_29disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_29disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1125, 425, -1, -1));

        _6disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _6disposition.setForeground(new java.awt.Color(255, 255, 255));
        _6disposition.setText("R");
        jLayeredPane1.setLayer(_6disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_6disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 90, -1, -1));

        _12disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _12disposition.setForeground(new java.awt.Color(255, 255, 255));
        _12disposition.setText("R");
        jLayeredPane1.setLayer(_12disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_12disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 175, -1, -1));

        _18disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _18disposition.setForeground(new java.awt.Color(255, 255, 255));
        _18disposition.setText("R");
        jLayeredPane1.setLayer(_18disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_18disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 256, -1, -1));

        _24disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _24disposition.setForeground(new java.awt.Color(255, 255, 255));
        _24disposition.setText("R");
        jLayeredPane1.setLayer(_24disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_24disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 341, -1, -1));

        _30disposition.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        _30disposition.setForeground(new java.awt.Color(255, 255, 255));
        _30disposition.setText("R");
        jLayeredPane1.setLayer(_30disposition, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_30disposition, new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 425, -1, -1));

        // Ring labels: columns at x 731, 816, 900, 984, 1068 and 1152, rows at y 73, 157, 240, 325
        // and 408, each 50 by 50. Label 30 gives column 29 % 6 = 5 and row 29 / 6 = 4, so (1152,
        // 408). The startup icon stays until a pan with that id is painted.
        _1ld30.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        // All 30 ring labels share locationClicked, which tells them apart only by the event
        // source, so any new ring label must also be added to _allLocations in the constructor.
        _1ld30.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld30, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld30, new org.netbeans.lib.awtextra.AbsoluteConstraints(1152, 408, 50, 50));

        _1ld1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld1, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld1, new org.netbeans.lib.awtextra.AbsoluteConstraints(731, 73, 50, 50));

        _1ld2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld2, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld2, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 73, 50, 50));

        _1ld3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld3, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld3, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 73, 50, 50));

        _1ld4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld4, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld4, new org.netbeans.lib.awtextra.AbsoluteConstraints(984, 73, 50, 50));

        _1ld5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld5, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld5, new org.netbeans.lib.awtextra.AbsoluteConstraints(1068, 73, 50, 50));

        _1ld6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld6, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld6, new org.netbeans.lib.awtextra.AbsoluteConstraints(1152, 73, 50, 50));

        _1ld7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld7, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld7, new org.netbeans.lib.awtextra.AbsoluteConstraints(731, 157, 50, 50));

        _1ld8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld8, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld8, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 157, 50, 50));

        _1ld9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld9, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld9, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 157, 50, 50));

        _1ld10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld10, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld10, new org.netbeans.lib.awtextra.AbsoluteConstraints(984, 157, 50, 50));

        _1ld11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld11, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld11, new org.netbeans.lib.awtextra.AbsoluteConstraints(1068, 157, 50, 50));

        _1ld12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld12, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld12, new org.netbeans.lib.awtextra.AbsoluteConstraints(1152, 157, 50, 50));

        _1ld13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld13, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld13, new org.netbeans.lib.awtextra.AbsoluteConstraints(731, 240, 50, 50));

        _1ld14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld14, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld14, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 240, 50, 50));

        _1ld15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld15, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld15, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 240, 50, 50));

        _1ld16.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld16, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld16, new org.netbeans.lib.awtextra.AbsoluteConstraints(984, 240, 50, 50));

        _1ld17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld17, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld17, new org.netbeans.lib.awtextra.AbsoluteConstraints(1068, 240, 50, 50));

        _1ld18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld18.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld18, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld18, new org.netbeans.lib.awtextra.AbsoluteConstraints(1152, 240, 50, 50));

        _1ld19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld19.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld19, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld19, new org.netbeans.lib.awtextra.AbsoluteConstraints(731, 325, 50, 50));

        _1ld20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld20, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld20, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 325, 50, 50));

        _1ld21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld21, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld21, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 325, 50, 50));

        _1ld22.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld22, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld22, new org.netbeans.lib.awtextra.AbsoluteConstraints(984, 325, 50, 50));

        _1ld23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld23, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld23, new org.netbeans.lib.awtextra.AbsoluteConstraints(1068, 325, 50, 50));

        _1ld24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld24, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld24, new org.netbeans.lib.awtextra.AbsoluteConstraints(1152, 325, 50, 50));

        _1ld25.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld25.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld25, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld25, new org.netbeans.lib.awtextra.AbsoluteConstraints(731, 408, 50, 50));

        _1ld26.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld26.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld26, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld26, new org.netbeans.lib.awtextra.AbsoluteConstraints(816, 408, 50, 50));

        _1ld27.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld27.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld27, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld27, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 408, 50, 50));

        _1ld28.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld28.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld28, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld28, new org.netbeans.lib.awtextra.AbsoluteConstraints(984, 408, 50, 50));

        _1ld29.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_tared.png"))); // NOI18N
        _1ld29.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                locationClicked(evt);
            }
        });
        jLayeredPane1.setLayer(_1ld29, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_1ld29, new org.netbeans.lib.awtextra.AbsoluteConstraints(1068, 408, 50, 50));

        // GroupLayout makes the layered pane the only child of the page and stretches it in both
        // directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLayeredPane1));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLayeredPane1));

    }

    /**
     * Sends an action with no payload under the request id AlvaBexRequestId.TareList and ignores
     * the completion. The selection itself has already gone out through SendTareList each time it
     * changed.
     */
    private void _startButtonActionPerformed(ActionEvent evt) {

        MercuryGenericAction action = new MercuryGenericAction(instrument(), AlvaBexRequestId.TareList, new MercuryCommandCompletionAdapter());
        action.send();

    }

    /**
     * Asks the instrument to stop its current procedure; nothing on the page changes until status
     * notifications arrive.
     */
    private void _stopButtonActionPerformed(ActionEvent evt) {

        getApp().instrument().stopProcedure();
    }

    /**
     * True when the next press of the select-all button should select every position. Each repaint
     * sets it from the selection count, and each press of the button flips it.
     */
    boolean _selectAll = false;
    private JLabel _10disposition;
    private JLabel _11disposition;
    private JLabel _12disposition;
    private JLabel _13disposition;
    private JLabel _14disposition;
    private JLabel _15disposition;
    private JLabel _16disposition;
    private JLabel _17disposition;
    private JLabel _18disposition;
    private JLabel _19disposition;
    private JLabel _1disposition;
    private JLabel _1ld1;
    private JLabel _1ld10;
    private JLabel _1ld11;
    private JLabel _1ld12;
    private JLabel _1ld13;
    private JLabel _1ld14;
    private JLabel _1ld15;
    private JLabel _1ld16;
    private JLabel _1ld17;
    private JLabel _1ld18;
    private JLabel _1ld19;
    private JLabel _1ld2;
    private JLabel _1ld20;
    private JLabel _1ld21;
    private JLabel _1ld22;
    private JLabel _1ld23;
    private JLabel _1ld24;
    private JLabel _1ld25;
    private JLabel _1ld26;
    private JLabel _1ld27;
    private JLabel _1ld28;
    private JLabel _1ld29;
    private JLabel _1ld3;
    private JLabel _1ld30;
    private JLabel _1ld4;
    private JLabel _1ld5;
    private JLabel _1ld6;
    private JLabel _1ld7;
    private JLabel _1ld8;
    private JLabel _1ld9;
    private JLabel _20disposition;
    private JLabel _21disposition;
    private JLabel _22disposition;
    private JLabel _23disposition;
    private JLabel _24disposition;
    private JLabel _25disposition;
    private JLabel _26disposition;
    private JLabel _27disposition;
    private JLabel _28disposition;
    private JLabel _29disposition;
    private JLabel _2disposition;
    private JLabel _30disposition;
    private JLabel _3disposition;
    private JLabel _4disposition;
    private JLabel _5disposition;
    private JLabel _6disposition;
    private JLabel _7disposition;
    private JLabel _8disposition;
    private JLabel _9disposition;
    private JLabel _balance;
    private JButton _startButton;
    private JButton _stopButton;
    private JButton _tareAllButton;
    private JLabel _tray;
    private JLayeredPane jLayeredPane1;

    /**
     * 31 ring labels, where index 0 is the spare label and index n is position n.
     */
    ArrayList<JLabel> _allLocations = new ArrayList<JLabel>();
    /**
     * 31 text labels, indexed like _allLocations.
     */
    ArrayList<JLabel> _allDispositions = new ArrayList<JLabel>();
    /**
     * Ring labels of the chosen positions, in the order they were added; SendTareList sends them
     * in that order.
     */
    ArrayList<JLabel> _selected = new ArrayList<JLabel>();
    /**
     * The repaint code adds the ring labels of pans reported as Tared here.
     */
    ArrayList<JLabel> _tared = new ArrayList<JLabel>();
    /**
     * The repaint code adds the ring labels of pans reported as TareFailed here.
     */
    ArrayList<JLabel> _failed = new ArrayList<JLabel>();

    /**
     * 30 is only the initial capacity; the list starts empty and is filled by the table reply in
     * aboutToOpen.
     */
    ArrayList<ZalvaRixTarePan> _listOfPans = new ArrayList<ZalvaRixTarePan>(30);

    /**
     * Both are created in aboutToOpen and set to null in aboutToRemove.
     */
    MercuryTareStateChangeStatus _tareStateChangeStatus;
    MercuryTareChangeStatus _tareChangeStatus;

    /**
     * Toggles between selecting all 30 positions and none, flips _selectAll and sends the new
     * selection at once. For example, with 12 positions selected _selectAll is true, so all 30 are
     * sent and the button reads UnselectAll. The rings change only after the instrument reports
     * back and a repaint runs.
     */
    private void _tareAllButtonActionPerformed(ActionEvent evt) {

        // The selection is cleared in both branches before it is rebuilt.
        _selected.clear();
        
        if (_selectAll) {
            for (JLabel location: _allLocations)
                _selected.add(location);
            // Removing the spare label keeps position 0 out of the list; without this the payload
            // would hold 31 entries, the first being 0.
            _selected.remove(_allLocations.get(0));
            _tareAllButton.setText(getApp().getLocalizedStringForKey("UnselectAll"));
        } else {
            _selected.clear();
            _tareAllButton.setText(getApp().getLocalizedStringForKey("SelectAll"));
        }
        // After the flip, the next press does the opposite action.
        _selectAll = !_selectAll;

        SendTareList();

    }

    /**
     * A click is ignored while the heartbeat's progress mode has the tare-in-progress flag set, so
     * the selection cannot change during a tare. Otherwise the clicked ring is toggled in
     * _selected and the whole selection is resent. The icon is not changed here; it changes when a
     * status message triggers a repaint.
     */
    private void locationClicked(MouseEvent evt) {

        IMercuryCortex cortex = instrument().cortex();

        if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress))
            return;

        // Holds the page's monitor while the selection is changed and sent.
        synchronized (this) {

            // Only the 30 ring labels register this handler, so the source is always one of them
            // and its index in _allLocations is 1 to 30.
            JLabel location = (JLabel) evt.getSource();
            if (_selected.contains(location))
                _selected.remove(location);
            else
                _selected.add(location);

            SendTareList();

        }

    }

    /**
     * Sends a list of position numbers given by the caller instead of _selected. The payload is a
     * little-endian int count followed by one int per entry; for example [3, 7] gives 12 bytes
     * holding 2, 3 and 7. A null entry throws NullPointerException when it is unboxed.
     */
    public boolean SendTareList(List<Integer> tareList) {

        MercuryGenericAction action = new MercuryGenericAction(instrument(), 50401287, new MercuryCommandCompletionAdapter());

        // 4 bytes for the count plus 4 per entry fills the buffer exactly, so array() returns
        // exactly the payload.
        ByteBuffer bb = ByteBuffer.allocate(4 + 4 * tareList.size()).order(ByteOrder.LITTLE_ENDIAN).putInt(tareList.size());

        for (Integer i: tareList)
            bb.putInt(i);

        // Returns whatever send reports for the action.
        return action.send(bb.array());
    }

      /**
       * Sends the current selection, using each label's index in _allLocations as its position
       * number, in selection order. For example, clicking ring 5 and then ring 2 gives a 12-byte
       * payload holding 2, 5 and 2.
       */
      public boolean SendTareList() {

        MercuryGenericAction action = new MercuryGenericAction(instrument(), 50401287, new MercuryCommandCompletionAdapter());

        // The buffer is sized from the selection size here, so _selected must not change until the
        // loop below has finished.
        ByteBuffer bb = ByteBuffer.allocate(4 + 4 * _selected.size()).order(ByteOrder.LITTLE_ENDIAN).putInt(_selected.size());

         System.out.print("sending:");

        for (JLabel aSelected : _selected) {
            // indexOf scans the 31 labels and finds the first match; since every selected label
            // comes from _allLocations, the result is the label's position number.
            int index = _allLocations.indexOf(aSelected);
            System.out.print(String.format("%d:", index));
            bb.putInt(index);
        }

        // Ends the log line started before the loop.
        System.out.println("");

        // An empty selection still sends 4 bytes, a count of 0.
        return action.send(bb.array());
    }

}
