/*
 * Declares the bottom panel view that its controller drives, with two Boolean setters for the
 * start and stop controls.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import JaltaRen.UserInterface.Panels.IBasePanel;

public interface IAresBottomPanel extends IBasePanel<IAresBottomPanelController> {
    void setStartEnable(Boolean enable);
    void setStopEnable(Boolean enable);
}
