/*
 * A Swing panel that shows "current OF maximum" between a previous-page button and a next-page
 * button, drawn over a dark strip. Each click on an enabled button fires moveToPreviousPage or
 * moveToNextPage; this view does not change the page numbers itself. The caller pushes page
 * numbers and button enablement back through the setters, and each change of current or maximum
 * redraws the label. reLocalizeOfWord reloads the localized separator, and close detaches the
 * action listeners once.
 */
package Dcr.UserInterface.Components.Pagination;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaginationView extends javax.swing.JPanel implements IPaginationView {

    /**
     * Kept, unlike a single resource manager, so that reLocalizeOfWord can ask it again for the
     * current localizer.
     */
    private final IResourceManagerFactory resourceManagerFactory;
    private final IDcrLogger logger;
    private final DcrButton nextButton;
    private final DcrButton previousButton;
    /**
     * Localized separator word, upper-cased, placed between the two page numbers.
     */
    private String ofWord;
    private final IEvent<IPaginationView, Object> moveToPreviousPage;
    private final IEvent<IPaginationView, Object> moveToNextPage;
    /**
     * Both page numbers start at 1, matching the "1 OF 1" placeholder text.
     */
    private int maximumPageNumber;
    private int currentPageNumber;

    private JLabel currentPageLabel;
    private JPanel jPanel1;


    public PaginationView(final IResourceManagerFactory resourceManagerFactory, final IDcrLogger logger) {
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory"), "resourceManager");

        initComponents();

        previousButton = new DcrButton();
        add(previousButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
        previousButton.setBorder(null);
        previousButton.setBorderPainted(false);
        previousButton.setContentAreaFilled(false);
        previousButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
         previousButton.setMaximumSize(new java.awt.Dimension(78, 78));
        previousButton.setMinimumSize(new java.awt.Dimension(78, 78));
        previousButton.setPreferredSize(new java.awt.Dimension(78, 78));
         // An action listener fires once per completed click, so one click requests exactly one
         // page move.
         previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previousButtonActionPerformed(evt);
            }
        });

        nextButton = new DcrButton();
        // x = 134 is the panel width 212 minus the button width 78, placing this button flush
        // against the right edge.
        add(nextButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(134, 0, -1, -1));
        nextButton.setBorder(null);
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);
        nextButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        nextButton.setMaximumSize(new java.awt.Dimension(78, 78));
        nextButton.setMinimumSize(new java.awt.Dimension(78, 78));
        nextButton.setPreferredSize(new java.awt.Dimension(78, 78));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        // init button icons
        SetIconImages(previousButton, IconId.PageBackButton, resourceManagerFactory.getResourceManager().getImageProvider(), logger);
        SetIconImages(nextButton, IconId.PageNextButton, resourceManagerFactory.getResourceManager().getImageProvider(), logger);

        // Looked up once here; reLocalizeOfWord repeats the same lookup when the language changes.
        ofWord = resourceManagerFactory.getResourceManager().getLocalizer().getString(LocalizedStringId.OfWord).toUpperCase();

        // init default events
        moveToPreviousPage = new Event<>();
        moveToNextPage = new Event<>();

        // init fields
        maximumPageNumber = 1;
        currentPageNumber = 1;

        // set z orders at displayed above everything else
        setComponentZOrder(previousButton, 0);
        setComponentZOrder(nextButton, 0);
        setComponentZOrder(currentPageLabel, 0);

        // show default pagination
        currentPageLabel.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getPaginationViewFont());

        // With both numbers at 1 and a separator of "OF", this renders "1 OF 1".
        UpdateCurrentPageLabel(currentPageLabel, currentPageNumber, maximumPageNumber, ofWord, this.logger);
    }


    private static void SetIconImages(final JButton button, final IconId iconId, final IImageProvider imageProvider, final IDcrLogger logger) {
        UiHelper.setButtonImagesSafely(button, iconId, imageProvider, logger);
    }


    @Override
    public void reLocalizeOfWord() {
        // Redraws immediately so the new separator appears without waiting for a page change.
        ofWord = resourceManagerFactory.getResourceManager().getLocalizer().getString(LocalizedStringId.OfWord).toUpperCase();
        UpdateCurrentPageLabel(currentPageLabel, currentPageNumber, maximumPageNumber, ofWord, logger);
    }


    /**
     * Formats as number, separator, number, for example 3, "OF", 12 giving "3 OF 12"; the values
     * are not checked against each other, so a current page above the maximum is shown as given.
     */
    private static void UpdateCurrentPageLabel(final JLabel label, int currentPageNumber, int maximumPageNumber, final String separator, final IDcrLogger logger) {
        try {
            final String text = String.format("%d %s %d", currentPageNumber, separator, maximumPageNumber);
            UiHelper.setLabelTextSafely(label, text, logger);
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }


    @Override
    public void setCanMoveToPreviousPage(final boolean value) {
        UiHelper.setButtonEnabledSafely(previousButton, value, logger);
    }


    @Override
    public void setCanMoveToNextPage(final boolean value) {
        UiHelper.setButtonEnabledSafely(nextButton, value, logger);
    }


    /**
     * Setting the same value again only logs a warning and skips the redraw; otherwise the value
     * is stored and the label is rebuilt with the stored maximum.
     */
    @Override
    public void setCurrentPageNumber(final int value) {
        try {
            if (value == this.currentPageNumber) {
                logger.warning(String.format("setCurrentPageNumber not changed, currentPageNumber == %d and this.currentPageNumber == %d", value, this.currentPageNumber));
                return;
            }
            this.currentPageNumber = value;

            UpdateCurrentPageLabel(currentPageLabel, currentPageNumber, maximumPageNumber, ofWord, logger);
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }


    /**
     * Same pattern as setCurrentPageNumber: an unchanged value logs a warning and returns, and a
     * new value redraws the label with the stored current page.
     */
    @Override
    public void setMaximumPageNumber(final int value) {
        try {
            if (value == this.maximumPageNumber) {
                logger.warning(String.format("maximumPageNumber not changed, maximumPageNumber == %d and this.maximumPageNumber == %d", value, this.maximumPageNumber));
                return;
            }
            this.maximumPageNumber = value;

            UpdateCurrentPageLabel(currentPageLabel, currentPageNumber, this.maximumPageNumber, ofWord, logger);
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }


    @Override
    public IEvent<IPaginationView, Object> getMoveToPreviousPage() {
        return moveToPreviousPage;
    }


    @Override
    public IEvent<IPaginationView, Object> getMoveToNextPage() {
        return moveToNextPage;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        currentPageLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        setMaximumSize(new java.awt.Dimension(212, 78));
        setMinimumSize(new java.awt.Dimension(212, 78));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(212, 78));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        currentPageLabel.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        currentPageLabel.setForeground(new java.awt.Color(255, 255, 255));
        currentPageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        currentPageLabel.setText("1 OF 1");
        currentPageLabel.setMaximumSize(new java.awt.Dimension(212, 78));
        currentPageLabel.setMinimumSize(new java.awt.Dimension(212, 78));
        currentPageLabel.setName(""); // NOI18N
        currentPageLabel.setPreferredSize(new java.awt.Dimension(212, 78));
        add(currentPageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // Dark strip behind the label; the GroupLayout gaps give it a preferred size of 134x78.
        jPanel1.setBackground(new java.awt.Color(69, 71, 73));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 134, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 78, Short.MAX_VALUE)
        );

        // Spans x = 39 to 173, so it reaches partly under both 78-pixel buttons.
        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(39, 0, 134, 78));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The enabled check blocks a page request from a disabled button; exceptions from subscribers
     * are logged instead of propagating into Swing.
     */
    private void previousButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previousButtonActionPerformed
        try {
            if (previousButton.isEnabled()) {
                moveToPreviousPage.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_previousButtonActionPerformed

    /**
     * Mirrors the previous-page handler for the next-page button.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
        try {
            if (nextButton.isEnabled()) {
                moveToNextPage.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_nextButtonActionPerformed

    /**
     * Consumer code should never set this to true
     */
    private volatile boolean closed = false;

    /**
     * Consumer code should never set this to true
     */
    private volatile boolean isClosing = false;
    /**
     * Lock object serialising close; the volatile flags make the closed state visible across
     * threads.
     */
    private final Object synchronizer = new Object();


    /**
     * Idempotent: later or concurrent calls return at once. closed is set in finally even if
     * removing a listener throws, and the exception still propagates. The events and the panel's
     * place in its parent are untouched.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if ((closed) || (isClosing)) {
                return;
            }
            isClosing = true;
            try {
                UiHelper.buttonRemoveAllActionListeners(previousButton, logger);
                UiHelper.buttonRemoveAllActionListeners(nextButton, logger);
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
