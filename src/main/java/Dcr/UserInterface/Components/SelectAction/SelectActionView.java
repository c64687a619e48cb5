/*
 * Builds a fixed 364 by 70 pixel row that shows an item name over a background image, with one
 * action button at the right edge, and raises a selection event carrying that name. The
 * constructor first creates the child components, then pins their sizes and positions, since the
 * outer panel uses absolute positioning. It then applies the style provider's font and colour,
 * picks the button icons from the button kind, and writes the shortened name into the label.
 * Clicking either the button or the background image raises the same event with the stored name,
 * but only the button is briefly disabled after a click. Closing only marks the view closed.
 */
package Dcr.UserInterface.Components.SelectAction;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class SelectActionView extends JPanel implements ISelectActionView
{
    /**
     * Names longer than this many characters are cut to this length and followed by TRUNCATE_TEXT;
     * see formatName.
     */
    private static final int MAX_CHARACTERS = 45;
    private static final String TRUNCATE_TEXT = "...";

    /**
     * A single event instance created in the constructor and returned by getItemSelected, so
     * handlers registered on it receive every click from both the button and the background image.
     */
    private final IEvent<ISelectActionView, String> projectSelected;
    private final String itemName;
    private final SelectButtonTypeEnum buttonType;
    private final IImageProvider imageProvider;
    private final ITruncator truncator;
    private final IDcrLogger dcrLogger;

    public SelectActionView(
            String itemName,
            SelectButtonTypeEnum buttonType,
            IImageProvider imageProvider,
            IStyleProvider styleProvider,
            ITruncator truncator,
            IDcrLogger dcrLogger
    )
    {
        // Must run before any other field access below, because it creates the child components
        // that the following size and position calls use; those fields are null until then.
        initComponents();
        // The name is kept because every click passes it as the event argument.
        this.itemName = ArgumentHelper.throwIfNullOrEmpty(itemName, "itemName");
        // buttonType gets no null check, unlike the other arguments; the switch below throws
        // NullPointerException for a null value.
        this.buttonType = buttonType;
        this.imageProvider = ArgumentHelper.throwIfNull(imageProvider, "imageProvider");
        // styleProvider is read only here in the constructor, for the label font and colour, so it
        // is checked but not stored.
        ArgumentHelper.throwIfNull(styleProvider, "styleProvider");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // The panel has a null layout (set in initComponents), so explicit sizes and locations
        // decide what is shown and where.
        setSize(364, 70);

        containerPanel.setSize(364, 70);
        containerPanel.setLocation(0, 0);
        // With this border the BorderLayout content area is 364-20-20 = 324 by 70-13-13 = 44
        // pixels at offset 20,13. That is the same area initComponents gave the panel before it is
        // moved here to 0,0 and enlarged.
        containerPanel.setBorder(BorderFactory.createEmptyBorder(13, 20, 13, 20));

        backgroundPanel.setSize(364, 70);
        backgroundPanel.setLocation(0, 0);

        namePanel.setSize(217, 44);
        namePanel.setLocation(20, 13);

        projectNameLabel.setSize(271, 44);
        projectNameLabel.setLocation(0, 0);
        projectNameLabel.setVerticalAlignment(SwingConstants.CENTER);
        projectNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Replaces the design-time font set in initComponents with the style provider's font and
        // colour.
        projectNameLabel.setFont(styleProvider.getSelectProjectFont());
        projectNameLabel.setForeground(styleProvider.getSelectProjectFontColor());

        // initComponents gives the background label zero bounds, so without this size the image
        // would not show and could not receive the clicks handled by backgroundImageMouseClicked.
        backgroundImage.setSize(364, 70);
        backgroundImage.setLocation(0, 0);

        projectSelected = new Event<>();

        // NormalSelect and Add differ only in the button icons; both set the same background
        // image.
        switch (this.buttonType)
        {
            case NormalSelect:
                setNormalSelectIcons(this.backgroundImage, this.selectButton, this.imageProvider, this.dcrLogger);
                break;
            case Add:
                setAddIcon(this.backgroundImage, this.selectButton, this.imageProvider, this.dcrLogger);
                break;
        }

        setItemName(this.projectNameLabel, this.itemName, this.dcrLogger);
    }

    /**
     * Sets the shared background image and the method-select icon for the button's enabled and
     * pressed states, handing the logger to each UiHelper call.
     */
    private static void setNormalSelectIcons(JLabel backgroundImage, JButton selectButton, IImageProvider imageProvider, IDcrLogger logger)
    {
        UiHelper.setLabelIconSafely(
                backgroundImage,
                imageProvider.getIcon(IconId.SingleSelectBackground, IconStyleId.None),
                logger);
        UiHelper.setButtonIconSafely(
                selectButton,
                imageProvider.getIcon(IconId.MethodSelect, IconStyleId.Enabled),
                logger);
        UiHelper.setPressedButtonIconSafely(
                selectButton,
                imageProvider.getIcon(IconId.MethodSelect, IconStyleId.Pressed),
                logger);
    }

    /**
     * Same as setNormalSelectIcons, but with the add-button icons for the enabled and pressed
     * states.
     */
    private static void setAddIcon(JLabel backgroundImage, JButton addButton, IImageProvider imageProvider, IDcrLogger dcrLogger)
    {
        UiHelper.setLabelIconSafely(
                backgroundImage,
                imageProvider.getIcon(IconId.SingleSelectBackground, IconStyleId.None),
                dcrLogger);
        UiHelper.setButtonIconSafely(
                addButton,
                imageProvider.getIcon(IconId.AddButton, IconStyleId.Enabled),
                dcrLogger);
        UiHelper.setPressedButtonIconSafely(
                addButton,
                imageProvider.getIcon(IconId.AddButton, IconStyleId.Pressed),
                dcrLogger);
    }

    /**
     * Writes the name, cut to MAX_CHARACTERS, into the label. Any exception from formatting or
     * from setting the text is logged rather than thrown, so construction carries on.
     */
    public static void setItemName(JLabel label, String name, IDcrLogger logger)
    {
        try
        {
            UiHelper.setLabelTextSafely(label, formatName(name, MAX_CHARACTERS), logger);

        } catch (Exception ex)
        {
            logger.error(ex);
        }
    }

    @Override
    public IEvent<ISelectActionView, String> getItemSelected()
    {
        return projectSelected;
    }

    @Override
    public SelectButtonTypeEnum getButtonType()
    {
        return buttonType;
    }

    /**
     * Returns the name unchanged when it fits, otherwise its first limit characters plus
     * TRUNCATE_TEXT. For example, a 50-character name with limit 45 becomes 45 characters plus
     * three dots, 48 in all, while a name of exactly 45 is kept. A null name throws
     * NullPointerException, and a negative limit makes substring throw.
     */
    public static String formatName(String name, int limit)
    {
        if (name.length() <= limit)
        {
            return name;
        }

        return name.substring(0, limit) + TRUNCATE_TEXT;
    }

    /**
     * Creates the child components and sets their design-time properties. The outer panel and
     * backgroundPanel use null layouts, so their children are placed with setBounds.
     * containerPanel uses a BorderLayout with a 10 pixel gap that puts the name in the centre and
     * the 44 by 44 button at the east edge.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        containerPanel = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        projectNameLabel = new javax.swing.JLabel();
        selectButton = new DcrButton();
        backgroundPanel = new javax.swing.JPanel();
        backgroundImage = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Disabling a Swing panel does not disable its children, so the button and the background
        // image still respond to clicks.
        setEnabled(false);
        setMaximumSize(new java.awt.Dimension(364, 70));
        setMinimumSize(new java.awt.Dimension(364, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(364, 70));
        setLayout(null);

        containerPanel.setBackground(new java.awt.Color(255, 255, 255));
        containerPanel.setMaximumSize(new java.awt.Dimension(324, 44));
        containerPanel.setMinimumSize(new java.awt.Dimension(324, 44));
        containerPanel.setOpaque(false);
        containerPanel.setPreferredSize(new java.awt.Dimension(324, 44));
        containerPanel.setLayout(new java.awt.BorderLayout(10, 0));

        namePanel.setEnabled(false);
        namePanel.setMaximumSize(new java.awt.Dimension(223, 56));
        namePanel.setMinimumSize(new java.awt.Dimension(223, 56));
        namePanel.setOpaque(false);
        namePanel.setPreferredSize(new java.awt.Dimension(223, 56));
        namePanel.setLayout(null);

        projectNameLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        // Design-time text only; the constructor replaces it through setItemName.
        projectNameLabel.setText("PDMS Verification Frequency Sweep\u200b");
        projectNameLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        projectNameLabel.setFocusable(false);
        projectNameLabel.setMaximumSize(new java.awt.Dimension(215, 56));
        projectNameLabel.setMinimumSize(new java.awt.Dimension(215, 56));
        projectNameLabel.setPreferredSize(new java.awt.Dimension(215, 56));
        projectNameLabel.setRequestFocusEnabled(false);
        projectNameLabel.setVerifyInputWhenFocusTarget(false);
        namePanel.add(projectNameLabel);
        projectNameLabel.setBounds(0, 0, 215, 56);

        containerPanel.add(namePanel, java.awt.BorderLayout.CENTER);

        selectButton.setBackground(new java.awt.Color(255, 255, 255));
        selectButton.setBorder(null);
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        selectButton.setMaximumSize(new java.awt.Dimension(44, 44));
        selectButton.setMinimumSize(new java.awt.Dimension(44, 44));
        selectButton.setPreferredSize(new java.awt.Dimension(44, 44));
        // Button clicks go to selectButtonActionPerformed, which adds the short re-enable delay.
        selectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                selectButtonActionPerformed(evt);
            }
        });
        containerPanel.add(selectButton, java.awt.BorderLayout.EAST);

        // containerPanel is added before backgroundPanel, so it gets the lower index and Swing
        // paints it on top, keeping the label and button visible over the background image.
        add(containerPanel);
        containerPanel.setBounds(20, 13, 324, 44);

        backgroundPanel.setMaximumSize(new java.awt.Dimension(364, 70));
        backgroundPanel.setMinimumSize(new java.awt.Dimension(364, 70));
        backgroundPanel.setOpaque(false);
        backgroundPanel.setPreferredSize(new java.awt.Dimension(364, 70));
        backgroundPanel.setLayout(null);

        // A click anywhere on the background image selects the item, just like the button.
        backgroundImage.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                backgroundImageMouseClicked(evt);
            }
        });
        backgroundPanel.add(backgroundImage);
        backgroundImage.setBounds(0, 0, 0, 0);

        add(backgroundPanel);
        backgroundPanel.setBounds(0, 0, 364, 70);
    }

    /**
     * Disables the button before raising the event and re-enables it 500 ms later with a one-shot
     * Swing timer, whose action runs on the event dispatch thread; a second button click inside
     * that window does nothing. Handlers run synchronously first, so the 500 ms starts only after
     * they return. If a handler throws, no timer is started, and the catch re-enables the button
     * at once and logs the error.
     */
    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            selectButton.setEnabled(false);
            projectSelected.invoke(this, itemName);
            Timer timer = new Timer(500, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    selectButton.setEnabled(true);
                }
            });
            // Without this the timer would re-enable the button every 500 ms for as long as it
            // runs.
            timer.setRepeats(false);
            timer.start();
        } catch (Exception ex)
        {
            selectButton.setEnabled(true);
            dcrLogger.error(ex);
        }
    }

    /**
     * Raises the same event as the button but disables nothing, so each click on the image invokes
     * the handlers again; handler exceptions are logged, not rethrown.
     */
    private void backgroundImageMouseClicked(java.awt.event.MouseEvent evt)
    {
        try
        {
            projectSelected.invoke(this, itemName);
        } catch (Exception ex)
        {
            dcrLogger.error(ex);
        }
    }

    private javax.swing.JLabel backgroundImage;
    private javax.swing.JPanel backgroundPanel;
    private javax.swing.JPanel containerPanel;
    private javax.swing.JPanel namePanel;
    private javax.swing.JLabel projectNameLabel;
    private javax.swing.JButton selectButton;

    /////////////////////////////////////////////////////////////////////////
    // Implement AutoCloseable
    /////////////////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Marks the view closed under the synchronizer lock, and later calls return at once. Nothing
     * else is released, and the flags are read only here.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
}
