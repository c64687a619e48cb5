/*
 * Builds and fills an undecorated 800 by 480 dialog that shows the results of one method run. The
 * constructor creates the header, the close button and an empty main panel, all with absolute
 * positioning, and then asks the controller to get ready for display. setDetails later fills the
 * main panel with two blocks. The first is a block of label and value pairs for method, sample,
 * project, operator, file, date, start time and total time. The second is a graph panel with one
 * 73-pixel row per result, and each row holds a status icon, a name, and either plain text or a
 * BarGraph, depending on run status. The close button asks the controller to cancel, while close()
 * shuts down the controller and disposes the window at most once.
 */
package Dcr.UserInterface.Dialogs.ViewMethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.MethodResults.ResultModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Forms.MethodResults.BarGraph;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to display the results of a method.
 */
public final class ViewMethodResultsDialog extends DialogViewBase<IViewMethodResultsController> implements IViewMethodResultsDialog {

    /**
     * Text truncator.
     */
    private final ITruncator truncator;
    /**
     * The label for the header text
     */
    private final JLabel headerLabel;

    /**
     * The panel to which the graphs and labels will be added (for each result).
     */
    private final JPanel mainPanel;

    /**
     * The image provider.
     */
    private final IImageProvider imageProvider;

    

    /**
     * Turns the raw elapsed value into whole seconds, so setElapsedTime treats its input as
     * milliseconds: 125000 becomes 125.
     */
    private static final long ELAPSED_TIME_TO_SECOND_FACTOR = 1000;
    /**
     * Threshold in seconds between the two display formats. Below 3600 seconds (one hour) the time
     * shows as mm:ss, and at or above it as hh:mm:ss.
     */
    private static final long ELAPSED_TIME_TOLERANCE = 3600;
    private static final long ELAPSED_TIME_TO_MINUTE_FACTOR = 60;
    /**
     * 60 * 60 = 3600 seconds per hour.
     */
    private static final long ELAPSED_TIME_TO_HOUR_FACTOR = ELAPSED_TIME_TO_MINUTE_FACTOR * ELAPSED_TIME_TO_MINUTE_FACTOR;
    /**
     * Remainder divisor that keeps only the seconds within the current minute.
     */
    private static final long ELAPSED_TIME_TO_SECOND_MODULO = ELAPSED_TIME_TO_MINUTE_FACTOR;

   
    /**
     * Creates a new instance of ViewMethodResultsDialog
     */
    public ViewMethodResultsDialog(
            Frame parent,
            boolean modal,
            IViewMethodResultsController controller,
            IResourceManagerFactory resourceManagerFactory,
            ITruncator truncator,
            Cursor defaultCursor,
            IDcrLogger logger) {

        super(parent, modal, controller, resourceManagerFactory, defaultCursor, logger);
        // Both collaborators are rejected when null before any component is built. The image
        // provider is taken from the resource manager and supplies the close button icons here and
        // the criteria icons in each graph row.
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");

        // Must run first, because it creates mainContentPanel and closeButton, which every
        // following statement configures.
        initComponents();

        mainContentPanel.setBackground(getStyleProvider().getPageBackgroundColor());

        // With a null layout, every child added here and in setDetails is placed only by its own
        // explicit location and size.
        mainContentPanel.setLayout(null);

        headerLabel = new JLabel();
        headerLabel.setFont(getStyleProvider().getSelectProjectFont());
        headerLabel.setForeground(getStyleProvider().getSelectProjectFontColor());
        UiHelper.setLabelTextSafely(headerLabel, getLocalizer().getString(LocalizedStringId.ResultsWord), getLogger());
        // The header box is fixed at 100 by 28 at (24,30) and does not grow for longer localized
        // text.
        headerLabel.setLocation(24, 30);
        headerLabel.setSize(100, 28);

        // Enabled and pressed images give the button its whole look, since the content area and
        // border are switched off below.
        ImageIcon iconClose = imageProvider.getIcon(IconId.CloseButtonMedium, IconStyleId.Enabled);
        ImageIcon iconClosePressed = imageProvider.getIcon(IconId.CloseButtonMedium, IconStyleId.Pressed);
        closeButton.setIcon(iconClose);
        closeButton.setPressedIcon(iconClosePressed);

        // Replaces the bounds set in initComponents (630,30,120,8), giving a 48 pixel square
        // button whose right edge is at x 784 of the 800 pixel wide dialog.
        closeButton.setSize(48, 48);
        closeButton.setLocation(736, 24);
        closeButton.setFocusable(false);
        closeButton.setBorder(null);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        // mainPanel is the area setDetails fills. At (40,81) with size 720 by 399, it ends 40
        // pixels from the right edge and at y 480, the dialog height.
        mainPanel = new JPanel();
        mainPanel.setLayout(null);
        // make mainPanel transparent
        mainPanel.setOpaque(false);
        mainPanel.setSize(720, 399);
        mainPanel.setLocation(40, 81);

        // Add components to contentLayer
        mainContentPanel.add(mainPanel);
        mainContentPanel.add(headerLabel);

        setContentLayer(mainContentPanel);

        // Called last, so the controller deals with a view whose components all exist and are
        // placed.
        getController().getReadyForDisplay();
    }

