/*
 * Names the method-result handler type without adding members to the generic request handler.
 */
package ElveDor.TriosLink.Models.MethodResults;

import ElveDor.CommandProtocol.IRequestHandler;

public interface IMethodResultStatusRequestHandler extends IRequestHandler {

}
