/*
 * Swing view that lets the user pick an operator from a paged grid or start adding a new one. The
 * constructor builds the header, close button, a 3-by-2 button grid and a pagination control. It
 * wires the pagination arrows to the controller's page moves, then asks the controller to fill the
 * first page. The controller calls back addOperatorNames and the pagination setters. Name buttons,
 * the add button and the close button forward their clicks to the controller. close releases the
 * pagination view, the controller and the window.
 */
package Dcr.UserInterface.Dialogs.SelectOperator;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.Pagination.IPaginationView;
import Dcr.UserInterface.Components.Pagination.PaginationView;
import Dcr.UserInterface.Components.SelectAction.ISelectActionView;
import Dcr.UserInterface.Components.SelectAction.SelectActionView;
import Dcr.UserInterface.Components.SelectAction.SelectButtonTypeEnum;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements a dialog for selecting/entering an operator name.
 */
public final class SelectOperatorDialog extends DialogViewBase<ISelectOperatorController> implements ISelectOperatorDialog {
    /**
     * The first page holds one name fewer because the add-new-operator button takes one of the six
     * grid cells (3 rows by 2 columns).
     */
    public static final int MAX_OPERATORS_FIRST_PAGE = 5;
    public static final int MAX_OPERATORS_OTHER_PAGES = 6;


    private final ITruncator truncator;
    private final IStyleProvider style;
    private final ILocalizer localizer;
    private final IImageProvider imageProvider;
    private final JPanel mainPanel;
    private final JLabel headerLabel;
    private final IPaginationView paginationView;
    /**
     * Creates new form SelectOperatorDialog.
     */
    public SelectOperatorDialog(java.awt.Frame parent, boolean modal, ISelectOperatorController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator, Cursor defaultCursor, IDcrLogger logger) {
        super(parent, modal, controller, resourceManagerFactory, defaultCursor, logger);
        this.style = getStyleProvider();
        this.localizer = getLocalizer();
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        // Must run before the layout code below, because it creates mainContentPanel and
        // closeButton.
        initComponents();
        this.imageProvider = ArgumentHelper.throwIfNull(resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider");

        // Setup the canvas.
        mainContentPanel.setBackground(this.getStyleProvider().getPageBackgroundColor());
        headerLabel = new JLabel();
        headerLabel.setFont(style.getSampleInfoMessageFont());
        headerLabel.setForeground(style.getSampleInfoMessageFontColor());
        headerLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
        headerLabel.setText(localizer.getString(LocalizedStringId.SelectOperatorNamePhrase));
        // Absolute positions apply because initComponents gives mainContentPanel a null layout.
        headerLabel.setLocation(24, 24);
        headerLabel.setSize(300, 40);

        // Setup the close button.
        ImageIcon closeIcon = imageProvider.getIcon(IconId.CloseButtonSmall, IconStyleId.Enabled);
        ImageIcon closeIconPressed = imageProvider.getIcon(IconId.CloseButtonSmall, IconStyleId.Pressed);
        closeButton.setIcon(closeIcon);
        closeButton.setPressedIcon(closeIconPressed);
        closeButton.setSize(40, 40);
        // Aligned with the header's top edge at y = 24. This location and the 40 by 40 size
        // replace the bounds set in initComponents.
        closeButton.setLocation(726, headerLabel.getLocation().y);
        closeButton.setFocusable(false);
        closeButton.setBorder(null);
        closeButton.setBorderPainted(false);

        // Setup the custom grid.
        mainPanel = new JPanel(new GridLayout(3, 2, 24, 20));
        mainPanel.setOpaque(false);
        // The grid is 750 by 250 pixels, written as sums of per-column and per-row sizes.
        mainPanel.setSize(484 + 152 + 14 + 100, 83 + 79 + 8 + 80);
        // Placed 17 pixels below the header: 24 + 40 + 17 gives y = 81.
        mainPanel.setLocation(24, headerLabel.getLocation().y + headerLabel.getHeight() + 17);

        paginationView = new PaginationView(resourceManagerFactory, logger);
        // The concrete class is used for sizing, placement and the page-move events.
        final PaginationView paginationViewEx = (PaginationView)paginationView;
        paginationViewEx.setSize(paginationViewEx.getPreferredSize());
        // Centred horizontally and aligned to the bottom edge, using the dialog's current width
        // and height.
        paginationViewEx.setLocation((getWidth() - paginationView.getPreferredSize().width) / 2, getHeight() - paginationView.getPreferredSize().height);
        paginationViewEx.getMoveToPreviousPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {
            @Override
            public void handleEvent(IPaginationView source, Object data) {
                // The returned future is not awaited; the controller's page moves finish before
                // they return.
                getController().moveToPreviousPageAsync();
            }
        });
        paginationViewEx.getMoveToNextPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {
            @Override
            public void handleEvent(IPaginationView source, Object data) {
                getController().moveToNextPageAsync();
            }
        });

