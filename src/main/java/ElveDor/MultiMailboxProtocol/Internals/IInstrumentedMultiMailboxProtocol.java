package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Shared.IEvent;

import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderBufferModel;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxRawErrorReceivedError;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxRawSendResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * Instrumented Multi Mailbox Protocol Interface
 * <p>
 * Description:
 * This interface is used to specify the operations and events available for
 * logging commands to the Multi Mailbox Protocol.
 */
public interface IInstrumentedMultiMailboxProtocol extends IMultiMailboxProtocol {

    /**
     * These events are typed on this interface, so handlers receive the instrumented sender.
     */
    IEvent<IInstrumentedMultiMailboxProtocol, MultiMailboxHeaderBufferModel> getRawMessageReceived();

    IEvent<IInstrumentedMultiMailboxProtocol, MultiMailboxRawErrorReceivedError> getRawErrorReceived();

    /**
     * Here the caller supplies the header alongside the buffer, and the result is a raw send
     * response instead of a MultiMailboxErrorResponse.
     */
    Future<MultiMailboxRawSendResponse> rawSendAsync(MultiMailboxHeader header, ImmutableList<Byte> buffer, int timeoutMs);
}
