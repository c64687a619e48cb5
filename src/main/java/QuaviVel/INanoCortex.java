/*
 * Adds a callback-based initial-weight request to the Mercury cortex contract.
 */
package QuaviVel;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryCortex;

public interface INanoCortex extends IMercuryCortex {

    boolean getInitialWeight(IMercuryAction callback);

}
