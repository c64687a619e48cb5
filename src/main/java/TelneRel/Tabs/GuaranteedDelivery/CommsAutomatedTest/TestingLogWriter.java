/*
 * Wraps a file log writer that exists only between startLogging and stopLogging, and frames each
 * session with comment banners. startLogging creates the file writer, writes a divider, the
 * opening lines, a divider and a blank line, then turns logging on. stopLogging turns logging off,
 * writes a blank line, a divider, the closing lines and a divider, then closes and drops the file
 * writer. In between, writeEntryAsync forwards entries, and while logging is off it returns an
 * already completed future. One lock covers all of this, so no entry is forwarded while a banner
 * is being written.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.QueueEntry;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.EmptyCompletedFuture;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public class TestingLogWriter implements ITestingLogWriter {

	private static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
	
	private final IFileLogWriterFactory fileLogWriterFactory;
	
	private final Object lock;
	private volatile boolean isLogging;
	
	/**
	 * Built once and reused in every banner; each entry targets this writer.
	 */
	private final QueueEntry blankQueueEntry;
	private final QueueEntry dividerQueueEntry;
	
	private ILogWriter fileLogWriter;
	
	public TestingLogWriter(
			IFileLogWriterFactory fileLogWriterFactory)
	{
		this.fileLogWriterFactory = ArgumentHelper.throwIfNull(fileLogWriterFactory, "fileLogWriterFactory");

		lock = new Object();
		
		blankQueueEntry = buildCommentQueueEntry("");
		dividerQueueEntry = buildCommentQueueEntry("**********************************************");
	}
	
	@Override
	public Future writeEntryAsync(QueueEntry queueEntry, long timeoutMS) {
		synchronized (lock) {
			// Also covers the time before the first startLogging, when fileLogWriter is still
			// null.
			if (!getIsLogging())
			{
				return EmptyCompletedFuture.completedFuture;
			}
			
			return fileLogWriter.writeEntryAsync(queueEntry, timeoutMS);
		}
	}

	@Override
	public void close() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean startLogging(String openingMessage) {
		try 
		{
			synchronized(lock) {
				fileLogWriter = fileLogWriterFactory.createFileLogWriter();
	        
		        // split drops trailing empty strings, so "a\nb\n" gives two lines, "" gives one
		        // blank line and null gives none.
		        String[] openingLines = openingMessage == null ? new String[0] : openingMessage.split("\n");
	        
		        // Each write is awaited with get() so banner lines reach the file in order before
		        // logging is switched on.
		        fileLogWriter.writeEntryAsync(dividerQueueEntry, Integer.MAX_VALUE).get();
	        
		        for (String openingLine : openingLines)
		        {
		    		QueueEntry openingLineQueueEntry = buildCommentQueueEntry(openingLine);
		    		fileLogWriter.writeEntryAsync(openingLineQueueEntry, Integer.MAX_VALUE).get();
		        }
	        
		        fileLogWriter.writeEntryAsync(dividerQueueEntry, Integer.MAX_VALUE).get();
		        fileLogWriter.writeEntryAsync(blankQueueEntry, Integer.MAX_VALUE).get();
		        
		        // Enabled last, so a failed banner write returns false and leaves the flag as it
		        // was.
		        setIsLogging(true);
			}
			
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	@Override
	public boolean stopLogging(String closingMessage) {

		try
		{
			synchronized (lock) {
				// Turned off first, so writeEntryAsync calls waiting on lock stop forwarding
				// before the closing banner.
				setIsLogging(false);
				
		        String[] closingLines = closingMessage == null ? new String[0] : closingMessage.split("\n");
	        
		        fileLogWriter.writeEntryAsync(blankQueueEntry, Integer.MAX_VALUE).get();
		        fileLogWriter.writeEntryAsync(dividerQueueEntry, Integer.MAX_VALUE).get();
		        
		        for (String closingLine : closingLines)
		        {
		    		QueueEntry openingLineQueueEntry = buildCommentQueueEntry(closingLine);
		    		fileLogWriter.writeEntryAsync(openingLineQueueEntry, Integer.MAX_VALUE).get();
		        }
	        
		        fileLogWriter.writeEntryAsync(dividerQueueEntry, Integer.MAX_VALUE).get();

		        // Any exception before this point returns false with the file writer still open
		        // and assigned.
		        fileLogWriter.close();
        
		        // After this, a second stopLogging without a new startLogging fails on the null
		        // writer and returns false.
		        fileLogWriter = null;
			}
			
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	@Override
	public boolean getIsLogging() {
		boolean tempIsLogging;
		synchronized (lock)
		{
			tempIsLogging = this.isLogging;
		}
		return tempIsLogging;
	}

	private void setIsLogging(boolean isLogging)
	{
		synchronized (lock) 
		{
			this.isLogging = isLogging;
		}
	}
    
    private QueueEntry buildCommentQueueEntry(String message)
    {
    	return buildCommentQueueEntry(ImmutableList.<ILogWriter>of(this), message, null);
    }
    
    private QueueEntry buildCommentQueueEntry(String format, Object[] parameters)
    {
    	return buildCommentQueueEntry(ImmutableList.<ILogWriter>of(this), format, parameters);
    }
    
    /**
     * Builds a Comment-severity entry that carries format and parameters and has an empty stack
     * trace; the instance overloads pass this writer as the only target.
     */
    public static QueueEntry buildCommentQueueEntry(
    		ImmutableList<ILogWriter> logWriters,
    		String format,
    		Object[] parameters)
    {
    	QueueEntry queueEntry =
    			new QueueEntry(
    					0,
    					0,
    					0,
    					0,
    					logWriters,
    					null,
    					Severity.Comment,
    					0L,
    					EMPTY_STACK_TRACE,
    					null,
    					format,
    					parameters);
    	
    	return queueEntry;
    }		
}