    /**
     * Builds the outer window: an undecorated frame that disposes on close, with the content panel
     * anchored at (0,0) inside an AbsoluteLayout on the content pane.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainContentPanel = new JPanel();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 153));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setLayout(null);

        closeButton.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        // The listener only forwards the click, so all close-button behaviour lives in
        // closeButtonActionPerformed.
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        mainContentPanel.add(closeButton);
        closeButton.setBounds(630, 30, 120, 8);

        getContentPane().add(mainContentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // pack sizes the window from its content, and the minimum size set above keeps it at least
        // 800 by 480.
        pack();
    }

    /**
     * A click does not dispose the window here. It asks the controller to cancel asynchronously
     * and logs any exception, so nothing escapes into the Swing action handler.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        try {
            getController().cancelAsync();
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }

    ///<inheritdoc/>
    @Override
    public void setDetails(final MethodModel method, final SampleInformationModel info, final MethodResultsModel methodRes, final Date startTime, final long elapsedTime) {
        // All building runs in a Runnable handed to UiHelper.setSafely. The parameters are final
        // so the anonymous class can read them.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                String sampleName = info.getSampleName();
                String projectName = info.getProjectName();
                String operatorName = info.getOperatorName();
                String methodName = method.getMethodName();
                String filePath = methodRes.getResultFilePath();
                
               
                // The size and order of this list decide how many graph rows createGraphPanel
                // builds and in which order they stack.
                ImmutableList<ResultModel> result = methodRes.getResults();

                // Get current date time with Date()
                Date date = new Date();

                // Now format the date
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
                // The Date row shows the day on which setDetails runs, as a three-letter month,
                // two-digit day and four-digit year. It is not derived from startTime.
                String dateSimple = dateFormat.format(date);
                
                // Fonts/Colors
                Font labelFont = getStyleProvider().getExperimentResultsDialogLabelFont();
                Font valueFont = getStyleProvider().getExperimentResultsDialogValueFont();
                Color labelFontColor = getStyleProvider().getExperimentResultsLabelFontColor();
                Color valueFontColor = getStyleProvider().getExperimentResultsValueFontColor();
                
                // Create a JPanel to contain the method name, sample name, project, operator, file path, date, start time, total time
                JPanel mainDetailsPanel = new JPanel();    
                // Details block, 720 by 162 at the top of mainPanel, with five 26-pixel rows at y
                // 0, 26, 52, 78 and 104. Left labels sit at x 0 (107 wide) with values at x 115
                // (334 wide). Right labels sit at x 457 with values at x 552 (168 wide).
                mainDetailsPanel.setSize(720, 162);
                mainDetailsPanel.setLocation(0, 0);
                mainDetailsPanel.setLayout(null);
                mainDetailsPanel.setOpaque(false);
                    // Create and add the labels to the JPanel
                    // Method Name
                    JLabel methodNameTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(methodNameTxtLabel, getLocalizer().getString(LocalizedStringId.MethodWord), getLogger());
                    methodNameTxtLabel.setLocation(0, 0);
                    methodNameTxtLabel.setSize(107, 26);
                    methodNameTxtLabel.setFont(labelFont);
                    methodNameTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(methodNameTxtLabel);        
                                
                    JLabel methodNameLabel = new JLabel();
                    UiHelper.setLabelTextSafely(methodNameLabel, methodName, getLogger());
                    methodNameLabel.setLocation(115, 0);
                    methodNameLabel.setSize(334, 26);
                    methodNameLabel.setFont(labelFont);
                    methodNameLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(methodNameLabel);
                    // Method Name
                    //Sample Name
                    JLabel sampleNameTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(sampleNameTxtLabel, getLocalizer().getString(LocalizedStringId.SampleNamePhrase), getLogger());
                    sampleNameTxtLabel.setLocation(0, 26);
                    sampleNameTxtLabel.setSize(107, 26);
                    sampleNameTxtLabel.setFont(labelFont);
                    sampleNameTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(sampleNameTxtLabel);        
                                
                    JLabel sampleNameLabel = new JLabel();
                    UiHelper.setLabelTextSafely(sampleNameLabel, sampleName, getLogger());
                    sampleNameLabel.setLocation(115, 26);
                    sampleNameLabel.setSize(334, 26);
                    sampleNameLabel.setFont(valueFont);
                    sampleNameLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(sampleNameLabel);
                    //Sample Name
                    
                    //Project Name
                    JLabel projectNameTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(projectNameTxtLabel, getLocalizer().getString(LocalizedStringId.ProjectWord), getLogger());
                    projectNameTxtLabel.setLocation(0, 52);
                    projectNameTxtLabel.setSize(107, 26);
                    projectNameTxtLabel.setFont(labelFont);
                    projectNameTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(projectNameTxtLabel); 
                    
                    JLabel projectNameLabel = new JLabel();
                    UiHelper.setLabelTextSafely(projectNameLabel, projectName, getLogger());
                    projectNameLabel.setLocation(115, 52);
                    projectNameLabel.setSize(334, 26);
                    projectNameLabel.setFont(valueFont);
                    projectNameLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(projectNameLabel);
                    //Project Name
                    
                    //Operator Name
                    JLabel operatorNameTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(operatorNameTxtLabel, getLocalizer().getString(LocalizedStringId.OperatorWord), getLogger());
                    operatorNameTxtLabel.setLocation(0, 78);
                    operatorNameTxtLabel.setSize(107, 26);
                    operatorNameTxtLabel.setFont(labelFont);
                    operatorNameTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(operatorNameTxtLabel); 
                    
                    JLabel operatorNameLabel = new JLabel();
                    UiHelper.setLabelTextSafely(operatorNameLabel, operatorName, getLogger());
                    operatorNameLabel.setLocation(115, 78);
                    operatorNameLabel.setSize(334, 26);
                    operatorNameLabel.setFont(valueFont);
                    operatorNameLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(operatorNameLabel);
                    //Operator Name
                    
                    //File path
                    JLabel filePathTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(filePathTxtLabel, getLocalizer().getString(LocalizedStringId.FileWord), getLogger());
                    filePathTxtLabel.setLocation(0, 104);
                    filePathTxtLabel.setSize(107, 26);
                    filePathTxtLabel.setFont(labelFont);
                    filePathTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(filePathTxtLabel); 
                
                    JLabel filePathLabel = new JLabel();
                    UiHelper.setLabelTextSafely(filePathLabel, filePath, getLogger());
                    filePathLabel.setLocation(115, 104);
                    // The file path value alone is 605 wide, running from x 115 to the block's
                    // right edge at 720, because no right-column entry shares the bottom row.
                    filePathLabel.setSize(605, 26);
                    filePathLabel.setFont(valueFont);
                    filePathLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(filePathLabel);
                    //File path
                    
                    //Date
                    JLabel dateTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(dateTxtLabel, getLocalizer().getString(LocalizedStringId.DateWord), getLogger());
                    // The right column starts one row down at y 26, so Date, Start time and Total
                    // time sit beside Sample, Project and Operator.
                    dateTxtLabel.setLocation(457, 26);
                    dateTxtLabel.setSize(102, 26);
                    dateTxtLabel.setFont(labelFont);
                    dateTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(dateTxtLabel); 
                
                    JLabel dateLabel = new JLabel();
                    UiHelper.setLabelTextSafely(dateLabel, dateSimple, getLogger());
                    dateLabel.setLocation(552, 26);
                    dateLabel.setSize(168, 26);
                    dateLabel.setFont(valueFont);
                    dateLabel.setForeground(valueFontColor);
                    mainDetailsPanel.add(dateLabel);
                    //Date
                    
                    //Start time
                    JLabel startTimeTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(startTimeTxtLabel, getLocalizer().getString(LocalizedStringId.StartTimeWord), getLogger());
                    startTimeTxtLabel.setLocation(457, 52);
                    startTimeTxtLabel.setSize(102, 26);
                    startTimeTxtLabel.setFont(labelFont);
                    startTimeTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(startTimeTxtLabel); 
                
                    // startTimeValue is a field and must be assigned before setStartTime, which
                    // writes its text into that field. Reversing the order would act on a null
                    // field or on a label from an earlier call.
                    startTimeValue = new JLabel();
                    startTimeValue.setLocation(552, 52);
                    startTimeValue.setSize(168, 26);
                    startTimeValue.setFont(valueFont);
                    startTimeValue.setForeground(valueFontColor);
                    setStartTime(startTime);
                    mainDetailsPanel.add(startTimeValue);
                    //Start time
                    
                    //Total time
                    JLabel elapsedTimeTxtLabel = new JLabel();
                    UiHelper.setLabelTextSafely(elapsedTimeTxtLabel, getLocalizer().getString(LocalizedStringId.TotalTimeWord), getLogger());
                    elapsedTimeTxtLabel.setLocation(457, 78);
                    elapsedTimeTxtLabel.setSize(102, 26);
                    elapsedTimeTxtLabel.setFont(labelFont);
                    elapsedTimeTxtLabel.setForeground(labelFontColor);
                    mainDetailsPanel.add(elapsedTimeTxtLabel); 
                
                    // Same ordering rule as the start time: setElapsedTime writes into
                    // elapsedTimeValue, so the label must exist first.
                    elapsedTimeValue = new JLabel();
                    elapsedTimeValue.setLocation(552, 78);
                    elapsedTimeValue.setSize(168, 26);
                    elapsedTimeValue.setFont(valueFont);
                    elapsedTimeValue.setForeground(valueFontColor);
                    setElapsedTime(elapsedTime);
                    mainDetailsPanel.add(elapsedTimeValue);
                //Total time
                // adding JPanel to mainPanel
                mainPanel.add(mainDetailsPanel);                 
                //Create graphs
                JPanel graphsPanel = createGraphPanel(result, methodRes.getStatus());
                // Add graphPanel to mainPanel
                mainPanel.add(graphsPanel);

                // The panel gained children after construction, so revalidate and repaint are what
                // get the new blocks laid out and drawn.
                mainPanel.revalidate();
                mainPanel.repaint();
            }
        });
    }
    
    /**
     * Builds the 720 by 219 results area at y 155 inside mainPanel, and 219 equals three 73-pixel
     * rows. Each result adds one row from createGraphSection and one separator, in list order. An
     * empty list yields an empty panel.
     */
    private JPanel createGraphPanel(final ImmutableList<ResultModel> result, final MethodRunStatus status) {
        return UiHelper.getSafely(new Callable<JPanel>() {
            @Override
            public JPanel call() throws Exception {
            
                JPanel graphPanel = new JPanel();    
                graphPanel.setSize(720, 219);
                graphPanel.setLocation(0, 155);
                graphPanel.setLayout(null);
                graphPanel.setOpaque(false);
                    // The index y doubles as the row index. Row y sits at y*73+16 and its
                    // separator at y*73, so for row 1 the separator is at 73 and the row spans 89
                    // to 162, and each separator lies 16 pixels above its row.
                    for (int y = 0; y < result.size() ; y++){
                        // Create a graphSection object for each new criteria

                        ResultModel rslt = result.get(y);
                        // The run status is shared by every row, so all rows pick the same display
                        // style, either plain text or bar graph.
                        JPanel graphSection = createGraphSection(rslt.getName(), rslt.getMinimumValue(), rslt.getMaximumValue(), rslt.getActualValue(), rslt.getNumberOfDecimals(), rslt.getUnit(), y, rslt.getIsSuccess(), status);
                        // add graphSection
                        graphPanel.add(graphSection);
                        // Add separator
                        if (y < result.size()){
                            JPanel separator = createSeparator(y * 73);
                            graphPanel.add(separator);
                        }
                    }
                return graphPanel;
            }
        }, null, getLogger());
    }
    
