/*
 * Immutable description of one firmware component: its id, health, version and a list of integer
 * error codes. A null error-code list becomes an empty ImmutableList in the constructor, so
 * errorCodes is never null. Equality first compares hash codes as a quick reject, then compares
 * each field with equals.
 */
package JaltaRen.Services.Instrument.DataModels;

import Dcr.Shared.HashCodeHelper;

import JaltaRen.Shared.Constants.Constants;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.Shared.Models.FirmwareComponentVersion;

import com.google.common.collect.ImmutableList;

public class FirmwareComponentStatus {
	/**
	 * Filled on the first hashCode call and reused by equals afterwards; all fields are final, so
	 * the value stays current.
	 */
	private Integer hashCode;
	private final Constants.FirmwareComponentId firmwareCompomnentId;
	private final FirmwareComponentHealth health;
	private final FirmwareComponentVersion version;
	private final ImmutableList<Integer> errorCodes;

	public FirmwareComponentStatus(
		Constants.FirmwareComponentId firmwareCompomnentId,
		FirmwareComponentHealth health,
		FirmwareComponentVersion version,
		ImmutableList<Integer> errorCodes
	)
	{
		this.firmwareCompomnentId = firmwareCompomnentId;
		this.health = health;
		this.version = version;
		// Because null is replaced by an empty list, a component built with null error codes
		// equals one built with an empty list.
		this.errorCodes = errorCodes == null
			? ImmutableList.<Integer>of()
			: errorCodes;
	}

	public Constants.FirmwareComponentId getFirmwareCompomnentId() { return this.firmwareCompomnentId; }
	public FirmwareComponentHealth getHealth() { return this.health; }
	public FirmwareComponentVersion getVersion() { return this.version; }
	public ImmutableList<Integer> getErrorCodes() { return this.errorCodes; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof FirmwareComponentStatus) {
			FirmwareComponentStatus other = (FirmwareComponentStatus)obj;
			// Unequal hashes end the check early; the field comparisons call equals on this
			// object's id, health and version, so those must be non-null.
			return
				this.hashCode() == other.hashCode() &&
				this.firmwareCompomnentId.equals(other.getFirmwareCompomnentId()) &&
				this.health.equals(other.getHealth()) &&
				this.version.equals(other.getVersion()) &&
				this.errorCodes.equals(other.getErrorCodes());
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			this.hashCode = HashCodeHelper.combine(
				this.firmwareCompomnentId,
				this.health,
				this.version,
				this.errorCodes
			);
		}

		return this.hashCode.intValue();
	}
}
