/*
 * Fires the link's geometry-changed event for a request that carries no payload.
 * deserializeArguments accepts only an empty buffer and yields null arguments. actionAsync hands
 * the work to a callable on a shared thread pool, and that callable calls requestAction.
 * requestAction invokes the event with the link as sender and turns the outcome into a response: a
 * true value on success, or an error holding the exception text.
 */
package ElveDor.TriosLink.Models.GeometryInformation;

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

public class GeometryChangedRequestHandler implements IGeometryChangedRequestHandler {
    @Override
    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    private final IMercuryTriosLink mercuryTriosLink;
    private final int timeoutMs;
    /**
     * The pool is static, so every instance of this class shares it. A cached pool starts threads
     * on demand and reuses idle ones, so concurrent requests do not wait behind each other.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public GeometryChangedRequestHandler(IMercuryTriosLink mercuryTriosLink, int timeoutMs) {
        this.mercuryTriosLink = ArgumentHelper.throwIfNull(mercuryTriosLink, "mercuryTriosLink");
        this.timeoutMs = ArgumentHelper.throwIfNull(timeoutMs, "timeoutMs");
    }

    @Override
    public Future<IRequestActionResponse> actionAsync(ICommandArguments arguments, int timeoutMs) {
        // Returns at once. The caller reads the success or error response from the Future once the
        // pool thread finishes.
        return executorService.submit(new RequestActionCallable(arguments, timeoutMs));
    }

    /**
     * The class is non-static so that call() can reach the enclosing instance's requestAction and,
     * through it, the link.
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

    /**
     * Every Exception from the event invocation is caught and returned as an error response. A
     * failed invocation therefore still yields a normal response rather than an exception thrown
     * from the Future.
     */
    public IRequestActionResponse requestAction(ICommandArguments arguments, int timeoutMs) {
        try {
            mercuryTriosLink.getGeometryChanged().invoke(mercuryTriosLink, arguments);
            return new RequestActionResponse(new ValueResponse(true));
        } catch (Exception ex) {
            // The message reads as the standard exception error message, then " : ", then the
            // exception's toString().
            return new RequestActionResponse(new RequestActionError(RequestActionResponseErrors.Exception.getErrorCode(), String.format("%s : %s", RequestActionResponseErrors.Exception.getErrorMessage(), ex.toString())));
        }
    }

    @Override
    public IDeserializeRequestArgumentResponse deserializeArguments(ImmutableList<Byte> buffer) {
        try {
            // The geometry-changed request must have no body. A zero-length buffer succeeds with
            // null arguments, while a buffer of even one byte gets an error response naming the
            // non-empty event.
            if (buffer.isEmpty()) {
                ICommandArguments args = null;
                return new DeserializeRequestArgumentResponse(args);
            } else {
                return new DeserializeRequestArgumentResponse("Geometry changed event from trios is not empty");
            }
        } catch (Exception ex) {
            return new DeserializeRequestArgumentResponse(ex.toString());
        }
    }

    /**
     * Nothing is tracked here, so this call has no effect on tasks already submitted.
     */
    @Override
    public void cancel() {

    }

}
