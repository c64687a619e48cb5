/*
 * Declares the contract a link object offers to its callers, in three groups. Four events announce
 * changes to connection, calibration status, method results and geometry. Paired getters and
 * setters hold the current selection and run state: the chosen method, sample, geometry and image,
 * results, start time, elapsed time and a geometry-removed flag. Asynchronous calls return a
 * Future that callers block on or poll to fetch methods, details, workflows, projects and
 * operators, or to start and control calibrations and methods.
 */
package Dcr.Communication.TriosLink;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodSelect.MethodFilterModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Communication.TriosLink.Models.StartMethod.StartMethodModel;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Future;

public interface ITriosLink {

    // Events

    IEvent<ITriosLink, Boolean> getIsConnectedChanged();

    IEvent<ITriosLink, GeometryCalibrationStatusModel> getCalibrationStatusChanged();

    IEvent<ITriosLink, MethodResultsModel> getMethodResultsChanged();

    /**
     * The payload is typed only as Object, so a handler gets no typed geometry from the event
     * itself; getGeometry and getGeometryImageId expose the geometry state.
     */
    IEvent<ITriosLink, Object> getGeometryChanged();

    // Properties

    public Boolean getIsConnected();

    public void setSelectedMethod(final MethodModel method);

    public MethodModel getSelectedMethod();

    /**
     * The geometry is an immutable map from each validation item to its string value, so a caller
     * cannot change it after passing it in.
     */
    public void setGeometry(final ImmutableMap<GeometryValidationItem, String> geometry);

    public ImmutableMap<GeometryValidationItem, String> getGeometry();

    public ImageId getGeometryImageId();

    public void setGeometryImageId(final ImageId geometryImageId);

    public void setSelectedSampleInformation(final SampleInformationModel sampleInformation);

    public SampleInformationModel getSelectedSampleInformation();

    /**
     * The sample name is a final field of SampleInformationModel, so it can only change through a
     * new model object.
     */
    public void resetSelectedSampleName();

    public void setMethodResults(final MethodResultsModel methodResults);

    public MethodResultsModel getMethodResults();

    public void setStartTime(final Date startTime);

    public Date getStartTime();

    public void setElapsedTime(final long elapsedTime);

    public long getElapsedTime();

    public void setIsGeometryRemoved(final boolean value);

    public boolean getIsGeometryRemoved();

    // Methods

    public Future<ImmutableList<MethodModel>> getMethodsAsync(final MethodFilterModel filter);

    /**
     * This overload adds an ignoreCache flag for callers that must bypass any cached method list;
     * the one-argument form takes only the filter.
     */
    public Future<ImmutableList<MethodModel>> getMethodsAsync(final MethodFilterModel filter, final boolean ignoreCache);

    public Future<MethodDetailsModel> getMethodDetailsAsync(final UUID methodId);

    public Future<MethodWorkflowInformationModel> getMethodWorkflowInformationAsync(final UUID methodId);

    public Future<GeometryCalibrationStatusModel> getRequiredGeometryCalibrationsAsync();

    public Future<Boolean> startCalibrationAsync(final UUID calibrationItemID);

    public Future<Boolean> pauseCalibrationAsync();

    /**
     * Unlike pauseCalibrationAsync, resume takes the calibration status model as its input.
     */
    public Future<Boolean> resumeCalibrationAsync(final GeometryCalibrationStatusModel calibrationStatus);

    public Future<ImmutableList<String>> getProjectsAsync();

    public Future<ImmutableList<String>> getOperatorsAsync();

    /**
     * This and the following per-method workflow calls each take a method id and return a
     * SampleWorkflowModel; there are eight of them, the same count as the screen fields in
     * MethodDtoBundleModel.
     */
    public Future<SampleWorkflowModel> getLoadSampleWorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getTrimSampleWorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getFinalSampleReviewWorkflowAsync(final UUID methodId);

    public Future<Boolean> addOperatorAsync(final String operatorName);

    /**
     * The sample, operator and project names are passed as plain strings, the same three values
     * that SampleInformationModel carries.
     */
    public Future<StartMethodModel> startMethodAsync(final UUID methodId, final String sampleName, final String operatorName, final String projectName);

    public Future<SampleWorkflowModel> getClean1WorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getClean2WorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getClean3WorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getClean4WorkflowAsync(final UUID methodId);

    public Future<SampleWorkflowModel> getReinstallGeometryWorkflowAsync(final UUID methodId);

    public void stop();

    public void start();
}
