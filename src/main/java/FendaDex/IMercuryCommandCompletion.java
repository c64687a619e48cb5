/*
 * Adds a communications-error notification to the imported command completion callback.
 */
package FendaDex;

import com.tainstruments.mercury.common_instrument_interface.CommandCompletion;

public interface IMercuryCommandCompletion extends CommandCompletion {

    public abstract void communicationsError();
    
}
