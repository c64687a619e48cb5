package Dcr.UserInterface.Shared;

import java.util.Observable;

/**
 * Observable that marks itself as changed before every notification.
 */
public class WorkingObservable extends Observable {

    @Override
    public void notifyObservers() {
        // Observable skips notification unless its changed flag is set, and it clears the flag
        // after each round.
        setChanged();
        super.notifyObservers();
    }
    
    @Override
    public void notifyObservers(final Object args) {
        setChanged();
        super.notifyObservers(args);
    }
}
