package ElveDor.MultiMailboxProtocol;

import Dcr.Shared.IEvent;
import Dcr.Shared.IRunnableWithParameter;

import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * Multi Mailbox Protocol Interface
 *
 * <p>Description:
 * This interface is used to specify the operations and events available for
 * communication using the Multi Mailbox Protocol.
 */
public interface IMultiMailboxProtocol {

    IEvent<IMultiMailboxProtocol, Object> getConnected();

    IEvent<IMultiMailboxProtocol, Object> getDisconnected();

    /**
     * Carries the new connection state as a Boolean, while Connected and Disconnected carry a
     * plain Object.
     */
    IEvent<IMultiMailboxProtocol, Boolean> getIsConnectedChanged();

    boolean getIsConnected();

    void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> runnableWithParameter);

    int getMaxBufferSize();

    MultiMailboxChannel getChannel();

    int getBaseMailboxIndex();

    /**
     * The Future yields a MultiMailboxErrorResponse, whose codes come from
     * MultiMailboxStatusCodes, including Timeout and Cancelled.
     */
    Future<MultiMailboxErrorResponse> sendAsync(ImmutableList<Byte> value, int timeoutMs);
}
