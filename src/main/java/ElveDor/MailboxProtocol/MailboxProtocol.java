/*
 * Exposes ten numbered instrument mailboxes as one send and receive channel with connection
 * events. create builds a single shared instance and, on later calls, returns it only if the same
 * dependency objects are passed again. The constructor makes one sender and one status listener
 * per mailbox, deriving each command id and name from the mailbox index plus a base number. It
 * forwards every listener's received data to one mailboxReceived event and relays the instrument
 * client's connect and disconnect callbacks. sendAsync queues a send on a shared thread pool, and
 * fair one-permit semaphores let only one send, and separately one received-data dispatch, run at
 * a time.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ITimeoutHelper;
import Dcr.Shared.ITimeoutHelperFactory;

import FendaDex.IMercuryInstrument;

import TelmeVia.DHRCommands.DHRRequestId;

import com.google.common.collect.ImmutableList;
import com.tainstruments.mercury.common_instrument_interface.ConnectHandler;
import com.tainstruments.mercury.common_instrument_interface.DisconnectHandler;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class MailboxProtocol implements IMailboxProtocol {
	/**
	 * Sets both the valid mailbox index range, 0 to 9, and how many senders, listeners and request
	 * ids are built.
	 */
	public static final int MAILBOX_COUNT = 10;
	/**
	 * Only reported to callers, through getMailboxSize.
	 */
	public static final int MAX_BUFFER_SIZE = 992;
	public static final int RECEIVE_TIMEOUT_MS = 5000;
	public static final int IS_CONNECTED_TIMEOUT_MS = 5000;
	/**
	 * Shared by every send in the process; a cached pool starts threads on demand and reuses idle
	 * ones, so queued sends do not wait on a fixed worker count.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Added to BASE_MERCURY_MAILBOX_ID and the mailbox index to give each sender's command id; see
	 * buildMercuryCommandId.
	 */
	public static final int BASE_MERCURY_COMMAND_ID = 0x08010000;
	/**
	 * Format strings whose %d is filled with BASE_MERCURY_MAILBOX_ID plus the index, giving the
	 * numbers 331 to 340 across the ten mailboxes.
	 */
	public static final String BASE_MERCURY_COMMAND_NAME = "ArSetRheoGuideMailBox%dCommand";
	public static final String BASE_MERCURY_LISTENER_NAME = "ArGetRheoGuideMailBox%dCommand";
	public static final int BASE_MERCURY_MAILBOX_ID = 331;

	/**
	 * Built once at class load, before any instance exists; entry i is the listener request id for
	 * mailbox i.
	 */
	private static final ImmutableList<DHRRequestId> dhrRequestIds = buildDhrRequestIds(MAILBOX_COUNT,
			BASE_MERCURY_MAILBOX_ID,
			BASE_MERCURY_LISTENER_NAME);

	/**
	 * Dependencies kept statically by create; later create calls compare against them, and
	 * instance code reads timeoutHelperFactory and the instrument from here rather than from
	 * constructor arguments.
	 */
	private static IMercuryInstrument mercuryInstrument;
	private static IMailboxActionFactory mailboxActionFactory;
	private static IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory;
	private static ITimeoutHelperFactory timeoutHelperFactory;
	private static IDcrLogger dcrLogger;

	private static IMailboxProtocol instance;

	public static IMailboxProtocol create(IMercuryInstrument mercuryInstrument,
			IMailboxActionFactory mailboxActionFactory,
			IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory,
			ITimeoutHelperFactory timeoutHelperFactory, IDcrLogger dcrLogger) {
		// On repeat calls every argument must be non-null and the very same object as on the first
		// call (reference equality), otherwise an IllegalArgumentException is raised and the
		// existing instance is left as it was.
		if (instance != null) {
			if (MailboxProtocol.mercuryInstrument != ArgumentHelper.throwIfNull(mercuryInstrument, "mercuryInstrument"))
				throw new IllegalArgumentException(
						"The argument 'mercuryInstrument' does not match the previously used instance.");

			if (MailboxProtocol.mailboxActionFactory != ArgumentHelper.throwIfNull(mailboxActionFactory, "mailboxActionFactory"))
				throw new IllegalArgumentException(
						"The argument 'mailboxActionFactory' does not match the previously used instance.");

			if (MailboxProtocol.mailboxActionStatusListenerFactory != ArgumentHelper.throwIfNull(
					mailboxActionStatusListenerFactory, "mailboxActionStatusListenerFactory"))
				throw new IllegalArgumentException("The argument 'mailboxActionStatusListenerFactory' does not match the " +
						"previously used instance.");

			if (MailboxProtocol.timeoutHelperFactory != ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory"))
				throw new IllegalArgumentException(
						"The argument 'timeoutHelperFactory' does not match the previously used instance.");

			if (MailboxProtocol.dcrLogger != ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger"))
				throw new IllegalArgumentException("The argument 'dcrLogger' does not match the previously used instance.");

			return MailboxProtocol.instance;
		}

		// The statics are assigned before construction because the constructor's connect handlers,
		// the receive handler and sendAsync read the instrument and timeoutHelperFactory from
		// these fields.
		MailboxProtocol.mercuryInstrument = ArgumentHelper.throwIfNull(mercuryInstrument, "mercuryInstrument");
		MailboxProtocol.mailboxActionFactory = ArgumentHelper.throwIfNull(mailboxActionFactory, "mailboxActionFactory");
		MailboxProtocol.mailboxActionStatusListenerFactory = ArgumentHelper.throwIfNull(
				mailboxActionStatusListenerFactory, "mailboxActionStatusListenerFactory");
		MailboxProtocol.timeoutHelperFactory = ArgumentHelper.throwIfNull(timeoutHelperFactory, "timeoutHelperFactory");
		MailboxProtocol.dcrLogger = Dcr.Shared.ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
		instance = new MailboxProtocol(
				MailboxProtocol.mercuryInstrument,
				MailboxProtocol.mailboxActionFactory,
				MailboxProtocol.mailboxActionStatusListenerFactory,
				MailboxProtocol.dcrLogger);

		return MailboxProtocol.instance;
	}

	private final UUID instanceId;
	private final IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> mailboxReceived;
	private final IEvent<IMailboxProtocol, Object> connected;
	private final IEvent<IMailboxProtocol, Object> disconnected;
	private final IEvent<IMailboxProtocol, Boolean> isConnectedChanged;
	private final ImmutableList<IMailboxAction> mailboxSenders;
	private final ImmutableList<IMailboxActionStatusListener> mailboxListeners;
	/**
	 * Fair single-permit semaphores: one serialises sends, the other serialises forwarding of
	 * received data, and waiting threads are admitted in arrival order.
	 */
	private final Semaphore sendSemaphore;
	private final Semaphore receiveSemaphore;

	private MailboxProtocol(IMercuryInstrument mercuryInstrument,
			IMailboxActionFactory mailboxActionFactory,
			IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory,
			IDcrLogger dcrLogger) {
		Dcr.Shared.ArgumentHelper.throwIfNull(mercuryInstrument, "mercuryInstrument");
		Dcr.Shared.ArgumentHelper.throwIfNull(mailboxActionFactory, "mailboxActionFactory");
		MailboxProtocol.dcrLogger = Dcr.Shared.ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
		this.instanceId = UUID.randomUUID();
		dcrLogger.info(new Callable<String>() {
			public String call() {
				return String.format("ctor, instanceId: %s", instanceId);
			}
		});
		mailboxReceived = new Event<IMailboxProtocol, MailboxDataReceivedEventArgs>();
		connected = new Event<IMailboxProtocol, Object>();
		disconnected = new Event<IMailboxProtocol, Object>();
		isConnectedChanged = new Event<IMailboxProtocol, Boolean>();
		sendSemaphore = new Semaphore(1, true);
		receiveSemaphore = new Semaphore(1, true);
		// Index i of mailboxSenders and of mailboxListeners both refer to mailbox i, which
		// sendAsync relies on when it picks mailboxSenders.get(mailboxIndex).
		mailboxSenders = buildMailboxSenders(
				mercuryInstrument,
				mailboxActionFactory,
				MAILBOX_COUNT,
				BASE_MERCURY_MAILBOX_ID,
				BASE_MERCURY_COMMAND_ID,
				BASE_MERCURY_COMMAND_NAME);

		mailboxListeners = buildMailboxListeners(
				mercuryInstrument,
				mailboxActionStatusListenerFactory,
				MAILBOX_COUNT,
				dhrRequestIds);

		// One handler object is shared by all listeners, so data from any mailbox funnels into
		// mailboxReceived; the args pass through unchanged and the event source is always this
		// protocol, so subscribers must tell mailboxes apart from the args.
		attachEventHandlers(mailboxListeners, new IEventHandler<IMailboxActionStatusListener, MailboxDataReceivedEventArgs>() {
			public void handleEvent(IMailboxActionStatusListener source, final MailboxDataReceivedEventArgs args) {
				try {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return String.format("Entering, RECEIVE_TIMEOUT_MS: %d, args: %s", RECEIVE_TIMEOUT_MS, args);
						}
					});

					// Each incoming event waits up to RECEIVE_TIMEOUT_MS (5000 ms) for an earlier
					// dispatch to finish; if the permit is not obtained, the else branch logs an
					// error and that data is never forwarded.
					final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(RECEIVE_TIMEOUT_MS);
					if (receiveSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS)) {
						try {
							dcrLogger.info(new Callable<String>() {
								public String call() {
									return "Acquired receiveSemaphore";
								}
							});

							dcrLogger.info(new Callable<String>() {
								public String call() {
									return String.format("mailboxReceived.getEventHandlerCount(): %d", mailboxReceived
											.getEventHandlerCount());
								}
							});

							// Subscribers run while the permit is held, so a slow subscriber holds
							// back data from every other mailbox; an exception from one is logged
							// here and does not reach the listener that raised the event.
							mailboxReceived.invoke(MailboxProtocol.this, args);
						} catch (final Exception ex) {
							dcrLogger.error(new Callable<String>() {
								public String call() {
									return ExceptionHelper.format(ex);
								}
							});
						} finally {
							// Released in finally so that a throwing subscriber cannot leave the
							// semaphore held and block all later received data.
							receiveSemaphore.release();
							dcrLogger.info(new Callable<String>() {
								public String call() {
									return "Released receiveSemaphore";
								}
							});
						}
					} else {
						final String errorMessage = String.format(
								"Could not acquire the receiveSemaphore in %d milliseconds.", RECEIVE_TIMEOUT_MS);
						dcrLogger.error(new Callable<String>() {
							public String call() {
								return errorMessage;
							}
						});
					}
				} catch (final Exception ex) {
					dcrLogger.error(new Callable<String>() {
						public String call() {
							return ExceptionHelper.format(ex);
						}
					});
				} finally {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return "Exiting";
						}
					});
				}
			}
		});

		// Registered after the events exist; a connect raises connected with null args and then
		// isConnectedChanged with true, in that order.
		MailboxProtocol.mercuryInstrument.ciiClient().registerConnectHandler(new ConnectHandler() {
			public void connected() {
				try {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return "Entering";
						}
					});

					MailboxProtocol.this.connected.invoke(MailboxProtocol.this, null);
					MailboxProtocol.this.isConnectedChanged.invoke(MailboxProtocol.this, true);
				} catch (final Exception ex) {
					dcrLogger.error(new Callable<String>() {
						public String call() {
							return String.format("ex: %s", ExceptionHelper.format(ex));
						}
					});
				} finally {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return "Exiting";
						}
					});
				}
			}
		});

		MailboxProtocol.mercuryInstrument.ciiClient().registerDisconnectHandler(new DisconnectHandler() {
			public void disconnected() {
				try {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return "Entering";
						}
					});
					// Mirrors the connect path: disconnected first, then isConnectedChanged with
					// false; exceptions from subscribers are logged and swallowed.
					MailboxProtocol.this.disconnected.invoke(MailboxProtocol.this, null);
					MailboxProtocol.this.isConnectedChanged.invoke(MailboxProtocol.this, false);
				} catch (final Exception ex) {
					dcrLogger.error(new Callable<String>() {
						public String call() {
							return String.format("ex: %s", ExceptionHelper.format(ex));
						}
					});
				} finally {
					dcrLogger.info(new Callable<String>() {
						public String call() {
							return "Exiting";
						}
					});
				}
			}
		});
	}

	// implement IMailboxProtocol
	public boolean getIsConnected() {
		// Starts false so that a failure while querying the client reports not connected instead
		// of throwing.
		boolean result = false;
		try {
			result = mercuryInstrument.ciiClient().isConnected();
		} catch (final Exception ex) {
			dcrLogger.error(new Callable<String>() {
				public String call() {
					return String.format("ex: %s", ExceptionHelper.format(ex));
				}
			});
		}
		return result;
	}

	// implement IMailboxProtocol
	public IEvent<IMailboxProtocol, Object> getConnected() {
		return connected;
	}

	// implement IMailboxProtocol
	public IEvent<IMailboxProtocol, Object> getDisconnected() {
		return disconnected;
	}

	// implement IMailboxProtocol
	public IEvent<IMailboxProtocol, Boolean> getIsConnectedChanged() {
		return isConnectedChanged;
	}

	// implement IMailboxProtocol
	public IEvent<IMailboxProtocol, MailboxDataReceivedEventArgs> getMailboxReceived() {
		return mailboxReceived;
	}

	// implement IMailboxProtocol
	public int getMailboxCount() {
		return MAILBOX_COUNT;
	}

	// implement IMailboxProtocol
	public int getMailboxSize() {
		return MAX_BUFFER_SIZE;
	}

	// implement IMailboxProtocol
	public Future<MailboxSendResponse> sendAsync(final int mailboxIndex,
			final ImmutableList<Byte> buffer,
			final int timeoutMS) {
		// These checks run on the caller's thread, before any future exists; with MAILBOX_COUNT 10
		// the allowed index range is 0 to 9.
		ArgumentHelper.throwIfOutOfRange(mailboxIndex, 0, MAILBOX_COUNT - 1, "mailboxId");
		ArgumentHelper.throwIfNull(buffer, "buffer");
		dcrLogger.info(new Callable<String>() {
			public String call() {
				return String.format(
						"Entering, mailboxIndex: %d, timeoutMS: %d, buffer: %s",
						mailboxIndex,
						timeoutMS,
						FormatHelper.bytesToHex(buffer));
			}
		});

		// Created here on the caller's thread, before the task is queued; the task later asks it
		// for the remaining time to bound its wait for sendSemaphore.
		final ITimeoutHelper timeoutHelper = timeoutHelperFactory.createNew(timeoutMS);

		try {
			// An empty buffer returns an already completed SUCCESS without taking the semaphore,
			// sleeping or calling any sender.
			if (buffer.size() == 0) {
				return new CompletedFuture<MailboxSendResponse>(MailboxSendResponse.SUCCESS);
			}

			return executorService.submit(new Callable<MailboxSendResponse>() {
				public MailboxSendResponse call() throws Exception {
					if (sendSemaphore.tryAcquire(timeoutHelper.getRemainingTime(), TimeUnit.MILLISECONDS)) {
						try {
							dcrLogger.info(new Callable<String>() {
								public String call() {
									return "Acquired sendSemaphore";
								}
							});

							// Runs after the permit is taken and before sending, so successive
							// sends through this instance start at least 200 ms apart, and other
							// waiting sends stay blocked during the delay.
							Thread.sleep(200);

							// Any exception here becomes a response with code Exception and the
							// exception text, rather than a failed future.
							mailboxSenders.get(mailboxIndex).sendAction(buffer);

							return MailboxSendResponse.SUCCESS;
						} catch (final Exception ex) {
							dcrLogger.error(ex);
							return new MailboxSendResponse(MailboxSendErrorCodes.Exception, ex.toString());
						} finally {
							// Released only on the path that acquired it; the timeout branch below
							// holds no permit.
							sendSemaphore.release();
							dcrLogger.info(new Callable<String>() {
								public String call() {
									return "sendSemaphore released";
								}
							});
						}
					} else {
						// The message quotes the full timeoutMS passed in, not the time that was
						// left when the wait began.
						final MailboxSendResponse errorResponse = new MailboxSendResponse(
								MailboxSendErrorCodes.MessageSendTimeout,
								String.format("Could not acquire the sendSemaphore in %d milliseconds.", timeoutMS));

						dcrLogger.error(new Callable<String>() {
							public String call() {
								return String.format("errorResponse: %s", errorResponse);
							}
						});

						return errorResponse;
					}
				}
			});
		} catch (final Exception ex) {
			// Reached only if creating or submitting the task throws, for example when the pool
			// rejects it; the caller still gets a completed future instead of an exception.
			final MailboxSendResponse errorResponse = new MailboxSendResponse(MailboxSendErrorCodes.Exception, ex.toString());
			dcrLogger.error(new Callable<String>() {
				public String call() {
					return String.format("errorResponse: %s", errorResponse);
				}
			});

			return new CompletedFuture<MailboxSendResponse>(errorResponse);
		} finally {
			// Logs when sendAsync returns the future, which is usually before the queued send has
			// run.
			dcrLogger.info(new Callable<String>() {
				public String call() {
					return "Exiting";
				}
			});
		}
	}

	/**
	 * Adds the same handler object to each listener's mailboxReceived event, in list order.
	 */
	public static void attachEventHandlers(ImmutableList<IMailboxActionStatusListener> mailboxListeners,
			IEventHandler<IMailboxActionStatusListener, MailboxDataReceivedEventArgs> eventHandler) {
		for (int mailboxIndex = 0; mailboxIndex < mailboxListeners.size(); ++mailboxIndex) {
			mailboxListeners.get(mailboxIndex).getMailboxReceived().addEventHandler(eventHandler);
		}
	}

	/**
	 * Takes no handler, so it clears each listener's event as a whole rather than removing one
	 * particular handler.
	 */
	public static void detachEventHandlers(ImmutableList<IMailboxActionStatusListener> mailboxListeners) {
		for (int mailboxIndex = 0; mailboxIndex < mailboxListeners.size(); ++mailboxIndex) {
			mailboxListeners.get(mailboxIndex).getMailboxReceived().deleteAllEventHandlers();
		}
	}

	/**
	 * Example: mailbox index 2 with the class constants gives 0x08010000 + 331 + 2 = 0x0801014D.
	 */
	public static int buildMercuryCommandId(int mailboxIndex,
			int baseMercuryMailboxId,
			int baseCommandId) {
		return baseCommandId + baseMercuryMailboxId + mailboxIndex;
	}

	/**
	 * Example: index 2 with BASE_MERCURY_COMMAND_NAME gives ArSetRheoGuideMailBox333Command; the
	 * format string must hold exactly one integer placeholder.
	 */
	public static String buildMercuryName(int mailboxIndex, int baseMercuryMailboxId, String baseCommandName) {
		return String.format(baseCommandName, baseMercuryMailboxId + mailboxIndex);
	}

	/*
	 * Build the list of IMailboxAction objects.
	 */
	public static ImmutableList<IMailboxAction> buildMailboxSenders(IMercuryInstrument mercuryInstrument,
			IMailboxActionFactory mailboxActionFactory,
			int mailboxCount,
			int baseMercuryMailboxId,
			int baseCommandId,
			String baseCommandName) {
		ImmutableList.Builder<IMailboxAction> builder = new ImmutableList.Builder<IMailboxAction>();

		for (int mailboxIndex = 0; mailboxIndex < mailboxCount; ++mailboxIndex) {
			int mercuryCommandId = buildMercuryCommandId(mailboxIndex, baseMercuryMailboxId, baseCommandId);
			String mercuryCommandName = buildMercuryName(mailboxIndex, baseMercuryMailboxId, baseCommandName);
			IMailboxAction mailboxAction = mailboxActionFactory.createMailboxAction(
					mercuryInstrument,
					mercuryCommandId,
					mercuryCommandName);
			builder.add(mailboxAction);
		}
		return builder.build();
	}

	/**
	 * Build the list of IMailboxActionStatusListener objects.
	 */
	public static ImmutableList<IMailboxActionStatusListener> buildMailboxListeners(IMercuryInstrument mercuryInstrument,
			IMailboxActionStatusListenerFactory mailboxListenerFactory,
			int mailboxCount,
			ImmutableList<DHRRequestId> dhrRequestIds) {
		ImmutableList.Builder<IMailboxActionStatusListener> builder = new ImmutableList.Builder<IMailboxActionStatusListener>();

		// dhrRequestIds must hold at least mailboxCount entries, otherwise get throws an
		// IndexOutOfBoundsException before the list is built.
		for (int mailboxIndex = 0; mailboxIndex < mailboxCount; ++mailboxIndex) {
			IMailboxActionStatusListener mailboxListener = mailboxListenerFactory.createMailboxActionStatusListener(
					mercuryInstrument,
					dhrRequestIds.get(mailboxIndex),
					mailboxIndex);
			builder.add(mailboxListener);
		}
		return builder.build();
	}

	public static ImmutableList<DHRRequestId> buildDhrRequestIds(int mailboxCount,
			int baseMercuryMailboxId,
			String baseListenerName) {
		ImmutableList.Builder<DHRRequestId> builder = new ImmutableList.Builder<DHRRequestId>();

		// Listener names use the Get format; for index 0 this gives
		// ArGetRheoGuideMailBox331Command, which DHRRequestId.valueOf turns into a request id.
		for (int mailboxIndex = 0; mailboxIndex < mailboxCount; ++mailboxIndex) {
			String listenerName = buildMercuryName(mailboxIndex, baseMercuryMailboxId, baseListenerName);
			builder.add(DHRRequestId.valueOf(listenerName));
		}
		return builder.build();
	}

}
