package Dcr.Communication.TriosLink.Models.GeometryCalibration;

/** The Calibration call Status enum
 * NotStarted     -> Calibration has not been started
 * Processing     -> Calibration in process
 * Completed      -> Calibration completed successfully
 * Errored        -> Calibration errored
 * Paused         -> Calibration awaiting user continuation
 */
public enum CalibrationStatusEnum {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal() and compareTo()
     * results.
     */
    NotStarted,
    Processing,
    Completed,
    Errored,
    Paused
}
