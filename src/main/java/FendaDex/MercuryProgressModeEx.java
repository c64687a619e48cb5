/*
 * Wraps a raw progress word that may combine several MercuryProgressMode bits, and tests
 * individual flags in it.
 */
package FendaDex;

public class MercuryProgressModeEx {
    int _value;

    public MercuryProgressModeEx(int value) {
        this._value = value;
    }


    public boolean isSet(MercuryProgressMode progressMode)  {
        if (progressMode == MercuryProgressMode.kHBNormalOperation) {
            return (this._value == 0);
        }
        else {
            // With _value 0x0003, kHBPreWeighInProgress gives 3 & 2 = 2, so the result is true.
            return ((this._value & progressMode.value()) == progressMode.value());
        }
    }

    /**
     * A multi-bit mask counts as set only when all of its bits are set; a zero mask asks whether
     * no flag is set.
     */
    public boolean isSet(short progressMode)  {
        if (progressMode == 0)
            return (this._value == 0);
        else {
            return ((this._value & progressMode) == progressMode);
        }
    }
}
