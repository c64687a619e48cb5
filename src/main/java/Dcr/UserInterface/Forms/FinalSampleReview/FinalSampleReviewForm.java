/*
 * Shows a final-review page for one sample: a breadcrumb strip on top and an inset panel below
 * with text on the left and a scaled picture on the right. Callers push content in through the
 * setters. setMethodInformation and setSampleInformation store models in fields, and each then
 * rebuilds the breadcrumb; setImage and setText each rebuild their own child of the inset panel.
 * Every UI change goes through UiHelper.setSafely with the form's logger. Breadcrumb clicks are
 * passed back to the controller's async show methods, and close only sets lock-guarded flags.
 */
package Dcr.UserInterface.Forms.FinalSampleReview;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Components.BreadCrumb.IBreadCrumbView;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class FinalSampleReviewForm extends FormBase<IFinalSampleReviewController> implements IFinalSampleReviewForm {
    
    private final ITruncator truncator;
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;
    /**
     * Used as a container, not just a label: its icon paints the inset background, and the text
     * panel and image label are added onto it.
     */
    private final JLabel mainPanel;
    /**
     * Holds the breadcrumb now on the form so that updateBcv can remove it before adding its
     * replacement; it is null until the first update.
     */
    private BreadCrumbView currentBreadCrumbView;
    /**
     * These hold the latest models. The setters replace null with default models, so once a setter
     * has run its field is never null. The breadcrumb handlers read these fields at click time.
     */
    private MethodModel methodModel;
    private SampleInformationModel sampleInformation;

    /**
     * Creates new form FinalSampleReviewForm
     */
    public FinalSampleReviewForm(IFinalSampleReviewController controller, IResourceManagerFactory resourceManagerFactory,
            ITruncator truncator, java.awt.Cursor defaultCursor, IDcrLogger logger) {
        super(controller, resourceManagerFactory, defaultCursor, logger);
        // initComponents runs before the final fields are assigned. The AbsoluteLayout and 800x370
        // sizes it sets are then replaced below by a null layout and an 800x345 size.
        initComponents();

        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        this.styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");
        
        mainPanel = new JLabel();
        mainPanel.setSize(752, 245);
        mainPanel.setLocation(24, 76);
        mainPanel.setIcon(this.imageProvider.getIcon(IconId.GrayWhiteInsetBackground, IconStyleId.None));
        mainPanel.setOpaque(false);
        
        this.setBackground(this.styleProvider.getPageBackgroundColor());
        // With a null layout, the explicit setSize and setLocation calls decide placement. The
        // breadcrumb spans y 24 to 52 and the inset panel y 76 to 321; each is 752 wide at x 24,
        // leaving 24 px margins on the 800x345 form.
        this.setLayout(null);
        this.setSize(800, 345);
        this.add(mainPanel);
    }

    @Override
    protected void prepareView() {
        // No Implementation Needed
    }

    @Override
    protected void getLocalizationReady() {
        // No Implementation Needed
    }

    @Override
    public void resetContents() {
        // No Implementation Needed
    }

    @Override
    public void setMethodInformation(MethodModel methodModel) {
        // A null argument is replaced by a default MethodModel built from a fixed UUID and an
        // empty string, so the breadcrumb and the method-details handler receive a non-null model.
        MethodModel methodModelOptional = (methodModel == null)
                ? new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "")
                : methodModel;
        this.methodModel = methodModelOptional;

        updateBcv();
    }

    @Override
    public void setSampleInformation(SampleInformationModel sampleInformation) {
        // A null argument becomes a model of three empty strings. Because of this, updateBcv takes
        // the sample branch every time after the first call here.
        SampleInformationModel sampleInformationOptional = (sampleInformation == null)
                ? new SampleInformationModel("", "", "")
                : sampleInformation;
        this.sampleInformation = sampleInformationOptional;

        updateBcv();
    }

    /**
     * The breadcrumb takes its models when it is constructed, so each setter change is shown by
     * building a whole new view from the current fields. revalidate and repaint then make the swap
     * visible.
     */
    private void updateBcv() {
        
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                
                // Removing the old view first keeps exactly one breadcrumb on the form after
                // repeated updates.
                if (currentBreadCrumbView != null) {
                    remove(currentBreadCrumbView);
                }
                
                BreadCrumbView newBreadCrumbView;
                
                // sampleInformation is null only until setSampleInformation has run once, and
                // until then a method-only breadcrumb is built. methodModel is passed as stored,
                // so it is null here if no method has been set yet.
                if (sampleInformation != null) {
                    newBreadCrumbView =
                        new BreadCrumbView(
                            methodModel,
                            sampleInformation,
                            getResourceManagerFactory().getResourceManager(),
                            truncator,
                            getLogger()
                        );
                }
                else {
                    newBreadCrumbView =
                        new BreadCrumbView(
                            methodModel,
                            false,
                            getResourceManagerFactory().getResourceManager(),
                            truncator,
                            getLogger()
                        );
                }
                newBreadCrumbView.setSize(752, 28);
                newBreadCrumbView.setLocation(24, 24);
                // Both handlers ignore the event data. They pass the form's current field values,
                // read when the click happens, to the controller, and the returned Future is not
                // kept.
                newBreadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodModel data) {
                        getController().showMethodDetailsAsync(methodModel);
                    }
                });
                newBreadCrumbView.getShowSampleInformationEvent().addEventHandler(new IEventHandler<IBreadCrumbView, SampleInformationModel>() {
                    @Override
                    public void handleEvent(IBreadCrumbView source, SampleInformationModel data) {
                        getController().showSampleDetailsAsync(sampleInformation);
                    }
                });
                add(newBreadCrumbView);

                currentBreadCrumbView = newBreadCrumbView;

                revalidate();
                repaint();
            }
        }, getLogger());
        
    }
    
    /**
     * A single label is reused by every setImage call; Container.add moves an already-added child,
     * so adding it again to mainPanel does not create a duplicate.
     */
    private final JLabel ImageLabel = new JLabel();
    
    @Override
    public void setImage(ImageId image) {

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // A null image changes nothing, so any earlier picture stays in place.
                if (image != null) {
                    ImageLabel.removeAll();
                    // The 340x205 label sits at x 396 inside mainPanel, to the right of the
                    // 376-wide text panel. The image is scaled to 300x205 and centered, which
                    // leaves 20 px on each side.
                    ImageLabel.setSize(340, 205);
                    ImageLabel.setLocation(396, 20);
                    ImageLabel.setOpaque(false);

                    // Set Sample image
                    BufferedImage bufferedImage = imageProvider.getImage(image);
                    java.awt.Image scaledImage = UiHelper.getScaledImage(bufferedImage, 300, 205);
                    ImageLabel.setIcon(new ImageIcon(scaledImage));
                    ImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    mainPanel.add(ImageLabel);
                    revalidate();
                    repaint();
                }
            }
        }, getLogger());

    }
    
    /**
     * A single panel is reused by every setText call; removeAll below clears the previous labels
     * before new ones are built.
     */
    private final JPanel textPanel = new JPanel();

    @Override
    public void setText(String title, String instructions, String action) {
        
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                textPanel.removeAll();
                textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
                textPanel.setSize(376, 245);
                textPanel.setLocation(0, 0);
                textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
                textPanel.setOpaque(false);
                // Width 336 is the 376-wide panel less its 20 px left and right borders. Each
                // label may grow from 30 to 60 px tall.
                int availableLabelWidth = 336;
                int availableLabelMinHeight = 30;
                int availableLabelMaxHeight = 60;
                int verticalStrutValue = 10;

                // Set Title
                JLabel titleLabel = new JLabel(title);
                titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
                titleLabel.setFont(styleProvider.getSampleLoadingTitleTextFont());
                titleLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                titleLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                titleLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                titleLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                UiHelper.setResizeableLabelTextSafely(titleLabel, title, truncator, getLogger());

                // Set Action Text
                JLabel actionLabel = new JLabel();
                actionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                actionLabel.setFont(styleProvider.getSampleLoadingActionTextFont());
                actionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                actionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                actionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                UiHelper.setResizeableLabelTextSafely(actionLabel, action, truncator, getLogger());

                // Set Instruction
                JLabel instructionLabel = new JLabel();
                instructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                instructionLabel.setFont(styleProvider.getSampleLoadingInstructionsFont());
                instructionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                instructionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                instructionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                instructionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                // This lets the instruction label use the height that is left. 245 minus the 10 px
                // top and bottom insets and the two 10 px struts gives 205, and the title and
                // action label heights, as they read at this point, are then subtracted. The cast
                // holds because the border was set above with createEmptyBorder.
                final int maximumHeight = textPanel.getHeight()
                    - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).top
                    - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).bottom
                    - verticalStrutValue - verticalStrutValue
                    - titleLabel.getHeight()
                    - actionLabel.getHeight();
                instructionLabel.setMaximumSize(new Dimension(availableLabelWidth, maximumHeight));
                UiHelper.setResizeableLabelTextSafely(instructionLabel, instructions, truncator, getLogger());

                // Add Labels to Panel
                textPanel.add(titleLabel);
                textPanel.add(Box.createVerticalStrut(verticalStrutValue));
                textPanel.add(instructionLabel);
                textPanel.add(Box.createVerticalStrut(verticalStrutValue));
                textPanel.add(actionLabel);

                mainPanel.add(textPanel);
                revalidate();
                repaint();
            }
        }, getLogger());
    }

    @Override
    public void setBreadCrumbEnable(boolean isEnable) {
        
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Does nothing before the first breadcrumb exists. The flag is not stored, so a
                // breadcrumb that updateBcv builds later does not receive it.
                if (currentBreadCrumbView != null)
                    currentBreadCrumbView.setIsEnabled(isEnable);
            }
        }, getLogger());
        
    }

    @Override
    public void getReadyForDisplay() {
        // resetContents does nothing in this form, so the call amounts to letting the controller
        // run its own preparation.
        resetContents();
        getController().getReadyForDisplay();
    }


    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 370));
        setMinimumSize(new java.awt.Dimension(800, 370));
        setPreferredSize(new java.awt.Dimension(800, 370));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
    }// </editor-fold>//GEN-END:initComponents

    //region dispose
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock is held for the whole method, so a concurrent second call waits, then sees
        // closed set and returns.
        synchronized (synchronizer) {
            getLogger().info("Entering");

            if (closed || isClosing)
                return;

            isClosing = true;

            // No implementation needed

            closed = true;
            isClosing = false;

            getLogger().info("Exiting");
        }
    }
    //endregion
}
