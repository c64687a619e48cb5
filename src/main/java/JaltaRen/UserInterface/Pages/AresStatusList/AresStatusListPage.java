/*
 * Shows live temperature and pressure readings as two side-by-side columns of status panels: each
 * column is first filled with one panel per name, then single panels are updated by matching name.
 * Opening the page calls controller.getReadyForDisplay, which calls initializeTemperatures and
 * initializePressures once and then a timer task calls setTemperatureValue and setPressureValue
 * once per second. Every change to the panels is wrapped in UiHelper.setSafely and reports its
 * failures to the exception manager. Closing empties both columns, drops the panel arrays and
 * closes the controller, and aboutToOpen clears the closed flag so a reopened page can be closed
 * again.
 */
package JaltaRen.UserInterface.Pages.AresStatusList;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.AresStatusPanel;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

/**
 * Displays the page that shows the list of statuses
 */
public class AresStatusListPage extends AresBasePage<IAresStatusListPageController> implements IAresStatusListPage {
    private final ILogger logger;

    /**
     * Constructor
     * @param app The app object
     * @param controller the controller
     * @param exceptionManager The exception manager
     */
    public AresStatusListPage(IMercuryApp app,
                              IAresStatusListPageController controller,
                              IExceptionManager exceptionManager,
                              ILogger logger) {
        // The page registers under the utilities page role.
        super(app, MercuryPageRoleEnum.UtilitiesPage, controller, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        this.setTitle("Status");
        // This must run before any initialize or set call, because those use temperaturePanel and
        // pressurePanel, which are created here.
        initComponents();
    }


    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        // Without this reset, close would return at its closed check after a reopen, and the
        // controller's polling timer would keep running.
        closed = false;

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // The controller waits for both readings before building the columns, then
                // schedules the polling task.
                controller.getReadyForDisplay();
            }
        });
    }

    /**
     * Enable/disable the page. Does nothing on this page.
     * @param enable If true, the page should be enabled; otherwise, disabled.
     */
    @Override
    public void setPageEnabled(boolean enable) {
    }


	@Override
	public void aboutToRemove() {
		super.aboutToRemove();
		
		try {
			// Removing the page closes it; a failure is logged and not rethrown, so removal
			// carries on.
			this.close();
		} catch (Exception ex) {
            logger.error(ex);
        }
	}

	/**
	 * Guards close so that it does its cleanup once per opening; aboutToOpen resets closed.
	 */
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

    /**
     * Closes this object and does cleanup where appropriate.
     * @throws Exception
     */
    @Override
    public void close() throws Exception {
        // Holding the lock means a second close waits and then returns at the flag check instead
        // of cleaning up twice.
        synchronized (synchronizer) {
            if (closed || isClosing) return;
            isClosing = true;

            try
            {
                // With the arrays null, value updates that arrive after closing return at their
                // null check.
                pressurePanelList = null;
                pressurePanel.removeAll();
                temperaturePanelList = null;
                temperaturePanel.removeAll();
                // The controller's close cancels the polling timer.
                this.controller.close();
            } finally {
                // Set in finally, so a failed step still counts as closed and is not retried by a
                // later close.
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        temperaturePanel = new javax.swing.JPanel();
        pressurePanel = new javax.swing.JPanel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(350, 326));
        // One row with as many columns as children puts the temperature and pressure columns side
        // by side; the 10 pixel vertical gap only applies between rows, so it has no effect here.
        setLayout(new java.awt.GridLayout(1, 0, 0, 10));

        temperaturePanel.setBackground(new java.awt.Color(255, 255, 255));
        temperaturePanel.setFont(new java.awt.Font("Tahoma", 1, 16));
        temperaturePanel.setPreferredSize(new java.awt.Dimension(400, 326));
        // Ten rows and a computed column count: with 12 panels, GridLayout uses (12 + 9) / 10 = 2
        // columns.
        temperaturePanel.setLayout(new GridLayout(10,1));
        add(temperaturePanel);



        pressurePanel.setBackground(new java.awt.Color(255, 255, 255));
        pressurePanel.setFont(new java.awt.Font("Tahoma", 1, 16));
        pressurePanel.setPreferredSize(new java.awt.Dimension(400, 326));
        pressurePanel.setLayout(new GridLayout(10,1));
        add(pressurePanel);

    }


    /**
     * Each array parallels its JPanel's children: element i is the panel added at position i.
     */
    AresStatusPanel[] temperaturePanelList;
    AresStatusPanel[] pressurePanelList;

    /**
     * Initialize the list of available temperatures
     *
     * @param temperatureList
     */
    @Override
    public void initializeTemperatures(ArrayList<String> temperatureList) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = 0;
                    // Clearing first means a rebuild on reopen replaces the old panels instead of
                    // adding to them.
                    temperaturePanel.removeAll();
                    temperaturePanelList = new AresStatusPanel[temperatureList.size()];
                    for (String eachTemperatureType : temperatureList) {

                        AresStatusPanel panel = new AresStatusPanel(eachTemperatureType);
                        temperaturePanelList[index] = panel;
                        // Inserting at index keeps the on-screen order the same as the list and
                        // the array.
                        temperaturePanel.add(panel, index);
                        index++;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    /**
     * Initialize the list of available pressures
     *
     * @param pressureList
     */
    @Override
    public void initializePressures(ArrayList<String> pressureList) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = 0;
                    pressurePanel.removeAll();
                    pressurePanelList = new AresStatusPanel[pressureList.size()];
                    for (String eachTemperatureType : pressureList) {

                        AresStatusPanel panel = new AresStatusPanel(eachTemperatureType);
                        pressurePanelList[index] = panel;
                        pressurePanel.add(panel, index);
                        index++;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }


    /**
     * Set the real time temperature value from ARES
     *
     * @param temperatureName
     * @param value
     */
    @Override
    public void setTemperatureValue(String temperatureName, Float value) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null before the first initializeTemperatures or after close, so the value is
                    // dropped.
                    if (temperaturePanelList == null) return;

                    int index = 0;
                    for (AresStatusPanel eachPanel : temperaturePanelList) {
                        // Linear search by type name; with duplicate names only the first matching
                        // panel is updated.
                        if (temperatureName.equals(eachPanel.getTypeName())) {
                            // Two decimals plus a degree sign, for example 21.456 becomes "21.46
                            // °C".
                            String tempStr = String.format("%.2f \u00B0C", value);
                            logger.info(String.format("updating temperature type: %s, with value: %s, panel index: %d", temperatureName, tempStr, index));
                            // index counts the panels passed so far, so this element is the same
                            // panel as eachPanel.
                            temperaturePanelList[index].updatePanel(temperatureName, tempStr, Color.BLACK);
                            break;
                        }
                        index++;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    /**
     * Set the real time pressure value from ARES
     *
     * @param pressureName
     * @param value
     */
    @Override
    public void setPressureValue(String pressureName, Float value) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same guard as for temperatures: no panels yet, or the page is closed.
                    if (pressurePanelList == null) return;

                    int index = 0;
                    for (AresStatusPanel eachPanel : pressurePanelList) {
                        if (pressureName.equals(eachPanel.getTypeName())) {
                            // For example 3.5 becomes "3.50 psi".
                            String pressStr = String.format("%.2f psi", value);
                            logger.info(String.format("updating pressure type: %s, with value: %s, panel index: %d", pressureName, pressStr, index));
                            pressurePanelList[index].updatePanel(pressureName, pressStr, Color.BLACK);
                            break;
                        }
                        index++;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    // Variables declaration
    private javax.swing.JPanel pressurePanel;
    /**
     * Both panels are created in initComponents and emptied in close.
     */
    private javax.swing.JPanel temperaturePanel;
    // End of variables declaration
}
