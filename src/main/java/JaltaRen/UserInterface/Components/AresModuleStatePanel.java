/*
 * A one-row panel that shows a module name and a coloured health indicator for one firmware
 * component. setHealth stores the value under a lock and hands the icon change to
 * UiHelper.setSafely. getHealth reads the stored value under the same lock. A click on the panel
 * or either label raises the clicked event with the component id, and listeners subscribe through
 * getClicked. The panel starts in the Offline state, shown with the grey icon.
 */
package JaltaRen.UserInterface.Components;

import JaltaRen.Shared.Constants.Constants;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;

import Shared.ArgumentHelper;
import Shared.Event;
import Shared.IEvent;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableMap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AresModuleStatePanel extends javax.swing.JPanel
{
    // These are injected at construction.
    private final Constants.FirmwareComponentId firmwareComponentId;
    /**
     * Shown as the label text and never changed after construction.
     */
    private final String moduleName;
    private final ILogger logger;

    /**
     * Guarded by lockObject; getHealth may return a new value before the icon has changed.
     */
    private FirmwareComponentHealth health;
    private final Object lockObject = new Object();

    /**
     * Field initializers run before the constructor body, so a missing icon resource makes
     * construction fail with NullPointerException.
     */
    private final Icon greenIcon = new ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png"));
    private final Icon redIcon = new ImageIcon(getClass().getResource("/resources/status_Circle_Small_Red.png"));
    private final Icon greyIcon = new ImageIcon(getClass().getResource("/resources/status_Circle_Small_Grey.png"));
    private final Icon yellowIcon = new ImageIcon(getClass().getResource("/resources/status_Circle_Small_Yellow.png"));

    /**
     * Covers all five FirmwareComponentHealth values; Unknown and Offline share the grey icon.
     */
    private final ImmutableMap<FirmwareComponentHealth, Icon> healthIconMap;

    private final IEvent<AresModuleStatePanel, Constants.FirmwareComponentId> clicked;

    public AresModuleStatePanel(Constants.FirmwareComponentId firmwareComponentId, String moduleName, final ILogger logger)
    {
        this.firmwareComponentId = ArgumentHelper.throwIfNull(firmwareComponentId, "firmwareComponentId");
        this.moduleName = ArgumentHelper.throwIfNull(moduleName, "moduleName");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Must run before module.setText and setHealth below, because it creates the module and
        // indicator labels.
        initComponents();

        // Created before the mouse listeners are attached, so a click can never find it null.
        this.clicked = new Event<AresModuleStatePanel, Constants.FirmwareComponentId>();

        // Guava ImmutableMap rejects null keys and values, so a missing icon field would throw
        // here.
        this.healthIconMap = ImmutableMap.of(
                FirmwareComponentHealth.Unknown, greyIcon,
                FirmwareComponentHealth.Ok, greenIcon,
                FirmwareComponentHealth.Offline, greyIcon,
                FirmwareComponentHealth.Warning, yellowIcon,
                FirmwareComponentHealth.Errored, redIcon);


        module.setText(moduleName);
        // Replaces the grey icon from initComponents with the same grey icon and stores Offline as
        // the starting health.
        setHealth(FirmwareComponentHealth.Offline);

        // One adapter is shared by the panel and both labels, so a click over either label also
        // raises the event.
        MouseAdapter showErrorMessageMouseAdapter = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Exceptions thrown by listeners are logged and kept from reaching the Swing event
                // handler.
                try
                {
                    // The sender is this panel and the argument is its component id, so one
                    // handler can serve many panels.
                    clicked.invoke(AresModuleStatePanel.this, firmwareComponentId);
                }
                catch (Exception ex)
                {
                    logger.error(ex);
                }
            }
        };

        this.addMouseListener(showErrorMessageMouseAdapter);
        module.addMouseListener(showErrorMessageMouseAdapter);
        indicator.addMouseListener(showErrorMessageMouseAdapter);
    }

    public IEvent<AresModuleStatePanel, Constants.FirmwareComponentId> getClicked()
    {
        return clicked;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public Constants.FirmwareComponentId getFirmwareComponentId()
    {
        return firmwareComponentId;
    }

    public FirmwareComponentHealth getHealth()
    {
        synchronized (lockObject)
        {
            return health;
        }
    }

    /**
     * The field is written under the lock first; the icon change runs separately through
     * UiHelper.setSafely.
     */
    public void setHealth(final FirmwareComponentHealth health)
    {
        synchronized (lockObject)
        {
            this.health = health;
        }

        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // The map covers every enum value, so only a null health reaches this branch; it
                // logs and keeps the previous icon.
                if (!healthIconMap.containsKey(health))
                {
                    logger.error("healthIconMap does not contain an entry for the FirmwareComponentHealth value %s",
                            health);
                    return;
                }

                indicator.setIcon(healthIconMap.get(health));
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        module = new javax.swing.JLabel();
        indicator = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(20.0F);
        setMaximumSize(new java.awt.Dimension(780, 25));
        setMinimumSize(new java.awt.Dimension(600, 25));
        setPreferredSize(new java.awt.Dimension(350, 25));
        setLayout(new java.awt.GridBagLayout());

        module.setFont(new java.awt.Font("Tahoma", 1, 16));
        module.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        module.setMaximumSize(new java.awt.Dimension(600, 600));
        module.setPreferredSize(new java.awt.Dimension(250, 25));
        add(module, new java.awt.GridBagConstraints());

        indicator.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Temporary icon, replaced by the constructor's setHealth(Offline) call.
        indicator.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Grey.png"))); // NOI18N
        indicator.setAlignmentX(20.0F);
        add(indicator, new java.awt.GridBagConstraints());
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel indicator;
    private javax.swing.JLabel module;
    // End of variables declaration//GEN-END:variables
}
