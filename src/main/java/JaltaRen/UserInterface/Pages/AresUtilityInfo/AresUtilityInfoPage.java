/*
 * Shows one display panel per firmware component in a grid and keeps those panels current. When
 * the page is about to open, it hands the controller's getReadyForDisplay to UiHelper.setSafely.
 * The controller then calls initialize with the full status map, which rebuilds the grid and
 * records each panel in panelMap by component id. Later single-status updates look up their panel
 * in that map, so they take effect only after initialize has filled it. Removing the page closes
 * it once, which clears the grid and closes the controller.
 */
package JaltaRen.UserInterface.Pages.AresUtilityInfo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.UserInterface.Components.AresVersionDisplayPanel;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AresUtilityInfoPage extends AresBasePage<IAresUtilityInfoPageController> implements IAresUtilityInfoPage{
  private final ILogger logger;

  /**
   * Maps each component id to the panel that shows it. It is null until the first initialize with
   * a non-empty map and is replaced on each later one.
   */
  private ImmutableMap<Constants.FirmwareComponentId, AresVersionDisplayPanel> panelMap;

  public AresUtilityInfoPage(
    IMercuryApp app,
    IAresUtilityInfoPageController controller,
    IExceptionManager exceptionManager,
    ILogger logger){
    super(app, MercuryPageRoleEnum.VersionsPage, controller, exceptionManager);
    // Builds the Swing components before the logger is stored; initComponents does not use the
    // logger.
    initComponents();

    this.logger = ArgumentHelper.throwIfNull(logger, "logger");

    setTitle(app.getLocalizedStringForKey("Versions"));
  }

  @Override
  public void initialize(ImmutableMap<Constants.FirmwareComponentId, FirmwareComponentStatus> firmwareComponentStatuses){
    try
    {
      logger.info("Entering");

      // Clearing first means every call starts from an empty grid, including the null or empty
      // case that returns below.
      versionModulesListPanel.removeAll();

      if ((firmwareComponentStatuses == null) || (firmwareComponentStatuses.isEmpty()))
      {
        //we've already cleared the panel above... so we can return now
        return;
      }

      // The key list supplies only the count. Which ids are placed, and in what order, comes from
      // the display-order list at the pivoted indices below.
      ImmutableList<Constants.FirmwareComponentId> keyList = firmwareComponentStatuses.keySet().asList();
      int count = keyList.size();
      int[] pivotedIndices = UiHelper.buildPivotIndices(count);

      // Only the column count and gaps of the current layout are reused; initComponents sets 2
      // columns with gaps 16 and 0.
      GridLayout existingLayoutManager = (GridLayout)versionModulesListPanel.getLayout();
      int columns = existingLayoutManager.getColumns();
      int horizontalGap = existingLayoutManager.getHgap();
      int verticalGap = existingLayoutManager.getVgap();

      // Ceiling division, so a partial last row still gets a row. For example, 5 components in 2
      // columns gives 5/2 = 2, plus 1 for the remainder, so 3 rows.
      int rows = count / columns;
      rows += ((count % columns) == 0) ? 0 : 1;

      GridLayout gridLayout = new GridLayout(rows, columns, horizontalGap, verticalGap);
      versionModulesListPanel.setLayout(gridLayout);

      ImmutableMap.Builder<Constants.FirmwareComponentId, AresVersionDisplayPanel> builder = ImmutableMap.builder();

      for(int i = 0; i < count; i++)
      {
        int pivotedIndex = pivotedIndices[i];
        // Slot i gets the id at pivotedIndices[i] in the display-order list, so the grid fill
        // order follows the pivot array rather than the map's iteration order.
        Constants.FirmwareComponentId firmwareComponentId = Constants.FIRMWARE_COMPONENT_DISPALY_ORDER.get(pivotedIndex);

        String moduleName = getName(firmwareComponentId);

        AresVersionDisplayPanel panel = new AresVersionDisplayPanel();
        panel.updatePanel(moduleName, firmwareComponentStatuses.get(firmwareComponentId));
        panel.setVisible(true);
        versionModulesListPanel.add(panel);

        // Records the panel so updateFirmwareComponentStatus can refresh it later without
        // rebuilding the grid.
        builder.put(firmwareComponentId, panel);
      }

      panelMap = builder.build();

      // Components were removed and added after the container was laid out, so layout and painting
      // must be redone for the change to appear.
      revalidate();
      repaint();
    }
    catch (Exception ex)
    {
      logger.error(ex);
      throw ex;
    }
    finally
    {
      logger.info("Exiting");
    }
  }

  @Override
  public void updateFirmwareComponentStatus(FirmwareComponentStatus firmwareComponentStatus){
    // Statuses that arrive before initialize has built panelMap, or for components without a
    // panel, are dropped rather than raising.
    if ((panelMap == null) ||
      (firmwareComponentStatus == null) ||
      !panelMap.containsKey(firmwareComponentStatus.getFirmwareCompomnentId()))
    {
      //Verify the panelMap isn't null and contains this firmware componentId
      return;
    }

    Constants.FirmwareComponentId firmwareComponentId = firmwareComponentStatus.getFirmwareCompomnentId();
    String moduleName = getName(firmwareComponentId);
    panelMap.get(firmwareComponentId).updatePanel(moduleName, firmwareComponentStatus);
  }

  /**
   * Looks up the display name for a component id in the constants map. Both initialize and status
   * updates use it, so a panel is labelled the same way each time.
   */
  public static String getName(Constants.FirmwareComponentId firmwareComponentId)
  {
    return Constants.FIRMWARE_COMPONENT_DISPLAY_NAME_MAP.get(firmwareComponentId);
  }

  @Override
  public void aboutToOpen() {
    try
    {
      logger.info("Entering");
      super.aboutToOpen();

      // The controller's preparation runs inside UiHelper.setSafely; errors from it are logged and
      // rethrown from run.
      UiHelper.setSafely(new Runnable() {
        @Override
        public void run(){
          try
          {
            logger.info("Entering");

            controller.getReadyForDisplay();
          }
          catch(Exception ex){
            logger.error(ex);
            throw ex;
          }
          finally
          {
            logger.info("Exiting");
          }
        }
      });
    }
    catch (Exception ex)
    {
      logger.error(ex);
      throw ex;
    }
    finally
    {
      logger.info("Exiting");
    }
  }

  @Override
  public void setPageEnabled(boolean enable)
  {
    //noop
  }

  @Override
  public void aboutToRemove() {
    try
    {
      logger.info("Entering");
      super.aboutToRemove();

      try
      {
        // A failure while closing is logged but not rethrown, so the rest of removal still
        // completes.
        close();
      }
      catch (Exception e)
      {
        logger.error(e);
      }
    }
    catch (Exception ex)
    {
      logger.error(ex);
      throw ex;
    }
    finally
    {
      logger.info("Exiting");
    }
  }

  /**
   * Guard flags for close, read and written under synchronizer, so close acts at most once.
   */
  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception{
    synchronized(synchronizer)
    {
      //If we've already closed, or we're in the process of closing, we're done
      if (closed || isClosing)
      {
        return;
      }

      isClosing = true;
      try
      {
        //Ensure our control cleans up after itself
        versionModulesListPanel.removeAll();
        controller.close();
      }
      finally
      {
        // Set in finally, so the page counts as closed even if controller.close throws, and a
        // later close returns at once without retrying.
        closed = true;
        isClosing = false;
      }
    }
  }

  /**
   * Fixes the page at 800 by 286 and places the module grid at the top of a BorderLayout.
   * initialize later replaces the grid's 10-row layout with one sized to the component count.
   */
  private void initComponents() {
    versionModulesListPanel = new JPanel();

    setBackground(new Color(255, 255, 255));
    setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    setMaximumSize(new Dimension(800, 286));
    setMinimumSize(new Dimension(800, 286));
    setPreferredSize(new Dimension(800, 286));
    setLayout(new BorderLayout());

    versionModulesListPanel.setBackground(new Color(255, 255, 255));
    versionModulesListPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    versionModulesListPanel.setLayout(new GridLayout(10, 2, 16, 0));
    add(versionModulesListPanel, BorderLayout.PAGE_START);
  }

  private JPanel versionModulesListPanel;
}
