/*
 * Passes method-result updates to the link's method-results-changed event. deserializeArguments
 * parses the incoming JSON bytes into method-result arguments, and actionAsync runs requestAction
 * for them on a shared thread pool. requestAction checks the argument type, invokes the event with
 * the link as sender, and reports either a true value or an error.
 */
package ElveDor.TriosLink.Models.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Shared.ArgumentHelper;

import ElveDor.CommandProtocol.ICommandArguments;
import ElveDor.CommandProtocol.IDeserializeRequestArgumentResponse;
import ElveDor.CommandProtocol.IRequestActionResponse;
import ElveDor.CommandProtocol.Models.DeserializeRequestArgumentResponse;
import ElveDor.CommandProtocol.Models.RequestActionError;
import ElveDor.CommandProtocol.Models.RequestActionResponse;
import ElveDor.CommandProtocol.Models.RequestActionResponseErrors;
import ElveDor.TriosLink.IMercuryTriosLink;
import ElveDor.TriosLink.ValueResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MethodResultRequestHandler implements IMethodResultStatusRequestHandler {
    private final IMercuryTriosLink mercuryTriosLink;
    private final int timeoutMs;
    /**
     * This static pool belongs to this class alone and is shared by all of its instances. Cached
     * threads are created as needed and reused when idle.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public MethodResultRequestHandler(IMercuryTriosLink mercuryTriosLink, int timeoutMs) {
        this.mercuryTriosLink = ArgumentHelper.throwIfNull(mercuryTriosLink, "mercuryTriosLink");
        this.timeoutMs = ArgumentHelper.throwIfNull(timeoutMs, "timeoutMs");
    }

    @Override
    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    @Override
    public Future<IRequestActionResponse> actionAsync(ICommandArguments arguments, int timeoutMs) {
        // Returns immediately. The response, including any error response, arrives through the
        // Future.
        return executorService.submit(new RequestActionCallable(arguments, timeoutMs));
    }

    /**
     * The class is non-static so that call() can use the enclosing handler's requestAction and
     * link.
     */
    private class RequestActionCallable implements Callable<IRequestActionResponse> {
        private final ICommandArguments arguments;
        private final int timeoutMs;

        public RequestActionCallable(ICommandArguments arguments, int timeoutMs) {
            this.arguments = arguments;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public IRequestActionResponse call() throws Exception {
            return requestAction(arguments, timeoutMs);
        }
    }

    public IRequestActionResponse requestAction(ICommandArguments arguments, int timeoutMs) {
        try {
            MethodResultsModel args;
            // A null argument passes this check and is forwarded to the event as null. A non-null
            // object that is not a MethodResultsModel, or a subclass of it, gets
            // ArgumentDoesNotMatch and the event is never invoked.
            if (arguments != null && !(MethodResultsModel.class.isAssignableFrom(arguments.getClass()))) {
                return new RequestActionResponse(new RequestActionError(RequestActionResponseErrors.ArgumentDoesNotMatch.getErrorCode(), RequestActionResponseErrors.ArgumentDoesNotMatch.getErrorMessage()));
            } else {
                args = (MethodResultsModel) arguments;
            }
            // This is reached only with null or a MethodResultsModel, so the cast above cannot
            // fail.
            mercuryTriosLink.getMethodResultsChanged().invoke(mercuryTriosLink, args);

            return new RequestActionResponse(new ValueResponse(true));
        } catch (Exception ex) {
            // Exceptions from the cast path or from the event become an error whose message is the
            // standard text, then " : ", then the exception's toString().
            return new RequestActionResponse(new RequestActionError(RequestActionResponseErrors.Exception.getErrorCode(), String.format("%s : %s", RequestActionResponseErrors.Exception.getErrorMessage(), ex.toString())));
        }
    }

    @Override
    public IDeserializeRequestArgumentResponse deserializeArguments(ImmutableList<Byte> buffer) {
        try {
            // Parse failures from the JSON helper are caught below and returned as an error
            // response holding the exception text, rather than being thrown.
            return new DeserializeRequestArgumentResponse(MethodResultsCommandArguments.deserialize(buffer));
        } catch (Exception ex) {
            return new DeserializeRequestArgumentResponse(ex.toString());
        }
    }

    @Override
    public void cancel() {

    }

}
