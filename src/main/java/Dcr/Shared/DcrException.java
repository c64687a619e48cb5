/*
 * Unchecked exception whose message constructors run the text through String.format with the given
 * arguments, optionally wrapping a cause.
 */
package Dcr.Shared;

public final class DcrException extends RuntimeException
{
    public DcrException()
    {
    }

    public DcrException(Exception ex)
    {
        super(ex);
    }

    public DcrException(String format, Object... args)
    {
        super(String.format(format, args));
    }

    public DcrException(Exception ex, String format, Object... args)
    {
        super(String.format(format, args), ex);
    }
}
