/*
 * Builds one fixed 364 by 80 tile that shows a language's name over an icon button; clicking the
 * button hands the model's Locale to the callback given at construction. The constructor first
 * runs the generated layout, which creates the background panel and the name label. It then adds
 * the button to that panel and replaces the label's designer font and placeholder text with the
 * style provider's font and the truncated language name. close only marks the tile closed and
 * releases nothing else.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class LanguageSelectView extends JPanel implements AutoCloseable {
    private final DcrButton selectLanguageButton;
    private final LanguageModel languageModel;
    private final ITruncator truncator;

    public LanguageSelectView(final LanguageModel languageModel, final IImageProvider imageProvider, final IResourceManagerFactory resourceManagerFactory, final ITruncator truncator, final IRunnableWithParameter switchToSettingsPaneCallback, final IDcrLogger logger)
    {
        // Must run first: it creates backgroundPanel and languageSelectName, which the rest of the
        // constructor adds to and restyles.
        initComponents();

        this.languageModel = ArgumentHelper.throwIfNull(languageModel, "languageModel");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        //<design-level:

        selectLanguageButton = new DcrButton();
        // With the border and the content area both turned off, the button draws only the enabled
        // and pressed icons set below.
        selectLanguageButton.setBackground(new Color(255, 255, 255));
        selectLanguageButton.setBorder(null);
        selectLanguageButton.setBorderPainted(false);
        selectLanguageButton.setContentAreaFilled(false);
        selectLanguageButton.setMargin(new Insets(0, 0, 0, 0));
        // Maximum, minimum and preferred sizes are all 364 by 80, matching the tile, so the layout
        // can neither stretch nor shrink the button.
        selectLanguageButton.setMaximumSize(new Dimension(364, 80));
        selectLanguageButton.setMinimumSize(new Dimension(364, 80));
        selectLanguageButton.setPreferredSize(new Dimension(364, 80));
        selectLanguageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // The callback receives only the Locale; the display name is not passed on.
                switchToSettingsPaneCallback.run(languageModel.getlocale());
            }

        });
        // Width and height of -1 make AbsoluteLayout use the button's preferred 364 by 80 size,
        // placed at the panel's top-left corner.
        backgroundPanel.add(selectLanguageButton, new AbsoluteConstraints(0, 0, -1, -1));
        //</design-level:

        UiHelper.setButtonIconSafely(selectLanguageButton, imageProvider.getIcon(IconId.LanguageSelectButton, IconStyleId.Enabled), logger);
        UiHelper.setPressedButtonIconSafely(selectLanguageButton, imageProvider.getIcon(IconId.LanguageSelectButton, IconStyleId.Pressed), logger);

        // Overrides the designer font set in initComponents, so the style provider decides the
        // typeface.
        languageSelectName.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getLanguageSelectFont());
        // Replaces the placeholder text with the model's name, cut at the end by the truncator to
        // fit the 215 pixel wide label.
        UiHelper.truncateAtEndAndSetLabelTextSafely(languageSelectName, languageModel.getlanguageName(), this.truncator, logger);
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        backgroundPanel = new javax.swing.JPanel();
        backgroundImage = new javax.swing.JLabel();
        languageSelectName = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Disabling the tile panel does not disable its children; the button added in the
        // constructor keeps its own enabled state and still takes clicks.
        setEnabled(false);
        setMaximumSize(new java.awt.Dimension(364, 80));
        setMinimumSize(new java.awt.Dimension(364, 80));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(364, 80));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The background panel is 366 by 82, two pixels wider and taller than the tile it sits in.
        backgroundPanel.setMaximumSize(new java.awt.Dimension(366, 82));
        backgroundPanel.setMinimumSize(new java.awt.Dimension(366, 82));
        backgroundPanel.setOpaque(false);
        backgroundPanel.setPreferredSize(new java.awt.Dimension(366, 82));
        backgroundPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        backgroundPanel.add(backgroundImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Both this font and the text "English" are placeholders that the constructor replaces.
        languageSelectName.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        languageSelectName.setText("English");
        languageSelectName.setAlignmentY(0.0F);
        languageSelectName.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        languageSelectName.setFocusable(false);
        languageSelectName.setMaximumSize(new java.awt.Dimension(215, 56));
        languageSelectName.setMinimumSize(new java.awt.Dimension(215, 56));
        languageSelectName.setPreferredSize(new java.awt.Dimension(215, 56));
        languageSelectName.setRequestFocusEnabled(false);
        languageSelectName.setVerifyInputWhenFocusTarget(false);
        // The label is placed 50 pixels in and 10 down on the background panel, and its 215 by 56
        // size bounds how much of the name can show.
        backgroundPanel.add(languageSelectName, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 10, -1, -1));

        add(backgroundPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
    }// </editor-fold>
    private javax.swing.JLabel backgroundImage;
    private javax.swing.JPanel backgroundPanel;
    private javax.swing.JLabel languageSelectName;
    // End of variables declaration

    //region AutoCloseable member
    private volatile boolean closed = false;
    /**
     * Both flags are checked and set under synchronizer, so a second or concurrent close returns
     * at once.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // be aware of possible race condition and deadlocks
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;

            try {
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion
}
