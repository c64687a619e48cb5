/*
 * View contract for the geometry page: its controller can replace the displayed geometry names.
 */
package JaltaRen.UserInterface.Pages.AresGeometry;

import JaltaRen.UserInterface.Components.IAresControlBasePage;

import java.util.List;

public interface IAresGeometryPage extends IAresControlBasePage<IAresGeometryPageController> {

    @SuppressWarnings("rawtypes")
    void updateGeometryList(List<String> geometryList);
}
