/*
 * Resolves icons by IconId and IconStyleId, all styles of one icon as a map, images by ImageId,
 * and an ImageId from its path.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import com.google.common.collect.ImmutableMap;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icon Provider
 *
 */
public interface IImageProvider
{
    ImageIcon getIcon(IconId iconId, IconStyleId iconStyleId);

    ImmutableMap<IconStyleId, ImageIcon> getAllIconStyles(IconId icon);

    BufferedImage getImage(ImageId imageId);

    ImageId getImage(String image);

}
