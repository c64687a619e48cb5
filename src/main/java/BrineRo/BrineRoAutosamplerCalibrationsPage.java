/*
 * Lists the supported autosampler calibrations and opens a calibration page for the clicked entry.
 * When shown, the page puts the cortex into position-calibration mode and starts observing its
 * notifications. A heartbeat that reports normal operation sends the app to the autosampler page.
 * On removal the page ends calibration mode and stops observing.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryAutosamplerCalibrationsPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.event.MouseEvent;
import java.util.Observable;

public class BrineRoAutosamplerCalibrationsPage extends MercuryAutosamplerCalibrationsPage
{
    private ISACortex _saCortex;
    private ISAAutosampler _saAutosampler;

	public BrineRoAutosamplerCalibrationsPage(IMercuryApp app, Object supportedCalibrations) {
		super(app, supportedCalibrations);
		_saAutosampler = (ISAAutosampler)_app.instrument().autoSampler();
		_saCortex = (ISACortex)_app.instrument().cortex();
	}
	
	@Override
	public int workflowIdentifier() {
		return 1;
	}
	
	/**
	 * Asks the cortex to refresh the loaded pan id before the title is set.
	 */
	public void aboutToOpen() {
		_saCortex.requestLoadedPanId();
		_titleLabel.setText(getApp().getLocalizedStringForKey("AutosamplerCalibrationPageTitle"));
	}

	@Override
	public void postShow()
	{
		startCalibrationMode();
}

	private void startCalibrationMode()
	{
		System.out.println("Unload Pan Done");
		// The returned flag is only logged; observing starts whether or not calibration mode
		// began.
		boolean calSuccess = _saCortex.beginAutosamplerPositionCalibrations();
		// Heartbeats are followed only once calibration mode has begun.
		_saCortex.addObserver(this);
		System.out.println("beginPcuAutosamplerCalibrations returned " + calSuccess + "\nCalling unloadPanForCalibrationMode()");
	}
	
	private final IMercuryAction<Boolean> callback = new IMercuryAction<Boolean>() {
		public void action(final Boolean success)
			{
				if(success) {
					System.out.println("Unload Pan Done");
					startCalibrationMode();
				} else {
					System.out.println("Unload Pan Failed.");
					String message = instrument().app().getLocalizedStringForKey("PanUnloadFailedMessageAutoSampler");
					getApp().alert(instrument().app().getLocalizedStringForKey("PanUnloadFailedCaption"), message);
				}
				instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
			}
		};

	private void _unloadPanForCalibrationMode() {
		int panId = _saCortex.getLoadedPanId();
		if (panId > 0)
		{
			_saCortex.setPanLoadUnload(false, -1, callback);
			//busy screen to keep user from doing something
			instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
		}
	}
		
	public void aboutToRemove()
	{
		_saCortex.endAutosamplerPositionCalibrations();
		_saCortex.deleteObserver(this);
	}
	
	/**
	 * Only notifications from an ISACortex are examined. The argument is cast to String, so a
	 * non-string argument throws ClassCastException. If a "HEARTBEAT" shows the normal-operation
	 * progress bit set, the app leaves for the autosampler page.
	 */
	public void update (Observable o, Object arg)
	{
		if (o instanceof ISACortex)
		{
			String notification = (String)arg;
			if (notification.equals("HEARTBEAT"))
			{
				if (_saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
				{
					getApp().goTo(MercuryPageRoleEnum.AutosamplerPage);
				}
			}
		}
	}
	
	/**
	 * Presses on an empty list are ignored. Otherwise the selected index picks the calibration to
	 * open, and the whole supported list is passed along with it.
	 */
	protected void _calibrationListMousePressed(MouseEvent evt)
	{
		if (_calibrationList.getModel().getSize() == 0)
			return;
		int selected = _calibrationList.getSelectedIndex();
		getApp().next(new BrineRoAutosamplerCalibrationPage(getApp(), _supportedCalibrations.get(selected), _supportedCalibrations));
	}
	
	private void homeCalibrationMotors()
	{
		Thread t = new Thread(new Runnable()
		{
		
			@Override
			public void run()
			{
				boolean success = true;
			}
		});
		t.start();
		instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
	}
	
}
