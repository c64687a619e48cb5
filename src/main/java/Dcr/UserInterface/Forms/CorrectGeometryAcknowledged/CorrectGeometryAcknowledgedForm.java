/*
 * Swing page for the correct-geometry screen: a breadcrumb for the selected method, a check icon
 * with header text, the full geometry name, a press-next prompt and a rounded geometry picture
 * over an inset background. The controller pushes data in through setSelectedMethod and
 * setGeometry, and the breadcrumb's method-details event is forwarded back to the controller's
 * showMethodInfoAsync. The constructor runs initComponents before restyling, because the labels it
 * restyles are created there. close detaches the breadcrumb handlers, then closes the controller,
 * under the same guard pattern the controller uses.
 */
package Dcr.UserInterface.Forms.CorrectGeometryAcknowledged;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.RoundedImageIcon;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Components.BreadCrumb.IBreadCrumbView;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManager;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.UUID;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CorrectGeometryAcknowledgedForm extends FormBase<ICorrectGeometryAcknowledgedController> implements ICorrectGeometryAcknowledgedForm {
    private final ITruncator truncator;
    private IBreadCrumbView breadCrumbView;  
    private final IResourceManager resourceManager;
    private final IGeometryHelper geometryHelper;
    /**
     * setGeometry scales the geometry image to this width and height before rounding its corners.
     */
    private static final int GEOMETRY_IMAGE_WIDTH = 301;
    private static final int GEOMETRY_IMAGE_HEIGHT = 272;
    
    public CorrectGeometryAcknowledgedForm(ICorrectGeometryAcknowledgedController controller, IResourceManagerFactory resourceManagerFactory, IGeometryHelper geometryHelper, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger) { 
        super(controller, resourceManagerFactory, defaultCursor, logger);
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        // The resource manager is fetched once and kept, because every breadcrumb view and every
        // geometry image lookup uses it.
        resourceManager = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager(), "resourceManager");
        // Must run before the styling below; every component field is null until initComponents
        // creates it.
        initComponents();
        setBackground(resourceManagerFactory.getResourceManager().getStyleProvider().getPageBackgroundColor());

        // The style provider's fonts and colors set here replace the fixed fonts that
        // initComponents gives the same labels.
        DialogHelper.setLabelIcon(insetBackgroundImageLabel, IconId.GrayWhiteInsetBackground, getImageProvider());
        greenCheckImageLabel.setIcon(getImageProvider().getIcon(IconId.CorrectGeometryCheckIcon, IconStyleId.None));
        correctGeometryLabel.setFont(getStyleProvider().getDialogHeaderFont());
        correctGeometryLabel.setForeground(getStyleProvider().getDialogHeaderFontColor());
        geometryImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        geometryImageLabel.setVerticalAlignment(SwingConstants.CENTER);
        geometryImageLabel.setSize(GEOMETRY_IMAGE_WIDTH, GEOMETRY_IMAGE_HEIGHT);
        // Clearing the text leaves only the icon set later by setGeometry on this label.
        geometryImageLabel.setText("");
        geometryImageLabel.setOpaque(false);
        pressNextLabel.setFont(getStyleProvider().getDialogHeaderFont());
        pressNextLabel.setForeground(getStyleProvider().getDialogHeaderFontColor());
        geometrynameLabel.setFont(getStyleProvider().getDialogHeaderFont());
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        breadCrumbPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        informationPanel = new javax.swing.JPanel();
        messagePanel = new javax.swing.JPanel();
        greenCheckImageLabel = new javax.swing.JLabel();
        correctGeometryLabel = new javax.swing.JLabel();
        geometrynameLabel = new javax.swing.JLabel();
        pressNextLabel = new javax.swing.JLabel();
        geometryImageLabel = new javax.swing.JLabel();
        insetBackgroundImageLabel = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(800, 345));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        breadCrumbPanel.setOpaque(false);
        breadCrumbPanel.setPreferredSize(new java.awt.Dimension(364, 28));
        breadCrumbPanel.setLayout(new java.awt.BorderLayout());

        // Gives breadCrumbView a non-null value so close can use it before setSelectedMethod runs;
        // this view is never added to breadCrumbPanel.
        MethodModel methodModel = new MethodModel(UUID.randomUUID(),"Experiment");
        breadCrumbView = new BreadCrumbView(methodModel, false, resourceManager, truncator, getLogger());

        add(breadCrumbPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 24, -1, -1));

        contentPanel.setOpaque(false);
        contentPanel.setPreferredSize(new java.awt.Dimension(376, 245));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        informationPanel.setOpaque(false);
        informationPanel.setPreferredSize(new java.awt.Dimension(312, 197));
        informationPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 12));

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(296, 56));
        messagePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        greenCheckImageLabel.setPreferredSize(new java.awt.Dimension(40, 40));
        messagePanel.add(greenCheckImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 8, -1, -1));

        correctGeometryLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        correctGeometryLabel.setPreferredSize(new java.awt.Dimension(248, 56));
        messagePanel.add(correctGeometryLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(48, 0, -1, -1));

        informationPanel.add(messagePanel);

        geometrynameLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        geometrynameLabel.setPreferredSize(new java.awt.Dimension(296, 28));
        informationPanel.add(geometrynameLabel);

        pressNextLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        pressNextLabel.setPreferredSize(new java.awt.Dimension(296, 28));
        informationPanel.add(pressNextLabel);

        contentPanel.add(informationPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 24, -1, -1));

        add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 76, -1, -1));

        geometryImageLabel.setPreferredSize(new java.awt.Dimension(376, 340));
        add(geometryImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(379, 87, 400, 230));

        insetBackgroundImageLabel.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        insetBackgroundImageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        insetBackgroundImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        insetBackgroundImageLabel.setOpaque(true);
        insetBackgroundImageLabel.setPreferredSize(new java.awt.Dimension(752, 245));
        // Added last, so it has the highest index and lowest z-order in Swing and paints behind
        // contentPanel, which shares its origin.
        add(insetBackgroundImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 76, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    @Override
    protected void getLocalizationReady() {
        UiHelper.setLabelTextSafely(pressNextLabel, getLocalizer().getString(LocalizedStringId.PressNextToProceedWord), getLogger());
        UiHelper.setLabelTextSafely(correctGeometryLabel, getLocalizer().getString(LocalizedStringId.CorrectGeometryIdentifiedWord), getLogger());
    }

    @Override
    protected void prepareView() {
    }

    @Override
    public void resetContents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Same guard as the controller's close: the lock serializes callers and isClosing stops
        // reentry from the same thread.
        synchronized(synchronizer) {
            if(closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                // Removing the handlers stops the breadcrumb from calling showMethodInfoAsync
                // after the controller is closed.
                if (breadCrumbView.getShowMethodDetailsEvent() != null) {
                    breadCrumbView.getShowMethodDetailsEvent().deleteAllEventHandlers();
                }
                // Closing the form also closes its controller; the controller's own guard makes a
                // later direct close of it do nothing.
                getController().close();
            } finally {
                // Marked closed even if a step above throws, so close is not retried.
                closed = true;
                isClosing = false;
            }
        }
    }

    @Override
    public void setSelectedMethod(final MethodModel method) {           
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new breadcrumb and drops the old one from the panel; the old
                // view's handlers are not deleted here, and only the current view is reached by
                // close.
                breadCrumbPanel.removeAll();
                breadCrumbView = new BreadCrumbView(method, false, resourceManager, truncator, getLogger());
                breadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodModel methodModel) {
                        getController().showMethodInfoAsync(methodModel);
                    }
                });

                // The cast requires the breadcrumb view to be a JPanel; revalidate and repaint are
                // needed because the panel's children changed after layout.
                breadCrumbPanel.add((JPanel) breadCrumbView, BorderLayout.CENTER);
                breadCrumbPanel.revalidate();
                breadCrumbPanel.repaint();
            }
        }, getLogger());
    }

    @Override
    public void setGeometry(ImmutableMap<GeometryValidationItem, String> geometry, ImageId geometryImageId) {
        BufferedImage geometryImage = resourceManager.getImageProvider().getImage(geometryImageId);
        Image resizedImage = UiHelper.getScaledImage(geometryImage, GEOMETRY_IMAGE_WIDTH, GEOMETRY_IMAGE_HEIGHT);
        RoundedImageIcon roundedIcon = new RoundedImageIcon(resizedImage, 16);
        UiHelper.setLabelTextSafely(geometrynameLabel, geometryHelper.getFullGeometryName(geometry), this.getLogger());
        UiHelper.setLabelIconSafely(geometryImageLabel, roundedIcon, this.getLogger());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel breadCrumbPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel correctGeometryLabel;
    private javax.swing.JLabel geometryImageLabel;
    private javax.swing.JLabel geometrynameLabel;
    private javax.swing.JLabel greenCheckImageLabel;
    private javax.swing.JPanel informationPanel;
    private javax.swing.JLabel insetBackgroundImageLabel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JLabel pressNextLabel;
    // End of variables declaration//GEN-END:variables
}
