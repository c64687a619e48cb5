/*
 * Serves one incoming command: it decodes the argument bytes, runs the action asynchronously
 * within a timeout, and can be cancelled.
 */
package ElveDor.CommandProtocol;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public interface IRequestHandler {
    int getTimeoutMs();

    Future<IRequestActionResponse> actionAsync(ICommandArguments args, int timeoutMs);
    IDeserializeRequestArgumentResponse deserializeArguments(ImmutableList<Byte> bytes);
    void cancel();
}
