/*
 * Extends ITriosLink with three registration methods, one for each kind of incoming request
 * handler: method result status, calibration status and geometry change.
 */
package ElveDor.TriosLink;

import Dcr.Communication.TriosLink.ITriosLink;

import ElveDor.TriosLink.Models.CalibrationStatus.ICalibrationStatusRequestHandler;
import ElveDor.TriosLink.Models.GeometryInformation.IGeometryChangedRequestHandler;
import ElveDor.TriosLink.Models.MethodResults.IMethodResultStatusRequestHandler;

/**
 * TriosLinkFactory registers one handler of each kind right after building the link, and each
 * handler is constructed with the link itself.
 */
public interface IMercuryTriosLink extends ITriosLink
{
    void registerGetMethodResultStatusHandler(IMethodResultStatusRequestHandler methodResultStatusHandler);

    void registerGetCalibrationStatusHandler(ICalibrationStatusRequestHandler calibrationStatusHandler);

    void registerGetGeometryChangedHandler(IGeometryChangedRequestHandler geometryChangedHandler);
}
