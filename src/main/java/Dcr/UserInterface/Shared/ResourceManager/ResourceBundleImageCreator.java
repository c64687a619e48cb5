/*
 * Loads icons and images from URLs and resolves image paths under the classpath folder
 * /resources/. Loading happens on the calling thread, and each result is returned in an already
 * completed future. The timeout is checked for validity but not otherwise used.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.TimeoutHelper;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ResourceBundleImageCreator implements IImageCreator
{
  private static final String BASE_RESOURCE_PATH = "/resources/";

  private final IDcrLogger logger;

  public ResourceBundleImageCreator(IDcrLogger logger)
  {
    this.logger = ArgumentHelper.throwIfNull(logger, "logger");
  }

  @Override
  public Future<ImageIcon> getIconAsync(URL url, long timeoutMs)
  {
    ArgumentHelper.throwIfNull(url, "url");
    TimeoutHelper.throwIfInvalid(timeoutMs, "timeoutMs");
    return new CompletedFuture<>(new ImageIcon(url));
  }

  @Override
  public Future<BufferedImage> getImageAsync(URL url, long timeoutMs)
  {
    try
    {
      ArgumentHelper.throwIfNull(url, "url");
      TimeoutHelper.throwIfInvalid(timeoutMs, "timeoutMs");
      // ImageIO.read returns null when no registered reader recognises the data, so the future can
      // hold null. Every exception here, argument checks included, is rethrown wrapped in
      // DcrException.
      return new CompletedFuture<>(ImageIO.read(url));
    }
    catch(Exception ex)
    {
      throw new DcrException(ex);
    }
  }

  /**
   * Helper method to retrieve the URL of an image under the base resource path.
   * @param imagePath Image path, relative to the BASE_RESOURCE_PATH
   * @return URL for the image
   */
  @Override
  public URL buildUrl(String imagePath)
  {
    return getUrl(imagePath, BASE_RESOURCE_PATH, this.getClass());
  }

  public static URL getUrl(String imagePath, String resourcePath, Class resourceClass)
  {
    // For example, "icons/a.png" with the base path becomes "/resources/icons/a.png". The leading
    // slash makes the lookup start at the classpath root, and a missing resource yields null.
    return resourceClass.getResource(String.format("%s%s", resourcePath, imagePath));
  }

  //region IDisposable
  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception
  {
    // The lock makes close idempotent: later calls see closed and return at once.
    synchronized(this.synchronizer)
    {
      if(this.closed || this.isClosing)
      {
        return;
      }

      this.isClosing = true;

      {
        this.closed = true;
        this.isClosing = false;
      }
    }
  }
  //endregion IDisposable
}
