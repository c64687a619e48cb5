/*
 * Static Swing helpers shared by dialogs: show an icon in place of a label's text, center a
 * component horizontally in its dialog, and close then dispose a dialog view with logging.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.UiHelper;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

public final class DialogHelper {
    public static void setLabelIcon(final JLabel label, final IconId iconId, final IImageProvider imageProvider) {
        // Clears the text so only the icon shows, and makes the label non-opaque so the dialog
        // background shows behind it.
        label.setText("");
        label.setIcon(imageProvider.getIcon(iconId, IconStyleId.None));
        label.setOpaque(false);
    }

    public static void centerHorizontally(final JDialog parent, final JComponent component) {
        // Only x changes, using integer division; for example, a parent 800 wide and a component
        // 200 wide give x = 300. A component wider than its parent gets a negative x.
        component.setLocation((parent.getWidth() - component.getWidth()) / 2, component.getY());
    }

    /**
     * Closes and disposes the dialog
     */
    public static void closeDialog(final IDialogView view, final IDcrLogger logger) {
        // Disposes only after close succeeds; an exception from either step is logged and not
        // rethrown, so callers never see it.
        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    view.close();
                    logger.info("Dialog %s closed", view.getClass().getName());
                    view.dispose();
                    logger.info("Dialog %s disposed", view.getClass().getName());
                } catch (final Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }
}
