/*
 * Shows a method's details as a paged, undecorated dialog. The constructor styles the header and
 * footer, adds a pagination view to the footer, wires its previous and next events, then asks the
 * controller to get ready, which calls back setDetails. setDetails splits the description,
 * geometry criteria and procedure steps into panels with buildViews, resets to page 1 and shows
 * it. Page ids are 1-based, and the static helpers read the static pagination view, so it must be
 * created before they run.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.Pagination.IPaginationView;
import Dcr.UserInterface.Components.Pagination.PaginationView;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public final class MethodDetailsDialog extends DialogViewBase<IMethodDetailsController> implements IMethodDetailsDialog {

    /**
     * Static so the static helpers can reach it; each dialog constructor assigns it, and every
     * pagination helper below reads it.
     */
    private static IPaginationView paginationView;
    /**
     * Highest page id, set to the page count in setDetails; page ids run from MINIMUM_PAGE_ID (1)
     * up to this value.
     */
    private int MAXIMUM_PAGE_ID;
    private static final int MINIMUM_PAGE_ID = 1;

    /**
     * 1-based id of the page on screen; showPage displays pages.get(currentPageId - 1).
     */
    private int currentPageId;
    private ImmutableList<JPanel> pages;
    /**
     * Header prefix, formatted in setDetails as "<word>: <methodName>".
     */
    private final String localizedMethodWord;
    private final ITruncator truncator;

    public MethodDetailsDialog(final java.awt.Frame parent, final boolean modal,
            IMethodDetailsController controller, IResourceManagerFactory resourceManagerFactory, ITruncator truncator,
            Cursor defaultCursor, IDcrLogger logger) {
        super(parent, modal, controller, resourceManagerFactory, defaultCursor, logger);

        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // Must run first: it creates the Swing fields that the styling below dereferences.
        initComponents();

        //Get required providers
        IStyleProvider style = getStyleProvider();
        ILocalizer localizer = getLocalizer();

        // Setup header components
        closeButton.setText("");
        closeButton.setBorder(null);
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setMargin(new Insets(0, 0, 0, 0));

        ImageIcon imageIcon = getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Enabled);
        closeButton.setIcon(imageIcon);
        imageIcon = getImageProvider().getIcon(IconId.CloseButtonMedium, IconStyleId.Pressed);
        closeButton.setPressedIcon(imageIcon);

        headerLabel.setFont(style.getDialogHeaderFont());
        headerLabel.setForeground(style.getDialogHeaderFontColor());

        localizedMethodWord = localizer.getString(LocalizedStringId.MethodWord);
        Color backgroundColor = style.getPageBackgroundColor();
        headerPanel.setBackground(backgroundColor);
        contentPanel.setBackground(backgroundColor);
        footerPanel.setBackground(backgroundColor);

        // Assigns the shared static field before any handler or static helper can read it.
        paginationView = new PaginationView(resourceManagerFactory, getLogger());

        // Add pagination view.
        int x = (footerPanel.getWidth() - paginationView.getPreferredSize().width) / 2;
        footerPanel.add((JPanel) paginationView, new AbsoluteConstraints(x, 0, -1, -1));

        // Clicks only move the page id; bounds and button states are handled in showPreviousPage
        // and showNextPage through changePages.
        paginationView.getMoveToPreviousPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {

            @Override
            public void handleEvent(IPaginationView source, Object data) {
                showPreviousPage();
            }
        });

        paginationView.getMoveToNextPage().addEventHandler(new IEventHandler<IPaginationView, Object>() {

            @Override
            public void handleEvent(IPaginationView source, Object data) {
                showNextPage();
            }
        });

        // The footer gained a child after layout, so it is revalidated and repainted to show it.
        footerPanel.revalidate();
        footerPanel.repaint();

        // Set content layer so we can show busy dialog if needed.
        setContentLayer(mainPanel);

        // Get required data.
        getController().getReadyForDisplay();
    }

    /**
     * Called back from the controller during construction; every call rebuilds all pages and
     * returns to page 1.
     */
    @Override
    public void setDetails(String methodName, String methodDescription,
            ImmutableMap<GeometryValidationItem, String> geometryCriteria, ImmutableList<String> procedureSteps,
            ImageId geometryImageId) {

        UiHelper.setLabelTextSafely(headerLabel,
                String.format("%s: %s", localizedMethodWord, methodName),
                getLogger());

        // Pages come in fixed order: description, then geometry, then procedure steps; each
        // section adds at least one panel, an empty one when its data is null or empty.
        pages = buildViews(methodDescription, geometryCriteria, procedureSteps, geometryImageId,
                getResourceManagerFactory(), truncator, getLogger());

        // Reset pages.
        MAXIMUM_PAGE_ID = pages.size();
        currentPageId = 1;

        paginationView.setCurrentPageNumber(currentPageId);
        paginationView.setMaximumPageNumber(MAXIMUM_PAGE_ID);

        // Worked example: with 3 pages, page 1 disables previous (1 > 1 is false) and enables next
        // (1 < 3).
        changePages(contentPanel, currentPageId, MINIMUM_PAGE_ID, pages.size(), pages, getLogger());
    }

    private void showNextPage() {
        // Clamps at the last page: with 4 pages, a click on page 4 keeps 4, and changePages
        // redraws the same page with next disabled.
        currentPageId = (currentPageId >= MAXIMUM_PAGE_ID) ? MAXIMUM_PAGE_ID : currentPageId + 1;

        changePages(contentPanel, currentPageId, MINIMUM_PAGE_ID, MAXIMUM_PAGE_ID, pages, getLogger());
    }

    private void showPreviousPage() {
        // Mirrors showNextPage: on page 1 the id stays 1 and previous stays disabled.
        currentPageId = (currentPageId <= MINIMUM_PAGE_ID) ? MINIMUM_PAGE_ID : currentPageId - 1;

        changePages(contentPanel, currentPageId, MINIMUM_PAGE_ID, MAXIMUM_PAGE_ID, pages, getLogger());
    }

    /**
     * Updates the pagination buttons and page number, then swaps the content panel's child; the
     * minimum and maximum bound the range, and currentPage is 1-based.
     */
    public static void changePages(JPanel contentPanel, int currentPage, int minimumPageCount, int maximuPageCount,
            ImmutableList<JPanel> pages, IDcrLogger logger) {
        setPaginationControls(currentPage, minimumPageCount, maximuPageCount);

        showPage(contentPanel, pages, currentPage, logger);
    }

    /**
     * Previous is enabled only above the minimum and next only below the maximum, so a single page
     * disables both.
     */
    public static void setPaginationControls(int currentPageId, int minimumPageId, int maximuPageId) {
        paginationView.setCanMoveToPreviousPage(currentPageId > minimumPageId);
        paginationView.setCanMoveToNextPage(currentPageId < maximuPageId);

        paginationView.setCurrentPageNumber(currentPageId);
    }

    /**
     * Precondition: 1 <= currentPageId <= pages.size(), otherwise pages.get throws
     * IndexOutOfBoundsException.
     */
    public static void showPage(final JPanel contentPanel, final ImmutableList<JPanel> pages, final int currentPageId,
            IDcrLogger logger) {

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                // removeAll before add keeps a single page in the BorderLayout content panel;
                // revalidate and repaint are needed because the hierarchy changed after layout.
                contentPanel.removeAll();
                contentPanel.add(pages.get(currentPageId - 1));
                contentPanel.revalidate();
                contentPanel.repaint();
            }
        }, logger);
    }

    /**
     * Validates the shared dependencies, then concatenates the three section page lists in fixed
     * order; the data arguments themselves may be null.
     */
    public static ImmutableList<JPanel> buildViews(
            final String description,
            final ImmutableMap<GeometryValidationItem, String> geometry,
            final ImmutableList<String> procedureSteps,
            final ImageId geometryImageId,
            final IResourceManagerFactory resourceManagerFactory,
            final ITruncator truncator,
            final IDcrLogger logger) {

        ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        ArgumentHelper.throwIfNull(truncator, "truncator");
        ArgumentHelper.throwIfNull(logger, "logger");

        //Build and combine each set of views
        ImmutableList.Builder<JPanel> builder = new ImmutableList.Builder<>();
        builder.addAll(buildDescriptionViews(description, resourceManagerFactory, truncator, logger));
        builder.addAll(buildGeometryViews(geometry, geometryImageId, resourceManagerFactory, truncator, logger));
        builder.addAll(buildProcedureStepViews(procedureSteps, resourceManagerFactory, truncator, logger));

        return builder.build();
    }

    public static ImmutableList<JPanel> buildDescriptionViews(
            final String description,
            final IResourceManagerFactory resourceManagerFactory,
            final ITruncator truncator,
            final IDcrLogger logger) {

        ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        ArgumentHelper.throwIfNull(truncator, "truncator");
        ArgumentHelper.throwIfNull(logger, "logger");

        final ImmutableList.Builder<JPanel> builder = new ImmutableList.Builder<>();

        // The panels are built inside the runnable passed to UiHelper.setSafely and collected in
        // the final builder, which is read once that call returns.
        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                // A null description still yields one empty description page.
                if (description == null) {
                    // Add the panel to builder.
                    builder.add(new DescriptionView(resourceManagerFactory, truncator, logger));
                    return;
                }

                // Each panel takes the text it is given and returns a rest; the loop ends when
                // setDescription returns null, so a non-null description, including an empty one,
                // gives at least one page.
                String remainder = description;
                while (remainder != null) {
                    // Create description view.
                    DescriptionView panel = new DescriptionView(resourceManagerFactory, truncator, logger);

                    // Set remaining description and get remainder.
                    remainder = panel.setDescription(remainder);

                    // Add panel to builder.
                    builder.add(panel);
                }
            }
        });

        return builder.build();
    }

    public static ImmutableList<JPanel> buildGeometryViews(
            final ImmutableMap<GeometryValidationItem, String> geometry,
            final ImageId geometryImageId,
            final IResourceManagerFactory resourceManagerFactory,
            final ITruncator truncator,
            final IDcrLogger logger) {

        ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        ArgumentHelper.throwIfNull(truncator, "truncator");
        ArgumentHelper.throwIfNull(logger, "logger");

        final ImmutableList.Builder<JPanel> builder = new ImmutableList.Builder<>();

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {

                // Null or empty criteria still give one empty geometry page.
                if (geometry == null || geometry.isEmpty()) {
                    // Create and set geometry view.
                    builder.add(new GeometryView(resourceManagerFactory, truncator, logger));
                    return;
                }

                // The do-while adds at least one panel and keeps going until setGeometry returns
                // an empty string.
                String remainder = "";
                do {
                    // Create and set geometry view.
                    GeometryView panel = new GeometryView(resourceManagerFactory, truncator, logger);

                    // Set remaining geometry and get remainder.
                    remainder = panel.setGeometry(geometry, geometryImageId);

                    // Add the panel to builder.
                    builder.add(panel);

                } while (!remainder.isEmpty());
            }
        });

        return builder.build();
    }

    public static ImmutableList<JPanel> buildProcedureStepViews(
            final ImmutableList<String> procedureSteps,
            final IResourceManagerFactory resourceManagerFactory,
            final ITruncator truncator,
            final IDcrLogger logger) {

        ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        ArgumentHelper.throwIfNull(truncator, "truncator");
        ArgumentHelper.throwIfNull(logger, "logger");

        final ImmutableList.Builder<JPanel> builder = new ImmutableList.Builder<>();

        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                // Null or empty steps still give one empty procedure page, so this section never
                // adds zero pages.
                if (procedureSteps == null || procedureSteps.isEmpty()) {
                    // Create and set procedure steps view.
                    builder.add(new ProcedureStepsView(resourceManagerFactory, truncator, logger));
                    return;
                }

                // Each panel consumes the steps it takes and returns the rest; the loop stops when
                // none remain, e.g. 10 steps with 4 taken per panel give panels of 4, 4 and 2.
                ImmutableList<String> remainder = procedureSteps;
                while (!remainder.isEmpty()) {
                    // Create procedure steps view.
                    ProcedureStepsView panel = new ProcedureStepsView(resourceManagerFactory, truncator, logger);

                    // Set remaining procedure steps and get remainder.
                    remainder = panel.setProcedureSteps(remainder);

                    // Add the panel to builder.
                    builder.add(panel);
                }
            }
        });

        return builder.build();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        footerPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        titlePanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainPanel.setLayout(new java.awt.BorderLayout());

        contentPanel.setMinimumSize(new java.awt.Dimension(800, 402));
        contentPanel.setPreferredSize(new java.awt.Dimension(800, 402));
        contentPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        // Overridden in the constructor by the style provider's page background color.
        footerPanel.setBackground(new java.awt.Color(237, 236, 236));
        footerPanel.setMinimumSize(new java.awt.Dimension(800, 78));
        footerPanel.setPreferredSize(new java.awt.Dimension(800, 78));
        footerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        mainPanel.add(footerPanel, java.awt.BorderLayout.PAGE_END);

        headerPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 24));
        headerPanel.setMaximumSize(new java.awt.Dimension(800, 80));
        headerPanel.setMinimumSize(new java.awt.Dimension(800, 80));
        headerPanel.setPreferredSize(new java.awt.Dimension(800, 80));
        headerPanel.setLayout(new java.awt.BorderLayout());

        // Placeholder text, cleared in the constructor where icons replace it.
        closeButton.setText("close");
        closeButton.setMaximumSize(new java.awt.Dimension(48, 48));
        closeButton.setMinimumSize(new java.awt.Dimension(48, 48));
        closeButton.setPreferredSize(new java.awt.Dimension(48, 48));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed1(evt);
            }
        });
        headerPanel.add(closeButton, java.awt.BorderLayout.LINE_END);

        titlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 24, 20, 10));
        titlePanel.setOpaque(false);

        // Placeholder; setDetails replaces it with the localized method header.
        headerLabel.setText("titleLabel");

        javax.swing.GroupLayout titlePanelLayout = new javax.swing.GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
                titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 700, Short.MAX_VALUE)
                .addGroup(titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(titlePanelLayout.createSequentialGroup()
                .addComponent(headerLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 700, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))));
        titlePanelLayout.setVerticalGroup(
                titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 40, Short.MAX_VALUE)
                .addGroup(titlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(headerLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

        headerPanel.add(titlePanel, java.awt.BorderLayout.CENTER);

        mainPanel.add(headerPanel, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Calls close, then dispose; any exception from closing the controller is logged here instead
     * of propagating out of the Swing action listener.
     */
    private void closeButtonActionPerformed1(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed1
        try {
            close();
            dispose();
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_closeButtonActionPerformed1

    private javax.swing.JButton closeButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel footerPanel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel titlePanel;
    // End of variables declaration//GEN-END:variables

    // Closeable

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Same once-only guard as the controller: repeated or concurrent calls, including the one
        // from the close button, return immediately.
        synchronized (synchronizer) {
            if ((closed || isClosing)) {
                return;
            }

            isClosing = true;

            try {
                // The controller is closed before the window is disposed; closed is set in
                // finally, so a failing controller close still marks the dialog closed while the
                // exception reaches the caller.
                getController().close();
                dispose();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
