/*
 * Names the geometry-changed handler type without adding members to the generic request handler.
 */
package ElveDor.TriosLink.Models.GeometryInformation;

import ElveDor.CommandProtocol.IRequestHandler;

public interface IGeometryChangedRequestHandler extends IRequestHandler {
}
