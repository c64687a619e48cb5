/*
 * Swing page that lists instrument log messages, newest first, and lets the user choose which log
 * types to show with five checkboxes. The page keeps its own set of selected types under a lock.
 * Each checkbox change updates that set and passes it to the controller. The controller copies the
 * set and calls setFilterTypes, which rebuilds the list from all logs. Live entries arrive through
 * addLog and are inserted at the top if their type passes the filter; the list is capped at
 * MAX_LOGS_CAPACITY. Removing the page closes it, and closing the page closes the controller once.
 */
package JaltaRen.UserInterface.Pages.AresLogEvent;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;

import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Page to display logs.
 */
public class AresLogEventPage extends AresBasePage<IAresLogEventPageController> implements IAresLogEventPage
{
    /**
     * @inheritdoc
     * @param logger logger.
     */
    public AresLogEventPage(IMercuryApp app, IAresLogEventPageController controller,
                            IExceptionManager exceptionManager, ILogger logger)
    {
        super(app, MercuryPageRoleEnum.LogInstrumentEvents, controller, exceptionManager);
       
        // Components must exist before the model swap and before any other method touches the
        // checkboxes or list.
        initComponents();
        
        _logger = ArgumentHelper.throwIfNull(logger, "logger");
        setTitle("Message Logs");
     // Replaces the placeholder items that initComponents puts in the list with the model that
     // addLog and setFilterTypes fill.
     logsList.setModel(_listModel);
        // The initial filter holds the same five types whose checkboxes initComponents selects, so
        // the set and the checkboxes agree from the start. LogTypeEnum.None is left out.
        _filterTypes.add(LogTypeEnum.Info);
        _filterTypes.add(LogTypeEnum.Warning);
        _filterTypes.add(LogTypeEnum.Error);
        _filterTypes.add(LogTypeEnum.TartDbError);
        _filterTypes.add(LogTypeEnum.ISETrace);
    }    
    
    /**
     * The DefaultListModel to store the logs entry items.
     */
    private final DefaultListModel<String> _listModel = new DefaultListModel<>();
    private final ILogger _logger;
    
