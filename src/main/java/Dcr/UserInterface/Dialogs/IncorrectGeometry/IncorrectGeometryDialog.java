/*
 * Shows a fixed-size 800x480 undecorated dialog with a header, a message naming the full geometry
 * the controller reports, a scaled and rounded image of that geometry, a link-style button and a
 * control for raising and lowering the gap. The constructor builds the form, styles it, reads the
 * geometry map and image id from the controller and wires the gap control's four start/stop events
 * to the controller's async methods. Only after that does it hand the controller
 * `getReadyForDisplay`. The controller sends gap readings back through `setCurrentGap`. `close`
 * detaches the handlers, closes the controller and disposes the window, running at most once.
 */
package Dcr.UserInterface.Dialogs.IncorrectGeometry;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.RoundedImageIcon;
import Dcr.UserInterface.Components.GapControl.GapControlView;
import Dcr.UserInterface.Components.GapControl.IGapControlView;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

/**
 * A view whose `IIncorrectGeometryController` holds the data and actions; the dialog only lays out
 * the form, forwards user input and shows the gap value it is given.
 */
public final class IncorrectGeometryDialog extends
        DialogViewBase<IIncorrectGeometryController> implements
        IIncorrectGeometryDialog {

    // <editor-fold defaultstate="collapsed" desc="Field Declarations">
    private final IGeometryHelper geometryHelper;
    /**
     * Used once, in the constructor, to shorten the geometry message so it fits its label.
     */
    private final ITruncator truncator;
    /**
     * Built in the constructor rather than in `initComponents`, so it stays null until the
     * constructor reaches that step; `setCurrentGap` and `close` both rely on it.
     */
    private final GapControlView gapControlView;

    /**
     * Matches the 376x340 size that `initComponents` gives `imagePanel` and `geometryImageLabel`,
     * so the scaled image fills its slot exactly.
     */
    private final static int GEOMETRY_IMAGE_WIDTH = 376;
    private final static int GEOMETRY_IMAGE_HEIGHT = 340;

    // </editor-fold>
    //
    // <editor-fold defaultstate="collapsed" desc="Constructor(s)">
    public IncorrectGeometryDialog(
            java.awt.Frame parent,
            boolean isModal,
            IIncorrectGeometryController controller,
            IResourceManagerFactory resourceManagerFactory,
            IGeometryHelper geometryHelper,
            ITruncator truncator,
            Cursor defaultCursor,
            final IDcrLogger dcrLogger) {
        // The base class supplies the controller, logger, localizer, style and image providers
        // that the rest of the constructor reads through getters.
        super(parent, isModal, controller, resourceManagerFactory, defaultCursor, dcrLogger);

        // Both collaborators are checked before any component is built, so bad input fails before
        // a window exists.
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // Every styling step below writes to components this call creates, so it has to run first.
        this.initComponents();

        // Cached once because many of the labels below read fonts, colours and strings from these
        // two providers.
        final IStyleProvider style = this.getStyleProvider();
        final ILocalizer localizer = this.getLocalizer();

        // Replaces the placeholder text of the three generated image labels with icons from the
        // image provider.
        DialogHelper.setLabelIcon(
                this.backgroundImageLabel,
                IconId.DarkDialogBackground,
                this.getImageProvider());
        DialogHelper.setLabelIcon(
                this.alertImageLabel,
                IconId.AlertRedIcon,
                this.getImageProvider());
        DialogHelper.setLabelIcon(
                this.insetBackgroundImageLabel,
                IconId.YellowWhiteDialogInsetBackground,
                this.getImageProvider());

        // The controller supplies both the geometry description and the id of its picture, so text
        // and image describe the same geometry.
        final ImmutableMap<GeometryValidationItem, String> geometry =
                this.getController().getGeometry();
        final ImageId geometryImageId = this.getController().getGeometryImageId();
        final BufferedImage geometryImage =
                resourceManagerFactory.getResourceManager().getImageProvider().getImage(geometryImageId);
        // Scales the source image to the fixed 376x340 slot whatever its own size, so a larger or
        // smaller picture never changes the layout.
        final Image resizedImage = UiHelper.getScaledImage(
                geometryImage,
                IncorrectGeometryDialog.GEOMETRY_IMAGE_WIDTH,
                IncorrectGeometryDialog.GEOMETRY_IMAGE_HEIGHT);
        // Rounds the corners of the scaled image with a radius of 16.
        final RoundedImageIcon roundedIcon = new RoundedImageIcon(resizedImage, 16);
        // The generated label starts with placeholder text and an opaque background; both are
        // cleared so only the rounded icon shows.
        this.geometryImageLabel.setText("");
        this.geometryImageLabel.setOpaque(false);
        this.geometryImageLabel.setSize(
                IncorrectGeometryDialog.GEOMETRY_IMAGE_WIDTH,
                IncorrectGeometryDialog.GEOMETRY_IMAGE_HEIGHT);
        this.geometryImageLabel.setIcon(roundedIcon);

        this.contentPanel.setOpaque(false);

        // Strips the border, fill and margin so the button paints only its text, making it look
        // like a hyperlink.
        this.selectNewMethodButton.setBorder(null);
        this.selectNewMethodButton.setBorderPainted(false);
        this.selectNewMethodButton.setContentAreaFilled(false);
        this.selectNewMethodButton.setMargin(new Insets(0, 0, 0, 0));
        this.selectNewMethodButton.setFont(style.getDialogMessageFont());
        this.selectNewMethodButton.setForeground(
                style.getYellowDialogLinkFontColor());
        // Swing renders HTML in button text, and the `<U>` tag underlines the localized word to
        // finish the link look.
        this.selectNewMethodButton.setText(String.format(
                "<HTML><U>%s</U></HTML>",
                localizer.getString(LocalizedStringId.SelectNewMethodWord)));

        this.incorrectGeometryLabel.setOpaque(false);
        this.incorrectGeometryLabel.setFont(style.getDialogHeaderFont());
        this.incorrectGeometryLabel.setForeground(
                style.getDialogHeaderFontColor());
        this.incorrectGeometryLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
        // Wrapping the text in an HTML body with centred alignment keeps every line centred when a
        // long localized header wraps inside the fixed-width label.
        this.incorrectGeometryLabel.setText("<html> <body style='text-align: center;'>" +
                localizer.getString(LocalizedStringId.IncorrectGeometryIdentifiedWord) +
                "</body> </html>");
        this.incorrectGeometryLabel.setPreferredSize(new Dimension(296, 40));
        this.incorrectGeometryLabel.setMinimumSize(new Dimension(296, 40));
        this.incorrectGeometryLabel.setMaximumSize(new Dimension(296, 52));

        this.geometryInformationLabel.setOpaque(false);
        this.geometryInformationLabel.setFont(style.getDialogMessageFont());
        this.geometryInformationLabel.setForeground(
                style.getDialogMessageFontColor());
        this.geometryInformationLabel.setHorizontalTextPosition(style.getDialogMessageHorizontalTextPosition());
        this.geometryInformationLabel.setPreferredSize(new Dimension(296, 40));
        this.geometryInformationLabel.setMinimumSize(new Dimension(296, 40));
        this.geometryInformationLabel.setMaximumSize(new Dimension(296, 100));
        // The message is the localized prompt followed by a space and the full geometry name built
        // from the controller's map.
        final String description = this.geometryHelper.getFullGeometryName(geometry);
        final String text = String.format("%s %s",
                localizer.getString(LocalizedStringId.PleaseInstallAWord),
                description);
        // Long geometry names are cut at the end to fit the label, and the helper receives the
        // logger so a truncation problem can be logged.
        UiHelper.truncateAtEndAndSetLabelTextSafely(
                this.geometryInformationLabel,
                text,
                this.truncator,
                this.getLogger());

        // `headUpAndDownPanel` already sits in `mainPanel` at (450, 370), size 270x75, from
        // `initComponents`; the gap control is placed inside it here.
        this.gapControlView = new GapControlView(resourceManagerFactory, this.getLogger());
        this.gapControlView.setSize(256, 78);
        this.gapControlView.setCanIncreaseGap(true);
        this.gapControlView.setCanDecreaseGap(true);
        // Index 0 is painted last in Swing, so this places the gap control in front of anything
        // else in the panel.
        this.headUpAndDownPanel.add(this.gapControlView);
        this.headUpAndDownPanel.setComponentZOrder(this.gapControlView, 0);
        this.headUpAndDownPanel.setOpaque(false);

        // Each of the four handlers forwards one start or stop event to the matching async
        // controller method; holding a button presumably sends a start and releasing it a stop.
        this.gapControlView.getIncreasingGapStarted().addEventHandler(
                new IEventHandler<IGapControlView, Object>() {
                    @Override
                    public void handleEvent(final IGapControlView source,
                                            final Object data) {
                        controller.increasingGapStartedAsync();
                    }
                });
        this.gapControlView.getIncreasingGapStopped().addEventHandler(
                new IEventHandler<IGapControlView, Object>() {
                    @Override
                    public void handleEvent(final IGapControlView source,
                                            Object data) {
                        controller.increasingGapStoppedAsync();
                    }
                });
        this.gapControlView.getDecreasingGapStarted().addEventHandler(
                new IEventHandler<IGapControlView, Object>() {
                    @Override
                    public void handleEvent(final IGapControlView source,
                                            final Object data) {
                        controller.decreasingGapStartedAsync();
                    }
                });
        this.gapControlView.getDecreasingGapStopped().addEventHandler(
                new IEventHandler<IGapControlView, Object>() {
                    @Override
                    public void handleEvent(final IGapControlView source,
                                            final Object data) {
                        controller.decreasingGapStoppedAsync();
                    }
                });

        // Sets the fully styled form as the layer the base class shows.
        this.setContentLayer(this.mainPanel);

        // controller must be called last.
        this.getController().getReadyForDisplay();

    }

    // </editor-fold>
    //
    // <editor-fold defaultstate="collapsed" desc="IIncorrectGeometryDialog Implimentation">
    @Override
    public void setCurrentGap(double currentGap) {
        // Catches and logs any failure, so a bad update from the controller never reaches the
        // caller.
        try {
            // Every reading is logged before it is applied, so the log shows the values the
            // control received.
            this.getLogger().info("currentGap: %f", currentGap);
            this.gapControlView.setCurrentGap(currentGap);
        } catch (Exception ex) {
            this.getLogger().error(ex);
        }
    }

// </editor-fold>
//
// <editor-fold defaultstate="collapsed" desc="NetBeans generated code for form">
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        messagePanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        alertImageLabel = new javax.swing.JLabel();
        incorrectGeometryLabel = new javax.swing.JLabel();
        geometryInformationLabel = new javax.swing.JLabel();
        selectNewMethodButton = new javax.swing.JButton();
        headUpAndDownPanel = new javax.swing.JPanel();
        imagePanel = new javax.swing.JPanel();
        geometryImageLabel = new javax.swing.JLabel();
        insetBackgroundImageLabel = new javax.swing.JLabel();
        backgroundImageLabel = new javax.swing.JLabel();

        // Closing through the window manager disposes the window without calling `close`, so the
        // handlers and controller are left as they are.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        // All panels use absolute layout, so every position and size below is fixed in pixels.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        messagePanel.setBackground(new java.awt.Color(255, 102, 0));
        messagePanel.setMaximumSize(new java.awt.Dimension(376, 340));
        messagePanel.setMinimumSize(new java.awt.Dimension(376, 340));
        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(376, 340));
        messagePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setBackground(new java.awt.Color(153, 153, 153));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        alertImageLabel.setBackground(new java.awt.Color(102, 255, 102));
        alertImageLabel.setText("icon");
        alertImageLabel.setOpaque(true);
        // The alert icon is placed at x = 140, width 56, so it is centred in the 336-pixel content
        // panel: 140 + 28 = 168 = 336 / 2.
        contentPanel.add(alertImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 10, 56, 56));

        incorrectGeometryLabel.setBackground(new java.awt.Color(255, 204, 51));
        incorrectGeometryLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        incorrectGeometryLabel.setText("title");
        incorrectGeometryLabel.setOpaque(true);
        contentPanel.add(incorrectGeometryLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 82, 336, 48));

        geometryInformationLabel.setBackground(new java.awt.Color(255, 102, 102));
        geometryInformationLabel.setText("information");
        geometryInformationLabel.setOpaque(true);
        geometryInformationLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        contentPanel.add(geometryInformationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 136, 336, 120));

        selectNewMethodButton.setBorder(null);
        selectNewMethodButton.setOpaque(false);
        selectNewMethodButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectNewMethodButtonActionPerformed(evt);
            }
        });
        contentPanel.add(selectNewMethodButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 250, 336, 24));

        // Inset 20 pixels on each side of the 376-wide message panel: 20 + 336 + 20 = 376.
        messagePanel.add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 336, 320));

        // The message panel covers x 24 to 400 and the image panel, added below, covers x 400 to
        // 776, leaving a 24-pixel margin on each side of the 800-wide window.
        mainPanel.add(messagePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 70, -1, -1));
        // This panel is empty here; the constructor later fills it with the gap control.
        mainPanel.add(headUpAndDownPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 370, 270, 75));

        imagePanel.setBackground(new java.awt.Color(0, 255, 0));
        imagePanel.setMaximumSize(new java.awt.Dimension(376, 340));
        imagePanel.setMinimumSize(new java.awt.Dimension(376, 340));
        imagePanel.setOpaque(false);
        imagePanel.setPreferredSize(new java.awt.Dimension(376, 340));
        imagePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        geometryImageLabel.setBackground(new java.awt.Color(255, 204, 204));
        geometryImageLabel.setText("Geometry Image");
        geometryImageLabel.setMaximumSize(new java.awt.Dimension(376, 340));
        geometryImageLabel.setMinimumSize(new java.awt.Dimension(376, 340));
        geometryImageLabel.setName(""); // NOI18N
        geometryImageLabel.setOpaque(true);
        geometryImageLabel.setPreferredSize(new java.awt.Dimension(376, 340));
        imagePanel.add(geometryImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 376, 340));

        mainPanel.add(imagePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 70, -1, -1));

        insetBackgroundImageLabel.setText("Inset background");
        // The inset background spans 752 = 2 × 376 pixels, behind both the message and image
        // panels. It is added after them, so Swing paints it beneath them.
        mainPanel.add(insetBackgroundImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 70, 752, 340));

        backgroundImageLabel.setBackground(new java.awt.Color(255, 255, 255));
        // Added last, so Swing paints it underneath every other child of the main panel.
        mainPanel.add(backgroundImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 800, 480));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // The window size comes from the main panel's preferred size of 800x480.
        pack();
    }// </editor-fold>

    /**
     * Runs on the Swing event thread when the link button is pressed.
     */
    private void selectNewMethodButtonActionPerformed(
            java.awt.event.ActionEvent evt) {
        // Errors from the controller are logged here so they do not escape into the event-dispatch
        // thread.
        try {
            this.getController().selectNewMethodAsync();
        } catch (Exception ex) {
            this.getLogger().error(ex);
        }
    } // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Code for displaying the dialog">
    private volatile boolean closed = false;
    /**
     * Both flags are only read and written while holding `synchronizer`; another thread calling
     * `close` simply blocks on the lock.
     */
    private volatile boolean isClosing = false;
    /**
     * Private lock object, so outside code that locks the dialog itself cannot block `close`.
     */
    private final Object synchronizer = new Object();

    /**
     * Closes the dialog once; later calls, or a call made while closing is still under way, return
     * at once without doing anything.
     */
    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // The lock is reentrant, so `isClosing` is what stops a nested `close` on the same
            // thread, for example one triggered from `controller.close()`, from repeating the
            // teardown.
            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;

            try {
                // Handlers are removed first so no gap event can reach the controller after it has
                // been closed.
                this.gapControlView.getIncreasingGapStarted().deleteAllEventHandlers();
                this.gapControlView.getIncreasingGapStopped().deleteAllEventHandlers();
                this.gapControlView.getDecreasingGapStarted().deleteAllEventHandlers();
                this.gapControlView.getDecreasingGapStopped().deleteAllEventHandlers();

                // The controller is closed before the window is disposed.
                this.getController().close();
                this.dispose();
            } finally {
                // Set in `finally`, so a close that throws still counts as done and is not tried
                // again.
                this.closed = true;
                this.isClosing = false;
            }
        }
    }
    // </editor-fold>
    //
    // <editor-fold defaultstate="collapsed" desc="NetBeans generated code for form">
    private javax.swing.JLabel alertImageLabel;
    /**
     * Fields filled by `initComponents`; they are null until the constructor has called it.
     */
    private javax.swing.JLabel backgroundImageLabel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel geometryImageLabel;
    private javax.swing.JLabel geometryInformationLabel;
    private javax.swing.JPanel headUpAndDownPanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JLabel incorrectGeometryLabel;
    private javax.swing.JLabel insetBackgroundImageLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JButton selectNewMethodButton;
    // End of variables declaration

// </editor-fold>
}
