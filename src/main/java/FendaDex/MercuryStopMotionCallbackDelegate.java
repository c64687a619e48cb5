/*
 * Stops the instrument's running procedure, ignoring the Boolean argument; the instrument is
 * looked up afresh on each call.
 */
package FendaDex;

public class MercuryStopMotionCallbackDelegate implements IMercuryAction<Boolean> {

	IMercuryApp _app;
	
	public MercuryStopMotionCallbackDelegate(IMercuryApp app) {
		_app = app;
	}
	
	@Override
	public void action(Boolean param) {
		_app.instrument().stopProcedure();
	}

}
