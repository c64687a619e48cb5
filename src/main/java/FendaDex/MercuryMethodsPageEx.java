/*
 * Keeps a list of segment rows in step with the cortex's procedure. Opening the page subscribes to
 * cortex notifications; a procedure change reloads the list on a worker thread and rebuilds the
 * rows on the event thread, while a status change only re-marks the running row and shows or hides
 * the next segment button. _segmentPanels holds the rows in segment order, so a segment index from
 * the cortex picks its row.
 */
package FendaDex;

import MivaTo.IMercurySegment;
import MivaTo.IMivaTo;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Procedure tab of the methods pages: one row per segment of the loaded procedure, the running
 * segment marked, and a button that skips to the next segment while a procedure runs.
 */
public class MercuryMethodsPageEx extends MercuryBasePage
{
    ArrayList<MercurySegmentPanel> _segmentPanels = new ArrayList<MercurySegmentPanel>();

    public MercuryMethodsPageEx(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.MethodsPage);
        initComponents();
        setTitle(getApp().getLocalizedStringForKey("Procedure"));

        // A custom, 60-pixel-wide vertical scroll bar; horizontal scrolling is off, so rows must
        // fit the 1060-pixel width.
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(60, 0));
    }

    /**
     * The cortex tells of a new procedure ("ProcedureChanged") and of run state and segment
     * changes ("ProcedureStatusChanged").
     */
    @Override
    public void aboutToOpen()
    {
        // Paired with aboutToRemove, which drops the observer so a removed page stops reacting.
        instrument().cortex().addObserver(this);
    }

    @Override
    public void aboutToShow()
    {
        // updateList returns before the procedure arrives, so this marking acts on the current
        // rows; showProcedure marks again once the new rows exist.
        updateList();
        updateRunningSegment();
        super.aboutToShow();
    }

    @Override
    public void aboutToRemove()
    {
        instrument().cortex().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg)
    {
        if ("ProcedureChanged".equals(arg))
        {
            // No hop to the event thread here: updateList does its Swing work through invokeLater
            // itself.
            updateList();
        }
        else if ("ProcedureStatusChanged".equals(arg))
        {
            // Notifications may come on any thread, so the Swing work is queued on the event
            // thread.
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateRunningSegment();
                }
            });
        }
    }

    /**
     * Reads the procedure off the event thread (the modified procedure is asked for first, and
     * waited for), then lists its segments on the event thread.
     */
    void updateList()
    {
        final IMercuryCortex cortex = instrument().cortex();
        // A new thread per call keeps the cortex request off the event thread; with two changes
        // close together, whichever callback runs last decides the list.
        new Thread(new Runnable()
        {
            public void run()
            {
                cortex.procedure(new IMercuryActionDelegate()
                {
                    public void complete(final Object o)
                    {
                        EventQueue.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                showProcedure((IMivaTo) o);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    void showProcedure(IMivaTo procedure)
    {
        // Clearing both together keeps row i matched to segment i.
        jPanel1.removeAll();
        _segmentPanels.clear();
        // A null procedure leaves the list empty, but the marking still runs.
        if (procedure != null)
        {
            for (IMercurySegment segment : procedure.segments())
            {
                MercurySegmentPanel segmentPanel = new MercurySegmentPanel(getApp(), segment);
                segmentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                jPanel1.add(segmentPanel);
                _segmentPanels.add(segmentPanel);
            }
        }
        updateRunningSegment();
        jPanel1.revalidate();
        jPanel1.repaint();
    }

    /**
     * Marks the current segment while a procedure is not idle; the next segment button shows only
     * then.
     */
    void updateRunningSegment()
    {
        MercuryCortex.MivaToStatus status = instrument().cortex().procedureStatus();
        // Any run state other than IDLE counts as running.
        boolean running = status.runState() != ProcedureRunState.IDLE;
        int current = status.currentSegmentIndex();
        for (int i = 0; i < _segmentPanels.size(); i++)
        {
            _segmentPanels.get(i).setRunning(running && i == current);
        }
        // A stale or negative index marks no row and skips the scroll.
        if (running && current >= 0 && current < _segmentPanels.size())
        {
            // The bounds are relative to jPanel1, the coordinates its scrollRectToVisible expects.
            Rectangle r = _segmentPanels.get(current).getBounds();
            jPanel1.scrollRectToVisible(r);
        }
        _nextSegmentButton.setVisible(running);
    }

    private void _nextSegmentButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        final IMercuryCortex cortex = instrument().cortex();
        // Runs the cortex call on its own thread so the click returns at once.
        new Thread(new Runnable()
        {
            public void run()
            {
                cortex.gotoNextSegment();
            }
        }).start();
    }

    private void initComponents()
    {
        _nextSegmentButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 400));
        setPreferredSize(new Dimension(1280, 460));
        // Absolute positions: the button at x 40, 100 wide, and the list from x 160, 1060 wide,
        // ending at 1220.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _nextSegmentButton.setFont(new Font("Tahoma", 0, 24));
        _nextSegmentButton.setIcon(new ImageIcon(getClass().getResource("/resources/arrow-GR_DN.png")));
        _nextSegmentButton.setBorderPainted(false);
        _nextSegmentButton.setContentAreaFilled(false);
        _nextSegmentButton.setRequestFocusEnabled(false);
        _nextSegmentButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _nextSegmentButtonActionPerformed(evt);
            }
        });
        add(_nextSegmentButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 10, 100, 200));

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);

        jPanel1.setBackground(new Color(255, 255, 255));
        // Stacks the rows top to bottom; each row's left alignment is set in showProcedure.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 1060, 440));
    }

    private JButton _nextSegmentButton;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;
}
