package JaltaRen.UserInterface.Dialogs.AresMessageBox;

import Dcr.Shared.ArgumentHelper;

import JaltaRen.UserInterface.Dialogs.DialogManager.PopupModeEnum;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialog;
import JaltaRen.UserInterface.Dialogs.Shared.DesiredButton;
import JaltaRen.UserInterface.Dialogs.Shared.DialogResultEnum;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Undecorated message box with a fixed 800x480 size. The icon, title, message and reply buttons
 * are filled in by each showDialog call.
 */
public class AresMessageBoxDialog extends AresBaseDialog<IAresMessageBoxDialogController> implements IAresMessageBoxDialog {

    public static final String CAUTION_ICON = "35-x-35-alert-caut2.png";
    public static final String INFO_ICON = "35-x-35-alert-info.png";
    public static final String QUESTION_ICON = "35-x-35-alert-ques.png";
    public static final String ALERT_ICON = "35-x-35-alert-redX.png";

    /**
     * Only lookups are made, so the HashMap order does not matter. A mode missing here gives the
     * path "/resources/null", the resource lookup returns null, and the icon creation fails before
     * the UI thread is reached.
     */
    public static final ImmutableMap<PopupModeEnum, String> MODE_ICON_MAP = ImmutableMap.copyOf(
            new HashMap<PopupModeEnum, String>()
            {{
                put(PopupModeEnum.Caution, CAUTION_ICON);
                put(PopupModeEnum.Error, ALERT_ICON);
                put(PopupModeEnum.ErrorInternal, ALERT_ICON);
                put(PopupModeEnum.Info, INFO_ICON);
                put(PopupModeEnum.None, INFO_ICON);
                put(PopupModeEnum.Question, QUESTION_ICON);
                }
            }
    );

    /**
     * Fallback button captions, used only when a DesiredButton has a null or empty prompt. None
     * maps to an empty string, so such a button would show no text. Buttons built by the
     * controller always carry their own prompts.
     */
    public static final ImmutableMap<DialogResultEnum, String> RESULT_PROMPT_MAP = ImmutableMap.copyOf(
            new HashMap<DialogResultEnum, String>()
            {{
                put(DialogResultEnum.Abort, "Abort");
                put(DialogResultEnum.Close, "Close");
                put(DialogResultEnum.Cancel, "Cancel");
                put(DialogResultEnum.DoNotShowAgain, "Do Not Show Again");
                put(DialogResultEnum.Ignore, "Ignore");
                put(DialogResultEnum.MessageBoxSpecialCase, "Special");
                put(DialogResultEnum.No, "No");
                put(DialogResultEnum.None, "");
                put(DialogResultEnum.OK, "Ok");
                put(DialogResultEnum.Retry, "Retry");
                put(DialogResultEnum.Yes, "Yes");
            }}
    );

    private final AdjustmentListener adjustmentListener;
    private JPanel buttonPanel;
    private JLabel iconLabel;
    private JPanel messagePanel;
    private JScrollPane messageScrollPane;
    private JTextArea messageTextArea;
    private JLabel titleLabel;
    private JPanel titlePanel;

    ///  <summary> 
    ///  Initializes a new instance of the <see cref="AresMessageBoxDialog"/> class. 
    ///  </summary>
    ///  <param name="parentFrame">The parent of this alert window.</param>
    ///  <param name="controller">The controller that manages this view.</param>
    ///  <param name="logger">The logger for this view.</param>
    public AresMessageBoxDialog(JFrame parentFrame, IAresMessageBoxDialogController controller, ILogger logger) {
        // The default modality blocks input to every window of the application until this dialog
        // is closed.
        this(parentFrame, Dialog.ModalityType.APPLICATION_MODAL, controller, logger);
    }

    ///  <summary> 
    ///  Initializes a new instance of the <see cref="AresMessageBoxDialog"/> class. 
    ///  </summary>
    ///  <param name="parentFrame">The parent of this alert window.</param>
    ///  <param name="modalityType">The Modality Type.</param>
    ///  <param name="controller">The controller that manages this view.</param>
    ///  <param name="logger">The logger for this view.</param>
    public AresMessageBoxDialog(JFrame parentFrame, Dialog.ModalityType modalityType, IAresMessageBoxDialogController controller, ILogger logger) {
        super(parentFrame, controller, modalityType, logger);

        // Must run before the listener is attached, because it creates messageScrollPane.
        this.initComponents();

        this.adjustmentListener = new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {

                // The first positive value comes from setting the message, which leaves the view
                // scrolled down. It is undone once and the listener then removes itself. A message
                // that never scrolls keeps the listener attached.
                if (e.getValue() > 0) {
                    // Removed before resetting, so the reset to 0 does not call back into this
                    // listener.
                    disconnectScrollListener();
                    // The first scroll away from the top happens when the message is set, so disconnect
                    // and set the value back to 0 so the message starts at the top.
                    messageScrollPane.getVerticalScrollBar().setValue(0);
                }
            }
        };

