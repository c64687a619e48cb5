/*
 * Describes one measured result: a named test, its pass flag, the allowed minimum and maximum, the
 * measured value, the number of decimals to show and a unit. Everything is fixed at construction.
 * equals compares all seven fields. hashCode combines the same seven fields and caches the value
 * after the first computation.
 */
package Dcr.Communication.TriosLink.Models.MethodResults;

import Dcr.Shared.HashCodeHelper;

public class ResultModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Name of the Test.
     */
    private final String name;

    /**
     * Is test successful.
     */
    private final Boolean isSuccess;

    /**
     * Min value.
     */
    private final double minimumValue;

    /**
     * Max value.
     */
    private final double maximumValue;

    /**
     * Actual value.
     */
    private final double actualValue;

    /**
     * Number of decimals used to express the values.
     */
    private final int numberOfDecimals;

    /**
     * The unit to which the measured value is expressed.  Set if applicable.
     */
    private final String unit;
    //endregion

    //region Constructor
    public ResultModel(String name, Boolean isSuccess, double minimumValue, double maximumValue, double actualValue, int numberOfDecimals, String unit) {
        this.name = name;
        // isSuccess is a boxed Boolean, so it may be null as well as true or false.
        this.isSuccess = isSuccess;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        this.actualValue = actualValue;
        // The constructor accepts any int here, including negatives, without checking it.
        this.numberOfDecimals = numberOfDecimals;
        this.unit = unit;
    }
    //endregion


    //region Properties
    public String getName() { return this.name; }

    public Boolean getIsSuccess() { return this.isSuccess; }

    public double getMinimumValue() { return this.minimumValue; }

    public double getMaximumValue() { return this.maximumValue; }

    public double getActualValue() { return this.actualValue; }

    public int getNumberOfDecimals() { return this.numberOfDecimals; }

    public String getUnit() { return this.unit; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof ResultModel) {
            ResultModel other = (ResultModel)obj;
            // The doubles are matched exactly with ==. A result built with an actual value of 0.1
            // + 0.2 (0.30000000000000004) therefore does not equal one built with 0.3. name and
            // unit match when both are null or the strings are equal.
            return ((this.name == null && other.getName() == null) || (this.name != null && this.name.equals(other.getName())))
                && (this.isSuccess == other.getIsSuccess())
                && this.minimumValue == other.getMinimumValue()
                && this.maximumValue == other.getMaximumValue()
                && this.actualValue == other.getActualValue()
                && this.numberOfDecimals == other.getNumberOfDecimals()
                && ((this.unit == null && other.getUnit() == null) || (this.unit != null && this.unit.equals(other.getUnit())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Runs once; later calls return the stored Integer, which stays correct because every
        // hashed field is final.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.name,
                this.isSuccess,
                this.minimumValue,
                this.maximumValue,
                this.actualValue,
                this.numberOfDecimals,
                this.unit
            );
        }
        return this.hashCode;
    }
    //endregion
}
