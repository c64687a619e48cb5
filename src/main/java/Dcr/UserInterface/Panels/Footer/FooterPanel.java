/*
 * Builds a fixed-size 800x78 footer strip of buttons, a gap control and a pagination control, and
 * drives what the strip shows from a table of display modes. The constructor builds every control
 * once into controlMap, then derives a per-mode table (modeControlMap) that maps each control
 * wrapper to a ControlState giving its position, visibility and, optionally, its enabled flag.
 * setMode replays one of those tables, while the many enable/visible/set methods let the
 * controller adjust single controls afterwards. User actions flow the other way: button listeners
 * and gap/pagination event handlers forward each interaction to an asynchronous method on the
 * controller. close tears down the listeners, the two child views and the controller once, guarded
 * against repeated or re-entrant calls.
 */
package Dcr.UserInterface.Panels.Footer;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.GapControl.GapControlView;
import Dcr.UserInterface.Components.GapControl.IGapControlView;
import Dcr.UserInterface.Components.Pagination.IPaginationView;
import Dcr.UserInterface.Components.Pagination.PaginationView;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.UiHelper;
import Dcr.UserInterface.ViewBase;

import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The Swing view for the footer, built on ViewBase with a plain JPanel as its root and an
 * IFooterPanelController that receives every user action; every public setter wraps its work in
 * try/catch and logs failures instead of throwing.
 */
