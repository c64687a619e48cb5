/*
 * Declares the top panel view that its controller drives: the controller pushes force and
 * temperature readings with their units and range status, the gap, progress values and the run
 * state, and shows or hides parts of the panel.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

import JaltaRen.UserInterface.Panels.IBasePanel;

import java.math.BigDecimal;

public interface IAresTopPanel extends IBasePanel<IAresTopPanelController>
{
     void setForce(BigDecimal force, ForceUnitEnum unit, RangeStatus rangeStatus);

     void setTemperature(BigDecimal temperature, TemperatureUnitEnum unit, RangeStatus rangeStatus);

     void setGap(BigDecimal gap, GapUnitEnum unit);

     /**
      * Takes the bounds on every call along with the current value.
      */
     void setProgressBar(int value, int minimum, int maximum);

     void setRunState(InstrumentRunState state);

     void showProgressBar();

     void showRunState();

     void showErrorButton();

     void hideErrorButton();
}
