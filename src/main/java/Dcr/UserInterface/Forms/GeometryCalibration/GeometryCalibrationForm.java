/*
 * Shows a fixed-size Swing page for geometry calibration: a breadcrumb for the selected method, a
 * row of step views, and an instruction label. The controller pushes data through
 * setSelectedMethod, setCalibrationList and setCalibrationStatus, and each wraps its widget
 * changes in UiHelper.setSafely with the form's logger. The label is written both by the step
 * list, when a step is Processing, and by the overall status, so whichever call comes last sets
 * the text. Clicking method details in the breadcrumb is forwarded to the controller. close
 * detaches the breadcrumb handlers and closes the controller once.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationTypeEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Components.BreadCrumb.IBreadCrumbView;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class GeometryCalibrationForm extends FormBase<IGeometryCalibrationController> implements IGeometryCalibrationForm {
    
    /**
     * Holds the most recent breadcrumb so close can remove its event handlers; it stays null until
     * setSelectedMethod runs.
     */
    private IBreadCrumbView breadCrumbView;
    /**
     * Shared with every CalibrationStepView and BreadCrumbView this form creates.
     */
    private final ITruncator truncator;

    /**
     * Creates new form GeometryCalibrationForm
     */
    public GeometryCalibrationForm(IGeometryCalibrationController controller, IResourceManagerFactory resourceManagerFactory,
            ITruncator truncator, Cursor defaultCursor, IDcrLogger logger) {
        
        super(controller, resourceManagerFactory, defaultCursor, logger);
        // Checked before initComponents, so a null truncator fails construction before any widget
        // is built.
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        
        // Must run before the next lines, because initComponents sets a hardcoded white background
        // and label font that these style-provider values then replace.
        initComponents();
        setBackground(resourceManagerFactory.getResourceManager().getStyleProvider().getPageBackgroundColor());
        
        instructionLabel.setFont(getStyleProvider().getDialogHeaderFont());        
        instructionLabel.setForeground(getStyleProvider().getDialogHeaderFontColor());
    }
    
    /**
     * Builds an absolute 800x370 layout: breadcrumb at (24,24), steps panel at (13,87) with height
     * 134, and footer at (24,221). The footer starts exactly where the steps panel ends, since 87
     * + 134 = 221.
     */
    private void initComponents() {
        breadCrumbPanel = new JPanel();
        calibrationStepsPanel = new JPanel();
        footerInfoPanel = new JPanel();
        footerContentPanel = new JPanel();
        instructionLabel = new JLabel();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(800, 370));
        setMinimumSize(new Dimension(800, 370));
        setPreferredSize(new Dimension(800, 370));
        setLayout(new AbsoluteLayout());

        breadCrumbPanel.setOpaque(false);
        breadCrumbPanel.setPreferredSize(new Dimension(490, 28));
        breadCrumbPanel.setLayout(new BorderLayout());
        add(breadCrumbPanel, new AbsoluteConstraints(24, 24, -1, -1));

        calibrationStepsPanel.setOpaque(false);
        calibrationStepsPanel.setPreferredSize(new Dimension(764, 134));
        // Step views are centred in one row with 11 px between them; steps that do not fit the 764
        // px width wrap to a row FlowLayout may clip.
        calibrationStepsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 11, 0));
        add(calibrationStepsPanel, new AbsoluteConstraints(13, 87, -1, -1));

        footerInfoPanel.setBackground(new Color(255, 255, 204));
        footerInfoPanel.setOpaque(false);
        footerInfoPanel.setPreferredSize(new Dimension(752, 100));
        // FlowLayout applies the 24 px gap at both edges, so 24 + 704 + 24 = 752 fits the 704 px
        // content panel exactly inside this panel.
        footerInfoPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 24, 24));

        footerContentPanel.setOpaque(false);
        footerContentPanel.setPreferredSize(new Dimension(704, 54));
        footerContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // Replaced by the style provider's dialog header font in the constructor.
        instructionLabel.setFont(new Font("Segoe UI Semibold", 0, 20)); // NOI18N
        instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        instructionLabel.setPreferredSize(new Dimension(704, 27));
        footerContentPanel.add(instructionLabel);

        footerInfoPanel.add(footerContentPanel);

        add(footerInfoPanel, new AbsoluteConstraints(24, 221, -1, -1));
    }
    
    /**
     * Clears breadcrumb, steps and label, but keeps breadCrumbView, so close can still remove the
     * last breadcrumb's handlers.
     */
    @Override
    public void resetContents() {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                breadCrumbPanel.removeAll();
                calibrationStepsPanel.removeAll();
                instructionLabel.setText("");
            }
        }, getLogger());
    }
    
    @Override
    public void setCalibrationList(final ImmutableList<GeometryCalibrationModel> calibrationList) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {               
                IResourceManagerFactory resourceManagerFactory = getResourceManagerFactory();
                
                // Clearing first keeps the panel to exactly one view per list entry.
                calibrationStepsPanel.removeAll();
                int numberOfSteps = calibrationList.size();
                
                for(int index = 0; index < numberOfSteps; index++) {
                    CalibrationTypeEnum type = calibrationList.get(index).getType();
                    CalibrationStatusEnum status = calibrationList.get(index).getStatus(); 
                    
                    getLogger().info("Step %d", index);
                    getLogger().info("Calibration Type : %s", type);
                    getLogger().info("Calibration Status : %s", status);                                        
                    
                    CalibrationStepView eachStep = new CalibrationStepView(calibrationList.get(index).getType(),
                            resourceManagerFactory.getResourceManager().getImageProvider(), resourceManagerFactory,
                            resourceManagerFactory.getResourceManager().getStyleProvider(), truncator, getLogger());
                                       
                    // Steps take the form's current cursor.
                    eachStep.setCursor(getCursor());
                    eachStep.setStatus(status);                    
                    
                    // The localized messages are numbered from 1, so the zero-based index is
                    // shifted; a Processing step at index 4 or later maps to no case and keeps the
                    // label.
                    int counter = index + 1;    //index starts from zero..
                    switch(status) {
                        case Processing:
                            switch(counter) {
                                case 1:
                                    UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.Step1HeadIsMovingWord), getLogger());
                                    break;
                                
                                case 2:
                                    UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.Step2HeadIsMovingWord), getLogger());
                                    break;
                                    
                                case 3:
                                    UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.Step3HeadIsMovingWord), getLogger());
                                    break;
                                    
                                case 4:
                                    UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.Step4HeadIsMovingWord), getLogger());
                                    break;
                            }
                            break;

                        default:
                            break;
                    }

                    calibrationStepsPanel.add(eachStep);
                }
                
                // Children were replaced, so the whole form is laid out and painted again.
                revalidate();
                repaint();
            }
        }, getLogger());
    }

    @Override
    public void setCalibrationStatus(final CalibrationStatusEnum status) {
        // Logged on the calling thread before the update is handed to setSafely.
        getLogger().info("Overall calibration status : %s", status);
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                switch(status) {                
               
                    case NotStarted:                        
                        UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.PressNextToStatCalibrationWord), getLogger());                                                
                        break;

                    case Completed:
                        UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.CalibrationSuccessfulWord), getLogger());
                        break;

                    case Paused:                        
                        UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.CalibrationStoppedWord), getLogger());
                        break;

                    case Errored:
                        UiHelper.setLabelTextSafely(instructionLabel, getLocalizer().getString(LocalizedStringId.CalibrationFailedWord), getLogger());
                        break;
                }

                revalidate();
                repaint();
            }
        }, getLogger());
    }
    
    @Override
    public void setSelectedMethod(final MethodModel method) {
        getLogger().info("Selected method ID : %s", method.getMethodId().toString());
        getLogger().info("Selected method Name : %s", method.getMethodName());
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                breadCrumbPanel.removeAll();
                // The true argument is passed to BreadCrumbView unchanged.
                breadCrumbView = new BreadCrumbView(method, true, getResourceManagerFactory().getResourceManager(), truncator, getLogger());  
                breadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodModel methodModel) {
                        // The returned Future is not awaited, so the click handler returns without
                        // waiting for the details to load.
                        getController().showMethodDetailsAsync(methodModel);
                    }
                });
                // The cast requires the breadcrumb implementation to be a JPanel, or this throws
                // ClassCastException.
                breadCrumbPanel.add((JPanel) breadCrumbView, BorderLayout.CENTER);
                breadCrumbPanel.revalidate();
                breadCrumbPanel.repaint();
            }
        }, getLogger());
    }
    
    @Override
    protected void prepareView() {
        resetContents();
    }
    
    @Override
    protected void getLocalizationReady() {
        return;
    }
    
    /**
     * closed and isClosing make close run its body once; a second call returns right after
     * logging.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized(synchronizer) {
            getLogger().info("Entering");

            if(closed || isClosing) {
                return;
            }

            isClosing = true;

            try {
                // breadCrumbView is null when setSelectedMethod was never called.
                if (breadCrumbView != null && breadCrumbView.getShowMethodDetailsEvent() != null) {
                    breadCrumbView.getShowMethodDetailsEvent().deleteAllEventHandlers();                
                }                
                getController().close();                
            }
            finally {
                closed = true;
                isClosing = false;
            }

            getLogger().info("Exiting");
        }
    }
    
    // Variables declaration - do not modify                     
    private JPanel breadCrumbPanel;
    private JPanel calibrationStepsPanel;
    private JPanel footerContentPanel;
    private JPanel footerInfoPanel;
    private JLabel instructionLabel;
    // End of variables declaration                   
}
