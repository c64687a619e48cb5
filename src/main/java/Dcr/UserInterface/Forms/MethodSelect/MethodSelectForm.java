/*
 * Shows up to six method tiles in a three-by-two grid and passes tile clicks on to the controller.
 * displayMethods removes the current tiles, builds a MethodView for each model, hooks the tile's
 * start and info events to the controller's async calls, and adds the tile to methodsPanel. Every
 * change to the panel is wrapped in a Runnable and handed to UiHelper.setSafely together with the
 * logger. clearMethods and close use the same unhooking path, and close is guarded by a lock and
 * two flags so its work runs at most once.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class MethodSelectForm extends FormBase<IMethodSelectController> implements IMethodSelectForm
    {

    /**
     * Matches the six cells of the 3 x 2 GridLayout built in initComponents; for example, 9 models
     * still give only 6 tiles.
     */
    private static final int MAX_METHODS_ALLOWED = 6;

    private final ITruncator truncator;
    /**
     * Created in initComponents. It must hold only IMethodView components, because the static
     * clearMethods casts every child and would throw ClassCastException on anything else.
     */
    private JPanel methodsPanel;

    public MethodSelectForm(
            IMethodSelectController controller,
            IResourceManagerFactory resourceManagerFactory,
            ITruncator truncator,
            Cursor defaultCursor,
            IDcrLogger logger)
        {
        super(controller, resourceManagerFactory, defaultCursor, logger);
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        setBackground(resourceManagerFactory
                        .getResourceManager()
                        .getStyleProvider()
                        .getPageBackgroundColor());
        // initComponents runs after the style-provider colour is applied and calls setBackground
        // again with a fixed colour, so the panel keeps that later value.
        initComponents();
        }

    @Override
    public void prepareView()
        {
        }

    @Override
    public void getLocalizationReady()
        {
        }

    @Override
    public void clearMethods()
        {
        // Any exception from the unhooking is logged and not rethrown, so callers such as close
        // carry on.
        UiHelper.setSafely(
                new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        try
                            {
                            clearMethods(methodsPanel);
                            }
                        catch (Exception ex)
                            {
                            getLogger().error(ex);
                            }
                        }
                    },
                getLogger());
        }

    /**
     * Removes every handler from both events on each tile before removing the tiles, so tiles that
     * are thrown away no longer call the controller.
     */
    private static void clearMethods(JPanel methodsPanel)
        {

        Component[] components = methodsPanel.getComponents();

        for (Component component : components)
            {
            IMethodView methodView = (IMethodView)component;
            methodView.getMethodStartSelected().deleteAllEventHandlers();
            methodView.getMethodInfoSelected().deleteAllEventHandlers();
            }
        methodsPanel.removeAll();
        }

    @Override
    public void displayMethods(final ImmutableList<MethodModel> methodModels)
        {
        // A null list is logged as -1 so it can be told apart from an empty list, which logs 0.
        getLogger().info("Received %d methodModels",
                methodModels == null
                ? -1
                : methodModels.size());

        UiHelper.setSafely(
                new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        try
                            {

                            // The panel is cleared first so that each call replaces the tiles
                            // rather than adding to them.
                            clearMethods(methodsPanel);
                            getLogger().info("clearedMethods()");

                            // A null list leaves the panel empty, the same as an empty list.
                            if (methodModels != null)
                                {
                                // With 4 models all 4 are shown; with 10 models only indices 0 to
                                // 5 are shown.
                                int methodsToDisplay = Math.min(MAX_METHODS_ALLOWED, methodModels.size());

                                for (int i = 0; i < methodsToDisplay; i++)
                                    {
                                    MethodModel methodModel = methodModels.get(i);
                                    getLogger().info("Processing methodModel at index {}", i);

                                    IMethodView methodView = createMethodView(methodModel);
                                    attachEventHandlers(methodView);
                                    // createMethodView always returns a MethodView, so this cast
                                    // is what lets the tile be added as a Swing component.
                                    methodsPanel.add((MethodView)methodView);
                                    getLogger().info("Added MethodView to methodsPanel");
                                    }
                                }

                            // Force layout refresh
                            methodsPanel.revalidate();
                            // The children changed after the last layout, so revalidate and
                            // repaint are needed for the new tiles to be laid out and drawn.
                            methodsPanel.repaint();
                            }
                        catch (Exception ex)
                            {
                            getLogger().error("Error in displayMethods: {}", ex.getMessage(), ex);
                            }
                        finally
                            {
                            // Runs even when building the tiles fails, so the positions are logged
                            // in either case.
                            logPositions();
                            }
                        }
                    },
                getLogger());
        }

    /**
     * Each tile takes the image and style providers from the resource manager as it is when the
     * tile is created.
     */
    private IMethodView createMethodView(MethodModel methodModel)
        {
        return new MethodView(methodModel,
                getResourceManagerFactory().getResourceManager().getImageProvider(),
                truncator,
                getResourceManagerFactory().getResourceManager().getStyleProvider(),
                getLogger());
        }

    /**
     * The handlers forward the MethodModel that the tile's event passes to them, so each click
     * reaches the controller with that tile's own model.
     */
    private void attachEventHandlers(IMethodView methodView)
        {
        methodView.setCursor(getCursor());
        getLogger().info("new MethodView(...)");

        methodView.getMethodStartSelected().addEventHandler(
                new IEventHandler<IMethodView, MethodModel>()
                    {
                    @Override
                    public void handleEvent(IMethodView source, MethodModel methodModel)
                        {
                        getLogger().info("getMethodStartSelected() Entering");
                        getController().startMethodAsync(methodModel);
                        getLogger().info("getMethodStartSelected() Exiting");
                        }
                    }
        );
        getLogger().info("Attached getMethodStartSelected()");

        methodView.getMethodInfoSelected().addEventHandler(
                new IEventHandler<IMethodView, MethodModel>()
                    {
                    @Override
                    public void handleEvent(IMethodView source, MethodModel methodModel)
                        {
                        getLogger().info("getMethodInfoSelected() Entering");
                        getController().showMethodInfoAsync(methodModel);
                        getLogger().info("getMethodInfoSelected() Exiting");
                        }
                    }
        );
        getLogger().info("Attached getMethodInfoSelected() handler");
        }

    /**
     * Diagnostic only: logs where the form and methodsPanel sit and the class name of each one's
     * parent, with "null" when there is no parent.
     */
    private void logPositions()
        {
        if (this != null)
            {
            String parentClassName = (getParent() != null)
                    ? getParent().getClass().getSimpleName()
                    : "null";
            getLogger().info("MethodSelectView position: (%d, %d), parent: {%s}",
                    getX(), getY(), parentClassName);
            }
        else
            {
            getLogger().warning("MethodSelectForm is null");
            }

        if (methodsPanel != null)
            {
            String methodsPanelParentClassName
                    = (methodsPanel.getParent() != null)
                    ? methodsPanel.getParent().getClass().getSimpleName()
                    : "null";
            getLogger().info("methodsPanel position: (%d, %d), parent: {%s}",
                    methodsPanel.getX(), methodsPanel.getY(), methodsPanelParentClassName);
            }
        else
            {
            getLogger().warning("methodsPanel is null");
            }
        }

    @Override
    public void resetContents()
        {
        // Unlike clearMethods, this only removes the tiles; their event handlers stay attached.
        UiHelper.setSafely(
                new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        methodsPanel.removeAll();
                        }
                    },
                getLogger());
        }

    @Override
    public JPanel getComponent()
        {
        return this;
        }

    @Override
    public void getReadyForDisplay()
        {
        // Tiles from an earlier display are removed before the base class prepares the form to be
        // shown.
        resetContents();
        super.getReadyForDisplay();
        }

    @Override
    public int getMaximumMethods()
        {
        return MAX_METHODS_ALLOWED;
        }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
        {

        methodsPanel = new JPanel();

        setBackground(new Color(237, 236, 236));
        setMaximumSize(new Dimension(800, 345));
        setMinimumSize(new Dimension(800, 345));
        setPreferredSize(new Dimension(800, 345));
        setRequestFocusEnabled(false);
        // With no layout manager the form does not place methodsPanel; its position and size come
        // only from the setBounds call at the end.
        setLayout(null);

        methodsPanel.setBackground(new Color(255, 255, 255));
        methodsPanel.setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        methodsPanel.setEnabled(false);
        methodsPanel.setFocusable(false);
        methodsPanel.setMaximumSize(new Dimension(764, 320));
        methodsPanel.setMinimumSize(new Dimension(0, 0));
        methodsPanel.setOpaque(false);
        methodsPanel.setPreferredSize(new Dimension(764, 320));
        // Three rows by two columns with 24-pixel gaps on both axes, giving the six cells that
        // MAX_METHODS_ALLOWED allows for.
        methodsPanel.setLayout(new GridLayout(3, 2, 24, 24));
        add(methodsPanel);
        methodsPanel.setBounds(0, 0, 800, 345);
        }// </editor-fold>//GEN-END:initComponents

    /**
     * closed and isClosing are only changed while holding synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
        {
        synchronized (synchronizer)
            {
            // A second call, or one made during closing, returns at once. Concurrent callers wait
            // on the lock and then see closed set.
            if (closed || isClosing)
                {
                return;
                }

            isClosing = true;
            // The tiles are unhooked before the controller is closed. The finally block marks the
            // form closed even if either step throws, and the exception still reaches the caller.
            try
                {
                clearMethods();
                getController().close();
                }
            finally
                {
                closed = true;
                isClosing = false;
                }
            }
        }

    }
