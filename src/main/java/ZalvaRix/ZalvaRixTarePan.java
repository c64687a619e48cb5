package ZalvaRix;

import FendaDex.MercuryTarePan;

public class ZalvaRixTarePan extends MercuryTarePan
{
    /**
     * An int field starts at 0, so a new pan is a sample tare until setTareType is called.
     */
    int _tareType;
    ISDTCortex _cortex;
    /**
     * 
     * Create a new ZalvaRix TarePan object to model behaviour special to the
     * SDT, such as the pan naming in single versus dual mode operation.
     */
    public ZalvaRixTarePan(ISDTCortex cortex)
    {
       super();
       // Read on every panTypeDescription call, so it must be non-null by then for tare types 0
       // and 1.
       _cortex = cortex;
    }
    
    /**
     * 
     * Set the current tare type (0 for sample, 1 for reference).
     * 
     */
    public void setTareType(int tareType)
    {
        _tareType = tareType;
    }
    
    /**
     * 
     * Get the current tare type (0 for sample, 1 for reference).
     * 
     */
    public int tareType()
    {
        return _tareType;
    }
    
    /**
     * 
     * Return a one-character representation of the type of tare pan on the
     * SDT. In a dual-sample operation, the types are A and B (for sample and
     * reference, respectively). In a single-sample operation, the types are
     * S and R (also for sample and reference). Other tare types give an
     * empty string.
     *
     */
    public String panTypeDescription()
    {
        String description = "";
        // Types other than 0 and 1 return the empty string without consulting the cortex.
        switch(_tareType)
        {
            case 0: // sample tare
                // Any sample mode other than Single is named as dual, giving A or B.
                if (_cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Single) 
                {
                    description = "S";
                }
                else
                {
                    description = "A";
                }
                break;
                
            case 1: // reference tare
                    if (_cortex.sampleMode() == ZalvaRixCortex.SampleModeEnum.Single) 
                    {
                        description = "R";
                    }
                    else
                    {
                        description = "B";
                    }
                    break;

        }
        return description;
    }
}
