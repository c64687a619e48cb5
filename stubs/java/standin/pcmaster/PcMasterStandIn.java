// Stands in for the DHR instrument with the PC master of RheoGuide at the far end of its mailboxes 331-340 (a
// device and a host program that can't be had). Started as:
//   java -cp <classes> standin.pcmaster.PcMasterStandIn [model] [port] [data file]
//   model = a DHR/DCR constant of FendaDex.MercuryModelType (default BcmDCR), port = TCP port (default 0 = free),
//   data file = the master's methods, geometries, workflows, projects and operators
//   (default stubs/java/standin/pcmaster/pcmaster-data.json).
// Lines on standard input: "install <geometry>" installs a geometry of the data file (the touchscreen is told
// its geometry changed), "operators" lists the operators, "quit" ends the process; any other line is a command of
// the DHR stand-in on the same instrument (standin.dhr.DhrStandIn, "help" lists them), e.g. to make the head stick.
package standin.pcmaster;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.InstrumentStandIn;
import standin.dhr.DhrStandIn;

public final class PcMasterStandIn {

    public static final String DEFAULT_DATA_FILE = "stubs/java/standin/pcmaster/pcmaster-data.json";

    private PcMasterStandIn() {
    }

    /** Puts a PC master on the mailboxes of a running instrument stand-in. */
    public static PcMaster attach(InstrumentStandIn instrument, Path dataFile) throws Exception {
        return new PcMaster(new MasterMailboxProtocol(instrument), PcMaster.readData(dataFile));
    }

    public static void main(String[] args) throws Exception {
        String model = args.length > 0 ? args[0] : "BcmDCR";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        Path dataFile = Paths.get(args.length > 2 ? args[2] : DEFAULT_DATA_FILE);

        InstrumentStandIn instrument = new InstrumentStandIn(model, port);
        PcMaster master = attach(instrument, dataFile);
        System.out.println("instrument stand-in " + model + " with PC master listening on port " + instrument.port());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("install") && words.length == 2) {
                    master.installGeometry(words[1]);
                    System.out.println("installed " + words[1]);
                } else if (words[0].equals("operators")) {
                    System.out.println(master.getOperators());
                } else if (words[0].equals("quit")) {
                    break;
                } else if (!words[0].isEmpty()) {
                    if (words[0].equals("help")) {
                        System.out.println("commands: install <geometry> | operators | quit, and the DHR stand-in's:");
                    }
                    System.out.println(DhrStandIn.of(instrument).command(line.trim()));
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
        if (line == null) {
            // Standard input closed (started in the background): keep serving.
            Thread.currentThread().join();
        }
        master.close();
        instrument.close();
        System.exit(0);
    }
}
