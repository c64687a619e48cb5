/*
 * Controller contract for the geometry page: adds an asynchronous geometry selection returning a
 * Future.
 */
package JaltaRen.UserInterface.Pages.AresGeometry;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresGeometryPageController extends IBaseController<IAresGeometryPage> {
    Future selectGeometryActionAsync(String geometryName);
}
