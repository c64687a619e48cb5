/*
 * Matches the public methods of java.util.Observable, so an Observable subclass can be used
 * through this interface.
 */
package Dcr.UserInterface.Shared;

import java.util.Observer;

/**
 * Observable interface
 */
public interface IObservable
{
    void addObserver(Observer observer);
    void deleteObserver(Observer observer);
    void notifyObservers();
    void notifyObservers(Object object);
    void deleteObservers();
    boolean hasChanged();
    int countObservers();
}
