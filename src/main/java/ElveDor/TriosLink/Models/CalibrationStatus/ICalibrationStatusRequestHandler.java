/*
 * Marker interface naming the calibration-status handler type; it adds nothing to IRequestHandler.
 */
package ElveDor.TriosLink.Models.CalibrationStatus;

import ElveDor.CommandProtocol.IRequestHandler;

public interface ICalibrationStatusRequestHandler extends IRequestHandler {
}
