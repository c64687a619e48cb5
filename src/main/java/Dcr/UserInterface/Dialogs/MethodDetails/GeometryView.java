/*
 * Builds the header, a 240 by 240 image slot on the left and the name beside it once. setGeometry
 * then fills in the name from GeometryHelper and the image from the resource manager's image
 * provider. The factory is kept because setGeometry needs it for both the name and the image.
 * Unlike DescriptionView, this page never passes text on, so any part of the name the truncator
 * cuts is dropped.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.RoundedImageIcon;
import Dcr.UserInterface.Shared.GeometryHelper.GeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * One page showing the method's geometry: its picture and its full name under a localized sub-header.
 */
public class GeometryView extends JPanel {

    private static final int GEOMETRY_IMAGE_WIDTH = 240;
    private static final int GEOMETRY_IMAGE_HEIGHT = 240;

    private final IResourceManagerFactory resourceManagerFactory;
    private final ITruncator truncator;
    private final IDcrLogger logger;

    public GeometryView(IResourceManagerFactory resourceManagerFactory, ITruncator truncator, IDcrLogger logger) {

        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        initComponents();

        IStyleProvider style = resourceManagerFactory.getResourceManager().getStyleProvider();
        ILocalizer localizer = resourceManagerFactory.getResourceManager().getLocalizer();

        headerLabel.setFont(style.getDialogSubHeaderFont());
        headerLabel.setForeground(style.getDialogSubHeaderFontColor());
        headerLabel.setHorizontalTextPosition(style.getDialogSubHeaderHorizontalTextPosition());
        headerLabel.setText(localizer.getString(LocalizedStringId.GeometryWord));

        nameLabel.setFont(style.getDialogHeaderFont());
        nameLabel.setForeground(style.getDialogHeaderFontColor());
        nameLabel.setText("");
    }

    /**
     * Shows the geometry picture and name. Everything fits on one page.
     *
     * @return "" as no geometry is left for another page.
     */
    public String setGeometry(ImmutableMap<GeometryValidationItem, String> geometry, ImageId geometryImageId) {
        // A new GeometryHelper is made on every call from the stored factory and logger.
        String name = new GeometryHelper(resourceManagerFactory, logger).getFullGeometryName(geometry);
        UiHelper.setLabelTextSafely(nameLabel,
                UiHelper.buildMultilineHtmlString(truncator.truncateText(nameLabel, name).getTruncated()), logger);

        // With no image id the label keeps whatever icon it had, so a view reused without an image
        // still shows its previous picture.
        if (geometryImageId != null) {
            BufferedImage geometryImage = resourceManagerFactory.getResourceManager().getImageProvider().getImage(geometryImageId);
            // The image is scaled to the 240 by 240 slot set on imageLabel in initComponents.
            Image resizedImage = UiHelper.getScaledImage(geometryImage, GEOMETRY_IMAGE_WIDTH, GEOMETRY_IMAGE_HEIGHT);
            UiHelper.setLabelIconSafely(imageLabel, new RoundedImageIcon(resizedImage, 16), logger);
        }

        return "";
    }

    private void initComponents() {

        headerLabel = new javax.swing.JLabel();
        imageLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 38, 10, 38));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(800, 322));
        // The horizontal gap of 24 separates the image from the name.
        setLayout(new java.awt.BorderLayout(24, 0));

        add(headerLabel, java.awt.BorderLayout.PAGE_START);

        imageLabel.setPreferredSize(new java.awt.Dimension(GEOMETRY_IMAGE_WIDTH, GEOMETRY_IMAGE_HEIGHT));
        imageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        add(imageLabel, java.awt.BorderLayout.LINE_START);

        // The 460 width is what remains of 800 after 38 on each side, 240 for the image and 24 for
        // the gap; the 240 height matches the image.
        nameLabel.setMaximumSize(new java.awt.Dimension(460, 240));
        nameLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        add(nameLabel, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel imageLabel;
    private javax.swing.JLabel nameLabel;
}
