/*
 * Builds and caches the application's screen forms, at most one live instance per form kind, each
 * wired to its controller from the form controller factory plus shared resources. getView turns a
 * FormIdEnum value into a call to the matching getter. Each getter returns its cached field when
 * set; otherwise it hands UiHelper.getSafely a Callable that constructs the form, stores it in the
 * field and returns it. If construction throws, the exception goes to the exception manager and
 * the field stays null, so the next request tries again. close shuts every cached view at most
 * once, under a lock, and skips views that were never built.
 */
package Dcr.UserInterface.Forms;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.CorrectGeometryAcknowledgedForm;
import Dcr.UserInterface.Forms.CorrectGeometryAcknowledged.ICorrectGeometryAcknowledgedForm;
import Dcr.UserInterface.Forms.FinalSampleReview.FinalSampleReviewForm;
import Dcr.UserInterface.Forms.FinalSampleReview.IFinalSampleReviewForm;
import Dcr.UserInterface.Forms.GeometryCalibration.GeometryCalibrationForm;
import Dcr.UserInterface.Forms.GeometryCalibration.IGeometryCalibrationForm;
import Dcr.UserInterface.Forms.MethodInProgress.IMethodInProgressForm;
import Dcr.UserInterface.Forms.MethodInProgress.MethodInProgressForm;
import Dcr.UserInterface.Forms.MethodResults.IMethodResultsForm;
import Dcr.UserInterface.Forms.MethodResults.MethodResultsForm;
import Dcr.UserInterface.Forms.MethodSelect.IMethodSelectForm;
import Dcr.UserInterface.Forms.MethodSelect.MethodSelectForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.DetachGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry.IDetachGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.IReinstallCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup.ReinstallCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.IRemoveCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup.RemoveCupForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.CleanSampleForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample.ICleanSampleForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.IRaiseHeadForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead.RaiseHeadForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.IReinstallGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry.ReinstallGeometryForm;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.IRemoveSolventTrapForm;
import Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap.RemoveSolventTrapForm;
import Dcr.UserInterface.Forms.SampleInformation.ISampleInformationForm;
import Dcr.UserInterface.Forms.SampleInformation.SampleInformationForm;
import Dcr.UserInterface.Forms.SampleLoading.ISampleLoadingForm;
import Dcr.UserInterface.Forms.SampleLoading.SampleLoadingForm;
import Dcr.UserInterface.Forms.TrimSample.ITrimSampleForm;
import Dcr.UserInterface.Forms.TrimSample.TrimSampleForm;
import Dcr.UserInterface.Forms.WaitingForConnection.IWaitingForConnectionForm;
import Dcr.UserInterface.Forms.WaitingForConnection.WaitingForConnectionForm;
import Dcr.UserInterface.IView;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;
import Dcr.UserInterface.ViewFactoryBase;

import java.awt.Cursor;
import java.util.concurrent.Callable;

/**
 * Implements the factory contract keyed by FormIdEnum; the form fields below double as the cache
 * and as the list close walks.
 */
