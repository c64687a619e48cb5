/*
 * Lays out a fixed-size Swing panel for sample-cleaning steps: a breadcrumb strip across the top
 * and, below it, an inset whose background icon switches between gray and yellow, holding a text
 * column on the left and a rounded image on the right. Concrete subclasses supply the controller,
 * and the form's setters do their Swing work inside UiHelper.setSafely runnables. setText stores
 * title, instructions and action before rebuilding. setWarning relies on those stored values to
 * redraw the text with or without the warning icon. Breadcrumb clicks are forwarded to the
 * controller's async show methods.
 */
package Dcr.UserInterface.Forms.SampleCleaning.Shared;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.RoundedImageIcon;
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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Base view for the sample cleaning views
 *
 */
public abstract class SampleCleaningFormBase extends FormBase<ISampleCleaningController> implements ISampleCleaningForm
{
    ///////////////////////////////////////////////////////////////////////
    //  Defines
    ///////////////////////////////////////////////////////////////////////
    public static int WIDTH_PIXELS = 800;
    /**
     * The constructor sizes the form to this height with setSize, while initComponents adds 25 to
     * it for the preferred, minimum and maximum sizes, giving 370.
     */
    public static int HEIGHT_PIXELS = 345;
    /**
     * The inset is 752 wide so it splits into two 376-pixel halves: the text panel at x 0 and the
     * image label at x 376.
     */
    public static int INSET_WIDTH_PIXELS = 752;
    public static int INSET_HEIGHT_PIXELS = 245;
    /**
     * 336 is 376 minus the text panel's 20-pixel left and right borders; setText repeats the same
     * number as a literal for its label width.
     */
    public static int INSET_TEXT_WIDTH_PIXELS = 336;
    
    ///////////////////////////////////////////////////////////////////////
    //  Member Fields
    ///////////////////////////////////////////////////////////////////////
    
    /**
     * truncator for the text
     */
    private final ITruncator truncator;
    /**
     * image provider for the current view
     */
    private final IImageProvider imageProvider;
    /**
     * styleProvider for the current view
     */
    private final IStyleProvider styleProvider;
    /**
     * panel that contains the text and image panels
     */
    private final JLabel mainPanel;
    /**
     * flag indicating whether the view contains a warning
     */
    private boolean hasWarning;
    /**
     * last set title, kept so the text can be rebuilt
     */
    private String title;
    /**
     * last set instructions, kept so the text can be rebuilt
     */
    private String instructions;
    /**
     * last set action, kept so the text can be rebuilt
     */
    private String action;
    /**
     * bread crumb view currently displayed in the form
     */
    private BreadCrumbView currentBreadCrumbView;
    
    ///////////////////////////////////////////////////////////////////////
    //  Constructors
    ///////////////////////////////////////////////////////////////////////
    
