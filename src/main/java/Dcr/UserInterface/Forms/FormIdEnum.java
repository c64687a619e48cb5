/*
 * Identifies the forms a caller can request, for example through IFormController.goToForm. The
 * main workflow forms come first, then the solvent-trap, plate and cylinder cleaning forms grouped
 * by workflow. Declaration order sets ordinal() and the order of values().
 */
package Dcr.UserInterface.Forms;

public enum FormIdEnum {
    WaitingForConnection,
    MethodSelect,
    CorrectGeometryInstalled,
    RequiredCalibrations,
    GeometryCalibration,
    SampleInformation,
    SampleLoading,
    TrimSample,
    FinalSampleReview,
    ExperimentInProgress,
    MethodResult,

    // Forms of the sample cleaning workflows, grouped by workflow
    SolventTrapCleaningWorkflowRemoveSolventTrap,
    SolventTrapCleaningWorkflowDetachGeometry,
    SolventTrapCleaningWorkflowCleanSample,
    SolventTrapCleaningWorkflowReinstallGeometry,

    PlateCleaningWorkflowRaiseHead,
    PlateCleaningWorkflowDetachGeometry,
    PlateCleaningWorkflowCleanSample,
    PlateCleaningWorkflowReinstallGeometry,

    CylinderCleaningWorkflowDetachGeometry,
    CylinderCleaningWorkflowRemoveCup,
    CylinderCleaningWorkflowReinstallCup,

    @Deprecated
                GeometryValidation
}
