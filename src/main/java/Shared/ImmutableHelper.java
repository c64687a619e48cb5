package Shared;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * <p>
 * Provides helper functions for conversions from various collection types and scalar data types to the {@code com.google.common.collect.ImmutableList} collection type.<br/>
 * This class relies on Google's Guava libraries, {@code com.google.common.collect.ImmutableList} and {@code com.google.common.collect.ImmutableMap}, for immutable collection types.
 * <p>
 */
public final class ImmutableHelper
{
    /**
     * Returns an immutable collection of byte objects represented in {@code bytes}.
     * <p>
     *
     * @param bytes
     *            The byte array source.
     * @return Returns an immutable collection of byte objects represented in {@code bytes}.
     */
    public static ImmutableList<Byte> listFromBytes(final byte... bytes)
    {
        // A null varargs array throws NullPointerException here when its length is read.
        return listFromBytes(bytes, 0, bytes.length);
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code ints}.
     *
     * @param ints
     *            The integer array source.
     * @return Returns an immutable collection of byte objects represented in {@code ints}.
     */
    public static ImmutableList<Byte> listFromBytes(final int... ints)
    {
        // A null varargs array throws NullPointerException here when its length is read.
        return listFromBytes(ints, 0, ints.length);
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code bytes}.
     * <p>
     *
     * @param bytes
     *            The {@code Byte} array source.
     * @return Returns an immutable collection of byte objects represented in {@code bytes}.
     */
    public static ImmutableList<Byte> listFromBytes(final Byte... bytes)
    {
        return listFromBytes(bytes, 0, bytes.length);
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code bytes}.
     * <p>
     * TODO: Use Guava Iterator<T>?
     *
     * @param bytes
     *            The byte array source.
     * @param offset
     *            The offset in {@code bytes} collection to start from.
     * @param length
     *            The number of samples to convert from byte array collection {@code bytes} to an immutable collection of byte objects.
     * @return Returns an immutable collection of byte objects represented in {@code bytes}.
     */
    public static ImmutableList<Byte> listFromBytes(final byte[] bytes, final int offset, final int length)
    {
        final ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<>();
        if (bytes != null && length > 0)
        {
            // A null array or a non-positive length gives an empty list. Otherwise offset+length
            // must stay within the array, or ArrayIndexOutOfBoundsException is thrown.
            for (int i = offset; i < offset + length; i++)
            {
                byteListBuilder.add(bytes[i]);
            }
        }

        return byteListBuilder.build();
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code bytes}.
     * <p>
     * TODO: Use Guava Iterator<T>?
     *
     * @param bytes
     *            The {@code Byte} array source.
     * @param offset
     *            The offset in {@code bytes} array to start from.
     * @param length
     *            The number of samples to convert from {@code Byte} array {@code bytes} to an immutable collection of byte objects.
     * @return Returns an immutable collection of byte objects represented in {@code bytes}.
     */
    public static ImmutableList<Byte> listFromBytes(final Byte[] bytes, final int offset, final int length)
    {
        final ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<>();
        if (bytes != null && length > 0)
        {
            for (int i = offset; i < offset + length; i++)
            {
                // A null element makes the Guava builder throw NullPointerException, because
                // immutable lists cannot hold nulls.
                byteListBuilder.add(bytes[i]);
            }
        }

        return byteListBuilder.build();
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code ints}.
     * <p>
     * TODO: Use Guava Iterator<T>?
     *
     *
     * @param ints
     *            The integer array source.
     * @param offset
     *            The offset in {@code ints} array to start from.
     * @param length
     *            The number of samples to convert from integer array {@code ints} to an immutable collection of byte objects.
     * @return Returns an immutable collection of byte objects represented in {@code ints}.
     */
    public static ImmutableList<Byte> listFromBytes(final int[] ints, final int offset, final int length)
    {
        final ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<>();
        if (ints != null && length > 0)
        {
            for (int i = offset; i < offset + length; i++)
            {
                // The cast keeps only the low 8 bits, e.g. 200 becomes -56 and 0x1FF becomes -1.
                byteListBuilder.add((byte)ints[i]);
            }
        }

        return byteListBuilder.build();
    }

