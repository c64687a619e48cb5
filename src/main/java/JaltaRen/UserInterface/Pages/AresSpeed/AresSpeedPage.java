/*
 * Shows motor velocity and torque readings and offers six buttons that pass rate, lock, home and
 * stop requests to the page controller. The constructor builds the widgets with initComponents.
 * aboutToOpen then gives each button its action, text and icons, and finally calls the
 * controller's getReadyForDisplay. The controller sends readings and state back through the setter
 * methods, which apply each change through UiHelper. Button handlers wait on the controller's
 * futures and pass any failure to the exception manager. aboutToRemove triggers close, which does
 * its work once, guarded by a lock and two flags.
 */
package JaltaRen.UserInterface.Pages.AresSpeed;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.AresControlButton;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Page bound to an IAresSpeedPageController; the base class gets the app, the SpeedPage role, the
 * controller and the exception manager.
 */
public class AresSpeedPage extends AresControlBasePage<IAresSpeedPageController> implements IAresSpeedPage
{
    /**
     * Mirrors the lock button's label: true while it reads "UnLock", so the next press sends
     * false. The lock handler and setMotorLock both write it.
     */
    private boolean motorLocked = false;
    int _geometryId = 0;
    /**
     * Rates in rad/s passed to motorRateActionAsync; they match the button texts "0.1 rad/s", "1
     * rad/s" and "10 rad/s".
     */
    private static final float MOTOR_SLOW_RATE = 0.1f;
    private static final float MOTOR_MID_RATE = 1.0f;
    private static final float MOTOR_FAST_RATE = 10.0f;
    
    /**
     * Used by the label setters, setMotorLock and aboutToRemove.
     */
    private final ILogger logger;
    
    /**
     * super runs first, then the logger check, then widget creation, so every button field exists
     * before aboutToOpen attaches actions to it.
     */
    public AresSpeedPage(IMercuryApp app, IAresSpeedPageController controller, IExceptionManager exceptionManager, ILogger logger)
    {
        super(app, MercuryPageRoleEnum.SpeedPage, controller, exceptionManager);

        // The logger passes through ArgumentHelper.throwIfNull before it is stored.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        
        initComponents();
        
        // The title comes from the app's localized string for the key "Rotation".
        setTitle(_app.getLocalizedStringForKey( "Rotation"));
    }

