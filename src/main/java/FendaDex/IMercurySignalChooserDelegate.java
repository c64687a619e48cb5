/*
 * Receives the int signal a chooser selected.
 */
package FendaDex;

public interface IMercurySignalChooserDelegate {
    public abstract void SelectedSignal(int signal);
}
