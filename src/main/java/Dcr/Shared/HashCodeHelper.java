package Dcr.Shared;

import org.apache.commons.lang.builder.HashCodeBuilder;

public final class HashCodeHelper
{
    /**
     * Both constants must be odd and nonzero, or the HashCodeBuilder constructor throws
     * IllegalArgumentException.
     */
    private static final int HASH_INITIAL_VALUE = 17;
    private static final int HASH_MULTIPLIER = 23;

    private HashCodeHelper()
    {
    }

    /**
     * The result depends on argument order, so combine(a, b) generally differs from combine(b, a).
     */
    public static int combine(Object... objects)
    {
        return new HashCodeBuilder(HASH_INITIAL_VALUE, HASH_MULTIPLIER).append(objects).toHashCode();
    }

    private static int getHashCode(Object source, int hash, int multiplier)
    {
        // We want to recurse into arrays to extract the items, combining them into the hash. If it is an array, get the array and walk it.
        if (source != null && source.getClass().isArray())
        {
            for (Object obj : (Object[]) (Object[]) source)
            {
                hash = hash(obj, hash, multiplier);
            }
        }
        else
        {
            hash = hash(source, hash, multiplier);
        }

        return hash;
    }

    private static int hash(Object source, int hash, int multiplier)
    {
        return (hash * multiplier) + ((source == null) ? 0 : source.hashCode());
    }
}
