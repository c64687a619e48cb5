/*
 * Reports the touchscreen app version to the instrument as four ints: major, minor, build and
 * release. Ack and nak are only printed to standard output.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryVersion;

import java.nio.ByteBuffer;

public class DHRTouchscreenAppVersionAction extends DHRMailboxGenericAction {
    private final int _major;
    private final int _minor;
    private final int _build;
    private final int _release;

    public DHRTouchscreenAppVersionAction(IMercuryInstrument instrument) {
        super(instrument, DHRRequestId.DHRSetTouchscreenAppVersionCommand);
        // The version is read once here. sendAction therefore sends the values captured at
        // construction, even if the instrument's version changes later.
        final MercuryVersion version = instrument.cortex().touchscreenVersion();
        _major = version.major();
        _minor = version.minor();
        _build = version.build();
        _release = version.release();
    }

    public void sendAction() {
        // 4 * 4 = 16 bytes, one int per version part, in major, minor, build, release order.
        final ByteBuffer bb = getMessageBuffer(4 * 4)
                .putInt(_major)
                .putInt(_minor)
                .putInt(_build)
                .putInt(_release);
        send(bb.array());
    }

    @Override
    public void receiveAck() {
        System.out.println("DHRTouchscreenAppVersionAction ack");
    }

    @Override
    public void receiveNak(final int errorCode) {
        System.out.println("DHRTouchscreenAppVersionAction nak: " + errorCode);
    }
}
