/*
 * Builds and wires the touchscreen application around a MercuryDHRInstrument.
 * createRheoGuideApplication checks the instrument type and creates one logger factory, which it
 * passes, or loggers from it, to every component. It then wraps the instrument, initializes a
 * TriosLink through its factory, and chooses a visible or blank cursor from the show.mouse
 * property. All of these, plus a startup Runnable, go to DcrTouchscreenApp.init. When run, the
 * Runnable starts a logger queue and then queues creation of a TelneRel_2 window on the AWT event
 * thread. buildClassLoggerMap separately builds the per-class logger table.
 */
package ElveDor;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.DcrLoggerFactoryFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLoggerFactoryFactory;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.LoggerQueue;
import Dcr.Shared.TimeProvider;
import Dcr.UserInterface.DcrTouchscreenApp;
import Dcr.UserInterface.IDcrTouchscreenApp;
import Dcr.UserInterface.Shared.ExceptionManager.ExceptionManager;

import FendaDex.IMercuryInstrument;

import ElveDor.Instrument.DcrInstrumentWrapper;
import ElveDor.TriosLink.ITriosLinkFactory;
import ElveDor.TriosLink.TriosLinkFactory;

import TelmeVia.MercuryDHRInstrument;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * Static factory class that provides initializing this assemblies
 */
public final class RheoGuideFactory
{
    /**
     * Creates a new DcrTouchscreenApp initialized with DcrInstrumentWrapper and TriosLink objects
     */
    public static IDcrTouchscreenApp createRheoGuideApplication(IMercuryInstrument mercuryInstrument, JFrame mainFrame,
    		Cursor defaultCursor) {
        
        //Validate inputs
        if (!(mercuryInstrument instanceof MercuryDHRInstrument))
        {
            // Also thrown for null, because instanceof is false for null; the casts below rely on
            // this check.
            throw new IllegalArgumentException("mercuryInstrument is not an instance of MercuryDHRInstrument");
        }

        //Create default logger factory
        IDcrLoggerFactoryFactory dcrLoggerFactoryFactory = new DcrLoggerFactoryFactory();
        IDcrLoggerFactory dcrLoggerFactory = dcrLoggerFactoryFactory.getDcrLoggerFactory();

        final IDcrInstrument dcrInstrument = new DcrInstrumentWrapper((MercuryDHRInstrument)mercuryInstrument, 
        	dcrLoggerFactory.getLogger(DcrInstrumentWrapper.class));
        
        ITriosLinkFactory triosLinkFactory = new TriosLinkFactory(mercuryInstrument, dcrLoggerFactory,
                dcrLoggerFactory.getLogger(TriosLinkFactory.class));

        // initialize() runs here, before the app is built, so the link already exists when init
        // receives it.
        final ITriosLink triosLink = triosLinkFactory.initialize();
        
        
        Cursor cursor;
        // Only the exact string "true" shows the pointer; any other value, or an unset property,
        // gives a fully transparent 16x16 cursor with its hotspot at the top-left corner.
        String showMouseProperty = System.getProperty("show.mouse", "");
        if (showMouseProperty.equals("true")) {
        	cursor = Cursor.getDefaultCursor();
        } else {
	        // Create a transparent 16 x 16 pixel cursor image
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			// Create a new blank cursor
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
        }
        
		Runnable runnable = new Runnable() {
			public void run() {
				// Each run creates a fresh queue with the write timeout from
				// DcrLoggerFactoryFactory and starts it before the window that receives it is
				// created.
				ILoggerQueue loggerQueue = new LoggerQueue(new TimeProvider(), DcrLoggerFactoryFactory.LOGGING_WRITE_TIMEOUT_MS);
				loggerQueue.start();
				// invokeLater moves the Swing window creation onto the event dispatch thread,
				// whichever thread runs this Runnable.
				java.awt.EventQueue.invokeLater(() -> new TelneRel.TelneRel_2(mercuryInstrument, triosLinkFactory, loggerQueue,
						dcrLoggerFactory.getLogger(TelneRel.TelneRel_2.class), dcrLoggerFactory, mainFrame, true).setVisible(true));
			}
		};

        IDcrTouchscreenApp DcrTouchscreenApp = new DcrTouchscreenApp();
        // The Runnable is not run here; it is handed to init along with the instrument, link,
        // logger factory and cursor.
        DcrTouchscreenApp.init(dcrInstrument, triosLink, dcrLoggerFactory, cursor, runnable);
        return DcrTouchscreenApp;
    }

    public static ImmutableMap<Class, IDcrLogger> buildClassLoggerMap(ILoggerQueue loggerQueue, ILogWriter consoleLogWriter, ILogWriter fileLogWriter)
    {
        // ImmutableList.of rejects null elements, so a null console or file writer makes this
        // throw NullPointerException.
        ImmutableList<ILogWriter> logWriterList = ImmutableList.of(consoleLogWriter, fileLogWriter);

        // Guava's builder throws IllegalArgumentException at build() if the same class is put
        // twice, so each class may appear only once, though loggers may be shared.
        ImmutableMap.Builder<Class, IDcrLogger> builder = new ImmutableMap.Builder<Class, IDcrLogger>();
        
        //NOTE - To assign each class its own logger, simply add them here. Loggers may also be shared by assigning the same
        //logger to more than one class.
        ImmutableMap<Class, IDcrLogger> classLoggerMap = builder
                .put(ExceptionManager.class, new DcrFullLogger(loggerQueue, logWriterList))
                .build();
        
        return classLoggerMap;
    }
}
