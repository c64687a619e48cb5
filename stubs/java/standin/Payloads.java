// Part of the instrument stand-ins (devices that can't be had): the payload helpers and small
// pieces of instrument behaviour that the model behaviours under standin.* share.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Little-endian payloads, the cortex heartbeat progress bits, moves that take time, procedures and preambles. */
public final class Payloads {

    public static final int CORTEX_HEARTBEAT_GET = 0xD;
    public static final int CORTEX_HEARTBEAT_STATUS = 0x20004;
    public static final int PROGRESS_TARE = 0x01;
    public static final int PROGRESS_POSITION_CALIBRATION = 0x20;

    private Payloads() {
    }

    public static byte[] ints(int... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            bb.putInt(v);
        }
        return bb.array();
    }

    public static byte[] floats(float... values) {
        ByteBuffer bb = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : values) {
            bb.putFloat(v);
        }
        return bb.array();
    }

    /** The index-th int of the payload, 0 where the payload is shorter. */
    public static int intAt(byte[] payload, int index) {
        return payload == null || payload.length < 4 * (index + 1) ? 0
                : ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(4 * index);
    }

    /** The index-th float of the payload, 0 where the payload is shorter. */
    public static float floatAt(byte[] payload, int index) {
        return payload == null || payload.length < 4 * (index + 1) ? 0f
                : ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getFloat(4 * index);
    }

    /** The parts one after another. */
    public static byte[] join(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        ByteBuffer bb = ByteBuffer.allocate(n);
        for (byte[] p : parts) {
            bb.put(p);
        }
        return bb.array();
    }

    /** int byte length, then the bytes. */
    public static byte[] sized(byte[] b) {
        return ByteBuffer.allocate(4 + b.length).order(ByteOrder.LITTLE_ENDIAN).putInt(b.length).put(b).array();
    }

    /** int byte length, then the UTF-8 bytes. */
    public static byte[] sized(String s) {
        return sized(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A string as MercuryBinaryReader.readString reads it: 7-bit length, then UTF-8. */
    public static byte[] readerString(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = b.length;
        do {
            int x = n & 0x7F;
            n >>>= 7;
            out.write(n != 0 ? x | 0x80 : x);
        } while (n != 0);
        out.writeBytes(b);
        return out.toByteArray();
    }

    /** The time a move takes before the instrument answers it. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets or clears progress bits in the held cortex heartbeat (reserved bytes 1-2). A set is
     * pushed at once; a clear is pushed at once if pushClear, else it goes out with the next
     * regular heartbeat.
     */
    public static void cortexProgress(InstrumentStandIn s, int bits, boolean on, boolean pushClear) {
        synchronized (s) {
            byte[] hb = s.value(CORTEX_HEARTBEAT_GET);
            int progress = (hb[8] & 0xFF) | ((hb[9] & 0xFF) << 8);
            progress = on ? (progress | bits) : (progress & ~bits);
            hb[8] = (byte) progress;
            hb[9] = (byte) (progress >> 8);
            s.put(CORTEX_HEARTBEAT_GET, hb);
            if (on || pushClear) {
                s.pushStatus(CORTEX_HEARTBEAT_STATUS, hb);
            }
        }
    }

    /**
     * The AlvaBex PCU auto-motion status (TGA and SDT furnace): not moving, the furnace open and
     * close sensors, extend, rotate and punch home, autosampler available, no pan punch, two floats.
     */
    public static byte[] pcuMotionStatus(boolean furnaceOpen) {
        return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0)                          // not moving
                .putInt(furnaceOpen ? 1 : 0)        // furnace open sensor
                .putInt(furnaceOpen ? 0 : 1)        // furnace close sensor
                .putInt(1).putInt(1).putInt(1)      // extend, rotate, punch home
                .putInt(1)                          // autosampler available
                .putInt(0)                          // no pan punch
                .putFloat(0f).putFloat(0f).array();
    }

    /** Marks the pans a pan list {int count, int pan id...} names (ids 1..selected.length), clears the others. */
    public static void selectPans(byte[] payload, boolean[] selected) {
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        java.util.Arrays.fill(selected, false);
        int n = bb.remaining() >= 4 ? bb.getInt() : 0;
        for (int k = 0; k < n && bb.remaining() >= 4; k++) {
            int pan = bb.getInt();
            if (pan >= 1 && pan <= selected.length) {
                selected[pan - 1] = true;
            }
        }
    }

    /** A segment: 4-byte tag, int segment id, int unique tag, then the body. */
    public static byte[] segment(int id, int uniqueTag, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("SEGM".getBytes(StandardCharsets.US_ASCII)).putInt(id).putInt(uniqueTag)
                .put(body).array();
    }

    /**
     * A procedure as the model procedures read it: int length + setup section, int length + signal
     * section (empty), int segment count, then the segments.
     */
    public static byte[] procedure(byte[] setup, byte[]... segments) {
        int length = 4 + setup.length + 4 + 4;
        for (byte[] seg : segments) {
            length += seg.length;
        }
        ByteBuffer bb = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(setup.length).put(setup).putInt(0).putInt(segments.length);
        for (byte[] seg : segments) {
            bb.put(seg);
        }
        return bb.array();
    }

    /**
     * Gets of the procedure answer the value held for it, else the given procedure; gets of the
     * modified procedure answer the value held for it, else a nak.
     */
    public static void procedures(InstrumentStandIn s, int getProcedure, int getModifiedProcedure, byte[] procedure) {
        s.setGetHandler(getProcedure, p -> {
            byte[] v = s.value(getProcedure);
            return v != null ? v : procedure;
        });
        s.setGetHandler(getModifiedProcedure, p -> s.value(getModifiedProcedure));
    }

    /**
     * The preamble file as FendaDex.MivaToPreambleFile reads it, in its plainest form, from the
     * version on (no path, no standard, test version 0): version, three ints, two floats, three
     * flags, path size, standard flag, pan type, test/sample/procedure names, two words, test
     * version, three flags and no standard, then the test's sample name, operator, project,
     * comments and tokens.
     */
    public static byte[] preamble(int version, int panType, String sampleName, String operator) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ints(version, 0, 0, 0));
        out.writeBytes(floats(0f, 0f));
        out.writeBytes(new byte[3]);                // three flags
        out.writeBytes(ints(0));                    // path size
        out.write(0);                               // no standard
        out.writeBytes(ints(panType));
        for (String text : new String[] {"Test", sampleName, "Procedure"}) {
            out.writeBytes(readerString(text));
        }
        out.writeBytes(ints(0, 0));                 // two words
        out.writeBytes(ints(0));                    // test version 0 (no "LengthTagged" tag)
        out.writeBytes(new byte[4]);                // three flags, no standard
        for (String text : new String[] {sampleName, operator, "", "", ""}) {
            out.writeBytes(readerString(text));
        }
        return out.toByteArray();
    }
}
