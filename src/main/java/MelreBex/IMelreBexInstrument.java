/*
 * Declares an empty MelreBex interface that has no methods of its own.
 */
package MelreBex;

public interface IMelreBexInstrument {
}
