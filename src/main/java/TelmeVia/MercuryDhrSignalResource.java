/*
 * Builds a resource bundle that maps each SignalId constant name to a display label, and keeps a
 * per-signal unit table and a supported-signal list. All of it is filled once in the static block,
 * so the static helpers can be used without creating an instance. Integer codes are turned into
 * signals by treating them as enum ordinals.
 */
package TelmeVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class MercuryDhrSignalResource extends ListResourceBundle
{
    public static enum SignalId
    {
        IdTemperature,
        IdTorque,
        IdSpeed,
        IdDisplacement,
        IdNormalForce,
        IdViscosity,
        IdGap,
        IdHumidity,
        IdMRFlux,
        IdLastDSCSignal,
    }

    /**
     * Holds only IdTemperature once the static block has run.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    static final Map<SignalId, String> _units = new HashMap<SignalId, String>();

    /**
     * Has one row per enum constant, in ordinal order, so the label assignments below can index
     * rows by ordinal().
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];
    static
    {
        int i =0;
        for(SignalId id: SignalId.values())
        {
            _contents[i] = new Object[2];
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();
            // Every signal first gets "°C". The puts below overwrite this for all but
            // IdLastDSCSignal, which keeps "°C".
            MercuryDhrSignalResource._units.put(id, "°C");
            i++;
        }

        _units.put(SignalId.IdTemperature,  "°C");
        _units.put(SignalId.IdTorque,       "N.m");
        _units.put(SignalId.IdSpeed,        "rad/s");
        _units.put(SignalId.IdDisplacement, "rad");
        _units.put(SignalId.IdNormalForce,  "N");
        _units.put(SignalId.IdViscosity,    "Pa.s");
        _units.put(SignalId.IdGap,          "µm");
        _units.put(SignalId.IdHumidity,     "%");
        _units.put(SignalId.IdMRFlux,       "T");
        
        
        // Each row's key stays the constant name; only the value is replaced. IdLastDSCSignal
        // keeps its own name as its label.
        _contents[SignalId.IdTemperature.ordinal()][1]     = "Temperature";
        _contents[SignalId.IdTorque.ordinal()][1]          = "Torque";
        _contents[SignalId.IdSpeed.ordinal()][1]           = "Speed";
        _contents[SignalId.IdDisplacement.ordinal()][1]    = "Displacement";
        _contents[SignalId.IdNormalForce.ordinal()][1]     = "Normal Force";
        _contents[SignalId.IdViscosity.ordinal()][1]       = "Viscosity";
        _contents[SignalId.IdGap.ordinal()][1]             = "Gap";
        _contents[SignalId.IdHumidity.ordinal()][1]        = "Humidity";
        _contents[SignalId.IdMRFlux.ordinal()][1]    = "Applied Field";
        
        
        _supported.add(SignalId.IdTemperature);
    }
    /**
     * Returns the shared static array, so getString("IdNormalForce") yields "Normal Force" through
     * the standard ResourceBundle lookup.
     */
    @Override
    protected Object[][] getContents()
    {
        return _contents;
    }


    public MercuryDhrSignalResource()
    {

    }

    public static String unitsFor(SignalId i)
    {
        return _units.get(i);
    }

    public static ArrayList<SignalId> supported()
    {
        return _supported;
    }
    /**
     * Any ordinal outside 0..9 makes the array access throw; the catch then falls back to
     * IdLastDSCSignal. For example, 3 gives IdDisplacement, while 12 or -1 gives IdLastDSCSignal.
     */
    public static SignalId signalFor(int ordinal)
    {
        try
        {
            return MercuryDhrSignalResource.SignalId.values()[ordinal];
        }
        catch(Exception e)
        {
            //TODO Log exception
        }
        return SignalId.IdLastDSCSignal;
    }


    /**
     * Returns the enum constant name, such as "IdSpeed" for 2, not the "Speed" label held in the
     * bundle.
     */
    public static String signalNameFor(int ordinal)
    {
        return signalFor(ordinal).toString();
    }

}
