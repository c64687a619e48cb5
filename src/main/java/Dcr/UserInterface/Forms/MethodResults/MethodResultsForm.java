/*
 * Builds a Swing results page for one method run: a breadcrumb bar on top and a coloured inset
 * panel showing the run status, start and elapsed time, the result file path, a localized phrase
 * and up to three per-result graph rows. Callers push data through the setters.
 * setMethodResultsInformation recolours the inset by status and rebuilds the graph area, while
 * setMethodInformation and setSampleInformation rebuild the breadcrumb from whichever models are
 * stored at that moment. Most component changes run inside UiHelper helpers together with the
 * logger, and close only flips guarded flags under a lock.
 */
package Dcr.UserInterface.Forms.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.MethodResults.ResultModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Components.BreadCrumb.IBreadCrumbView;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.BreakAlgorithm;
import Dcr.UserInterface.Shared.Truncator.EllipsisPosition;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Form bound to an IMethodResultsController; the controller is reached through getController only
 * from the breadcrumb event handlers, which ask it to show method, sample or result details.
 */
public class MethodResultsForm extends FormBase<IMethodResultsController> implements IMethodResultsForm
{
    // Private fields - Primitives and Immutables
    private final ITruncator truncator;
    /**
     * Both providers are taken from the factory's resource manager once in the constructor and
     * reused for every icon, font and colour lookup, including on later status changes.
     */
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;
    /**
     * A JLabel serves as the inset container: its icon is the coloured background, swapped per
     * status in updateStatusPanel, and every child is placed by explicit size and location.
     */
    private final JLabel mainPanel;
    private final JLabel startTimeLabel;
    private final JLabel startTimeValue;
    private final JLabel elapsedTimeLabel;
    private final JLabel elapsedTimeValue;
    private final JLabel fileLink;
    private final JLabel cleanSample;
    /**
     * Holds the status icon and message; updateStatusPanel clears and refills it, and
     * removeOldGraphPanels must skip it because it is the one JPanel child of mainPanel that is
     * not a graph area.
     */
    private final JPanel statusPanel;
    /**
     * Vertical step between graph rows, equal to each row's 74-pixel height, so row i starts at y
     * = i * 74 (0, 74, 148).
     */
    private static final int Y_OFFSET_FACTOR = 74;
    private static final long ELAPSED_TIME_TO_SECOND_FACTOR = 1000;
    /**
     * Seconds in one hour; elapsed times below it are shown as mm:ss, times at or above it as
     * hh:mm:ss.
     */
    private static final long ELAPSED_TIME_TOLERANCE = 3600;
    private static final long ELAPSED_TIME_TO_MINUTE_FACTOR = 60;
    private static final long ELAPSED_TIME_TO_HOUR_FACTOR = 3600;
    private static final long ELAPSED_TIME_TO_SECOND_MODULO = 60;

    // Private fields - Objects
    private BreadCrumbView currentBreadCrumbView;
    private MethodModel methodModel;
    private SampleInformationModel sampleInformation;
    /**
     * Stays null until setMethodResultsInformation is called; updateBreadCrumb uses that null to
     * choose a breadcrumb without results.
     */
    private MethodResultsModel methodResultModel;

    // Private fields - Collections
    private static final int MAX_GRAPHS_ALLOWED = 3;
    /**
     * Separators land at (i + 1) * 74 - 14, that is y 60 and 134, inside the gaps between rows.
     */
    private static final int SEPARATOR_Y_OFFSET = 74;
    /**
     * Starts empty so the constructor draws an empty graph area; each setMethodResultsInformation
     * call replaces it.
     */
    private ImmutableList<ResultModel> resultModels = ImmutableList.of();

