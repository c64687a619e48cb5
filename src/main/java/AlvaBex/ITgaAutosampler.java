/*
 * Adds to the autosampler interface a reset of all motors that reports through a callback.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryAutosampler;

public interface ITgaAutosampler extends IMercuryAutosampler {
	boolean resetAllMotors(IMercuryAction callback);
}
