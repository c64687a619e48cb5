/*
 * Swing form for a sample-loading page, with a breadcrumb strip across the top and, below it, an
 * inset background holding a text column on the left and an image on the right. The method and
 * sample setters store their models, putting blank fallbacks in place of null, and then rebuild
 * the breadcrumb. The breadcrumb's events are sent on to the controller with the stored models.
 * The setters wrap their UI changes in UiHelper.setSafely with the form's logger. close only flips
 * guarded flags and frees nothing.
 */
package Dcr.UserInterface.Forms.SampleLoading;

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

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class SampleLoadingForm extends FormBase<ISampleLoadingController> implements ISampleLoadingForm  {

    private final ITruncator truncator;
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;
    private final JLabel mainPanel;
    private BreadCrumbView currentBreadCrumbView;
    private MethodModel methodModel ;
    private SampleInformationModel sampleInformation;

    public SampleLoadingForm(ISampleLoadingController controller, IResourceManagerFactory resourceManagerFactory,
        ITruncator truncator, Cursor defaultCursor, IDcrLogger logger)
    {
        super(controller, resourceManagerFactory, defaultCursor, logger);
        // initComponents runs before the fields are assigned and sets an AbsoluteLayout and
        // 800x370 sizes. The lines below then replace the layout with null, resize the form to
        // 800x345 and overwrite the white background with the page colour.
        initComponents();
        this.truncator = ArgumentHelper.<ITruncator>throwIfNull(truncator, "truncator");
        this.imageProvider = ArgumentHelper.<IImageProvider>throwIfNull(
            resourceManagerFactory.getResourceManager().getImageProvider(),"imageProvider");
        this.styleProvider = ArgumentHelper.<IStyleProvider>throwIfNull(
            resourceManagerFactory.getResourceManager().getStyleProvider(),"styleProvider");
        // The inset area is a JLabel, so its icon paints the background and child components sit
        // on top of it. At 752x245 from (24,76) it leaves 24-pixel margins on the left, right
        // (24+752=776 of 800) and bottom (76+245=321 of 345).
        mainPanel = new JLabel();
        mainPanel.setSize(752, 245);
        mainPanel.setLocation(24, 76);
        mainPanel.setIcon(imageProvider.getIcon(IconId.GrayWhiteInsetBackground, IconStyleId.None));
        mainPanel.setOpaque(false);
        this.setBackground(styleProvider.getPageBackgroundColor());

        // A null layout makes every setSize/setLocation call in this class an absolute position.
        this.setLayout(null);
        this.setSize(800, 345);
        this.add(mainPanel);
    }

    private void initComponents()
    {
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(800, 370));
        setMinimumSize(new Dimension(800, 370));
        setPreferredSize(new Dimension(800, 370));
        setLayout(new AbsoluteLayout());
    }                       

    @Override
    public void resetContents()
    {
    }

    @Override
    public void setMethodInformation(MethodModel methodModel)
    {
        // The fallback model means the breadcrumb and the method-details handler never see a null
        // method model once this setter has run.
        MethodModel methodModelOptional = methodModel == null ?
            new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "") : methodModel;
        this.methodModel = methodModelOptional;
        updateBcv();
    }

    @Override
    public void setSampleInformation(SampleInformationModel sampleInformation)
    {
        // After this setter runs, sampleInformation is never null again, so updateBcv uses its
        // sample-aware breadcrumb branch from then on.
        SampleInformationModel sampleInformationOptional =
            sampleInformation == null ? new SampleInformationModel("", "", "") : sampleInformation;
        this.sampleInformation = sampleInformationOptional;
        updateBcv();
    }

    /**
     * Rebuilds the breadcrumb from the current methodModel and sampleInformation fields. Either
     * setter may call it before the other has been called, so one of the models can still be null
     * here.
     */
    private void updateBcv()
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
                // Removing the previous view first keeps a single breadcrumb on the form, however
                // many times the setters are called.
                if (currentBreadCrumbView != null) {
                    remove(currentBreadCrumbView);
                }
                BreadCrumbView newBreadCrumbView;
                // Until setSampleInformation has been called, the breadcrumb is built without
                // sample data, passing false in place of a sample model.
                if (sampleInformation != null) {
                   newBreadCrumbView = new BreadCrumbView(methodModel, sampleInformation, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                } else{
                    newBreadCrumbView = new BreadCrumbView(methodModel, false, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                }
                // Sits at (24,24) and is 28 high, so it ends at y=52, above the inset area that
                // starts at y=76.
                newBreadCrumbView.setSize(752,28);
                newBreadCrumbView.setLocation(24, 24);
                newBreadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodModel data) {
                        // The handler ignores the event's data and reads the outer field when the
                        // event fires, so it passes the model stored most recently.
                        getController().showMethodDetailsAsync(methodModel);
                    }
                });
                newBreadCrumbView.getShowSampleInformationEvent().addEventHandler(
                    new IEventHandler<IBreadCrumbView, SampleInformationModel>() {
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
     * One label is reused for every image. Adding it again to mainPanel is safe because Swing
     * detaches a component from its old parent before adding it.
     */
    private final JLabel ImageLabel = new JLabel();

    @Override
    public void setImage(final ImageId image)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
                // A null image leaves any earlier image in place.
                if (image != null){
                ImageLabel.removeAll();
                // The label spans x=396..736 inside the inset area, just right of the 376-wide
                // text column. The image is scaled to 300x205 and centred within it.
                ImageLabel.setSize(340,205);
                ImageLabel.setLocation(396,20);
                ImageLabel.setOpaque(false);
                BufferedImage bufferedImage = imageProvider.getImage(image);
                Image scaledImage = UiHelper.getScaledImage(bufferedImage, 300, 205);
                ImageLabel.setIcon(new ImageIcon(scaledImage));
                ImageLabel.setHorizontalAlignment(JLabel.CENTER);
                mainPanel.add(ImageLabel);
                revalidate();
                repaint();
                }
            }
          }, getLogger());
    }

    /**
     * One panel is reused across setText calls, and removeAll drops the labels from the previous
     * call.
     */
    private final JPanel textPanel = new JPanel();

    @Override
    public void setText(final String title, final String instructions, final String action)
     {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
             textPanel.removeAll();
             textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
             // Fills the left part of the inset area at its full 245 height. The 20-pixel side
             // borders leave 376-40=336 pixels, which is why the label width is 336.
             textPanel.setSize(376, 245);
             textPanel.setLocation(0, 0);
             textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
             textPanel.setOpaque(false);

             int availableLabelWidth = 336;
             int availableLabelMinHeight = 30;
             int availableLabelMaxHeight = 60;
             int verticalStrutValue = 10;

             JLabel titleLabel = new JLabel(title);
             titleLabel.setHorizontalAlignment(JLabel.LEFT);
             titleLabel.setFont(styleProvider.getSampleLoadingTitleTextFont());
             titleLabel.setForeground(styleProvider.getSampleLoadingFontColor());
             titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
             titleLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             titleLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             titleLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
             UiHelper.setResizeableLabelTextSafely(titleLabel, title, truncator, getLogger());


             // The action label is built before the instructions label, although it is added last,
             // so that its height can be subtracted when bounding the instructions.
             JLabel actionLabel = new JLabel();
             actionLabel.setHorizontalAlignment(JLabel.LEFT);
             actionLabel.setFont(styleProvider.getSampleLoadingActionTextFont());
             actionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
             actionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
             actionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             actionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             actionLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
             UiHelper.setResizeableLabelTextSafely(actionLabel, action, truncator, getLogger());

             JLabel instructionLabel = new JLabel();
             instructionLabel.setHorizontalAlignment(JLabel.LEFT);
             instructionLabel.setFont(styleProvider.getSampleLoadingInstructionsFont());
             instructionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
             instructionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
             instructionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             instructionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
             // Gives the instructions whatever height is left. 245 minus 10 top and 10 bottom
             // insets minus two 10-pixel struts leaves 205, and the title and action label heights
             // are then taken off that.
             int maximumHeight = textPanel.getHeight()
                 - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).top
                 - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).bottom
                 - (2 * verticalStrutValue)
                 - titleLabel.getHeight()
                 - actionLabel.getHeight();
             instructionLabel.setMaximumSize(new Dimension(availableLabelWidth, maximumHeight));
             UiHelper.setResizeableLabelTextSafely(instructionLabel, instructions, truncator, getLogger());

             // The vertical BoxLayout stacks the labels in this order, with 10-pixel gaps: title,
             // instructions, action.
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
    public void setBreadCrumbEnable(final boolean isEnable)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
               // Calls made before the first breadcrumb exists are dropped and are not replayed
               // when it is built.
               if (currentBreadCrumbView != null){
                   currentBreadCrumbView.setIsEnabled(isEnable);
               }
            }
          }, getLogger());
    }

    @Override
    protected void prepareView()
    {
    }

    @Override
    protected void getLocalizationReady()
    {
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock makes concurrent close calls run one after the other. Only the first one gets
        // past the check and marks the form closed, and later calls just log and return.
        synchronized (synchronizer) {
            getLogger().info("Entering");
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            closed = true;
            isClosing = false;
            getLogger().info("Exiting");
        }
    }

}
