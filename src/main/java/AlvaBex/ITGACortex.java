/*
 * Declares the TGA-specific cortex operations. These cover queries for loader type, enabled
 * options, the loaded pan and the last status code, plus requests for pan moves, pan loading and
 * calibration phases. The calibration page uses the loader type and the loaded-pan request.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryCortex;

public interface ITGACortex extends IMercuryCortex
{
    AlvaBexLoaderType getPCULoaderType();
    Boolean isHiResEnabled();
    Boolean isHeatExchangerEnabled();
    Boolean isDtaEnabled();
    Boolean getPanIsLoaded();
    int getLoadedPanId();
    int getLastStatusCode();

    void requestLoadedPanId();
    void movePanToFront(int panId, IMercuryAction<Boolean> callback);
    boolean beginPcuPositionCalibrations();
    boolean endPcuPositionCalibrations();
    boolean undoTempCalibrationPosition();
    boolean currentlyCalibrating();
    void setPanLoadUnload(Boolean load, int panId, IMercuryAction<Boolean> callback);
    boolean getInitialWeight(IMercuryAction callback);
}
