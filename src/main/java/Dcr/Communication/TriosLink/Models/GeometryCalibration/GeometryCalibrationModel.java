package Dcr.Communication.TriosLink.Models.GeometryCalibration;

import Dcr.Shared.HashCodeHelper;

/**
 * Immutable outcome for one calibration type, with its status and message. Equality and the hash
 * both use all three fields.
 */
public class GeometryCalibrationModel {

    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Calibration type being tested.
     */
    private final CalibrationTypeEnum type;

    /**
     * Status of the calibration.
     */
    private final CalibrationStatusEnum status;

    /**
     * Calibration message.
     */
    private final String footer;
    //endregion

    //region Constructor
    public GeometryCalibrationModel(CalibrationTypeEnum type, CalibrationStatusEnum status, String footer) {
        this.type = type;
        this.status = status;
        this.footer = footer;
    }
    //endregion


    //region Properties
    /**
     * Gets the test type.
     * @return One of the values in {@link CalibrationTypeEnum}.
     */
    public CalibrationTypeEnum getType() { return type; }

    /**
     * Gets the status or result.
     * @return One of the values in {@link CalibrationStatusEnum}.
     */
    public CalibrationStatusEnum getStatus() { return status; }

    /**
     * Gets the calibration message.
     * It may contain any information linked to the result.
     * @return String
     */
    public String getFooter() { return footer; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        // An instance of this class or any subclass can match. Each field is compared null-safely,
        // and two nulls count as equal.
        if (obj instanceof GeometryCalibrationModel) {
            GeometryCalibrationModel other = (GeometryCalibrationModel)obj;
            return ((this.type == null && other.getType() == null) || (this.type != null && this.type.equals(other.getType())))
                && ((this.status == null && other.getStatus() == null) || (this.status != null && this.status.equals(other.getStatus())))
                && ((this.footer == null && other.getFooter() == null) || (this.footer != null && this.footer.equals(other.getFooter())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is computed on the first call and then reused. The cached value stays valid
        // because all three fields are final.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.type,
                this.status,
                this.footer
            );
        }
        return this.hashCode;
    }
    //endregion
}
