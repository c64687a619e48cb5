/*
 * Maps an enum constant to and from a short value.
 */
package Dcr.Shared;

public interface ITransmittableEnum<T extends Enum<T>>
{
    short getValue();

    T fromShort(short value);
}
