package Shared;

public final class BitHelper {
    /*Typical bit field check is to do a logical AND on the bits fo interest.
    * if all of the interestedBit's are true in informationBit, then result==interestedBit.
    * if non, or some, of the interestedBit's are NOT true, the result != interestedBit
    * */

    public static Boolean areBitsSet(final int informationBit, final int interestedBit) {
        // All mask bits must be set: areBitsSet(0b1010, 0b0010) is true. A zero mask always gives
        // false.
        return interestedBit == 0 ? false : (informationBit & interestedBit) == interestedBit;
    }
}
