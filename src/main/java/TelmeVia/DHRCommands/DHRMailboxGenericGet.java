/*
 * Reads a mailbox response as a little-endian header (an int version, then an int sender) and
 * passes the rest of the bytes to a subclass's parseMessage. Parsing is skipped when fewer than 8
 * bytes arrive, when the version exceeds currentVersion, or when the sender is 1. Subclasses read
 * mailboxVersion to decide which optional fields follow the header. Exceptions thrown by
 * parseMessage are logged here and go no further.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class          DHRMailboxGenericGet
                      extends  MercuryGenericGet
{
   public final int currentVersion = 5;

   private   int     sender = -1;
   protected int     mailboxVersion = -1;

   public DHRMailboxGenericGet
          ( IMercuryInstrument         instrument,
            int                        requestId,
            MercuryCommandCompletionAdapter mercuryCommandCompletionAdapter
          )
   {
      super ( instrument, requestId, mercuryCommandCompletionAdapter );
   }

   public DHRMailboxGenericGet
          ( IMercuryInstrument instrument,
            DHRRequestId       requestId
          )
   {
      // Uses the enum's number as the request id and its description as the completion adapter's
      // label.
      super ( instrument, requestId.getValue(), new MercuryCommandCompletionAdapter ( instrument.app(), requestId.getDescription()) );
   }

   private ByteBuffer
      bb;

   @Override
   public void
      receiveResponse
      ( int subcommand,
        int statusCode,
        byte[] data,
        int startingOffset,
        int dataLength
      )
   {
      super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength );

      // The wrapped view starts at startingOffset and ends after dataLength bytes, so the reads
      // below are relative to the response. Little-endian order means the bytes 05 00 00 00 read
      // as version 5.
      bb = ByteBuffer.wrap(data, startingOffset, dataLength)
           .order(ByteOrder.LITTLE_ENDIAN);

      // The header is two 4-byte ints. A shorter payload leaves mailboxVersion at its last value,
      // which is -1 if no header has been read yet.
      if ( bb.remaining() < 8 )
         return;

      mailboxVersion = bb.getInt();

      // Version 6 stops here before the sender is read. Versions 5 and below, including negative
      // ones, carry on.
      if ( mailboxVersion > currentVersion )
         return;

      sender = bb.getInt();

      // Messages from sender 1 are not parsed
      if ( sender == 1 )
         return;

      try
      {
         parseMessage(bb);
      }
      catch ( Exception e )
      {
         // This also catches the BufferUnderflowException that subclasses throw on bad lengths.
         // The subcommand is logged in hex.
         Logger.getLogger("DefaultLogger")
               .log (Level.SEVERE, "parse mailbox message {0} failed:\n {1}", new Object[] {Integer.toHexString(subcommand), e.toString() });
      }
   }

   public abstract void parseMessage(ByteBuffer bb);
}
