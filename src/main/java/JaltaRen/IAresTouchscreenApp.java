/*
 * Combines the Mercury app contract with AutoCloseable so the touchscreen app can be shut down; it
 * adds no members of its own.
 */
package JaltaRen;

import FendaDex.IMercuryApp;

public interface IAresTouchscreenApp extends IMercuryApp, AutoCloseable {

}
