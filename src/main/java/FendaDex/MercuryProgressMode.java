/*
 * Names progress-mode bit flags; every constant except kHBNormalOperation holds a single-bit mask,
 * and kHBNormalOperation is zero.
 */
package FendaDex;

public enum MercuryProgressMode {
    kHBNormalOperation(0x0000),
    kHBTareInProgress(0x0001),
    kHBPreWeighInProgress(0x0002),
    kHBWeightCalInProgress(0x0004),
    kHBPcuMotionActive(0x0008),

    kHBProcedureInProgress(0x0010),
    kHBPcuPositionCalibration(0x0020),
    kHBFirmwareUpdateInProgress(0x0040),
    kHBFurnaceMotionActive(0x0080),
    kHBEndOfSequenceInProgress(0x0100),

    kHBNegPathExpTermInProgress(0x0200),
    kHBCalibrationInProgress(0x0400),
    kHBDryingInProgress(0x00800);

    private final int value;
    MercuryProgressMode(int value) {
        this.value = value;
    }


    public int value() {
        return this.value;
    }

    /**
     * Tests this constant's own mask, so apart from the kHBNormalOperation case it is true only
     * for the same constant: kHBTareInProgress.isSet(kHBPreWeighInProgress) computes 1 & 2 = 0,
     * which is not 2, giving false.
     */
    public boolean isSet(MercuryProgressMode progressMode)  {
        if (progressMode == kHBNormalOperation) {
            return (this.value == 0);
        }
        else {
            return ((this.value & progressMode.value()) == progressMode.value());
        }
    }
}
