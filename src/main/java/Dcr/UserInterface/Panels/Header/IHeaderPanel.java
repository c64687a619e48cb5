/*
 * View contract that the header controller drives: temperature, high-temperature warning, axial
 * force status, and instrument badge and name.
 */
package Dcr.UserInterface.Panels.Header;

import Dcr.Communication.Instrument.AxialForceStatus;
import Dcr.Communication.Instrument.HardwareModelType;
import Dcr.UserInterface.IView;

import javax.swing.JPanel;

public interface IHeaderPanel extends IView<JPanel, IHeaderPanelController>
{
    void setTemperature(float temperature);
    void setInstrumentName(String instrumentName);
    void setInstrumentBadge(HardwareModelType instrumentModel);
    void showHighTemperatureWarning(boolean trigger);
    void setAxialForceStatus(AxialForceStatus status);
}