    public MethodResultsForm (final IMethodResultsController controller,
                              final IResourceManagerFactory resourceManagerFactory,
                              final ITruncator truncator,
                              final Cursor defaultCursor,
                              IDcrLogger logger)
    {
        // The base class is set up and initComponents applies size and layout before any child is
        // built; the final fields are assigned only afterwards.
        super(controller, resourceManagerFactory, defaultCursor, logger);
        initComponents();

        // Store reference to truncator.
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // Get image and style providers.
        imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");

        // Set the main panel.
        mainPanel = new JLabel();
        // The inset occupies 752 x 245 at (24, 76), below the breadcrumb bar that updateBreadCrumb
        // places at (24, 24) with height 28.
        mainPanel.setSize(752, 245);
        mainPanel.setLocation(24, 76);

        // Add the background image (Green).
        mainPanel.setIcon(imageProvider.getIcon(IconId.GreenWhiteInsetBackground, IconStyleId.None));

        // Indicate that this panel should not be opaque.
        mainPanel.setOpaque(false);

        // Initialize the status panel.
        statusPanel = new JPanel();
        // A null layout means the status icon and message keep the bounds that updateStatusPanel
        // gives them.
        statusPanel.setLayout(null);
        statusPanel.setOpaque(false);
        statusPanel.setBounds(36, 34, 296, 40);
        mainPanel.add(statusPanel);

        // Initialize the start time label.
        startTimeLabel = new JLabel();
        startTimeLabel.setFont(styleProvider.getExperimentStartTimeText());
        startTimeLabel.setForeground(styleProvider.getExperimentInProgressFontColor());
        startTimeLabel.setSize (600, 40);
        startTimeLabel.setLocation (36, 87);
        mainPanel.add(startTimeLabel);

        // Initialize the start time value label.
        startTimeValue = new JLabel();
        startTimeValue.setSize(300, 40);
        // Values start at x 186, to the right of their captions at x 36, and sit one pixel lower
        // than them (88 against 87, 108 against 107).
        startTimeValue.setLocation (186, 88);
        startTimeValue.setFont(styleProvider.getExperimentStartTimeText());
        startTimeValue.setForeground(styleProvider.getExperimentInProgressFontColor());
        mainPanel.add(startTimeValue);

        // Initialize the elapsed time label.
        elapsedTimeLabel = new JLabel();
        elapsedTimeLabel.setFont(styleProvider.getExperimentStartTimeText());
        elapsedTimeLabel.setForeground(styleProvider.getExperimentResultsWhiteFontColor());
        elapsedTimeLabel.setSize (600, 40);
        elapsedTimeLabel.setLocation (36, 107);
        mainPanel.add(elapsedTimeLabel);

        // Initialize the elapsed time value label.
        elapsedTimeValue = new JLabel();
        elapsedTimeValue.setSize(300, 40);
        elapsedTimeValue.setLocation (186, 108);
        elapsedTimeValue.setFont(styleProvider.getExperimentStartTimeText());
        elapsedTimeValue.setForeground(styleProvider.getExperimentResultsWhiteFontColor());
        mainPanel.add (elapsedTimeValue);

        // Initialize the file link.
        fileLink = new JLabel();
        // The file link label is 300 wide at (36, 140); setMethodResultsInformation fills it with
        // a path truncated from the beginning.
        fileLink.setSize(300, 30);
        fileLink.setLocation(36,140);
        fileLink.setFont(styleProvider.getExperimentResultsFilePathFont());
        fileLink.setForeground(styleProvider.getExperimentResultsWhiteFontColor());
        mainPanel.add(fileLink);

        // Initialize the clean sample text.
        cleanSample = new JLabel();
        cleanSample.setSize(300, 80);
        cleanSample.setLocation(36,162);
        cleanSample.setFont(styleProvider.getExperimentResultsHeadingFont());
        cleanSample.setForeground(styleProvider.getExperimentResultsWhiteFontColor());
        mainPanel.add(cleanSample);

        // An empty list with Pass status yields an empty 335 x 245 area; it is removed and
        // replaced once results arrive.
        JPanel graphPanel = createGraphPanel(resultModels, MethodRunStatus.Pass);
        mainPanel.add(graphPanel);

        setBackground(styleProvider.getPageBackgroundColor());
        // setLayout(null) replaces the AbsoluteLayout chosen in initComponents, so the children
        // are positioned only by their own bounds.
        setLayout(null);
        setSize(800, 345);
        add(mainPanel);
    }

    @Override
    protected void prepareView()
    {
        // resetContents is empty, so preparing the view leaves any previously shown results, times
        // and breadcrumb in place.
        resetContents();
    }

    @Override
    protected void getLocalizationReady()
    {
        // Only the three fixed captions are localized here; the status message is localized
        // separately in updateStatusPanel each time the status changes.
        ILocalizer localizer = getLocalizer();

        // Set the static text.
        UiHelper.setLabelTextSafely(startTimeLabel, localizer.getString(LocalizedStringId.StartTimeWord), getLogger());
        UiHelper.setLabelTextSafely(elapsedTimeLabel, localizer.getString(LocalizedStringId.ElapsedTimeWord), getLogger());
        // The phrase is cut at its end through the shared truncator before being set on the label.
        UiHelper.truncateAtEndAndSetLabelTextSafely(cleanSample, localizer.getString(LocalizedStringId.SampleCleanPhrase), truncator, getLogger());
    }

