/*
 * Stands in for the mouse-gestures library com.smardec.mousegestures (not served by any
 * registry): a small replacement written from its callers, with only the members they use.
 */
package com.smardec.mousegestures;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches every mouse event of the application (a global AWT event listener) and turns a drag
 * with the configured button into a gesture: each time the pointer has moved a grid size away
 * from where the last move was counted, the dominant direction is added as "L", "R", "U" or
 * "D" (a repeat of the last direction is not added again). On release the gesture, if any, goes
 * to the listeners' processGesture.
 */
public class MouseGestures {

    private final List<MouseGesturesListener> _listeners = new CopyOnWriteArrayList<>();
    private int _gridSize = 30;
    private int _mouseButton = MouseEvent.BUTTON3_DOWN_MASK;
    private Point _anchor;
    private StringBuilder _gesture = new StringBuilder();
    private AWTEventListener _awtListener;

    public void setGridSize(int gridSize) {
        _gridSize = gridSize;
    }

    /**
     * The button as an InputEvent button mask, old style (BUTTON1_MASK = 16) or extended
     * (BUTTON1_DOWN_MASK).
     */
    public void setMouseButton(int mouseButton) {
        _mouseButton = mouseButton;
    }

    public void addMouseGesturesListener(MouseGesturesListener listener) {
        _listeners.add(listener);
    }

    public void removeMouseGesturesListener(MouseGesturesListener listener) {
        _listeners.remove(listener);
    }

    public void start() {
        if (_awtListener != null) {
            return;
        }
        _awtListener = new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event instanceof MouseEvent) {
                    handle((MouseEvent) event);
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(_awtListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Drops the gesture in progress. */
    public synchronized void clear() {
        _anchor = null;
        _gesture = new StringBuilder();
    }

    private boolean isOurButton(MouseEvent e) {
        switch (_mouseButton) {
            case MouseEvent.BUTTON1_MASK:
            case MouseEvent.BUTTON1_DOWN_MASK:
                return e.getButton() == MouseEvent.BUTTON1;
            case MouseEvent.BUTTON2_MASK:
            case MouseEvent.BUTTON2_DOWN_MASK:
                return e.getButton() == MouseEvent.BUTTON2;
            default:
                return e.getButton() == MouseEvent.BUTTON3;
        }
    }

    private boolean isOurButtonDown(MouseEvent e) {
        switch (_mouseButton) {
            case MouseEvent.BUTTON1_MASK:
            case MouseEvent.BUTTON1_DOWN_MASK:
                return (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0;
            case MouseEvent.BUTTON2_MASK:
            case MouseEvent.BUTTON2_DOWN_MASK:
                return (e.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) != 0;
            default:
                return (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0;
        }
    }

    private void handle(MouseEvent e) {
        String finished = null;
        String moved = null;
        synchronized (this) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    if (isOurButton(e)) {
                        _anchor = e.getLocationOnScreen();
                        _gesture = new StringBuilder();
                    }
                    break;
                case MouseEvent.MOUSE_DRAGGED:
                    if (_anchor != null && isOurButtonDown(e)) {
                        Point p = e.getLocationOnScreen();
                        int dx = p.x - _anchor.x;
                        int dy = p.y - _anchor.y;
                        if (Math.abs(dx) >= _gridSize || Math.abs(dy) >= _gridSize) {
                            String move = Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? "L" : "R") : (dy < 0 ? "U" : "D");
                            _anchor = p;
                            if (_gesture.length() == 0 || !_gesture.substring(_gesture.length() - 1).equals(move)) {
                                _gesture.append(move);
                                moved = _gesture.toString();
                            }
                        }
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    if (_anchor != null && isOurButton(e)) {
                        if (_gesture.length() > 0) {
                            finished = _gesture.toString();
                        }
                        _anchor = null;
                        _gesture = new StringBuilder();
                    }
                    break;
                default:
                    break;
            }
        }
        if (moved != null) {
            for (MouseGesturesListener l : _listeners) {
                l.gestureMovementRecognized(moved);
            }
        }
        if (finished != null) {
            for (MouseGesturesListener l : _listeners) {
                l.processGesture(finished);
            }
        }
    }
}