    /**
     * Returns an immutable collection of byte objects represented in {@code bytebuffer}.
     * <p>
     *
     * @param bytebuffer
     *            The source of which to get the immutable list of byte objects.
     * @return Returns an immutable collection of byte objects represented in {@code bytebuffer}.
     */
    public static ImmutableList<Byte> listFromByteBuffer(final ByteBuffer bytebuffer)
    {
        // All bytes from index 0 up to the limit are copied, whatever the current position is.
        final byte[] buffer = new byte[bytebuffer.limit()];
        final int currentPosition = bytebuffer.position();
        bytebuffer.position(0);
        bytebuffer.get(buffer, 0, buffer.length);
        // The bulk get advances the position, so the caller's position is restored. Setting it to
        // 0 may discard a mark that was set beyond 0.
        bytebuffer.position(currentPosition);
        return listFromBytes(buffer);
    }

    /**
     * Returns a byte array of the immutable collection of byte objects {@code bytes}.
     * <p>
     *
     * @param bytes
     *            The immutable collection of byte objects to convert to a byte array.
     * @return Returns a byte array of the immutable collection of byte objects {@code bytes}.
     */
    public static byte[] toArray(final ImmutableList<Byte> bytes)
    {
        // Null and empty input both give an empty array, never null.
        if (bytes != null && bytes.size() != 0)
        {
            final byte[] buffer = new byte[bytes.size()];
            for (int i = 0; i < bytes.size(); i++)
            {
                // Unboxing cannot fail here, because an ImmutableList holds no null elements.
                buffer[i] = bytes.get(i);
            }
            return buffer;
        }
        else
        {
            return new byte[0];
        }
    }

