/*
 * Keeps the PCA node's three on/off states in fields. Each field is filled by an asynchronous get
 * whose reply handler parses a flag, stores it and notifies observers with "Pca". init() sends all
 * three gets after the base setup. toggleShutter() sends an action whose reply triggers a fresh
 * shutter get, so a cached state changes only when the instrument replies.
 */
package SelleVia;

import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryPca;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeRoleEnum;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCA (photocalorimetry accessory) node. It caches the enabled, third-party and shutter states read
 * from the instrument and notifies its observers with "Pca" when one of them is read.
 */
public class SelleViaPca extends MercuryNode implements IMercuryPca {

    /**
     * All three stay false until the matching reply is parsed, so callers also see false right
     * after init().
     */
    private boolean _enabled = false;
    private boolean _useThirdParty = false;
    private boolean _shutterOpen = false;

    public SelleViaPca(IMercuryInstrument instrument) {
        super(instrument, MercuryNodeRoleEnum.Pca);
        // The PCA gets sit at 0x0100C0xx and its heartbeat status is 0x0102C001.
        _versionRequestId = 0x0100C001;
        _heartbeatRequestId = 0x0100C002;
        _heartbeatStatusId = 0x0102C001;
        _errorsRequestId = 0x0100C003;
    }

    @Override
    public void init() {
        // The gets are sent one after another without waiting for replies, so each field is set
        // whenever its own reply arrives.
        super.init();
        requestEnabled();
        requestUseThirdParty();
        requestShutterState();
    }

    @Override
    public boolean isEnabled() {
        return _enabled;
    }

    @Override
    public boolean isOptional() {
        return true;
    }

    @Override
    public boolean useThirdParty() {
        return _useThirdParty;
    }

    @Override
    public boolean isShutterOpen() {
        return _shutterOpen;
    }

    /**
     * The shutter state is read again once the toggle is answered.
     */
    @Override
    public void toggleShutter() {
        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                SelleViaRequestId.PcaToggleShutter,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        // The toggle reply is not read for the new state. The shutter state is
                        // requested again, and observers hear of the change only when that get
                        // answers.
                        requestShutterState();
                    }
                });
        action.send();
    }

    public void requestEnabled() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.PcaGetEnabled,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        // The status code is not checked: any payload that arrives is parsed, and
                        // a payload under 4 bytes sets the flag to false.
                        _enabled = readFlag(data, startingOffset, dataLength);
                        setChanged();
                        notifyObservers("Pca");
                    }
                });
        get.get();
    }

    public void requestUseThirdParty() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.PcaGetUseThirdParty,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        _useThirdParty = readFlag(data, startingOffset, dataLength);
                        setChanged();
                        notifyObservers("Pca");
                    }
                });
        get.get();
    }

    public void requestShutterState() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(), SelleViaRequestId.PcaGetShutterState,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        _shutterOpen = readFlag(data, startingOffset, dataLength);
                        setChanged();
                        notifyObservers("Pca");
                    }
                });
        get.get();
    }

    /**
     * Each flag is one little-endian 4-byte int, 1 meaning true; a shorter reply reads as false.
     */
    private static boolean readFlag(byte[] data, int startingOffset, int dataLength) {
        if (dataLength < 4) {
            return false;
        }
        // wrap with an offset starts reading at startingOffset, so only the first 4 bytes there
        // count. Bytes 01 00 00 00 read as 1 and give true. Bytes 00 00 00 01 read as 16777216 and
        // give false, as does any value other than 1.
        return ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN).getInt() == 1;
    }
}
