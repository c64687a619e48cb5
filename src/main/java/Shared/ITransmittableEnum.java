package Shared;

/**
 * Defines the contract between a transmittable enumeration and an interface to it's underlying numeric value.
 *
 * @param <T>
 *            The type of this transmittable enumeration.
 *
 *            TODO: Should this implement the {@code Comparable} interface?
 */
public interface ITransmittableEnum<T extends Enum<T>>
{
    /**
     * Returns the numeric value of a transmittable enumeration.
     *
     * @return Returns the numeric value of a transmittable enumeration.
     */
    short getValue();

    /**
     * Converts a numeric value to it's equivalent transmittable enumeration.
     *
     * @param numericValue
     *            The numeric value used to find an equivalent transmittable enumeration.
     * @return Returns a transmittable enumeration of the specified numeric value.
     */
    T fromShort(final short numericValue);
}
