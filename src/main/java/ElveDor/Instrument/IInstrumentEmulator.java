/*
 * Observable contract for an emulated instrument: read temperature and gap, set their targets,
 * nudge the gap, query the arrival and danger flags, and request an emergency stop.
 */
package ElveDor.Instrument;

import Dcr.UserInterface.Shared.IObservable;

public interface IInstrumentEmulator extends IObservable {
    double getCurrentTemperature();

    void setTargetTemperature(double targetTemperature);

    double getTargetTemperature();

    boolean getIsAtTemperature();

    long getCurrentGap();

    void setTargetGap(long targetGap);

    long getTargetGap();

    void incrementGap(long delta);

    void decrementGap(long delta);

    boolean getIsAtGap();

    boolean getIsDangerous();

    void emergencyStop();
}
