/*
 * Builds a utilities menu page of three buttons, rebuilt each time the page is about to open:
 * system health, diagnostics and shutdown. Shutdown asks a yes/no question before calling the
 * cortex shutdown. Its update action keeps it disabled while a procedure is not idle. When the
 * tabbed diagnostics page opens from here, it is first given the two flow signal ids.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

public class AlvaBexUtilitiesPage extends MercuryMenuPage {

    public AlvaBexUtilitiesPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesPage);
    }
    MercuryMenuButton _shutdownButton;
    @Override
    public void aboutToOpen(){

        // The 1 × 3 layout matches the three buttons added below.
        super.setLayout(1, 3);

        _systemInfoButton = new MercuryMenuButton();
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png", null);
        _systemInfoButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton b) {
                getApp().next(MercuryPageRoleEnum.NodeStatus);
            }
        });
        this.addButton(_systemInfoButton);

        _diagnosticsButton = new MercuryMenuButton();
        _diagnosticsButton.setLabelPosition("North");
        _diagnosticsButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
        _diagnosticsButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png");
        _diagnosticsButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton b) {
                getApp().next(MercuryPageRoleEnum.DiagnosticsPage);
            }
        });
        this.addButton(_diagnosticsButton);

        _shutdownButton = new MercuryMenuButton();
        // The app reference given here is released with setApp(null) in aboutToRemove, which
        // therefore relies on aboutToOpen having run first.
        _shutdownButton.setApp(getApp());
        _shutdownButton.setLabelPosition("North");
        _shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
        _shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png", null);
        _shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton b) {
                // Shutdown proceeds only on a YES answer, and any other answer leaves the
                // instrument running.
                if (getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION, getApp().getLocalizedStringForKey("ShutdownTitle"), getApp().getLocalizedStringForKey("ShutdownPrompt")) == MercuryAlert.MercuryAlertAnswer.YES) {
                    getApp().instrument().cortex().shutdown();
                }
            }
        });
        _shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {
            @Override
            public void action(MercuryMenuButton me) {
                // The button is enabled only in the IDLE run state, so shutdown cannot be started
                // while a procedure is active.
                if (getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE)
                    me.setEnabled(false);
                else
                    me.setEnabled(true);
            }
        });

        this.addButton(_shutdownButton);
    }
    MercuryMenuButton _systemInfoButton;
    MercuryMenuButton _diagnosticsButton;
    @Override
    public void aboutToRemove(){
        _shutdownButton.setApp(null);
    }

    @Override
    public void opening(IMercuryPage page){
        // Only the tabbed diagnostics page is configured, and any other page opens unchanged.
        if(page instanceof AlvaBexTabbedDiagnosticsPage){
            System.out.println("about to open diagnostics page");
            AlvaBexTabbedDiagnosticsPage dPage = (AlvaBexTabbedDiagnosticsPage) page;
            // Signals are passed by enum ordinal, so the values depend on the declaration order in
            // SignalId.
            dPage.setCellFlowSignal(AlvaBexSignalResource.SignalId.IdSampleGasFlowRate_mLperMin.ordinal());
            dPage.setBasePurgeSignal(AlvaBexSignalResource.SignalId.IdBasePurgeFlowRate_mLperMin.ordinal());
        }
    }
}
