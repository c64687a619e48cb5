/*
 * Drives the instrument's top panel. It shows temperature, axial force and gap readings, the run
 * state, test progress and firmware error status. getReadyForDisplay fills the view from the
 * current readings, subscribes six inner handlers to instrument events and asks for firmware and
 * run-state updates; close removes those handlers. The static setView methods parse value and unit
 * strings and keep the last shown pair in atomic references, guarded by one shared lock. They
 * update the view only when the value or the unit changed. Firmware errors are collected by
 * getAllInstrumentErrors, which both the firmware handler and showSystemErrorsAsync call.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.ErrorCodeManager.IErrorCodeManager;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.DataModels.TestStatusObject;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialog;
import JaltaRen.UserInterface.Dialogs.IDialogFactory;
import JaltaRen.UserInterface.Panels.BasePanelController;

import Shared.ArgumentHelper;
import Shared.AtomicReferenceHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class AresTopPanelController
		extends BasePanelController<IAresTopPanel>
		implements IAresTopPanelController
{
	// Static fields.
	private final static ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Above this limit a temperature is flagged High. The four entries are the same point, 44 °C,
	 * in each unit: 44 × 9/5 + 32 = 111.2 °F, 44 + 273.15 = 317.15 K and 111.2 + 459.67 = 570.87
	 * °R.
	 */
	public final static ImmutableMap<TemperatureUnitEnum, BigDecimal> HIGH_TEMPERATURE_UNIT_VALUE_MAP = ImmutableMap
		.of(TemperatureUnitEnum.Celcius, new BigDecimal("44"), TemperatureUnitEnum.Fahrenheit, new BigDecimal("111.2"),
			TemperatureUnitEnum.Kelvin, new BigDecimal("317.15"), TemperatureUnitEnum.Rankine, new BigDecimal("570.87"));

	/**
	 * Below this limit a temperature is flagged Low. -18 °C converts the same way, giving -0.4 °F,
	 * 255.15 K and 459.27 °R. A value exactly equal to either limit counts as InRange.
	 */
	public final static ImmutableMap<TemperatureUnitEnum, BigDecimal> LOW_TEMPERATURE_UNIT_VALUE_MAP = ImmutableMap
		.of(TemperatureUnitEnum.Celcius, new BigDecimal("-18"), TemperatureUnitEnum.Fahrenheit, new BigDecimal("-0.4"),
			TemperatureUnitEnum.Kelvin, new BigDecimal("255.15"), TemperatureUnitEnum.Rankine, new BigDecimal("459.27"));

	/**
	 * Upper force limit, 20 N in each unit: 20 / 0.00980665 ≈ 2039.432426 gf, and 20 × 10^5 =
	 * 2000000 dyn.
	 */
	public final static ImmutableMap<ForceUnitEnum, BigDecimal> HIGH_FORCE_UNIT_VALUE_MAP = ImmutableMap
		.of(ForceUnitEnum.Newton, new BigDecimal("20"), ForceUnitEnum.GramForce, new BigDecimal("2039.432426"),
			ForceUnitEnum.Dyne, new BigDecimal("2000000"));

	/**
	 * Negative mirror of the high limits, so the in-range band for force is symmetric around zero.
	 */
	public final static ImmutableMap<ForceUnitEnum, BigDecimal> LOW_FORCE_UNIT_VALUE_MAP = ImmutableMap
		.of(ForceUnitEnum.Newton, new BigDecimal("-20"), ForceUnitEnum.GramForce, new BigDecimal("-2039.432426"),
			ForceUnitEnum.Dyne, new BigDecimal("-2000000"));

	/**
	 * Label lookups store lowercased keys and callers lowercase the incoming label, so matching
	 * ignores case; for example "N" and "n" both give Newton. A label missing from the map makes
	 * the matching setView method log it and drop the reading.
	 */
	public final static ImmutableMap<String, ForceUnitEnum> STRING_FORCE_UNIT_MAP = ImmutableMap
		.of("N".toLowerCase(), ForceUnitEnum.Newton, "g".toLowerCase(), ForceUnitEnum.GramForce, "dyne".toLowerCase(),
			ForceUnitEnum.Dyne);

	public final static ImmutableMap<String, TemperatureUnitEnum> STRING_TEMPERATURE_UNIT_MAP = ImmutableMap
		.of("\u00b0C".toLowerCase(), TemperatureUnitEnum.Celcius, "\u00b0F".toLowerCase(), TemperatureUnitEnum.Fahrenheit, "K"
			.toLowerCase(), TemperatureUnitEnum.Kelvin, "\u00b0R".toLowerCase(), TemperatureUnitEnum.Rankine);

	/**
	 * Looked up with the lowercased gap label in setViewGap. A label that does not match causes a
	 * hex byte dump in the log.
	 */
	public final static ImmutableMap<String, GapUnitEnum> STRING_GAP_UNIT_MAP = ImmutableMap
		.of("\u03bcm", GapUnitEnum.Micrometer, "mm".toLowerCase(), GapUnitEnum.Millimeter);

	/**
	 * Maps lowercased run-state strings from the instrument to InstrumentRunState. It is built in
	 * the static block because its twelve entries are more than ImmutableMap.of takes.
	 */
	public final static ImmutableMap<String, InstrumentRunState> STRING_RUN_STATE_MAP;

	// Static ctor.
	static
	{
		final ImmutableMap.Builder<String, InstrumentRunState> builder = ImmutableMap.builder();
		builder.put("Calibrating".toLowerCase(), InstrumentRunState.Calibrating);
		builder.put("End".toLowerCase(), InstrumentRunState.End);
		builder.put("Error".toLowerCase(), InstrumentRunState.Error);
		builder.put("Idle".toLowerCase(), InstrumentRunState.Idle);
		builder.put("Initializing".toLowerCase(), InstrumentRunState.Initializing);
		builder.put("Offline".toLowerCase(), InstrumentRunState.Offline);
		builder.put("Pause".toLowerCase(), InstrumentRunState.Pause);
		builder.put("Run".toLowerCase(), InstrumentRunState.Run);
		builder.put("Timeout".toLowerCase(), InstrumentRunState.Timeout);
		builder.put("Unknown".toLowerCase(), InstrumentRunState.Unknown);
		builder.put("Updating".toLowerCase(), InstrumentRunState.Updating);
		builder.put("Zeroing".toLowerCase(), InstrumentRunState.Zeroing);
		STRING_RUN_STATE_MAP = builder.build();
	}

	// Fields.
	private final IDialogFactory dialogFactory;
	private final IErrorCodeManager errorCodeManager;
	private final ILogger logger;

	private final IEventHandler<IAresInstrument, TestStatusObject> testStatusChangedHandler;
	private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;
	private final IEventHandler<IAresInstrument, SignalObject> temperatureSignalChangedHandler;
	private final IEventHandler<IAresInstrument, SignalObject> gapSignalChangedHandler;
	private final IEventHandler<IAresInstrument, SignalObject> axialForceSignalChangedHandler;
	private final IEventHandler<IAresInstrument, FirmwareComponentStatus> firmwareCompomnentStatusChangedHandler;
	/**
	 * A single lock shared by the three cached readings and the run state, so that checking and
	 * replacing a value together with its unit is one step. It is passed into the static setView
	 * methods.
	 */
	private final Object lockObject = new Object();

	/**
	 * Last value and unit pushed to the view for each reading. They start as null and are only
	 * replaced by parsed numbers and recognised units.
	 */
	private final AtomicReference<BigDecimal> temperatureValueAtomic = new AtomicReference<BigDecimal>(null);
	private final AtomicReference<TemperatureUnitEnum> temperatureUnitAtomic = new AtomicReference<TemperatureUnitEnum>(
		null);
	private final AtomicReference<BigDecimal> gapValueAtomic = new AtomicReference<BigDecimal>(null);
	private final AtomicReference<GapUnitEnum> gapUnitAtomic = new AtomicReference<GapUnitEnum>(null);
	private final AtomicReference<BigDecimal> forceValueAtomic = new AtomicReference<BigDecimal>(null);
	private final AtomicReference<ForceUnitEnum> forceUnitAtomic = new AtomicReference<ForceUnitEnum>(null);
	/**
	 * Last run state shown; RunningStateChangedHandler skips repeats of it.
	 */
	private final AtomicReference<InstrumentRunState> runStateAtomic = new AtomicReference<InstrumentRunState>(null);

	/**
	 * closed and isClosing are read and written under synchronizer, so close does its unsubscribe
	 * work at most once.
	 */
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	// Ctor(s)
	public AresTopPanelController(
		IAresLinkWrapper aresLink,
		IAresInstrument instrument,
		IDialogFactory dialogFactory,
		IErrorCodeManager errorCodeManager,
		IExceptionManager exceptionManager,
		ILogger logger)
	{
		// The instrument and exception manager go to the base class and are read back through
		// getInstrument and getExceptionManager.
		super(aresLink, instrument, exceptionManager);

		this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
		this.errorCodeManager = ArgumentHelper.throwIfNull(errorCodeManager, "errorCodeManager");
		this.logger = ArgumentHelper.throwIfNull(logger, "logger");

		// Each handler is created once and kept in a field, so close can remove the same instance
		// that getReadyForDisplay added.
		this.testStatusChangedHandler = new TestStatusChangedHandler();
		this.runningStateChangedHandler = new RunningStateChangedHandler();
		this.temperatureSignalChangedHandler = new TemperatureSignalChangedHandler();
		this.gapSignalChangedHandler = new GapSignalChangedHandler();
		this.axialForceSignalChangedHandler = new AxialForceSignalChangedHandler();
		this.firmwareCompomnentStatusChangedHandler = new FirmwareCompomnentStatusChangedHandler();
	}

	// Methods.
	@Override
	public void getReadyForDisplay()
	{
		try
		{
			// Fills the view from the instrument's current readings before subscribing, so the
			// panel has values before any change event arrives. This also fills the atomics, so
			// later events that repeat these readings are skipped.
			setViewTemperature(
				this.getView(),
				this.getInstrument().getTemperatureValue(),
				this.getInstrument().getTemperatureUnits(),
				this.temperatureValueAtomic,
				this.temperatureUnitAtomic,
				this.lockObject,
				this.logger);

			setViewForce(
				this.getView(),
				this.getInstrument().getForceValue(),
				this.getInstrument().getForceUnits(),
				this.forceValueAtomic,
				this.forceUnitAtomic,
				this.lockObject,
				this.logger);

			setViewGap(
				this.getView(),
				this.getInstrument().getGapValue(),
				this.getInstrument().getGapUnits(),
				this.gapValueAtomic,
				this.gapUnitAtomic,
				this.lockObject,
				this.logger);

			this.getInstrument().getTemperatureSignalChanged().addEventHandler(this.temperatureSignalChangedHandler);
			this.getInstrument().getAxialForceSignalChanged().addEventHandler(this.axialForceSignalChangedHandler);
			this.getInstrument().getGapSignalChanged().addEventHandler(this.gapSignalChangedHandler);
			this.getInstrument().getTestStatusChanged().addEventHandler(this.testStatusChangedHandler);
			this.getInstrument().getRunningStateChanged().addEventHandler(this.runningStateChangedHandler);
			this.getInstrument().getFirmwareCompomnentStatusChanged()
				.addEventHandler(this.firmwareCompomnentStatusChangedHandler);

			// Firmware status and run state are not read directly above. These calls pass the
			// handlers to the instrument so it can deliver those values to them and set up the
			// error button and the run-state display.
			this.getInstrument().forceFirmwareComponentStatusUpdate(this.firmwareCompomnentStatusChangedHandler);
			this.getInstrument().forceRunningStateUpdate(this.runningStateChangedHandler);
		}
		catch (Exception ex)
		{
			// Any failure, including one from a getter, goes to the exception manager instead of
			// the caller. Subscriptions made before the failure stay in place.
			this.getExceptionManager().handleException(ex);
		}
	}

	@Override
	public Future showSystemErrorsAsync()
	{
		// The returned Future has no result. Exceptions inside the task are logged and not
		// rethrown, so calling get() on it does not report them.
		return executorService.submit(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					// Blocks this pool thread until the firmware statuses arrive or the query
					// fails.
					ImmutableList<ErrorEntry> errorEntries = getAllInstrumentErrors(
						getInstrument(),
						errorCodeManager,
						logger);

					if (errorEntries.isEmpty())
					{
						// No component reports errors, so the button is hidden instead of opening
						// an empty dialog. The view call is made on the pool thread, not the
						// caller's.
						getView().hideErrorButton();
					}
					else
					{
						IAresSystemErrorsDialog systemErrorsDialog = dialogFactory
							.getAresSystemErrorsDialog(errorEntries);
						systemErrorsDialog.showDialog(errorEntries);
					}
				}
				catch (Exception ex)
				{
					logger.error(ex);
				}
			}
		});
	}

	/**
	 * Parses one temperature reading, records it if the value or unit differs from the cached
	 * pair, and then sends it to the view with a High, Low or InRange status. An unknown unit, an
	 * unparsable value or any exception is only logged.
	 */
	public static void setViewTemperature(
		IAresTopPanel view,
		String value,
		String unit,
		AtomicReference<BigDecimal> temperatureValueAtomic,
		AtomicReference<TemperatureUnitEnum> temperatureUnitAtomic,
		Object lockObject,
		ILogger logger)
	{
		try
		{
			logger.info("Entering, value: %s, unit:%s", value, unit);

			// Check whether a field is stale.
			boolean updateNeeded = false;

			// Throws NumberFormatException for non-numeric text, or NullPointerException for null.
			// Both end in the catch below, which leaves the cached reading unchanged.
			final BigDecimal newTemperatureValue = new BigDecimal(value);
			final TemperatureUnitEnum newTemperatureUnit = STRING_TEMPERATURE_UNIT_MAP.get(unit.toLowerCase());
			if (newTemperatureUnit == null)
			{
				logger.error("The unit '%s' is not a valid temperature unit.", unit);
				return;
			}

			// Both fields are checked and written under the shared lock, so two concurrent events
			// for this reading cannot interleave their updates.
			synchronized (lockObject)
			{
				if (newTemperatureValue != null
					&& !AtomicReferenceHelper.valueEquals(temperatureValueAtomic, newTemperatureValue))
				{
					temperatureValueAtomic.set(newTemperatureValue);
					updateNeeded = true;
				}

				if (newTemperatureUnit != null
					&& !AtomicReferenceHelper.valueEquals(temperatureUnitAtomic, newTemperatureUnit))
				{
					temperatureUnitAtomic.set(newTemperatureUnit);
					updateNeeded = true;
				}
			}

			// Set the view, if updateNeeded == true.
			if (updateNeeded)
			{
				// The status and the view call are computed outside the lock from the local
				// values, not from the atomics.
				RangeStatus rangeStatus;
				// For example, 45 °C > 44 gives High, -20 °C < -18 gives Low, and exactly 44 or
				// -18 stays InRange.
				if (newTemperatureValue.compareTo(HIGH_TEMPERATURE_UNIT_VALUE_MAP.get(newTemperatureUnit)) > 0)
				{
					rangeStatus = RangeStatus.High;
				}
				else if (newTemperatureValue.compareTo(LOW_TEMPERATURE_UNIT_VALUE_MAP.get(newTemperatureUnit)) < 0)
				{
					rangeStatus = RangeStatus.Low;
				}
				else
				{
					rangeStatus = RangeStatus.InRange;
				}
				view.setTemperature(newTemperatureValue, newTemperatureUnit, rangeStatus);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
		}
	}

	/**
	 * Works like setViewTemperature for the gap reading, with the same caching and change check,
	 * but the gap has no limits and no range status.
	 */
	public static void setViewGap(
		IAresTopPanel view,
		String value,
		String unit,
		AtomicReference<BigDecimal> gapValueAtomic,
		AtomicReference<GapUnitEnum> gapUnitAtomic,
		Object lockObject,
		ILogger logger)
	{
		try
		{
			logger.info("Entering, value: %s, unit:%s", value, unit);

			// Check whether a field is stale.
			boolean updateNeeded = false;

			final BigDecimal newGapValue = new BigDecimal(value);
			final GapUnitEnum newGapUnit = STRING_GAP_UNIT_MAP.get(unit.toLowerCase());
			if (newGapUnit == null)
			{
				logger.error("The unit '%s' is not a valid gap unit.", unit);
				// For an unknown label, logs its bytes as hex both before and after lowercasing,
				// so the characters that failed to match can be seen in the log. getBytes() with
				// no argument uses the platform default charset.
				byte[] coppy = unit.getBytes();
				StringBuilder sb = new StringBuilder();
				sb.append("Oringinal byte.length: ").append(String.format("%d, ", coppy.length)).append("bytes[]: { ");
				for (int i = 0; i < coppy.length; i++)
				{
					sb.append(String.format("0x%02X ", coppy[i]));
				}
				sb.append(" }");
				logger.info(sb.toString());

				coppy = unit.toLowerCase().getBytes();
				sb = new StringBuilder();
				sb.append("Lowercase byte.length: ").append(String.format("%d, ", coppy.length)).append("bytes[]: { ");
				for (int i = 0; i < coppy.length; i++)
				{
					sb.append(String.format("0x%02X ", coppy[i]));
				}
				sb.append(" }");
				logger.info(sb.toString());

				return;
			}

			synchronized (lockObject)
			{
				if (newGapValue != null && !AtomicReferenceHelper.valueEquals(gapValueAtomic, newGapValue))
				{
					gapValueAtomic.set(newGapValue);
					updateNeeded = true;
				}

				if (newGapUnit != null && !AtomicReferenceHelper.valueEquals(gapUnitAtomic, newGapUnit))
				{
					gapUnitAtomic.set(newGapUnit);
					updateNeeded = true;
				}
			}

			// Set the view, if updateNeeded == true.
			if (updateNeeded)
			{
				// Only the value and the unit are sent, because the gap has no range limits.
				view.setGap(newGapValue, newGapUnit);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
		}
	}

	/**
	 * Works like setViewTemperature for axial force: it parses, checks for a change under
	 * lockObject, then classifies the value against the force limits.
	 */
	public static void setViewForce(
		IAresTopPanel view,
		String value,
		String unit,
		AtomicReference<BigDecimal> forceValueAtomic,
		AtomicReference<ForceUnitEnum> forceUnitAtomic,
		Object lockObject,
		ILogger logger)
	{
		try
		{
			logger.info("Entering, value: %s, unit:%s", value, unit);

			// Check whether a field is stale.
			boolean updateNeeded = false;

			final BigDecimal newForceValue = new BigDecimal(value);
			final ForceUnitEnum newForceUnit = STRING_FORCE_UNIT_MAP.get(unit.toLowerCase());
			if (newForceUnit == null)
			{
				logger.error("The unit '%s' is not a valid force unit.", unit);
				return;
			}

			synchronized (lockObject)
			{
				if (newForceValue != null && !AtomicReferenceHelper.valueEquals(forceValueAtomic, newForceValue))
				{
					forceValueAtomic.set(newForceValue);
					updateNeeded = true;
				}

				if (newForceUnit != null && !AtomicReferenceHelper.valueEquals(forceUnitAtomic, newForceUnit))
				{
					forceUnitAtomic.set(newForceUnit);
					updateNeeded = true;
				}
			}

			// Set the view, if updateNeeded == true.
			if (updateNeeded)
			{
				RangeStatus rangeStatus;
				// For example, 25 N > 20 gives High, -25 N gives Low, and exactly -20 N or 20 N is
				// InRange.
				if (newForceValue.compareTo(HIGH_FORCE_UNIT_VALUE_MAP.get(newForceUnit)) > 0)
				{
					rangeStatus = RangeStatus.High;
				}
				else if (newForceValue.compareTo(LOW_FORCE_UNIT_VALUE_MAP.get(newForceUnit)) < 0)
				{
					rangeStatus = RangeStatus.Low;
				}
				else
				{
					rangeStatus = RangeStatus.InRange;
				}

				view.setForce(newForceValue, newForceUnit, rangeStatus);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
		}
	}

	/**
	 * Builds the full list of firmware error entries from one status query. The query's exceptions
	 * reach the caller, so each caller decides whether to log or rethrow them.
	 */
	public static ImmutableList<ErrorEntry> getAllInstrumentErrors(
		IAresInstrument instrument,
		IErrorCodeManager errorCodeManager,
		ILogger logger)
		throws InterruptedException,
			ExecutionException
	{
		// First get statuses for all components.
		final ImmutableMap<Constants.FirmwareComponentId, FirmwareComponentStatus> firmwareStatusMap = instrument
			.getFirmwareComponentStatusesAsync(60 * 1000).get();

		final ImmutableList.Builder<ErrorEntry> builder = ImmutableList.builder();
		for (Map.Entry<Constants.FirmwareComponentId, FirmwareComponentStatus> entry : firmwareStatusMap.entrySet())
		{
			// Only components marked Errored contribute. Each of their codes becomes its own
			// entry, so a component with three codes adds three, and the same code from two
			// components appears twice. Entries follow the status map's iteration order.
			if (entry.getValue().getHealth() == FirmwareComponentHealth.Errored)
			{
				for (Integer errorCode : entry.getValue().getErrorCodes())
				{
					final ErrorEntry errorEntry;
					if (errorCodeManager.containsErrorCode(errorCode))
					{
						String errorMessage = errorCodeManager.getErrorText(errorCode);
						errorEntry = new ErrorEntry(errorCode, errorMessage);
					}
					else
					{
						// Codes the manager does not know are still listed, with fallback text, so
						// no error is dropped.
						errorEntry = new ErrorEntry(errorCode, "Error Message Not Available.");
					}
					builder.add(errorEntry);
				}
			}
		}
		return builder.build();
	}

	/**
	 * Unsubscribes every handler added in getReadyForDisplay. Second and later calls do nothing.
	 */
	@Override
	public void close()
		throws Exception
	{
		synchronized (synchronizer)
		{
			if (!closed && !isClosing)
			{
				isClosing = true;

				try
				{
					this.getInstrument().getGapSignalChanged().removeEventHandler(this.gapSignalChangedHandler);
					this.getInstrument().getTemperatureSignalChanged()
						.removeEventHandler(this.temperatureSignalChangedHandler);
					this.getInstrument().getAxialForceSignalChanged()
						.removeEventHandler(this.axialForceSignalChangedHandler);
					this.getInstrument().getTestStatusChanged().removeEventHandler(this.testStatusChangedHandler);
					this.getInstrument().getRunningStateChanged().removeEventHandler(this.runningStateChangedHandler);
					this.getInstrument().getFirmwareCompomnentStatusChanged()
						.removeEventHandler(this.firmwareCompomnentStatusChangedHandler);
				}
				finally
				{
					// Set in finally: if one removal throws, the exception propagates and the
					// removals after it are skipped, but the controller is still marked closed, so
					// close does not try again.
					closed = true;
					isClosing = false;
				}
			}
		}
	}

	/**
	 * Shows or hides the error button whenever any firmware component status changes.
	 */
	private final class FirmwareCompomnentStatusChangedHandler
		implements IEventHandler<IAresInstrument, FirmwareComponentStatus>
	{
		// Ctor(s).
		public FirmwareCompomnentStatusChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, FirmwareComponentStatus firmwareComponentStatus)
		{
			try
			{
				// Ignores the status in the event and queries all of them again, blocking this
				// event thread for up to the same timeout. This way the button reflects every
				// component, not only the one that changed.
				ImmutableList<ErrorEntry> errorEntries = getAllInstrumentErrors(
					AresTopPanelController.this.getInstrument(),
					AresTopPanelController.this.errorCodeManager,
					AresTopPanelController.this.logger);

				if (errorEntries.isEmpty())
				{
					AresTopPanelController.this.getView().hideErrorButton();
				}
				else
				{
					AresTopPanelController.this.getView().showErrorButton();
				}
			}
			catch (Exception ex)
			{
				AresTopPanelController.this.logger.error(ex);
			}
		}
	}

	/**
	 * A null signal is logged and ignored. Otherwise the value and unit strings go to setViewForce
	 * with this controller's force cache and the shared lock.
	 */
	private final class AxialForceSignalChangedHandler
		implements IEventHandler<IAresInstrument, SignalObject>
	{
		// Ctor(s).
		public AxialForceSignalChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, SignalObject newForceSignal)
		{
			try
			{
				if (newForceSignal == null)
				{
					AresTopPanelController.this.logger.warning("newForceSignal: null");
					return;
				}

				setViewForce(
					AresTopPanelController.this.getView(),
					newForceSignal.getValue(),
					newForceSignal.getUnits(),
					AresTopPanelController.this.forceValueAtomic,
					AresTopPanelController.this.forceUnitAtomic,
					AresTopPanelController.this.lockObject,
					AresTopPanelController.this.logger);
			}
			catch (Exception ex)
			{
				AresTopPanelController.this.logger.error(ex);
			}
		}
	}

	/**
	 * Same pattern as AxialForceSignalChangedHandler, for the gap cache.
	 */
	private final class GapSignalChangedHandler
		implements IEventHandler<IAresInstrument, SignalObject>
	{
		// Ctor(s).
		public GapSignalChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, SignalObject newGapSignal)
		{
			try
			{
				if (newGapSignal == null)
				{
					AresTopPanelController.this.logger.warning("newGapSignal: null");
					return;
				}

				setViewGap(
					AresTopPanelController.this.getView(),
					newGapSignal.getValue(),
					newGapSignal.getUnits(),
					AresTopPanelController.this.gapValueAtomic,
					AresTopPanelController.this.gapUnitAtomic,
					AresTopPanelController.this.lockObject,
					AresTopPanelController.this.logger);
			}
			catch (Exception ex)
			{
				AresTopPanelController.this.logger.error(ex);
			}
		}
	}

	/**
	 * Same pattern as AxialForceSignalChangedHandler, for the temperature cache and its range
	 * limits.
	 */
	private final class TemperatureSignalChangedHandler
		implements IEventHandler<IAresInstrument, SignalObject>
	{
		// Ctor(s).
		public TemperatureSignalChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, SignalObject newTemperatureSignal)
		{
			try
			{
				if (newTemperatureSignal == null)
				{
					AresTopPanelController.this.logger.warning("newTemperatureSignal: null");
					return;
				}

				setViewTemperature(
					AresTopPanelController.this.getView(),
					newTemperatureSignal.getValue(),
					newTemperatureSignal.getUnits(),
					AresTopPanelController.this.temperatureValueAtomic,
					AresTopPanelController.this.temperatureUnitAtomic,
					AresTopPanelController.this.lockObject,
					AresTopPanelController.this.logger);
			}
			catch (Exception ex)
			{
				AresTopPanelController.this.logger.error(ex);
			}
		}
	}

	/**
	 * Turns the instrument's run-state string into InstrumentRunState and switches the panel
	 * between the progress bar and the run-state control.
	 */
	private final class RunningStateChangedHandler
		implements IEventHandler<IAresInstrument, String>
	{
		// Ctor(s).
		public RunningStateChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, String newValue)
		{
			try
			{
				logger.info(
					"Entering, newValue: %s, runState: %s",
					newValue,
					AresTopPanelController.this.runStateAtomic.get());

				if (newValue == null)
				{
					logger.warning("newValue: null");
					return;
				}

				// For example, "RUN" lowercases to "run" and maps to Run. Any string outside the
				// twelve keys is logged and dropped.
				final String normalizedKey = newValue.toLowerCase();
				if (!STRING_RUN_STATE_MAP.containsKey(normalizedKey))
				{
					logger.warning("newValue: %s is not a valid value", newValue);
					return;
				}

				final InstrumentRunState newRunState = STRING_RUN_STATE_MAP.get(normalizedKey);
				synchronized (AresTopPanelController.this.lockObject)
				{
					// A state equal to the one already shown is skipped. This check and the set
					// share lockObject with the reading updates.
					if (newRunState == null
						|| AtomicReferenceHelper
							.valueEquals(AresTopPanelController.this.runStateAtomic, newRunState))
					{
						// Do nothing.
						return;
					}
					AresTopPanelController.this.runStateAtomic.set(newRunState);
				}

				// Show the progress bar if the instrument is running.
				// Otherwise just show the run state control.
				if (newRunState == InstrumentRunState.Run)
				{
					AresTopPanelController.this.getView().showProgressBar();
				}
				else
				{
					AresTopPanelController.this.getView().showRunState();
				}

				// Sent after switching the visible control, for every new state including Run.
				AresTopPanelController.this.getView().setRunState(newRunState);
			}
			catch (Exception ex)
			{
				logger.error(ex);
			}
		}
	}

	/**
	 * Forwards progress, current step and total steps from each test-status event to the progress
	 * bar.
	 */
	private final class TestStatusChangedHandler
		implements IEventHandler<IAresInstrument, TestStatusObject>
	{
		// Ctor(s).
		public TestStatusChangedHandler()
		{
		}

		// Methods.
		@Override
		public void handleEvent(IAresInstrument source, TestStatusObject testStatus)
		{
			try
			{
				// Both the wrapper and its inner status must be present; if either is null, it is
				// logged and the event is ignored.
				if (testStatus == null || testStatus.getTestStatus() == null)
				{
					AresTopPanelController.this.logger.warning("testStatus: null");
					return;
				}

				AresTopPanelController.this.getView().setProgressBar(
					testStatus.getTestStatus().getProgress(),
					testStatus.getTestStatus().getCurrentStep(),
					testStatus.getTestStatus().getTotalSteps());
			}
			catch (Exception ex)
			{
				AresTopPanelController.this.logger.error(ex);
			}
		}
	}
}
