/*
 * Result of decoding request arguments from bytes: either the arguments or an error message, with
 * getOk saying which.
 */
package ElveDor.CommandProtocol;

public interface IDeserializeRequestArgumentResponse {
    boolean getOk();
    ICommandArguments getArguments();
    String getErrorMessage();
}
