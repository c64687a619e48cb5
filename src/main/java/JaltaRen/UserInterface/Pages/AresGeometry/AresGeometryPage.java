/*
 * Swing page that shows a list of geometry names, marks one row with a tick icon and sends the
 * chosen name to its controller when Apply is pressed. The constructor builds placeholder widgets.
 * aboutToOpen then installs the real list model and renderer, asks the controller to load data,
 * and registers the page as selection listener; the data arrives through updateGeometryList.
 * Selecting a row enables Apply, and pressing Apply disables it again and hands the name to the
 * controller's asynchronous action. aboutToRemove closes the page at most once, detaching the
 * listener and closing the controller.
 */
package JaltaRen.UserInterface.Pages.AresGeometry;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;

import JaltaRen.UserInterface.Components.EmptyIcon;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts both as the view for IAresGeometryPageController and as the ListSelectionListener of its
 * own geometryList, so selection events come back to valueChanged on this instance.
 */
public class AresGeometryPage extends AresBasePage<IAresGeometryPageController> implements IAresGeometryPage, ListSelectionListener {
    /**
     * Backing model once aboutToOpen installs it; valueChanged and applyButtonActionPerformed read
     * names from it by selected index, so it must be the list's model before any selection occurs.
     */
    private final DefaultListModel<String> geometryListModel;
    private final ILogger logger;
    private JButton applyButton;
    private JList<String> geometryList;
    private JScrollPane jScrollPane1;

    public AresGeometryPage(IMercuryApp app, IAresGeometryPageController controller, IExceptionManager exceptionManager, ILogger logger) {
        super(app, MercuryPageRoleEnum.GeometryPage, controller, exceptionManager);
        // initComponents runs before logger and geometryListModel are assigned, so it must not
        // touch either; it only builds widgets and placeholder data.
        initComponents();
        this.logger = logger;
        setTitle("Geometry");
        geometryListModel = new DefaultListModel<>();
    }

