package JaltaRen.UserInterface.Pages.AresGap;

import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
import JaltaRen.UserInterface.Components.IAresControlBasePage;

/**
 * View contract for the Gap page. The controller calls it from event threads and from its worker
 * pool threads, not only from the UI thread.
 */
public interface IAresGapPage extends IAresControlBasePage<IAresGapPageController>
{
    ///<summary>
    ///Sets the current gap value
    ///</summary>
    ///<param name="gapValue">The current value of the gap as a string</param>
    void setGapValue(String gapValue);

    ///<summary>
    ///Sets the current gap units value text
    ///</summary>
    ///<param name="gapUnits">The current gap units value as a string</param>
    void setGapUnits(String gapUnits);

    ///<summary>
    ///Sets the current GeometryTypeEnum value
    ///</summary>
    ///<param name="geometryType">
    ///The current GeometryTypeEnum value
    ///</param>
    void setGeometryType(GeometryTypeEnum geometryType);
}
