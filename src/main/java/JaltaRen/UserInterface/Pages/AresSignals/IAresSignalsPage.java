/*
 * Page driven by the signals controller: initializeSignals builds panels for a whole status or
 * receives null when none exists, and updateSignal changes one named panel.
 */
package JaltaRen.UserInterface.Pages.AresSignals;

import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresSignalsPage extends IAresBasePage<IAresSignalsPageController> {

    void initializeSignals(RealtimeSignalsStatus signals);

    void updateSignal(String name, String value, String units);
}