public final class FormFactory extends ViewFactoryBase<FormIdEnum> implements IFormFactory {
	/**
	 * Source of the controller each form is built around; a getter asks it for the matching
	 * controller only when that form is first constructed, not on cached returns.
	 */
	private final IFormControllerFactory formControllerFactory;
	private final IFooterManager sharedFooterManager;
	private final IResourceManagerFactory resourceManagerFactory;
	/**
	 * Gives each new form a logger requested for that form's own class, kept apart from the
	 * factory's own logger below.
	 */
	private final IDcrLoggerFactory loggerFactory;
	private final ITruncator truncator;
	/**
	 * Handed unchanged to every form constructor in this factory.
	 */
	private final Cursor defaultCursor;	
	/**
	 * The factory's own logger, passed as the last argument to every UiHelper.getSafely call.
	 */
	private final IDcrLogger logger;
	/**
	 * Only CorrectGeometryAcknowledgedForm receives this; no other form constructor here takes it.
	 */
	private final IGeometryHelper geometryHelper;
	private final IExceptionManager exceptionManager;
	/**
	 * Cached form instances start out null and are filled by their getters after a successful
	 * build. While a field stays null, its getter tries to build the form again, and close skips
	 * it through closeForm.
	 */
	private IMethodSelectForm methodSelectForm;
	private IGeometryCalibrationForm geometryCalibrationForm;
	private ISampleInformationForm sampleDetailsViewForm;
	private ISampleLoadingForm sampleLoadingForm;
	private ITrimSampleForm trimSampleForm;
	private IFinalSampleReviewForm finalSampleReviewForm;
	private IMethodResultsForm methodResultsForm;
	private IMethodInProgressForm experimentInProgressForm;
	/**
	 * Passed to closeForm in close like the forms are; closeForm does nothing when a view is null,
	 * so this needs no value for close to pass over it.
	 */
	private IHeaderPanel headerPanel;
	private IFooterPanel footerPanel;
	private IWaitingForConnectionForm waitingForConnectionForm;
	private ICorrectGeometryAcknowledgedForm correctGeometryAcknowledgedForm;
	private IDetachGeometryForm cylinderCleaningWorkflowDetachGeometryForm;
	private IReinstallCupForm cylinderCleaningWorkflowReinstallCupForm;
	private IRemoveCupForm cylinderCleaningWorkflowRemoveCupForm;
	private ICleanSampleForm plateCleaningWorkflowCleanSampleForm;
	/**
	 * Fully qualified because the plate and solvent trap workflows each define types whose simple
	 * names clash with imported ones: plate DetachGeometry with the cylinder one, solvent trap
	 * CleanSample with the plate one, solvent trap DetachGeometry with the cylinder one, and
	 * solvent trap ReinstallGeometry with the plate one.
	 */
	private Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryForm plateCleaningWorkflowDetachGeometryForm;
	private IRaiseHeadForm plateCleaningWorkflowRaiseHeadForm;
	private IReinstallGeometryForm plateCleaningWorkflowReinstallGeometryForm;
	private Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleForm solventTrapCleaningWorkflowCleanSampleForm;
	private Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryForm solventTrapCleaningWorkflowDetachGeometryForm;
	private Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryForm solventTrapCleaningWorkflowReinstallGeometryForm;
	private IRemoveSolventTrapForm solventTrapCleaningWorkflowRemoveSolventTrapForm;

	/**
	 * Only stores dependencies; no form is created here, so building the factory is cheap and each
	 * form is built the first time it is requested.
	 */
	public FormFactory(final IFormControllerFactory formControllerFactory, final IFooterManager sharedFooterManager,
						final IResourceManagerFactory resourceManagerFactory, final IGeometryHelper geometryHelper,
						final IDcrLoggerFactory loggerFactory, final IExceptionManager exceptionManager, final ITruncator truncator, final Cursor defaultCursor, final IDcrLogger logger) {
		
		// Each dependency goes through ArgumentHelper.throwIfNull together with its parameter
		// name, and the returned value is what gets stored in the field.
		this.formControllerFactory = ArgumentHelper.throwIfNull(formControllerFactory, "formControllerFactory");
		this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
		this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
		this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
		this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
		this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");		
		this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
		this.defaultCursor = ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor");
		this.logger = ArgumentHelper.throwIfNull(logger, "logger");
	}
	
