/*
 * Holds one localizer, style provider and image provider together as an immutable bundle whose
 * members are all non-null, so callers can pass UI resources as a single object. A locale change
 * means building a new instance rather than changing this one.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;

public final class ResourceManager implements IResourceManager
{
  private final ILocalizer localizer;
  private final IStyleProvider styleProvider;
  private final IImageProvider imageProvider;

  public ResourceManager(
      ILocalizer localizer, IStyleProvider styleProvider, IImageProvider imageProvider)
  {
    this.localizer = ArgumentHelper.throwIfNull(localizer, "localizer");
    this.styleProvider = ArgumentHelper.throwIfNull(styleProvider, "styleProvider");
    this.imageProvider = ArgumentHelper.throwIfNull(imageProvider, "imageProvider");
  }

  @Override
  public ILocalizer getLocalizer()
  {
    return this.localizer;
  }

  @Override
  public IStyleProvider getStyleProvider()
  {
    return this.styleProvider;
  }

  @Override
  public IImageProvider getImageProvider()
  {
    return this.imageProvider;
  }
}
