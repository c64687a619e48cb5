// Stands in for the wire format of the instrument client library (the maker's library, served by no
// registry). This replacement uses a framing of its own, shared by CiiClient and the instrument stand-in.
package com.tainstruments.mercury.common_instrument_interface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame: int length of what follows, int kind, int sequence number, int id, int code, then the
 * payload bytes (big-endian header; payloads are little-endian as the callers build them).
 * The code is the nak error code for NAK and the status code for RESPONSE.
 */
public final class CiiFrame {
    public static final int GET = 1;
    public static final int ACTION = 2;
    public static final int ACK = 3;
    public static final int NAK = 4;
    public static final int RESPONSE = 5;
    public static final int STATUS = 6;

    private static final int HEADER = 16;
    private static final int MAX_PAYLOAD = 16 * 1024 * 1024;

    public final int kind;
    public final int sequence;
    public final int id;
    public final int code;
    public final byte[] payload;

    public CiiFrame(int kind, int sequence, int id, int code, byte[] payload) {
        this.kind = kind;
        this.sequence = sequence;
        this.id = id;
        this.code = code;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public void write(DataOutputStream out) throws IOException {
        synchronized (out) {
            out.writeInt(HEADER + payload.length);
            out.writeInt(kind);
            out.writeInt(sequence);
            out.writeInt(id);
            out.writeInt(code);
            out.write(payload);
            out.flush();
        }
    }

    public static CiiFrame read(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < HEADER || length - HEADER > MAX_PAYLOAD) {
            throw new IOException("bad frame length " + length);
        }
        int kind = in.readInt();
        int sequence = in.readInt();
        int id = in.readInt();
        int code = in.readInt();
        byte[] payload = new byte[length - HEADER];
        in.readFully(payload);
        return new CiiFrame(kind, sequence, id, code, payload);
    }
}
