/*
 * One clickable tile for a single MethodModel: a fixed-size panel with a background image, the
 * method name truncated to fit, an info button on the left and a start button on the right. A
 * click on either button raises the matching event with this tile and its model, and any exception
 * thrown while raising it is logged. initComponents builds the panels and label, and the
 * constructor then adds the two buttons into containerPanel, sets the icons and font, and sets the
 * name text. close only flips its guard flags; handler removal is done by the form that owns the
 * tile.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MethodView extends JPanel implements IMethodView
    {

    /**
     * Raised by the start button; listeners are added through getMethodStartSelected.
     */
    private final IEvent<IMethodView, MethodModel> getMethodStartSelected;
    /**
     * Raised by the info button; listeners are added through getMethodInfoSelected.
     */
    private final IEvent<IMethodView, MethodModel> getMethodInfoSelected;

    private final DcrButton detailButton;
    private final DcrButton methodSelectButton;
    private final MethodModel methodModel;
    private final IImageProvider imageProvider;
    private final ITruncator truncator;
    private final IDcrLogger logger;
    /**
     * These components are created in initComponents, so they cannot be final.
     */
    private JLabel backgroundImage;
    private JPanel backgroundPanel;
    private JPanel containerPanel;
    private JLabel methodNameLB;
    private JPanel namePanel;

    public MethodView(MethodModel methodModel,
            IImageProvider imageProvider,
            ITruncator truncator,
            IStyleProvider styleProvider,
            IDcrLogger logger)
        {
        // Must run first because containerPanel, backgroundImage and methodNameLB are created
        // here, and the steps below use all three.
        initComponents();

        // The 28 x 28 info button goes in the WEST slot of containerPanel.
        detailButton = new DcrButton();
        detailButton.setBackground(new Color(255, 255, 255));
        detailButton.setBorder(null);
        detailButton.setBorderPainted(false);
        detailButton.setContentAreaFilled(false);
        detailButton.setMargin(new Insets(0, 0, 0, 0));
        detailButton.setMaximumSize(new Dimension(28, 28));
        detailButton.setMinimumSize(new Dimension(28, 28));
        detailButton.setPreferredSize(new Dimension(28, 28));
        detailButton.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent evt)
                {
                detailButtonActionPerformed(evt);
                }

            });
        // With BorderLayout gaps of 10 the row needs 28 + 10 + 223 + 10 + 44 = 315 pixels, which
        // fits in the 324-wide containerPanel.
        containerPanel.add(detailButton, BorderLayout.WEST);

        // The 44 x 44 start button goes in the EAST slot, on the opposite side from the info
        // button.
        methodSelectButton = new DcrButton();
        methodSelectButton.setBackground(new Color(255, 255, 255));
        methodSelectButton.setBorder(null);
        methodSelectButton.setBorderPainted(false);
        methodSelectButton.setContentAreaFilled(false);
        methodSelectButton.setMargin(new Insets(0, 0, 0, 0));
        methodSelectButton.setMaximumSize(new Dimension(44, 44));
        methodSelectButton.setMinimumSize(new Dimension(44, 44));
        methodSelectButton.setPreferredSize(new Dimension(44, 44));
        methodSelectButton.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed(ActionEvent evt)
                {
                methodSelectButtonActionPerformed(evt);
                }

            });
        containerPanel.add(methodSelectButton, BorderLayout.EAST);

        // The arguments are checked only after the buttons are built, so a null argument fails
        // after the components already exist.
        this.methodModel = ArgumentHelper.throwIfNull(methodModel, "methodModel");
        this.imageProvider = ArgumentHelper.throwIfNull(imageProvider, "imageProvider");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        getMethodStartSelected = new Event<>();
        getMethodInfoSelected = new Event<>();
        // Passes the providers as parameters because setIcons is static; it needs the components
        // created above.
        setIcons(backgroundImage, detailButton, methodSelectButton, this.imageProvider, this.logger);

        // The style provider's font replaces the font set in initComponents before the name text
        // is set.
        methodNameLB.setFont(styleProvider.getMethodSelectFont());

        // The label's text comes from the model's method name, cut at the end by the truncator.
        UiHelper.truncateAtEndAndSetLabelTextSafely(methodNameLB, this.methodModel.getMethodName(), this.truncator,
                logger);
        }

    /**
     * The background label gets one icon with no style. Each button gets an Enabled icon for its
     * normal state and a Pressed icon for when it is held down.
     */
    private static void setIcons(JLabel backgroundImage,
            JButton detailButton,
            JButton methodSelectButton,
            IImageProvider imageProvider,
            IDcrLogger logger)
        {
        UiHelper.setLabelIconSafely(backgroundImage,
                imageProvider.getIcon(IconId.MethodBackground, IconStyleId.None),
                logger);

        UiHelper.setButtonIconSafely(detailButton,
                imageProvider.getIcon(IconId.AdditionalInformation, IconStyleId.Enabled),
                logger);

        UiHelper.setPressedButtonIconSafely(detailButton,
                imageProvider.getIcon(IconId.AdditionalInformation, IconStyleId.Pressed),
                logger);

        UiHelper.setButtonIconSafely(methodSelectButton,
                imageProvider.getIcon(IconId.MethodSelect, IconStyleId.Enabled),
                logger);

        UiHelper.setPressedButtonIconSafely(methodSelectButton,
                imageProvider.getIcon(IconId.MethodSelect, IconStyleId.Pressed),
                logger);
        }

    @Override
    public IEvent<IMethodView, MethodModel> getMethodStartSelected()
        {
        return getMethodStartSelected;
        }

    @Override
    public IEvent<IMethodView, MethodModel> getMethodInfoSelected()
        {
        return getMethodInfoSelected;
        }

    /**
     * The catch keeps an exception thrown by a listener from leaving this action handler; it is
     * logged instead.
     */
    private void methodSelectButtonActionPerformed(ActionEvent evt)
        {
        try
            {
            getMethodStartSelected.invoke(this, methodModel);
            }
        catch (Exception ex)
            {
            logger.error(ex);
            }
        }

    /**
     * Same pattern as the start button, but it raises the info event.
     */
    private void detailButtonActionPerformed(ActionEvent evt)
        {
        try
            {
            getMethodInfoSelected.invoke(this, methodModel);
            }
        catch (Exception ex)
            {
            logger.error(ex);
            }
        }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
        {

        containerPanel = new JPanel();
        namePanel = new JPanel();
        methodNameLB = new JLabel();
        backgroundPanel = new JPanel();
        backgroundImage = new JLabel();

        setBackground(new Color(255, 255, 255));
        setEnabled(false);
        setMaximumSize(new Dimension(364, 80));
        setMinimumSize(new Dimension(364, 80));
        setOpaque(false);
        setPreferredSize(new Dimension(364, 80));
        // AbsoluteLayout places each child at the x and y given in its AbsoluteConstraints; -1 for
        // width and height means the child's preferred size is used.
        setLayout(new AbsoluteLayout());

        containerPanel.setBackground(new Color(255, 255, 255));
        containerPanel.setMaximumSize(new Dimension(324, 56));
        containerPanel.setMinimumSize(new Dimension(324, 56));
        containerPanel.setOpaque(false);
        containerPanel.setPreferredSize(new Dimension(324, 56));
        containerPanel.setLayout(new BorderLayout(10, 0));

        namePanel.setEnabled(false);
        namePanel.setMaximumSize(new Dimension(223, 56));
        namePanel.setMinimumSize(new Dimension(223, 56));
        namePanel.setOpaque(false);
        namePanel.setPreferredSize(new Dimension(223, 56));
        namePanel.setLayout(new AbsoluteLayout());

        methodNameLB.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 20));
        // Replaced in the constructor by the model's truncated name.
        methodNameLB.setText("PDMS Verification Frequency Sweep\u200b");
        methodNameLB.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        methodNameLB.setFocusable(false);
        methodNameLB.setMaximumSize(new Dimension(215, 56));
        methodNameLB.setMinimumSize(new Dimension(215, 56));
        methodNameLB.setPreferredSize(new Dimension(215, 56));
        methodNameLB.setRequestFocusEnabled(false);
        methodNameLB.setVerifyInputWhenFocusTarget(false);
        // An x offset of 8 plus the 215-wide label fills the 223-wide namePanel exactly.
        namePanel.add(methodNameLB, new AbsoluteConstraints(8, 0, -1, -1));

        containerPanel.add(namePanel, BorderLayout.CENTER);

        // At (20, 13) the 324 x 56 container ends at x 344 and y 69, inside the 364 x 80 tile.
        add(containerPanel, new AbsoluteConstraints(20, 13, -1, -1));

        backgroundPanel.setMaximumSize(new Dimension(366, 82));
        backgroundPanel.setMinimumSize(new Dimension(366, 82));
        backgroundPanel.setOpaque(false);
        backgroundPanel.setPreferredSize(new Dimension(366, 82));
        backgroundPanel.setLayout(new AbsoluteLayout());
        backgroundPanel.add(backgroundImage, new AbsoluteConstraints(0, 0, -1, -1));

        // Added after containerPanel, so Swing paints it beneath the container because
        // earlier-added children sit on top. It is 366 x 82, two pixels larger each way than the
        // tile.
        add(backgroundPanel, new AbsoluteConstraints(0, 0, -1, -1));
        }// </editor-fold>//GEN-END:initComponents

    /**
     * Guard flags for close, changed only while holding synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
        {
        synchronized (synchronizer)
            {
            // Repeated or overlapping calls return at once, so the tile is marked closed a single
            // time.
            if (closed || isClosing)
                {
                return;
                }

            isClosing = true;
            try
                {

                }
            finally
                {
                closed = true;
                isClosing = false;
                }
            }
        }

    }
