/*
 * Shows a fixed-size page with a breadcrumb bar across the top, and below it an inset panel with a
 * text column on the left and a scaled picture on the right. Callers push content through
 * setMethodInformation, setSampleInformation, setImage, setText and setBreadCrumbEnable. Each of
 * these hands its Swing changes to UiHelper.setSafely along with the logger. The method and sample
 * models are kept in fields, so every update rebuilds the breadcrumb from both, and the
 * breadcrumb's click events forward the stored models to the controller. The inset panel is a
 * label with a background icon, and it acts as parent for the reused text panel and image label.
 */
package Dcr.UserInterface.Forms.TrimSample;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Children are placed with setSize and setLocation because the constructor switches the layout to
 * null after initComponents has installed an absolute layout.
 */
public class TrimSampleForm extends FormBase<ITrimSampleController> implements ITrimSampleForm   {

    private final ITruncator truncator;
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;
    /**
     * A label rather than a panel, so it can draw the inset background icon while also holding the
     * text panel and the picture as children.
     */
    private final JLabel mainPanel;
    /**
     * The breadcrumb currently on the form, kept so the next rebuild can remove it and
     * setBreadCrumbEnable can reach it. It is null until the first update.
     */
    private BreadCrumbView currentBreadCrumbView;
    private MethodModel methodModel;
    private SampleInformationModel sampleInformation;

    public TrimSampleForm(ITrimSampleController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger) {
        super(controller, resourceManagerFactory, defaultCursor, logger);
        // initComponents runs first, so the style background and the null layout set below replace
        // the white color and absolute layout it applies.
        initComponents();
        this.truncator = ArgumentHelper.<ITruncator>throwIfNull(truncator, "truncator");
        this.imageProvider = ArgumentHelper.<IImageProvider>throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        this.styleProvider = ArgumentHelper.<IStyleProvider>throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");
        this.mainPanel = new JLabel();
        // The inset area starts 24 px in and 76 px down, which leaves room for the breadcrumb
        // placed at y 24 with a height of 28.
        mainPanel.setSize(752, 245);
        mainPanel.setLocation(24, 76);
        mainPanel.setIcon(imageProvider.getIcon(IconId.GrayWhiteInsetBackground, IconStyleId.None));
        mainPanel.setOpaque(false);
        this.setBackground(this.styleProvider.getPageBackgroundColor());
        this.setLayout(null);
        // The actual size is 800 by 345, shorter than the 370 height that initComponents sets as
        // preferred, minimum and maximum.
        this.setSize(800, 345);
        add(mainPanel);
    }





    private void initComponents() {

        this.setBackground(new java.awt.Color(255, 255, 255));
        this.setMaximumSize(new java.awt.Dimension(800, 370));
        this.setMinimumSize(new java.awt.Dimension(800, 370));
        this.setPreferredSize(new java.awt.Dimension(800, 370));
        this.setLayout(new AbsoluteLayout());
    }

    /**
     * There is no content to clear; prepareView calls this each time the view is prepared.
     */
    public void resetContents() {
    }

    @Override
    protected void prepareView() {
        resetContents();
    }

    @Override
    protected void getLocalizationReady() {

    }

