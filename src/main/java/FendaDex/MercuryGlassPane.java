/*
 * Watches every mouse event of the application through a Toolkit listener while staying invisible
 * to hit testing, so the pages under it work as usual. Each event goes first to the touch delegate
 * when it is a press, then, converted, to the pane's own mouse listeners.
 */
package FendaDex;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Transparent glass pane over the main frame. It takes no events itself, so every touch reaches
 * the page below; each press anywhere in the program is reported to the touch delegate (which
 * restarts the screensaver countdown), and every mouse event is also handed to the mouse listeners
 * added to this pane, in its coordinates.
 */
public class MercuryGlassPane extends JComponent implements AWTEventListener {

    IMercuryTouchDelegate _touchDelegate;

    public MercuryGlassPane(Container contentPane, IMercuryTouchDelegate touchDelegate) {
        _touchDelegate = touchDelegate;
        setOpaque(false);
        // The Toolkit listener sees mouse events for every component in the application, which is
        // why the pane needs no listener on itself.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * No point is inside, so Swing delivers the events to the components below.
     */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent) || !(event.getSource() instanceof Component)) {
            return;
        }
        MouseEvent e = (MouseEvent) event;
        // The delegate is told before the listener check, so presses count even when nobody
        // listens to the pane.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && _touchDelegate != null) {
            _touchDelegate.touched();
        }
        MouseListener[] listeners = getMouseListeners();
        if (listeners.length == 0) {
            return;
        }
        // Converts to pane coordinates: a press at (5, 5) in a child whose top left sits at (100,
        // 50) in the pane arrives as (105, 55).
        MouseEvent me = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this);
        for (MouseListener l : listeners) {
            switch (me.getID()) {
                case MouseEvent.MOUSE_PRESSED: l.mousePressed(me); break;
                case MouseEvent.MOUSE_RELEASED: l.mouseReleased(me); break;
                case MouseEvent.MOUSE_CLICKED: l.mouseClicked(me); break;
                case MouseEvent.MOUSE_ENTERED: l.mouseEntered(me); break;
                case MouseEvent.MOUSE_EXITED: l.mouseExited(me); break;
                default: break;
            }
        }
    }
}
