/*
 * When a status arrives for the set-master-info id, this class starts a mailbox get for master
 * info on a new thread. It then passes the decoded fields to its observers as one int array.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryActionStatusMessage;
import FendaDex.MercuryGenericGet;

import java.nio.ByteBuffer;

public class        DHRMasterInfoMessage
        extends     MercuryActionStatusMessage
{
   public DHRMasterInfoMessage
          ( IMercuryInstrument instrument
          )
   {
      super ( instrument, DHRRequestId.DHRSetMasterInfoCommand.getValue() );
     _instrument = instrument;
   }
   final private IMercuryInstrument
      _instrument;

   public static final String[] masterKeyedOptions = {"DMATest", "AutoPilot", "AxialTest", "ContinuousOsc"};

   @Override
   public void
      receiveStatus
      ( int    subStatus,
        byte[] buffer,
        int    startingOffset,
        int    dataLength
      )
   {
      // parseMessage below runs from DHRMailboxGenericGet.receiveResponse, after the 8-byte header
      // has been read.
      MercuryGenericGet get = new DHRMailboxGenericGet ( _instrument, DHRRequestId.DHRGetMasterInfoCommand )
      {
         @Override
         public void
            receiveAck()
         {
            System.out.println("ack");
         }

         @Override
         public void
            receiveNak( int error )
         {
            super.receiveNak(error);
            System.out.println(String.format("DHRGetMasterInfoCommand error encountered:%d", error));
         }

         @Override
         public void parseMessage( ByteBuffer bb )
         {
            // If fewer than 12 bytes follow the header, these defaults are published unchanged:
            // {0, 0, -1, -1, -1, -1}.
            int master_type = 0;
            int installed_options = 0;

            int version_major = -1;
            int version_minor = -1;
            int version_build = -1;
            int version_revision = -1;

            if ( bb.remaining() >= 12 )
            {
               master_type = bb.getInt();

               installed_options = bb.getInt();

               version_major = bb.getInt();
               // The last three ints are read only when major is not -1, and their length is not
               // checked first. If fewer than 12 more bytes remain, getInt throws
               // BufferUnderflowException, the base class logs it, and observers get nothing.
               if(version_major != -1)
               {
                  version_minor = bb.getInt();
                  version_build = bb.getInt();
                  version_revision = bb.getInt();
               }
            }

            DHRMasterInfoMessage.this.setChanged ();
            // Observers read the values by position: type, options, major, minor, build, revision.
            DHRMasterInfoMessage.this.notifyObservers (new int[] { master_type, installed_options, version_major, version_minor, version_build, version_revision });
         }
      };

      // Each status makes a new get object and a new thread, so receiveStatus returns without
      // waiting on the reply.
      Thread t = new Thread(new Runnable(){

         @Override
         public void run() {
            get.get();
         }
      });
      t.start();
   }
}
