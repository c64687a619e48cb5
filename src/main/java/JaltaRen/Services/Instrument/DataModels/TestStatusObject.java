/*
 * Pairs a status-type string with a TestStatus, adding null-tolerant equality and a hash cached
 * after first use.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

public class TestStatusObject{
	/**
	 * Set on the first hashCode call; both fields are final and TestStatus holds only final
	 * fields, so the value stays current.
	 */
	private Integer hashCode;
	private final String statusType;
    private final TestStatus testStatus;
    
    public TestStatusObject(String statusType, TestStatus testStatus) {
		this.statusType = statusType;
		this.testStatus = testStatus;
	}
    
	public String getStatusType() { return this.statusType; }
	public TestStatus getTestStatus() { return this.testStatus; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof TestStatusObject) {
			TestStatusObject other = (TestStatusObject)obj;
			// TestStatus does not override equals, so the second clause matches only when both
			// objects hold the very same TestStatus instance or both hold null.
			return
				((this.statusType == null && other.getStatusType() == null) || this.statusType != null && this.statusType.equals(other.getStatusType()))
				&&
				((this.testStatus == null && other.getTestStatus() == null) || this.testStatus != null && this.testStatus.equals(other.getTestStatus()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			this.hashCode = HashCodeHelper.combine(this.statusType, this.testStatus);
		}

		return this.hashCode.intValue();
	}
}
