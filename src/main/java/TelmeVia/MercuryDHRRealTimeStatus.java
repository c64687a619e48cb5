/*
 * Lists the DHR real-time states, each carrying a description string, and turns an integer index
 * into a state by ordinal.
 */
package TelmeVia;

public enum MercuryDHRRealTimeStatus
{
		StatusCalibrating("StatusCalibrating"),
		StatusManualOscillationRunning("StatusManualOscillationRunning"),
		StatusRunning("StatusRunning"),
		StatusManualOscillation("StatusManualOscillation"),
		StatusIdle("StatusIdle"),
		StatusOffline("StatusOffline"),
		StatusLoading("StatusLoading"),
		StatusCleanUp("StatusCleanUp"),
		StatusUnknow("StatusUnknown");

		private final String _description;

		MercuryDHRRealTimeStatus(String description)
		{
			_description = description;
		}
		

		public int getValue()
		{
			return 0;
		}

		public String getDescription()
		{
			return _description;
		}

		/**
		 * Clamps out-of-range indices instead of failing: -3 gives index 0, StatusCalibrating, and
		 * 20 gives 8, StatusUnknow, the last of the nine constants.
		 */
		public static MercuryDHRRealTimeStatus getEnumValue(int index)
		{
			index = (index < 0) ? 0 : index;
			index = (index >= values().length) ? values().length - 1 : index;
			return MercuryDHRRealTimeStatus.values()[index];
		}
	}
