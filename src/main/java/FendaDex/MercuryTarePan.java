/*
 * Stores one pan's data in plain fields filled by int-coded setters and read by typed getters.
 * Before any setter runs, a pan reads as id 0, type None, Untared, tare value 0, not used and not
 * selected for tare.
 */
package FendaDex;

/**
 * One balance pan as the instrument reports it: id, pan type, tare state and value, and whether
 * it is used and selected for the next tare. The setters take the instrument's int codes (nonzero is
 * true; a tare state code is MercuryTareStateEnum.getValue()).
 */
public class MercuryTarePan implements IMercuryTarePan {

    int _panId;
    MercuryPanType _panType = MercuryPanType.None;
    MercuryTareStateEnum _tareState = MercuryTareStateEnum.Untared;
    double _tareValue;
    boolean _isSelectedForTare;
    boolean _isPanUsed;

    public MercuryTarePan() {
    }

    @Override
    public int getPanId() {
        return _panId;
    }

    @Override
    public MercuryPanType getPanType() {
        return _panType;
    }

    @Override
    public MercuryTareStateEnum getTareState() {
        return _tareState;
    }

    @Override
    public double getTareValue() {
        return _tareValue;
    }

    @Override
    public boolean isSelectedForTare() {
        return _isSelectedForTare;
    }

    @Override
    public boolean isPanUsed() {
        return _isPanUsed;
    }

    @Override
    public void setPanId(int val) {
        _panId = val;
    }

    @Override
    public void setIsSelectedForTare(int val) {
        // Any nonzero code, negative ones included, counts as selected.
        _isSelectedForTare = (val != 0);
    }

    @Override
    public void setPanType(int val) {
        _panType = MercuryPanType.intToPanType(val);
    }

    @Override
    public void setTareState(int val) {
        // A code that matches no state leaves the previous state, which is Untared at first; a
        // code of 9 changes nothing, since the six states have codes 0 to 5.
        for (MercuryTareStateEnum state : MercuryTareStateEnum.values()) {
            if (state.getValue() == val) {
                _tareState = state;
            }
        }
    }

    @Override
    public void setTareValue(double val) {
        _tareValue = val;
    }

    @Override
    public void setIsPanUsed(int val) {
        // As for selection, any nonzero code marks the pan as used.
        _isPanUsed = (val != 0);
    }
}
