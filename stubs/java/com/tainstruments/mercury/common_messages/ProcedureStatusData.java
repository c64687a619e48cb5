// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Procedure status as the instrument reports it. Wire layout (little-endian, 28 bytes): int run
 * state, int end status, int current segment index, long and long of the procedure's guid
 * (most significant half first; all zero when no procedure is loaded).
 */
public class ProcedureStatusData {
    public static final int SIZE = 28;

    public ProcedureRunState runState;
    public ProcedureEndStatus endStatus;
    public int curSegmentIndex;
    public UUID guid;

    ProcedureStatusData(byte[] data, int offset, int length) {
        ByteBuffer bb = ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN);
        runState = ProcedureRunState.getInstance(bb.getInt());
        endStatus = ProcedureEndStatus.getInstance(bb.getInt());
        curSegmentIndex = bb.getInt();
        long msb = bb.getLong();
        long lsb = bb.getLong();
        guid = new UUID(msb, lsb);
    }
}
