/*
 * Loads icons and images from URLs asynchronously within a timeout and builds URLs from resource
 * paths; as an AutoCloseable, its owner closes it.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.concurrent.Future;

import javax.swing.ImageIcon;

/**
 * Image Creator
 *
 */
public interface IImageCreator extends AutoCloseable
{
    Future<ImageIcon> getIconAsync(URL iconUrl, long timeoutMs);

    Future<BufferedImage> getImageAsync(URL imageUrl, long timeoutMs);

    URL buildUrl(String path);
}
