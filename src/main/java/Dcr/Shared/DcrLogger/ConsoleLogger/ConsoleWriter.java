package Dcr.Shared.DcrLogger.ConsoleLogger;

import java.awt.EventQueue;

/**
 * an implementation of IConsoleWriter that writes messages to the console asynchronously.
 */
@Deprecated
public class ConsoleWriter implements IConsoleWriter
{
	
	// region PUBLIC INSTANCE MEMBERS
	
	// region CONSTRUCTOR
	
	/**
	 * construct a {@link ConsoleWriter}.
	 */
	public ConsoleWriter() {}
	
	// endregion CONSTRUCTOR
	
	// region PUBLIC WRITE  METHODS
	
	@Override
	public void write( final String message )
	{
		/* print the message later on the AWT event dispatch thread */
		EventQueue.invokeLater( new Runnable()
		{
			
			// The message is printed later on the AWT event dispatch thread, so write returns
			// before anything appears. Messages print in the order write was called.
			@Override
			public void run()
			{
				System.out.println( message );
			}
			
		} );
	}
	
	// endregion PUBLIC WRITE  METHODS
	
	// endregion PUBLIC INSTANCE MEMBERS
	
}
