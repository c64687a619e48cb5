/*
 * Holds the current array of TriosRealTimeSignal values and notifies java.util.Observable
 * observers whenever the whole array is replaced. UpdateSignals swaps in the new array and sends
 * the string "TRIOS_REALTIME_SIGNALS_CHANGED" to each observer. Readers can look up a signal by
 * position or by name. sameSignals checks whether two sets have the same names in the same order,
 * and optionally the same units.
 */
package TelmeVia;

import java.util.Observable;

public class TriosRealTimeSignals extends Observable
{
    /**
     * Both constructors set a non-null array, but UpdateSignals stores whatever it is given. size
     * and getSignalAt allow for null; getSignal and sameSignals expect a non-null array.
     */
    private TriosRealTimeSignal[] _signals;

    public TriosRealTimeSignals()
    {
        _signals = new TriosRealTimeSignal[0];
    }

    public TriosRealTimeSignals(TriosRealTimeSignal[] initialConfig)
    {
        _signals = initialConfig != null ? initialConfig : new TriosRealTimeSignal[0];
    }

    /**
     * setChanged is required first; without it, Observable's notifyObservers sends nothing.
     * Observers are called on the caller's thread. They are notified even when the new array has
     * the same contents.
     */
    public void UpdateSignals(TriosRealTimeSignal[] newValue)
    {
        _signals = newValue;
        this.setChanged();
        this.notifyObservers("TRIOS_REALTIME_SIGNALS_CHANGED");
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements are seen by
     * this object.
     */
    public TriosRealTimeSignal[] get()
    {
        return _signals;
    }

    public TriosRealTimeSignal getSignalAt(int index)
    {
        TriosRealTimeSignal returnValue = null;
        // An index at or past the end, such as 3 for three signals, gives null instead of an
        // exception.
        if (_signals != null && (_signals.length > index))
        {
            returnValue = _signals[index];
        }
        return returnValue;
    }

    /**
     * The name match is exact and case-sensitive, and the first match wins. With no match, the
     * result is null.
     */
    public TriosRealTimeSignal getSignal(String signalName)
    {
        TriosRealTimeSignal returnValue = null;
        for (TriosRealTimeSignal tempSignal: _signals)
        {
            if (tempSignal.name.equals(signalName))
            {
                returnValue = tempSignal;
                break;
            }
        }
        return returnValue;
    }

    public int size()
    {
        return _signals == null ? 0 : _signals.length;
    }

    /**
     * Example: {A in V, B in A} against {A in mV, B in A} gives true without checkUnits, and false
     * with it because the units differ at position 0. A null argument or a different count gives
     * false, and two empty sets give true.
     */
    public boolean sameSignals(TriosRealTimeSignals otherSignals, boolean checkUnits)
    {
        boolean returnValue = false;
        if((otherSignals != null) && (otherSignals.size() == this.size()))
        {
            returnValue = true;
            for(int i = 0; i < otherSignals.size(); ++i)
            {
                if(!_signals[i].name.equals(otherSignals.getSignalAt(i).name))
                {
                    returnValue = false;
                    break;
                }
                if (checkUnits && !_signals[i].unit.equals(otherSignals.getSignalAt(i).unit))
                {
                    returnValue = false;
                    break;
                }
            }
        }
        return returnValue;
    }

    public boolean sameSignals(TriosRealTimeSignals otherSignals)
    {
        return sameSignals(otherSignals, false);
    }
}
