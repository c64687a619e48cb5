/*
 * Error detail a request action reports: an integer code and a message.
 */
package ElveDor.CommandProtocol;

public interface IRequestActionError {
    int getErrorCode();
    String getErrorMessage();
}
