/*
 * Bridges a Mercury instrument to a NATS message server. init connects to the host named in the
 * nats.ip system property. It then publishes a heartbeat every second, run-state and
 * procedure-status changes, syslog errors and real-time signal values, all on subjects prefixed
 * with the instrument's MAC address. Incoming requests under the MAC are parsed into
 * MelreBexMessage objects and routed by processMessage, either to a direct reply or to the
 * instrument's cortex. natsDemo repeats the same setup on its own connection and adds action, get
 * and set subscriptions that build and send a procedure buffer, where create must come before
 * segment and procedure.
 */
package MelreBex;

import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryPublisher;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MelreBexMessage;
import FendaDex.MercuryRequestId;
import FendaDex.NameValuePair;
import FendaDex.MercurySyslogStatus;
import FendaDex.ProcedureStatusEx;
import FendaDex.RealtimeSignalsStatus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

public class MelreBexInstrument implements IMelreBexInstrument , IMercuryPublisher {

    static Logger _logger = Logger.getLogger("DefaultLogger");
    IMercuryInstrument _ciiInstrument;
    /**
     * Null until the "create" action in natsDemo builds it. "segment" appends to it and
     * "procedure" sends its backing array; each create replaces it.
     */
    ByteBuffer _procedureByteBuffer;
    /**
     * Set only by init; natsDemo keeps its connection in a local, so publish and processMessage
     * always go through the init connection.
     */
    Connection _outsideConnection;

    /**
     * Registers this object as the instrument's publisher right away, before any connection
     * exists, so publish calls that come in before init connects return false.
     */
    public MelreBexInstrument(IMercuryInstrument ciiInstrument)
    {
        _ciiInstrument = ciiInstrument;
        _ciiInstrument.setPublisher(this);
    }

    /**
     * Returns false instead of throwing on any failure, including a null connection when init
     * returned early or failed to connect. The payload is encoded with the platform default
     * charset.
     */
    public boolean publish(String subject, String payload)
    {
        try
        {
            _outsideConnection.publish(subject, payload.getBytes());
            return true;
        }
        catch (Exception e) { return false; }
    }