    /**
     * Builds one 720 by 73 row for a single result. On the left is a 132-pixel block with an
     * outcome icon and the result name. From x 140 comes either the value as text or a BarGraph.
     */
    private JPanel createGraphSection(final String labelName, final double minValue, final double maxValue, final double experimentResult, final int numberOfDecimalPlaces, final String units, final int criteriaCardCount, final Boolean isSuccess, final MethodRunStatus status){
        return UiHelper.getSafely(new Callable<JPanel>() {
            @Override
            public JPanel call() throws Exception {
                
                int yPosition;
                
                // Set yPosition offset for this criteria card.
                if (criteriaCardCount == 16){
                    yPosition = criteriaCardCount;
                }else{
                    yPosition = (criteriaCardCount * 73) + 16;
                }
                JPanel graphSection = new JPanel();    
                graphSection.setSize(720, 73);
                graphSection.setLocation(0, yPosition);
                graphSection.setLayout(null);
                graphSection.setOpaque(false);
                
                // Icons
                ImageIcon criteriaSuccessIcon = imageProvider.getIcon(IconId.CriteriaSuccessIcon, IconStyleId.None);
                ImageIcon criteriaFailureIcon = imageProvider.getIcon(IconId.CriteriaFailureIcon, IconStyleId.None);
                ImageIcon criteriaCompletedIcon = imageProvider.getIcon(IconId.CriteriaCompletedIcon, IconStyleId.None);
        
                // Create the Label componet that holds the check mark Icon
                JLabel stageSuccessIcon;
                // isSuccess is a nullable Boolean. The null test comes first, so the next
                // comparison, which unboxes it, never sees null. Null shows the completed icon,
                // true the success icon and false the failure icon.
                if(isSuccess == null){
                    stageSuccessIcon = new JLabel(criteriaCompletedIcon);
                }else if(isSuccess == true){
                    stageSuccessIcon = new JLabel(criteriaSuccessIcon);
                }else{
                    stageSuccessIcon = new JLabel(criteriaFailureIcon);
                }
                stageSuccessIcon.setBounds(0, 12, 24, 24);
            
                // Create the JLabel object for the right hand portion of the successPanel
                JLabel stageNameLabel = new JLabel("<html>" + labelName + "</html>");
                // Set font, color etc
                stageNameLabel.setFont(getStyleProvider().getExperimentResultsDialogLabelFont());
                stageNameLabel.setForeground(getStyleProvider().getCalibrationStepFontColorDark());
                // Wrapping the name in html lets long names break over lines inside this 100 by 40
                // box, to the right of the 24 pixel icon at x 0.
                stageNameLabel.setBounds(32, 4, 100, 40);
                
                // Create JPanel to hold both the Icon and the Label
                JPanel successPanel = new JPanel();
                successPanel.setLayout(null);
                successPanel.setOpaque(false);
                // The left block is 132 wide and the outcome starts at x 140, leaving an 8 pixel
                // gap.
                successPanel.setBounds(0, 0, 132, 58);
                
                // Add Icon and Label to JPanel
                successPanel.add(stageSuccessIcon);                
                successPanel.add(stageNameLabel);
                
                // A Completed run shows the raw value and unit as text; for example, 12.5 and "mm"
                // give "12.5 mm". String.valueOf ignores numberOfDecimalPlaces and the min/max
                // range. Any other status draws a BarGraph that receives the range, value,
                // decimals, units and status.
                if (status == MethodRunStatus.Completed){
                    JLabel completedOutcomeLabel = new JLabel();
                    UiHelper.setLabelTextSafely(completedOutcomeLabel, String.valueOf(experimentResult) + " " + units, getLogger());
                    completedOutcomeLabel.setSize(220, 58);
                    completedOutcomeLabel.setLocation(140, -4);
                    completedOutcomeLabel.setFont(getStyleProvider().getExperimentResultsDialogLabelFont());
                    graphSection.add(completedOutcomeLabel);                    
                }else{
                    // Font and color for BarGraph
                    Font barGraphResultFont = getStyleProvider().getExperimentResultsDialogLabelFont();
                    Color backgroundColorBar = getStyleProvider().getPageBackgroundColor();
            
                    // Sized 580 by 58 and placed at x 140, so the bar graph ends exactly at 720,
                    // the row's right edge.
                    BarGraph barGraph = new BarGraph(578, 10, minValue, maxValue, experimentResult, numberOfDecimalPlaces, units, getResourceManagerFactory(), status, backgroundColorBar, barGraphResultFont);
                    barGraph.setSize(580, 58);
                    barGraph.setLocation(140, 0);
                    graphSection.add(barGraph);
                }
                // add the successPanel to the graphSection
                graphSection.add(successPanel);
                // Update display
                graphSection.repaint();
                return graphSection;
            }
        }, null, getLogger());

    }
    
