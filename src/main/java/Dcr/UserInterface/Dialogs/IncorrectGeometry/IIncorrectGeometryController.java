/*
 * Controller contract for the incorrect-geometry dialog. It exposes the geometry map and image to
 * show, an action to pick a new method, and start/stop pairs for increasing and decreasing the
 * head gap. Every action returns a Future.
 */
package Dcr.UserInterface.Dialogs.IncorrectGeometry;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.UserInterface.Dialogs.IDialogController;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Future;

public interface IIncorrectGeometryController extends IDialogController<IIncorrectGeometryDialog> {

    Future selectNewMethodAsync();

    ImmutableMap<GeometryValidationItem, String> getGeometry();

    ImageId getGeometryImageId();

    Future increasingGapStartedAsync();

    Future increasingGapStoppedAsync();

    Future decreasingGapStartedAsync();

    Future decreasingGapStoppedAsync();
}