    /**
     * Builds the graph area at (400, 34) inside mainPanel and fills it with at most
     * MAX_GRAPHS_ALLOWED rows plus separators. The whole build runs inside UiHelper.getSafely,
     * with null and the logger as its other arguments.
     */
    private JPanel createGraphPanel(final List<ResultModel> results, final MethodRunStatus status)
    {
        return UiHelper.getSafely(new Callable<JPanel>()
        {
            @Override
            public JPanel call
                () throws Exception
            {
                JPanel graphArea = new JPanel();
                graphArea.setSize(335,245);
                graphArea.setLocation(400, 34);
                graphArea.setLayout(null);
                graphArea.setOpaque(false);

                // Both bounds apply: with 5 results only indexes 0 to 2 are drawn, with 2 results
                // only 0 and 1, and an empty list adds nothing.
                for (int i = 0; (i < results.size()) && (i < MAX_GRAPHS_ALLOWED) ; i++)
                {
                    ResultModel result = results.get(i);
                    JPanel graphSection = createGraphSection(result.getName(),
                                                             result.getMinimumValue(),
                                                             result.getMaximumValue(),
                                                             result.getActualValue(),
                                                             result.getNumberOfDecimals(),
                                                             result.getUnit(),
                                                             i,
                                                             result.getIsSuccess(),
                                                             status);
                    graphArea.add(graphSection);

                    // Add a separator between consecutive displayed results.
                    if (i < results.size() - 1 && i < MAX_GRAPHS_ALLOWED - 1)
                    {
                        // For i = 0 this passes 74, giving a separator at y 60; for i = 1 it
                        // passes 148, giving y 134.
                        JPanel separator = createSeparator((i + 1) * SEPARATOR_Y_OFFSET);
                        graphArea.add(separator);
                    }
                }

                return graphArea;
            }
        }, null, getLogger());
    }

    /**
     * Builds one 328 x 74 row: a status icon and HTML-wrapped title on the left, and on the right
     * either plain value text or a BarGraph, depending on the run status.
     */
    private JPanel createGraphSection(final String title,
                                      final double minValue,
                                      final double maxValue,
                                      final double currentValue,
                                      final int numberOfDecimals,
                                      final String unit,
                                      final int position,
                                      final Boolean isSuccess,
                                      final MethodRunStatus status)
    {
        return UiHelper.getSafely(new Callable<JPanel>()
        {
            @Override
            public JPanel call
                () throws Exception
            {
                // position is the index from createGraphPanel, so rows stack at y 0, 74 and 148.
                final int yOffset = position * Y_OFFSET_FACTOR;

                JPanel sectionPanel = new JPanel();
                sectionPanel.setSize(328, 74);
                sectionPanel.setLocation(0, yOffset);
                sectionPanel.setLayout(null);
                sectionPanel.setOpaque(false);

                ImageIcon successIcon = imageProvider.getIcon(IconId.CriteriaSuccessIcon, IconStyleId.None);
                ImageIcon failureIcon = imageProvider.getIcon(IconId.CriteriaFailureIcon, IconStyleId.None);
                ImageIcon completedIcon = imageProvider.getIcon(IconId.CriteriaCompletedIcon, IconStyleId.None);

                final JLabel image;
                // The icon is chosen in order. Completed runs get the completed icon and Canceled
                // runs get no icon, whatever isSuccess holds. Otherwise a null isSuccess also
                // shows the completed icon, true shows the success icon and false the failure
                // icon.
                if (status == MethodRunStatus.Completed)
                {
                    image = new JLabel(completedIcon);
                }
                else if (status == MethodRunStatus.Canceled)
                {
                    image = new JLabel();
                }
                else if (isSuccess == null)
                {
                    image = new JLabel(completedIcon);
                }
                else if (isSuccess)
                {
                    image = new JLabel(successIcon);
                }
                else
                {
                    image = new JLabel(failureIcon);
                }

                image.setBounds(0, 5, 24, 24);

                // Wrapping the title in html tags makes the JLabel render it as HTML; the title
                // text is inserted into the markup as given.
                JLabel titleLabel = new JLabel("<html>" + title + "</html>");
                titleLabel.setFont(styleProvider.getBarGraphCurrentValueFont());
                titleLabel.setForeground(styleProvider.getCalibrationStepFontColorDark());
                titleLabel.setBounds(32, 2, 68, 30);

                JPanel titlePanel = new JPanel();
                titlePanel.setLayout(null);
                titlePanel.setOpaque(false);
                titlePanel.setBounds(0, 0, 108, 40);
                titlePanel.add(image);
                titlePanel.add(titleLabel);

                // Completed runs show the value as text instead of a graph: String.valueOf(2.5) +
                // " " + "mm" gives "2.5 mm". numberOfDecimals, minValue and maxValue are not used
                // in this branch.
                if (status == MethodRunStatus.Completed)
                {
                    JLabel actualValue = new JLabel();
                    actualValue.setText(String.valueOf(currentValue) + " " + unit);
                    actualValue.setSize(220, 54);
                    actualValue.setLocation(108, -10);
                    actualValue.setFont(styleProvider.getBarGraphCurrentValueFont());
                    sectionPanel.add(actualValue);
                }
                else
                {
                    Color wedgeColor = styleProvider.getBarGraphWedgeColor();
                    Font actualValueFont = styleProvider.getBarGraphCurrentValueFont();

                    // Every other status, including Pass, Fail, Canceled and Errored, draws a
                    // BarGraph from the range, value, decimals, unit and status, with the wedge
                    // colour and value font taken from the style provider.
                    BarGraph barGraph = new BarGraph(218, 12, minValue, maxValue, currentValue, numberOfDecimals, unit, getResourceManagerFactory(), status, wedgeColor, actualValueFont);
                    barGraph.setSize(220, 54);
                    barGraph.setLocation(108, 0);
                    sectionPanel.add(barGraph);
                }

                // The title panel is added after the value component; each row revalidates and
                // repaints itself before it is returned.
                sectionPanel.add(titlePanel);
                sectionPanel.revalidate();
                sectionPanel.repaint();
                return sectionPanel;
            }
        }, null, getLogger());
    }