    /**
     * Prepares the page each time it is about to be shown; the work runs inside
     * UiHelper.setSafely, and any exception thrown out of that call goes to the exception manager
     * instead of propagating.
     */
    @Override
    public void aboutToOpen(){
        super.aboutToOpen();
        try
        {
            UiHelper.setSafely(new Runnable() {
                @Override
                public void run() {
                    // Apply starts disabled and is enabled only by valueChanged once a row is
                    // actually selected.
                    applyButton.setEnabled(false);
                    // Overrides the ALWAYS policies set in initComponents: vertical scrolling
                    // appears only when needed and horizontal scrolling is turned off.
                    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
                    jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40,0));
                    // Any list the controller pushes lands in geometryListModel, which becomes
                    // visible once it is installed just below.
                    controller.getReadyForDisplay();

                    geometryList.setModel(geometryListModel);
                    // Initial renderer: row 0 gets the tick image and every other row an EmptyIcon
                    // of 30 by 27, all in 24 point Courier New on white, with selected rows shaded
                    // grey (230,230,230).
                    ListCellRenderer renderer = new ListCellRenderer(){
                        @SuppressWarnings("rawtypes")
                        @Override
                        public Component getListCellRendererComponent(JList list,
                                                                      Object value, int index, boolean isSelected,
                                                                      boolean cellHasFocus) {
                            JLabel label = new JLabel();
                            label.setOpaque(true);
                            label.setBackground(new Color(255,255,255));
                            label.setText(value.toString());
                            label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                            if(index == 0)
                            {
                                label.setIcon(new ImageIcon(getClass().getResource("/resources/green-tick.jpg")));
                                label.setFont(new Font("Courier New", Font.PLAIN, 24));
                            }
                            else
                            {
                                label.setIcon(new EmptyIcon(30,27));
                                label.setFont(new Font("Courier New", Font.PLAIN, 24));
                            }

                            if(isSelected){
                                label.setBackground(new Color(230,230,230));
                            }
                            return label;
                        }
                    };

                    geometryList.setCellRenderer(renderer);
                    // From here on any selection change, including the one updateGeometryList
                    // makes, reaches valueChanged.
                    geometryList.addListSelectionListener(AresGeometryPage.this);
                }
            });
        }
        catch (Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

    /**
     * Closing on removal detaches the selection listener and the controller's event subscription;
     * an exception from close is reported rather than thrown.
     */
    @Override
    public void aboutToRemove(){
        super.aboutToRemove();
        try
        {
            this.close();
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

    /**
     * Replaces the list contents with the given names, logging each, and restores the row-0 tick
     * renderer. Selecting index 0 when the list is non-empty fires valueChanged, which moves the
     * tick to that row and enables Apply. An empty list leaves nothing selected and Apply
     * unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void updateGeometryList(final List<String> geometries) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes this a full replacement: passing [A, B] twice shows two
                // rows, not four.
                geometryListModel.clear();
                logger.info("Geometry list: ");
                for(String eachGeometry : geometries)
                {
                    logger.info(eachGeometry);
                    geometryListModel.addElement(eachGeometry);
                }
                ListCellRenderer renderer = new ListCellRenderer(){
                    @Override
                    public Component getListCellRendererComponent(JList list,
                                                                  Object value, int index, boolean isSelected,
                                                                  boolean cellHasFocus) {
                        JLabel label = new JLabel();
                        label.setOpaque(true);
                        label.setBackground(new Color(255,255,255));
                        label.setText(value.toString());
                        label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                        if(index == 0)
                        {
                            label.setIcon(new ImageIcon(getClass().getResource("/resources/green-tick.jpg")));
                            label.setFont(new Font("Courier New", Font.PLAIN, 24));
                        }
                        else
                        {
                            label.setIcon(new EmptyIcon(30,27));
                            label.setFont(new Font("Courier New", Font.PLAIN, 24));
                        }

                        if(isSelected){
                            label.setBackground(new Color(230,230,230));
                        }
                        return label;
                    }
                };

                geometryList.setCellRenderer(renderer);
                if(geometryListModel.getSize() > 0){
                    geometryList.setSelectedIndex(0);
                }
            }
        });
    }

    /**
     * Builds the scroll pane, list and Apply button with fixed sizes and a GroupLayout; the
     * five-item model and the scroll bar policies set here are replaced in aboutToOpen.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        geometryList = new JList<String>();
        applyButton = new JButton();

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // All three sizes are 175 by 71, but the horizontal group below fixes the pane at 731 wide
        // and the vertical group lets it grow from a preferred 293.
        jScrollPane1.setMaximumSize(new Dimension(175, 71));
        jScrollPane1.setMinimumSize(new Dimension(175, 71));
        jScrollPane1.setPreferredSize(new Dimension(175, 71));

        geometryList.setFont(new Font("Dialog", 1, 24));
        geometryList.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public String getElementAt(int i) {
                return strings[i];
            }
        });
        jScrollPane1.setViewportView(geometryList);

        // The button has separate images for normal, pressed and disabled states, each loaded from
        // the classpath root.
        applyButton.setIcon(new ImageIcon(getClass().getResource("/resources/Apply_normal.png")));
        applyButton.setToolTipText("");
        applyButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/Apply_disabled.png")));
        applyButton.setMaximumSize(new Dimension(90, 35));
        applyButton.setMinimumSize(new Dimension(90, 35));
        applyButton.setPreferredSize(new Dimension(90, 35));
        applyButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/Apply_pressed.png")));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        // Horizontally the pane sits 34 pixels from the left at a fixed 731 width and the button
        // 360 pixels from the left, followed by a trailing gap preferred at 35 that may stretch.
        // Vertically the pane takes the spare height above a related gap, and the button is fixed
        // at 25 high.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(34, 34, 34)
                                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 731, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(360, 360, 360)
                                                .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(35, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
    }

    /**
     * Disables Apply before reading the selection, so repeated clicks cannot resend until another
     * selection change re-enables it. With no selection the index is -1, the model lookup throws,
     * and the catch reports it with Apply left disabled.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {
        try
        {
            applyButton.setEnabled(false);
            String geometryName = geometryListModel.get(geometryList.getSelectedIndex());
            // Does not wait for the controller's task. That task handles its own errors, so only
            // failures before or during submission reach this catch.
            controller.selectGeometryActionAsync(geometryName);
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex, "Selecting geometry action failed");
        }
    }

    /**
     * Handles each selection change on geometryList. A -1 index, as when the selection is cleared,
     * returns early and leaves Apply as it was. Otherwise it logs the chosen name, installs a
     * renderer that ticks the row at the captured index and enables Apply; selecting index 2, for
     * example, ticks row 2 and gives rows 0, 1 and 3 an EmptyIcon.
     */
    @SuppressWarnings({"rawtypes" })
    @Override
    public void valueChanged(ListSelectionEvent event) {
        try
        {
            JList list = (JList)event.getSource();
            final int selection = geometryList.getSelectedIndex();

            if(selection == -1){
                return;
            }

            logger.info("Geometry selection changed");
            // The cast holds because aboutToOpen installs geometryListModel before registering
            // this listener; the placeholder model from initComponents is not a DefaultListModel.
            DefaultListModel lsm = (DefaultListModel) list.getModel();
            String geometryName = (String)(lsm.get(selection));
            logger.info(String.format("valueChanged geometry index: %d, name: %s", selection, geometryName));
            ListCellRenderer renderer = new ListCellRenderer(){
                @Override
                public Component getListCellRendererComponent(JList list,
                                                              Object value, int index, boolean isSelected,
                                                              boolean cellHasFocus) {
                    JLabel label = new JLabel();
                    label.setOpaque(true);
                    label.setBackground(new Color(255,255,255));
                    label.setText(value.toString());
                    label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                    // A row gets the tick if it is the index captured at this event or is
                    // currently selected, so the tick follows later selections even before this
                    // renderer is replaced.
                    if(index != selection && !isSelected)
                    {
                        label.setIcon(new EmptyIcon(30,27));
                        label.setFont(new Font("Courier New", Font.PLAIN, 24));
                    }
                    else{
                        label.setIcon(new ImageIcon(getClass().getResource("/resources/green-tick.jpg")));
                        label.setFont(new Font("Courier New", Font.PLAIN, 24));
                    }
                    if(isSelected){
                        label.setBackground(new Color(230,230,230));
                    }
                    return label;
                }
            };

            geometryList.setCellRenderer(renderer);
            applyButton.setEnabled(true);
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex, "Exception while changing value in geometry list");
        }
    }

    /**
     * Guard state for close: closed makes repeat calls return at once, isClosing blocks re-entry
     * during the close itself, and both are written under synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Runs at most once: it removes the selection listener and then closes the controller. closed
     * is set in the finally block, so even if controller.close throws, later calls skip the work
     * while the exception propagates to the caller.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) return;

            isClosing = true;
            try
            {
                geometryList.removeListSelectionListener(this);

                controller.close();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
}
