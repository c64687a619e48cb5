/*
 * Keeps the current locale and, whenever it changes, saves it through the settings manager. It
 * then rebuilds the resource manager with a fresh localizer and the shared style and image
 * providers. getResourceManager returns null until setLocale has completed once.
 */
package Dcr.UserInterface.Shared.ResourceManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.PersistentSettingsManager.IPersistentSettingsManager;
import Dcr.Shared.PersistentSettingsManager.PersistentSettingsModel;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

public final class ResourceManagerFactory implements IResourceManagerFactory
{
  private final ILocalizerFactory localizerFactory;
  private final IStyleProvider styleProvider;
  private final IImageProvider imageProvider;
  private IResourceManager resourceManager;
  private Locale locale;
  private final IPersistentSettingsManager persistentSettingsManager;
  private final IDcrLogger logger;

  public ResourceManagerFactory(
      ILocalizerFactory localizerFactory,
      IStyleProvider styleProvider,
      IImageProvider imageProvider,
      IPersistentSettingsManager persistentSettingsManager,
      IDcrLogger logger)
  {
    this.localizerFactory = ArgumentHelper.throwIfNull(localizerFactory, "localizerFactory");
    this.styleProvider = ArgumentHelper.throwIfNull(styleProvider, "styleProvider");
    this.imageProvider = ArgumentHelper.throwIfNull(imageProvider, "imageProvider");
    this.persistentSettingsManager =
        ArgumentHelper.throwIfNull(persistentSettingsManager, "persistentSettings");
    this.logger = ArgumentHelper.throwIfNull(logger, "logger");
  }

  @Override
  public IResourceManager getResourceManager()
  {
    return this.resourceManager;
  }

  @Override
  public void setLocale(Locale locale)
  {
    // This compares references, so an equal but distinct Locale object still goes through the save
    // and rebuild. Because the field starts null, a first call with null returns here.
    if(this.locale == locale)
    {
      return;
    }

    this.locale = locale;

    try
    {
      // Blocks until the save finishes. On failure the new locale stays recorded but the previous
      // resource manager is kept.
      persistentSettingsManager.saveSettingsAsync(new PersistentSettingsModel(locale)).get();
    }
    catch(InterruptedException | ExecutionException e)
    {
      logger.error(e, "Could not write language change to file.");
      return;
    }

    // An unsupported language throws IllegalArgumentException here, after the locale has been
    // stored and saved.
    ILocalizer localizer = this.localizerFactory.getLocalizer(this.locale);

    this.resourceManager =
        new ResourceManager(localizer, this.styleProvider, this.imageProvider);
  }

  @Override
  public Locale getLocale()
  {
    return this.locale;
  }
}
