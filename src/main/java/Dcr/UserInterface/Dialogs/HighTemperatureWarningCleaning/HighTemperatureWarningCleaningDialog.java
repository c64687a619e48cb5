/*
 * Undecorated 800x480 Swing dialog that shows a high-temperature icon, a header, a message and an
 * acknowledge button. The constructor builds the components, replaces their placeholder text and
 * colours with images, styles and localized strings, installs the panel, and then asks the
 * controller to prepare. The button hands off to the controller's okAsync. close closes the
 * controller before disposing the window.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public final class HighTemperatureWarningCleaningDialog
		extends DialogViewBase<IHighTemperatureWarningCleaningController>
		implements IHighTemperatureWarningCleaningDialog {

	private JLabel backgroundImageLabel;
	private JLabel headerLabel;
	private JLabel iconImageLabel;
	private JLabel insetImageLabel;
	private JPanel mainPanel;
	private JLabel messageLabel;
	private JPanel textPanel;
	private JButton understandButton;

	public HighTemperatureWarningCleaningDialog(
			Frame parent,
			boolean isModal,
			IHighTemperatureWarningCleaningController controller,
			IResourceManagerFactory resourceManagerFactory,
			Cursor defaultCursor,
			IDcrLogger logger) {

		// The base constructor supplies the controller, the style, localizer and image providers
		// and the logger that the following lines use.
		super(parent, isModal, controller, resourceManagerFactory, defaultCursor, logger);
		// Components must exist before the styling below touches them, because every field is null
		// until this runs.
		this.initComponents();

		IStyleProvider style = this.getStyleProvider();
		ILocalizer localizer = this.getLocalizer();

		DialogHelper.setLabelIcon(backgroundImageLabel, IconId.DarkDialogBackground, getImageProvider());
		DialogHelper.setLabelIcon(iconImageLabel,IconId.HighTemperatureIcon,getImageProvider());
		DialogHelper.centerHorizontally(this, iconImageLabel);
		DialogHelper.setLabelIcon(insetImageLabel, IconId.WhiteInsetBackground, getImageProvider());

		headerLabel.setFont(style.getDialogHeaderFont());
		headerLabel.setForeground(style.getDialogHeaderFontColor());
		headerLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
		headerLabel.setText(localizer.getString(LocalizedStringId.HighTemperatureWarningHeader));

		messageLabel.setFont(style.getDialogMessageFont());
		messageLabel.setForeground(style.getDialogMessageFontColor());
		messageLabel.setHorizontalTextPosition(style.getDialogMessageHorizontalTextPosition());
		messageLabel.setText(localizer.getString(LocalizedStringId.HighTemperatureWarningCleaningMessage));

		understandButton.setFont(style.getDialogButtonFont());
		understandButton.setForeground(style.getDialogButtonFontColor());
		understandButton.setText(localizer.getString(LocalizedStringId.IUnderstandMessage));
		understandButton.setBackground(style.getDialogButtonGradientEndColor());

		// getReadyForDisplay runs last, after the content is installed, because its temperature
		// handler may close this view as soon as it is attached.
		this.setContentLayer(mainPanel);
		this.getController().getReadyForDisplay();
	}

	/**
	 * mainPanel uses a null layout, so every setBounds value is an absolute pixel position inside
	 * the 800x480 panel.
	 */
	private void initComponents() {

		mainPanel = new JPanel();
		iconImageLabel = new JLabel();
		textPanel = new JPanel();
		headerLabel = new JLabel();
		messageLabel = new JLabel();
		understandButton = new JButton();
		insetImageLabel = new JLabel();
		backgroundImageLabel = new JLabel();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(800, 480));
		setUndecorated(true);
		setResizable(false);
		getContentPane().setLayout(new AbsoluteLayout());

		mainPanel.setMaximumSize(new Dimension(800, 480));
		mainPanel.setMinimumSize(new Dimension(800, 480));
		mainPanel.setPreferredSize(new Dimension(800, 480));
		mainPanel.setLayout(null);

		iconImageLabel.setBackground(new Color(255, 204, 255));
		iconImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconImageLabel.setText("icon");
		iconImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iconImageLabel.setOpaque(true);
		// In a null-layout panel, components added earlier paint above those added later. The
		// icon, text and button therefore sit over the inset and background labels, which are
		// added last.
		mainPanel.add(iconImageLabel);
		iconImageLabel.setBounds(348, 108, 56, 56);

		textPanel.setOpaque(false);
		textPanel.setLayout(null);

		headerLabel.setBackground(new Color(204, 255, 204));
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		headerLabel.setText("warning header");
		headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		textPanel.add(headerLabel);
		headerLabel.setBounds(0, 0, 656, 25);

		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText("message");
		textPanel.add(messageLabel);
		messageLabel.setBounds(0, 40, 656, 25);

		mainPanel.add(textPanel);
		// x 72 and width 656 leave 72 pixels on each side (72+656+72=800). Inside the panel the
		// header sits at y 0 and the message at y 40.
		textPanel.setBounds(72, 180, 656, 130);

		understandButton.setText("I UNDERSTAND");
		understandButton.setMaximumSize(new Dimension(182, 48));
		understandButton.setMinimumSize(new Dimension(182, 48));
		understandButton.setPreferredSize(new Dimension(182, 48));
		understandButton.setSelected(true);
		understandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				understandButtonActionPerformed(evt);
			}
		});
		mainPanel.add(understandButton);
		// The button spans x 546 to 728, so its right edge lines up with the text panel's right
		// edge at 728.
		understandButton.setBounds(546, 331, 182, 48);

		insetImageLabel.setBackground(new Color(255, 255, 255));
		insetImageLabel.setText("inset background image");
		insetImageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		insetImageLabel.setOpaque(true);
		insetImageLabel.setVerticalTextPosition(SwingConstants.TOP);
		mainPanel.add(insetImageLabel);
		// x 24 and width 752 leave a 24-pixel margin on each side of the 800-pixel panel.
		// Vertically the inset runs from y 70 to 410.
		insetImageLabel.setBounds(24, 70, 752, 340);

		backgroundImageLabel.setBackground(new Color(255, 255, 204));
		backgroundImageLabel.setText("background image");
		backgroundImageLabel.setOpaque(true);
		mainPanel.add(backgroundImageLabel);
		backgroundImageLabel.setBounds(0, 0, 800, 480);

		// Width and height of -1 make AbsoluteLayout use mainPanel's preferred size, 800x480.
		getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, -1, -1));
		pack();
	}

	private void understandButtonActionPerformed(ActionEvent evt) {

		try {
			// The returned Future is not awaited, so the event thread is not blocked. Only a
			// failure to submit is logged here, because errors inside the task go to the
			// controller's exception manager.
			this.getController().okAsync();
		} catch (Exception ex){
			getLogger().error(ex);
		}
	}

	//region Autoclosable Implementation
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;

	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception {

		// The controller is closed before dispose so that its instrument handler is detached
		// first. If the controller's close throws, dispose is skipped, yet closed is still set, so
		// later calls do nothing.
		synchronized (synchronizer) {
			if (!closed && !isClosing) {

				isClosing = true;
				try {

					this.getController().close();

					dispose();

				} finally {

					closed = true;
					isClosing = false;
				}
			}
		}
	}
	//endregion
}