    @Override
    public void setMethodInformation(MethodModel methodModel) {
        // A null model is swapped for a placeholder with an empty name, so this path never builds
        // the breadcrumb from a null method.
        MethodModel methodModelOptional = methodModel;
        if (methodModelOptional == null) {
            methodModelOptional = new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "");
        }
        this.methodModel = methodModelOptional;
        updateBcv();
    }

    @Override
    public void setSampleInformation(SampleInformationModel sampleInformation) {
        {
            // Null becomes a model of three empty strings, so after the first call
            // sampleInformation is never null and updateBcv always takes the sample branch.
            SampleInformationModel sampleInformationOptional = sampleInformation;
            if (sampleInformationOptional == null) {
                sampleInformationOptional = new SampleInformationModel("", "", "");
            }
            this.sampleInformation = sampleInformationOptional;
            updateBcv();
        }
    }

    /**
     * Rebuilds the breadcrumb from scratch instead of updating it: the old view is removed, and a
     * new one is built from the current fields, wired to the controller and added.
     */
    private void updateBcv() {
        UiHelper.setSafely(new Runnable() {

            public void run() {
                if (currentBreadCrumbView != null) {
                    remove(currentBreadCrumbView);
                }
                BreadCrumbView newBreadCrumbView;
                // Sample information is null only until setSampleInformation has run once; before
                // that, the method-only constructor is used with false passed.
                if (sampleInformation != null) {
                    newBreadCrumbView = new BreadCrumbView(methodModel, sampleInformation, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                } else {
                    newBreadCrumbView = new BreadCrumbView(methodModel, false, getResourceManagerFactory().getResourceManager(), truncator, getLogger());
                }
                newBreadCrumbView.setSize(752, 28);
                newBreadCrumbView.setLocation(24, 24);
                // The handler ignores the event data and sends the methodModel field as it stands
                // when the click happens, so a later setMethodInformation changes what is sent
                // without rewiring.
                newBreadCrumbView.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>() {

                    public void handleEvent(IBreadCrumbView source, MethodModel data) {
                        getController().showMethodDetailsAsync(methodModel);
                    }
                });
                newBreadCrumbView.getShowSampleInformationEvent().addEventHandler(new IEventHandler<IBreadCrumbView, SampleInformationModel>() {

                    public void handleEvent(IBreadCrumbView source, SampleInformationModel data) {
                        getController().showSampleDetailsAsync(sampleInformation);
                    }
                });
                add(newBreadCrumbView);
                currentBreadCrumbView = newBreadCrumbView;
                // revalidate and repaint are needed because components were removed and added on a
                // form that may already be showing.
                revalidate();
                repaint();
            }
        }, getLogger());
    }
    /**
     * One label is reused across calls; adding it to mainPanel again moves it rather than
     * duplicating it, because Swing's add first detaches a child from its current parent.
     */
    private final JLabel ImageLabel = new JLabel();

    @Override
    public void setImage(final ImageId image) {
        UiHelper.setSafely(new Runnable() {

            public void run() {
                // A null id leaves the current picture in place.
                if (image != null) {
                    ImageLabel.removeAll();
                    ImageLabel.setSize(340, 205);
                    ImageLabel.setLocation(396, 20);
                    ImageLabel.setOpaque(false);
                    BufferedImage bufferedImage = imageProvider.getImage(image);
                    // Scales to 300 by 205 inside a 340 px wide label, so centering leaves about
                    // 20 px on each side.
                    Image scaledImage = UiHelper.getScaledImage(bufferedImage, 300, 205);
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
     * The text column is reused, and each setText call empties and rebuilds it.
     */
    private final JPanel textPanel = new JPanel();

    @Override
    public void setText(final String title, final String instructions, final String action) {
        UiHelper.setSafely(new Runnable() {

            public void run() {
                // Clears the previous labels and struts before the three new labels are added.
                textPanel.removeAll();
                textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
                textPanel.setSize(376, 245);
                textPanel.setLocation(0, 0);
                textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
                textPanel.setOpaque(false);
                // 336 is the panel width of 376 minus the left and right empty borders of 20 each.
                final int availableLabelWidth = 336;
                final int availableLabelMinHeight = 30;
                // The title and action labels may grow from 30 to 60 px tall, and the instructions
                // label takes whatever height is left.
                final int availableLabelMaxHeight = 2 * availableLabelMinHeight;
                final int verticalStrutValue = 10;
                // The title text goes into the constructor and is then set again through
                // setResizeableLabelTextSafely with the truncator, in the same way as the other
                // two labels.
                JLabel titleLabel = new JLabel(title);
                titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
                titleLabel.setFont(styleProvider.getSampleLoadingTitleTextFont());
                titleLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                titleLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                titleLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                titleLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                UiHelper.setResizeableLabelTextSafely(titleLabel, title, truncator, getLogger());
                JLabel actionLabel = new JLabel();
                actionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                actionLabel.setFont(styleProvider.getSampleLoadingActionTextFont());
                actionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                actionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                actionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                actionLabel.setMaximumSize(new Dimension(availableLabelWidth, availableLabelMaxHeight));
                UiHelper.setResizeableLabelTextSafely(actionLabel, action, truncator, getLogger());
                JLabel instructionLabel = new JLabel();
                instructionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                instructionLabel.setFont(styleProvider.getSampleLoadingInstructionsFont());
                instructionLabel.setForeground(styleProvider.getSampleLoadingFontColor());
                instructionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                instructionLabel.setPreferredSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                instructionLabel.setMinimumSize(new Dimension(availableLabelWidth, availableLabelMinHeight));
                // Leftover height for the instructions: with the panel at 245, borders of 10 and
                // 10, and two struts of 10, this is 245 - 10 - 10 - 20 = 205, minus the current
                // heights of the title and action labels. The cast holds because
                // BorderFactory.createEmptyBorder returns an EmptyBorder.
                final int maximumHeight = textPanel.getHeight() - ((EmptyBorder) textPanel.getBorder()).getBorderInsets(textPanel).top - ((EmptyBorder) textPanel.getBorder()).getBorderInsets(textPanel).bottom - 2 * verticalStrutValue - titleLabel.getHeight() - actionLabel.getHeight();
                instructionLabel.setMaximumSize(new Dimension(availableLabelWidth, maximumHeight));
                UiHelper.setResizeableLabelTextSafely(instructionLabel, instructions, truncator, getLogger());
                // The order is title, gap, instructions, gap, action, stacked top to bottom by the
                // Y-axis box layout.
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
    public void setBreadCrumbEnable(final boolean isEnable) {
        UiHelper.setSafely(new Runnable() {

            public void run() {
                // Does nothing before the first breadcrumb has been built.
                if (currentBreadCrumbView != null) {
                    currentBreadCrumbView.setIsEnabled(isEnable);
                }
            }
        }, getLogger());
    }
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Marks the form closed and logs. A repeat or concurrent call returns at once because the
     * flags are read under the synchronizer lock, and there is nothing to release.
     */
    public void close() throws Exception {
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
