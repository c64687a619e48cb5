package Dcr.Shared;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Various helper methods used with dealing with Guava ImmutableLists. */
public final class ImmutableHelper
{
    /** Create a list from a byte array.
     * @param bytes The array of bytes.
     * @return The Immutable List of Type Byte. 
     */
    public static ImmutableList<Byte> listFromBytes(byte... bytes)
    {
        // A null array fails here on bytes.length with a NullPointerException; only the
        // three-argument overloads turn null into an empty list.
        return listFromBytes(bytes, 0, bytes.length);
    }
        
    /** Create a list from an integer array.
     * @param bytes The array of ints.
     * @return The Immutable List of Type Byte. 
     */    
    public static ImmutableList<Byte> listFromBytes(int... bytes)
    {
        return listFromBytes(bytes, 0, bytes.length);
    }
    
    /** Create a list from a Byte array.
     * @param bytes The array of Bytes.
     * @return The Immutable List of Type Byte. 
     */    
    public static ImmutableList<Byte> listFromBytes(Byte... bytes)
    {
        return listFromBytes(bytes, 0, bytes.length);
    }
        
    /** Create a list from a specific sub-section of a byte array.
     * @param bytes The array of bytes.
     * @param offset The offset to begin at in the target array.
     * @param length the number of items to copy.
     * @return The Immutable List of Type Byte. 
     */    
    public static ImmutableList<Byte> listFromBytes(byte[] bytes, int offset, int length)
    {
        ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<Byte>();
        
        // A null array or a length of zero or less gives an empty list. Offset and length are not
        // range-checked, so a span past the end throws ArrayIndexOutOfBoundsException.
        if (bytes != null && length > 0)
        {
            for (int i = offset; i < offset + length; i++)
            {
                byteListBuilder.add(Byte.valueOf(bytes[i]));
            }
        }
        
        return byteListBuilder.build();
    }
    
    /** Create a list from a specific sub-section of a byte array.
     * @param bytes The array of bytes represented as Java objects.
     * @param offset The offset to begin at in the target array.
     * @param length the number of items to copy.
     * @return The Immutable List of Type Byte. 
     */        
    public static ImmutableList<Byte> listFromBytes(Byte[] bytes, int offset, int length)
    {
        ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<Byte>();
        
        // Guava builders reject null elements, so a null entry inside the array throws
        // NullPointerException.
        if (bytes != null && length > 0)
        {
            for (int i = offset; i < offset + length; i++)
            {
                byteListBuilder.add(bytes[i]);
            }
        }
        
        return byteListBuilder.build();
    }
    
    /** Create a list from a specific sub-section of a int array.
     * @param bytes The array of ints that represent bytes.
     * @param offset The offset to begin at in the target array.
     * @param length the number of items to copy.
     * @return The Immutable List containing the bytes. 
     */    
    public static ImmutableList<Byte> listFromBytes(int[] bytes, int offset, int length)
    {
        ImmutableList.Builder<Byte> byteListBuilder = new ImmutableList.Builder<Byte>();
        
        if (bytes != null && length > 0)
        {
            for (int i = offset; i < offset + length; i++)
            {
                // The cast keeps only the low 8 bits: 255 becomes -1, 256 becomes 0 and -129
                // becomes 127.
                byteListBuilder.add(Byte.valueOf((byte)bytes[i]));
            }
        }
        
        return byteListBuilder.build();
    }
    
    /** Create a list from a ByteBuffer. 
     * @param bytebuffer The buffer to copy from (from position 0 up to its limit).
     * @return The Immutable List containing the ByteBuffer contents.
     */
    public static ImmutableList<Byte> listFromByteBuffer(ByteBuffer bytebuffer)
    {
        //Copy to another buffer.
        byte[] buffer = new byte[bytebuffer.limit()];
        // The whole range from 0 to the limit is copied whatever the current position is. The
        // position is then restored so the caller's read state is kept. With position 4 and limit
        // 10, the list holds 10 bytes and the position is back at 4. A mark set above 0 is
        // discarded by the reset.
        int currentPosition = bytebuffer.position();
        bytebuffer.position(0);
        bytebuffer.get(buffer, 0, buffer.length);

        bytebuffer.position(currentPosition);

        return ImmutableHelper.listFromBytes(buffer);
    }
    
