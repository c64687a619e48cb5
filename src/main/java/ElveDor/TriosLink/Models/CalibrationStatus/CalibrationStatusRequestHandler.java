/*
 * Handles a calibration-status request from the command protocol. deserializeArguments turns a
 * byte buffer into a GeometryCalibrationStatusCommandArguments, and requestAction checks the
 * argument type, passes the status model to whatever getCalibrationStatusChanged on the link
 * returns, and reports success or a coded error. actionAsync runs requestAction on a cached thread
 * pool shared by every instance of the class. Failures come back as response objects instead of
 * thrown exceptions.
 */
package ElveDor.TriosLink.Models.CalibrationStatus;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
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

public class CalibrationStatusRequestHandler implements ICalibrationStatusRequestHandler {
    private final IMercuryTriosLink mercuryTriosLink;
    private final int timeoutMs;
    /**
     * Static, so every handler instance submits to this one pool; a cached pool creates threads as
     * needed and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public CalibrationStatusRequestHandler(IMercuryTriosLink mercuryTriosLink, int timeoutMs) {
        this.mercuryTriosLink = ArgumentHelper.throwIfNull(mercuryTriosLink, "mercuryTriosLink");
        this.timeoutMs = ArgumentHelper.throwIfNull(timeoutMs, "timeoutMs").intValue();
    }

    @Override
    public int getTimeoutMs(){ return this.timeoutMs; }

    /**
     * Inner (non-static) class so call can reach the enclosing handler's requestAction and its
     * link.
     */
    private class RequestActionCallable implements Callable<IRequestActionResponse>{
        private final ICommandArguments arguments;
        private final int timeoutMs;

        public RequestActionCallable(ICommandArguments arguments, int timeoutMs) {
            this.arguments = arguments;
            this.timeoutMs = timeoutMs;
        }

        public IRequestActionResponse call() throws Exception {
            return requestAction(arguments, timeoutMs);
        }
    }

    @Override
    public Future<IRequestActionResponse> actionAsync(ICommandArguments arguments, int timeoutMs) {
        // Returns at once; the caller gets the response, including any error response, from the
        // Future.
        return executorService.submit(new RequestActionCallable(arguments, timeoutMs));
    }

    public IRequestActionResponse requestAction(ICommandArguments arguments, int timeoutMs) {
        try{
            // A null arguments value passes this check and the cast below, so the status event is
            // invoked with null.
            if( arguments != null && !GeometryCalibrationStatusModel.class.isAssignableFrom(arguments.getClass())){
                return new RequestActionResponse(new RequestActionError(RequestActionResponseErrors.ArgumentDoesNotMatch.getErrorCode(),
                        RequestActionResponseErrors.ArgumentDoesNotMatch.getErrorMessage()));
            }

            final GeometryCalibrationStatusModel args = (GeometryCalibrationStatusModel) arguments;
            // Passes the link itself as the first argument and the status model as the second.
            this.mercuryTriosLink.getCalibrationStatusChanged().invoke(this.mercuryTriosLink, args);
            // Success carries a ValueResponse of true, since this request returns no other data.
            return new RequestActionResponse(new ValueResponse(true));
        } catch(Exception ex){
            // Any exception becomes an error response whose message is the Exception error text,
            // then " : ", then ex.toString(), e.g. "<text> : java.lang.IllegalStateException:
            // busy".
            return new RequestActionResponse(new RequestActionError(RequestActionResponseErrors.Exception.getErrorCode(),
                    String.format("%s : %s", RequestActionResponseErrors.Exception.getErrorMessage(), ex.toString())));
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public IDeserializeRequestArgumentResponse deserializeArguments(final ImmutableList<Byte> buffer) {
        try {
            // The deserialized type extends GeometryCalibrationStatusModel, so it passes the type
            // check in requestAction.
            return new DeserializeRequestArgumentResponse(GeometryCalibrationStatusCommandArguments.deserialize(buffer));
        } catch (Exception ex) {
            // On a parse failure, only the exception's string form is returned, not a partial
            // argument object.
            return new DeserializeRequestArgumentResponse(ex.toString());
        }
    }


}
