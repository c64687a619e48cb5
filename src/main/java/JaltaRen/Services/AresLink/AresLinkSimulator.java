/*
 * Stands in for the ARES link when the factory is built for simulation. Every IFirstAres method
 * has an empty body, so commands go nowhere and no callback is ever invoked.
 */
package JaltaRen.Services.AresLink;

import JaltaRen.IFirstAres;

public class AresLinkSimulator implements IFirstAres {
    @Override
    public void start() {

    }

    @Override
    public void close() throws Exception {

    }

    @Override
    public void connect() {

    }

    @Override
    public void connectTo(String ip) {

    }

    @Override
    public long onStatus(ICallback callback) {
        // A fixed 0 is returned as the listener id, so every registration gets the same id.
        return 0;
    }

    @Override
    public void removeStatusListener(long id) {

    }

    @Override
    public void getEx(String what, ICallback response) {

    }

    @Override
    public void get(String what, ICallback response) {

    }

    @Override
    public void set(String what, ICallback ack, ICallback nak, ICallback response) {

    }

    @Override
    public void action(String what, ICallback ack, ICallback nak, ICallback response) {

    }

    @Override
    public void onMessage(String data) {

    }
}
