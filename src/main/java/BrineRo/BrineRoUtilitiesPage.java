/*
 * Builds a 2x2 menu page of four buttons when it is about to open. System health opens the
 * NodeStatus page, diagnostics opens the diagnostics page, water level opens the SaWaterLevel
 * page, and shutdown asks for yes/no confirmation before shutting down the cortex. The shutdown
 * button's update action keeps it usable only while no procedure is running. When a diagnostics
 * page of the AlvaBex tabbed type is about to open, this page first gives it its flow signal
 * ordinals.
 */
package BrineRo;

import AlvaBex.AlvaBexSignalResource;
import AlvaBex.AlvaBexTabbedDiagnosticsPage;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

public class BrineRoUtilitiesPage extends MercuryMenuPage {

    MercuryMenuButton _shutdownButton;
    MercuryMenuButton _systemInfoButton;
    MercuryMenuButton _diagnosticsButton;
    MercuryMenuButton _waterLevelButton;

    public BrineRoUtilitiesPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.UtilitiesPage);
    }

    @Override
    public void aboutToOpen() {
        // The 2x2 grid matches the four buttons added below.
        setLayout(2,2);
        
        _systemInfoButton = new MercuryMenuButton();
        _systemInfoButton.setLabelPosition("North");
        _systemInfoButton.setText(getApp().getLocalizedStringForKey("SystemHealth"));
        _systemInfoButton.setButtonIcons("/resources/info.png", "/resources/info_pressed.png", null);
        _systemInfoButton.setAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.NodeStatus);
            }
        });

        addButton(_systemInfoButton);
        
        _diagnosticsButton = new MercuryMenuButton();
        // Only the diagnostics and shutdown buttons receive the app reference. aboutToRemove
        // clears it again only on the shutdown button.
        _diagnosticsButton.setApp(getApp());
        _diagnosticsButton.setLabelPosition("North");
        _diagnosticsButton.setText(getApp().getLocalizedStringForKey("Diagnostics"));
        _diagnosticsButton.setButtonIcons("/resources/diagnostic.png", "/resources/diagnostic_pressed.png");
        _diagnosticsButton.setAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton b) {
                getApp().next(MercuryPageRoleEnum.DiagnosticsPage);
            }
        });
        _diagnosticsButton.setPassword("<SERVICE_PASSWORD>", false);

        addButton(_diagnosticsButton);
        
        _waterLevelButton = new MercuryMenuButton();
        _waterLevelButton.setLabelPosition("South");
        _waterLevelButton.setText(getApp().getLocalizedStringForKey("SaWaterLevel"));
        _waterLevelButton.setButtonIcons("/resources/SA_Water_level.png", "/resources/SA_Water_level_pressed.png", null);
        _waterLevelButton.setAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.SaWaterLevel);
            }
        });

        addButton(_waterLevelButton);

        _shutdownButton = new MercuryMenuButton();
        _shutdownButton.setApp(getApp());
        _shutdownButton.setLabelPosition("South");
        _shutdownButton.setText(getApp().getLocalizedStringForKey("Shutdown"));
        _shutdownButton.setButtonIcons("/resources/shutdown.png", "/resources/shutdown_pressed.png", null);
        _shutdownButton.setAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton b) {
                // Shutdown is sent only for a YES answer; any other answer does nothing.
                if (MercuryAlert.MercuryAlertAnswer.YES == getApp().alert(
                        MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,
                        getApp().getLocalizedStringForKey("ShutdownTitle"),
                        getApp().getLocalizedStringForKey("ShutdownPrompt"))) {
                    getApp().instrument().cortex().shutdown();
                }
            }
        });

        _shutdownButton.setUpdateAction(new IMercuryAction<MercuryMenuButton>() {

            @Override
            public void action(MercuryMenuButton me) {
                // Any run state other than IDLE disables shutdown, and IDLE enables it again.
                if (getApp().instrument().cortex().procedureStatus().runState() != ProcedureRunState.IDLE) {
                    me.setEnabled(false);
                } else {
                    me.setEnabled(true);
                }
            }
        });

        addButton(_shutdownButton);
        
    }

    @Override
    public void aboutToRemove() {
        // Clears the app reference that was set on the shutdown button in aboutToOpen.
        _shutdownButton.setApp(null);
    }

    @Override
    public void opening(IMercuryPage page) {
        // Only an AlvaBexTabbedDiagnosticsPage gets this setup; other pages opened from here pass
        // through unchanged.
        if (page instanceof AlvaBexTabbedDiagnosticsPage) {
            System.out.println("about to open diagnostics page");
            AlvaBexTabbedDiagnosticsPage dPage = (AlvaBexTabbedDiagnosticsPage) page;
            // These ordinals come from AlvaBexSignalResource, not BrineRoSignalResource.
            dPage.setCellFlowSignal(AlvaBexSignalResource.SignalId.IdSampleGasFlowRate_mLperMin.ordinal());
            dPage.setBasePurgeSignal(AlvaBexSignalResource.SignalId.IdBasePurgeFlowRate_mLperMin.ordinal());
        }
    }

}
