package FendaDex;

import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Multi purpose signal panel allowing user to pick a signal and see its value
 * - but with the capacity to "fix" the signal so that the chooser won't be used
 */
public class MercurySignalPanel extends JPanel implements
        Observer,
        IMercurySignalChooserDelegate,
        IMercuryPanel {
    IMercuryApp _app;
    /**
     * -1 means no signal yet; update skips values until a real ordinal is set.
     */
    int _signalOrdinal = -1;
    boolean _fixed = false;
    // Notice that there are two sets of descriptions and values
    // The on screen, and a copy attached to the user data of the panel
    // This will allow the creation of a printable signal window
    JLabel _descriptionOnly = new JLabel();
    JLabel _valueOnly = new JLabel();


    /**
     * creates a panel with two visible parts - the left receives a signal name
     * The user is given the ability to change the panel using a signal chooser
     *
     * @param app           the application
     * @param signalOrdinal a signal which should be displayed initially
     */
    public MercurySignalPanel(IMercuryApp app, int signalOrdinal) {
        _app = app;
        _signalOrdinal = signalOrdinal;
        // Order matters. initComponents creates the labels, and InitSubComponents then sets the
        // description font. setAllDescription needs the description's preferred width for its HTML
        // wrap.
        initComponents();
        InitSubComponents();
        setAllDescription();
        // Paired with dispose, which removes this observer from the instrument.
        _app.instrument().addObserver(this);
        // Only the font family is replaced; the bold 32 point style and size set in
        // InitSubComponents are kept.
        _description.setFont(new Font(_app.fontRequired(), _description.getFont().getStyle(), _description.getFont().getSize()));
    }

    // create the variants needed for use outside the touchscreen environment
    private void InitSubComponents() {
        // set up the descriptions
        _descriptionOnly.setBackground(new java.awt.Color(255, 255, 255));
        _descriptionOnly.setFont(new java.awt.Font("Lucida Grande", 1, 36));
        // Overrides the 36 point font set in initComponents.
        _description.setFont(new Font("Lucida Sans", 1, 32));

        // and the values
        _valueOnly.setFont(new java.awt.Font("Lucida Grande", 0, 32));
        _valueOnly.setName("");
        _valueOnly.setRequestFocusEnabled(false);
    }

    // Allow signal chosing to be blocked
    public void makeFixed() {
        _fixed = true;
    }

    // in case we are created empty ...
    public void setApp(IMercuryApp app) {
        _app = app;
        // Only registers as an observer; the description and value stay as they are until a signal
        // ordinal is set.
        _app.instrument().addObserver(this);
    }

    // called preferably on creation, but also the the signal chosing process may return
    // a new signal to display - position in the queue will be maintained
    public void setSignalOrdinal(int signalOrdinal) {
        _signalOrdinal = signalOrdinal;
        // Only the description is refreshed; the value follows on the next real-time signal
        // update.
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
     * create either an empty panel for later insertion into the pages
     * or play with the designer
     */
    public MercurySignalPanel() {
        // No app and no observer here. setApp has to come before setSignalOrdinal, which reads the
        // app.
        initComponents();
        InitSubComponents();
    }


    /**
     * create a signal panel with designer style code
     * then makes a few tweeks by hand
     */
    private void initComponents() {
        _description = new JLabel();
        _value = new JLabel();

        // the panel
        setBackground(new java.awt.Color(255, 255, 255));
        // Fixed 1060 x 70. Horizontally 644 + 18 + 348 + a 50 px container gap = 1060.
        setMaximumSize(new java.awt.Dimension(1060, 70));
        setMinimumSize(new java.awt.Dimension(1060, 70));
        setPreferredSize(new java.awt.Dimension(1060, 70));

        _description.setBackground(new java.awt.Color(255, 255, 255));
        _description.setFont(new java.awt.Font("Lucida Sans", 1, 36));
        _description.setText("Set Point Temperature (°C)");
        _description.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _description.setPreferredSize(new java.awt.Dimension(498, 45));
        _description.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _descriptionMouseClicked(evt);
            }
        });

        _value.setFont(new java.awt.Font("Lucida Sans", 0, 36));
        _value.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _value.setMaximumSize(new java.awt.Dimension(100, 70));
        _value.setMinimumSize(new java.awt.Dimension(100, 70));
        _value.setName("");
        _value.setPreferredSize(new java.awt.Dimension(100, 70));
        _value.setRequestFocusEnabled(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(_description, javax.swing.GroupLayout.PREFERRED_SIZE, 644, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(_value, javax.swing.GroupLayout.PREFERRED_SIZE, 348, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(50, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(_description, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(_value, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

    }

    /**
     * Assuming the cursor is over the description starts the signal chooser page
     *
     * @param evt
     */
    private void _descriptionMouseClicked(java.awt.event.MouseEvent evt) {
        // A fixed panel ignores clicks. Otherwise the chooser gets this panel as its delegate, and
        // its choice arrives in SelectedSignal.
        if (!_fixed)
            _app.next(new MercurySignalChooserPage(_app, this));
    }

    /**
     * Improve performance by monitoring for really significant signals (in this case real time signals)
     *
     * @param o   expecting an instrument
     * @param arg More expecting an instrument event
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof IMercuryInstrument) {
            IMercuryInstrument instrument = (IMercuryInstrument) o;
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            // Only real-time signal events refresh the value; every other instrument event is
            // ignored.
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {
                // Get out just as fast as possible if there are no signals
                if (instrument.realTimeSignals() == null)
                    return;

                if (_signalOrdinal == -1)
                    return;

                // There should be signals, so display them
                setAllValues();

            }
        }
    }

    /**
     * Callback from the signal chooser
     * Ignores both uninitialised and non-existant signals
     *
     * @param i the chosen signal ordinal
     */
    public void SelectedSignal(int i) {


        // The bound check keeps setAllValues inside realTimeSignals, e.g. with 10 signals the
        // ordinals 0 to 9 are accepted.
        if (i == -1 || (_app.instrument().realTimeSignals() != null
                && i >= _app.instrument().realTimeSignals().length)) return;
        {
            _signalOrdinal = i;
            setAllDescription();
            if (_app.instrument().realTimeSignals() != null)
                setAllValues();
        }
    }

    /**
     * Yields the label, so the user can format it
     * typical uses are:-
     * setting the background colour
     * modifing the font or weather or not it's invisible
     *
     * @return the label used for the value
     */
    public JLabel getValueLabel() {
        return _valueOnly;
    }

    public JLabel getDescriptionLabel() {
        return _descriptionOnly;
    }

    /**
     * puts the localized signal name, wrapped in HTML, into both description labels
     */
    private void setAllDescription() {


        // The div width is the description's preferred width, 498 px here, so long names wrap at
        // that width.
        String descStyle = "<html><div style=" + "\"width:%dpx;lineheight:100px\"" + ">%s</div><html>";
        String description = String.format(descStyle, _description.getPreferredSize().width,
                _app.getLocalizedStringForSignalOrdinal(_signalOrdinal));
        _description.setText(description);
        _descriptionOnly.setText(description);
    }

    /**
     * puts the formatted current value and units into both value labels
     */
    private void setAllValues() {
        float val = _app.instrument().realTimeSignals()[_signalOrdinal];
        String units = _app.unitsForSignalOrdinal(_signalOrdinal);
        String floatStr;
        // Each of these infinities and sentinel constants, compared with ==, shows as three dashes
        // instead of a formatted number.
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
            // Any other value uses the format string the app gives for its units.
            String fmt = _app.valueFormatForUnit(units);
            floatStr = String.format(fmt, val);
        }
        // The number, one space, then the units, written to both the on-screen and the printable
        // label.
        _value.setText(String.format("%s %s", floatStr, units));
        _valueOnly.setText(String.format("%s %s", floatStr, units));

    }

    @Override
    public void dispose() {
        // Without this the instrument keeps notifying, and holding, a panel that is no longer
        // shown.
        _app.instrument().deleteObserver(this);
    }

    // Variables declaration - do not modify
    private JLabel _description;
    private JLabel _value;
    // End of variables declaration
}
