/*
 * Defines the link to the instrument, which AresTouchscreenApp takes from the instrument and
 * registers for closing. It covers connecting, status listening, reading and setting named values,
 * running named actions and starting, with results reported through callbacks.
 */
package JaltaRen;

import JaltaRen.Services.AresLink.ICallback;

public interface IFirstAres extends AutoCloseable {

    public void onMessage(String msg);

    public void connect();

    public void connectTo(String hostname);

    /**
     * Returns a long; removeStatusListener takes a long id.
     */
    public long onStatus(JaltaRen.Services.AresLink.ICallback cb);

    public void removeStatusListener(long id);

    public void get(String name, ICallback cb);

    public void getEx(String name, ICallback cb);

    public void set(String name, ICallback onSuccess, ICallback onFailure, ICallback onTimeout);

    public void action(String name, ICallback onSuccess, ICallback onFailure, ICallback onTimeout);

    public void start();
}