    ////////////////////
    ///IAresLogEventPage///
    ///////////////////
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addLog(final LogEntry log)
    {
        try
        {
            // The filter check runs under the same lock the checkbox handlers and setFilterTypes
            // use when changing the set.
            synchronized (_filterTypes)
            {
                // An empty filter set lets every entry through; otherwise only entries whose type
                // is in the set are shown.
                if (_filterTypes.isEmpty() || _filterTypes.contains( log.getType()))
                {
                    // The list change is wrapped in a Runnable and handed to UiHelper.setSafely
                    // instead of touching the model directly.
                    UiHelper.setSafely( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Index 0 puts the newest message at the top of the list.
                            _listModel.insertElementAt(log.getMessage(), 0);
                             // Trims one entry from the bottom once the list grows past the cap.
                             // For example, adding a message to 1000 entries gives 1001, so the
                             // oldest entry, at index 1000, is removed.
                             if(_listModel.size() > MAX_LOGS_CAPACITY)
                            {
                                _listModel.remove(_listModel.size() - 1);
                            }
                        }
                    });                
                   
                }
            }
        }
        catch(Exception ex)
        {
            // Errors are handed to the exception manager, so a failing entry does not stop the
            // caller from delivering later ones.
            exceptionManager.handleException(ex);
        }
    }
       
    @Override
    public void setFilterTypes(final Set<LogTypeEnum> types, final List<LogEntry>allLogs)
    {
        try
        {
            // The set is cleared and refilled rather than replaced, because addLog and the
            // checkbox handlers lock on this same object. The controller passes its own copy here,
            // so clearing this set does not empty the source.
            synchronized (_filterTypes)
            {
                _filterTypes.clear();
                _filterTypes.addAll(types);
            }
            // The rebuild runs after the lock is released.
            UiHelper.setSafely( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Rebuilds the list from scratch. Matching entries are appended in the
                        // order of allLogs, whereas addLog inserts new entries at index 0.
                        _listModel.clear();
                        for(LogEntry log : allLogs)
                        {
                            if (_filterTypes.isEmpty() || _filterTypes.contains( log.getType()))
                            {
                                _listModel.addElement( log.getMessage()  );
                            }
                        }
                    }
                });
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }
    
    ///////////////////
    ///BasePage//////
    /////////////////

    @Override
    public void aboutToOpen()
    {
        super.aboutToOpen();
        
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // Swaps in the application's scrollbar look and widens the vertical bar to 40
                // pixels.
                logsScrollPanel.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
                logsScrollPanel.getVerticalScrollBar().setPreferredSize(new Dimension(40,0));
                
                // Sends the current checkbox selection to the controller before
                // getReadyForDisplay, so the controller's filter matches the checkboxes when it
                // fills the list.
                controller.setFilter(_filterTypes);
                // The controller then fills the page and starts forwarding new log entries to
                // addLog.
                controller.getReadyForDisplay();
            }
        });
    }
    
    @Override
    public void setPageEnabled(final boolean enable)
    {
        UiHelper.setSafely( new Runnable()
        {
            @Override
            public void run()
            {
                // Only the five filter checkboxes are switched; the log list itself stays usable.
                errorCB.setEnabled(enable);
                 warningCB.setEnabled(enable);
                  infoCB.setEnabled(enable);
                  tartCB.setEnabled(enable);
                  iseCB.setEnabled(enable);                 
            }
        });
    }
    
    @Override
    public void aboutToRemove()
    {
        super.aboutToRemove();
        
        try
        {
            // Closing on removal unhooks the controller; a failure is only logged, so removal
            // still completes.
            close();
        }
        catch(Exception e)
        {
            _logger.error(e);
        }
    }
    
    /////////////////
    ///Closing///
    ////////////////
    
    private volatile boolean _closed = false;
    private volatile boolean _isClosing = false;

    private final Object _synchronizer = new Object();
    
    @Override
    public void close() throws Exception
    {
        // The lock plus both flags make repeated or overlapping close calls return early, so
        // controller.close runs at most once.
        synchronized (_synchronizer)
        {
            if (_closed || _isClosing)
            {
                return;
            }

            _isClosing = true;

            try
            {
                controller.close();
            }
            finally
            {
                // Set in finally so the page counts as closed even when controller.close throws.
                _closed = true;
                _isClosing = false;
            }
        }
    }
    
    /**
     * The log types currently shown. It also serves as the lock for every read and change of
     * itself.
     */
    private final Set<LogTypeEnum> _filterTypes = new HashSet<>();
    
    /**
     * Upper bound on entries kept by addLog; setFilterTypes rebuilds without this check.
     */
    private static final int MAX_LOGS_CAPACITY = 1000;


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox errorCB;
    private JPanel filterSelectionPanel;
    private JCheckBox infoCB;
    private JCheckBox iseCB;
    private JSeparator jSeparator1;
    private JList<String> logsList;
    private JScrollPane logsScrollPanel;
    private JCheckBox tartCB;
    private JCheckBox warningCB;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {

        jSeparator1 = new JSeparator();
        logsScrollPanel = new JScrollPane();
        logsList = new JList<>();
        filterSelectionPanel = new JPanel();
        infoCB = new JCheckBox();
        errorCB = new JCheckBox();
        warningCB = new JCheckBox();
        tartCB = new JCheckBox();
        iseCB = new JCheckBox();

        // Absolute layout: the log list fills a 760 by 230 area at x 20, and the checkbox row sits
        // directly below it at y 230 with a height of 40.
        setLayout(new AbsoluteLayout());

        logsScrollPanel.setBackground(new Color(255, 255, 255));
        logsScrollPanel.setBorder(null);
        logsScrollPanel.setDoubleBuffered(true);
        logsScrollPanel.setOpaque(false);

        // Placeholder items only; the constructor replaces this model with the page's own list
        // model.
        logsList.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        logsScrollPanel.setViewportView(logsList);

        add(logsScrollPanel, new AbsoluteConstraints(20, 0, 760, 230));

        filterSelectionPanel.setBackground(new Color(255, 255, 255));
        filterSelectionPanel.setName("Events"); // NOI18N
        // The checkboxes are centred in one row with 40 pixels between them.
        filterSelectionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 5));

        infoCB.setBackground(new Color(255, 255, 255));
        // Font style 1 is bold.
        infoCB.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        // Every checkbox starts selected, matching the five types the constructor adds to the
        // filter set.
        infoCB.setSelected(true);
        infoCB.setText("Info");
        infoCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                infoCBItemStateChanged(evt);
            }
        });
        filterSelectionPanel.add(infoCB);

        errorCB.setBackground(new Color(255, 255, 255));
        errorCB.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        errorCB.setSelected(true);
        errorCB.setText("Error");
        errorCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                errorCBItemStateChanged(evt);
            }
        });
        filterSelectionPanel.add(errorCB);

        warningCB.setBackground(new Color(255, 255, 255));
        warningCB.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        warningCB.setSelected(true);
        warningCB.setText("Warning");
        warningCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                warningCBItemStateChanged(evt);
            }
        });
        filterSelectionPanel.add(warningCB);

        tartCB.setBackground(new Color(255, 255, 255));
        tartCB.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        tartCB.setSelected(true);
        tartCB.setText("TART DB Errors");
        tartCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                tartCBItemStateChanged(evt);
            }
        });
        filterSelectionPanel.add(tartCB);

        iseCB.setBackground(new Color(255, 255, 255));
        iseCB.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        iseCB.setSelected(true);
        iseCB.setText("ISE Trace");
        iseCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                iseCBItemStateChanged(evt);
            }
        });
        filterSelectionPanel.add(iseCB);

        add(filterSelectionPanel, new AbsoluteConstraints(20, 230, 760, 40));
    }

    private void infoCBItemStateChanged(ItemEvent evt) {
        try
        {
            // The checkbox state is taken from the event, and the matching type is added to or
            // removed from the filter.
            final boolean isSelected = evt.getStateChange() == ItemEvent.SELECTED;
            // Echoes the state the event already reports; Swing fires item events only when the
            // state actually changes, so this does not trigger the handler again.
            infoCB.setSelected( isSelected );
            synchronized(_filterTypes)
            {
                if (isSelected)
                {
                    _filterTypes.add( LogTypeEnum.Info );
                }
                else
                {
                    _filterTypes.remove( LogTypeEnum.Info );
                }
                // Called while this thread holds the lock on the filter set. The controller calls
                // back into setFilterTypes, which locks the same set again; Java monitors are
                // reentrant, so the same thread can take it again.
                controller.setFilter(_filterTypes);
            }
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

    /**
     * Same steps as the Info handler, for the Error type.
     */
    private void errorCBItemStateChanged(ItemEvent evt) {
        try
        {
            final boolean isSelected = evt.getStateChange() == ItemEvent.SELECTED;
            errorCB.setSelected( isSelected );
            synchronized(_filterTypes)
            {
                if (isSelected)
                {
                    _filterTypes.add( LogTypeEnum.Error );
                }
                else
                {
                    _filterTypes.remove( LogTypeEnum.Error );
                }
                controller.setFilter(_filterTypes);
            }
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

    /**
     * Same steps as the Info handler, for the Warning type.
     */
    private void warningCBItemStateChanged(ItemEvent evt) {
        try
        {
            final boolean isSelected = evt.getStateChange() == ItemEvent.SELECTED;
            warningCB.setSelected( isSelected );
            synchronized(_filterTypes)
            {
                if (isSelected)
                {
                    _filterTypes.add( LogTypeEnum.Warning );
                }
                else
                {
                    _filterTypes.remove( LogTypeEnum.Warning );
                }
                controller.setFilter(_filterTypes);
            }
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

    /**
     * Same steps as the Info handler, for the TartDbError type.
     */
    private void tartCBItemStateChanged(ItemEvent evt) {
        try
        {
            final boolean isSelected = evt.getStateChange() == ItemEvent.SELECTED;
            tartCB.setSelected( isSelected );
            synchronized(_filterTypes)
            {
                if (isSelected)
                {
                    _filterTypes.add( LogTypeEnum.TartDbError );
                }
                else
                {
                    _filterTypes.remove( LogTypeEnum.TartDbError );
                }
                controller.setFilter(_filterTypes);
            }
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }
    
    /**
     * Same steps as the Info handler, for the ISETrace type.
     */
    private void iseCBItemStateChanged(ItemEvent evt) {
        try
        {
            final boolean isSelected = evt.getStateChange() == ItemEvent.SELECTED;
            iseCB.setSelected( isSelected );
            synchronized(_filterTypes)
            {
                if (isSelected)
                {
                    _filterTypes.add( LogTypeEnum.ISETrace );
                }
                else
                {
                    _filterTypes.remove( LogTypeEnum.ISETrace );
                }
                controller.setFilter(_filterTypes);
            }
        }
        catch(Exception ex)
        {
            exceptionManager.handleException(ex);
        }
    }

}
