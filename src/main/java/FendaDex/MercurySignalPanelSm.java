/*
 * Shows one signal's localized name and its latest real-time value in a fixed 800x50 panel.
 * Registering with the instrument makes update refresh the value on each RealTimeSignals event,
 * and hide the panel for the MR flux signal when no MR accessory is fitted. Clicking the
 * description opens MercurySignalChooserPageSm with this panel as delegate; that page calls
 * SelectedSignal when it is removed. Every text change is mirrored into the off-layout copies
 * returned by the two getters, and dispose must be called to stop observing the instrument.
 */
package FendaDex;

import TelmeVia.DHRStatus.MRConnectionStatus;
import TelmeVia.MercuryDHRInstrument;
import TelmeVia.MercuryDhrSignalResource;

import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MercurySignalPanelSm extends JPanel implements
        Observer,
        IMercurySignalChooserDelegate,
        IMercuryPanel {
    IMercuryApp _app;
    /**
     * -1 means no signal chosen; update then skips refreshing values.
     */
    int _signalOrdinal = -1;
    /**
     * Once set by makeFixed, clicks on the description no longer open the chooser.
     */
    boolean _fixed = false;
    /* Notice that there are two sets of descriptions and values
     * The on screen, and a copy attached to the user data of the panel
     * This will allow the creation of a printable signal window
     */
    JLabel _descriptionOnly = new JLabel();
    /**
     * These two copies are never added to the layout, so they can be handed out through the
     * getters and placed elsewhere without disturbing the on-screen labels.
     */
    JLabel _valueOnly = new JLabel();

    /**
     * initComponents must run before setAllDescription, because it creates _description and sets
     * the 480 px preferred width that setAllDescription reads.
     */
    public MercurySignalPanelSm(IMercuryApp app, int signalOrdinal) {
        _app = app;
        _signalOrdinal = signalOrdinal;
        initComponents();
        setAllDescription();
        _app.instrument().addObserver(this);
        Font baseDescFont = _description.getFont();
        // Only the font family comes from the app; style and size are kept from initComponents
        // (bold 18 for the description, plain 18 for the value).
        _description.setFont(new Font(_app.fontRequired(), baseDescFont.getStyle(), baseDescFont.getSize()));
        Font baseValFont = _value.getFont();
        _value.setFont(new Font(_app.fontRequired(), baseValFont.getStyle(), baseValFont.getSize()));

    }

    public void makeFixed() {
        _fixed = true;
    }

    public void setApp(IMercuryApp app) {
        _app = app;
        _app.instrument().addObserver(this);
    }

    public void setSignalOrdinal(int signalOrdinal) {
        _signalOrdinal = signalOrdinal;
        // The value label is not refreshed here; it changes on the next RealTimeSignals event.
        setAllDescription();
    }

    public void setDescription(String description) {
        _description.setText(description);
        _descriptionOnly.setText(description);
    }

    public void setValue(String value) {
        _value.setText(value);
        _valueOnly.setText(value);
    }

    /*
     * create an empty panel ready for use on a page
     */
    public MercurySignalPanelSm() {
        // _app stays null and nothing observes the instrument until setApp is called, and the
        // description keeps its placeholder text.
        initComponents();
    }


    private void initComponents() {

        _description = new javax.swing.JLabel();
        _value = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 50));
        setMinimumSize(new java.awt.Dimension(800, 50));
        setPreferredSize(new java.awt.Dimension(800, 50));
        setRequestFocusEnabled(false);

        _description.setBackground(new java.awt.Color(255, 255, 255));
        _description.setFont(new java.awt.Font("Lucida Sans", 1, 18));
        _description.setText("Set Point Temperature (°C)");
        _description.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _description.setMaximumSize(new java.awt.Dimension(480, 50));
        _description.setMinimumSize(new java.awt.Dimension(480, 50));
        _description.setPreferredSize(new java.awt.Dimension(480, 50));
        _description.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _descriptionMouseClicked(evt);
            }
        });

        _value.setFont(new java.awt.Font("Lucida Sans", 0, 18));
        _value.setHorizontalAlignment(SwingConstants.LEFT);
        _value.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _value.setMaximumSize(new java.awt.Dimension(100, 50));
        _value.setMinimumSize(new java.awt.Dimension(100, 50));
        _value.setName("");
        _value.setPreferredSize(new java.awt.Dimension(100, 50));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The widths add up to the panel width: 55 gap + 480 description + 18 gap + 247 value =
        // 800.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(55, 55, 55)
                        .addComponent(_description, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(_value, javax.swing.GroupLayout.PREFERRED_SIZE, 247, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(_value, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(_description, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * The chooser only records the choice; SelectedSignal on this panel is called back when that
     * page is removed.
     */
    private void _descriptionMouseClicked(java.awt.event.MouseEvent evt) {
        if (!_fixed)
            _app.next(new MercurySignalChooserPageSm(_app, this));
    }

    // Improve performance by monitoring for really significant signals
    // In this case real time signals
    public void update(Observable o, Object arg) {
        if (!(o instanceof IMercuryInstrument)) return;
        // These two checks make the casts below safe for any other observable or notification.
        if (!(arg instanceof MercuryInstrument.MercuryEventType)) return;
        IMercuryInstrument instrument = (IMercuryInstrument) o;
        MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
        if (et != MercuryInstrument.MercuryEventType.RealTimeSignals) return;
        // Get out just as fast as possible if there are no signals
        if (instrument.realTimeSignals() == null)
            return;

        if (_signalOrdinal == -1)
            return;

        // There should be signals, so display them
        setAllValues();
        // Runs after the values so the MR flux row is shown or hidden on every refresh.
        setVisibility();


    }

    /*
     * Callback from the signal chooser
     */
    public void SelectedSignal(int i) {
        // Rejects -1 and ordinals past the end of the real-time array; with 10 signals, i = 10 is
        // ignored. When the array is null any other ordinal is accepted and only the description
        // changes.
        if (i == -1 || (_app.instrument().realTimeSignals() != null
                && i >= _app.instrument().realTimeSignals().length)) return;

        _signalOrdinal = i;
        setAllDescription();
        if (_app.instrument().realTimeSignals() != null)
            setAllValues();

    }

    /* To allow the contents of the panel to do useful things such as
     * being moves to a printable pane when the controls are irrelevant
     */
    public JLabel getValueLabel() {
        return _valueOnly;
    }

    public JLabel getDescriptionLabel() {
        return _descriptionOnly;
    }

    private void setAllDescription() {
        // The div is sized to the label's preferred width (480 px) so long signal names wrap
        // inside the label instead of being cut off.
        String descStyle = "<html><div style=" + "\"width:%dpx;lineheight:100px\"" + ">%s</div><html>";
        String description = String.format(descStyle, _description.getPreferredSize().width,
                _app.getLocalizedStringForSignalOrdinal(_signalOrdinal));
        _description.setText(description);
        _descriptionOnly.setText(description);
    }

    private void setAllValues() {
        // Reached only after the callers have checked that the array is non-null and, in update,
        // that the ordinal is not -1.
        float val = _app.instrument().realTimeSignals()[_signalOrdinal];
        String units = _app.unitsForSignalOrdinal(_signalOrdinal);
        String floatStr;
        // Each sentinel or infinite value is shown as "---"; any other value is formatted with the
        // pattern the app gives for its units. Either way the units follow after a space.
        if (java.lang.Float.POSITIVE_INFINITY == val)
            floatStr = "---";
        else if (java.lang.Float.NEGATIVE_INFINITY == val)
            floatStr = "---";
        else if (MercuryConstants.SM_FLT_DNE == val)
            floatStr = "---";
        else if (MercuryConstants.SM_FLT_INF == val)
            floatStr = "---";
        else if (MercuryConstants.SM_FLT_MAX == val)
            floatStr = "---";
        else if (MercuryConstants.SM_FLT_NAN == val)
            floatStr = "---";
        else {
            String fmt = _app.valueFormatForUnit(units);
            floatStr = String.format(fmt, val);
        }
        _value.setText(String.format("%s %s", floatStr, units));
        _valueOnly.setText(String.format("%s %s", floatStr, units));
    }

    /**
     * Only the MR flux signal is affected, and the panel becomes visible again as soon as the
     * connection status is anything other than NOT_FITTED.
     */
    private void setVisibility() {

        // Hide the MR flux signal when no MR accessory is fitted
        // only applicable to DHRs
        if (_signalOrdinal == MercuryDhrSignalResource.SignalId.IdMRFlux.ordinal()) {
            // Matching the MR flux ordinal is taken to mean the instrument is a DHR, so the cast
            // is made without a check.
            MercuryDHRInstrument inst = (MercuryDHRInstrument) _app.instrument();
            setVisible(inst.getMRConnectionStatus() != MRConnectionStatus.NOT_FITTED);
        }
    }

    @Override
    public void dispose() {
        // Pairs with the addObserver in the constructor or setApp, so the panel stops receiving
        // updates once its page discards it.
        _app.instrument().deleteObserver(this);
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel _description;
    private javax.swing.JLabel _value;
    // End of variables declaration
}