    /**
     * Returns a {@code java.nio.ByteBuffer} of the immutable collection of byte objects {@code bytes}.
     * <p>
     * TODO: Should this return a mutable or immutable ByteBuffer object?
     *
     * @param bytes
     *            The immutable collection of byte objects to convert to a {@code java.nio.ByteBuffer} source.
     * @return Returns a {@code java.nio.ByteBuffer} of the immutable collection of byte objects {@code bytes}.
     */
    public static ByteBuffer toByteBuffer(final ImmutableList<Byte> bytes)
    {
        // The array is always fresh, so the buffer shares it with no caller. Multi-byte reads are
        // little-endian.
        return ByteBuffer.wrap(toArray(bytes)).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Returns an immutable list whose value is equal to that of the original list but with {@code appendValue} value appended with it.
     * <p>
     * TODO: What is a better name for this function? This is inconsistent when compared to other append functions.
     *
     *
     * @param list
     *            The original list which will not be modified and used as the basis for construction of the result list.
     * @param appendValue
     *            The value to be appended to the new list.
     * @return Returns an immutable, non-{@code null}, list with the {@code appendValue} value appended to {@code list}.
     */
    public static <T> ImmutableList<T> append(final ImmutableList<T> list, final T appendValue)
    {
        // A null appendValue makes the builder throw NullPointerException.
        ArgumentHelper.throwIfNull(list, "list");
        final ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();
        builder.addAll(list);
        builder.add(appendValue);
        return builder.build();
    }

    /**
     * Returns an immutable list, {@code removeValue}, removed from the source, {@code originalList}, based on identity.
     * <p>
     * TODO: Make this comparison based on the {@code java.lang.Object.equals(Object obj)} method?
     *
     * @param originalList
     *            The original source list to remove the value {@code removeValue} from.
     * @param removeValue
     *            The value to perform removal based on identity by identifying an equivalent reference in {@code originalList} to remove.
     * @return Returns an immutable list, {@code removeValue}, removed from the source, {@code originalList}, based on identity.
     */
    public static <T> ImmutableList<T> remove(final ImmutableList<T> originalList, final T removeValue)
    {
        ArgumentHelper.throwIfNull(originalList, "list");
        // When nothing equals removeValue, the same list instance is returned rather than a copy.
        // A null removeValue always takes this path.
        if (originalList.isEmpty() || !originalList.contains(removeValue))
        {
            return originalList;
        }
        else
        {
            final ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();
            for (final T entry : originalList)
            {
                // Reference comparison: every entry that is this exact instance is dropped,
                // including repeated occurrences.
                if (entry != removeValue)
                {
                    builder.add(entry);
                }
            }
            return builder.build();
        }
    }

    /**
     * Combines one or more immutable list of type T;
     *
     * @param items
     *            The source of which to get the immutable list of type T.
     * @return Returns an immutable collection of items,
     */
    public static <T> ImmutableList<T> combine(final ImmutableList<T> ... items)
    {
        if (items == null || items.length == 0)
        {
            return ImmutableList.<T>of();
        }
        else
        {
            final ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();
            for (final ImmutableList<T> item : items)
            {
                // Order is kept and duplicates are kept. A null list among the items makes addAll
                // throw NullPointerException.
                builder.addAll(item);
            }
            return builder.build();
        }
    }

    /**
     * Returns the hexadecimal string representation of the value of an immutable list, {@code bytes}.
     *
     * @param bytes
     *            The immutable list of which to return the hexadecimal string representation of.
     * @return Returns the hexadecimal string representation of the value of an immutable list, {@code bytes}.
     */
    public static final String toHexaDecimalString(final ImmutableList<Byte> bytes)
    {
        // toArray turns null and empty input into an empty array before it is formatted.
        return ByteArrayHelper.bytesToString(toArray(bytes), ", ", "[ null ]", "[ empty ]", "[ ", " ]");
    }

    /**
     * Combines one or more immutable maps for keys of type {@code Tkey} whith values of type {@code Tvalue}; {@code null} or empty maps are skipped.
     * <p>
     * TODO: Use Guava BiMap<K, V> to prevent key collision?
     *
     * @param items
     *            A collection containing one or more immutable maps to combine into an immutable map.
     * @return Returns an immutable map containing the entries of all maps in {@code items}.
     */
    public static <Tkey, Tvalue> ImmutableMap<Tkey, Tvalue> combine(final ImmutableMap<Tkey, Tvalue>... items)
    {
        if (items == null || items.length == 0)
        {
            return ImmutableMap.<Tkey, Tvalue>of();
        }
        else
        {
            final ImmutableMap.Builder<Tkey, Tvalue> builder = new ImmutableMap.Builder<>();
            for (final ImmutableMap<Tkey, Tvalue> item : items)
            {
                if (item == null || item.isEmpty())
                {
                    continue;
                }

                for (final Map.Entry<Tkey, Tvalue> entry : item.entrySet())
                {
                    // Entries are added in argument order. A key that appears in more than one map
                    // makes build throw IllegalArgumentException.
                    builder.put(entry);
                }
            }

            return builder.build();
        }
    }

    /**
     * Creates a new immutable map which appends a new key and value pair to a source map.
     * <p>
     * TODO: Use Guava BiMap<K, V> to prevent key collision?
     *
     * @param orignalMap
     *            The immutable map source which will not be modified as a result of this method call.
     * @param key
     *            The key to be appended to the source map.
     * @param value
     *            The value for {@code key} within the result map.
     * @return Returns a new immutable map which appends a new key and value pair to a source map.
     */
    public static <Tkey, Tvalue> ImmutableMap<Tkey, Tvalue> append(final ImmutableMap<Tkey, Tvalue> orignalMap, final Tkey key, final Tvalue value)
    {
        if (orignalMap == null || orignalMap.isEmpty())
        {
            // Null key or value throws NullPointerException, as immutable maps reject nulls.
            return ImmutableMap.<Tkey, Tvalue>of(key, value);
        }
        else
        {
            final ImmutableMap.Builder<Tkey, Tvalue> builder = new ImmutableMap.Builder<>();
            for (final Map.Entry<Tkey, Tvalue> entry : orignalMap.entrySet())
            {
                builder.put(entry);
            }
            // If the key already exists in the original map, build throws IllegalArgumentException
            // instead of replacing its value.
            builder.put(key, value);
            return builder.build();
        }
    }

    /**
     * Returns the inverse of an immutable map taking {@code Tvalue} values as key to map to {@code Tkey} keys.
     * <p>
     *
     * @param orignalMap
     *            The source of which the inversion will operate on and the result returned.
     * @return Returns the inverse of an immutable map taking {@code Tvalue} values as key to map to {@code Tkey} keys.
     */
    public static <Tkey, Tvalue> ImmutableMap<Tvalue, Tkey> inverse(final ImmutableMap<Tkey, Tvalue> orignalMap)
    {
        if (orignalMap == null || orignalMap.isEmpty())
        {
            return ImmutableMap.<Tvalue, Tkey>of();
        }
        else
        {
            final ImmutableMap.Builder<Tvalue, Tkey> builder = new ImmutableMap.Builder<>();
            for (final Map.Entry<Tkey, Tvalue> entry : orignalMap.entrySet())
            {
                // Two keys sharing one value give a duplicate key here, and build then throws
                // IllegalArgumentException.
                builder.put(entry.getValue(), entry.getKey());
            }
            return builder.build();
        }
    }
}
