/*
 * setDescription asks the truncator how much of the text fits in messageLabel, shows that part as
 * multiline HTML and returns the rest. Feeding each result into a new view's setDescription pages
 * through the whole text until null comes back. The header text and all fonts and colours are read
 * from the resource manager once, in the constructor.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.Truncator.ITruncatorResult;
import Dcr.UserInterface.Shared.UiHelper;

import javax.swing.JPanel;

/**
 * One page of the method description under a localized sub-header. Text that does not fit is handed back for the
 * next page.
 */
public class DescriptionView extends JPanel {

    private final ITruncator truncator;
    private final IDcrLogger logger;

    public DescriptionView(IResourceManagerFactory resourceManagerFactory, ITruncator truncator, IDcrLogger logger) {

        ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // initComponents must run before the styling below, since it creates the labels that are
        // styled.
        initComponents();

        // The factory is read here for style and strings only and is not kept.
        IStyleProvider style = resourceManagerFactory.getResourceManager().getStyleProvider();
        ILocalizer localizer = resourceManagerFactory.getResourceManager().getLocalizer();

        headerLabel.setFont(style.getDialogSubHeaderFont());
        headerLabel.setForeground(style.getDialogSubHeaderFontColor());
        headerLabel.setHorizontalTextPosition(style.getDialogSubHeaderHorizontalTextPosition());
        headerLabel.setText(localizer.getString(LocalizedStringId.DescriptionWord));

        messageLabel.setFont(style.getDialogHeaderFont());
        messageLabel.setForeground(style.getDialogHeaderFontColor());
        messageLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
        messageLabel.setText("");
    }

    /**
     * Shows as much of the description as fits on this page.
     *
     * @return the text left for the next page, or null when all of it fitted.
     */
    public String setDescription(String description) {
        // For a 500-character description of which 320 characters fit, the page shows those 320
        // and the other 180 are returned.
        ITruncatorResult result = truncator.truncateText(messageLabel, description);

        UiHelper.setLabelTextSafely(messageLabel, UiHelper.buildMultilineHtmlString(result.getTruncated()), logger);

        String remainder = result.getRemainder();
        // A remainder that is no shorter than the text would give pages without end.
        if (!result.getIsTruncated() || remainder == null || remainder.trim().isEmpty()
                || remainder.length() >= description.length()) {
            // Null also comes back when nothing was cut or the rest is only whitespace, so no
            // empty page is produced.
            return null;
        }

        return remainder;
    }

    private void initComponents() {

        headerLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 38, 10, 38));
        setOpaque(false);
        // A width of 800 with 38 on each side leaves the 724 used as the message label's maximum
        // width.
        setPreferredSize(new java.awt.Dimension(800, 322));
        setLayout(new java.awt.BorderLayout());

        add(headerLabel, java.awt.BorderLayout.PAGE_START);

        // The truncator measures the label by its maximum size before it is laid out.
        messageLabel.setMaximumSize(new java.awt.Dimension(724, 270));
        messageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        messageLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        add(messageLabel, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel messageLabel;
}
