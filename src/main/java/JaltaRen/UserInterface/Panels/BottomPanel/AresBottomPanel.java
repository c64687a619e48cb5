/*
 * The concrete bottom button bar. The constructor fills it with start, stop, navigation, back and
 * home buttons, and a double-click on the bar can open a diagnostic integration frame. Start and
 * stop call the controller's asynchronous commands and wait for them, while the other buttons ask
 * the app to change page. After getReadyForDisplay subscribes the controller to instrument events,
 * the controller turns start and stop on or off through setStartEnable and setStopEnable.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySpacerButtonBarButton;

import JaltaRen.IFirstAres;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Pages.IntegrationTest.AresG3IntegrationFrame;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AresBottomPanel
    extends AresBaseButtonBar<IAresBottomPanelController> implements IAresBottomPanel {


  public AresBottomPanel(IMercuryApp app, IAresBottomPanelController controller, ILogger logger) {
    super(app, controller);

    // logger is stored before aboutToOpen runs, because the button actions built there log their
    // failures through it.
    this.logger = ArgumentHelper.throwIfNull(logger,"logger");

    this.aboutToOpen();

    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        formMouseClicked(evt);
      }
    });
  }

  private final ILogger logger;

  private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
    // Single clicks are ignored; only a click count of two or more continues.
    if (evt.getClickCount() < 2) {
      return;
    }

    try
    {
        // The frame stays off unless the JVM system property allowDiagnosticPanel equals true in
        // any letter case. The empty default keeps it disabled.
        String allowDiagnosticPanel = System.getProperty("allowDiagnosticPanel", "");

        if (!allowDiagnosticPanel.equalsIgnoreCase("true")) {
            return;
        }

        // If app.instrument() is not an IAresInstrument, the cast throws and the catch shows the
        // message in an error dialog. A null link result opens no frame.
        IFirstAres firstAres = ((IAresInstrument)this.app.instrument()).getAresLink();

        if (firstAres != null) {

            JFrame frame = new AresG3IntegrationFrame(firstAres, this.logger);
            frame.setSize(800, 480);
            frame.setAlwaysOnTop(true);
            frame.setVisible(true);
        }
    }
    catch (Exception ex)
    {
        JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

  }//GEN-LAST:event_formMouseClicked

    public void aboutToOpen() {
        UiHelper.setSafely(new Runnable() {
			public void run() {
				// Gives ten slots in one GridBagLayout row. Nine components follow: start, stop,
				// spacer, temperature, gap, velocity, spacer, back and home. Under the default cap
				// of 8, home would be dropped.
				setLayout(1, 10);
				startButton = new MercuryButtonBarButton(78);

				startButton.setIcons("/resources/start_sm.png",
						"/resources/start_pressed_sm.png",
						"/resources/start_dis_sm.png");
				startButton.setAction(new IMercuryAction<IMercuryButton>() {

					@Override
					public void action(IMercuryButton b) {
						try
						{
							// get() waits for the controller's background task. Anything thrown
							// while waiting is logged rather than reaching the button.
							getController().startTestActionAsync().get();
						}
						catch (Exception ex)
						{
							logger.error("Starting test action failed",ex);
						}
					}
				});
				addButton(startButton);

				stopButton = new MercuryButtonBarButton(78);
				stopButton.setIcons("/resources/stop_sm.png",
						"/resources/stop_pressed_sm.png",
						"/resources/stop_dis_sm.png");
				stopButton.setAction(new IMercuryAction<IMercuryButton>() {
					@Override
					public void action(IMercuryButton t) {

						try
						{
							getController().stopActionAsync().get();
						}
						catch (Exception ex)
						{
							logger.error("Stopping action failed",ex);
						}
					}
				});
				addButton(stopButton);

				addButton(new MercurySpacerButtonBarButton(0.5f));

				temperatureButton = new MercuryButtonBarButton(78);
				temperatureButton
						.setIcons("/resources/temp_control_sm.png",
								"/resources/temp_control_pressed_sm.png", null);
				temperatureButton.setAction(new IMercuryAction<IMercuryButton>() {
					@Override
					public void action(IMercuryButton b) {
						// The three navigation buttons pass a page role to the app and give null
						// as their third icon path.
						getApp().next(MercuryPageRoleEnum.SettingsPage);
					}
				});
				addButton(temperatureButton);

				gapButton = new MercuryButtonBarButton(78);
				gapButton.setIcons("/resources/gap_control_sm.png",
						"/resources/gap_control_pressed_sm.png", null);
				gapButton.setAction(new IMercuryAction<IMercuryButton>() {

					@Override
					public void action(IMercuryButton b) {
						getApp().next(MercuryPageRoleEnum.GapPage);
					}
				});
				addButton(gapButton);

				velocityButton = new MercuryButtonBarButton(78);
				velocityButton.setIcons("/resources/DHR3_TRIOS_motor_control_sm.png",
						"/resources/DHR3_TRIOS_motor_control_pressed_sm.png", null);
				velocityButton.setAction(new IMercuryAction<IMercuryButton>() {

					@Override
					public void action(IMercuryButton b) {
						getApp().next(MercuryPageRoleEnum.SpeedPage);
					}
				});
				addButton(velocityButton);

				addButton(new MercurySpacerButtonBarButton(0.5f));

				backButton = new MercuryButtonBarButton(78);
				backButton.setIcons("/resources/back_sm.png",
						"/resources/back_pressed_sm.png",
						"/resources/back_dis_sm.png");
				backButton.setAction(new IMercuryAction<IMercuryButton>() {
					@Override
					public void action(IMercuryButton b) {
						getApp().back();
					}
				});
				addButton(backButton);

				homeButton = new MercuryButtonBarButton(78);
				homeButton
						.setIcons("/resources/home_sm.png",
								"/resources/home_pressed_sm.png");
				homeButton.setAction(new IMercuryAction<IMercuryButton>() {
					@Override
					public void action(IMercuryButton b) {
						getApp().home();
					}
				});
				addButton(homeButton);

                // Subscribing comes last, so instrument events reach setStartEnable and
                // setStopEnable only after startButton and stopButton exist.
                controller.getReadyForDisplay();
			}
        });
	}

    /**
     * The controller's connected-state handler calls this with true only when the instrument is
     * Online.
     */
    public void setStartEnable(Boolean isConnected)
    {
        UiHelper.setButtonEnabledSafely(this.startButton, isConnected, this.logger);
    }

    /**
     * The controller's running-state handler calls this, and it always passes true.
     */
    public void setStopEnable(Boolean isRunning)
    {
        UiHelper.setButtonEnabledSafely(this.stopButton, isRunning, this.logger);
    }

	MercuryButtonBarButton backButton;
	MercuryButtonBarButton homeButton;
	MercuryButtonBarButton homeButton2;
	MercuryButtonBarButton startButton;
	MercuryButtonBarButton stopButton;
	MercuryButtonBarButton temperatureButton;
	MercuryButtonBarButton gapButton;
	MercuryButtonBarButton velocityButton;

	Icon connectedIcon = new ImageIcon(getClass().getResource("/resources/master_connected.png"));
	Icon disconnectedIcon = new ImageIcon(getClass().getResource("/resources/master_disconnected.png"));
}
