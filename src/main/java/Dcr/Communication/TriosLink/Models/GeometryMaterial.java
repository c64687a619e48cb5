package Dcr.Communication.TriosLink.Models;

/**
 * Constant order fixes each ordinal, so reordering changes ordinal() for existing materials.
 */
public enum GeometryMaterial {
    mSTEEL,
    mACRYLIC,
    mHIGHTP,
    mOTHER,
    mALUMINIUM,
    mTITANIUM,
    mQUARTZ,
    mSSHEATBREAK,
}
