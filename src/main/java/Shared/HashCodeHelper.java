package Shared;

import org.apache.commons.lang.builder.HashCodeBuilder;

public final class HashCodeHelper
{
    private static final int HASH_INITIAL_VALUE = 17;

    private static final int HASH_MULTIPLIER = 23;

    private HashCodeHelper()
    {

    }

    public static int combine(final Object... objects)
    {
        // HashCodeBuilder requires an odd, non-zero seed and multiplier. It folds array arguments
        // element by element, so the varargs order changes the result.
        return new HashCodeBuilder(HASH_INITIAL_VALUE, HASH_MULTIPLIER).append(objects).toHashCode();
    }

    private static int getHashCode(Object source, int hash, int multiplier)
    {
        // check if the given source is either null or an array
        if (source == null || !source.getClass().isArray())
        {
            // source is either null or it is simply a single object
            return hash(source, hash, multiplier);
        }
        else
        {
            // source is an array
            for (final Object obj : (Object[])source)
            {
                // fold each element of the array into the hash
                hash = hash(obj, hash, multiplier);
            }

            return hash;
        }
    }

    private static int hash(final Object source, final int hash, final int multiplier)
    {
        // Null counts as 0 and overflow wraps. E.g. hash 17, multiplier 23, element hash 5 gives
        // 17*23+5 = 396.
        return hash * multiplier + (source == null ? 0 : source.hashCode());
    }
}
