/*
 * Pairs a status-type string with a list of step names, giving null-tolerant value equality and a
 * hash cached on first use.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

import java.util.List;

public class TestStepsObject{
	private Integer hashCode;
	private final String statusType;
    /**
     * Filled from the constructor's stepsList parameter and kept without a copy; the cached hash
     * stays in step with equals only while that list is not modified.
     */
    private final List<String> testList;
    
    public TestStepsObject(String statusType, List<String> stepsList) {
		this.statusType = statusType;
		this.testList = stepsList;
	}

	public String getStatusType() { return this.statusType; }
	public List<String> getTestList() { return this.testList; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof TestStepsObject) {
			TestStepsObject other = (TestStepsObject)obj;
			// Two null lists match; otherwise List.equals compares size and elements in order.
			return
				((this.statusType == null && other.getStatusType() == null) || this.statusType != null && this.statusType.equals(other.getStatusType()))
				&&
				((this.testList == null && other.getTestList() == null) || this.testList != null && this.testList.equals(other.getTestList()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			this.hashCode = HashCodeHelper.combine(this.statusType, this.testList);
		}

		return this.hashCode.intValue();
	}
}
