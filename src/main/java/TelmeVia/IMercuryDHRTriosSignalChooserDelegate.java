package TelmeVia;

/**
 * This interface passes messages back to its container of
 * which signal was chosen
 */
public interface IMercuryDHRTriosSignalChooserDelegate {
    // The signal chosen
    void SelectedSignal(String signal);
}
