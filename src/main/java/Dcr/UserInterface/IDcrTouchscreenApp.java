package Dcr.UserInterface;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.PersistentSettingsManager.IPersistentSettingsManager;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Touch screen application interface.
 */
public interface IDcrTouchscreenApp  extends AutoCloseable
{
    /**
     * Performs initializations.
     * @param dcrInstrument Object that provides access to instrument data/resources/functions/...
     * @return True if and only if the initialization was successful.
     */
    boolean init(IDcrInstrument dcrInstrument, ITriosLink triOsLink, Cursor appCursor);

    /**
     * Performs initializations.
     * @param dcrInstrument Object that provides access to instrument data/resources/functions/...
     * @param loggerFactory Factory for instantiating loggers.
     * @return True if and only if the initialization was successful.
     */
    boolean init(IDcrInstrument dcrInstrument, ITriosLink triOsLink, IDcrLoggerFactory loggerFactory, Cursor appCursor);

    /**
     * Performs initializations.
     * @param dcrInstrument Object that provides access to instrument data/resources/functions/...
     * @param loggerFactory Factory for instantiating loggers.
     * @param shutdownMethod Method to run when the app is shutting down.
     * @return True if and only if the initialization was successful.
     */
    boolean init(IDcrInstrument dcrInstrument, ITriosLink triOsLink, IDcrLoggerFactory loggerFactory, Cursor appCursor, Runnable shutdownMethod);

    /**
     * Performs initializations.
     * @param dcrInstrument Object that provides access to instrument data/resources/functions/...
     * @param loggerFactory Factory for instantiating loggers.
     * @param shutdownMethod Method to run when the app is shutting down.
     * @param jFrameConfiguration Configures the properties of the main frame.
     * @return True if and only if the initialization was successful.
     */
    boolean init(IDcrInstrument dcrInstrument, ITriosLink triOsLink, IDcrLoggerFactory loggerFactory, Cursor appCursor, Runnable shutdownMethod, IRunnableWithParameter<JFrame> jFrameConfiguration);

    /**
     * Performs initializations.
     * @param dcrInstrument Object that provides access to instrument data/resources/functions/...
     * @param loggerFactory Factory for instantiating loggers.
     * @param shutdownMethod Method to run when the app is shutting down.
     * @param jFrameConfiguration Configures the properties of the main frame.
     * @param persistentSettingsManager Object that will manage persistent settings.  For example system and/or user defaults settings.
     * @return True if and only if the initialization was successful.
     */
    boolean init(IDcrInstrument dcrInstrument, ITriosLink triOsLink, IDcrLoggerFactory loggerFactory, Cursor appCursor, Runnable shutdownMethod, IRunnableWithParameter<JFrame> jFrameConfiguration, IPersistentSettingsManager persistentSettingsManager);
    /**
     * Returns the Swing window itself rather than the IDcrMainFrame interface; DcrMainFrame
     * extends JFrame, so it fits this type directly.
     */
    public JFrame getDcrMainFrame();
}
