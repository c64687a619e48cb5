/*
 * Decodes a realtime signals status message. Each payload is read as little-endian floats, and
 * infinities and NaN are replaced by zero. The values are kept both as a plain array and as a list
 * that pairs each value with the instrument's signal name for its index. Both collections are
 * rebuilt under the object's lock before the base class receives the same payload.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class RealtimeSignalsStatus extends MercuryStatusMessage
{
    int _signalCount;
    float[] _signalValuesAsFloats;
    ArrayList<NameValuePair<Float>> _signalValues;

    public ArrayList<NameValuePair<Float>> signals()
    {
        return _signalValues;
    }

    public float[] signalsAsFloatArray()
    {
        return _signalValuesAsFloats;
    }    
    
    public RealtimeSignalsStatus(IMercuryInstrument instrument)
    {
        super(instrument, 131074);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength)
    {
        synchronized(this)
        {
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

            // Trailing bytes that do not fill a whole float are ignored: a dataLength of 10 gives
            // 2 values.
            int count = dataLength/4;

            // New collections are made for each message, so references returned earlier by
            // signals() keep the previous message's values.
            _signalValuesAsFloats = new float[count];
            _signalValues = new ArrayList<NameValuePair<Float>>();
            _signalCount = count;
            
            for (int i = 0; i < count; i ++)
            {
                float f = bb.getFloat();
                
                // A value of 0 therefore stands for both a real zero and an unusable reading.
                if (f == Float.NEGATIVE_INFINITY || f == Float.POSITIVE_INFINITY || Float.isNaN(f))
                    f = 0F;
                
                _signalValues.add(new NameValuePair<Float>(instrument().signalNameFor(i), f));
                _signalValuesAsFloats[i] = f;
            }

            // The base class is called only after both collections hold the new values.
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);            
        }
    }
}
