/*
 * Immutable snapshot of a temperature system: idle, LN2-ready, oven-closed, oven-parked,
 * fill-commanded and error flags as nullable Booleans, plus a target-temperature status and an FCO
 * mode held as enums. Values are set once in the constructor and only read afterwards. equals
 * compares all eight fields null-tolerantly, hashCode combines the same eight in the same order
 * and caches the result, and toString lays them out on one line.
 */
package JaltaRen.Services.Instrument.DataModels;

import JaltaRen.Services.Instrument.Enums.TargetTemperatureStatusEnum;
import JaltaRen.Services.Shared.FcoModeEnum;

import Shared.HashCodeHelper;

public class TemperatureSystemStatus {
	/**
	 * Filled on the first hashCode call; every field is final, so the cached value never goes out
	 * of date.
	 */
	private Integer hashCode;
	private final Boolean isIdle;
	private final TargetTemperatureStatusEnum targetTemperatureStatus;
	private final Boolean isLn2Ready;
	private final Boolean isOvenClosed;
	private final Boolean isOvenParked;
	private final FcoModeEnum fcoMode;
	private final Boolean fillCommanded;
	private final Boolean isTempStatusError;

	public TemperatureSystemStatus(
		Boolean isIdle,
		TargetTemperatureStatusEnum targetTemperatureStatus,
		Boolean isLn2Ready,
		Boolean isOvenClosed,
		Boolean isOvenParked,
		FcoModeEnum fcoMode,
		Boolean fillCommanded,
		Boolean isTempStatusError
	) {
		this.isIdle = isIdle;
		this.targetTemperatureStatus = targetTemperatureStatus;
		this.isLn2Ready = isLn2Ready;
		this.isOvenClosed = isOvenClosed;
		this.isOvenParked = isOvenParked;
		this.fcoMode = fcoMode;
		this.fillCommanded = fillCommanded;
		this.isTempStatusError = isTempStatusError;
	}

	public Boolean getIsIdle() { return this.isIdle; }
	public TargetTemperatureStatusEnum getTargetTemperatureStatus() { return this.targetTemperatureStatus; }
	public Boolean getIsLn2Ready() { return this.isLn2Ready; }
	public Boolean getIsOvenClosed() { return this.isOvenClosed; }
	public Boolean getIsOvenParked() { return this.isOvenParked; }
	public FcoModeEnum getFcoMode() { return this.fcoMode; }
	public Boolean getFillCommanded() { return this.fillCommanded; }
	public Boolean getIsTempStatusError() { return this.isTempStatusError; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof TemperatureSystemStatus) {
			TemperatureSystemStatus other = (TemperatureSystemStatus)obj;
			// Enum fields compare with equals, which for enums is identity; a null on one side and
			// a value on the other fails its clause, for example isLn2Ready null against
			// Boolean.FALSE.
			return
				((this.isIdle == null && other.getIsIdle() == null) || this.isIdle != null && this.isIdle.equals(other.getIsIdle()))
				&&
				((this.targetTemperatureStatus == null && other.getTargetTemperatureStatus() == null) || this.targetTemperatureStatus != null && this.targetTemperatureStatus.equals(other.getTargetTemperatureStatus()))
				&&
				((this.isLn2Ready == null && other.getIsLn2Ready() == null) || this.isLn2Ready != null && this.isLn2Ready.equals(other.getIsLn2Ready()))
				&&
				((this.isOvenClosed == null && other.getIsOvenClosed() == null) || this.isOvenClosed != null && this.isOvenClosed.equals(other.getIsOvenClosed()))
				&&
				((this.isOvenParked == null && other.getIsOvenParked() == null) || this.isOvenParked != null && this.isOvenParked.equals(other.getIsOvenParked()))
				&&
				((this.fcoMode == null && other.getFcoMode() == null) || this.fcoMode != null && this.fcoMode.equals(other.getFcoMode()))
				&&
				((this.fillCommanded == null && other.getFillCommanded() == null) || this.fillCommanded != null && this.fillCommanded.equals(other.getFillCommanded()))
				&&
				((this.isTempStatusError == null && other.getIsTempStatusError() == null) || this.isTempStatusError != null && this.isTempStatusError.equals(other.getIsTempStatusError()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			// Same eight fields as equals, in declaration order, so objects equal under equals
			// feed identical inputs to the combiner.
			this.hashCode = HashCodeHelper.combine(
				this.isIdle,
				this.targetTemperatureStatus,
				this.isLn2Ready,
				this.isOvenClosed,
				this.isOvenParked,
				this.fcoMode,
				this.fillCommanded,
				this.isTempStatusError
			);
		}

		return this.hashCode.intValue();
	}

	@Override
	public String toString() {
		// Builds one line starting "{ isIdle: "; %b turns a null Boolean into false, so null and
		// false flags print alike, %s uses each enum's toString and prints null as null, and the
		// fcoMode field appears under the label tempMode.
		StringBuilder stringBuilder = new StringBuilder();
		return stringBuilder
			.append(String.format("{ isIdle: %b", this.isIdle))
			.append(String.format(", targetTemperatureStatus: %s", this.targetTemperatureStatus))
			.append(String.format(", isLn2Ready: %b", this.isLn2Ready))
			.append(String.format(", isOvenClosed: %b", this.isOvenClosed))
			.append(String.format(", isOvenParked: %b", this.isOvenParked))
			.append(String.format(", tempMode: %s", this.fcoMode))
			.append(String.format(", fillCommanded: %b", this.fillCommanded))
			.append(String.format(", isTempStatusError: %b", this.isTempStatusError))
			.append(" }")
			.toString();
	}
}