    public SampleCleaningFormBase(ISampleCleaningController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger) 
    {
        super(controller, resourceManagerFactory, defaultCursor, logger);
        // initComponents runs first, so its white background and AbsoluteLayout are overwritten
        // further down by the style background color and a null layout.
        initComponents();
        
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        // Both providers come from the same resource manager and are checked for null before any
        // icon or color is read from them.
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        this.styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");

        // mainPanel is a JLabel so its icon paints the inset background, while the text panel and
        // image label are positioned inside it by their own setLocation and setSize calls.
        mainPanel = new JLabel();
        mainPanel.setSize(INSET_WIDTH_PIXELS, INSET_HEIGHT_PIXELS);
        // At (24, 76) the inset sits below the breadcrumb, which occupies y 24 to 52 at the same
        // x. It spans y 76 to 321, inside the 345-pixel form height.
        mainPanel.setLocation(24, 76);
        mainPanel.setIcon(imageProvider.getIcon(IconId.GrayWhiteInsetBackground, IconStyleId.None));
        mainPanel.setOpaque(false);
        
        this.setBackground(styleProvider.getPageBackgroundColor());
        // With a null layout, the setLocation and setSize calls on mainPanel and the breadcrumb
        // decide placement, not a layout manager.
        this.setLayout(null);
        this.setSize(WIDTH_PIXELS, HEIGHT_PIXELS);
        
        this.add(mainPanel);
    }
    private void initComponents()
    {
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(WIDTH_PIXELS, HEIGHT_PIXELS + 25));
        setMinimumSize(new Dimension(WIDTH_PIXELS, HEIGHT_PIXELS + 25));
        setPreferredSize(new Dimension(WIDTH_PIXELS, HEIGHT_PIXELS + 25));
        setLayout(new AbsoluteLayout());    
    }                    
        
    ///////////////////////////////////////////////////////////////////////
    //  ISampleCleaningForm Implementation
    ///////////////////////////////////////////////////////////////////////
    
    /**
     * @see ISampleCleaningForm#resetContents 
     */
    @Override
    public void resetContents()
    {
        // Only logs. prepareView calls this, so subclasses that override it change what happens
        // when the view is prepared.
        getLogger().info("Resetting..");
    }
    
   /**
    * Sets the method/sample breadcrumb with the given data
    * @param method method data to show in bread crumb
    * @param sampleInformation sample data to show in sample cell
    * @param methodResults method results to show in bread crumb
    */
    @Override
    public void setBreadCrumbDetails(MethodModel method, SampleInformationModel sampleInformation, MethodResultsModel methodResults)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // Removing the previous breadcrumb first keeps a single breadcrumb at (24, 24);
                // otherwise each call would stack a new one over the old.
                if(currentBreadCrumbView != null)
                {
                    remove(currentBreadCrumbView);
                }

                BreadCrumbView newBreadCrumbView;
                // Without sample information the other BreadCrumbView constructor is used, passing
                // false, and methodResults is not handed to the view at all.
                if(sampleInformation != null)
                {
                    newBreadCrumbView = new BreadCrumbView(method,
                                                               sampleInformation, 
                                                               methodResults, 
                                                               getResourceManagerFactory().getResourceManager(), 
                                                               truncator, 
                                                               getLogger());
                }
                else
                {
                    newBreadCrumbView = new BreadCrumbView(method,
                                                               false, 
                                                               getResourceManagerFactory().getResourceManager(), 
                                                               truncator, 
                                                               getLogger());

                }

                // Each handler ignores the event's payload and forwards the method, sample and
                // results captured from this call's arguments to the controller.
                newBreadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() 
                {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodModel data) 
                    {
                        getController().showMethodDetailsAsync(method);
                    }
                });

                newBreadCrumbView.getShowSampleInformationEvent().addEventHandler(new IEventHandler<IBreadCrumbView, SampleInformationModel>() 
                {
                    @Override
                    public void handleEvent(IBreadCrumbView source, SampleInformationModel data) 
                    {
                        getController().showSampleDetailsAsync(sampleInformation);
                    }
                });
                
                newBreadCrumbView.getShowResultsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodResultsModel>() 
                {
                    @Override
                    public void handleEvent(IBreadCrumbView source, MethodResultsModel data) 
                    {
                        getController().showResultDetailsAsync(method, sampleInformation, methodResults);
                    }
                });

                // The strip spans the same 752-pixel width and x offset as the inset and is 28
                // pixels high.
                newBreadCrumbView.setSize(INSET_WIDTH_PIXELS, 28);
                newBreadCrumbView.setLocation(24, 24);
                add(newBreadCrumbView);
                // Remembered so the next call can remove this instance before adding its
                // replacement.
                currentBreadCrumbView = newBreadCrumbView;
                revalidate();
                repaint();
            }
        });
    }
    
    /**
     * One label is reused for every setImage call; its icon is replaced each time rather than
     * creating a new label.
     */
    private final JLabel ImageLabel = new JLabel();
    /**
     * @see ISampleCleaningForm#setImage 
     */
    @Override
    public void setImage(final ImageId imageId)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                //check that the image is valid
                if(imageId != null)
                {
                    // Only reached for a non-null imageId; a null id does nothing and leaves any
                    // earlier image showing.
                    ImageLabel.removeAll();
                    // The label fills the right half of the inset: 376 by 245 at x 376, matching
                    // the scale target below.
                    ImageLabel.setSize(376, 245);
                    ImageLabel.setLocation(376, 0);
                    ImageLabel.setOpaque(false);
                    BufferedImage image = imageProvider.getImage(imageId);

                    // Scaled to exactly the label size so the rounded icon fills the right half
                    // without the label clipping it.
                    Image scaledImage = UiHelper.getScaledImage(image,  376, 245);
                    int cornerRadius = 16;
                    // The 16-pixel corner radius is applied by RoundedImageIcon to the scaled
                    // image.
                    ImageLabel.setIcon(new RoundedImageIcon(scaledImage, cornerRadius));
                    ImageLabel.setHorizontalAlignment(SwingConstants.CENTER);

                    //Add the Image as the second part 
                    mainPanel.add(ImageLabel);

                    // Container.add first detaches a component from its current parent, so
                    // repeated calls keep one ImageLabel in mainPanel; revalidate and repaint then
                    // refresh only the inset.
                    mainPanel.revalidate();
                    mainPanel.repaint();
                }
            }
        });
    }
    
    /**
     * @see ISampleCleaningForm#setWarning 
     */
    @Override
    public void setWarning(boolean hasWarning)
    {
        // Stored before setText runs so the text rebuild reads the new warning state when choosing
        // the title layout.
        this.hasWarning = hasWarning;
        if(hasWarning)
        {
            // The yellow inset background marks the warning; the gray one is the same icon the
            // constructor starts with.
            UiHelper.setLabelIconSafely(mainPanel, imageProvider.getIcon(IconId.YellowWhiteInsetBackground, IconStyleId.None), getLogger());
        }
        else
        {
            UiHelper.setLabelIconSafely(mainPanel, imageProvider.getIcon(IconId.GrayWhiteInsetBackground, IconStyleId.None), getLogger());
        }
        //rebuild the text with the last set values
        setText(title, instructions, action);
        // These refresh the form after the background icon change; setText queues its own
        // revalidate and repaint inside its runnable.
        revalidate();
        repaint();
    }
    
    /**
     * One panel is reused for every setText call and emptied at the start of each rebuild.
     */
    private final JPanel textPanel = new JPanel();
    /**
     * @see ISampleCleaningForm#setText 
     */
    @Override
    public void setText(String title, String instructions, String action)
    {
        //backup the message
        this.title = title;
        // The values are stored synchronously, outside the runnable, so setWarning can rebuild
        // with them even if the earlier runnable has not run yet. Before any setText call they are
        // null.
        this.instructions = instructions;
        this.action = action;
  
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run() 
            {
                float av = JLabel.LEFT_ALIGNMENT;
                // Clearing first drops the previous labels and struts so repeated calls do not
                // append a second set.
                textPanel.removeAll();
                textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
                textPanel.setSize(376, 245);
                textPanel.setLocation(0, 0);
                // Insets of 10 top and bottom and 20 left and right leave 336 by 225 for content,
                // which is why the label width is 336.
                textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
                textPanel.setOpaque(false);

                final int availableLabelWidth = 336;
                final int availableLabelMinHeight = 30;
                final int availableLabelMinHeightWithWarning = 52;
                final int availableLabelMaxHeight = 60;
                final int verticalStrutValue = 10;

                JLabel titleLabel = new JLabel();
                // With a warning, the title gets the cancelled icon and is wrapped in html so it
                // can wrap beside the icon within a fixed 52-pixel height.
                if(hasWarning)
                {
                    titleLabel.setIcon(imageProvider.getIcon(IconId.MethodCancelledIcon, IconStyleId.None));
                    UiHelper.setLabelTextSafely(titleLabel, "<html>" + title + "</html>", getLogger());
                    titleLabel.setIconTextGap(8);
                    titleLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeightWithWarning));
                    titleLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeightWithWarning));
                    titleLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMinHeightWithWarning));
                }
                else
                {
                    // Without a warning, the title is plain text, at least 30 and at most 60
                    // pixels high.
                    UiHelper.setLabelTextSafely(titleLabel, title, getLogger());
                    titleLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                    titleLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                    titleLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                }

                titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
                titleLabel.setFont(styleProvider.getSampleLoadingTitleTextFont());
                titleLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                titleLabel.setAlignmentX(av);

                JLabel actionLabel = new JLabel();
                // The action text is set directly, then set again through the truncator once the
                // label's sizes have been assigned.
                UiHelper.setLabelTextSafely(actionLabel, action, getLogger());
                actionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                actionLabel.setFont(styleProvider.getSampleLoadingActionTextFont());
                actionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                actionLabel.setAlignmentX(av);
                actionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                UiHelper.setResizeableLabelTextSafely(actionLabel, action, truncator, getLogger());

                JLabel instructionLabel = new JLabel();
                instructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                instructionLabel.setFont(styleProvider.getSampleLoadingInstructionsFont());
                instructionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                instructionLabel.setAlignmentX(av);
                instructionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                instructionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                // Traced: 245 minus borders 10 and 10 and struts 10 and 10 gives 205, minus the
                // title and action label heights. These labels were just created and not yet laid
                // out, so they report 0, leaving 205.
                int maximumHeight = textPanel.getHeight() - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).top - ((EmptyBorder)textPanel.getBorder()).getBorderInsets(textPanel).bottom 
                        - verticalStrutValue - verticalStrutValue - titleLabel.getHeight() - actionLabel.getHeight();
                instructionLabel.setMaximumSize(new Dimension(availableLabelWidth, maximumHeight));
                UiHelper.setResizeableLabelTextSafely(instructionLabel, instructions, truncator, getLogger());

                // BoxLayout on the Y axis stacks them in add order: title, 10-pixel gap,
                // instructions, 10-pixel gap, action.
                textPanel.add(titleLabel);
                textPanel.add(Box.createVerticalStrut(verticalStrutValue));
                textPanel.add(instructionLabel);
                textPanel.add(Box.createVerticalStrut(verticalStrutValue));
                textPanel.add(actionLabel);

                //Add the panel as the first part 
                mainPanel.add(textPanel);

                // The whole form is revalidated, which also lays out the text panel now inside
                // mainPanel.
                revalidate();
                repaint();
            }
        }, getLogger());
    }

    ///////////////////////////////////////////////////////////////////////
    //  Overridden Methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    protected void prepareView()
    {
        // Preparing the view resets its contents, which here only logs unless a subclass overrides
        // resetContents.
        resetContents();
    }    
    
    /**
     * No localized strings are loaded here; text arrives ready-made through setText.
     */
    @Override
    protected void getLocalizationReady()
    {
    }
    
    ///////////////////////////////////////////////////////////////////////
    //  Closing
    ///////////////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    /**
     * Both flags are volatile and are only written inside the synchronized block in close.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception 
    {
        // Calls are serialized on synchronizer; the first call marks the form closed, and each
        // later call logs Entering and returns without logging Exiting.
        synchronized(synchronizer)
        {
            getLogger().info("Entering");
            if(closed || isClosing)
            {
                return;
            }
            isClosing = true;
            closed = true;
            isClosing = false;
            getLogger().info("Exiting");
        }
    }
}