        this.messageScrollPane.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
    }

    private void disconnectScrollListener() {
        this.messageScrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
    }

    @Override
    public void pack() {
        try {
            // setUndecorated throws once the dialog is displayable. The first pack, from
            // initComponents, runs it before super.pack makes the dialog displayable. Later pack
            // calls throw and only log the error.
            setUndecorated(true);
        } catch (Exception ex) {
            this.logger.error(ex);
        }

        super.pack();
    }

    @Override
    public void showDialog(PopupModeEnum popupMode, String title, String message, ImmutableList<DesiredButton> desiredButtons) {
        // Example: Caution resolves to "/resources/35-x-35-alert-caut2.png" on the classpath.
        final String iconPath = String.format("/resources/%s", MODE_ICON_MAP.get(popupMode));
        final ImageIcon icon = new ImageIcon(this.getClass().getResource(iconPath));

        // Set the following on the Swing UI thread
        // * Update the icon
        // * Update the title
        // * Update the body message
        // * Add the buttons that the popup has been requesting
        UiHelper.setSafelyAndWait(new Runnable() {
            @Override
            public void run() {
                iconLabel.setIcon(icon);
                titleLabel.setText(title);
                messageTextArea.setText(message);

                // One instance is shared by every button, so any press disables the whole row and
                // a second reply cannot be sent.
                DisableAllButtons disableAllButtons = new DisableAllButtons(buttonPanel, logger);

                // The panel is cleared first, so buttons from an earlier call are not kept.
                buttonPanel.removeAll();
                for (final DesiredButton desiredButton : desiredButtons)
                {
                    final String buttonText = getButtonText(desiredButton, RESULT_PROMPT_MAP);
                    final ActionListener buttonActionListener = new ButtonActionListener(
                            desiredButton.getButtonType(),
                            getController(),
                            disableAllButtons,
                            logger
                    );

                    addButton(buttonPanel, buttonText, buttonActionListener);
                }

                // For a modal dialog, setVisible(true) does not return until the dialog is hidden
                // or disposed.
                setVisible(true);
            }
        });
    }


    ///  <summary> 
    ///  Adds a button. 
    ///  </summary>
    ///  <param name="buttonPanel">The container panel where the button will be added.</param>
    ///  <param name="text">The text that will appear on the button.</param>
    ///  <param name="actionListener">The action listener that will be called if the button is pressed</param>
    public static JButton addButton(JPanel buttonPanel, String text, ActionListener actionListener) {
        // Every button is fixed at 150x60. Default GridBagConstraints place each new button to the
        // right of the last, and the row is centered in the panel.
        JButton button = new JButton();
        button.setBackground(new Color(200, 200, 200));
        button.setFont(new Font("Tahoma", 0, 24));
        button.setText(text);
        button.setBorderPainted(false);
        button.setEnabled(true);
        button.setFocusPainted(false);
        // Not focusable, so keyboard activation is not available and a button is pressed only by
        // pointer.
        button.setFocusable(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setIconTextGap(0);
        button.setMaximumSize(new Dimension(150, 60));
        button.setMinimumSize(new Dimension(150, 60));
        button.setPreferredSize(new Dimension(150, 60));

        button.addActionListener(actionListener);

        buttonPanel.add(button, new GridBagConstraints());

        return button;
    }

    /**
     * Returns the button's own prompt when it is non-empty, otherwise the map entry. Returns null
     * when the button type has no entry. Throws on a null button or map.
     */
    public static String getButtonText(DesiredButton desiredButton, ImmutableMap<DialogResultEnum, String> resultPromptMap) {
        ArgumentHelper.throwIfNull(desiredButton, "desiredButton");
        ArgumentHelper.throwIfNull(resultPromptMap, "resultPromptMap");

        // If the prompt is defined then use that,
        // otherwise fall back on the enum's default prompt.
        if (desiredButton.getPrompt() != null && !desiredButton.getPrompt().isEmpty()) {
            return desiredButton.getPrompt();
        }

        return resultPromptMap.get(desiredButton.getButtonType());
    }

    @Override
    public void closeDialog()
    {
        // Disposing ends a modal setVisible call and releases the window's native resources.
        this.dispose();
    }

    ///  <summary> 
    ///  This class will listen for a button push event, disable the buttons 
    ///  and make a ReplyToPopupCommand call with the button action. 
    ///  </summary>
    private static class ButtonActionListener implements ActionListener {
        private final DialogResultEnum buttonType;
        private final IAresMessageBoxDialogController aresMessageBoxController;
        private final Runnable disableAllButtons;
        private final ILogger logger;

        ///  <summary> 
        ///  Initializes a new instance of the <see cref="ButtonActionListener"/> class. 
        ///  This class will listen for a button push event, disable the buttons 
        ///  and make a ReplyToPopupCommand call with the button action. 
        ///  </summary>
        ///  <param name="buttonType">The button type associated with the button pressed action.</param>
        ///  <param name="aresMessageBoxController">The controller associated with 
        ///  the target view of this listener.</param>
        ///  <param name="disableAllButtons">Disables all buttons.</param>
        ///  <param name="logger">The ILogger for this class.</param>
        public ButtonActionListener(DialogResultEnum buttonType, IAresMessageBoxDialogController aresMessageBoxController, Runnable disableAllButtons, ILogger logger) {
            this.buttonType = buttonType;
            this.aresMessageBoxController = ArgumentHelper.throwIfNull(aresMessageBoxController, "aresMessageBoxController");
            this.disableAllButtons = ArgumentHelper.throwIfNull(disableAllButtons, "disableButtons");
            this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Buttons are disabled before the reply is started, so repeated clicks during the
            // async reply do nothing.
            this.disableAllButtons.run();
            this.logger.info("%s button pressed", this.buttonType);
            // The returned Future is ignored, so reply failures are reported only through the
            // controller.
            this.aresMessageBoxController.replyToPopupCommandAsync(buttonType);
        }
    }

    /**
     * Reads the panel's children at press time, so buttons added later are included. Components
     * that are not buttons are left alone.
     */
    private static class DisableAllButtons implements Runnable{
        private final JPanel buttonPanel;
        private final ILogger logger;

        public DisableAllButtons(JPanel buttonPanel, ILogger logger) {
            this.buttonPanel = ArgumentHelper.throwIfNull(buttonPanel, "buttonPanel");
            this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        }

        @Override
        public void run() {
            for (final Component b : this.buttonPanel.getComponents()) {
                if (b instanceof JButton) {
                    ((JButton)b).setEnabled(false);
                }
            }
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        titlePanel = new JPanel();
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        messagePanel = new JPanel();
        messageScrollPane = new JScrollPane();
        messageTextArea = new JTextArea();

        // Window-close requests are ignored, so only a reply button ends the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Equal minimum, preferred and maximum sizes, together with setResizable(false), keep the
        // dialog at exactly 800x480.
        setMaximumSize(new java.awt.Dimension(800, 480));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setPreferredSize(new java.awt.Dimension(800, 480));
        setResizable(false);

        titlePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        titleLabel.setText("Title");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        titleLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        titleLabel.setPreferredSize(new java.awt.Dimension(400, 35));
        // x=60 clears the 35px icon placed at x=10 (ending at 45) with a 15px gap. The width 730
        // ends at 790, leaving a 10px right margin in the 800px dialog.
        titlePanel.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, -1));

        iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-ques.png"))); // NOI18N
        iconLabel.setText("jLabel1");
        iconLabel.setMaximumSize(new java.awt.Dimension(35, 35));
        iconLabel.setMinimumSize(new java.awt.Dimension(35, 35));
        iconLabel.setPreferredSize(new java.awt.Dimension(35, 35));
        titlePanel.add(iconLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        getContentPane().add(titlePanel, java.awt.BorderLayout.PAGE_START);

        // Never painted, because the panel is set non-opaque below.
        buttonPanel.setBackground(new java.awt.Color(153, 255, 153));
        buttonPanel.setMaximumSize(new java.awt.Dimension(800, 90));
        buttonPanel.setMinimumSize(new java.awt.Dimension(800, 90));
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(800, 90));
        buttonPanel.setLayout(new java.awt.GridBagLayout());
        getContentPane().add(buttonPanel, java.awt.BorderLayout.PAGE_END);

        messagePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        messagePanel.setOpaque(false);
        messagePanel.setLayout(new java.awt.BorderLayout());

        messageTextArea.setEditable(false);
        messageTextArea.setColumns(20);
        messageTextArea.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        messageTextArea.setLineWrap(true);
        messageTextArea.setRows(5);
        messageTextArea.setWrapStyleWord(true);
        messageScrollPane.setViewportView(messageTextArea);

        messagePanel.add(messageScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(messagePanel, java.awt.BorderLayout.CENTER);

        // Calls the overridden pack, which makes the dialog undecorated before it is first shown.
        pack();
        // A null reference centers the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents
}
