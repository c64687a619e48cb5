/*
 * Models the instrument as three nodes, a cortex, an FEP and a humidity accessory, which the
 * constructor creates and adds to nodes() in that order. Temperature and humidity are read by
 * indexing the realTimeSignals() array. Pressure and status text throw
 * UnsupportedOperationException.
 */
package LandeRix;

import BelbeTec.BelbeTecCortex;
import BelbeTec.BelbeTecFep;

import FendaDex.IHumidityInstrument;
import FendaDex.MercuryInstrument;

public class LandeRixInstrument extends MercuryInstrument implements IHumidityInstrument {
    private ITmaHa _ha;
     
    public LandeRixInstrument() {
        _cortex = new LandeRixCortex(this);
        _fep = new BelbeTecFep(this);
        // The accessory is kept in this class's own field and reached through getHaAcessory. The
        // installation pages cast to this type to call it.
        _ha = new BelbeTecHumidityAcessory(this);
        nodes().add(_cortex);
        nodes().add(_fep);
        nodes().add(_ha);
       
    }
 
    @Override
    public float currentTemperature() {
        int tempSignal = 115;
        try {
                return realTimeSignals()[tempSignal];
        } catch (Exception e) {
                return Float.POSITIVE_INFINITY;
        }

       }

      @Override
     public boolean connect() {
        boolean success = super.connect();
        return success;
    }
     @Override
     public String signalNameFor(int ordinal) {
        return LandeRixSignalResource.signalNameFor(ordinal);
    }
     
    @Override
    public String instrumentStatusAsString() {
            throw new UnsupportedOperationException("Not supported yet.");
    }

    public ITmaHa getHaAcessory() {
        return _ha;
    }

    @Override
    public float currentPressure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float currentHumidity() {
            int tempSignal = LandeRixSignalResource.SignalId.IdChamberHumidity_RH.ordinal();
        try {
                return realTimeSignals()[tempSignal];
        } catch (Exception e) {
                return Float.POSITIVE_INFINITY;
        }    }
 }
