package Dcr.UserInterface.Dialogs.ViewSampleInfo;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The sample information dialog lets the user view information for the currently selected sample.
 */
@SuppressWarnings("serial")
public final class ViewSampleInfoDialog
        extends DialogViewBase<IViewSampleInfoController>
        implements IViewSampleInfoDialog {

    private final ITruncator truncator;
    private final JLabel headerLabel;
    private final JPanel mainPanel;
    private final IImageProvider imageProvider;

    /**
     * Initializes an instance of the sample information dialog.
     *
     * @param parent            The parent Frame object for this dialog, used to set the modality of the dialog.
     * @param isModal           The value that dictates if the dialog is modal (true) or not (false).
     * @param controller        The controller for this model dialog.
     * @param resourceManagerFactory A factory for supplying information about localization and image resources.
     * @param truncator         Used to truncate text when the displayed text would be too wide for display.
     * @param defaultCursor     The default cursor used by the application.
     * @param logger            The application-wide logger
     */
    public ViewSampleInfoDialog(final Frame parent,
                                final boolean isModal,
                                final IViewSampleInfoController controller,
                                final IResourceManagerFactory resourceManagerFactory,
                                final ITruncator truncator,
                                final Cursor defaultCursor,
                                final IDcrLogger logger) {
        // The base constructor must run first, because the style provider, localizer and logger
        // used below come from it.
        super(parent, isModal, controller, resourceManagerFactory, defaultCursor, logger);

        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        // Construction fails if the resource manager supplies no image provider.
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(),
                "imageProvider");

        // The generated components must exist before the code below styles and places them.
        initComponents();

        mainContentPanel.setBackground(this.getStyleProvider().getPageBackgroundColor());
        // Absolute positioning: each child sets its own pixel location and size within the 800x480
        // panel.
        mainContentPanel.setLayout(null);

        // Create the header label (Sample Information) and add it to the main content panel
        this.headerLabel = new JLabel();
        this.headerLabel.setFont(this.getStyleProvider().getSampleInfoDialogHeadingFont());
        this.headerLabel.setForeground(this.getStyleProvider().getSampleInfoDialogLabelFontColor());
        UiHelper.setLabelTextSafely(headerLabel, this.getLocalizer().getString(LocalizedStringId.SampleInformationWord),
                this.getLogger());
        // The header occupies x 24..234 and y 30..70, above mainPanel, which starts at y 81.
        this.headerLabel.setLocation(24, 30);
        this.headerLabel.setSize(210, 40);

        // Set up the close button
        final ImageIcon closeIcon = this.getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Enabled);
        final ImageIcon closeIconPressed = this.getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Pressed);

        // These settings replace the generated bounds (630, 30, 120x8). The button becomes 48x48
        // at (728, 24), so its right edge sits at 776, 24 pixels in from the 800-pixel edge.
        closeButton.setIcon(closeIcon);
        closeButton.setPressedIcon(closeIconPressed);
        closeButton.setSize(48, 48);
        closeButton.setLocation(728, 24);

        // Remove the outer border and make it transparent
        closeButton.setFocusable(false);
        closeButton.setBorder(null);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        // Create the main panel, then add it and the header label to the main content panel
        mainPanel = new JPanel();
        mainPanel.setLayout(null);
        mainPanel.setOpaque(false);
        // mainPanel spans x 24..744 and y 81..480. With 81 + 399 = 480, it ends at the bottom edge
        // of the content panel.
        mainPanel.setSize(720, 399);
        mainPanel.setLocation(24, 81);

        mainContentPanel.add(mainPanel);
        mainContentPanel.add(this.headerLabel);

        this.setContentLayer(mainContentPanel);

        //set up any final components and layers
        this.getController().getReadyForDisplay();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainContentPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 153));
        setMinimumSize(new java.awt.Dimension(800, 480));
        // The window has no title bar, so it is closed through closeButton or close().
        setUndecorated(true);
        // AbsoluteLayout places mainContentPanel at a fixed position instead of sizing it to the
        // window.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setLayout(null);

        closeButton.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        mainContentPanel.add(closeButton);
        closeButton.setBounds(630, 30, 120, 8);

        // A width and height of -1 mean the preferred size, here 800x480.
        getContentPane().add(mainContentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * This only starts the close and returns. The close itself happens on the controller's pool
     * thread, and a failure to start it is just logged.
     */
    private void closeButtonActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        try {
            getController().cancelAsync();
        } catch (final Exception ex) {
            this.getLogger().error(ex);
        }
    }//GEN-LAST:event_closeButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel mainContentPanel;
    // End of variables declaration//GEN-END:variables


    @Override
    public void setInformation(final MethodModel method, final SampleInformationModel sampleInformation) {
        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {

                // method and sampleInformation must be non-null; nothing here checks them before
                // dereferencing.
                final String sampleName = sampleInformation.getSampleName();
                final String projectName = sampleInformation.getProjectName();
                final String operatorName = sampleInformation.getOperatorName();
                final String methodName = method.getMethodName();

                final Font labelFont = getStyleProvider().getSampleInfoDialogLabelFont();
                final Font valueFont = getStyleProvider().getSampleInfoDialogValueFont();
                final Color labelColor = getStyleProvider().getSampleInfoDialogLabelFontColor();
                final Color valueColor = getStyleProvider().getSampleInfoDialogValueFontColor();

                // Show Method name long value
                final JLabel methodNameValue = new JLabel();
                UiHelper.setLabelTextSafely(methodNameValue, methodName, getLogger());
                // The method name sits alone at the top of mainPanel in the heading font, above
                // the three label/value rows.
                methodNameValue.setLocation(0, 0);
                methodNameValue.setSize(600, 26);
                methodNameValue.setFont(getStyleProvider().getSampleInfoDialogHeadingFont());
                methodNameValue.setForeground(valueColor);
                // Each call adds new labels without removing old ones, so a second call draws a
                // second set over the first.
                mainPanel.add(methodNameValue);

                // Show Sample name label
                final JLabel sampleNameLabel = new JLabel();
                UiHelper.setLabelTextSafely(sampleNameLabel,
                        getLocalizer().getString(LocalizedStringId.SampleNamePhrase), getLogger());
                // Rows are 60 pixels apart at y 83, 143 and 203. Labels start at x 40 and values
                // at x 206, so a 159-wide label ends 7 pixels before its value.
                sampleNameLabel.setLocation(40, 83);
                sampleNameLabel.setSize(159, 26);
                sampleNameLabel.setFont(labelFont);
                sampleNameLabel.setForeground(labelColor);
                mainPanel.add(sampleNameLabel);

                // Show Sample name long value
                final JLabel sampleNameValue = new JLabel();
                UiHelper.setLabelTextSafely(sampleNameValue, sampleName, getLogger());
                sampleNameValue.setLocation(206, 83);
                sampleNameValue.setSize(545, 26);
                sampleNameValue.setFont(valueFont);
                sampleNameValue.setForeground(valueColor);
                mainPanel.add(sampleNameValue);

                // Show Project name label
                final JLabel projectNameLabel = new JLabel();
                UiHelper.setLabelTextSafely(projectNameLabel,
                        getLocalizer().getString(LocalizedStringId.ProjectWord), getLogger());
                projectNameLabel.setLocation(40, 143);
                projectNameLabel.setSize(159, 26);
                projectNameLabel.setFont(labelFont);
                projectNameLabel.setForeground(labelColor);
                mainPanel.add(projectNameLabel);

                // Show Project name long value
                final JLabel projectNameValue = new JLabel();
                UiHelper.setLabelTextSafely(projectNameValue, projectName, getLogger());
                projectNameValue.setLocation(206, 143);
                projectNameValue.setSize(545, 26);
                projectNameValue.setFont(valueFont);
                projectNameValue.setForeground(valueColor);
                mainPanel.add(projectNameValue);

                // Show Operator label
                final JLabel operatorNameLabel = new JLabel();
                UiHelper.setLabelTextSafely(operatorNameLabel,
                        getLocalizer().getString(LocalizedStringId.OperatorWord), getLogger());
                operatorNameLabel.setLocation(40, 203);
                operatorNameLabel.setSize(545, 26);
                operatorNameLabel.setFont(labelFont);
                operatorNameLabel.setForeground(labelColor);
                mainPanel.add(operatorNameLabel);

                // Show Operator long value
                final JLabel operatorNameValue = new JLabel();
                UiHelper.setLabelTextSafely(operatorNameValue, operatorName, getLogger());
                operatorNameValue.setLocation(206, 203);
                operatorNameValue.setSize(545, 26);
                operatorNameValue.setFont(valueFont);
                operatorNameValue.setForeground(valueColor);
                mainPanel.add(operatorNameValue);

                // The labels are added after the panel has been laid out, so it needs a new layout
                // and repaint to show them.
                mainPanel.revalidate();
                mainPanel.repaint();
            }
        });
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * This method is called when the dialog is closing. It closes the controller and disposes of the dialog.
     */
    @Override
    public void close() throws Exception {
        // Java monitors are reentrant, so a nested call on the same thread gets past the lock.
        // isClosing makes that call return instead of closing twice.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;

            try {
                // The controller is closed before the window is disposed. If the controller's
                // close throws, dispose is skipped and the exception reaches the caller.
                this.getController().close();

                this.dispose();
            } finally {
                // This runs even when closing fails, so a failed close is never retried by a later
                // call.
                closed = true;
                isClosing = false;
            }
        }
    }
}