	@Override
	public IForm getView(final FormIdEnum page) {
		// Switching on a null page throws NullPointerException before any case is tried, as Java
		// enum switches do.
		switch (page){
			case MethodSelect:
				return getMethodSelectForm();
			case GeometryCalibration:
				return getGeometryCalibrationForm();
			case SampleInformation:
				return getSampleInformationForm();
			case SampleLoading:
				return getSampleLoadingForm();
			// MethodResult maps to getMethodResultForm, whose form lives in the methodResultsForm
			// field.
			case MethodResult:							
				return getMethodResultForm();
			// ExperimentInProgress is served by getMethodInProgressForm and cached in
			// experimentInProgressForm, so the enum name and getter name differ.
			case ExperimentInProgress:
				return getMethodInProgressForm();
			case WaitingForConnection:
				return getWaitingForConnectionForm();
			// CorrectGeometryInstalled maps to the acknowledged form getter; the enum name and the
			// form name differ here too.
			case CorrectGeometryInstalled:
				return getCorrectGeometryAcknowledgedForm();
			case TrimSample:
				return getTrimSampleForm();
			case FinalSampleReview:
				return getFinalSampleReviewForm();
			case SolventTrapCleaningWorkflowRemoveSolventTrap:
				return getSolventTrapCleaningWorkflowRemoveSolventTrapForm();
			case SolventTrapCleaningWorkflowDetachGeometry:
				return getSolventTrapCleaningWorkflowDetachGeometryForm();
			case SolventTrapCleaningWorkflowCleanSample:
				return getSolventTrapCleaningWorkflowCleanSampleForm();
			case SolventTrapCleaningWorkflowReinstallGeometry:
				return getSolventTrapCleaningWorkflowReinstallGeometryForm();
			case PlateCleaningWorkflowRaiseHead:
				return getPlateCleaningWorkflowRaiseHeadForm();
			case PlateCleaningWorkflowDetachGeometry:
				return getPlateCleaningWorkflowDetachGeometryForm();
			case PlateCleaningWorkflowCleanSample:
				return getPlateCleaningWorkflowCleanSampleForm();
			case PlateCleaningWorkflowReinstallGeometry:
				return getPlateCleaningWorkflowReinstallGeometryForm();
			case CylinderCleaningWorkflowDetachGeometry:
				return getCylinderCleaningWorkflowDetachGeometryForm();
			case CylinderCleaningWorkflowRemoveCup:
				return getCylinderCleaningWorkflowRemoveCupForm();
			case CylinderCleaningWorkflowReinstallCup:
				return getCylinderCleaningWorkflowReinstallCupForm();		
			// Any enum value without a case, such as one added later, ends here and throws
			// UnsupportedOperationException naming the page, instead of returning null.
			default:
				throw new UnsupportedOperationException("Page ID: " + page + " could not be navigated to.");		
		}
	}		

	@Override
	public IMethodSelectForm getMethodSelectForm() {
		// Once a form has been built, the same instance is returned on every later call, so its
		// controller and state carry over between visits to the page.
		if (methodSelectForm != null) {
			return methodSelectForm;
		}

		// Construction is wrapped in a Callable and handed to UiHelper.getSafely with null and the
		// factory logger; this getter returns whatever getSafely returns.
		return UiHelper.getSafely(new Callable<IMethodSelectForm>() {
			@Override
			public IMethodSelectForm call() throws Exception {
				try {
					// The field is assigned inside the callable, so the cache is filled only if
					// the constructor completes; if the controller lookup, the logger lookup or
					// the constructor throws, the assignment never happens.
					methodSelectForm = new MethodSelectForm(formControllerFactory.getMethodSelectController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(MethodSelectForm.class));
					
					return methodSelectForm;
				} catch (final Exception ex) {
					// The failure is handed to the exception manager instead of being rethrown, so
					// the callable ends normally and falls through to return null.
					exceptionManager.handleException(ex);
				}

				// Reached only after a caught exception; the field is still null, so the next call
				// to this getter attempts the build again from scratch.
				return null;
			}			
		}, null, logger);
	}

