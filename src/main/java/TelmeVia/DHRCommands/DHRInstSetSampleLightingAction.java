package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * DHRInstSetSampleLightingAction This class provides a method of setting
 * sample lighting status on the DHR. Valid commands are No Change, Off, On,
 * and Toggle.
 */

public class DHRInstSetSampleLightingAction extends MercuryGenericAction
{
    /* Private fields to track lighting status and brightness */
    private final float _brightness;
    /**
     * Holds the wire value: NoChange -1, Off 0, On 1, Toggle 2.
     */
    private final int _status;

    /* Lighting status; sent to the instrument as ordinal - 1 */
    public enum LightStatus
    {
        /**
         * The constant order sets the wire value, so constants must not be reordered or inserted.
         */
        NoChange,
        Off,
        On,
        Toggle
    };

    /* Lighting constructors using LightStatus enum */
    public DHRInstSetSampleLightingAction(IMercuryInstrument instrument,
            LightStatus status, float brightness)
    { 
        super(instrument, DHRRequestId.DHRSetSampleLighting.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetSampleLighting.getDescription()));                   

        _brightness = brightness;
        // For example, On has ordinal 2 and is sent as 1.
        _status = status.ordinal() - 1;
    }

    /* Lighting constructors using raw int status */
    public DHRInstSetSampleLightingAction(IMercuryInstrument instrument,
            int status, float brightness)
    { 
        super(instrument, DHRRequestId.DHRSetSampleLighting.getValue(),
                new MercuryCommandCompletionAdapter(instrument.app(),
                        DHRRequestId.DHRSetSampleLighting.getDescription()));                     

        _brightness = brightness;
        // A raw status is sent unchanged, so it must already be a wire value (-1 to 2), not an
        // ordinal.
        _status = status;
    }

    @Override
    public void receiveNak(final int errorCode)
    {
        super.receiveNak(errorCode);
        
        System.out.println("DHRSetSampleLighting NAK:" + errorCode);
    }

    @Override
    public void receiveAck()
    {
        super.receiveAck();
        
        System.out.println("DHRSetSampleLighting ACK");
    }

    /**
     * Status sits at offset 0 and brightness at offset 4, both little-endian. The brightness is
     * sent whatever the status is.
     */
    public boolean sendAction()
    {
        /**
         * 
         * struct DHRShimLightingSet{
         *     int32 status;
         *     float brightness;
         * }
         * 
         * Sending the status and the brightness.
         * 
         **/

        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(_status).putFloat(_brightness);

        return send(bb.array());
    }

    public boolean send()
    {
        return sendAction();
    }
}
