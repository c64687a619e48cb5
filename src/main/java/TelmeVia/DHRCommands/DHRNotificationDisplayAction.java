/*
 * Sends the user's dialog result to the instrument as one int, under the set-notification id.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class
      DHRNotificationDisplayAction
      extends DHRMailboxGenericAction
{
   private final int sender = 1;
   private final int _dialogResult;

   public DHRNotificationDisplayAction ( IMercuryInstrument instrument,
                                         int                dialogResult
                                       )
   {
      // This is the same id that DHRNotificationDisplayMessage uses for its status.
      super ( instrument, DHRRequestId.DHRSetNotificationCommand );
      _dialogResult = dialogResult;
   }

   public void
      sendAction()
   {
      // The 4 matches the single int put into the buffer.
      ByteBuffer bb = getMessageBuffer ( 4 ).putInt ( _dialogResult );
      send ( bb.array() );
   }

}
