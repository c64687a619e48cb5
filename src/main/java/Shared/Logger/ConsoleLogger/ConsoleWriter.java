/*
 * Queues each message for println on the AWT event thread, so write returns before printing.
 */
package Shared.Logger.ConsoleLogger;

import java.awt.EventQueue;

@Deprecated
public class ConsoleWriter implements IConsoleWriter
{
	@Override
	public void write(String message)
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				System.out.println(message);
			}
		});
	}
}
