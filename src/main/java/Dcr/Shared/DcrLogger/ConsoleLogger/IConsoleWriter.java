package Dcr.Shared.DcrLogger.ConsoleLogger;

/**
 * an interface defining a simple class capable of writing string data to a console.
 */
@Deprecated
public interface IConsoleWriter
{
	
	// region PUBLIC METHODS
	
	/**
	 * write a message to the console.
	 * @param message the message to write.
	 */
	void write( String message );
	
	// endregion PUBLIC METHODS
}
