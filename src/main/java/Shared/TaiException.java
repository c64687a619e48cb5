/*
 * Unchecked exception whose constructors can build the message from a format string and arguments.
 */
package Shared;

public final class TaiException extends RuntimeException {
	public TaiException() {
		super();
	}
	
	public TaiException(Exception ex)	{
		super(ex);
	}
	
	public TaiException(String format, Object... args) {
		super(String.format(format, args));
	}
	
	public TaiException(Exception ex, String format, Object... args) {
		super(String.format(format, args), ex);
	}
}
