package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;

/**
 * Public class 'ConnectionMonitor' implements pattern 'ConnectionMonitor'.
 * This class watches the connection state of a Guaranteed Delivery Channel.
 */
public class ConnectionMonitor implements IConnectionMonitor, Runnable
{
	// -- Fields ------------------------------------------------------ //

	private final IEvent<IConnectionMonitor, Object> connected;

	private final IEvent<IConnectionMonitor, Object> disconnected;

	private final IEvent<IConnectionMonitor, Boolean> isConnectedChanged;

	private final IGuaranteedDeliveryChannel guaranteedDeliveryChannel;

	private final IDcrLogger dcrLogger;

	/**
	 * Signaled by the channel's IsConnectedChanged handler and awaited in run.
	 */
	private final AutoResetEvent guaranteedDeliveryChannelConnectionChanged;

	private volatile boolean isConnected;

	private final Object isConnectedLock;

	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object with the specified parameters.
	 * @param guaranteedDeliveryChannel -
	 *        A channel that can be used to send and receive data.
	 * @param dcrLogger -
	 *        A class used for writing logs messages.
	 */
	public ConnectionMonitor(IGuaranteedDeliveryChannel guaranteedDeliveryChannel, IDcrLogger dcrLogger)
	{
		// Validate arguments:
		this.guaranteedDeliveryChannel = ArgumentHelper.throwIfNull(guaranteedDeliveryChannel, "guaranteedDeliveryChannel");
		this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

		// Initialize variables:
		this.isConnectedLock = new Object();
		this.connected = new Event<IConnectionMonitor, Object>();
		this.disconnected = new Event<IConnectionMonitor, Object>();
		this.isConnectedChanged = new Event<IConnectionMonitor, Boolean>();
		// Starts signaled, so the first wait in run returns at once, before any channel event.
		this.guaranteedDeliveryChannelConnectionChanged = new AutoResetEvent(true);

		// Wire into event from guaranteedDeliveryChannel:
		this.guaranteedDeliveryChannel.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryChannel, Boolean>()
		{
			@Override
			public void handleEvent(IGuaranteedDeliveryChannel source, Boolean isConnected)
			{
				// Only signals; the Boolean the channel passes is not forwarded, so run learns
				// that something changed but not the new state.
				ConnectionMonitor.this.guaranteedDeliveryChannelConnectionChanged.set();
			}
		});
	}

	// -- Properties -------------------------------------------------- //

	/**
	 * Gets an event that is raised when the connection is established.
	 * @return An event that is raised when the connection is established.
	 */
	@Override
	public IEvent<IConnectionMonitor, Object> getConnected()
	{
		return this.connected;
	}

	/**
	 * Gets an event that is raised when the connection is lost.
	 * @return An event that is raised when the connection is lost.
	 */
	@Override
	public IEvent<IConnectionMonitor, Object> getDisconnected()
	{
		return this.disconnected;
	}

	/**
	 * Gets an event that is raised when the IsConnected property changes.
	 * @return An event that is raised when the IsConnected property changes.
	 */
	@Override
	public IEvent<IConnectionMonitor, Boolean> getIsConnectedChanged()
	{
		return this.isConnectedChanged;
	}

	// -- Methods ----------------------------------------------------- //

	/**
	 * Gets whether the connection is currently established.
	 * @return True if the connection is established; otherwise, false.
	 */
	@Override
	public boolean getIsConnected()
	{
		synchronized (this.isConnectedLock)
		{
			return this.isConnected;
		}
	}

	@Override
	public void run()
	{
		// Never returns, so whichever thread calls run stays in this loop for good.
		while (true)
		{
			try
			{
				this.guaranteedDeliveryChannelConnectionChanged.waitOne();
			}
			catch (Exception ex)
			{
				// Keep waiting for the next connection change.
			}
		}
	}
}
