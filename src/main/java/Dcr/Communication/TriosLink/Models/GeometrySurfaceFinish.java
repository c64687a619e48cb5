package Dcr.Communication.TriosLink.Models;

/**
 * Constant order fixes each ordinal, so reordering changes ordinal() for existing finishes.
 */
public enum GeometrySurfaceFinish {
    sfSTANDARD,
    sfSANDBLASTED,
    sfCROSSHATCHED,
    sfMIRROR,
    sfOTHER,
}
