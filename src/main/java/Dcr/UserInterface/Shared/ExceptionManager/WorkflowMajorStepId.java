/*
 * Names the workflow areas that pages map to; SamplePreperation, Experiment and Cleaning choose
 * the dirty-instrument landing page after an error.
 */
package Dcr.UserInterface.Shared.ExceptionManager;

public enum WorkflowMajorStepId
{
    WaitingForConnection,
    MethodSelection,
    Geometry,
    SampleInformation,
    SamplePreperation,
    Experiment,
    Cleaning,
}
