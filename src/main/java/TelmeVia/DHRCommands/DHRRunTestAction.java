/*
 * Sends a run status to the instrument as one int under the set-run-test id, in the same
 * single-int form as DHRNotificationDisplayAction.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class
      DHRRunTestAction
      extends DHRMailboxGenericAction
{
   private final int  _runStatus;

   public DHRRunTestAction ( IMercuryInstrument instrument,
                             int                runStatus
                           )
   {
      super ( instrument, DHRRequestId.DHRSetRunTestCommand );
      _runStatus = runStatus;
   }

   public void
      sendAction()
   {
      // The 4 matches the one int written into the buffer.
      ByteBuffer bb = getMessageBuffer ( 4 ).putInt ( _runStatus );
      send ( bb.array() );
   }

}
