/*
 * Shows a left-aligned breadcrumb of a method link, an optional sample link or calibration word,
 * and an optional results link, separated by slashes. The three public constructors pick a mode
 * and pass it to one private constructor. That constructor checks its inputs, builds and styles
 * the parts, and fills in texts from the models. It then wires each link to raise its event with
 * the model it was built with, and hides parts the mode does not use. setIsEnabled, getIsEnabled
 * and close share one lock, and enabling or disabling goes through configureControls, which
 * toggles the links and recolors every part.
 */
package Dcr.UserInterface.Components.BreadCrumb;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManager;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class BreadCrumbView extends JPanel implements IBreadCrumbView {

	// region Constructors

	public BreadCrumbView(MethodModel methodModel, boolean isCalibration, IResourceManager resourceManager, ITruncator truncator, IDcrLogger dcrLogger) {
		// Method mode has no sample or result model, so the sample and results links stay hidden;
		// the slash and calibration word appear only when isCalibration is true.
		this(Mode.Method, methodModel, null, null, isCalibration, resourceManager, truncator, dcrLogger);
	}

	public BreadCrumbView(MethodModel methodModel, SampleInformationModel sampleInformationModel, IResourceManager resourceManager, ITruncator truncator, IDcrLogger dcrLogger) {
		// Both sample modes pass false for isCalibration, and they hide the calibration label in
		// any case.
		this(Mode.MethodSample, methodModel, sampleInformationModel, null, false, resourceManager, truncator, dcrLogger);
	}

	public BreadCrumbView(MethodModel methodModel, SampleInformationModel sampleInformationModel, MethodResultsModel methodResultModel, IResourceManager resourceManager, ITruncator truncator, IDcrLogger dcrLogger) {
		this(Mode.MethodSampleResult, methodModel, sampleInformationModel, methodResultModel, false, resourceManager, truncator, dcrLogger);
	}

	/**
	 * Every required argument and provider is checked before any component is built, so a missing
	 * one throws before anything is added to the panel. The sample model is required in both
	 * sample modes, and the results model only in MethodSampleResult.
	 */
	private BreadCrumbView(Mode mode, MethodModel methodModel, SampleInformationModel sampleInformationModel, MethodResultsModel methodResultModel, boolean isCalibration, IResourceManager resourceManager, ITruncator truncator, IDcrLogger dcrLogger) {

		//argument
		ArgumentHelper.throwIfNull(mode, "mode");
		ArgumentHelper.throwIfNull(methodModel, "methodModel");
		ArgumentHelper.throwIfNull(resourceManager, "resourceManager");

		//parameter
		imageProvider = ArgumentHelper.throwIfNull(resourceManager.getImageProvider(), "imageProvider");
		localizer = ArgumentHelper.throwIfNull(resourceManager.getLocalizer(), "localizer");
		styleProvider = ArgumentHelper.throwIfNull(resourceManager.getStyleProvider(), "styleProvider");
		this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
		this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

		if (mode == Mode.MethodSample || mode == Mode.MethodSampleResult) {
			ArgumentHelper.throwIfNull(sampleInformationModel, "sampleLoadingModel");
		}

		if (mode == Mode.MethodSampleResult) {
			ArgumentHelper.throwIfNull(methodResultModel, "methodResultModel");
		}

		//designer constructor
		initComponents();
		methodButton = new DcrButton();
		seperator1Label = new JLabel();
		sampleButton = new DcrButton();
		calibrationLabel = new JLabel();
		seperator2Label = new JLabel();
		resultsButton = new DcrButton();

		//component styles
		setOpaque(false);
		// The parts are added in the order they should appear; the left-aligned FlowLayout with
		// zero gaps lines them up in that order, and the 4-pixel empty borders around each slash
		// give the only spacing.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// These placeholder texts are replaced below when the matching model or flag is present; a
		// part that keeps its placeholder is always hidden by the mode rules.
		methodButton.setText("method");
		add(methodButton);

		seperator1Label.setHorizontalAlignment(SwingConstants.CENTER);
		seperator1Label.setText("/");
		seperator1Label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		add(seperator1Label);

		sampleButton.setText("sample");
		add(sampleButton);

		calibrationLabel.setText("calibration");
		add(calibrationLabel);

		seperator2Label.setText("/");
		seperator2Label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		add(seperator2Label);

		resultsButton.setText("results");
		add(resultsButton);

		//events
		showMethodDetailsEvent = new Event<>();
		showSampleInformationEvent = new Event<>();
		showResultsEvent = new Event<>();

		//component styles
		methodButton.setFont(styleProvider.getBreadCrumbFont());
		methodButton.setForeground(styleProvider.getBreadCrumbLinkColor());
		methodButton.setMaximumSize(new Dimension(300, 40));

		seperator1Label.setFont(styleProvider.getBreadCrumbFont());
		seperator1Label.setForeground(styleProvider.getBreadCrumnbEnabledColor());

		sampleButton.setFont(styleProvider.getBreadCrumbFont());
		sampleButton.setForeground(styleProvider.getBreadCrumbLinkColor());
		UiHelper.configureAsLinkButton(sampleButton, dcrLogger);
		sampleButton.setMaximumSize(new Dimension(300, 40));

		calibrationLabel.setFont(styleProvider.getBreadCrumbFont());
		calibrationLabel.setForeground(styleProvider.getBreadCrumbDisabledColor());

		seperator2Label.setFont(styleProvider.getBreadCrumbFont());
		seperator2Label.setForeground(styleProvider.getBreadCrumnbEnabledColor());

		resultsButton.setFont(styleProvider.getBreadCrumbFont());
		resultsButton.setForeground(styleProvider.getBreadCrumbLinkColor());
		resultsButton.setMaximumSize(new Dimension(100, 40));
		UiHelper.configureAsLinkButton(resultsButton, dcrLogger);

		// The method name is cut at its end and wrapped as HTML for this button, then set as its
		// text together with the enabled icon; the pressed icon is set separately afterwards.
		String truncatedMethodName = UiHelper.truncateAtEndAndBuildHtml(methodButton, methodModel.getMethodName(), truncator);

		ImageIcon enabledIcon = imageProvider.getIcon(IconId.AdditionalInformation, IconStyleId.Enabled);
		ImageIcon pressedIcon = imageProvider.getIcon(IconId.AdditionalInformation, IconStyleId.Pressed);

		UiHelper.configureAsLinkButton(methodButton, enabledIcon, truncatedMethodName, SwingConstants.RIGHT, dcrLogger);
		methodButton.setPressedIcon(pressedIcon);

		// When isCalibration is false the label keeps its placeholder, but it is then hidden in
		// every mode: Method mode ties its visibility to isCalibration and the other modes hide
		// it.
		if (isCalibration) {
			UiHelper.setLabelTextSafely(calibrationLabel, localizer.getString(LocalizedStringId.CalibrationWord), dcrLogger);
		}

		// The sample model is null only in Method mode, where the sample link is hidden.
		if (sampleInformationModel != null) {
			String truncatedSampleName = UiHelper.truncateAtEndAndBuildHtml(sampleButton, sampleInformationModel.getSampleName(), truncator);
			UiHelper.setLinkButtonText(sampleButton, truncatedSampleName, dcrLogger);
		}

		// The results link shows a localized word, not data from the results model; the model is
		// only passed on when the link is clicked.
		if (methodResultModel != null) {
			UiHelper.setLinkButtonText(resultsButton, localizer.getString(LocalizedStringId.ResultsWord), dcrLogger);
		}

		// Each listener raises its event with this view as sender and the model captured at
		// construction, so every click sends the same instance. In Method mode the sample and
		// results listeners would send null, but those links are hidden there.
		methodButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				showMethodDetailsEvent.invoke(BreadCrumbView.this, methodModel);
			}
		});

		sampleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				showSampleInformationEvent.invoke(BreadCrumbView.this, sampleInformationModel);
			}
		});

		resultsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				showResultsEvent.invoke(BreadCrumbView.this, methodResultModel);
			}
		});

		// Example: Method mode with isCalibration true shows "method / Calibration", and with
		// false only the method link. MethodSampleResult shows "method / sample / results".
		if (mode == Mode.Method) {
			seperator1Label.setVisible(isCalibration);
			sampleButton.setVisible(false);
			calibrationLabel.setVisible(isCalibration);
			seperator2Label.setVisible(false);
			resultsButton.setVisible(false);
		} else if (mode == Mode.MethodSample) {
			seperator1Label.setVisible(true);
			sampleButton.setVisible(true);
			calibrationLabel.setVisible(false);
			seperator2Label.setVisible(false);
			resultsButton.setVisible(false);
		} else if (mode == Mode.MethodSampleResult) {
			seperator1Label.setVisible(true);
			sampleButton.setVisible(true);
			calibrationLabel.setVisible(false);
			seperator2Label.setVisible(true);
			resultsButton.setVisible(true);
		}

		// The view starts enabled and applies that once, so every part gets its enabled color from
		// the start.
		isEnabled = true;
		configureControls(isEnabled);
	}

	// endregion

	// region IBreadCrumbView

	public IEvent<IBreadCrumbView, MethodModel> getShowMethodDetailsEvent() {
		return showMethodDetailsEvent;
	}

	public IEvent<IBreadCrumbView, SampleInformationModel> getShowSampleInformationEvent() {
		return showSampleInformationEvent;
	}

	public IEvent<IBreadCrumbView, MethodResultsModel> getShowResultsEvent() {
		return showResultsEvent;
	}

	/**
	 * Passing the current value returns early without touching the controls. Otherwise the flag
	 * and the controls change together under the lock, so concurrent calls cannot leave them
	 * disagreeing.
	 */
	public void setIsEnabled(boolean isEnabled) {

		synchronized (synchronizer) {
			if (this.isEnabled == isEnabled) {
				return;
			}

			this.isEnabled = isEnabled;
			configureControls(isEnabled);
		}
	}

	public boolean getIsEnabled() {

		synchronized (synchronizer) {
			return isEnabled;
		}
	}

	// endregion

	// region Methods

	private void configureControls(boolean isEnabled) {

		// This method writes the flag itself as well, so callers need not set it first. Links and
		// slashes switch between their enabled and disabled colors.
		this.isEnabled = isEnabled;

		UiHelper.setButtonEnabledSafely(methodButton, this.isEnabled, dcrLogger);
		UiHelper.setButtonForegroundColorSafely(methodButton, this.isEnabled ? styleProvider.getBreadCrumbLinkColor() : styleProvider.getBreadCrumbDisabledColor(), dcrLogger);
		UiHelper.setLabelForegroundColorSafely(seperator1Label, this.isEnabled ? styleProvider.getBreadCrumnbEnabledColor() : styleProvider.getBreadCrumbDisabledColor(), dcrLogger);

		UiHelper.setButtonEnabledSafely(sampleButton, this.isEnabled, dcrLogger);
		UiHelper.setButtonForegroundColorSafely(sampleButton, this.isEnabled ? styleProvider.getBreadCrumbLinkColor() : styleProvider.getBreadCrumbDisabledColor(), dcrLogger);
		// The calibration word is never a link, so it keeps the disabled color in both states.
		UiHelper.setLabelForegroundColorSafely(calibrationLabel, styleProvider.getBreadCrumbDisabledColor(), dcrLogger);
		UiHelper.setLabelForegroundColorSafely(seperator2Label, this.isEnabled ? styleProvider.getBreadCrumnbEnabledColor() : styleProvider.getBreadCrumbDisabledColor(), dcrLogger);

		UiHelper.setButtonEnabledSafely(resultsButton, this.isEnabled, dcrLogger);
		UiHelper.setButtonForegroundColorSafely(resultsButton, this.isEnabled ? styleProvider.getBreadCrumbLinkColor() : styleProvider.getBreadCrumbDisabledColor(), dcrLogger);
	}

	//	endregion

	//	region Private Types and Methods

	private void initComponents() {

		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	// endregion

	// region Members

	private enum Mode {
		Method,
		MethodSample,
		MethodSampleResult
	}

	//	region Object Lifetime

	@Override
	public void close() throws Exception {
		// Closing happens once: the first call sets closed under the lock, and every later call
		// returns at once. No resources are released here.
		synchronized (synchronizer) {

			if (closed || isClosing) {
				return;
			}

			isClosing = true;

			closed = true;
			isClosing = false;
		}
	}

	//	endregion

	//	region Components

	private DcrButton methodButton;
	/**
	 * These are created in the constructor and added to the panel in the order declared here.
	 */
	private JLabel seperator1Label;
	private DcrButton sampleButton;
	private JLabel calibrationLabel;
	private JLabel seperator2Label;
	private DcrButton resultsButton;

	//	endregion

	//	region Events

	private final IEvent<IBreadCrumbView, MethodModel> showMethodDetailsEvent;
	private final IEvent<IBreadCrumbView, SampleInformationModel> showSampleInformationEvent;
	private final IEvent<IBreadCrumbView, MethodResultsModel> showResultsEvent;

	//	endregion

	//	region Other

	private final IImageProvider imageProvider;
	private final ILocalizer localizer;
	private final IStyleProvider styleProvider;
	private final ITruncator truncator;
	private final IDcrLogger dcrLogger;

	/**
	 * This lock is shared by setIsEnabled, getIsEnabled and close.
	 */
	private final Object synchronizer = new Object();

	private volatile boolean isEnabled;
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;

	//	endregion

	// endregion
}
