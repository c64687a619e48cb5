/*
 * Sends the details entered on the sample-info form: the state followed by four length-prefixed
 * strings in the order sample name, opt, project, notes.
 */
package TelmeVia.DHRCommands;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;

public class DHRBlocklyInputSampleInfoDisplayAction extends DHRMailboxGenericAction {

    private final int _state;
    private final String _sampleName;
    private final String _opt;
    private final String _project;
    private final String _notes;

    public DHRBlocklyInputSampleInfoDisplayAction(IMercuryInstrument instrument, int state, String sampleName, String opt, String project, String notes) {
        super(instrument, DHRRequestId.DHRSetBlocklyInputSampleInfoCommand);
        _state = state;
        _opt = opt;
        _sampleName = sampleName;
        _project = project;
        _notes = notes;
    }

    public void sendAction() {
        // Each string is encoded with the platform default charset; a null field throws
        // NullPointerException here, before anything is sent.
        byte[] sampleNameBytes = _sampleName.getBytes();
        byte[] notesBytes = _notes.getBytes();
        byte[] projectBytes = _project.getBytes();
        byte[] optBytes = _opt.getBytes();
        // For example, sampleName "S1", opt "", project "P" and notes "" give 4 + 6 + 4 + 5 + 4 =
        // 23 bytes.
        ByteBuffer bb = getMessageBuffer(
                                            4 +
                                            (4 + sampleNameBytes.length) +
                                            (4 + optBytes.length) +
                                            (4 + projectBytes.length) +
                                            (4 + notesBytes.length)
        );
        // The write order puts opt before project and notes last, unlike the order the byte arrays
        // are prepared above; the matching message parser reads the fields in this write order.
        bb
        .putInt(_state)
        .putInt(sampleNameBytes.length)
        .put(sampleNameBytes)
        .putInt(optBytes.length)
        .put(optBytes)
        .putInt(projectBytes.length)
        .put(projectBytes)
        .putInt(notesBytes.length)
        .put(notesBytes);
        send(bb.array());
    }
}