    /**
     * Returns a 326 x 2 bar in the separator colour, raised 14 pixels above the yOffset it is
     * given, so a yOffset of 74 yields a bar at y 60.
     */
    private JPanel createSeparator (final int yOffset)
    {
        return UiHelper.getSafely(new Callable<JPanel>()
        {
            @Override
            public JPanel call
                () throws Exception
            {
                JPanel separator = new JPanel();
                separator.setSize(326, 2);
                separator.setLocation(0, yOffset - 14);
                separator.setBackground(getStyleProvider().getSeparatorColor());
                return separator;
            }
        }, null, getLogger());
    }

    /**
     * Applies a white background, the same 800 x 370 size as minimum, preferred and maximum, and
     * an AbsoluteLayout; it runs before any child component exists.
     */
    private void initComponents()
    {
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(800, 370));
        setMinimumSize(new Dimension(800, 370));
        setPreferredSize(new Dimension(800, 370));

        AbsoluteLayout LayoutMgr = new AbsoluteLayout ();
        setLayout(LayoutMgr);
    }

    @Override
    public void resetContents()
    {
        // Do Nothing
    }

    /**
     * Applies a run's results in a fixed order: the status panel first, then the file path, then a
     * rebuild of the graph area. A null argument is replaced by an Errored model with an empty
     * path and no results, which leaves the status panel empty and the graph area blank.
     */
    @Override
    public void setMethodResultsInformation (MethodResultsModel methodResults)
    {
        // Handle invalid input.
        methodResultModel = (methodResults == null) ? new MethodResultsModel(MethodRunStatus.Errored,
                                                                             "",
                                                                             ImmutableList.<ResultModel>of(),
                                                                             true)
                                                    : methodResults;

        updateStatusPanel(methodResultModel.getStatus());

        // The file path is first set as plain text. The next call replaces it with a version
        // truncated from the beginning, breaking on the backslash separator while preserving
        // words, with "..." in front.
        UiHelper.setLabelTextSafely(fileLink, methodResultModel.getResultFilePath(), getLogger());

        // Truncate the beginning of the file path shown in the fileLink.
        UiHelper.truncateAtBeginningAndSetLabelTextSafely(fileLink, methodResultModel.getResultFilePath(), "...", '\\', BreakAlgorithm.PreserveWords, EllipsisPosition.Beginning, truncator, getLogger());

        // Recreate the graph panel.
        resultModels = methodResultModel.getResults();

        // Old graph areas must be removed before the new one is added; otherwise each call would
        // stack another 335 x 245 panel at the same location.
        removeOldGraphPanels();

        final JPanel newGraphPanel = createGraphPanel(resultModels, methodResultModel.getStatus());

        // The new area goes into mainPanel, and the revalidate and repaint calls that follow make
        // it visible at once.
        mainPanel.add(newGraphPanel);

        mainPanel.revalidate();
        mainPanel.repaint();
    }

    /**
     * Removes every JPanel child of mainPanel except statusPanel; the text rows are JLabels, so
     * only graph areas match.
     */
    private void removeOldGraphPanels()
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                for (Component component : mainPanel.getComponents())
                {
                    if (component instanceof JPanel && component != statusPanel)
                    {
                        mainPanel.remove(component);
                    }
                }
            }
        });
    }

    /**
     * Clears the status panel and refills it with an icon and a localized message for the given
     * status, then recolours the inset and the six text labels. Canceled sets the
     * YellowWhiteInsetBackground icon with black text. Completed, Fail and Pass set the Blue, Red
     * and Green inset variants with white text.
     */
    private void updateStatusPanel (final MethodRunStatus methodRunStatus)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // removeAll comes first so that repeated calls do not pile up icons and messages.
                statusPanel.removeAll();
                JLabel statusImageLabel = new JLabel();
                JLabel statusMessageLabel = new JLabel();

                Color blackColor = styleProvider.getExperimentResultsBlackFontColor();
                Color whiteColor = styleProvider.getExperimentResultsWhiteFontColor();

                // Get access to the localizer.
                ILocalizer localizer = getLocalizer();

                // Change the main panel's background color and the color of the input fields.
                switch (methodRunStatus)
                {
                    case Canceled:
                        statusImageLabel.setIcon(imageProvider.getIcon(IconId.MethodCancelledIcon, IconStyleId.None));
                        statusMessageLabel.setText(localizer.getString(LocalizedStringId.ExperimentCancelledWord));
                        statusMessageLabel.setFont(styleProvider.getExperimentResultsHeadingFont());
                        statusMessageLabel.setForeground(blackColor);

                        mainPanel.setIcon(imageProvider.getIcon(IconId.YellowWhiteInsetBackground, IconStyleId.None));

                        startTimeLabel.setForeground(blackColor);
                        startTimeValue.setForeground(blackColor);
                        elapsedTimeLabel.setForeground(blackColor);
                        elapsedTimeValue.setForeground(blackColor);
                        fileLink.setForeground(blackColor);
                        cleanSample.setForeground(blackColor);
                        break;
                    case Completed:
                        statusImageLabel.setIcon(imageProvider.getIcon(IconId.MethodCompletedIcon, IconStyleId.None));
                        statusMessageLabel.setText(localizer.getString(LocalizedStringId.ExperimentCompletedWord));
                        statusMessageLabel.setFont(styleProvider.getExperimentResultsHeadingFont());
                        statusMessageLabel.setForeground(whiteColor);

                        mainPanel.setIcon(imageProvider.getIcon(IconId.BlueWhiteInsetBackground, IconStyleId.None));

                        startTimeLabel.setForeground(whiteColor);
                        startTimeValue.setForeground(whiteColor);
                        elapsedTimeLabel.setForeground(whiteColor);
                        elapsedTimeValue.setForeground(whiteColor);
                        fileLink.setForeground(whiteColor);
                        cleanSample.setForeground(whiteColor);
                        break;
                    case Fail:
                        statusImageLabel.setIcon(imageProvider.getIcon(IconId.MethodFailureIcon, IconStyleId.None));
                        statusMessageLabel.setText(localizer.getString(LocalizedStringId.ExperimentFailureWord));
                        statusMessageLabel.setFont(styleProvider.getExperimentResultsHeadingFont());
                        statusMessageLabel.setForeground(whiteColor);

                        mainPanel.setIcon(imageProvider.getIcon(IconId.RedWhiteInsetBackground, IconStyleId.None));

                        startTimeLabel.setForeground(whiteColor);
                        startTimeValue.setForeground(whiteColor);
                        elapsedTimeLabel.setForeground(whiteColor);
                        elapsedTimeValue.setForeground(whiteColor);
                        fileLink.setForeground(whiteColor);
                        cleanSample.setForeground(whiteColor);
                        break;
                    case Pass:
                        statusImageLabel.setIcon(imageProvider.getIcon(IconId.MethodSuccessIcon, IconStyleId.None));
                        statusMessageLabel.setText(localizer.getString(LocalizedStringId.ExperimentSuccessWord));
                        statusMessageLabel.setFont(styleProvider.getExperimentResultsHeadingFont());
                        statusMessageLabel.setForeground(whiteColor);

                        mainPanel.setIcon(imageProvider.getIcon(IconId.GreenWhiteInsetBackground, IconStyleId.None));

                        startTimeLabel.setForeground(whiteColor);
                        startTimeValue.setForeground(whiteColor);
                        elapsedTimeLabel.setForeground(whiteColor);
                        elapsedTimeValue.setForeground(whiteColor);
                        fileLink.setForeground(whiteColor);
                        cleanSample.setForeground(whiteColor);
                        break;
                    // Errored adds an empty icon label and an empty message, and keeps the
                    // background and text colours from the previous status.
                    case Errored:
                        // Do nothing.
                        break;
                    default:
                        // Any status not listed raises IllegalArgumentException inside the
                        // setSafely runnable.
                        throw new IllegalArgumentException("Unknown experiment status: " + methodRunStatus);
                }


                // Both labels are sized to their own content; the message is placed at (50, 8), to
                // the right of the icon at the origin.
                statusImageLabel.setSize(statusImageLabel.getPreferredSize());
                statusImageLabel.setLocation(0, 0);
                statusPanel.add(statusImageLabel);
                statusMessageLabel.setSize(statusMessageLabel.getPreferredSize());
                statusMessageLabel.setLocation(50, 8);
                statusPanel.add(statusMessageLabel);
                statusPanel.repaint();
            }
        });
    }

    /**
     * Stores the method and rebuilds the breadcrumb. A null argument is replaced by a MethodModel
     * built from a fixed UUID and an empty name, so this path never hands the breadcrumb a null
     * method.
     */
    @Override
    public void setMethodInformation (MethodModel methodModel)
    {
        // Validate the inputs.
        MethodModel methodModelOptional = (methodModel == null) ? new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), "")
                                                                : methodModel;

        this.methodModel = methodModelOptional;
        updateBreadCrumb();
    }

    @Override
    public void setSampleInformation (SampleInformationModel sampleInformation)
    {
        // Same null handling as setMethodInformation: a null sample becomes one built from three
        // empty strings, and the breadcrumb is rebuilt.
        SampleInformationModel sampleInformationOptional = (sampleInformation == null) ? new SampleInformationModel("", "", "")
                                                                                        : sampleInformation;

        this.sampleInformation = sampleInformationOptional;
        updateBreadCrumb();
    }

    /**
     * Replaces the breadcrumb bar with one built from the current models. With both results and
     * sample set it gets all three models; with only the sample it gets method and sample;
     * otherwise it gets only the method and false. Results arriving later do not call this method,
     * so they reach the breadcrumb only at the next method or sample update.
     */
    private void updateBreadCrumb() {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // The previous bar is removed first so that rebuilt bars do not pile up at (24,
                // 24).
                if (currentBreadCrumbView != null)
                {
                    remove(currentBreadCrumbView);
                }

                BreadCrumbView newBreadCrumb;
                if (methodResultModel != null && sampleInformation != null) {
                            newBreadCrumb = new BreadCrumbView(methodModel,
                                                        sampleInformation,
                                                        methodResultModel,
                                                        getResourceManagerFactory().getResourceManager(),
                                                        truncator,
                                                        getLogger());
                } else if (sampleInformation != null && methodResultModel == null)
                {
                    newBreadCrumb = new BreadCrumbView(methodModel,
                            sampleInformation,
                            getResourceManagerFactory().getResourceManager(),
                            truncator,
                            getLogger());
                } else {
                    newBreadCrumb = new BreadCrumbView(methodModel,
                    false,
                    getResourceManagerFactory().getResourceManager(),
                    truncator,
                    getLogger());
                }

                // The handlers ignore the event arguments and read the form's fields when the
                // event fires, so the controller receives the models current at that moment, not
                // those present when the bar was built.
                newBreadCrumb.getShowMethodDetailsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodModel>()
                {
                    @Override
                    public void handleEvent(IBreadCrumbView sender, MethodModel eventArgs)
                    {
                        getController().showMethodDetailsAsync(methodModel);
                    }
                });

                newBreadCrumb.getShowSampleInformationEvent().addEventHandler(new IEventHandler<IBreadCrumbView, SampleInformationModel>()
                {
                    @Override
                    public void handleEvent(IBreadCrumbView sender, SampleInformationModel eventArgs)
                    {
                        getController().showSampleDetailsAsync(sampleInformation);
                    }
                });

                newBreadCrumb.getShowResultsEvent().addEventHandler(new IEventHandler<IBreadCrumbView, MethodResultsModel>()
                {
                    @Override
                    public void handleEvent(IBreadCrumbView sender, MethodResultsModel eventArgs)
                    {
                        getController().showResultDetailsAsync(methodModel, sampleInformation, methodResultModel);
                    }
                });

                newBreadCrumb.setSize(752, 28);
                newBreadCrumb.setLocation(24, 24);
                add(newBreadCrumb);
                // The reference is kept so that the next rebuild can remove exactly this bar.
                currentBreadCrumbView = newBreadCrumb;
                revalidate();
                repaint();
            }
        }, getLogger());
    }

    // Private fields - Primitives and Immutables
    @SuppressWarnings("FieldCanBeLocal")
    private volatile boolean closed = false; // Default value is redundant but included to ensure the intended default state is explicitly stated.

    /**
     * Set at the start of close and cleared again before close returns; it is checked together
     * with closed so that a repeated call returns early.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private volatile boolean isClosing = false; // Default value is redundant but included to ensure the intended default state is explicitly stated.

    // Private fields - Objects
    private final Object synchronizer = new Object();

    /**
     * Under the synchronizer lock, the first call sets closed. Every later call logs Entering and
     * returns without logging Exiting. Nothing else is released here.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            getLogger().info("Entering");
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;

            {
                // Update protected and private state.
                closed = true;
                isClosing = false;
            }

            getLogger().info("Exiting");
        }
    }

    /**
     * Shows the start time as 24-hour HH:mm in the JVM default time zone, for example 14:05. A
     * null date is ignored and leaves the previous text.
     */
    @Override
    public void setStartTime(final Date startTime)
    {
        if (startTime != null)
        {
            SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
            localDateFormat.setTimeZone(TimeZone.getDefault());
            String formattedTime = localDateFormat.format(startTime);
            getLogger().info("Results page start time in local timezone %s", formattedTime);
            UiHelper.setLabelTextSafely(startTimeValue, formattedTime, getLogger());
            revalidate();
            repaint();
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, dropping the remainder, then
     * formats the result. For example, 754,000 ms gives 754 s, 12 minutes 34 seconds, shown as
     * 12:34; 3,725,000 ms gives 3725 s, shown as 01:02:05.
     */
    @Override
    public void setElapsedTime (final long elapsedMilliseconds)
    {
        long elapsedSeconds  = elapsedMilliseconds / ELAPSED_TIME_TO_SECOND_FACTOR;

        String formattedTime;

        // Display elapsed time less than 1 hour in minutes and seconds.
        if (elapsedSeconds < ELAPSED_TIME_TOLERANCE)
        {
            // Below one hour the minutes reach at most 3599 / 60 = 59, so mm:ss keeps two digits.
            long minutes = elapsedSeconds / ELAPSED_TIME_TO_MINUTE_FACTOR;
            long seconds = elapsedSeconds % ELAPSED_TIME_TO_SECOND_MODULO;

            formattedTime = String.format("%02d:%02d", minutes, seconds);
        }
        // Display elapsed time of 1 hour or more in hours, minutes, and seconds.
        else
        {
            // Hours are not capped: 90,000 s shows as 25:00:00, and because %02d only pads, 100
            // hours or more print three digits.
            long hours = elapsedSeconds / ELAPSED_TIME_TO_HOUR_FACTOR;
            // The remainder by 3600 drops whole hours before dividing by 60: 3725 % 3600 = 125,
            // and 125 / 60 = 2 minutes.
            long minutes = (elapsedSeconds % ELAPSED_TIME_TOLERANCE) / ELAPSED_TIME_TO_MINUTE_FACTOR;
            long seconds = elapsedSeconds % ELAPSED_TIME_TO_SECOND_MODULO;

            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        UiHelper.setLabelTextSafely(elapsedTimeValue, formattedTime, getLogger());
        revalidate();
        repaint();
    }
}
