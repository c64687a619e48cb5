package Dcr.UserInterface.Shared;

import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.IDcrMainFrame;
import Dcr.UserInterface.Panels.Content.IContentPanel;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Extension of JButton and HierarchyListener that couples the button with the main content panel's enabled state
 * The button reflects the common enabled logic of the main content panel and its locally set value
 */
public class DcrButton extends JButton implements HierarchyListener
{
    /**
     * Private member instances
     */
    private volatile boolean isButtonEnabled = true;
    /**
     * The effective state is the local flag AND the parent flag. Both start true, so until a
     * content panel is found the button follows only its own setEnabled.
     */
    private volatile boolean isParentEnabled = true;
    /**
     * Serialises both writers so the combined value is always computed from a consistent pair of
     * flags.
     */
    private final Object lock = new Object();
    private final ContentPanelAncestorListener contentPanelAncestorListener;
    /**
     * Assigned once, when the first content panel is found. While it is null, the component and
     * hierarchy listeners do nothing.
     */
    private IContentPanel contentPanel;

    // Listens to the "enabled" state change on the content panel
    private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // The new value of the "enabled" property is a Boolean, unboxed by the cast.
            setParentEnabled((boolean) evt.getNewValue());
        }
    };

    /**
     * Constructor
     */
    public DcrButton()
    {
        // Setup the ancestor listener and execute the following on content panel found
        this.contentPanelAncestorListener = new ContentPanelAncestorListener();
        // Runs at most once, because the ancestor listener stops searching after its first
        // success.
        this.contentPanelAncestorListener.getContentPanelFoundEvent().addEventHandler(new IEventHandler<AncestorListener, IContentPanel>()
        {
            @Override
            public void handleEvent(AncestorListener source, IContentPanel newContentPanel)
            {
                // Add property change listener and set enabled flag based on hierarchy
                contentPanel = newContentPanel;
                JPanel panel = (JPanel) newContentPanel;
                // Registered by property name, so only "enabled" changes arrive.
                panel.addPropertyChangeListener("enabled", propertyChangeListener);
                // Syncs immediately because the panel may already be disabled.
                setParentEnabled(panel.isEnabled());
            }
        });

        // Add an ancestor listener to get notified once the parent (e.g. MainContentPanel) is shown
        addAncestorListener(this.contentPanelAncestorListener);

        // Add a ComponentListener to handle the visibility on this JButton
        // For e.g. when a new tab (e.g. a MainContentPanel) shown
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                if (contentPanel == null)
                    return;

                ((JPanel) contentPanel.getComponent()).addPropertyChangeListener("enabled", propertyChangeListener);
            }

            @Override
            public void componentHidden(ComponentEvent e)
            {
                if (contentPanel == null)
                    return;

                ((JPanel) contentPanel.getComponent()).removePropertyChangeListener("enabled", propertyChangeListener);
            }
        });

        // Add a hierarchy listener
        super.addNotify();
        addHierarchyListener(this);
    }

    /**
     * Sets the enable state on the remote parent and recalculates the button's enabled state
     * @param isParentEnabled
     */
    @SuppressWarnings("NonPrivateFieldAccessedInSynchronizedContext")
    private void setParentEnabled(boolean isParentEnabled)
    {
        synchronized (this.lock)
        {
            this.isParentEnabled = isParentEnabled;
            setButtonEnabled(this.isButtonEnabled, this.isParentEnabled);
        }
    }

    /**
     * Sets the local enabled state and recalculates the button's enabled state
     * @param enabled
     */
    @Override
    @SuppressWarnings("NonPrivateFieldAccessedInSynchronizedContext")
    public void setEnabled(boolean enabled)
    {
        synchronized (this.lock)
        {
            this.isButtonEnabled = enabled;
            setButtonEnabled(this.isButtonEnabled, this.isParentEnabled);
        }
    }

    /**
     * Execute super's setEnable
     */
    private void setButtonEnabled(boolean isButtonEnabled, boolean isParentEnabled)
    {
        // Only super holds the combined state, so isEnabled() reports the combination, not the
        // local flag.
        super.setEnabled(isButtonEnabled & isParentEnabled);
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
        if (this.contentPanel == null)
            return;

        // Reacts only to showing changes. Other hierarchy changes are ignored.
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
        {
            if (isHierarchyVisible(this))
            {
                contentPanel.getComponent().addPropertyChangeListener("enabled", this.propertyChangeListener);
                // Resyncs on reshow because parent changes made while hidden were not received.
                setParentEnabled(contentPanel.getComponent().isEnabled());
            }
            else
                contentPanel.getComponent().removePropertyChangeListener("enabled", this.propertyChangeListener);
        }
    }

    /**
     * checks for visibility on the hierarchy stack
     * @param container
     * @return
     */
    public static boolean isHierarchyVisible(Container container)
    {
        // Walks up to the root using isVisible on each container. Any invisible ancestor gives
        // false, and a null argument gives true.
        Container currentContainer = container;

        while (currentContainer != null)
        {
            if (!currentContainer.isVisible())
                return false;

            currentContainer = currentContainer.getParent();
        }

        return true;
    }

    /**
     * Private class that listens to ancestry changes in the hierarchy
     */
    private class ContentPanelAncestorListener implements AncestorListener
    {
        // Events
        private IEvent<AncestorListener, IContentPanel> contentPanelFoundEvent;

        // Private members
        private boolean contentPanelFound = false;

        /**
         * Constructor
         */
        public ContentPanelAncestorListener()
        {
            this.contentPanelFoundEvent = new Event<>();
        }

        /**
         * Returns the "content panel found" event
         */
        public IEvent<AncestorListener, IContentPanel> getContentPanelFoundEvent()
        {
            return contentPanelFoundEvent;
        }

        /**
         * {@inheritDoc }
         */
        @Override
        public void ancestorAdded(AncestorEvent event)
        {
            processAncestorChanged(event);
        }

        /**
         * {@inheritDoc }
         */
        @Override
        public void ancestorRemoved(AncestorEvent event)
        {
            processAncestorChanged(event);
        }

        /**
         * {@inheritDoc }
         */
        @Override
        public void ancestorMoved(AncestorEvent event)
        {
            processAncestorChanged(event);
        }

        /**
         * Searches for content pane on change of ancestor
         * @param event
         */
        private void processAncestorChanged(AncestorEvent event)
        {
            // After the first success, later ancestor changes never rebind the button to another
            // panel.
            if (this.contentPanelFound == true)
                return;

            Container ancestor = event.getAncestor();
            Container contentPanel = findContentPanel(ancestor);

            if (contentPanel != null)
            {
                this.contentPanelFound = true;
                this.contentPanelFoundEvent.invoke(this, (IContentPanel) contentPanel);
            }
        }

        /**
         * looks for parent on the current hierarchy
         * @param container
         * @return
         */
        private Container findContentPanel(Container container)
        {
            Container currentContainer = container;

            // The nearest IContentPanel wins. Reaching the main frame yields its content panel
            // instead. If neither is found the result is null, and the search repeats on the next
            // ancestor event.
            while (currentContainer != null)
            {
                if (currentContainer instanceof IContentPanel)
                    return currentContainer;

                if (currentContainer instanceof IDcrMainFrame)
                    return (JPanel) ((IDcrMainFrame) currentContainer).getContentPanel();

                currentContainer = currentContainer.getParent();
            }

            return null;
        }
    }
}
