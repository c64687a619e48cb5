package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;

import com.google.common.collect.ImmutableMap;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;

/**
 * Image Provider Builds a URL to lookup the Icon in the Resources and loads the Icon for the UI.
 * Provides access to the icon using helper functions.
 *
 */
public final class ImageProvider implements IImageProvider {

    /**
     * This one limit is passed to the creator and also used as the wait on the returned future.
     * Each load can block the calling thread for up to 10000 ms (10 s).
     */
    public static final long CREATOR_TIMEOUT_MS = 10000;

    private final ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconPathMap;
    private final ImmutableMap<ImageId, String> imagePathMap;
    private final IImageCreator imageCreator;
    private final IDcrLogger logger;

    public ImageProvider(
            ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconPathMap,
            ImmutableMap<ImageId, String> imagePathMap,
            IImageCreator imageCreator,
            IDcrLogger logger) {
        this.iconPathMap = ArgumentHelper.throwIfNull(iconPathMap, "iconPathMap");
        this.imagePathMap = ArgumentHelper.throwIfNull(imagePathMap, "imagePathMap");
        this.imageCreator = ArgumentHelper.throwIfNull(imageCreator, "imageCreator");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    /**
     * Get the Image from resources and convert it to an ImageIcon.
     * The resource path is looked up using the iconId and iconStyleId.
     *
     * @param iconId Unique Icon identifier.
     * @param iconStyleId Unique Icon style identifier.
     * @return ImageIcon from the resources for the specified iconId and style.
     */
    @Override
    public ImageIcon getIcon(IconId iconId, IconStyleId iconStyleId) {

        logger.info("iconId: '%s', iconStyleId: '%s'", iconId, iconStyleId);

        // get the list of icon styles for the icon id
        // then get the icon path for the style.
        ImageIcon icon = null;
        String iconPath;
        URL url;

        // An unknown icon or style throws DcrException rather than returning null.
        if (iconPathMap.containsKey(iconId)) {

            ImmutableMap<IconStyleId, String> iconStyleMap = iconPathMap.get(iconId);

            if (iconStyleMap.containsKey(iconStyleId)) {

                iconPath = iconStyleMap.get(iconStyleId);
                logger.info("iconPath: '%s'.", iconPath);

                // buildUrl runs outside the try, so its exceptions are not wrapped in
                // DcrException.
                url = imageCreator.buildUrl(iconPath);
                logger.info("url: '%s'.", url);

                try {
                    // A timeout, an interrupt or a failed load all leave here as a DcrException
                    // wrapping the cause.
                    Future<ImageIcon> future = imageCreator.getIconAsync(url, CREATOR_TIMEOUT_MS);
                    icon = future.get(CREATOR_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (Exception ex) {
                    throw new DcrException(ex);
                }

            } else {
                throw new DcrException("iconStyleId '%s' was not found in iconPathMap for iconId '%s'.", iconStyleId, iconId);
            }

        } else {
            throw new DcrException("iconId '%s' was not found in iconPathMap.", iconId);
        }

        return icon;
    }

    /**
     * Gets all IconStyles for a specified icon
     * @param iconId the Icon styles to retrieve
     * @return Returns an Immutable Map with the IconStyleId as Key and the ImageIcon as Value
     */
    @Override
    public ImmutableMap<IconStyleId, ImageIcon> getAllIconStyles(IconId iconId) {

        logger.info("iconId: '%s'", iconId);
        // The built map keeps the iteration order of the style map.
        ImmutableMap.Builder<IconStyleId, ImageIcon> builder = new ImmutableMap.Builder<>();

        if (iconPathMap.containsKey(iconId)) {

            ImmutableMap<IconStyleId, String> iconStyleMap = iconPathMap.get(iconId);
            logger.info("iconStyleMap contains %d entries for iconId '%s'", iconStyleMap.size(), iconId);

            // Each style is loaded in turn through getIcon, so the waits add up: three styles can
            // take up to 3 x 10000 ms = 30 s. One failed load aborts the whole map.
            for (IconStyleId iconStyleId : iconStyleMap.keySet()) {
                logger.info("iconStyleId: '%s'", iconStyleId);
                builder.put(iconStyleId, getIcon(iconId, iconStyleId));
            }
        }

        else {
            throw new DcrException("iconId '%s' was not found in iconPathMap.", iconId);
        }

        return builder.build();


    }

    /**
     * Gets the Image from resources  and returns a BufferedImage
     * @param imageId the image to get
     * @return Returns an BufferedImage
     */
    @Override
    public BufferedImage getImage(ImageId imageId) {
        logger.info("imageId: '%s'", imageId);

        // get the list of image names for the enum image id
        // then get the image path for the name.
        BufferedImage image = null;
        String imagePath;
        URL url;

        if (imagePathMap.containsKey(imageId)) {
            imagePath = imagePathMap.get(imageId);
            logger.info("imagePath: '%s'.", imagePath);

            url = imageCreator.buildUrl(imagePath);
            logger.info("url: '%s'.", url);

            try {
                // A timeout, an interrupt or a failed load all leave here as a DcrException
                // wrapping the cause.
                Future<BufferedImage> future = imageCreator.getImageAsync(url, CREATOR_TIMEOUT_MS);
                image = future.get(CREATOR_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
                throw new DcrException(ex);
            }
        } else {
            throw new DcrException("imageId '%s' was not found in imagePathMap.", imageId);
        }

        return image;
    }

    /**
     * Takes the image with the long path name and returns the enumeration for that image
     * @param image the image to get
     * @return Returns an ImageId
     */
    @Override
    public ImageId getImage(String image) {
        ImageId imageId = null;

        // An ImmutableMap holds no null values, so a null image ends in DcrException here, not a
        // NullPointerException. A hit scans the map twice: once here, once in the loop.
        if (imagePathMap.containsValue(image)) {
            for (Map.Entry<ImageId, String> entry : imagePathMap.entrySet()) {
                // The first id in map order wins when several ids share this path.
                if (image.equals(entry.getValue())) {
                    imageId = entry.getKey();
                    break;
                }
            }
        } else {
            throw new DcrException("image '%s' was not found in imagePathMap.", image);
        }

        return imageId;
    }

}
