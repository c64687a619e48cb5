/*
 * Swing page that shows one clickable panel per firmware component in a grid and forwards clicks
 * to its controller. When the page is about to open, it asks the controller to get ready. The
 * controller then calls back initialize with the current statuses, which rebuilds the grid and the
 * id-to-panel map. Later health changes arrive one component at a time through
 * setFirmwareComponentHealth, which finds the panel in that map. Removing the page closes it once,
 * which clears the grid and closes the controller.
 */
package JaltaRen.UserInterface.Pages.AresModuleState;

import static JaltaRen.Shared.Constants.Constants.FIRMWARE_COMPONENT_DISPLAY_NAME_MAP;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.UserInterface.Components.AresModuleStatePanel;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.GridLayout;

public class AresModuleStatePage
        extends AresBasePage<IAresModuleStatePageController>
        implements IAresModuleStatePage {

    private final ILogger logger;
    /**
     * Every panel shares this one handler instance; it passes the clicked component id to the
     * controller, whose firmwareComponentSelected decides whether to show an alert.
     */
    private final IEventHandler<AresModuleStatePanel, FirmwareComponentId> aresModuleStatePanelClickedEventHandler;
    /**
     * Filled by initialize and read by setFirmwareComponentHealth; it stays unset until initialize
     * has run with a non-empty map.
     */
    private ImmutableMap<FirmwareComponentId, AresModuleStatePanel> panelMap;

    public AresModuleStatePage(
            final IMercuryApp app,
            final IAresModuleStatePageController controller,
            final IExceptionManager exceptionManager,
            final ILogger logger) {

        super(app, MercuryPageRoleEnum.InstrumentHealth, controller, exceptionManager);

        // Builds firmwareComponentHealthPanel before anything else, so initialize, close and the
        // layout code can rely on it.
        initComponents();
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        setTitle("Health");

        this.aresModuleStatePanelClickedEventHandler
                = new IEventHandler<AresModuleStatePanel, FirmwareComponentId>() {
                    @Override
                    public void handleEvent(AresModuleStatePanel source, FirmwareComponentId firmwareComponentId) {
                        controller.firmwareComponentSelected(firmwareComponentId);
                    }
                };
    }

    @Override
    public void initialize(ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> firmwareComponentStatuses) {

        try {

            logger.info("Entering");

            // Old panels are cleared first, so a null or empty map leaves an empty grid.
            firmwareComponentHealthPanel.removeAll();

            if (firmwareComponentStatuses == null
                    || firmwareComponentStatuses.isEmpty()) {
                return;
            }

            // The map supplies only the panel count here; initialize passes no health to the
            // panels, and the controller pushes health afterwards through
            // setFirmwareComponentHealth.
            final ImmutableList<FirmwareComponentId> keyList = firmwareComponentStatuses.keySet().asList();
            final int count = keyList.size();

            // Grid slot i will show the display-order entry at pivotedIndices[i], so the array
            // needs at least count entries, each a valid position in that list.
            final int[] pivotedIndices = UiHelper.buildPivotIndices(count);

            final GridLayout existingLayoutManager =
                    (GridLayout) firmwareComponentHealthPanel.getLayout();

            // Columns and gaps are kept from the current layout, which initComponents sets to 2
            // columns with no gaps; only the row count is recomputed.
            final int columns = existingLayoutManager.getColumns();
            final int horizontalGap = existingLayoutManager.getHgap();
            final int verticalGap = existingLayoutManager.getVgap();
            // Ceiling division: 5 components over 2 columns gives 2 + 1 = 3 rows, while 4
            // components give exactly 2.
            final int rows = (count / columns) + (count % columns == 0 ? 0 : 1);

            firmwareComponentHealthPanel.setLayout(
                    new GridLayout(
                            rows,
                            columns,
                            horizontalGap,
                            verticalGap
                    )
            );

            final ImmutableMap.Builder<FirmwareComponentId, AresModuleStatePanel> builder = ImmutableMap.builder();

            for (int i = 0; i < count; ++i) {

                final int pivotedIndex = pivotedIndices[i];
                // The id comes from the display-order constant at the pivoted position, so the
                // grid follows that list's order.
                final FirmwareComponentId firmwareComponentId =
                        Constants.FIRMWARE_COMPONENT_DISPALY_ORDER.get(pivotedIndex);


                final String moduleName = getName(firmwareComponentId);

                final AresModuleStatePanel panel =
                        new AresModuleStatePanel(firmwareComponentId, moduleName, logger);

                // Each panel reports its own id to the controller through the shared handler when
                // clicked.
                panel.getClicked().addEventHandler(aresModuleStatePanelClickedEventHandler);
                panel.setVisible(true);
                this.firmwareComponentHealthPanel.add(panel);
                // ImmutableMap.builder rejects duplicate keys when built, so the pivot positions
                // must pick each id only once.
                builder.put(firmwareComponentId, panel);
            }

            panelMap = builder.build();

            // After the layout and children are swapped, Swing needs revalidate and repaint to lay
            // out and draw the new grid.
            revalidate();
            repaint();
        }
        catch(final Exception ex) {
            logger.error(ex);
            // Logs and then rethrows, so the caller still sees the failure; the finally block logs
            // the exit either way.
            throw ex;
        }
        finally {
            logger.info("Exiting");
        }
    }

    @Override
    public void setFirmwareComponentHealth(FirmwareComponentStatus firmwareComponentStatus) {

        ArgumentHelper.throwIfNull(firmwareComponentStatus, "firmwareComponentStatus");

        final FirmwareComponentId firmwareComponentId = firmwareComponentStatus.getFirmwareCompomnentId();

        // Relies on panelMap from an earlier initialize; an id without a panel is logged and
        // ignored rather than thrown.
        if (!panelMap.containsKey(firmwareComponentId)) {
            logger.error("Could not find an entry in panelMap for FirmwareComponentId %s", firmwareComponentId);
            return;
        }

        panelMap.get(firmwareComponentId).setHealth(firmwareComponentStatus.getHealth());
    }

    /**
     * Looks up the label for the id in the shared display-name map; the panels use it as their
     * module name.
     */
    public static String getName(FirmwareComponentId firmwareComponentId) {
        return FIRMWARE_COMPONENT_DISPLAY_NAME_MAP.get(firmwareComponentId);
    }

    @Override
    public void aboutToOpen() {

        super.aboutToOpen();

        // Readiness is handed to the controller through UiHelper.setSafely; the controller fetches
        // the statuses and calls initialize back on this page.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void setPageEnabled(boolean enable) {

    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();

        try {
            // Failures while closing are only logged, so page removal still completes.
            close();
        }
        catch (final Exception ex) {
            logger.error(ex);
        }

    }

    //region Implementation of java.io.closable

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Synchronizer used to ensure an
     * instance is closed only once.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock and the two flags make the close body run once; later or reentrant calls return
        // at once.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                firmwareComponentHealthPanel.removeAll();

                // Closing the controller removes its status-changed handler from the instrument.
                this.controller.close();
            }
            finally {
                // Set in finally, so a close that throws is not retried by a second call.
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        firmwareComponentHealthPanel = new javax.swing.JPanel();

        // The page is fixed at 800 by 286, set alike as its minimum, preferred and maximum size.
        setMaximumSize(new java.awt.Dimension(800, 286));
        setMinimumSize(new java.awt.Dimension(800, 286));
        setPreferredSize(new java.awt.Dimension(800, 286));
        setLayout(new java.awt.BorderLayout());

        firmwareComponentHealthPanel.setBackground(new java.awt.Color(255, 255, 255));
        // initialize reads back the 2 columns and zero gaps set here; it replaces the 10 rows.
        firmwareComponentHealthPanel.setLayout(new java.awt.GridLayout(10, 2));
        add(firmwareComponentHealthPanel, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel firmwareComponentHealthPanel;
    // End of variables declaration//GEN-END:variables
}
