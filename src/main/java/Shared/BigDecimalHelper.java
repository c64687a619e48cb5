package Shared;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class BigDecimalHelper {
    /**
     * set a non-negative number of decimals on a BigDecimal.  If it already has that number of
     * decimals, it will return the input.
     *
     * @param value            bigdecimal to change the decimal points in
     * @param numberOfDecimals number of decimals that it should have
     * @return value with the number of decimal points enforced
     */
    public static BigDecimal changeDecimals(final BigDecimal value, final int numberOfDecimals) {
        return changeDecimals(value, numberOfDecimals, RoundingMode.HALF_EVEN);
    }

    /**
     * set a non-negative number of decimals on a BigDecimal.  If it already has that number of
     * decimals, it will return the input.
     *
     * @param value            bigdecimal to change the decimal points in
     * @param numberOfDecimals number of decimals that it should have
     * @param roundingMode     mode on how to round the value
     * @return value with the number of decimal points enforced
     */
    public static BigDecimal changeDecimals(final BigDecimal value, final int numberOfDecimals, final RoundingMode roundingMode) {
        ArgumentHelper.throwIfNull(value, "value");
        ArgumentHelper.throwIfLessThan(numberOfDecimals, 0, "numberOfDecimals");

        // A matching scale returns the same instance unrounded, for example 1.20 with 2 decimals.
        int scale = value.scale();
        if (scale == numberOfDecimals) {
            return value;
        }
        // Lowering the scale rounds: 2.345 to 2 decimals with HALF_EVEN gives 2.34. Raising it
        // pads zeros: 2.3 becomes 2.300.
        return value.setScale(numberOfDecimals, roundingMode);
    }

    /**
     * Enforce that a value does not exceed a maximum precision.  If the precision is too high, the
     * decimals are rounded away until the maximum precision is reached.  If the whole number part alone
     * exceeds the maximum precision, all decimals are rounded away and the whole number digits are kept.
     *
     * @param value           biddecimal value to restrict in precision
     * @param maxPrecision    maximum precision that is allowed, including decimal points.
     * @return identical if already correct or new value.
     */
    public static BigDecimal maxPrecision(final BigDecimal value, final int maxPrecision) {
        return maxPrecision(value, maxPrecision, RoundingMode.HALF_EVEN);
    }

    /**
     * Enforce that a value does not exceed a maximum precision.  If the precision is too high, the
     * decimals are rounded away until the maximum precision is reached.  If the whole number part alone
     * exceeds the maximum precision, all decimals are rounded away and the whole number digits are kept.
     *
     * @param value           biddecimal value to restrict in precision
     * @param maxPrecision    maximum precision that is allowed, including decimal points.
     * @param roundingMode     mode on how to round the value
     * @return identical if already correct or new value.
     */
    public static BigDecimal maxPrecision(final BigDecimal value, final int maxPrecision, final RoundingMode roundingMode) {
        ArgumentHelper.throwIfNull(value, "value");
        // At least 1 is required, because a MathContext precision of 0 means unlimited and would
        // not round.
        ArgumentHelper.throwIfLessThan(maxPrecision, 1, "maxPrecision");

        int precision = value.precision();
        int scale = value.scale();
        if (precision <= maxPrecision) {
            return value;
        }

        // precision - scale is the number of whole digits. For 12345.67 (precision 7, scale 2)
        // with max 4, 3 > 2, so it rounds to 5 digits: 12346.
        if (precision - maxPrecision > scale) {
            // the whole number digits alone exceed maxPrecision, so round away all decimals
            // and keep the whole number digits.
            MathContext mathContext = new MathContext(precision - scale, roundingMode);
            return value.round(mathContext);
        } else {
            // we need to remove some decimal points to reach the final precision.
            MathContext mathContext = new MathContext(maxPrecision, roundingMode);
            // For 123.4567 (precision 7, scale 4) with max 5, 2 <= 4, so it rounds to 5 digits:
            // 123.46.
            return value.round(mathContext);
        }
    }
}