	@Override
	public IGeometryCalibrationForm getGeometryCalibrationForm() {
		if (geometryCalibrationForm != null) {
			return geometryCalibrationForm;
		}

		return UiHelper.getSafely(new Callable<IGeometryCalibrationForm>() {
			@Override
			public IGeometryCalibrationForm call() throws Exception {
				try {
					// Same build-and-cache steps as the method select getter, with the geometry
					// calibration controller and a logger for GeometryCalibrationForm.
					geometryCalibrationForm = new GeometryCalibrationForm(formControllerFactory.getGeometryCalibrationController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(GeometryCalibrationForm.class));
					return geometryCalibrationForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}

		}, null, logger);
	}

	@Override
	public ISampleInformationForm getSampleInformationForm() {
		if (sampleDetailsViewForm != null) {
			return sampleDetailsViewForm;
		}

		return UiHelper.getSafely(new Callable<ISampleInformationForm>() {
			@Override
			public ISampleInformationForm call() throws Exception {
				try {
					// Cached in sampleDetailsViewForm, which is also the field close reads for
					// this form.
					sampleDetailsViewForm = new SampleInformationForm(formControllerFactory.getSampleInformationController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(SampleInformationForm.class));
					
					return sampleDetailsViewForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}

	@Override
	public ISampleLoadingForm getSampleLoadingForm() {
		if (sampleLoadingForm != null) {
			return sampleLoadingForm;
		}

		return UiHelper.getSafely(new Callable<ISampleLoadingForm>() {
			@Override
			public ISampleLoadingForm call() throws Exception {
				try {
					// Same pattern: build with the sample loading controller, store, return; on
					// failure report and return null.
					sampleLoadingForm = new SampleLoadingForm(formControllerFactory.getSampleLoadingController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(SampleLoadingForm.class));
					
					return sampleLoadingForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public ITrimSampleForm getTrimSampleForm() {
		if (trimSampleForm != null) {
			return trimSampleForm;
		}

		return UiHelper.getSafely(new Callable<ITrimSampleForm>() {
			@Override
			public ITrimSampleForm call() throws Exception {
				try {
					trimSampleForm = new TrimSampleForm(formControllerFactory.getTrimSampleController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(TrimSampleForm.class));
					
					return trimSampleForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public IFinalSampleReviewForm getFinalSampleReviewForm() {
		if (finalSampleReviewForm != null) {
			return finalSampleReviewForm;
		}

		return UiHelper.getSafely(new Callable<IFinalSampleReviewForm>() {
			@Override
			public IFinalSampleReviewForm call() throws Exception {
				try {
					finalSampleReviewForm = new FinalSampleReviewForm(formControllerFactory.getFinalSampleReviewController(), 
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(FinalSampleReviewForm.class));
					
					return finalSampleReviewForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public IMethodResultsForm getMethodResultForm() {
		if (methodResultsForm != null) {
			return methodResultsForm;
		}

		return UiHelper.getSafely(new Callable<IMethodResultsForm>() {
			@Override
			public IMethodResultsForm call() throws Exception {
				try {
					// Built with the controller from getMethodResultController and the same four
					// shared arguments as most other forms.
					methodResultsForm = new MethodResultsForm(formControllerFactory.getMethodResultController(),
							resourceManagerFactory,
							truncator, defaultCursor, loggerFactory.getLogger(MethodResultsForm.class));
					
					return methodResultsForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public IMethodInProgressForm getMethodInProgressForm() {
		if (experimentInProgressForm != null) {
			return experimentInProgressForm;
		}

		return UiHelper.getSafely(new Callable<IMethodInProgressForm>() {
			@Override
			public IMethodInProgressForm call() throws Exception {
				try {
					// The method in progress form is stored in experimentInProgressForm, which is
					// also the field close uses for it.
					experimentInProgressForm = new MethodInProgressForm(formControllerFactory.getMethodInProgressController(),
							resourceManagerFactory, truncator, defaultCursor,
							loggerFactory.getLogger(MethodInProgressForm.class));
					
					return experimentInProgressForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public IWaitingForConnectionForm getWaitingForConnectionForm() {
		if (waitingForConnectionForm != null) {
			return waitingForConnectionForm;
		}

		return UiHelper.getSafely(new Callable<IWaitingForConnectionForm>() {
			@Override
			public IWaitingForConnectionForm call() throws Exception {
				try {
					// Unlike the other forms, WaitingForConnectionForm is built without the
					// truncator, taking controller, resource manager factory, cursor and logger
					// only.
					waitingForConnectionForm = new WaitingForConnectionForm(formControllerFactory.getWaitingForConnectionController(), resourceManagerFactory, 
							defaultCursor, loggerFactory.getLogger(WaitingForConnectionForm.class));
					
					return waitingForConnectionForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}

		}, null, logger);
	}	
	
	@Override
	public ICorrectGeometryAcknowledgedForm getCorrectGeometryAcknowledgedForm() {
		if (correctGeometryAcknowledgedForm != null) {
			return correctGeometryAcknowledgedForm;
		}
		
		return UiHelper.getSafely(new Callable<ICorrectGeometryAcknowledgedForm>() {
			@Override
			public ICorrectGeometryAcknowledgedForm call() throws Exception {
				try {
					// The only form that also receives geometryHelper, which sits between the
					// resource manager factory and the truncator in its argument list.
					correctGeometryAcknowledgedForm = new CorrectGeometryAcknowledgedForm(formControllerFactory.getCorrectGeometryAcknowledgedController(), resourceManagerFactory, 
							geometryHelper, truncator, defaultCursor, loggerFactory.getLogger(CorrectGeometryAcknowledgedForm.class));
					
					return correctGeometryAcknowledgedForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}

		}, null, logger);
	}

	/**
	 * Set once the first close has finished, whether or not it succeeded; after that every close
	 * call returns at once. Declared volatile so other threads see the latest value.
	 */
	private volatile boolean closed = false;
	/**
	 * True only while close is running its list. Because Java monitors are reentrant, a nested
	 * close call on the same thread, for example from a form's own close, passes the synchronized
	 * block, and this flag makes that call return.
	 */
	private volatile boolean isClosing = false;
	/**
	 * Private lock object, so only close in this class serializes on it; the getters do not take
	 * this lock.
	 */
	private final Object synchronizer = new Object();
	
	@Override
	public void close() throws Exception {
		// A second thread calling close waits here until the first finishes, then sees closed set
		// and returns without closing anything again.
		synchronized (synchronizer)	{
			if (closed || isClosing) {
				return;
			}
			
			// Set before any view is closed, so a reentrant close from inside one of the closeForm
			// calls below returns instead of closing the list a second time.
			isClosing = true;
			
			try {
				// Views are closed one after another in this fixed order. If one close throws, the
				// exception leaves this method and the views after it in the list are not closed
				// by this call.
				closeForm(methodSelectForm);
				closeForm(geometryCalibrationForm);
				closeForm(sampleDetailsViewForm);
				closeForm(sampleLoadingForm);
				closeForm(methodResultsForm);
				closeForm(experimentInProgressForm);
				closeForm(trimSampleForm);
				closeForm(finalSampleReviewForm);
				closeForm(waitingForConnectionForm);
				// Header and footer panels are closed between the waiting-for-connection form and
				// the acknowledged form; closeForm skips them when they are null.
				closeForm(headerPanel);
				closeForm(footerPanel);
				closeForm(correctGeometryAcknowledgedForm);
				closeForm(cylinderCleaningWorkflowDetachGeometryForm);
				closeForm(cylinderCleaningWorkflowReinstallCupForm);
				closeForm(cylinderCleaningWorkflowRemoveCupForm);
				closeForm(plateCleaningWorkflowCleanSampleForm);
				closeForm(plateCleaningWorkflowDetachGeometryForm);
				closeForm(plateCleaningWorkflowRaiseHeadForm);
				closeForm(plateCleaningWorkflowReinstallGeometryForm);
				closeForm(solventTrapCleaningWorkflowCleanSampleForm);
				closeForm(solventTrapCleaningWorkflowDetachGeometryForm);
				closeForm(solventTrapCleaningWorkflowReinstallGeometryForm);
				closeForm(solventTrapCleaningWorkflowRemoveSolventTrapForm);
			} finally {
				// Set in the finally block, so even a close that fails partway counts as done and
				// a later call returns without retrying the remaining views.
				closed = true;
				// Cleared on every exit path so the flag is true only while the list above is
				// running.
				isClosing = false;
			}					
		}	
	}
	
	@Override
	public IDetachGeometryForm getCylinderCleaningWorkflowDetachGeometryForm() {
		if (cylinderCleaningWorkflowDetachGeometryForm != null) {
			return cylinderCleaningWorkflowDetachGeometryForm;
		}
		
		// Builds the cylinder workflow DetachGeometryForm, the imported one, as opposed to the
		// plate and solvent trap forms with the same simple name.
		return UiHelper.getSafely(new Callable<IDetachGeometryForm>() {
			@Override
			public IDetachGeometryForm call() throws Exception {
				try {
					cylinderCleaningWorkflowDetachGeometryForm = new DetachGeometryForm(formControllerFactory.getCylinderCleaningWorkflowDetachGeometryController(), resourceManagerFactory, 
							truncator, defaultCursor, loggerFactory.getLogger(DetachGeometryForm.class));
					
					return cylinderCleaningWorkflowDetachGeometryForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}

	@Override
	public IReinstallCupForm getCylinderCleaningWorkflowReinstallCupForm() {
		if (cylinderCleaningWorkflowReinstallCupForm != null) {
			return cylinderCleaningWorkflowReinstallCupForm;
		}
		

		// Same build-and-cache steps with the cylinder reinstall cup controller; on failure the
		// field stays null for a later retry.
		return UiHelper.getSafely(new Callable<IReinstallCupForm>() {
			@Override
			public IReinstallCupForm call() throws Exception {
				try {
					cylinderCleaningWorkflowReinstallCupForm = new ReinstallCupForm(formControllerFactory.getCylinderCleaningWorkflowReinstallCupController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(ReinstallCupForm.class));
					
					return cylinderCleaningWorkflowReinstallCupForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}

	@Override
	public IRemoveCupForm getCylinderCleaningWorkflowRemoveCupForm() {
		if (cylinderCleaningWorkflowRemoveCupForm != null) {
			return cylinderCleaningWorkflowRemoveCupForm;
		}
		

		// Same steps with the cylinder remove cup controller and a logger for RemoveCupForm.
		return UiHelper.getSafely(new Callable<IRemoveCupForm>() {
			@Override
			public IRemoveCupForm call() throws Exception {
				try {
					cylinderCleaningWorkflowRemoveCupForm = new RemoveCupForm(formControllerFactory.getCylinderCleaningWorkflowRemoveCupController(), 
					resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(RemoveCupForm.class));
					
					return cylinderCleaningWorkflowRemoveCupForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public ICleanSampleForm getPlateCleaningWorkflowCleanSampleForm() {
		if (plateCleaningWorkflowCleanSampleForm != null) {
			return plateCleaningWorkflowCleanSampleForm;
		}
		

		// Builds the plate workflow CleanSampleForm, the imported one; the solvent trap variant is
		// written out in full further down.
		return UiHelper.getSafely(new Callable<ICleanSampleForm>() {
			@Override
			public ICleanSampleForm call() throws Exception {
				try {
					plateCleaningWorkflowCleanSampleForm = new CleanSampleForm(formControllerFactory.getPlateCleaningWorkflowCleanSampleController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(CleanSampleForm.class));
					
					return plateCleaningWorkflowCleanSampleForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
		
	@Override
	public Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryForm getPlateCleaningWorkflowDetachGeometryForm() {
		if (plateCleaningWorkflowDetachGeometryForm != null) {
			return plateCleaningWorkflowDetachGeometryForm;
		}
		
		return UiHelper.getSafely(new Callable<Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryForm>() {
			@Override
			public Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.IDetachGeometryForm call() throws Exception {
				try {
					// Written out in full so that both the created class and the logger's class
					// are the plate DetachGeometryForm, not the imported cylinder one.
					plateCleaningWorkflowDetachGeometryForm = new Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.DetachGeometryForm(formControllerFactory.getPlateCleaningWorkflowDetachGeometryController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry.DetachGeometryForm.class));
					
					return plateCleaningWorkflowDetachGeometryForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}

	@Override
	public IRaiseHeadForm getPlateCleaningWorkflowRaiseHeadForm() {
		if (plateCleaningWorkflowRaiseHeadForm != null) {
			return plateCleaningWorkflowRaiseHeadForm;
		}
		
		return UiHelper.getSafely(new Callable<IRaiseHeadForm>() {
			@Override
			public IRaiseHeadForm call() throws Exception {
				try {
					// Same steps with the plate raise head controller; the form is cached in
					// plateCleaningWorkflowRaiseHeadForm.
					plateCleaningWorkflowRaiseHeadForm = new RaiseHeadForm(formControllerFactory.getPlateCleaningWorkflowRaiseHeadController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(RaiseHeadForm.class));
					
					return plateCleaningWorkflowRaiseHeadForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}

	@Override
	public IReinstallGeometryForm getPlateCleaningWorkflowReinstallGeometryForm() {
		if (plateCleaningWorkflowReinstallGeometryForm != null) {
			return plateCleaningWorkflowReinstallGeometryForm;
		}
		
		return UiHelper.getSafely(new Callable<IReinstallGeometryForm>() {
			@Override
			public IReinstallGeometryForm call() throws Exception {
				try {
					// Uses the imported plate ReinstallGeometryForm; the solvent trap variant
					// below is written out in full.
					plateCleaningWorkflowReinstallGeometryForm = new ReinstallGeometryForm(formControllerFactory.getPlateCleaningWorkflowReinstallGeometryController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(ReinstallGeometryForm.class));
					
					return plateCleaningWorkflowReinstallGeometryForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
		
	@Override
	public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleForm getSolventTrapCleaningWorkflowCleanSampleForm() {
		if (solventTrapCleaningWorkflowCleanSampleForm != null) {
			return solventTrapCleaningWorkflowCleanSampleForm;
		}
		
		return UiHelper.getSafely(new Callable<Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleForm>() {
			@Override
			public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.ICleanSampleForm call() throws Exception {
				try {
					// The solvent trap CleanSampleForm is named in full both where it is created
					// and where its logger is obtained, so the logger is keyed by this class and
					// not by the plate form of the same name.
					solventTrapCleaningWorkflowCleanSampleForm = new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.CleanSampleForm(formControllerFactory.getSolventTrapCleaningWorkflowCleanSampleController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample.CleanSampleForm.class));
					
					return solventTrapCleaningWorkflowCleanSampleForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}	
		
	@Override
	public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryForm getSolventTrapCleaningWorkflowDetachGeometryForm() {
		if (solventTrapCleaningWorkflowDetachGeometryForm != null) {
			return solventTrapCleaningWorkflowDetachGeometryForm;
		}		
		
		return UiHelper.getSafely(new Callable<Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryForm>() {
			@Override
			public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.IDetachGeometryForm call() throws Exception {
				try {
					// Same as the other solvent trap getters: fully qualified types, the solvent
					// trap detach geometry controller, cached on success.
					solventTrapCleaningWorkflowDetachGeometryForm = new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.DetachGeometryForm(formControllerFactory.getSolventTrapCleaningWorkflowDetachGeometryController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry.DetachGeometryForm.class));
					
					return solventTrapCleaningWorkflowDetachGeometryForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}	

	@Override
	public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryForm getSolventTrapCleaningWorkflowReinstallGeometryForm() {
		if (solventTrapCleaningWorkflowReinstallGeometryForm != null) {
			return solventTrapCleaningWorkflowReinstallGeometryForm;
		}	
		
		return UiHelper.getSafely(new Callable<Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryForm>() {
			@Override
			public Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.IReinstallGeometryForm call() throws Exception {
				try {
					// Builds the solvent trap ReinstallGeometryForm with its own controller; on
					// failure the field stays null for a later retry.
					solventTrapCleaningWorkflowReinstallGeometryForm = new Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.ReinstallGeometryForm(formControllerFactory.getSolventTrapCleaningWorkflowReinstallGeometryController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry.ReinstallGeometryForm.class));
					
					return solventTrapCleaningWorkflowReinstallGeometryForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}
	
	@Override
	public IRemoveSolventTrapForm getSolventTrapCleaningWorkflowRemoveSolventTrapForm() {
		if (solventTrapCleaningWorkflowRemoveSolventTrapForm != null) {
			return solventTrapCleaningWorkflowRemoveSolventTrapForm;
		}
		

		return UiHelper.getSafely(new Callable<IRemoveSolventTrapForm>() {
			@Override
			public IRemoveSolventTrapForm call() throws Exception {
				try {
					// Same steps with the remove solvent trap controller and a logger for
					// RemoveSolventTrapForm.
					solventTrapCleaningWorkflowRemoveSolventTrapForm = new RemoveSolventTrapForm(formControllerFactory.getSolventTrapCleaningWorkflowRemoveSolventTrapController(), 
							resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(RemoveSolventTrapForm.class));
					
					return solventTrapCleaningWorkflowRemoveSolventTrapForm;
				} catch (final Exception ex) {
					exceptionManager.handleException(ex);
				}

				return null;
			}
		}, null, logger);
	}	
	
	/**
	 * Closes a single view when it is not null, so close can pass every field, built or not. Any
	 * exception from the view's own close reaches the caller unchanged.
	 */
	public static void closeForm(final IView view) throws Exception {
		if (view != null) {
			view.close();
		}
	}
}
