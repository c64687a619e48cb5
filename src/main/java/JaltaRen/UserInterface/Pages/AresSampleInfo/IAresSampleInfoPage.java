/*
 * View contract for the sample info page; isGeometrySelectionActive enables or disables geometry
 * selection.
 */
package JaltaRen.UserInterface.Pages.AresSampleInfo;

import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresSampleInfoPage extends IAresBasePage<IAresSampleInfoPageController>
{

    void setSampleName(String value);
    void setOperatorName(String value);
    void setGeometry(String value);
    void setGap(Float value);
    void isGeometrySelectionActive(boolean b);
    
}