    private JPanel createSeparator(final int yLocation){
        return UiHelper.getSafely(new Callable<JPanel>() {
            @Override
            public JPanel call() throws Exception {
                JPanel separator = new JPanel();    
                separator.setSize(720, 2);
                separator.setLocation(0, yLocation);
                separator.setBackground(getStyleProvider().getSeparatorColor());
                return separator;
            }
        }, null, getLogger());

    }
    /**
     * Sets the measurement start time, shown in the local timezone.
     */
    private void setStartTime(final Date utcTime)
    {
            // HH:mm is 24-hour time. A Date is an instant, so formatting in the default zone gives
            // local clock time: an instant at 14:05 UTC reads 15:05 in a zone one hour ahead.
            SimpleDateFormat localDateFormat = new SimpleDateFormat( "HH:mm" );
            localDateFormat.setTimeZone( TimeZone.getDefault() );

            String localTime = localDateFormat.format( utcTime );

            getLogger().info( "Results page start time in local timezone %s", localTime );

            // Writes into startTimeValue, so setDetails must have assigned that field before this
            // call.
            UiHelper.setLabelTextSafely(startTimeValue, localTime, getLogger());

            this.revalidate();
            this.repaint();
    }

    /**
     * Sets the elapsed time.
     */
    private void setElapsedTime(long elapsedTime)
    {
            // Worked example for the short format: 125000 gives 125 seconds, which is under 3600,
            // so minutes 2 and seconds 5 format as 02:05.
            long temp = elapsedTime / ELAPSED_TIME_TO_SECOND_FACTOR;
            String formattedTime = "";

            if (temp < ELAPSED_TIME_TOLERANCE)
            {
                    long minutes = temp / ELAPSED_TIME_TO_MINUTE_FACTOR;
                    long seconds = temp % ELAPSED_TIME_TO_SECOND_MODULO;

                    formattedTime = String.format("%02d:%02d", minutes, seconds);
            }
            else
            {
                    // Worked example for the long format: 3725000 gives 3725 seconds, so hours 1
                    // and remainder 125, then minutes 2 and seconds 5, format as 01:02:05.
                    long hours = temp / ELAPSED_TIME_TO_HOUR_FACTOR;
                    temp = temp % ELAPSED_TIME_TO_HOUR_FACTOR;

                    long minutes = temp / ELAPSED_TIME_TO_MINUTE_FACTOR;
                    long seconds = temp % ELAPSED_TIME_TO_SECOND_MODULO;

                    formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }

            UiHelper.setLabelTextSafely(elapsedTimeValue, formattedTime, getLogger());

            this.revalidate();
            this.repaint();
    }

    /**
     * closed marks a finished close and isClosing marks one in progress. Both are volatile and
     * changed only while holding synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /// <inheritdoc/>
    @Override
    public void close() throws Exception {
        synchronized(synchronizer) {
            // Repeat calls return at once. synchronized is reentrant, so a call on the same thread
            // made while the controller is closing would pass the lock; isClosing is what stops
            // that second close.
            if(closed || isClosing) {
                return;
            }

            isClosing = true;

            // finally sets closed even when the controller or dispose throws, so a failed close is
            // not attempted again. The exception still reaches the caller, and a throw from the
            // controller skips dispose.
            try {
                getController().close();
                dispose();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel mainContentPanel;
    /**
     * Value labels created in setDetails; they stay null until setDetails runs.
     */
    private JLabel startTimeValue;
    private JLabel elapsedTimeValue;
    // End of variables declaration//GEN-END:variables
}
