/*
 * Puts the BrineRo instrument together from five nodes and answers reading queries from the
 * real-time signal array. The constructor creates the cortex, autosampler, FEP, GDM and humidity
 * nodes and registers them in nodes() in that order. Readings are read from realTimeSignals() at
 * the index given by a SignalId ordinal. Temperature and humidity fall back to positive infinity
 * if the lookup throws.
 */
package BrineRo;

import FendaDex.MercuryInstrument;

public class BrineRoInstrument extends MercuryInstrument implements IBrineRoInstrument
{
    final ISAHumidity _humidity;
    
    public BrineRoInstrument()
    {
        _cortex = new BrineRoCortex(this);
        _autosampler = new BrineRoAutosampler(this);
        _fep = new BrineRoFep(this);
        _gdm = new BrineRoGdm(this);
        _humidity = new BrineRoHumidity(this);
        
        // Nodes are registered in creation order.
        nodes().add(_cortex);
        nodes().add(_autosampler);
        nodes().add(_fep);
        nodes().add(_gdm);
        nodes().add(_humidity);    }

    @Override
    public String instrumentStatusAsString()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentTemperature()
    {   
        try
        {
            // Any exception, such as an index beyond the array, yields POSITIVE_INFINITY instead
            // of propagating.
            return realTimeSignals()[BrineRoSignalResource.SignalId.IdSaturatorTopTemperatureCalFilt_C.ordinal()];
        }
        catch (Exception e)
        {
            return Float.POSITIVE_INFINITY;
        }
    }

    @Override
    public float ambientTemperature()
    {
        return 1;
    }    

    @Override
    public float currentSampleWeight()
    {
         int i = BrineRoSignalResource.SignalId.IdWeightFilteredTared_mg.ordinal();
         
         // No fallback here: any exception from the lookup reaches the caller.
         return realTimeSignals()[i];
    }

    @Override
    public String currentSampleWeightAsFormattedString()
    {
        float f = currentSampleWeight();
        
        // Zero and negative weights are shown as the placeholder "#.## " followed by the units.
        if (f <= 0.0)
        {
            return "#.## " + BrineRoSignalResource.unitsFor(BrineRoSignalResource.SignalId.IdWeightFilteredTared_mg);
        }
        // Two decimals, then a space and the units; for example, 12.346 is formatted as "12.35 ".
        return String.format("%.2f ", f) + BrineRoSignalResource.unitsFor(BrineRoSignalResource.SignalId.IdWeightFilteredTared_mg);
    }    

    @Override
    public ISAHumidity getSaHumidity()
    {
        // Returns the humidity node created in the constructor; the installation page reaches it
        // through this method.
        return _humidity;
    }

    @Override
    public float currentPressure()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentHumidity() 
    {
        int i = BrineRoSignalResource.SignalId.IdHumiditySetting_PercentRH.ordinal();
        
        try
        {
            return realTimeSignals()[i];
        }
        catch (Exception e)
        {
            return Float.POSITIVE_INFINITY;
        }        
    }
}
