/*
 * Stands in for the mouse-gestures library com.smardec.mousegestures (not served by any
 * registry): a small replacement written from its callers, with only the members they use.
 */
package com.smardec.mousegestures;

/**
 * Receives the gestures a MouseGestures recognizes. A gesture is a string of the moves "L", "R",
 * "U" and "D" in the order they were made.
 */
public interface MouseGesturesListener {

    /** Called once the button is released, with the whole gesture. */
    void processGesture(String gesture);

    /** Called each time a move is added to the gesture in progress. */
    void gestureMovementRecognized(String currentGesture);
}
