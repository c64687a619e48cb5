package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IRunnableWithParameter;

import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxErrorResponse;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

// <summary>
// Mock implementation of class implementing the IMultiMailboxProtocol interface.
// </summary>
public class MockMultiMailboxProtocol implements IMultiMailboxProtocol
{
    // <summary>
    // Local variables.
    // </summary>
    private final MultiMailboxChannel channel;
    /**
     * These three events are never raised by this class, so handlers added to them never run.
     */
    private IEvent<IMultiMailboxProtocol, Object> connected = new Event<>();
    private IEvent<IMultiMailboxProtocol, Object> disconnected = new Event<>();
    private IEvent<IMultiMailboxProtocol, Boolean> isConnectedChanged = new Event<>();
    /**
     * Null until setRemote is called. sendAsync before that hits a NullPointerException, which
     * comes back as an Exception status response rather than being thrown.
     */
    private MockMultiMailboxProtocol remoteMultiMailBoxProtocol;
    /**
     * Null until registerDataReceivedHandler is called. Data sent here before then fails the
     * sender's sendAsync with an Exception status.
     */
    private IRunnableWithParameter<ImmutableList<Byte>> handler;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="channel">Channel to use, e.g. Channel1 or Channel2.</param>
    public MockMultiMailboxProtocol(MultiMailboxChannel channel)
    {
        this.channel = channel;
    }

    // <summary>
    // Set the other end of the mailbox.
    // </summary>
    // <param name="remoteMultiMailBoxProtocol">MultiMailboxProtocol at the other end of the mailbox.</param>
    public void setRemote(MockMultiMailboxProtocol remoteMultiMailBoxProtocol)
    {
        // Store a pointer to the remote MultiMailboxProtocol.
        this.remoteMultiMailBoxProtocol = ArgumentHelper.throwIfNull(remoteMultiMailBoxProtocol, "remoteMultiMailBoxProtocol");
    }

    // <summary>
    // Call the handler with the given buffer.
    // </summary>
    // <param name="buffer">Data to process, received from the remote MultiMailboxProtocol.</param>
    public void callDataReceivedHandler(ImmutableList<Byte> buffer) throws Exception
    {
        // Pause briefly before handling the data.
        Thread.sleep(100);

        // Call the received data handler.
        handler.run(buffer);
    }

    // IMultiMailboxProtocol interface implementation
    @Override
    public void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> handler)
    {
        // Store the handler method.
        this.handler = handler;
    }

    @Override
    public int getMaxBufferSize()
    {
        // Return the maximum buffer size allowed by the mailbox.
        return MultiMailboxProtocol.MAX_BUFFER_SIZE;
    }

    @Override
    public MultiMailboxChannel getChannel()
    {
        // Return the channel in use.
        return channel;
    }

    /**
     * Channel1 starts at mailbox 0 and any other channel starts at 5.
     */
    @Override
    public int getBaseMailboxIndex()
    {
        // Return the base mailbox index based on the channel in use.
        return channel == MultiMailboxChannel.Channel1 ? 0 : 5;
    }

    @Override
    public Future<MultiMailboxErrorResponse> sendAsync(ImmutableList<Byte> buffer, int timeoutMS)
    {
        // The send runs synchronously on the caller's thread, including the remote's 100 ms pause.
        // The returned future is already complete and timeoutMS is not used.
        try
        {
            // Pass the data to the remote end and return the response.
            remoteMultiMailBoxProtocol.callDataReceivedHandler(buffer);
            return new CompletedFuture<>(MultiMailboxErrorResponse.SUCCESS);
        }
        catch(Exception ex)
        {
            // Any failure in the remote handler, including an interrupted sleep, becomes an
            // Exception status carrying the exception message. Nothing is thrown to the caller.
            return new CompletedFuture<>(new MultiMailboxErrorResponse(MultiMailboxStatusCodes.Exception, ex.getMessage()));
        }
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Object> getConnected()
    {
        // Return the event handler.
        return connected;
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Object> getDisconnected()
    {
        // Return the event handler.
        return disconnected;
    }

    @Override
    public IEvent<IMultiMailboxProtocol, Boolean> getIsConnectedChanged()
    {
        // Return the event handler.
        return isConnectedChanged;
    }

    /**
     * This does not track the events above, so it stays true even if a disconnected handler is
     * registered.
     */
    @Override
    public boolean getIsConnected()
    {
        // Always return true.
        return true;
    }

    
}