    /** Convert from an Immutable List (of type byte) to a byte array. 
     * @param bytes The Immutable List.
     * @return The responding array of bytes. 
     */
    public static byte[] toArray(ImmutableList<Byte> bytes)
    {
        // Never returns null; a null list and an empty list both give a zero-length array.
        if(bytes == null || bytes.size() == 0)
        {
            return new byte[0];
        }
        
        byte[] buffer = new byte[bytes.size()];
        
        for(int i = 0; i < bytes.size(); i++)
        {
            buffer[i] = bytes.get(i).byteValue();
        }
        
        return buffer;
    }
    
    /** Convert from an Immutable List (of type byte) to a ByteBuffer.
     * @param bytes The Immutable List.
     * @return The equivalent ByteBuffer.
     */
    public static ByteBuffer toByteBuffer(ImmutableList<Byte> bytes)
    {
        byte[] asArray = toArray(bytes);
        // The array is newly allocated, so writes to the buffer never reach the list.
        // Little-endian order applies to multi-byte reads such as getInt. The position starts at 0
        // and the limit equals the list size.
        ByteBuffer buffer = ByteBuffer.wrap(asArray).order(ByteOrder.LITTLE_ENDIAN);

        return buffer;
    }
    
    /** Append a single item to the end of an existing immutable list.
     * @param sourceList The source list to append to (must not be null).
     * @param newValue The item to append.
     * @return An immutable list with the new item appended to the end.
     * @param <T> The type of the item in the list.
     */
    public static <T> ImmutableList<T> append(ImmutableList<T> sourceList, T newValue)
    {
        ArgumentHelper.throwIfNull(sourceList, "list");
        
        // Every call copies the whole list, so growing a list one item at a time this way costs
        // quadratic time. A null newValue is rejected by the builder.
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<T>();
        builder.addAll(sourceList);
        builder.add(newValue);
        return builder.build();
    }
    
    /** Remove an item from an existing immutable list.
     * @param sourceList The source list to remove from (must not be null).
     * @param removeValue The item to remove.
     * @return An immutable list with the item removed.
     * @param <T> The type of the item in the list.
     */
    public static <T> ImmutableList<T> remove(ImmutableList<T> sourceList, T removeValue)
    {
        ArgumentHelper.throwIfNull(sourceList, "list");
        // When there is nothing to remove, the same instance is returned without copying.
        if(sourceList.isEmpty() || !sourceList.contains(removeValue))
        {
            return sourceList;
        }
            
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<T>();
        for(T entry : sourceList)
        {
            if(!entry.equals(removeValue)) 
            {
                builder.add(entry);
            }
        }
        return builder.build();
    }
    
    /** Combines multiple lists into a single immutable list.
     * @param items The items to combine into a list.
     * @return A single immutable list will all of the entries.
     * @param <T> The type of the item in the list(s).
     */
    public static <T> ImmutableList<T> combine(ImmutableList<T>... items)
    {
        // A null array or no arguments gives an empty list. A null list among the arguments makes
        // addAll throw NullPointerException.
        if(items == null || items.length == 0)
        {
            return ImmutableList.of();
        }
        
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<T>();
        
        for(ImmutableList<T> item : items)
        {
            builder.addAll(item);
        }
        
        return builder.build();
    }

    /** Formats an immutable list of bytes as a hexadecimal string.
     * @param bytes The set of bytes to be formatted as a hexadecimal string.
     * @return The hexadecimal string.
     */
    public static final String toHexaDecimalString(ImmutableList<Byte> bytes)
    {
        // A null list reaches the formatter as an empty array, not as null.
        return ByteArrayHelper.bytesToString(toArray(bytes), ", ", "[ null ]", "[ empty ]", "[ ", " ]");
    }
    
    
}