public class FooterPanel
    extends ViewBase<javax.swing.JPanel, IFooterPanelController>
    implements IFooterPanel
{
    /**
     * Keys for controlMap; each constant is put exactly once in buildControlMap, and every lookup
     * in this class goes through these keys, so a constant without a map entry would make
     * controlMap.get return null.
     */
    private enum ControlId
    {
        Back,
        Filter,
        Forward,
        Gap,
        HeadLock,
        HeadUnLock,
        Home,
        Pagination,
        Refresh,
        Settings,
        Start,
        Stop,
        Resume
    }

    /**
     * Construction order matters: components must exist before icons and layering are applied,
     * controls must be built before the mode table that refers to their wrapper objects, and
     * listeners must be attached before the controller is told the view is ready.
     */
    public FooterPanel(
        IFooterPanelController controller,
        IResourceManagerFactory resourceManagerFactory,
        Cursor defaultCursor,
        IDcrLogger logger)
    {
        // The JPanel passed to ViewBase is the root whose layout and children initComponents sets
        // up through the inherited setLayout/add calls.
        super(new JPanel(), controller, resourceManagerFactory, defaultCursor, logger);

        // Creates layeredPane, buttonPanel and backgroundImageLabel; every later line in the
        // constructor dereferences these fields, so this call has to come first.
        initComponents();
        
        // The background label carries the footer artwork and sits underneath the buttons.
        this.backgroundImageLabel.setIcon(this.getImageProvider().getIcon(
            IconId.FooterBackground,
            IconStyleId.None));

        // An opaque layered pane painted with the page background colour fills any area the
        // background icon does not cover.
        this.layeredPane.setBackground(this.getStyleProvider().getPageBackgroundColor());
        this.layeredPane.setOpaque(true);
        // Within one layer of a JLayeredPane, position 0 is topmost, so the button panel at 0
        // paints over the background label at 1 and stays clickable.
        this.layeredPane.setPosition(this.buttonPanel, 0);
        this.layeredPane.setPosition(this.backgroundImageLabel, 1);

        // Builds every control once; the resulting map keeps insertion order, which decides the
        // order the controls are added to the panel.
        this.controlMap = buildControlMap(this.getResourceManagerFactory(), this.getLogger());
        // The mode table is keyed by the wrapper objects held in controlMap, so it has to be built
        // from this exact map instance for setMode to reach the controls on screen.
        this.modeControlMap = buildModeControlMap(this.controlMap);

        // Adds every wrapped control to the button panel in controlMap's insertion order: the
        // eleven buttons first, then the gap and pagination views.
        addControls(this.buttonPanel, this.controlMap);
        
        
        // The gap and pagination entries hold GapControlView and PaginationView instances created
        // in buildControlMap, so these casts hold; the fields give the setters direct access
        // without repeated map lookups.
        this.gapControlView =
            (GapControlView) this.controlMap.get(ControlId.Gap).getControl();
        this.paginationView =
            (PaginationView) this.controlMap.get(ControlId.Pagination).getControl();
        
        // Wires every button and child-view event to the controller; detachEventHandlers in close
        // undoes exactly this wiring.
        attachEventHandlers(this.controlMap,this.getController());

        // Applies Mode1 as the starting layout before the controller is notified, so the
        // controller's first updates act on a fully positioned footer.
        setMode(FooterMode.Mode1, this.modeControlMap, this.getLogger());
        
        // Called last so the controller can push its initial state (page numbers, gap, enabled
        // flags) into a view whose controls and listeners all exist.
        this.getController().postInitUpdate();
    }

    /**
     * Public entry point for mode changes; if the mode has no entry in the table the lookup yields
     * null, the static setMode fails on it, and the failure is only logged here, leaving the
     * controls as they were.
     */
    @Override
    public void setMode(
        final FooterMode mode)
    {
        try
        {
            this.getLogger().info("mode: '%s'", mode.toString());

            setMode(mode, this.modeControlMap, this.getLogger());
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * Forwards to the pagination view; any failure there is logged rather than passed back to the
     * controller.
     */
    @Override
    public void setCanMoveToPreviousPage(
        final boolean _canMove)
    {
        try
        {
            this.getLogger().info("canMove: %b", _canMove);

            this.paginationView.setCanMoveToPreviousPage(_canMove);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void setCanMoveToNextPage(
        final boolean _canMove)
    {
        try
        {
            this.getLogger().info("canMove: %b", _canMove);
            
            this.paginationView.setCanMoveToNextPage(_canMove);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * Only logs and forwards the number; range checking against the maximum page, if any, is left
     * to PaginationView.
     */
    @Override
    public void setCurrentPageNumber(
        final int _currentPageNumber)
    {
        try
        {
            
            this.getLogger().info("currentPageNumber: %d", _currentPageNumber);
            
            this.paginationView.setCurrentPageNumber(_currentPageNumber);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void setMaximumPageNumber(
        final int _maximumPageNumber)
    {
        try
        {
            
            this.getLogger().info("maximumPageNumber: %d", _maximumPageNumber);
            
            this.paginationView.setMaximumPageNumber(_maximumPageNumber);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * Reports whether the gap control still wants the gap increased; an exception yields false, so
     * a caller looping while this is true stops instead of running on after a fault.
     */
    @Override
    public boolean getContinueIncreasingGap()
    {
        try 
        {
            return this.gapControlView.getContinueIncreasingGap();
        } 
        catch (Exception ex) 
        {
            this.getLogger().error(ex);
            
            // Returning false on error means "do not continue", which is the conservative answer
            // for a repeat-while-held action.
            return false;
        }
    }

    /**
     * Same contract as getContinueIncreasingGap but for the decreasing direction, again falling
     * back to false on any exception.
     */
    @Override
    public boolean getContinueDecreasingGap()
    {
        try 
        {
            return this.gapControlView.getContinueDecreasingGap();
        } 
        catch (Exception ex) 
        {
            this.getLogger().error(ex);
            
            return false;
        }
    }

    @Override
    public void setCanIncreaseGap(
        final boolean _canIncreaseGap)
    {
        try
        {
            this.getLogger().info("canIncreaseGap: %b", _canIncreaseGap);
            
            this.gapControlView.setCanIncreaseGap(_canIncreaseGap);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void setCanDecreaseGap(
        final boolean _canDecreaseGap)
    {
        try
        {
            this.getLogger().info("canDecreaseGap: %b", _canDecreaseGap);
            
            this.gapControlView.setCanDecreaseGap(_canDecreaseGap);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * Unlike the other setters, this one quietly ignores a null gap: nothing is logged or
     * forwarded when currentGap is null or the gap view is missing.
     */
    @Override
    public void setCurrentGap(
        Double currentGap) 
    {
        try
        {
            if(this.gapControlView != null)
            {
                if(currentGap != null)
                {
                    // The %f format prints the boxed Double with six decimals, e.g. a gap of 1.5
                    // is logged as 1.500000.
                    this.getLogger().info(
                        "currentGap: %f", 
                        currentGap)
                    ;

                    this.gapControlView.setCurrentGap(currentGap);
                }
            }
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }
    
    /**
     * Swaps which of the two lock buttons is shown, but only when at least one of them is already
     * visible; in a mode whose table hides both, the call leaves both hidden instead of
     * reintroducing them.
     */
    @Override
    public void setHeadLocked(
        final boolean locked)
    {
        try
        {
            this.getLogger().info("FotterView.setHeadLocked(%b)", locked);

            // The visibility of the pair is read back from the buttons themselves, not from the
            // mode table, so it reflects any earlier visibleHeadLock or setHeadLocked calls too.
            final boolean active =
                UiHelper.getButtonVisibleSafely(
                    (JButton)this.controlMap.get(ControlId.HeadLock).getControl(),
                    this.getLogger()) ||
                UiHelper.getButtonVisibleSafely(
                    (JButton)this.controlMap.get(ControlId.HeadUnLock).getControl(),
                    this.getLogger());

            this.getLogger().info("active: %b", active);

            // Worked case: if HeadUnLock is visible and locked is true, active is true, HeadLock
            // is shown and HeadUnLock hidden; a later call with false reverses them, since exactly
            // one of the pair ends up visible.
            if (active)
            {
                this.displayButton(ControlId.HeadLock, locked);
                this.displayButton(ControlId.HeadUnLock, !locked);
            }
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * Each enable* method below logs the request and routes it through enableButton, whose JButton
     * cast would fail and be logged here if the id ever named a non-button control.
     */
    @Override
    public void enableBack(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable %b", enable);

            this.enableButton(ControlId.Back, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void enableForward(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.enableButton(ControlId.Forward, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void enableStart(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.enableButton(ControlId.Start, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void enableResume(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.enableButton(ControlId.Resume, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void enableHome(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.enableButton(ControlId.Home, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }
    
    /**
     * Both lock buttons get the same enabled state, so whichever of the pair setHeadLocked
     * currently shows follows the request.
     */
    @Override
    public void enableHeadLock(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.enableButton(ControlId.HeadLock, enable);
            this.enableButton(ControlId.HeadUnLock, enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * The head-up request is expressed as permission to increase the gap on the gap control, the
     * same call setCanIncreaseGap makes.
     */
    @Override
    public void enableHeadUp(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.gapControlView.setCanIncreaseGap(enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * The head-down request maps to permission to decrease the gap, mirroring enableHeadUp.
     */
    @Override
    public void enableHeadDown(
        final boolean enable)
    {
        try
        {
            this.getLogger().info("enable: %b", enable);

            this.gapControlView.setCanDecreaseGap(enable);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    /**
     * The visible* methods change only the Swing visibility of one button; the next setMode call
     * reapplies the mode table and can override them.
     */
    @Override
    public void visibleStart(
        final boolean visible)
    {
        try
        {
            this.getLogger().info("visible: %b", visible);

            this.displayButton(ControlId.Start, visible);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }
    
    @Override
    public void visibleResume(
        final boolean visible)
    {
        try
        {
            this.getLogger().info("visible: %b", visible);

            this.displayButton(ControlId.Resume, visible);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void visibleForward(
        final boolean visible)
    {
        try
        {
            this.getLogger().info("visible: %b", visible);

            this.displayButton(ControlId.Forward, visible);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }

    @Override
    public void visibleHeadLock(
        final boolean visible)
    {
        try
        {
            this.getLogger().info("visible: %b", visible);

            this.displayButton(ControlId.HeadLock, visible);
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }
    
    /**
     * Every control of the footer keyed by ControlId; Guava's ImmutableMap keeps insertion order,
     * and the map is never changed after construction.
     */
    private final ImmutableMap<ControlId, IControlWrapper> controlMap;
    /**
     * For each mode, the desired state of each control, keyed by the same wrapper instances held
     * in controlMap.
     */
    private final ImmutableMap<FooterMode, ImmutableMap<IControlWrapper, ControlState>> modeControlMap;
    /**
     * Direct reference to the gap view stored under ControlId.Gap, used by the gap setters and
     * closed in close.
     */
    private final GapControlView gapControlView;
    /**
     * Direct reference to the pagination view stored under ControlId.Pagination, used by the page
     * setters, reLocalize and close.
     */
    private final PaginationView paginationView;
    
    /**
     * Each listener only forwards to an asynchronous controller method and passes no event data,
     * so the work of each action happens in the controller, not on the Swing event thread here.
     */
    private static void attachEventHandlers(
        final ImmutableMap<ControlId, IControlWrapper> controlMap,
        final IFooterPanelController controller)
    {
        // Fetched from the map instead of the instance fields because this method is static and is
        // called before those fields matter to the listeners.
        final GapControlView gapControlView =
            (GapControlView) controlMap.get(ControlId.Gap).getControl();

        final PaginationView paginationView =
            (PaginationView) controlMap.get(ControlId.Pagination).getControl();

        ((JButton)controlMap.get(ControlId.Back).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.backAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Forward).getControl()).addActionListener(
            new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.forwardAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.HeadUnLock).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.lockHeadAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.HeadLock).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.unlockHeadAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Home).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.homeAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Refresh).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.refreshMethodsAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Start).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.startAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Resume).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    controller.resumeAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Settings).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(
                    ActionEvent e) 
                {
                    controller.settingsAsync();
                }
            }
        );

        ((JButton)controlMap.get(ControlId.Stop).getControl()).addActionListener(
            new ActionListener() 
            {
                @Override
                public void actionPerformed(
                    ActionEvent e) 
                {
                    controller.stopAsync();
                }
            }
        );

        // The gap view raises separate started/stopped events for each direction, letting the
        // controller run a continuous change while the control is held and end it on release.
        gapControlView.getIncreasingGapStarted().addEventHandler(
            new IEventHandler<IGapControlView, Object>()
            {
                @Override
                public void handleEvent(
                    final IGapControlView source,
                    final Object data) 
                {
                    controller.increasingGapStartedAsync();
                }
            });
        
        gapControlView.getIncreasingGapStopped().addEventHandler(
            new IEventHandler<IGapControlView, Object>()
            {
                @Override
                public void handleEvent(
                    final IGapControlView source,
                    final Object data) 
                {
                    controller.increasingGapStoppedAsync();
                }
            });

        gapControlView.getDecreasingGapStarted().addEventHandler(
            new IEventHandler<IGapControlView, Object>()
            {
                @Override
                public void handleEvent(
                    final IGapControlView source,
                    final Object data) 
                {
                    controller.decreasingGapStartedAsync();
                }
            });
        
        gapControlView.getDecreasingGapStopped().addEventHandler(
            new IEventHandler<IGapControlView, Object>()
            {
                @Override
                public void handleEvent(
                    final IGapControlView source,
                    final Object data) 
                {
                    controller.decreasingGapStoppedAsync();
                }
            });
      
        // Page navigation events go straight to the controller, which is expected to answer
        // through setCurrentPageNumber and the setCanMove* methods.
        paginationView.getMoveToPreviousPage().addEventHandler(
            new IEventHandler<IPaginationView, Object>()
            {
                @Override
                public void handleEvent(
                    final IPaginationView source, 
                    final Object data)
                {
                    controller.moveToPreviousPageAsync();
                }
            });
        
        paginationView.getMoveToNextPage().addEventHandler(
            new IEventHandler<IPaginationView, Object>()
            {
                @Override
                public void handleEvent(
                    final IPaginationView source, 
                    final Object data)
                {
                    controller.moveToNextPageAsync();
                }
            });
    }

    /**
     * Removes every listener from every control, handling buttons, the gap view and the pagination
     * view by type; per-control failures are logged and collected so one bad control does not stop
     * the rest from being released.
     */
    private static void detachEventHandlers(
        final ImmutableMap<ControlId, IControlWrapper> controlMap,
        final IDcrLogger logger)
            throws Exception
    {
        // Set when any single control fails; the finally block turns it into one summary exception
        // after the loop has visited every control.
        boolean throwException = false;
        
        try
        {
            // Iterates all ControlId keys, so the Filter button, which has no listener attached,
            // is visited too and simply has none to remove.
            for(final ControlId controlId :controlMap.keySet())
            {
                try
                {
                    final JComponent control = controlMap.get(controlId).getControl();

                    // Every ActionListener on the button is removed, not only the ones attached in
                    // attachEventHandlers.
                    if(control instanceof JButton)
                    {
                        final JButton button = (JButton)control;

                        for(final ActionListener listener :button.getActionListeners())
                        {
                            button.removeActionListener(listener);
                        }
                    }
                    else if(control instanceof GapControlView)
                    {
                        final GapControlView gapControlView = 
                            (GapControlView)control;

                        gapControlView.getIncreasingGapStarted().deleteAllEventHandlers();
                        gapControlView.getIncreasingGapStopped().deleteAllEventHandlers();
                        gapControlView.getDecreasingGapStarted().deleteAllEventHandlers();
                        gapControlView.getDecreasingGapStopped().deleteAllEventHandlers();
                    }
                    else if(control instanceof PaginationView)
                    {
                        final PaginationView paginationView = 
                            (PaginationView)control;

                        paginationView.getMoveToPreviousPage().deleteAllEventHandlers();
                        paginationView.getMoveToNextPage().deleteAllEventHandlers();
                    }
                    else
                    {
                        // A control that is none of the three handled types is only warned about;
                        // it does not count as a failure and does not set throwException.
                        final String message = String.format(
                            "Control is of unknown type '%s'", 
                            control == null ? "<null>" : control.getClass().getName());

                        logger.warning(message);
                    }
                }
                catch(Exception ex)
                {
                    // Logs and continues with the next control, so one failing control still lets
                    // the others be released.
                    logger.error(ex);

                    throwException = true;
                }
            }
        }
        catch(final Exception ex)
        {
            // Reached only for failures outside the per-control try, such as during iteration of
            // the key set.
            logger.error(ex);
            
            // Clearing the flag before rethrowing stops the finally block from throwing its
            // summary exception, which would otherwise replace the original one.
            throwException = false;
            
            throw ex;
        }
        finally
        {
            // Runs only after a normal loop completion in which at least one control failed, and
            // reports them together.
            if(throwException)
            {
                throw new Exception("Encountered an internal error releasing listeners. Check the log for more details.");
            }
        }
    }

    /**
     * The panel is emptied first, so calling this again would not leave duplicate copies of the
     * controls on it.
     */
    private static void addControls(
        final javax.swing.JPanel panel,
        final ImmutableMap<ControlId, IControlWrapper> controlMap)
    {
        panel.removeAll();

        for (final IControlWrapper controlWrapper : controlMap.values())
        {
            panel.add(controlWrapper.getControl());
        }
    }
    
    /**
     * Applies one mode's table to every control it lists; controls absent from that table keep
     * their current state.
     */
    private static void setMode(
        final FooterMode footerMode,
        final ImmutableMap<FooterMode, ImmutableMap<IControlWrapper, ControlState>> modeControlMap,
        final IDcrLogger logger)
    {
        // Returns null for a mode with no table, which makes the keySet call below throw; the
        // public setMode catches and logs that.
        final ImmutableMap<IControlWrapper, ControlState> controlStateMap = modeControlMap.get(footerMode);
        
        for (final IControlWrapper controlWrapper : controlStateMap.keySet())
        {
            final ControlState controlState = controlStateMap.get(controlWrapper);

            // Position is applied before visibility so a control never appears briefly at its
            // previous position.
            controlWrapper.setPosition(controlState.getPosition());
            
            controlWrapper.setVisible(controlState.getIsVisible());
            
            // The enabled flag is applied only when the entry's set-state flag is true; otherwise
            // the control keeps whatever enabled state the controller last gave it.
            if (controlState.getSetState()) 
            {
                logger.info("Button type : %s ----------------> is enabled: %b", 
                    controlWrapper.getControl().toString(), 
                    controlState.getIsEnabled());
                
                controlWrapper.setEnabled(controlState.getIsEnabled());
            }
        }
    }
    
    /**
     * Creates each button with its icon and wraps it, then creates the gap and pagination views;
     * Guava's builder rejects duplicate keys at build(), so each ControlId must be put only once.
     */
    private static ImmutableMap<ControlId, IControlWrapper> buildControlMap(
        final IResourceManagerFactory resourceManagerFactory,
        final IDcrLogger logger)
    {
        
        // One image provider, taken once from the resource manager, supplies the icons for all
        // buttons.
        final IImageProvider imageProvider = 
            resourceManagerFactory.getResourceManager().getImageProvider();
            
        
        final ImmutableMap.Builder<ControlId, IControlWrapper> builder =
            new ImmutableMap.Builder<ControlId, IControlWrapper>();

        builder.put(
            ControlId.Back, 
            new ButtonWrapper(buildDcrButton(IconId.BackButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Filter, 
            new ButtonWrapper(buildDcrButton(IconId.FilterButton, imageProvider, logger)));
        
        builder.put(
            ControlId.HeadLock, 
            new ButtonWrapper(buildDcrButton(IconId.LockedButton, imageProvider, logger)));
        
        builder.put(
            ControlId.HeadUnLock, 
            new ButtonWrapper(buildDcrButton(IconId.UnlockedButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Home, 
            new ButtonWrapper(buildDcrButton(IconId.HomeButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Forward, 
            new ButtonWrapper(buildDcrButton(IconId.ForwardButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Refresh, 
            new ButtonWrapper(buildDcrButton(IconId.RefreshButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Settings, 
            new ButtonWrapper(buildDcrButton(IconId.SettingsButton, imageProvider, logger)));
        
        builder.put(
            ControlId.Start, 
            new ButtonWrapper(buildDcrButton(IconId.StartButton, imageProvider, logger)));
        
        // Stop is built as a plain JButton, while every other button here is a DcrButton; both
        // pass through the same formatting.
        builder.put(
            ControlId.Stop, 
            new ButtonWrapper(buildStandardButton(IconId.StopButton, imageProvider, logger)));
        
        // Resume reuses the Start icon, so the two buttons look the same and differ only in their
        // listener and in the mode tables.
        builder.put(
            ControlId.Resume, 
            new ButtonWrapper(buildDcrButton(IconId.StartButton, imageProvider, logger)));
        
        // The two composite views are created inside a Runnable passed to UiHelper.setSafely; the
        // constructor and attachEventHandlers look up Gap and Pagination right after build(), so
        // these two puts must have happened before build() runs.
        UiHelper.setSafely(
            new Runnable()
            {
                @Override
                public void run()
                {

                    final GapControlView gapControlView =
                        new GapControlView(resourceManagerFactory, logger);
                    
                    // Both composite views are 78 pixels tall, matching the footer height; widths
                    // are 256 for the gap control and 212 for pagination.
                    gapControlView.setSize(256, 78);

                    builder.put(
                        ControlId.Gap, 
                        new PanelWrapper(gapControlView));
                    
                    final PaginationView paginationView = 
                        new PaginationView(resourceManagerFactory, logger);
                    
                    paginationView.setSize(212, 78);

                    builder.put(
                        ControlId.Pagination, 
                        new PanelWrapper(paginationView));
                }
            });

        // Insertion order puts the eleven buttons before Gap and Pagination, which is the order
        // addControls later adds them to the panel.
        return builder.build();
    }

    /**
     * Builds one control-state table per FooterMode from literal entries; every lookup uses
     * controlMap.get, and Guava builders reject null keys, so a ControlId missing from controlMap
     * would fail here during construction.
     */
    @SuppressWarnings("PointlessBooleanExpression")
    private static ImmutableMap<FooterMode, ImmutableMap<IControlWrapper, ControlState>> buildModeControlMap(
        final ImmutableMap<ControlId, IControlWrapper> controlMap)
    {
        final ImmutableMap.Builder<FooterMode, ImmutableMap<IControlWrapper, ControlState>> modeControlMapBuilder =
            new ImmutableMap.Builder<FooterMode, ImmutableMap<IControlWrapper, ControlState>>();

        // V and E are both true and X is false; E appears in every entry of every mode, so that
        // argument of ControlState is true throughout the whole table.
        final boolean V = true;
        final boolean X = false;
        final boolean E = true; // enabled

        ImmutableMap.Builder<IControlWrapper, ControlState> controlStateMapBuilder = 
            new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Each entry passes a position constant and three flags to ControlState; setMode later
        // reads them back through getPosition, getIsVisible, getIsEnabled and getSetState.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x00000dd, V, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x00001a9, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x00002c1, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x00002c1, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000143, V, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x000000a, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000011, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000000, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x0000077, V, E, V));

        // Mode1 is the mode applied by the constructor before the controller sends any updates.
        modeControlMapBuilder.put(FooterMode.Mode1, controlStateMapBuilder.build());

        // *************************************************************************************************

        controlStateMapBuilder = new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Mode2 is Mode1 with different entries for Home, Forward, Pagination and Settings; all
        // other controls keep the same arguments.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x00000dd, V, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x00001a9, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x00002c1, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x00002c1, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000011, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000143, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000000, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x0000077, V, E, V));

        // Every table includes all thirteen controls, so switching modes resets each one rather
        // than leaving some from the previous mode.
        modeControlMapBuilder.put(FooterMode.Mode2, controlStateMapBuilder.build());

        // *************************************************************************************************

        controlStateMapBuilder = new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Mode3 differs from Mode2 in the Back, Forward, Start and Resume entries, and Start and
        // Resume share the same position constant there.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x00000dd, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x00001a9, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x00002c1, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x00002c1, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000011, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000143, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000143, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000143, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x0000077, V, E, V));

        modeControlMapBuilder.put(FooterMode.Mode3, controlStateMapBuilder.build());

        // *************************************************************************************************

        controlStateMapBuilder = new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Mode4 gives the lock buttons, Back and Forward all-false flags and switches Gap and
        // Pagination to different entries, leaving Home and Stop with true flags.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x0000206, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000011, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x0000121, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000000, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x0000077, V, E, V));

        modeControlMapBuilder.put(FooterMode.Mode4, controlStateMapBuilder.build());

        // *************************************************************************************************

        controlStateMapBuilder = new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Mode5 is Mode4 with Home's flags cleared, Refresh and Settings given true flags and a
        // different Stop position constant.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x0000206, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x0000121, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x00000c5, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000011, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000000, X, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x000006a, V, E, V));

        modeControlMapBuilder.put(FooterMode.Mode5, controlStateMapBuilder.build());

        // *************************************************************************************************

        controlStateMapBuilder = new ImmutableMap.Builder<IControlWrapper, ControlState>();

        // Mode6 leaves only Home with true flags; every other entry, including Gap and Pagination,
        // has both non-E flags false.
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Back), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Filter), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Gap), 
            new ControlState(0x0000206, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.HeadUnLock), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Home), 
            new ControlState(0x0000000, V, E, V));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Forward), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Pagination), 
            new ControlState(0x0000121, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Refresh), 
            new ControlState(0x00000c5, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Settings), 
            new ControlState(0x0000011, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Start), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Resume), 
            new ControlState(0x0000000, X, E, X));
        
        controlStateMapBuilder.put(
            controlMap.get(ControlId.Stop), 
            new ControlState(0x000006a, X, E, X));

        modeControlMapBuilder.put(FooterMode.Mode6, controlStateMapBuilder.build());

        return modeControlMapBuilder.build();
    }
    
    /**
     * Creates a DcrButton and hands it to formatButton, which applies the shared flat look and
     * icons.
     */
    private static JButton buildDcrButton(
        final IconId iconId,
        final IImageProvider imageProvider,
        final IDcrLogger logger)
    {
        return FooterPanel.<DcrButton>formatButton(
            new DcrButton(), 
            iconId,
            imageProvider,
            logger);
    }

    /**
     * Same as buildDcrButton but for a plain JButton; only the Stop button is built this way.
     */
    private static JButton buildStandardButton(
        final IconId iconId,
        final IImageProvider imageProvider,
        final IDcrLogger logger)
    {
        return FooterPanel.<JButton>formatButton(
            new JButton(), 
            iconId,
            imageProvider,
            logger);
    }

    /**
     * Runs the styling inside a Callable through UiHelper.getSafely, passing null and the logger
     * alongside it, and returns whatever that helper yields.
     */
    private static JButton formatButton(
        final JButton button,
        final IconId iconId,
        final IImageProvider imageProvider,
        final IDcrLogger logger)
    {
        return UiHelper.<JButton>getSafely(
            new Callable<JButton>()
            {
                public JButton call()
                    throws Exception
                {
                    // Border, border painting, content fill and margin are all removed so only the
                    // icon images show, letting the footer background appear around them.
                    button.setBorder(null);
                    button.setBorderPainted(false);
                    button.setContentAreaFilled(false);
                    button.setMargin(new Insets(0, 0, 0, 0));
                    // 78x78 keeps every button the full height of the 78-pixel footer and makes it
                    // square.
                    button.setSize(78, 78);

                    // Icons are applied last, after the button's look and size are settled.
                    setIconImages(button, iconId, imageProvider, logger);

                    return button;
                }
            },
            null,
            logger);
    }

    /**
     * One-line delegation to UiHelper, which receives the icon id and image provider and sets the
     * button's images.
     */
    private static void setIconImages(
        final JButton button,
        final IconId iconId,
        final IImageProvider imageProvider,
        final IDcrLogger logger)
    {
        UiHelper.setButtonImagesSafely(
            button, 
            iconId, 
            imageProvider, 
            logger);
    }

    /**
     * Instance form that logs the request and uses this view's map and logger.
     */
    private void enableButton(
        final ControlId buttonId,
        final boolean enable)
    {
        this.getLogger().info("enableButton : %b, Control ID: %s",enable,buttonId);
        
        enableButton(buttonId,enable,this.controlMap,this.getLogger());
    }

    /**
     * Static form; the cast means only button ids may be passed, since Gap and Pagination hold
     * non-button controls.
     */
    private static void enableButton(
        final ControlId buttonId,
        final boolean enable,
        final ImmutableMap<ControlId, IControlWrapper> controlMap,
        final IDcrLogger logger)
    {
        UiHelper.setButtonEnabledSafely(
            (JButton) controlMap.get(buttonId).getControl(),
            enable,
            logger);
    }
    
    /**
     * Instance form of displayButton bound to this view's controlMap and logger.
     */
    private void displayButton(
        final ControlId buttonId,
        final boolean display)
    {
        displayButton(buttonId,display,this.controlMap,this.getLogger());
    }

    /**
     * Changes only the button's visibility through UiHelper; position and enabled state are left
     * untouched.
     */
    private static void displayButton(
        final ControlId buttonId,
        final boolean display,
        final ImmutableMap<ControlId, IControlWrapper> controlMap,
        final IDcrLogger logger)
    {
        UiHelper.setButtonVisibleSafely((JButton)controlMap.get(buttonId).getControl(), display, logger);
    }
    
    /**
     * Only the pagination view has text to refresh here; the buttons carry icons set once in
     * formatButton.
     */
    @Override
    public void reLocalize() 
    {
        this.paginationView.reLocalizeOfWord();
    }

    /**
     * Lays out the fixed 800x78 footer: a layered pane at the root holds the button panel and the
     * background label, both covering the full area at the same origin.
     */
    private void initComponents() 
    {

        layeredPane = new JLayeredPane();
        buttonPanel = new JPanel();
        backgroundImageLabel = new JLabel();

        // Fixing minimum, preferred and maximum to 800x78 keeps parent layouts from stretching or
        // shrinking the footer.
        setBackground(new Color(204, 204, 255));
        setMaximumSize(new Dimension(800, 78));
        setMinimumSize(new Dimension(800, 78));
        setPreferredSize(new Dimension(800, 78));
        // AbsoluteLayout places the layered pane by the explicit constraints given at the end of
        // this method.
        setLayout(new AbsoluteLayout());

        layeredPane.setMaximumSize(new Dimension(800, 78));
        layeredPane.setMinimumSize(new Dimension(800, 78));

        buttonPanel.setMaximumSize(new Dimension(800, 78));
        buttonPanel.setMinimumSize(new Dimension(800, 78));
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new Dimension(800, 78));
        buttonPanel.setRequestFocusEnabled(false);

        // The group layout only reserves an 800x78 area; the actual controls are added later by
        // addControls.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 800, Short.MAX_VALUE)
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 78, Short.MAX_VALUE)
        );

        // JLayeredPane does not lay out its children, so each child gets explicit bounds right
        // after being added.
        layeredPane.add(buttonPanel);
        buttonPanel.setBounds(0, 0, 800, 78);

        backgroundImageLabel.setBackground(new Color(153, 153, 255));
        backgroundImageLabel.setFont(new Font("Segoe UI", 1, 18)); // NOI18N
        backgroundImageLabel.setForeground(new Color(255, 255, 255));
        backgroundImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        backgroundImageLabel.setMaximumSize(new Dimension(800, 78));
        backgroundImageLabel.setMinimumSize(new Dimension(800, 78));
        backgroundImageLabel.setName(""); // NOI18N
        backgroundImageLabel.setPreferredSize(new Dimension(800, 78));
        backgroundImageLabel.setVerifyInputWhenFocusTarget(false);

        // Added after the button panel; the constructor then fixes the stacking order with
        // setPosition.
        layeredPane.add(backgroundImageLabel);
        backgroundImageLabel.setBounds(0, 0, 800, 78);

        // The layered pane fills the whole footer at its origin, matching the fixed 800x78 size
        // set above.
        add(layeredPane, new AbsoluteConstraints(0, 0, 800, 78));
    }

    /**
     * Created in initComponents and used by the constructor; controls are added to it in
     * addControls.
     */
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLayeredPane layeredPane;
    private javax.swing.JLabel backgroundImageLabel;

    /**
     * closed marks a finished close and isClosing marks one in progress; both are read inside the
     * synchronized block.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    
    /**
     * Private lock object for close, so outside code holding a lock on this view cannot block it.
     */
    private final Object synchronizer = new Object();
    
    /**
     * Releases everything once: listeners first, so no event reaches the controller during
     * teardown, then the two child views, then the controller.
     */
    @Override
    public void close()
        throws Exception
    {
        synchronized(this.synchronizer)
        {
            // A second call, or a nested one while closing, returns at once without doing
            // anything.
            if(this.closed || this.isClosing)
            {
                return;
            }
            
            this.isClosing = true;
            
            try
            {
                // If this throws, the child views and the controller are not closed, and the
                // exception propagates to the caller.
                detachEventHandlers(this.controlMap, this.getLogger());

                this.gapControlView.close();
                this.paginationView.close();

                this.getController().close();
            }
            finally
            {
                // The view counts as closed even when teardown failed, so a retry returns early
                // instead of repeating a partial close.
                this.closed = true;
                
                this.isClosing = false;
            }
        }
    }
}