    /**
     * Wires every outgoing publisher and the incoming request subscription onto one connection
     * stored in _outsideConnection. Any exception in the setup steps is logged and ends setup at
     * that step, leaving the steps already done in place.
     */
    public void init()
    {
        try
        {
            // With nats.ip unset or empty, nothing is connected or registered, and every later
            // publish returns false.
            String ip = System.getProperty("nats.ip", "");
            if (ip.isEmpty()) return;

            String natsTest = System.getProperty("nats.test", "");

            String natsLogMessage = String.format("connecting to nats:%s", ip);
            _logger.log(Level.INFO, natsLogMessage);
            // 4222 is the standard NATS client port. A failed connect throws into the outer catch,
            // so no timers or observers get registered.
            _outsideConnection = Nats.connect("nats://" + ip + ":4222");
            final Connection fOutsideConnection = _outsideConnection;

            String macAddress = "NANO";
            // The MAC becomes the prefix of every published subject. If reading it throws, a
            // random name from NANO1 to NANO50 is used; for example, nextInt(50) returning 6 gives
            // NANO7.
            try {
                macAddress = _ciiInstrument.getNetwork().MAC.toString();
            }
            catch(Exception e)
            {
                _logger.log(Level.SEVERE, "NETWORK SETTINGS REQUEST FAILED IN NATSSETUP!");
                Random rand = new Random();
                int n = rand.nextInt(50) + 1;
                macAddress = "NANO" + n;
            }

            final String fMacAddress = macAddress;
            final IMercuryInstrument fInstrument = _ciiInstrument;

            // NATS heartbeat signal.  Sends the MAC address to the "heartbeat" topic every 1 sec
            Timer heartbeatTimer = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try { fOutsideConnection.publish("heartbeat", fMacAddress.getBytes()); }
                    catch(Exception ee) { _logger.log(Level.WARNING, "exception in NATS HB timer:", ee); };
                }
            });

            heartbeatTimer.start();

            // NATS RUN STATE updater.  Sends out notification when the run state changes on the model
            _ciiInstrument.procedureStatus().addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if (_ciiInstrument.procedureStatus().get() == null) return;
                    String runState = _ciiInstrument.procedureStatus().get().runState.toString();
                    try
                    {
                        fOutsideConnection.publish(fMacAddress + ".runstate", runState.getBytes());
                        ProcedureStatusEx psx = new ProcedureStatusEx(runState, _ciiInstrument.procedureStatus().get().curSegmentIndex);
                        Gson gson = new Gson();
                        String json = gson.toJson(psx);
                        System.out.println(json);
                        fOutsideConnection.publish(fMacAddress + ".procedurestatus", json.getBytes());

                    }
                    catch(Exception e)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                    };
                }
            });

            // Publishes the formatted syslog message on <mac>.error only while the syslog is not
            // clear; a clear syslog publishes nothing. The Observable is cast, so the notifier
            // must be a MercurySyslogStatus.
            _ciiInstrument.syslogStatus().addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    MercurySyslogStatus syslogStatus = (MercurySyslogStatus) o;
                    try {
                        if (syslogStatus.syslog().clear() == false) {
                            fOutsideConnection.publish(fMacAddress + ".error", syslogStatus.syslog().formattedMessage().getBytes());
                        }
                    } catch (IOException ex) {
                        _logger.log(Level.WARNING, String.format("NATS: %s", ex.getLocalizedMessage()), ex);
                    }
                }
            });

            // Every notification publishes the whole signal set, as built by signalsJson, on
            // <mac>.realtimesignalsstatus.
            RealtimeSignalsStatus signals = new RealtimeSignalsStatus(_ciiInstrument);
            signals.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    Gson gson = new Gson();
                    try
                    {
                        RealtimeSignalsStatus status = (RealtimeSignalsStatus)o;
                        String s = signalsJson(status);
                        fOutsideConnection.publish(fMacAddress + ".realtimesignalsstatus", s.getBytes());
                    }
                    catch(Exception e)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()));
                    }
                }
            });
            // Subject layout: mac.role.address.cmd.id
            _outsideConnection.subscribe(String.format("%s.>", _ciiInstrument.getNetwork().MAC.toString()),msg ->
            {
                // The subscription takes every subject under the MAC, since NATS '>' matches one
                // or more trailing tokens, but only five-token subjects are handled and others are
                // dropped. For example, AA.1.7.set.0x10 gives role 1, address 7, cmd set and id
                // 0x10.
                String subject = new String(msg.getSubject());
                String[] tokens = subject.split("\\.");
                if (tokens.length == 5)
                {
                    String mac = tokens[0];
                    String role = tokens[1];
                    String address = tokens[2];
                    String cmd = tokens[3];
                    String id = tokens[4];

                    String payload = "";

                    // Only set commands carry a payload. For any other cmd the payload stays empty
                    // even when the message has data.
                    if ("set".equals(cmd))
                        payload = new String(msg.getData());

                    System.out.println(String.format("[%s]%s:%s:%s:%s [%s]", mac, role, address, cmd, id,payload));
                    MelreBexMessage message = new MelreBexMessage();
                    message.mac = mac; message.role = role; message.address = address;
                    message.cmd = cmd; message.id = id;
                    message.payload = payload;
                    message.replyTo = msg.getReplyTo();
                    // Failures are logged here rather than thrown back into the NATS message
                    // handler.
                    try {
                        processMessage(message);
                    }
                    catch(Exception e)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                    }
                }
            });
        }
        catch (Exception e) { _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage())); }
    }

    /**
     * The real-time signals as one JSON object: each signal's value under its name, and the
     * instrument's temperature under "TEMP_SAMPLE", where viewers read it.
     */
    String signalsJson(RealtimeSignalsStatus status)
    {
        JsonObject json = new JsonObject();
        for (NameValuePair<Float> signal : status.signals())
            json.addProperty(signal.name(), signal.value());
        // Added after the loop, so a signal that is itself named TEMP_SAMPLE is overwritten by the
        // temperature, because JsonObject.addProperty replaces an existing member.
        json.addProperty("TEMP_SAMPLE", _ciiInstrument.currentTemperature());
        return json.toString();
    }

    /**
     * Returns a constant without reading the message, as processAction and processSet do (true
     * here, false for those two).
     */
    public boolean processGet(MelreBexMessage message)
    {
        return true;
    }

    public boolean processAction(MelreBexMessage message)
    {
        return false;
    }

    public boolean processSet(MelreBexMessage message)
    {
        return false;
    }

    /**
     * Dispatches on message.role. Role "0" is answered directly on the request's replyTo, role "1"
     * is handed to the instrument's cortex, and any other role is ignored.
     */
    public boolean processMessage(MelreBexMessage message)
    {

        try
        {
            switch(message.role)
            {
                case "0":
                {
                    switch(message.id)
                    {
                        // Only these two ids get a reply, the serial number or the location; any
                        // other id under role 0 gets no answer.
                        case "0x00000002": _outsideConnection.publish(message.replyTo, _ciiInstrument.instrumentSerialNumber().getBytes()); break;
                        case "0x00000004": _outsideConnection.publish(message.replyTo, _ciiInstrument.instrumentLocation().getBytes()); break;
                    }
                    break;
                }
                case "1":
                {
                    // The cortex receives the whole message, including payload and replyTo, so any
                    // reply for role 1 is its responsibility.
                    _ciiInstrument.cortex().processMessage(message);
                    break;
                }
            }
        }
        catch (Exception e) { }

        // Always true: an unmatched role or id and any exception from publishing or forwarding
        // give the same result.
        return true;
    }

    /**
     * Repeats init's setup on a local connection that is never stored in _outsideConnection. It
     * adds a throughput test and the action, get and set subscriptions. Calling both init and
     * natsDemo opens two connections and doubles the heartbeat and status traffic.
     */
    public void natsDemo()
    {
        try
        {
            String ip = System.getProperty("nats.ip", "");
            if (ip.isEmpty()) return;

            String natsTest = System.getProperty("nats.test", "");

            String natsLogMessage = String.format("connecting to nats:%s", ip);
            _logger.log(Level.INFO, natsLogMessage);
            final Connection fOutsideConnection = Nats.connect("nats://" + ip + ":4222");

            String macAddress = "NANO";
            try {
                 macAddress = _ciiInstrument.getNetwork().MAC.toString();
            }
            catch(Exception e)
            {
                _logger.log(Level.SEVERE, "NETWORK SETTINGS REQUEST FAILED IN NATSSETUP!");
                Random rand = new Random();
                int n = rand.nextInt(50) + 1;
                macAddress = "NANO" + n;
            }

            final String fMacAddress = macAddress;
            final IMercuryInstrument fInstrument = _ciiInstrument;

            // nats.test only has to be non-empty; its value is not read.
            if (!natsTest.isEmpty())
            {
                // NATS throughput test.
                // Sends out 1 MByte packet to the "throughputtest" topic every 100 ms
                Timer throughputTimer = new Timer(100, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // 1024 × 1024 NUL characters encode to 1,048,576 bytes in UTF-8 or a
                        // single-byte charset. At ten ticks a second that is about 10 MiB per
                        // second.
                        int size = 1024 * 1024;
                        char[] chars = new char[size];
                        String data = new String(chars);
                        try { fOutsideConnection.publish(fMacAddress + ".throughputtest", data.getBytes()); }
                        catch(Exception ee) { _logger.log(Level.WARNING, "exception in NATS HB timer:", ee); };
                    }
                });

                throughputTimer.start();
            }

            // NATS heartbeat signal.  Sends the MAC address to the "heartbeat" topic every 1 sec
            Timer heartbeatTimer = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try { fOutsideConnection.publish("heartbeat", fMacAddress.getBytes()); }
                    catch(Exception ee) { _logger.log(Level.WARNING, "exception in NATS HB timer:", ee); };
                }
            });

            heartbeatTimer.start();

            // NATS RUN STATE updater.  Sends out notification when the run state changes on the model
            _ciiInstrument.procedureStatus().addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if (_ciiInstrument.procedureStatus().get() == null) return;
                    String runState = _ciiInstrument.procedureStatus().get().runState.toString();
                    try
                    {
                        fOutsideConnection.publish(fMacAddress + ".runstate", runState.getBytes());
                        ProcedureStatusEx psx = new ProcedureStatusEx(runState, _ciiInstrument.procedureStatus().get().curSegmentIndex);
                        Gson gson = new Gson();
                        String json = gson.toJson(psx);
                        System.out.println(json);
                       fOutsideConnection.publish(fMacAddress + ".procedurestatus", json.getBytes());

                    }
                    catch(Exception e)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                    };
                }
            });

            _ciiInstrument.syslogStatus().addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    MercurySyslogStatus syslogStatus = (MercurySyslogStatus)o;
                    try
                    {
                        if (syslogStatus.syslog().clear() == false)
                        {
                            fOutsideConnection.publish(fMacAddress + ".error",syslogStatus.syslog().formattedMessage().getBytes());
                        }
                    }
                    catch (IOException ex)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", ex.getLocalizedMessage()), ex);
                    }
                }
            });

            // Handles the exact subject <mac>.action. Data "start", "stop" or "create" each gets
            // SUCCESS on the reply subject after the work returns; any other data gets no reply.
            fOutsideConnection.subscribe(String.format("%s.action", _ciiInstrument.getNetwork().MAC.toString()), msg ->
            {
                String sData = new String(msg.getData());
                try
                {
                    if (sData.equals("start"))
                    {
                        _ciiInstrument.startProcedure();
                        fOutsideConnection.publish(msg.getReplyTo(), "SUCCESS".getBytes());
                    }
                    if (sData.equals("stop"))
                    {
                        _ciiInstrument.stopProcedure();
                        fOutsideConnection.publish(msg.getReplyTo(), "SUCCESS".getBytes());
                    }
                    if(sData.equals("create"))
                    {
                        // The GUID's 16 bytes are written in ByteBuffer's default big-endian
                        // order, while the procedure buffer itself is little-endian.
                        UUID uuid = UUID.randomUUID();
                        ByteBuffer guidBuffer = ByteBuffer.wrap(new byte[16]);
                        guidBuffer.putLong(uuid.getMostSignificantBits());
                        guidBuffer.putLong(uuid.getLeastSignificantBits());

                        // leaves 20 bytes free for the "segment" set command
                        _procedureByteBuffer = ByteBuffer.allocate(108)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(18*4) // size 72
                                .put(guidBuffer.array())
                                .putFloat(40.0f) //temperature setpoint
                                .putFloat(40.0f) //temperature setpoint
                                .putFloat(40.0f) //temperature setpoint
                                .putFloat(40.0f) //temperature setpoint
                                .putFloat(0.0f) //temperature rate
                                .putFloat(1.0f) //segment time
                                .putFloat(1.0f) // exposure time
                                .putFloat(1.0f) // glowbar temperature
                                .putFloat(1.0f) // firing time
                                .putInt(0) // exposure num
                                .putInt(0) // method num
                                .putInt(5) // cell
                                .putInt(0) // reference index
                                .putInt(0) // envelope index
                                .putInt(8) // flags (log debug)
                                .putInt(224) // size of segment in bytes (16 + segment size)
                                .putInt(9); //segment type (9 = izt)

                        // After the chain the position is 88 (4 + 16 + 9×4 + 8×4), which is where
                        // "segment" appends. A new create discards any segment added before it.
                        fOutsideConnection.publish(msg.getReplyTo(), "SUCCESS".getBytes());
                    }
                }
               catch (Exception e)
                {
                    _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                }
            }
        );

            // Handles the exact subject <mac>.get and answers on the reply subject for each known
            // query in the data; unknown data gets no reply.
            fOutsideConnection.subscribe(String.format("%s.get", _ciiInstrument.getNetwork().MAC.toString()), msg ->
            {
                String sData = new String(msg.getData());
                try
                {
                    if (sData.equals("name")) { fOutsideConnection.publish(msg.getReplyTo(), _ciiInstrument.instrumentName().getBytes()); }
                    if (sData.equals("serial number")) { fOutsideConnection.publish(msg.getReplyTo(), _ciiInstrument.instrumentSerialNumber().getBytes()); }
                    if (sData.equals("location")) { fOutsideConnection.publish(msg.getReplyTo(), _ciiInstrument.instrumentLocation().getBytes()); }
                    // Throws when there is no current procedure status; the catch logs it and no
                    // reply is sent.
                    if (sData.equals("run state")) { fOutsideConnection.publish(msg.getReplyTo(), _ciiInstrument.procedureStatus().get().runState.toString().getBytes()); }
                    if (sData.equals("instrument model")) { fOutsideConnection.publish(msg.getReplyTo(), _ciiInstrument.cortex().modelType().getDescription().getBytes()); }
                    // Later checks override earlier ones: for example, if both isDSC and isNano
                    // are true the reply is NANO. If none is true, an empty string is sent.
                    if (sData.equals("instrument type"))
                    {
                        String instrumentType = "";
                        if (_ciiInstrument.app().isDSC())
                            instrumentType = "DSC";
                        if (_ciiInstrument.app().isSDT())
                            instrumentType = "SDT";
                        if (_ciiInstrument.app().isTGA())
                            instrumentType = "TGA";
                        if (_ciiInstrument.app().isNano())
                            instrumentType = "NANO";

                        fOutsideConnection.publish(msg.getReplyTo(), instrumentType.getBytes());
                    }
                }
                catch (Exception e)
                {
                    _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                }
            }
            );

            // NATS '*' matches exactly one token, so subjects look like <mac>.set.<what> and
            // tokens[2] is the what. An unknown what gets no reply.
            fOutsideConnection.subscribe(String.format("%s.set.*", _ciiInstrument.getNetwork().MAC.toString()), msg ->
                    {
                        String[] tokens = msg.getSubject().split("\\.");
                        String what = tokens[2];
                        Message fMessage = msg;
                        try
                        {
                            switch (what)
                            {
                                case "location":
                                {
                                    boolean success = _ciiInstrument.setInstrumentLocation(new String(msg.getData()));
                                    if (success)
                                        fOutsideConnection.publish(msg.getReplyTo(), "SUCCESS".getBytes());
                                    else
                                        fOutsideConnection.publish(msg.getReplyTo(), "FAILED".getBytes());

                                    break;
                                }
                                case "segment":
                                {
                                    // Appends 20 bytes (four ints and a float) at position 88,
                                    // filling the buffer to exactly 108. Create must come first. A
                                    // second segment without a new create overflows into the catch
                                    // and gets no reply.
                                    _procedureByteBuffer.putInt(16).putInt(0x544D4753).putInt(0x00030004).putInt(7).putFloat(7.7f);
                                    fOutsideConnection.publish(msg.getReplyTo(), "SUCCESS".getBytes());
                                    break;
                                }
                                case "procedure":
                                {
                                    // The reply comes later, from the completion callback, using
                                    // fMessage captured from this request. Status code 0 sends
                                    // SUCCESS and anything else sends FAILED; a failure while
                                    // replying is dropped.
                                    MercuryGenericAction setProcedureAction = new MercuryGenericAction(fInstrument, MercuryRequestId.SetProcedure, new MercuryCommandCompletionAdapter() {
                                        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                                            try
                                            {
                                                if (statusCode == 0)
                                                {
                                                    fOutsideConnection.publish(fMessage.getReplyTo(), "SUCCESS".getBytes());
                                                }
                                                else
                                                {
                                                    fOutsideConnection.publish(fMessage.getReplyTo(), "FAILED".getBytes());
                                                }
                                            }
                                            catch(Exception e) {}
                                        }
                                    });
                                    // array() sends the whole 108-byte backing array whatever the
                                    // position, so without a segment the last 20 bytes go out as
                                    // zeros. With no create yet the buffer is null, and the
                                    // exception is logged with no reply.
                                    setProcedureAction.send(_procedureByteBuffer.array());
                                    break;
                                }
                            }
                        }
                        catch (Exception e)
                        {

                            _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()), e);
                        }
                }

            );

            // A separate RealtimeSignalsStatus publishing on this local connection, independent of
            // the one init creates.
            RealtimeSignalsStatus signals = new RealtimeSignalsStatus(_ciiInstrument);
            signals.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    Gson gson = new Gson();
                    try
                    {
                        RealtimeSignalsStatus status = (RealtimeSignalsStatus)o;
                        String s = signalsJson(status);
                        fOutsideConnection.publish(fMacAddress + ".realtimesignalsstatus", s.getBytes());
                    }
                    catch(Exception e)
                    {
                        _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()));
                    }
                }
            });
        }
       catch (Exception e)
        {
            _logger.log(Level.WARNING, String.format("NATS: %s", e.getLocalizedMessage()));
        }
    }
}
