/*
 * A Swing window that shows one page of project buttons in a grid, plus a header, a close button
 * and a pagination control, and forwards user actions to its controller. The constructor lays out
 * fixed-position components and wires the pagination arrows to the controller's page moves. It
 * ends by calling the controller's getReadyForDisplay, which calls back into addProjectNames and
 * the pagination setters. addProjectNames rebuilds the grid: on the first page it adds a none
 * button that clears the selection, and it adds one button per name that selects that name. The
 * close button cancels through the controller, and close closes the controller and then disposes
 * the window.
 */
package Dcr.UserInterface.Dialogs.SelectProject;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.Pagination.IPaginationView;
import Dcr.UserInterface.Components.Pagination.PaginationView;
import Dcr.UserInterface.Components.SelectAction.ISelectActionView;
import Dcr.UserInterface.Components.SelectAction.SelectActionView;
import Dcr.UserInterface.Components.SelectAction.SelectButtonTypeEnum;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SelectProjectDialog extends DialogViewBase<ISelectProjectController> implements ISelectProjectDialog
{
    /**
     * Both limits size the controller's pages and bound addProjectNames. The first page allows one
     * name fewer because its none button takes one of the grid's six cells: 5 names plus none fill
     * it, as do 6 names on later pages.
     */
    public static final int MAX_PROJECTS_FIRST_PAGE = 5; // can only display these many project names (possibly multiple pages may be created before the view is.
    public static final int MAX_PROJECTS_OTHER_PAGES = 6; // can only display these many project names (possibly multiple pages may be created before the view is.

    /**
     * Handed to every project button this dialog creates.
     */
    private final ITruncator truncator;
    private final JLabel headerLabel;
    private final JPanel mainPanel;
    private final IPaginationView paginationView;

    /**
     * Creates new form SelectProjectDialog
     */
    public SelectProjectDialog(Frame parent, boolean isModal, ISelectProjectController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger)
    {
        super(parent, isModal, controller, resourceManagerFactory, defaultCursor, logger);

        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // Must run first because it creates mainContentPanel and closeButton, which are styled and
        // filled below.
        initComponents();
        mainContentPanel.setBackground(getStyleProvider().getPageBackgroundColor());

        headerLabel = new JLabel();
        headerLabel.setFont(getStyleProvider().getSelectProjectFont());
        headerLabel.setForeground(getStyleProvider().getSelectProjectFontColor());
        headerLabel.setText(getLocalizer().getString(LocalizedStringId.SelectProjectNamePhrase));
        // Positions are absolute because mainContentPanel has a null layout; they assume the
        // panel's fixed 800 by 480 size.
        headerLabel.setLocation(24, 24);
        headerLabel.setSize(300, 40);

        ImageIcon closeIcon       = getImageProvider().getIcon(IconId.CloseButtonSmall, IconStyleId.Enabled);
        ImageIcon closeIconPressed = getImageProvider().getIcon(IconId.CloseButtonSmall, IconStyleId.Pressed);

        closeButton.setIcon(closeIcon);
        closeButton.setPressedIcon(closeIconPressed);
        closeButton.setSize(40, 40);
        // At x 736 the 40-wide button ends at 776, leaving 24 pixels to the right edge of the
        // 800-wide panel, matching the header's 24-pixel left inset.
        closeButton.setLocation(736, 24);
        closeButton.setFocusable(false);
        closeButton.setBorder(null);
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);


        // Three rows with 24-pixel horizontal and 20-pixel vertical gaps; a full page of six
        // buttons fills three rows of two.
        mainPanel = new JPanel(new GridLayout(3, 2, 24, 20));
        mainPanel.setOpaque(false);
        mainPanel.setSize(750, 250);
        mainPanel.setLocation(24, 81);

        // Sized to its preferred size, then centred horizontally against the bottom edge, using
        // the dialog size left by pack in initComponents.
        paginationView = new PaginationView(resourceManagerFactory, logger);
        ((JPanel)paginationView).setSize( ((JPanel)paginationView).getPreferredSize() );
        ((JPanel)paginationView).setLocation((getWidth() - paginationView.getPreferredSize().width)/ 2, getHeight() - paginationView.getPreferredSize().height);
        paginationView.getMoveToPreviousPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {
            @Override
            public void handleEvent(IPaginationView source, Object data) {
                // The returned future is ignored; the page move has already finished when the call
                // returns.
                getController().moveToPreviousPageAsync();
            }
        });
        paginationView.getMoveToNextPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {
            @Override
            public void handleEvent(IPaginationView source, Object data) {
                getController().moveToNextPageAsync();
            }
        });

        // With a null layout, each child is drawn at the bounds set on it above.
        mainContentPanel.add(mainPanel);
        mainContentPanel.add(headerLabel);
        mainContentPanel.add((JPanel)paginationView);
        this.setContentLayer(mainContentPanel);

        // Completes initialization...
        getController().getReadyForDisplay();
    }


    @Override
    public void addProjectNames(final ImmutableList<String> projectNames, final boolean showNoneButton)
    {
        // Rejects more names than the grid has room for: five with the none button, six without.
        // For example, seven names for a later page throw before anything is drawn.
        ArgumentHelper.throwIfMoreThan(projectNames.size(), showNoneButton ? MAX_PROJECTS_FIRST_PAGE : MAX_PROJECTS_OTHER_PAGES, "projectNames");

        // Captured so the anonymous Runnable can reach this dialog's truncator, revalidate and
        // repaint.
        final SelectProjectDialog dialog = this;

        // Only the size check runs directly; every component change is made by the Runnable passed
        // to UiHelper.setSafely along with the logger.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
                // Removes the previous page's buttons so that moving between pages replaces the
                // grid instead of appending to it.
                mainPanel.removeAll();

                if(showNoneButton) // only display "none" option on first page.
                {
                    String projectName = getLocalizer().getString(LocalizedStringId.NoneWord);
                    SelectActionView projectView = new SelectActionView(
                            projectName,
                            SelectButtonTypeEnum.NormalSelect,
                            getImageProvider(),
                            getStyleProvider(),
                            dialog.truncator,
                            getLogger());
                    projectView.getItemSelected().addEventHandler(new IEventHandler<ISelectActionView, String>() {
                        @Override
                        public void handleEvent(ISelectActionView source, String data) {
                            // Ignores the event data, so the none button's localized label is
                            // never sent as a project name; it clears the selection instead.
                            getController().clearSelectedProjectAsync();
                        }
                    });
                    mainPanel.add(projectView);
                }

                for(final String projectName : projectNames)
                {
                    SelectActionView projectView = new SelectActionView(
                            projectName,
                            SelectButtonTypeEnum.NormalSelect,
                            getImageProvider(),
                            getStyleProvider(),
                            dialog.truncator,
                            getLogger());
                    projectView.getItemSelected().addEventHandler(new IEventHandler<ISelectActionView, String>() {
                        @Override
                        public void handleEvent(ISelectActionView source, String data) {
                            // Uses the string carried by the event, rather than the captured loop
                            // variable, as the selected name.
                            getController().setSelectedProjectAsync(data);
                        }
                    });
                    mainPanel.add(projectView);
                }

                // Revalidate lays out the new buttons and repaint redraws the area left by the
                // removed ones.
                dialog.revalidate();
                dialog.repaint();
            }
        }, getLogger());

    }

    @Override
    public void enableMoveToPreviousPage(boolean enable)
    {
        paginationView.setCanMoveToPreviousPage(enable);
    }

    @Override
    public void enableMoveToNextPage(boolean enable)
    {
        paginationView.setCanMoveToNextPage(enable);
    }

    @Override
    public void setCurrentPageNumber(int currentPageNumber)
    {
        paginationView.setCurrentPageNumber(currentPageNumber);
    }

    @Override
    public void setMaximumPageNumber(int maximumPageNumber)
    {
        paginationView.setMaximumPageNumber(maximumPageNumber);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainContentPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        // Undecorated, so the window has no title bar and closeButton provides the on-screen way
        // to close it.
        setUndecorated(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Fixes the 800 by 480 size that all the absolute positions in the constructor rely on.
        mainContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setLayout(null);

        closeButton.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        mainContentPanel.add(closeButton);
        // The constructor later replaces these bounds with its own size and location.
        closeButton.setBounds(630, 30, 120, 8);

        getContentPane().add(mainContentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
    {//GEN-HEADEREND:event_closeButtonActionPerformed

        // Logs any exception from requesting the cancel instead of letting it reach Swing's event
        // handling.
        try
        {
            // The controller's pool thread calls the callback with null and then closes the
            // dialog.
            getController().cancelAsync();
        }
        catch(Exception ex)
        {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_closeButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel mainContentPanel;
    // End of variables declaration//GEN-END:variables

    private volatile boolean closed = false;
    /**
     * Set while close is running; a reentrant call made on the same thread, for example from the
     * controller's close, sees it and returns early.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Closes this object.
     */
    @Override
    public void close() throws Exception
    {
        // Serializes close across threads; a Java lock is reentrant, so a nested call on the same
        // thread gets through it and is stopped by isClosing instead.
        synchronized(synchronizer)
        {
            if(closed)
                return;

            if (isClosing) {
                return;
            }

            isClosing = true;

            try
            {
                // Closes the controller before disposing the window. The finally block marks the
                // dialog closed even if either step throws, so a failed close is not retried.
                getController().close();

                this.dispose();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
}
