/*
 * Result of a request action: ok with model data, or an error with a code and a message.
 */
package ElveDor.CommandProtocol;

public interface IRequestActionResponse {
    boolean getOk();
    IRequestActionModel getData();
    IRequestActionError getError();
}
