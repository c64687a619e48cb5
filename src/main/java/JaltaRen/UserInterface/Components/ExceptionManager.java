/*
 * Reports fatal errors asynchronously: each handle call submits a task to a shared thread pool
 * that logs the throwable or message, then asks the app's page factory, cast to IAresPageFactory,
 * to show the non-recoverable error page. The shorter overloads delegate to the three-argument
 * form with an empty format or a null throwable. If submitting fails, that failure is logged on
 * the caller's thread.
 */
package JaltaRen.UserInterface.Components;

import JaltaRen.IAresTouchscreenApp;
import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExceptionManager implements IExceptionManager{
    /**
     * Static, so every instance shares one pool; close leaves it running.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final ILogger logger;
    private final IAresTouchscreenApp app;
    public ExceptionManager(IAresTouchscreenApp app, ILogger logger){
        this.app = ArgumentHelper.throwIfNull(app, "app");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    @Override
    public void handleException(final Throwable throwableToHandle) {
        handleException(throwableToHandle, "");
    }

    @Override
    public void handleError(final String format, final Object... args) {
        handleException(null, format, args);
    }

    @Override
    public void handleException(final Throwable throwableToHandle, final String format, final Object... args) {
        try{
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Logging runs before the error page is requested, so the record is written
                    // even if showing the page throws.
                    logException(logger, throwableToHandle, format, args);
                    ((IAresPageFactory)app.pageFactory()).showNonRecoverableError();
                }
            });
        }catch (Exception ex){
            logger.error(ex, formatThrowable(ex));
        }
    }
    public static void logException(ILogger logger, final Throwable throwableToHandle, final String format, final Object... args){
        // A null throwable, as passed by handleError, selects the message-only logger call.
        if(throwableToHandle == null)
            logger.error(format, args);
        else
            logger.error(throwableToHandle, format, args);
    }
    public static String formatThrowable(Throwable throwableToHandle){
        if(throwableToHandle == null)
            return "null";
        // For example, new IllegalStateException("x") gives "Exception occured while handling Ares
        // java.lang.IllegalStateException: 'java.lang.IllegalStateException: x'".
        return String.format("Exception occured while handling Ares %s: '%s'",throwableToHandle.getClass().getName(), throwableToHandle.toString());
    }
    //<editor-fold defaultstate="collapsed" desc="AutoCloseable Members">
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception {
        synchronized (synchronizer){
            // Later calls return at once because closed stays true.
            if(closed || isClosing)
                return;
            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
    //</editor-fold>
}
