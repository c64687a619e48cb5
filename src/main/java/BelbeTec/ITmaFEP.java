package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryFep;
import FendaDex.MercuryValue;

/** TMA-specific FEP methods. */
public interface ITmaFEP extends IMercuryFep
{
	/**
	 * @param callback callback with asynchronous result.
	 */
	void toggleFurnacePosition(IMercuryAction callback);

	/**
	 * @param callback callback with asynchronous result.
	 */
	void probeUp(IMercuryAction callback);

	/**
	 * @param callback callback with asynchronous result.
	 */
	void probeDown(IMercuryAction callback);

	/**
	 * @param callback callback with asynchronous result.
	 */
	void setForceAction(IMercuryAction callback);

	/**
	 * @param callback callback with asynchronous result.
	 */
	boolean stopMotion(IMercuryAction<Boolean> callback);

	/**
	 * Returns the syslog string key for a response status code.
	 */
	String responseStatusCodeToSyslogKey(int code);

	/**
	 * Value holder for the most recent status code. getLastStatusCode returns the same code as a
	 * plain int.
	 */
	MercuryValue<Integer> lastStatusCodeValue();

	int getLastStatusCode();

	int getCoolerType();

	String getStringResource(int stringId);
}
