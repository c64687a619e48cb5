/*
 * Holds a list of geometry names together with a status-type string, with null-tolerant value
 * equality and a hash cached after its first computation.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

import java.util.List;

public class GeometryChangeStatus {
	private Integer hashCode;
	/**
	 * Stored as passed, without a copy; the cached hash only matches equals while this list is
	 * left unchanged.
	 */
	private final List<String> geometryList;
	private final String statusType;

	/**
	 * Constructor
	 * @param geometryList List of geometry names.
	 * @param StatusType Status type of the data.
	 */
	public GeometryChangeStatus(List<String> geometryList, String StatusType){
		this.geometryList = geometryList;
		this.statusType = StatusType;
	}
	/**Returns list of geometries.**/
	public List<String> getGeometryList() { return this.geometryList; }
	/**Returns status type of the data.**/
	public String getStatusType() { return this.statusType; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof GeometryChangeStatus) {
			GeometryChangeStatus other = (GeometryChangeStatus)obj;
			// Lists compare element by element in order through List.equals; two null lists or two
			// null status types count as equal.
			return
				((this.geometryList == null && other.getGeometryList() == null) || this.geometryList != null && this.geometryList.equals(other.getGeometryList()))
				&&
				((this.statusType == null && other.getStatusType() == null) || this.statusType != null && this.statusType.equals(other.getStatusType()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			this.hashCode = HashCodeHelper.combine(this.geometryList, this.statusType);
		}

		return this.hashCode.intValue();
	}
}