        mainContentPanel.add(mainPanel);
        mainContentPanel.add(headerLabel);
        mainContentPanel.add(paginationViewEx);
        setContentLayer(mainContentPanel);

        // Must come last, because the controller immediately calls addOperatorNames and the
        // pagination setters, which use mainPanel and paginationView.
        getController().getReadyForDisplay();
    }

    @Override
    public void addOperatorNames(final ImmutableList<String> operatorNames, final boolean showAddOperatorButton) {
        // Rejects more names than the grid has room for: five when the add button takes a cell,
        // six otherwise.
        ArgumentHelper.throwIfMoreThan(operatorNames.size(), showAddOperatorButton ? MAX_OPERATORS_FIRST_PAGE : MAX_OPERATORS_OTHER_PAGES, "operatorNames");
        final SelectOperatorDialog dialog = this;
        // The whole grid rebuild is handed to UiHelper.setSafely as one Runnable, together with
        // the logger.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Old buttons are removed first, so each call replaces the page instead of adding
                // to it.
                mainPanel.removeAll();
                // The add button is added before the names, so it takes the first grid cell.
                if (showAddOperatorButton) {
                    final String addNewOperatorText = getLocalizer().getString(LocalizedStringId.AddNewOperatorPhrase);
                    final SelectActionView operatorView = new SelectActionView(addNewOperatorText, SelectButtonTypeEnum.Add, getImageProvider(), getStyleProvider(), truncator, getLogger());
                    operatorView.getItemSelected().addEventHandler(new IEventHandler<ISelectActionView, String>() {
                        @Override
                        public void handleEvent(ISelectActionView source, String projectName) {
                            // The item text passed to the handler is ignored; adding prompts for a
                            // new name instead.
                            getController().addNewOperatorAsync();
                        }
                    });
                    mainPanel.add(operatorView);
                }
                for (String operatorName : operatorNames) {
                    final SelectActionView operatorView = new SelectActionView(operatorName, SelectButtonTypeEnum.NormalSelect, getImageProvider(), getStyleProvider(), truncator, getLogger());
                    operatorView.getItemSelected().addEventHandler(new IEventHandler<ISelectActionView, String>() {
                        @Override
                        public void handleEvent(ISelectActionView source, String projectName) {
                            // The clicked item's text is forwarded as the operator name.
                            getController().setSelectedOperatorAsync(projectName);
                        }
                    });
                    mainPanel.add(operatorView);
                }
                // Revalidate and repaint make Swing lay out and draw the new buttons.
                dialog.revalidate();
                dialog.repaint();
                setContentLayer(mainContentPanel);
            }
        }, getLogger());
    }

    @Override
    public void enableMoveToPreviousPage(boolean enable) {
        // The four pagination setters only delegate to the pagination view, which holds the arrow
        // and page-number state.
        this.paginationView.setCanMoveToPreviousPage(enable);
    }

    @Override
    public void enableMoveToNextPage(boolean enable) {
        this.paginationView.setCanMoveToNextPage(enable);
    }

    @Override
    public void setCurrentPageNumber(int currentPageNumber) {
        this.paginationView.setCurrentPageNumber(currentPageNumber);
    }

    @Override
    public void setMaximumPageNumber(int maximumPageNumber) {
        this.paginationView.setMaximumPageNumber(maximumPageNumber);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the undecorated, fixed 800 by 480 window with an absolutely positioned content
        // panel and the close button.
        mainContentPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainContentPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainContentPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        // With a null layout, the constructor places each child through explicit setLocation and
        // setSize calls.
        mainContentPanel.setLayout(null);

        closeButton.setBackground(new java.awt.Color(0, 0, 0));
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
        closeButton.setBounds(639, 30, 120, 8);

        getContentPane().add(mainContentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeButtonActionPerformed
        try {
            // The close button counts as a cancel: the controller reports a null selection and
            // then closes the dialog.
            getController().cancelAsync();
        } catch (Exception ex) {
            // Exceptions thrown while submitting the cancel are only logged.
            getLogger().error(ex);
        }
    }// GEN-LAST:event_closeButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel mainContentPanel;
    // End of variables declaration//GEN-END:variables

    //region Dispose/Finalize methods
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock and flags let the body run at most once. The finally block marks the dialog
        // closed even if a step throws, so a failed close is not retried.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                // Releases the pagination view first, then the controller, then disposes the
                // window itself.
                paginationView.close();
                getController().close();
                dispose();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion Dispose/Finalize methods
}
