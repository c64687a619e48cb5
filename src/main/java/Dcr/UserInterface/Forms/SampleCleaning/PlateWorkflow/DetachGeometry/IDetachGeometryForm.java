package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry;

import Dcr.UserInterface.Forms.SampleCleaning.Shared.ISampleCleaningForm;

/**
 * An interface for detach geometry form
 */
public interface IDetachGeometryForm extends ISampleCleaningForm{
}