    /**
     * Runs on each open and replaces every button's action through setAction, so repeated opens do
     * not stack handlers. All wiring happens inside one Runnable given to UiHelper.setSafely.
     */
    @Override
    public void aboutToOpen() 
    {
        super.aboutToOpen();
        
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run() 
            {
                // Toggles the lock. The flag and label change before the controller call. For
                // example, if motorLocked is false it becomes true, the text becomes "UnLock", and
                // motorLockActionAsync(true) is sent.
                lockControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            if (motorLocked)
                            {
                                motorLocked = false;
                                lockControl.setText( "Lock");

                                // get() blocks until the asynchronous request finishes, so a
                                // failure inside it surfaces here as an exception and reaches the
                                // catch below.
                                controller.motorLockActionAsync(false).get(); 
                            }
                            else
                            {
                                motorLocked = true;
                                lockControl.setText( "UnLock");

                                controller.motorLockActionAsync(true).get();
                            }
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor lock action failed");
                        }
                    }
                });     
                
                lockControl.setButtonIcons("/resources/DHR_lock_motor.png", 
                        "/resources/DHR_lock_motor_pressed.png", "/resources/DHR_lock_motor_disabled.png");

                // Chooses between align and home from the button's current text, which
                // setHomeButtonType sets. "Align" in any letter case gives true; "Home" gives
                // false.
                homeControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            boolean isAlign = homeControl.getText().equalsIgnoreCase("align");
                            
                            controller.motorZeroActionAsync(isAlign).get();
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor home action failed");
                        }
                    }
                });                

                // Starts as "Home", so presses send false until setHomeButtonType changes the
                // text.
                homeControl.setText("Home");
                homeControl.setButtonIcons( "/resources/high_spin_rate_sm.png",
                        "/resources/high_spin_rate_pressed_sm.png", "/resources/high_spin_rate_disabled_sm.png");

                // Stop sends motorLockActionAsync(false), the same request as unlocking. It leaves
                // motorLocked and the lock label unchanged; setMotorLock can update them
                // afterwards.
                stopControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            controller.motorLockActionAsync(false).get();
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor stop action failed");
                        }
                    }
                });              
                stopControl.setText( "Stop");

                stopControl.setButtonIcons( "/resources/DHR_stop_motor.png", 
                        "/resources/DHR_stop_motor_pressed.png", "/resources/DHR_stop_motor_disabled.png");

                // The three rate buttons differ only in the constant they send and their label and
                // icons.
                slowControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            controller.motorRateActionAsync(MOTOR_SLOW_RATE).get();
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor slow rate action failed");
                        }
                    }
                });                
                
                slowControl.setText("0.1 rad/s");
                slowControl.setButtonIcons( "/resources/low_spin_rate_sm.png",
                        "/resources/low_spin_rate_pressed_sm.png", "/resources/low_spin_rate_disabled_sm.png");

                midControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            controller.motorRateActionAsync(MOTOR_MID_RATE).get();
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor mid rate action failed");
                        }
                    }
                });                
                
                midControl.setText( "1 rad/s");
                midControl.setButtonIcons( "/resources/med_spin_rate_sm.png",
                        "/resources/med_spin_rate_pressed_sm.png", "/resources/med_spin_rate_disabled_sm.png");

                fastControl.setAction(new IMercuryAction()
                {
                    @Override
                    public void action(Object t) 
                    {
                        try
                        {
                            controller.motorRateActionAsync(MOTOR_FAST_RATE).get();
                        }
                        catch (Exception ex)
                        {
                            exceptionManager.handleException(ex, "Motor fast rate action failed");
                        }
                    }
                });                 
                fastControl.setText( "10 rad/s");

                // Fast uses the same icon set as the home button.
                fastControl.setButtonIcons("/resources/high_spin_rate_sm.png",
                        "/resources/high_spin_rate_pressed_sm.png", "/resources/high_spin_rate_disabled_sm.png");

                // Called last in the Runnable, after all six buttons have actions, texts and
                // icons.
                controller.getReadyForDisplay();
            }
        }); 
    }

    /**
     * Closes the page on removal. A failure is logged, not rethrown, so removal still completes.
     */
    @Override
    public void aboutToRemove() 
    {
        super.aboutToRemove(); 
        
        try
        {
            this.close();
        }
        catch (Exception ex)
        {
            logger.error(ex);
        } 
    }

    /**
     * The text set here is what the home handler compares against "align" to choose the request it
     * sends.
     */
    @Override
    public void setHomeButtonType(final String type) 
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run() 
            {
                //"Home" or "Align";
                homeControl.setText(type);
            }
        }); 
    }    
    
    /**
     * Each of the four reading setters hands its label, the text and the logger to
     * UiHelper.setLabelTextSafely.
     */
    @Override
    public void setTorqueValue(String value) 
    {
        UiHelper.setLabelTextSafely(this.torqueValue, value, this.logger);
    }

    @Override
    public void setTorqueUnit(String unit) 
    {
        UiHelper.setLabelTextSafely(this.torqueUnit, unit, this.logger);
    }

    @Override
    public void setVelocityValue(String value) 
    {
        UiHelper.setLabelTextSafely(this.velocityValue, value, this.logger);
    }

    @Override
    public void setVelocityUnit(String unit) 
    {
        UiHelper.setLabelTextSafely(this.velocityUnit, unit, this.logger);
    }    

    /**
     * Keeps the flag and label in step with the state the controller reports, so the next lock
     * press sends the opposite request. For example, isLocked true gives the label "UnLock", and a
     * later press sends false.
     */
    @Override
    public void setMotorLock(final boolean isLocked) 
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run() 
            {
                logger.info("Is motor locked? " + isLocked);

                motorLocked = isLocked;

                lockControl.setText(isLocked ? "UnLock" : "Lock");
            }
        }); 
    }

    /**
     * Enables or disables lock, home and the three rate buttons together.
     */
    @Override
    public void setPageEnabled(final boolean enable)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run() 
            {
                lockControl.setEnabled(enable);
                homeControl.setEnabled(enable);
                slowControl.setEnabled(enable);
                midControl.setEnabled(enable);
                fastControl.setEnabled(enable);
            }
        });
    }
    
    /**
     * Set once the first close finishes. The finally block sets it even when removeAll or
     * controller.close throws, so close never runs twice.
     */
    private volatile boolean closed = false;
    /**
     * True only while a close is in progress inside the synchronized block.
     */
    private volatile boolean isClosing = false;
    /**
     * Lock held for the whole of close, so concurrent calls run one after another; the later ones
     * see closed and return.
     */
    private final Object synchronizer = new Object();
    
    /**
     * Returns at once if the page is already closed or closing. An exception from controller.close
     * still reaches the caller, after the flags have been reset.
     */
    @Override
    public void close() throws Exception
    {        
        synchronized (synchronizer) 
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;
                        
            try 
            {
                // The buttons are removed from the panel before the controller is closed.
                actionPanel.removeAll();
                
                controller.close();
            } 
            finally 
            {
                closed = true;
                isClosing = false;
            }            
        }
    }
    
    /**
     * Builds a fixed 825x336 page with absolute positioning: a reading grid on the left, a title
     * and separator at the top right, and a 2x3 button grid below them.
     */
    private void initComponents() 
    {

        readingPanel = new JPanel();
        velocityLabel = new JLabel();
        velocityValue = new JLabel();
        velocityUnit = new JLabel();
        torqueLabel = new JLabel();
        torqueValue = new JLabel();
        torqueUnit = new JLabel();
        jSeparator1 = new JSeparator();
        titleLB = new JLabel();
        actionPanel = new JPanel();
        slowControl = new AresControlButton();
        midControl = new AresControlButton();
        fastControl = new AresControlButton();
        lockControl = new AresControlButton();
        homeControl = new AresControlButton();
        stopControl = new AresControlButton();

        setMaximumSize(new Dimension(825, 336));
        setMinimumSize(new Dimension(825, 336));
        setLayout(new AbsoluteLayout());

        readingPanel.setBackground(new Color(255, 255, 255));
        readingPanel.setOpaque(false);
        // The reading grid has three columns (label, value, unit) and two rows, velocity at gridy
        // 0 and torque at gridy 1.
        readingPanel.setLayout(new GridBagLayout());

        velocityLabel.setFont(new Font("Tahoma", 1, 18));
        velocityLabel.setText("Velocity");
        velocityLabel.setMaximumSize(new Dimension(100, 40));
        velocityLabel.setMinimumSize(new Dimension(100, 40));
        velocityLabel.setPreferredSize(new Dimension(100, 40));
        // Default constraints put the velocity label in the first cell, column 0 of row 0.
        readingPanel.add(velocityLabel, new GridBagConstraints());

        velocityValue.setFont(new Font("Tahoma", 0, 18));
        // Placeholder text; setVelocityValue replaces it.
        velocityValue.setText("0.000000");
        velocityValue.setMaximumSize(new Dimension(120, 40));
        velocityValue.setMinimumSize(new Dimension(120, 40));
        velocityValue.setPreferredSize(new Dimension(120, 40));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 12);
        readingPanel.add(velocityValue, gridBagConstraints);

        velocityUnit.setFont(new Font("Tahoma", 0, 18));
        velocityUnit.setText("rad/s");
        velocityUnit.setMaximumSize(new Dimension(70, 40));
        velocityUnit.setMinimumSize(new Dimension(70, 40));
        velocityUnit.setPreferredSize(new Dimension(70, 40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        readingPanel.add(velocityUnit, gridBagConstraints);

        torqueLabel.setFont(new Font("Tahoma", 1, 18));
        torqueLabel.setText("Torque");
        torqueLabel.setMaximumSize(new Dimension(100, 40));
        torqueLabel.setMinimumSize(new Dimension(100, 40));
        torqueLabel.setPreferredSize(new Dimension(100, 40));
        torqueLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The 22-pixel top inset on every torque cell spaces the torque row below the velocity
        // row.
        gridBagConstraints.insets = new Insets(22, 0, 2, 4);
        readingPanel.add(torqueLabel, gridBagConstraints);

        torqueValue.setFont(new Font("Tahoma", 0, 18));
        // Placeholder text; setTorqueValue replaces it.
        torqueValue.setText("1.00");
        torqueValue.setMaximumSize(new Dimension(120, 40));
        torqueValue.setMinimumSize(new Dimension(120, 40));
        torqueValue.setPreferredSize(new Dimension(120, 40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(22, 0, 2, 10);
        readingPanel.add(torqueValue, gridBagConstraints);

        torqueUnit.setFont(new Font("Tahoma", 0, 18));
        torqueUnit.setText("\u00b5N.m");
        torqueUnit.setMaximumSize(new Dimension(70, 40));
        torqueUnit.setMinimumSize(new Dimension(70, 40));
        torqueUnit.setPreferredSize(new Dimension(70, 40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(22, 0, 2, 0);
        readingPanel.add(torqueUnit, gridBagConstraints);

        // The reading panel sits at x 20, y 70 with a size of 290x100.
        add(readingPanel, new AbsoluteConstraints(20, 70, 290, 100));
        add(jSeparator1, new AbsoluteConstraints(350, 40, 380, 10));

        titleLB.setFont(new Font("Tahoma", 0, 18));
        titleLB.setHorizontalAlignment(SwingConstants.CENTER);
        titleLB.setText("Set Velocity");
        add(titleLB, new AbsoluteConstraints(320, 10, 440, 30));

        actionPanel.setMaximumSize(new Dimension(465, 226));
        actionPanel.setMinimumSize(new Dimension(465, 226));
        actionPanel.setOpaque(false);
        actionPanel.setPreferredSize(new Dimension(465, 226));
        // Buttons fill the grid row by row in add order: slow, mid and fast on top, then lock,
        // home and stop below.
        actionPanel.setLayout(new GridLayout(2, 3));
        actionPanel.add(slowControl);
        actionPanel.add(midControl);
        actionPanel.add(fastControl);
        actionPanel.add(lockControl);
        actionPanel.add(homeControl);
        actionPanel.add(stopControl);

        // Width and height of -1 make AbsoluteLayout use the panel's preferred size, 465x226.
        add(actionPanel, new AbsoluteConstraints(310, 50, -1, -1));
    }
    
    /**
     * All widget fields are created in initComponents; the handlers and setters reach them only
     * after the constructor returns.
     */
    private JPanel actionPanel;
    private AresControlButton fastControl;
    private AresControlButton homeControl;
    private JSeparator jSeparator1;
    private AresControlButton lockControl;
    private AresControlButton midControl;
    private JPanel readingPanel;
    private AresControlButton slowControl;
    private AresControlButton stopControl;
    private JLabel titleLB;
    private JLabel torqueLabel;
    private JLabel torqueUnit;
    private JLabel torqueValue;
    private JLabel velocityLabel;
    private JLabel velocityUnit;
    private JLabel velocityValue;
}
