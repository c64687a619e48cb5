/*
 * Builds an undecorated 800x480 Swing dialog for viewing and editing a sample's name, project and
 * operator, with a method-name line above them. initComponents creates the header, footer, close,
 * save and cancel widgets. The constructor then styles them, places three clickable field rows at
 * fixed positions in mainPanel, and finally asks the controller from the base class to get ready
 * for display. The controller pushes values back through setSampleName, setProjectName,
 * setOperatorName, setMethodName and setIsReadyToSave, and field clicks hand the shown text to the
 * controller. The readyToSave flag is shared by setIsReadyToSave and setInputsEnable, and close
 * runs its shutdown at most once.
 */
package Dcr.UserInterface.Dialogs.EditSampleInfo;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class EditSampleInfoDialog
        extends DialogViewBase<IEditSampleInfoController>
        implements IEditSampleInfoDialog{

    private final ILocalizer localizer;
    private final IImageProvider imageProvider;
    private final IStyleProvider styleProvider;
    private final ITruncator truncator;
    /**
     * Three field buttons whose background icon acts as the text box; the labels below are laid on
     * top of them.
     */
    private final JButton sampleNameBtn;
    private final JButton projectNameBtn;
    private final JButton operatorNameBtn;
    /**
     * Each of these labels shows either the localized prompt in prompt style or a real value in
     * text style, and the click handlers read them back.
     */
    private final JLabel sampleText;
    private final JLabel projectText;
    private final JLabel operatorText;
    private final JLabel methodNameText;
    /**
     * Starts true, so the save button is enabled until the controller calls
     * setIsReadyToSave(false); volatile because the Timer callback in the sample handler also
     * reads it through setInputsEnable.
     */
    private volatile boolean readyToSave = true;

    /**
     * Creates new form EditSampleInfoDialog
     */
    public EditSampleInfoDialog(Frame parent, boolean modal,
                                IEditSampleInfoController controller,
                                IResourceManagerFactory resourceManagerFactory,
                                ITruncator truncator,
                                Cursor defaultCursor,
                                IDcrLogger logger) {


        super(parent, modal, controller, resourceManagerFactory, defaultCursor, logger);

        // Must run before the styling below, because closeButton, headerLabel, the panels and the
        // footer buttons are only assigned inside initComponents.
        initComponents();

        // Each provider comes from the factory's resource manager and goes through
        // ArgumentHelper.throwIfNull, whose return value is kept in the final field.
        this.localizer = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getLocalizer(), "localizer");
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");
        this.styleProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // One pair of clear icons, in normal and pressed states, is shared by the project and
        // operator clear buttons.
        ImageIcon enabledClearBtn = getImageProvider().getIcon(IconId.ClearButton, IconStyleId.Enabled);
        ImageIcon pressedClearBtn = getImageProvider().getIcon(IconId.ClearButton, IconStyleId.Pressed);
        
        // Drops the placeholder text "close" and all border, fill and margin, so that only the
        // medium close icon is drawn.
        closeButton.setText("");
        closeButton.setBorder(null);
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        
        ImageIcon imageIcon = getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Enabled);
        closeButton.setIcon(imageIcon);
        imageIcon = getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Pressed);
        closeButton.setPressedIcon(imageIcon);

        //Set the Title of Sample Information dialog
        headerLabel.setFont(styleProvider.getDialogHeaderFont());
        // Replaces the "titleLabel" placeholder that initComponents put on the header.
        UiHelper.setLabelTextSafely(headerLabel, this.localizer.getString(LocalizedStringId.SampleInformationWord), getLogger());
        headerLabel.setForeground(styleProvider.getDialogHeaderFontColor());

        // Background of header, main and footer panels is same as page backgound
        Color backgroundColor = this.styleProvider.getPageBackgroundColor();
        // All three panels take the page background so header, body and footer read as one
        // surface.
        headerPanel.setBackground(backgroundColor);
        mainPanel.setBackground(backgroundColor);
        footerPanel.setBackground(backgroundColor);

        // Initiallize Sample Name label and button
        final JLabel sampleNameLabel = new JLabel();
        UiHelper.setLabelTextSafely(sampleNameLabel, this.localizer.getString(LocalizedStringId.SampleNamePhrase), getLogger());
        // mainPanel gets a null layout further down, so these explicit sizes and locations are the
        // only placement; without setSize a component would keep zero size and not appear.
        sampleNameLabel.setSize(154, 36);
        sampleNameLabel.setFont(styleProvider.getSampleInfoLabelFont());
        sampleNameLabel.setForeground(styleProvider.getSampleInfoLabelFontColor());
        sampleNameLabel.setLocation(60, 180);

        JLabel star = new JLabel("*");
        // The star sits at x 200, just left of the sample button at x 214, to mark the sample row
        // as the required one.
        star.setLocation(200, 178);
        star.setSize(40, 40);
        star.setFont(styleProvider.getSampleInfoMessageFont());
        star.setForeground(styleProvider.getSampleInfoRequiredFontColor());

        sampleNameBtn = new DcrButton();
        ImageIcon sampleBtnBackground = this.imageProvider.getIcon(IconId.RequiredTextBackground, IconStyleId.None);
        sampleNameBtn.setIcon(sampleBtnBackground);
        sampleNameBtn.setSize(300, 36);
        sampleNameBtn.setLocation(214, 180);
        sampleNameBtn.setBorder(null);
        sampleNameBtn.setFocusPainted(false);
        sampleNameBtn.setOpaque(false);
        sampleNameBtn.setLayout(new BorderLayout());
        sampleNameBtn.addActionListener(null);

        // The sample handler disables every input, then sends the shown text to the controller.
        // When the label still shows the prompt, for example right after construction, the text is
        // compared ignoring case and "" is sent instead. A one-shot 500 ms Swing Timer turns the
        // inputs back on, and re-enabling still keeps save off while readyToSave is false. If
        // anything throws, the inputs are re-enabled at once and the error is logged.
        sampleNameBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    setInputsEnable(false);

                    // sampleText is read when the button is clicked, by which time the constructor
                    // has already assigned it.
                    String sampleName = sampleText.getText();

                    if (sampleName.equalsIgnoreCase(localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase))) {
                        sampleName = "";
                    }

                    getController().showAddSampleName(sampleName);

                    // Re-enable the inputs shortly after the sample name dialog was requested
                    Timer timer = new Timer(500, new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            setInputsEnable(true);
                        }
                    });

                    // Without setRepeats(false) the timer would keep firing every 500 ms and keep
                    // re-enabling the inputs.
                    timer.setRepeats(false);
                    timer.start();
                } catch (Exception ex) {
                    setInputsEnable(true);
                    getLogger().error(ex);
                }
            }
        });

        // The label starts as the prompt in prompt style; setSampleName later swaps both the text
        // and the style.
        sampleText = new JLabel();
        UiHelper.setLabelTextSafely(sampleText, localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase), getLogger());
        sampleText.setHorizontalAlignment(JLabel.LEFT);
        sampleText.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
        sampleText.setFont(styleProvider.getSampleInfoPromptFont());
        sampleText.setForeground(styleProvider.getSampleInfoPromptFontColor());
        sampleText.setSize(300, 36);
        // Placed WEST in the button's BorderLayout so the text sits at the left of the background
        // icon, with 10 px of side padding from its empty border.
        sampleNameBtn.add(sampleText, BorderLayout.WEST);

        // Initiallize Project Name label and button
        final JLabel ProjectLabel = new JLabel();
        UiHelper.setLabelTextSafely(ProjectLabel, this.localizer.getString(LocalizedStringId.ProjectWord), getLogger());
        ProjectLabel.setSize(154, 36);
        ProjectLabel.setFont(styleProvider.getSampleInfoLabelFont());
        ProjectLabel.setForeground(styleProvider.getSampleInfoLabelFontColor());
        ProjectLabel.setLocation(60, 240);

        sampleNameBtn.setLayout(new BorderLayout());

        projectNameBtn = new DcrButton();
        ImageIcon ProjectNameBtnBackground = this.imageProvider.getIcon(IconId.OptionalTextBackgroud, IconStyleId.None);
        projectNameBtn.setIcon(ProjectNameBtnBackground);
        projectNameBtn.setSize(300, 40);
        projectNameBtn.setLocation(214, 240);
        projectNameBtn.setBorder(null);
        projectNameBtn.setContentAreaFilled(false);
        projectNameBtn.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The project handler turns a displayed prompt into "" and passes the text to the
        // controller. It does not toggle the inputs and has no try/catch.
        projectNameBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String projectName = projectText.getText();

                if (projectName.equalsIgnoreCase(localizer.getString(LocalizedStringId.SelectProjectNamePhrase))) {
                    projectName = "";
                }

                getController().showAddProject(projectName);
            }
        });

        projectText = new JLabel();
        UiHelper.setLabelTextSafely(projectText, localizer.getString(LocalizedStringId.SelectProjectNamePhrase), getLogger());
        projectText.setHorizontalAlignment(JLabel.LEFT);
        projectText.setBorder(BorderFactory.createEmptyBorder(8, 10, 10, 4));
        projectText.setFont(styleProvider.getSampleInfoPromptFont());
        projectText.setForeground(styleProvider.getSampleInfoPromptFontColor());
        // 264 px of text plus the 32 px clear button gives 296 px, which fits the 300 px button
        // under a left FlowLayout with zero gaps.
        projectText.setPreferredSize(new Dimension(264, 36));

        JButton clearProjectBtn = new JButton();
        clearProjectBtn.setIcon(enabledClearBtn);
        clearProjectBtn.setPressedIcon(pressedClearBtn);
        clearProjectBtn.setPreferredSize(new Dimension(32, 32));
        clearProjectBtn.setBorder(null);
        clearProjectBtn.setContentAreaFilled(false);
        // Only asks the controller to clear the project. The label is not touched here, and
        // exceptions are logged and not rethrown.
        clearProjectBtn.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    getController().clearProjectName();
                } catch(Exception ex) {
                    getLogger().error(ex);
                }
            }
        });

        projectNameBtn.add(projectText);
        projectNameBtn.add(clearProjectBtn);

        // Initiallize Operator Name label and button
        final JLabel OperatorLabel = new JLabel();
        UiHelper.setLabelTextSafely(OperatorLabel, this.localizer.getString(LocalizedStringId.OperatorWord), getLogger());

        OperatorLabel.setSize(154, 36);
        OperatorLabel.setFont(styleProvider.getSampleInfoLabelFont());
        OperatorLabel.setForeground(styleProvider.getSampleInfoLabelFontColor());
        OperatorLabel.setLocation(60, 300);

        operatorNameBtn = new DcrButton();
        ImageIcon OperatorNameBtnBackground = this.imageProvider.getIcon(IconId.OptionalTextBackgroud, IconStyleId.None);
        operatorNameBtn.setIcon(OperatorNameBtnBackground);
        operatorNameBtn.setSize(300, 40);
        // The operator button sits at y 305, 5 px below its label at y 300.
        operatorNameBtn.setLocation(214, 305);
        operatorNameBtn.setBorder(null);
        operatorNameBtn.setContentAreaFilled(false);
        operatorNameBtn.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // The operator handler works like the project one: a displayed prompt becomes "", and
        // anything else is sent as shown.
        operatorNameBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String operatorName = operatorText.getText();

                if (operatorName.equalsIgnoreCase(localizer.getString(LocalizedStringId.SelectOperatorNamePhrase))) {
                    operatorName = "";
                }

                getController().showAddOperator(operatorName);
            }
        });

        operatorText = new JLabel();
        UiHelper.setLabelTextSafely(operatorText, localizer.getString(LocalizedStringId.SelectOperatorNamePhrase), getLogger());
        operatorText.setHorizontalAlignment(JLabel.LEFT);
        operatorText.setBorder(BorderFactory.createEmptyBorder(8, 10, 10, 4));
        operatorText.setFont(styleProvider.getSampleInfoPromptFont());
        operatorText.setForeground(styleProvider.getSampleInfoPromptFontColor());
        operatorText.setPreferredSize(new Dimension(264, 36));

        JButton clearOperatorBtn = new JButton();
        clearOperatorBtn.setIcon(enabledClearBtn);
        clearOperatorBtn.setPressedIcon(pressedClearBtn);
        clearOperatorBtn.setPreferredSize(new Dimension(32, 32));
        clearOperatorBtn.setBorder(null);
        clearOperatorBtn.setContentAreaFilled(false);
        // Only asks the controller to clear the operator. Any exception is logged and goes no
        // further.
        clearOperatorBtn.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    getController().clearOperatorName();
                } catch(Exception ex) {
                    getLogger().error(ex);
                }
            }
        });

        operatorNameBtn.add(operatorText);
        operatorNameBtn.add(clearOperatorBtn);

        // Individual label for represent required
        final JLabel requiredLabel = new JLabel();
        UiHelper.setLabelTextSafely(requiredLabel, this.localizer.getString(LocalizedStringId.RequiredWord), getLogger());
        requiredLabel.setSize(120, 36);
        requiredLabel.setFont(styleProvider.getSampleInfoRequiredFont());
        requiredLabel.setForeground(styleProvider.getSampleInfoRequiredFontColor());
        // x 527 is just right of the sample button, which ends at 214 + 300 = 514.
        requiredLabel.setLocation(527, 180);

        // Label for representing method name
        methodNameText = new JLabel();
        methodNameText .setFont(styleProvider.getDialogHeaderFont());
        methodNameText.setForeground(this.styleProvider.getBreadCrumnbEnabledColor());
        methodNameText.setSize(752, 28);
        methodNameText.setLocation(24, 104);

        // Add components to main panel
        mainPanel.setLayout(null);
        mainPanel.add(sampleNameLabel);
        mainPanel.add(sampleNameBtn);
        mainPanel.add(projectNameBtn);
        mainPanel.add(operatorNameBtn);
        mainPanel.add(ProjectLabel);
        mainPanel.add(OperatorLabel);
        mainPanel.add(star);
        mainPanel.add(requiredLabel);
        mainPanel.add(methodNameText);

        // Setting Up the save and cancel button
        saveEditButton.setFont(styleProvider.getDialogButtonFont());
        saveEditButton.setForeground(styleProvider.getDialogButtonFontColor());
        // Replaces the "Save Edit" placeholder from initComponents with the localized text.
        saveEditButton.setText(this.localizer.getString(LocalizedStringId.SaveEditWord));
        saveEditButton.setBackground(styleProvider.getDialogButtonGradientEndColor());

        cancelEditButton.setBorder(null);
        cancelEditButton.setBorderPainted(false);
        cancelEditButton.setContentAreaFilled(false);
        cancelEditButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cancelEditButton.setFont(styleProvider.getDialogHeaderFont());
        cancelEditButton.setForeground(styleProvider.getBreadCrumbLinkColor());
        // Wrapping the text in HTML with a U tag makes Swing render the cancel button as
        // underlined, link-style text.
        cancelEditButton.setText((String.format("<HTML><U>%s</U></HTML>", this.localizer.getString(LocalizedStringId.CancelEditWord))));

        // Adding Main Panel as content layer
        this.setContentLayer(mainPanel);
        
        // Let the controller prepare the view for display
         getController().getReadyForDisplay();
    }
    
    /**
     * Enabling turns saveEditButton on only if setIsReadyToSave last allowed it. Disabling
     * turns all six buttons off, including close and cancel.
     */
    @Override
    public void setInputsEnable(boolean isEnable){
        // set button enabled
        UiHelper.setButtonEnabledSafely(sampleNameBtn, isEnable, getLogger());
        // The three field buttons follow isEnable directly, and so do the close and cancel buttons
        // after them.
        UiHelper.setButtonEnabledSafely(projectNameBtn, isEnable, getLogger());
        UiHelper.setButtonEnabledSafely(operatorNameBtn, isEnable, getLogger());
        UiHelper.setButtonEnabledSafely(closeButton, isEnable, getLogger());
        UiHelper.setButtonEnabledSafely(cancelEditButton, isEnable, getLogger());
        // For example, setInputsEnable(true) after setIsReadyToSave(false) leaves save disabled
        // while the other five buttons come back on.
        UiHelper.setButtonEnabledSafely(saveEditButton, isEnable && readyToSave, getLogger());
    }

    @Override
    public void setMethodName(String methodName) {
        UiHelper.setLabelTextSafely(methodNameText, methodName, getLogger());
    }

    @Override
    public void setSampleName(final String sampleName) {

        // A null name becomes "", and surrounding blanks are trimmed, so "   " is treated like an
        // empty value.
        String sampleOptionalName = (sampleName == null) ? "" : sampleName.trim();

        // An empty value, or one equal to the prompt ignoring case, shows the prompt in prompt
        // style. That way a click reads the label back as "". Any other value is shown trimmed in
        // text style.
        if (localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase).equalsIgnoreCase(sampleOptionalName) ||
            ("").equals(sampleOptionalName)) {
            // reset with default style
            UiHelper.setLabelFontSafely(sampleText, styleProvider.getSampleInfoPromptFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(sampleText, styleProvider.getSampleInfoPromptFontColor(), getLogger());
            UiHelper.setLabelTextSafely(sampleText, localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase), getLogger());
        } else {
            UiHelper.setLabelFontSafely(sampleText, styleProvider.getSampleInfoTextFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(sampleText, styleProvider.getSampleInfoTextFontColor(), getLogger());
            UiHelper.setLabelTextSafely(sampleText, sampleOptionalName, getLogger());
        }
    }

    @Override
    public void setProjectName(final String projectName) {
        String projectOptionalName = (projectName == null) ? "" : projectName.trim();

        // The project prompt is matched with equals, so case matters here. Empty or matching input
        // restores the prompt style.
        if (localizer.getString(LocalizedStringId.SelectProjectNamePhrase).equals(projectOptionalName) ||
            ("").equals(projectOptionalName)) {
            // reset with default style
            UiHelper.setLabelFontSafely(projectText, styleProvider.getSampleInfoPromptFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(projectText, styleProvider.getSampleInfoPromptFontColor(), getLogger());
            UiHelper.setLabelTextSafely(projectText, localizer.getString(LocalizedStringId.SelectProjectNamePhrase), getLogger());
        } else {
            UiHelper.setLabelFontSafely(projectText, styleProvider.getSampleInfoTextFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(projectText, styleProvider.getSampleInfoTextFontColor(), getLogger());
            UiHelper.setLabelTextSafely(projectText, projectOptionalName, getLogger());
        }
    }

    @Override
    public void setOperatorName(final String operatorName) {
        String operatorOptionalName = (operatorName == null) ? "" : operatorName.trim();

        // Same rule as setProjectName, applied to the operator label with the operator prompt.
        if (localizer.getString(LocalizedStringId.SelectOperatorNamePhrase).equals(operatorOptionalName) ||
            ("").equals(operatorOptionalName)) {
            // reset with default style
            UiHelper.setLabelFontSafely(operatorText, styleProvider.getSampleInfoPromptFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(operatorText, styleProvider.getSampleInfoPromptFontColor(), getLogger());
            UiHelper.setLabelTextSafely(operatorText, localizer.getString(LocalizedStringId.SelectOperatorNamePhrase), getLogger());
        } else {
            UiHelper.setLabelFontSafely(operatorText, styleProvider.getSampleInfoTextFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(operatorText, styleProvider.getSampleInfoTextFontColor(), getLogger());
            UiHelper.setLabelTextSafely(operatorText, operatorOptionalName, getLogger());
        }
    }

    @Override
    public void setIsReadyToSave(boolean isReadyToSave) {
        // Remembered so that a later setInputsEnable(true) can respect it.
        this.readyToSave = isReadyToSave;
        // Takes effect on the button at once, whatever state the other inputs are in.
        UiHelper.setButtonEnabledSafely(saveEditButton, isReadyToSave, getLogger());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {
        // Assigns the widget fields declared at the end of the class. The constructor relies on
        // them being non-null once this returns.
        mainPanel = new JPanel();
        headerPanel = new JPanel();
        closeButton = new JButton();
        titlePanel = new JPanel();
        headerLabel = new JLabel();
        footerPanel = new JPanel();
        saveEditButton = new JButton();
        cancelEditButton = new JButton();

        // DISPOSE_ON_CLOSE, together with the undecorated frame, leaves the header's own close
        // button and close() as the ways to shut the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The 24 px right border keeps the 48 px close button off the edge. Title 24 + 694 + 10 =
        // 728, plus 48 for the button and 24 of border, makes 800.
        headerPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 24));
        headerPanel.setMaximumSize(new java.awt.Dimension(800, 80));
        headerPanel.setMinimumSize(new java.awt.Dimension(800, 80));
        headerPanel.setPreferredSize(new java.awt.Dimension(800, 80));
        headerPanel.setLayout(new java.awt.BorderLayout());

        closeButton.setText("close");
        closeButton.setMaximumSize(new java.awt.Dimension(48, 48));
        closeButton.setMinimumSize(new java.awt.Dimension(48, 48));
        closeButton.setPreferredSize(new java.awt.Dimension(48, 48));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        headerPanel.add(closeButton, java.awt.BorderLayout.EAST);

        // 20 px top and bottom plus the 40 px vertical group gives 80, matching the header panel's
        // height.
        titlePanel.setBorder(BorderFactory.createEmptyBorder(20, 24, 20, 10));
        titlePanel.setOpaque(false);

        headerLabel.setText("titleLabel");

        // Horizontally the header label is fixed at 373 px, followed by a stretchable gap of at
        // least 321 px. Vertically, flexible container gaps on both sides center the label in the
        // 40 px band.
        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 694, Short.MAX_VALUE)
            .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(titlePanelLayout.createSequentialGroup()
                    .addComponent(headerLabel, GroupLayout.PREFERRED_SIZE, 373, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 321, Short.MAX_VALUE)))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
            .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(headerLabel)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        headerPanel.add(titlePanel, java.awt.BorderLayout.CENTER);

        // In AbsoluteConstraints a width and height of -1 use the component's preferred size, here
        // 800x80.
        mainPanel.add(headerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        footerPanel.setPreferredSize(new java.awt.Dimension(656, 88));
        footerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        saveEditButton.setText("Save Edit");
        saveEditButton.setMaximumSize(new java.awt.Dimension(330, 48));
        saveEditButton.setMinimumSize(new java.awt.Dimension(220, 23));
        saveEditButton.setPreferredSize(new java.awt.Dimension(330, 48));
        saveEditButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveEditButtonActionPerformed(evt);
            }
        });
        // In the 656 px footer, cancel sits at x 0 and save at x 320; save's 330 px width ends at
        // 650.
        footerPanel.add(saveEditButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, -1, -1));

        cancelEditButton.setText("Cancel Edit");
        cancelEditButton.setMaximumSize(new java.awt.Dimension(150, 48));
        cancelEditButton.setName("");
        cancelEditButton.setPreferredSize(new java.awt.Dimension(150, 48));
        cancelEditButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelEditButtonActionPerformed(evt);
            }
        });
        footerPanel.add(cancelEditButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 40, -1, -1));

        // x 72 centers the 656 px footer in 800 px (72 + 656 + 72). Its bottom at 341 + 88 = 429
        // stays inside the 480 px panel.
        mainPanel.add(footerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 341, -1, -1));

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Sizes the window from the content pane's preferred sizes; the 800x480 minimum set above
        // also applies.
        pack();
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        // The header close button disposes the window directly and does not go through the
        // controller, unlike close().
        dispose();
}

    private void saveEditButtonActionPerformed(ActionEvent evt) {
            try {
            // Any exception from the controller call is logged and not rethrown, so it does not
            // escape the button's event handler.
            getController().saveEditAsync();
        } catch (Exception ex) {
            getLogger().error(ex);
        }
}

    private void cancelEditButtonActionPerformed(ActionEvent evt) {
       try {
            // The cancel path does the same: the controller handles cancelling, and any failure
            // here is only logged.
            getController().cancelEditAsync();
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }

    /**
     * These two flags and the lock object are used only by close().
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The private lock serializes close() calls from any thread. isClosing also stops a
        // reentrant call on the same thread, for example one coming from inside
        // controller.close(), because Java monitors are reentrant.
        synchronized (this.synchronizer) {
            if (this.closed || this.isClosing) {
                return;
            } //if

            this.isClosing = true;
            // The controller is closed before the window is disposed. The finally block marks the
            // dialog closed even if either step throws, so the exception reaches the caller and a
            // later call returns at once without retrying.
            try {
                this.getController().close();
                this.dispose();
            } finally {
                this.closed = true;
                this.isClosing = false;
            } // try/finally
        } // sync
    } // close

    private JButton cancelEditButton;
    private JButton closeButton;
    private JPanel footerPanel;
    private JLabel headerLabel;
    private JPanel headerPanel;
    private JPanel mainPanel;
    private JButton saveEditButton;
    private JPanel titlePanel;
}
