/*
 * Shows a maintenance screen for the autosampler with a sample column and a reference column, each
 * holding a position entry field, load and unload buttons, and a label showing a return location
 * from the autosampler status. Tapping an entry field opens the app's on-screen keyboard, whose
 * callback writes the typed text back into the field. Each button sends one command to the
 * instrument's autosampler and then shows the app's busy indicator, which the command's callback
 * hides again. While the page is open it observes the autosampler status: registration starts in
 * aboutToOpen, ends in aboutToRemove, and each notification refreshes both return-location labels.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class MercuryAutosamplerUtilitiesPage extends MercuryBasePage {

    /**
     * Autosampler fetched once in the constructor; its status object is what this page registers
     * with and reads return locations from. The button handlers instead fetch the autosampler from
     * the instrument on every click.
     */
    IMercuryAutosampler _autosampler;

    public MercuryAutosamplerUtilitiesPage(IMercuryApp app)
    {
        // The base constructor stores the app and takes the instrument from it; both are
        // dereferenced below, so app must not be null here.
        super(app);

        // The widgets are built first so the two location labels exist before status values are
        // written into them.
        this.initComponents();

        Locale locale = this.getApp().locale();
        ResourceBundle rb = ResourceBundle.getBundle("resources/MercuryStringResourceEx",
                                                     locale );

        _autosampler = this.instrument().autoSampler();

        // Replaces the designer placeholder with the current return locations, formatted as plain
        // decimal integers, so a location of 12 shows as "12".
        _loadedSample.setText(String.format("%d", _autosampler.status()._sampleReturnLocation));
        _loadedReference.setText(String.format("%d", _autosampler.status()._referenceReturnLocation));
    }

    @Override
    public void aboutToOpen()
    {
        // Each status notification from now on runs update below.
        _autosampler.status().addObserver(this);
    }

    @Override
    public void aboutToRemove()
    {
        // Removes the observer added in aboutToOpen so a removed page no longer receives status
        // updates.
        _autosampler.status().deleteObserver(this);
    }

    private void initComponents()
    {
        _loadSample = new JButton();
        _unloadSample = new JButton();
        _unloadReference = new JButton();
        _loadReference = new JButton();
        _reference = new JTextField();
        _sample = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        _loadedSample = new JLabel();
        _loadedReference = new JLabel();

        // Equal minimum, maximum and preferred sizes fix the page at 1280 by 539, the same size
        // the base page uses.
        final int panelHeight = 539;
        final int panelWidth = 1280;

        setMaximumSize(new Dimension(panelWidth, panelHeight));
        setMinimumSize(new Dimension(panelWidth, panelHeight));
        setPreferredSize(new Dimension(panelWidth, panelHeight));

        _loadSample.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
        // Captions come from the localized string bundle for the app's current locale; getString
        // throws MissingResourceException for a key the bundle lacks.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx",
                                                         this.getApp().locale());
        _loadSample.setText(bundle.getString("LoadSample"));
        // The layout adds each button at its preferred size, so this 200 by 100 size makes each
        // button column 200 pixels wide.
        _loadSample.setMaximumSize(new Dimension(200, 100));
        _loadSample.setMinimumSize(new Dimension(200, 100));
        _loadSample.setPreferredSize(new Dimension(200, 100));
        _loadSample.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._loadSampleActionPerformed(evt);
            }
        });

        _unloadSample.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
        _unloadSample.setText(bundle.getString("UnloadSample"));
        _unloadSample.setMaximumSize(new Dimension(200, 100));
        _unloadSample.setMinimumSize(new Dimension(200, 100));
        _unloadSample.setPreferredSize(new Dimension(200, 100));
        _unloadSample.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._unloadSampleActionPerformed(evt);
            }
        });

        _unloadReference.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
        _unloadReference.setText(bundle.getString("UnloadReference"));
        _unloadReference.setMaximumSize(new Dimension(200, 100));
        _unloadReference.setMinimumSize(new Dimension(200, 100));
        _unloadReference.setPreferredSize(new Dimension(200, 100));
        _unloadReference.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._unloadReferenceActionPerformed(evt);
            }
        });

        _loadReference.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
        _loadReference.setText(bundle.getString("LoadReference"));
        _loadReference.setMaximumSize(new Dimension(200, 100));
        _loadReference.setMinimumSize(new Dimension(200, 100));
        _loadReference.setPreferredSize(new Dimension(200, 100));
        _loadReference.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._loadReferenceActionPerformed(evt);
            }
        });

        _reference.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 36));
        _reference.setPreferredSize(new Dimension(100, 60));
        // The field reacts to a mouse press, not to focus, by opening the on-screen keyboard
        // through _referenceMousePressed.
        _reference.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._referenceMousePressed(evt);
            }
        });

        _sample.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 36));
        _sample.setPreferredSize(new Dimension(100, 60));
        _sample.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                MercuryAutosamplerUtilitiesPage.this._sampleMousePressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 24));
        jLabel1.setText(bundle.getString("Sample"));

        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 24));
        jLabel2.setText(bundle.getString("Reference"));

        _loadedSample.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 36));
        // Placeholder text only; the constructor overwrites both location labels with status
        // values.
        _loadedSample.setText("36");

        _loadedReference.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 36));
        _loadedReference.setText("36");

        // In the addComponent size triples, -2 is GroupLayout.PREFERRED_SIZE and -1 is
        // DEFAULT_SIZE, so (c, -2, 200, -2) fixes a component at 200 pixels and (c, -2, -1, -2)
        // fixes it at its preferred size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Left to right: 298 gap, 200-wide sample caption and button column, 50 gap, 60-wide
        // sample field column, 64 gap, 200-wide reference column, 50 gap, 61-wide reference field
        // column and a 297 container gap; these sum to 1280, and only the last gap can stretch.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(298, 298, 298)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1, -2, 200, -2)
                .addComponent(_unloadSample, -2, -1, -2)
                .addComponent(_loadSample, -2, -1, -2))
                .addGap(50, 50, 50)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_loadedSample)
                .addComponent(_sample, -2, 60, -2))
                .addGap(64, 64, 64)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_unloadReference, GroupLayout.Alignment.TRAILING, -2, -1, -2)
                .addComponent(_loadReference, GroupLayout.Alignment.TRAILING, -2, -1, -2)
                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, -2, 200, -2))
                .addGap(50, 50, 50)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_loadedReference)
                .addComponent(_reference, -2, 61, -2))
                .addContainerGap(297, Short.MAX_VALUE))
                );
        // Top to bottom: 81 gap, one baseline-aligned row of both captions and both location
        // labels, 69 gap, then the two columns side by side, each a 100-high field level with its
        // load button, an 18 gap and the unload button, and finally a stretchable 136 gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(81, 81, 81)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(_loadedSample, -2, 29, -2)
                .addComponent(_loadedReference, -2, 33, -2))
                .addGap(69, 69, 69)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(_loadReference, -2, -1, -2)
                .addComponent(_reference, -2, 100, -2))
                .addGap(18, 18, 18)
                .addComponent(_unloadReference, -2, -1, -2))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_loadSample, -2, -1, -2)
                .addComponent(_sample, GroupLayout.Alignment.TRAILING, -2, 100, -2))
                .addGap(18, 18, 18)
                .addComponent(_unloadSample, -2, -1, -2)))
                .addContainerGap(136, Short.MAX_VALUE))
                );

    }

    private void _loadSampleActionPerformed(ActionEvent evt)
    {
        // The sample field must hold a decimal integer such as "5"; for empty or other text,
        // parseInt throws NumberFormatException before loadSample is called, so neither the
        // command nor the busy indicator starts. The callback hides the busy indicator when the
        // autosampler invokes it and ignores its Boolean argument.
        this.instrument().autoSampler().loadSample(new IMercuryAction<Boolean>()
        {
            @Override
            public void action(Boolean p)
            {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        }, Integer.parseInt(_sample.getText()));
        // Busy is shown only after the command has been issued; each show and hide builds its own
        // stop-motion delegate from the app.
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
    }

    /**
     * Unload takes no position; otherwise it follows the same issue-then-show-busy pattern as the
     * load handler.
     */
    private void _unloadSampleActionPerformed(ActionEvent evt)
    {
        this.instrument().autoSampler().unloadSample(new IMercuryAction<Boolean>()
        {
            @Override
            public void action(Boolean p)
            {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        });
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
    }

    /**
     * Same pattern for the reference: issue the unload command, then show busy until the callback
     * hides it.
     */
    private void _unloadReferenceActionPerformed(ActionEvent evt)
    {
        this.instrument().autoSampler().unloadReference(new IMercuryAction<Boolean>()
        {
            @Override
            public void action(Boolean t)
            {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        });
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
    }

    private void _loadReferenceActionPerformed(ActionEvent evt)
    {
        // The position comes from the reference field under the same rule as the sample field:
        // text that is not an integer throws before the command is sent.
        this.instrument().autoSampler().loadReference(new IMercuryAction<Boolean>()
        {
            @Override
            public void action(Boolean t)
            {
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        }, Integer.parseInt(_reference.getText()));
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
    }

    private void _sampleMousePressed(MouseEvent evt)
    {
        // The keyboard is titled with the sample caption and prefilled with the current text; the
        // returned string is stored unchecked, so it is validated only when a load button parses
        // it.
        this.getApp().showKeyboard(jLabel1.getText(), _sample.getText(), new IMercuryEventReturnStringDelegate()
        {
            @Override
            public void setString(String t)
            {
                _sample.setText(t);
            }
        });

    }

    private void _referenceMousePressed(MouseEvent evt)
    {
        // Same as the sample field, but titled with the reference caption and writing back to the
        // reference field.
        this.getApp().showKeyboard(jLabel2.getText(), _reference.getText(), new IMercuryEventReturnStringDelegate()
        {
            @Override
            public void setString(String t)
            {
                _reference.setText(t);
            }
        });

    }

    /// IObserver Methods

    @Override
    public void update(Observable o, Object arg)
    {

        // parse which observable has notified us
        if ( o instanceof MercuryAutosamplerStatus )
        {
            MercuryAutosamplerStatus status = (MercuryAutosamplerStatus)o;

            // After the type check above, which drops notifications from other observables, both
            // labels are re-read from the cached autosampler's status and not from the notifying
            // object, so each notification refreshes the two locations together.
            _loadedSample.setText(String.format("%d", _autosampler.status()._sampleReturnLocation));
            _loadedReference.setText(String.format("%d", _autosampler.status()._referenceReturnLocation));

        }
    }

    //< designer variables
    private JLabel jLabel1;
    /**
     * jLabel1 and jLabel2 hold the localized sample and reference captions, and their text also
     * titles the on-screen keyboard.
     */
    private JLabel jLabel2;
    private JButton _loadReference;
    private JButton _loadSample;
    /**
     * These labels display the return locations read from the autosampler status.
     */
    private JLabel _loadedReference;
    private JLabel _loadedSample;
    private JTextField _reference;
    private JTextField _sample;
    private JButton _unloadReference;
    private JButton _unloadSample;
    //<end variables
}
