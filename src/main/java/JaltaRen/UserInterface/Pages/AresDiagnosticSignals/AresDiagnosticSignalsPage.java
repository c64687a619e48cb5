/*
 * Shows live diagnostic readings in two columns: a scrollable vertical stack of temperature panels
 * on the left and a ten-row grid of pressure panels on the right. The controller first passes in
 * lists of signal names, and the page builds one AresStatusPanel per name. It then pushes single
 * values by name, and the page formats each value and writes it into the matching panel. Opening
 * the page asks the controller to prepare itself, and removing the page runs close. Close clears
 * the panels and closes the controller once only.
 */
package JaltaRen.UserInterface.Pages.AresDiagnosticSignals;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.AresStatusPanel;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AresDiagnosticSignalsPage extends AresBasePage<IAresDiagnosticSignalsPageController>
        implements IAresDiagnosticSignalsPage
{
    private final ILogger logger;
    /**
     * Pressure panels in the same order as they sit in the grid, so setPressureValue can search
     * them without walking the container; null until initializePressures runs and again after
     * close.
     */
    AresStatusPanel[] pressurePanelList;

    public AresDiagnosticSignalsPage(IMercuryApp app, IAresDiagnosticSignalsPageController controller, IExceptionManager exceptionManager, ILogger logger) {
        super(app, MercuryPageRoleEnum.UtilitiesPage, controller, exceptionManager);

        // The logger is needed later, when aboutToRemove records a close that failed.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        setTitle("Status");

        initComponents();
    }



    @Override
    public void aboutToOpen() {
        super.aboutToOpen();

        // The controller's preparation is handed to UiHelper.setSafely, after the base class has
        // done its own opening work.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void setPageEnabled(boolean enable){}

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();

        //Stop the timer
        try {
            // A failing close is logged rather than thrown, so removal of the page still
            // completes.
            close();
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    /**
     * These two flags, guarded by synchronizer, make close run its body at most once; a repeated
     * or re-entrant call returns at once.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing)
                return;

            isClosing = true;
            try {
                // Nulling the array first means any setPressureValue that arrives afterwards does
                // nothing, rather than writing to removed panels.
                pressurePanelList = null;
                pressurePanel.removeAll();
                temperatureScrollPanel.removeAll();
                controller.close();
            }
            finally {
                // Set in finally, so a close that throws part way is still marked done and is
                // never retried.
                closed = true;
                isClosing = false;
            }
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel pressurePanel;
    private javax.swing.JPanel temperaturePanelsContainer;
    private javax.swing.JScrollPane temperatureScrollPanel;
    // End of variables declaration

    private void initComponents() {
         temperatureScrollPanel = new javax.swing.JScrollPane();
         temperaturePanelsContainer = new javax.swing.JPanel();
         pressurePanel = new javax.swing.JPanel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(800, 275));
        // The page is 800 by 275: the scroll pane takes x 0 to 410, and the pressure grid starts
        // at x 410 at its preferred 390 width; -1 in AbsoluteConstraints keeps the preferred size.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        temperatureScrollPanel.setBackground(new java.awt.Color(255, 255, 255));
        temperatureScrollPanel.setBorder(null);
        temperatureScrollPanel.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        temperatureScrollPanel.setAutoscrolls(true);
        temperatureScrollPanel.setPreferredSize(new java.awt.Dimension(410, 275));

        temperaturePanelsContainer.setBackground(new java.awt.Color(255, 255, 255));
        temperaturePanelsContainer.setAutoscrolls(true);
        // The fixed preferred height of 500 exceeds the 275 viewport, so the stack scrolls
        // vertically over 500 pixels whatever the number of panels.
        temperaturePanelsContainer.setPreferredSize(new java.awt.Dimension(350, 500));
        temperaturePanelsContainer.setLayout(new javax.swing.BoxLayout(temperaturePanelsContainer, javax.swing.BoxLayout.Y_AXIS));
        temperatureScrollPanel.setViewportView(temperaturePanelsContainer);

        add(temperatureScrollPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 410, -1));

        pressurePanel.setBackground(new java.awt.Color(255, 255, 255));
        pressurePanel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        pressurePanel.setPreferredSize(new java.awt.Dimension(390, 275));
        // Ten rows and one column; GridLayout adds columns once there are more than ten panels, so
        // 12 pressures give two columns.
        pressurePanel.setLayout(new java.awt.GridLayout(10, 1));

        add(pressurePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 0, -1, -1));
    }

     @Override
    public void initializeTemperatures(ArrayList<String> temperatureList){
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = 0;
                    // Each name becomes one panel appended to the bottom of the stack, and the
                    // page is revalidated and repainted after each add so the new panel is laid
                    // out.
                    for(String eachTemperatureType: temperatureList)
                    {
                         AresStatusPanel panel = new AresStatusPanel(eachTemperatureType);

                        temperaturePanelsContainer.add(panel);
                        revalidate();
                        repaint();
                        ++index;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);}
            }
        });
    }

    @Override
    public void initializePressures(ArrayList<String> pressureList){
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = 0;
                    // The array is sized to the list, and each panel goes into the grid at the
                    // same index, so array slot i and grid row i hold the same panel.
                    pressurePanelList = new AresStatusPanel[pressureList.size()];
                    for(String eachTemperatureType: pressureList)
                    {
                         AresStatusPanel panel = new AresStatusPanel(eachTemperatureType);
                         pressurePanelList[index]=panel;
                         pressurePanel.add(panel,index);
                         ++index;
                    }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);}
            }
        });
    }

    @Override
    public void setTemperatureValue(String temperatureName, Float value) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try{
                        int index = 0;
                        // Linear search of the container's children by type name. The first match
                        // wins, so only the first of two panels with the same name is updated. A
                        // name with no match changes nothing, and a child that is not an
                        // AresStatusPanel makes the cast throw, which goes to the exception
                        // manager.
                        for(Component eachComponent :temperaturePanelsContainer.getComponents() )
                        {
                            AresStatusPanel eachPanel = (AresStatusPanel)eachComponent;

                            if (temperatureName.equals(eachPanel.getTypeName()))
                            {
                                // Two decimals with Celsius units, for example 21.456 becomes
                                // "21.46 °C".
                                String tempStr = String.format("%.2f °C", value);
                                ((AresStatusPanel)temperaturePanelsContainer.getComponent(index)).updatePanel(temperatureName,tempStr,Color.BLACK);
                               return;
                            }

                            index++;
                        }

                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public void setPressureValue(String pressureName, Float value) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try{
                        // Before initializePressures has run, or after close, the array is null
                        // and the update is dropped.
                        if (pressurePanelList!=null)
                        {
                        int index = 0;
                        for(AresStatusPanel eachPanel :pressurePanelList )
                        {


                                if(pressureName.equals(eachPanel.getTypeName()))
                                {
                                    // Only this exact name is shown as torque, with three decimals
                                    // in g-cm, for example 1.23456 becomes "1.235 g-cm"; every
                                    // other pressure gets two decimals in psi, for example 14.7
                                    // becomes "14.70 psi".
                                    if(pressureName.equals("Average FRT Torque"))
                                    {
                                        String pressStr = String.format("%.3f g-cm",value);
                                        pressurePanelList[index].updatePanel(pressureName,pressStr,Color.BLACK);
                                        return;
                                    }
                                    else
                                    {
                                    String pressStr = String.format("%.2f psi",value);
                                    pressurePanelList[index].updatePanel(pressureName,pressStr,Color.BLACK);
                                    return;

                                    }

                                }




                            index++;
                        }
                        }
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }
}
