/*
 * Groups one localizer, style provider and image provider behind a single accessor.
 */
package Dcr.UserInterface.Shared.ResourceManager;

public interface IResourceManager
{
    ILocalizer getLocalizer();

    IStyleProvider getStyleProvider();

    IImageProvider getImageProvider();
}
