/*
 * Assembles the instrument from four nodes (cortex, fep, an AlvaBex gdm and fcm), each given this
 * instrument, and adds them to nodes() in that order. Signal ordinals are named through
 * BelbeTecSignalResource, and temperature is read from the real-time signal array.
 */
package BelbeTec;

import AlvaBex.AlvaBexGdm;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryInstrument;

public class BelbeTecInstrument extends MercuryInstrument implements IMercuryInstrument
{
  public BelbeTecInstrument()
  {
    _cortex = new BelbeTecCortex(this);
    _fep = new BelbeTecFep(this);
    _gdm = new AlvaBexGdm(this);
    _fcm = new BelbeTecFcm(this);
    nodes().add(_cortex);
    nodes().add(_fep);
    nodes().add(_gdm);
    nodes().add(_fcm);
  }

  /**
   * Reads element 6 of realTimeSignals. Any exception, such as a null or shorter array, yields
   * Float.POSITIVE_INFINITY instead of a reading.
   */
  public float currentTemperature() {
      int tempSignal = 6;
      try {
          return realTimeSignals()[tempSignal];
      } catch (Exception e) {
          return Float.POSITIVE_INFINITY;
      }
      
  }
  
  public float currentPressure() {
     throw new UnsupportedOperationException("Not supported yet.");
  }
    
  @Override
  public String instrumentStatusAsString() {
      throw new UnsupportedOperationException("Not supported yet.");
  }
  
  @Override
  public boolean connect()
  {
    boolean success = super.connect();
    return success;
  }

  @Override
  public String signalNameFor(int ordinal)
  {
    return BelbeTecSignalResource.signalNameFor(ordinal);
  }
  
}
