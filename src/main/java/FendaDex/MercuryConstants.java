/*
 * Holds a debug flag derived from the JVM's startup arguments and four shared float constants.
 */
package FendaDex;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

public class MercuryConstants {
	
	public static class BuildConfig 
	{
		private static boolean _isDebug = false;
		public static boolean IsDebug()
		{
			return _isDebug;
		}
		/**
		 * IsDebug returns false until this runs.
		 */
		public static void InitializeValues()
		{
			//note:jdwp indicates the vm is running under JDWP (Java Debug Wire Protocol)
			RuntimeMXBean rtmb = ManagementFactory.getRuntimeMXBean();
			if(rtmb == null)
				_isDebug = false;
			else if(rtmb.getInputArguments().toString().contains("jdwp"))
				_isDebug = true;
			else
				_isDebug = false;
		}
	}
	
	/**
	 * These are public and not final, so any code can reassign them for every user.
	 */
	public static float SM_FLT_MAX = 1e37f;
	public static float SM_FLT_DNE = 1.01e37f;
	public static float SM_FLT_NAN  = 1.02e37f;
	public static float SM_FLT_INF =  1.03e37f;
   
}
