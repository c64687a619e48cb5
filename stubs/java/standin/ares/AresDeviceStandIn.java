package standin.ares;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the ARES instrument (a device that cannot be had). It speaks the line protocol of
 * the stand-in areslink library (stubs/areslink/areslink.c) on a loopback TCP port:
 * "G|S|A id json" requests in; "K|N|R id text" replies and "T json" status messages out.
 *
 * Gets answer {key: value, "DataIndex": n} from the values it holds (a TART key may be given as
 * "key,index"; the geometry and step texts come as {key: [list]}); sets store what they carry (ConfigInstrumentInfo and ConfigNetworkInfo under the
 * Info and Net keys); actions are acked, answered "OK" and change what it reports: temperature
 * set point and control, gap target, axial force, motor state and rate, the running test, the
 * selected geometry, tares, transducer range and modes. Once a second it pushes the status
 * stream: Status signals, RealTime, Instrument (TempStatus), Temperature, ToolGap, AxialForce,
 * Geometry, TestSteps, Health, Transducer and, while a test runs, Test. Messages go out as
 * actions arrive; Popup and system errors are raised from its console (see main) or by callers.
 * It holds no licence or keyed option.
 *
 * Start: java standin.ares.AresDeviceStandIn [port]   (default: -Dareslink.port, else 7301)
 */
public final class AresDeviceStandIn implements AutoCloseable {

    public static final int DEFAULT_PORT = 7301;
    private static final String MICRO_METRE = "\u03bcm";
    private static final String DEGREE_C = "\u00b0C";
    private static final String[] RANGES = {"Low", "Mid", "High"};
    private static final String[] MODES = {"Spring", "FRT"};
    private static final String[] COMPONENTS = {"Core", "Touchscreen", "PicPersonality", "PicLowerPrtD",
            "PicUpperPrtE", "PicEnvEhpG", "PicFcoPrtH", "PicGpibI", "PicPowerCtrlQ", "PicSuperchargerCtrlR",
            "PicFcoPhaseFireCtrlS"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ServerSocket server;
    private final List<OutputStream> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, String[]> health = new LinkedHashMap<>();
    private volatile boolean running = true;

    // what the device does
    private double temperature = 25.0;
    private double temperatureSetPoint = 25.0;
    private boolean temperatureControl = false;
    private int temperatureMode = 2; // FcoEnabledAir
    private double gap = 50000.0;
    private double gapTarget = 50000.0;
    private double force = 0.0;
    private double forceTarget = 0.0;
    private double motorRate = 0.0;
    private int motorState = 0;
    private String runState = "Idle";
    private String gapOp = "0";
    private int testTime = 0;
    private int currentStep = 0;
    private String torqueRange = "Mid";
    private String torqueMode = "Spring";
    private String normalMode = "Spring";
    private boolean torqueTare = false;
    private boolean normalTare = false;
    private int ln2Status = 0;

    public AresDeviceStandIn(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        values.put("InfoMachineId", "ARES Stand-in");
        values.put("InfoLocation", "Lab 1");
        values.put("InfoSerialNo", "4010-0001");
        values.put("NetStaticEnable", "0");
        values.put("NetStaticAddr", "127.0.0.1");
        values.put("NetSubnetMask", "255.0.0.0");
        values.put("NetDefGateway", "127.0.0.1");
        values.put("InfoSample", "Sample 1");
        values.put("InfoOperator", "Operator");
        values.put("DispConfigGapSet", "1.0"); // mm
        values.put("DispConfigGeomTxt", new ArrayList<>(Arrays.asList("25 mm parallel plate", "40 mm cone 0.04 rad", "Couette cup and bob")));
        values.put("DispTestZoneTxt", new ArrayList<>(Arrays.asList("1 Conditioning: equilibrate at 25 \u00b0C", "2 Frequency sweep 0.1 - 100 rad/s", "3 End of test")));
        values.put("InfoGeomType", "1");
        values.put("StatBitsLowerEnv", "4");
        values.put("TempOp", "0");
        values.put("StatBitsOvenLn2", "0");
        values.put("MotorState", "0");
        values.put("TempUpperTool", "25.0");
        values.put("TempLowerTool", "25.0");
        String[][] service = {
                {"StatXducerPrtBdTemp", "31.2"}, {"TempFCOUpper", "25.1"}, {"TempFCOMid", "25.0"}, {"TempFCOLower", "24.9"},
                {"StatAres3DaqMotorTemp", "33.5"}, {"StatAres3PwrAmpTemp", "38.0"}, {"StatAres3PwrCaseTemp", "30.4"},
                {"StatAres3BoostAmpTemp", "36.1"}, {"StatAres3BoostCaseTemp", "29.8"}, {"StatAres3CompModDspTemp", "45.2"},
                {"StatAres3CompModIntTemp", "40.7"}, {"StatAres3DaqAmbientTemp", "27.3"}, {"StatFcoPrtBdTemp", "28.6"},
                {"StatPhaseFireBdTemp", "30.0"}, {"TempEnvLower1", "25.0"},
                {"StatInletAirPressure", "5.8"}, {"StatXducerAirPressure", "4.1"}, {"StatMotorAirPressure", "4.0"},
                {"StatFcoPurgeAirPressure", "1.2"}, {"StatOvenSrcAirPressure", "2.5"}, {"StatOvenGunAirPressure", "2.4"},
                {"StatHysteresisTorque", "0.03"}};
        for (String[] kv : service) {
            values.put(kv[0], kv[1]);
        }
        String[] versions = {"50529025", "16777216", "16908544", "16842752", "16842752", "16842752", "16842752",
                "16842752", "16908288", "16908288", "16908288"};
        String[] keys = {"InfoVerG3Pkg", "InfoVerG3Display", "InfoVerG3Personality", "InfoVerMotorPrt4",
                "InfoVerXducerPrt5", "InfoVerEnvironment7", "InfoVerFcoPrt8", "InfoVerGpib9", "InfoVerG3Power17",
                "InfoVerG3Supercharger18", "InfoVerG3PhaseFire19"};
        for (int i = 0; i < COMPONENTS.length; i++) {
            values.put(keys[i], versions[i]);
            health.put(COMPONENTS[i], new String[]{"Ok", keys[i]});
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public AresDeviceStandIn start() {
        Thread accept = new Thread(this::acceptLoop, "ares-standin-accept");
        accept.setDaemon(true);
        accept.start();
        Thread tick = new Thread(this::tickLoop, "ares-standin-status");
        tick.setDaemon(true);
        tick.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        running = false;
        server.close();
        for (OutputStream out : clients) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Every request line received, in order ("A {json}", "S {json}", "G \"key\""). */
    public List<String> received() {
        return received;
    }

    /** The value the device holds for a key, as text. */
    public synchronized String value(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }

    public synchronized String runState() {
        return runState;
    }

    /** Marks a component (Core, Touchscreen, ...) as Ok, Warning or Errored with error codes. */
    public synchronized void setHealth(String component, String status, String... codes) {
        String[] old = health.get(component);
        String[] entry = new String[2 + codes.length];
        entry[0] = status;
        entry[1] = old[1];
        System.arraycopy(codes, 0, entry, 2, codes.length);
        health.put(component, entry);
    }

    /** Sends an instrument pop-up. type: 0 message, 1 input, 3 sample info; mode "0" closes all. */
    public void sendPopup(String type, String mode, String title, String prompt, String buttons) {
        JsonObject p = new JsonObject();
        p.addProperty("StatusType", "Popup");
        p.addProperty("DispTriosMsgPrompt", prompt);
        p.addProperty("DispTriosMsgTitle", title);
        p.addProperty("DispTriosMsgButtons", buttons);
        p.addProperty("DispTriosMsgMode", mode);
        p.addProperty("DispTriosMsgAlertType", type);
        p.addProperty("DispTriosMsgInputType", "1".equals(type) ? "0" : "-1");
        p.addProperty("DispTriosMsgState", "0");
        p.addProperty("DispTriosMsgExistingText", "");
        synchronized (this) {
            p.addProperty("DispTriosMsgSampleName", value("InfoSample"));
            p.addProperty("DispTriosMsgOpt", value("InfoOperator"));
        }
        p.addProperty("DispTriosMsgProject", "Project");
        p.addProperty("DispTriosMsgNotes", "");
        sendStatus(gson.toJson(p));
    }

    /** Sends one instrument log line; its first letter is the type (T, W, I, E, S). */
    public void sendMessage(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("StatusType", "Messages");
        m.add("Messages", gson.toJsonTree(new String[]{text}));
        sendStatus(gson.toJson(m));
    }

    public void sendStatus(String json) {
        send("T " + json);
    }

    private void send(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : clients) {
            try {
                synchronized (out) {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException e) {
                clients.remove(out);
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                OutputStream out = s.getOutputStream();
                clients.add(out);
                Thread t = new Thread(() -> serve(s, out), "ares-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s, OutputStream out) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(" ", 3);
                if (parts.length < 3) {
                    continue;
                }
                received.add(parts[0] + " " + parts[2]);
                System.out.println("ares stand-in <- " + line);
                String reply;
                switch (parts[0]) {
                    case "G":
                        reply = "R " + parts[1] + " " + get(parts[2]);
                        break;
                    case "S":
                        reply = "K " + parts[1] + " \"ACK\"\nR " + parts[1] + " " + set(parts[2]);
                        break;
                    case "A":
                        reply = "K " + parts[1] + " \"ACK\"\nR " + parts[1] + " " + action(parts[2]);
                        break;
                    default:
                        continue;
                }
                byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // client gone
        } finally {
            clients.remove(out);
        }
    }

    private synchronized String get(String json) {
        String key;
        try {
            JsonElement e = JsonParser.parseString(json);
            key = e.isJsonPrimitive() ? e.getAsString() : json;
        } catch (RuntimeException ex) {
            key = json;
        }
        // A TART read may name an array element as "key,index".
        String name = key.contains(",") ? key.substring(0, key.indexOf(',')) : key;
        Map<String, Object> reply = new LinkedHashMap<>();
        if (values.containsKey(name)) {
            Object value = values.get(name);
            reply.put(key, value);
            if (value instanceof String) {
                reply.put("DataIndex", name.equals(key) ? "0" : key.substring(key.indexOf(',') + 1));
            }
        }
        return gson.toJson(reply);
    }

    private synchronized String set(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String cmd = o.has("Cmd") ? o.get("Cmd").getAsString() : "";
        if ("ConfigInstrumentInfo".equals(cmd)) {
            copy(o, "MachineId", "InfoMachineId");
            copy(o, "Location", "InfoLocation");
            copy(o, "SerialNumber", "InfoSerialNo");
        } else if ("ConfigNetworkInfo".equals(cmd)) {
            for (String k : new String[]{"NetStaticEnable", "NetStaticAddr", "NetSubnetMask", "NetDefGateway"}) {
                copy(o, k, k);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String name = e.getKey().contains(",") ? e.getKey().substring(0, e.getKey().indexOf(',')) : e.getKey();
                values.put(name, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return "\"OK\"";
    }

    private void copy(JsonObject o, String from, String to) {
        if (o.has(from) && !o.get(from).isJsonNull()) {
            values.put(to, o.get(from).getAsString());
        }
    }

    private static double num(JsonObject o, String key, double otherwise) {
        try {
            return o.has(key) ? Double.parseDouble(o.get(key).getAsString()) : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String action(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String cmd = text(o, "Cmd");
        String log = null;
        synchronized (this) {
            switch (cmd) {
                case "Start":
                    runState = "Run";
                    testTime = 0;
                    currentStep = 0;
                    log = "I Test started, sequence " + text(o, "SeqNum");
                    break;
                case "Stop":
                    runState = "Idle";
                    gapTarget = gap;
                    motorRate = 0;
                    log = "I Test stopped";
                    break;
                case "HostNextStep":
                    if ("Run".equals(runState)) {
                        currentStep++;
                        if (currentStep >= ((List<?>) values.get("DispTestZoneTxt")).size()) {
                            runState = "Idle";
                        }
                    }
                    log = "I Next step requested";
                    break;
                case "GapGotoPosn":
                    gapTarget = num(o, "GapCmd", gap);
                    gapOp = "1";
                    log = "I Gap going to " + gapTarget;
                    break;
                case "GapZeroFixture":
                    gapTarget = 0;
                    gapOp = "1";
                    log = "I Zeroing the gap";
                    break;
                case "GapGoToGeometry": {
                    double set = Double.parseDouble(value("DispConfigGapSet")) * 1000.0; // mm to \u03bcm
                    String target = text(o, "Target");
                    gapTarget = "Loading".equals(target) ? 40000 : "Trim".equals(target) ? set * 1.05 : set;
                    gapOp = "1";
                    log = "I Gap going to " + target + " position";
                    break;
                }
                case "GapSendToTop":
                    gapTarget = 80000;
                    gapOp = "1";
                    log = "I Head going to top";
                    break;
                case "GapStop":
                    gapTarget = gap;
                    forceTarget = force;
                    gapOp = "0";
                    log = "I Gap stopped";
                    break;
                case "GapAutoTensCont":
                    forceTarget = num(o, "ForceCmd", force);
                    log = "I Axial force control to " + forceTarget + " N";
                    break;
                case "MotorStop":
                    motorRate = 0;
                    motorState = "true".equalsIgnoreCase(text(o, "Lock")) || "1".equals(text(o, "Lock")) ? 1 : 0;
                    values.put("MotorState", Integer.toString(motorState));
                    log = motorState == 1 ? "I Motor locked" : "I Motor unlocked";
                    break;
                case "MotorZero":
                case "MotorAlign":
                    motorRate = 0;
                    log = "I " + cmd + " done";
                    break;
                case "SteadyRate":
                    motorRate = num(o, "Rate", 0);
                    motorState = 0;
                    values.put("MotorState", "0");
                    log = "I Motor steady rate " + motorRate + " rad/s";
                    break;
                case "TempStby":
                    temperatureSetPoint = num(o, "Temp", temperatureSetPoint);
                    temperatureControl = true;
                    values.put("TempOp", "1");
                    log = "I Temperature standby at " + temperatureSetPoint + " " + DEGREE_C + ", mode " + text(o, "Mode");
                    break;
                case "TempOff":
                    temperatureControl = false;
                    values.put("TempOp", "0");
                    log = "I Temperature control off";
                    break;
                case "TempFlag": {
                    String flag = text(o, "Flag");
                    if ("air".equals(flag)) temperatureMode = 2;
                    else if ("gas".equals(flag)) temperatureMode = 3;
                    else if ("ln2".equals(flag)) temperatureMode = 4;
                    else if ("ln2FillOn".equals(flag)) ln2Status = 4;
                    else if ("ln2FillOff".equals(flag)) ln2Status = 0;
                    values.put("StatBitsOvenLn2", Integer.toString(ln2Status));
                    log = "I Temperature source " + flag;
                    break;
                }
                case "TempAccy":
                    values.put("FcoLight", text(o, "AccyCmd"));
                    log = "I Oven accessory " + text(o, "AccyCmd");
                    break;
                case "HostSelGeom": {
                    String geometry = text(o, "Geometry");
                    List<?> list = (List<?>) values.get("DispConfigGeomTxt");
                    int index = list.indexOf(geometry);
                    values.put("SelectedGeometry", geometry);
                    if (index >= 0) {
                        values.put("InfoGeomType", Integer.toString(index == 0 ? 1 : index == 1 ? 0 : 3));
                    }
                    log = "I Geometry selected: " + geometry;
                    break;
                }
                case "TARE_XDCR":
                case "REMOVE_XDCR_TARE": {
                    boolean on = "TARE_XDCR".equals(cmd);
                    boolean torque = "1".equals(text(o, "Transducer"));
                    if (torque) torqueTare = on;
                    else normalTare = on;
                    log = "I " + (torque ? "Torque" : "Normal") + (on ? " tare applied" : " tare removed");
                    break;
                }
                case "SET_XDCR_TORQUE_RANGE":
                    torqueRange = RANGES[(int) num(o, "Range", 1)];
                    log = "I Torque range " + torqueRange;
                    break;
                case "SET_XDCR_TORQUE_MODE":
                    torqueMode = MODES[(int) num(o, "Mode", 0)];
                    log = "I Torque transducer mode " + torqueMode;
                    break;
                case "SET_XDCR_NORMAL_MODE":
                    normalMode = MODES[(int) num(o, "Mode", 0)];
                    log = "I Normal transducer mode " + normalMode;
                    break;
                case "Popup":
                    values.put("LastPopupReply", json);
                    log = "I Pop-up answered " + text(o, "DispTriosMsgRtn");
                    break;
                default:
                    log = "W Unknown command " + cmd;
                    break;
            }
        }
        if (log != null) {
            sendMessage(log);
        }
        return "\"OK\"";
    }

    private void tickLoop() {
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (!clients.isEmpty()) {
                for (String status : statuses()) {
                    sendStatus(status);
                }
            }
        }
    }

    private static double toward(double value, double target, double step) {
        return Math.abs(target - value) <= step ? target : value + Math.signum(target - value) * step;
    }

    private static Map<String, String> signal(String name, String value, String units) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("Name", name);
        m.put("Value", value);
        m.put("Units", units);
        return m;
    }

    private static String f(double v, int decimals) {
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", v);
    }

    /** Moves the device one second on and returns the status messages it reports. */
    private synchronized List<String> statuses() {
        double ambient = 25.0;
        temperature = toward(temperature, temperatureControl ? temperatureSetPoint : ambient, 2.0);
        gap = toward(gap, gapTarget, 10000.0);
        if (gap == gapTarget && "1".equals(gapOp)) {
            gapOp = "0";
        }
        force = toward(force, forceTarget, 1.0);
        values.put("TempUpperTool", f(temperature, 1));
        values.put("TempLowerTool", f(temperature, 1));
        boolean onTemp = Math.abs(temperature - temperatureSetPoint) < 0.1;
        int tempStatus = (temperatureMode << 8) | (temperatureControl ? 0 : 1)
                | (onTemp ? 2 : temperature < temperatureSetPoint ? 4 : 8);

        List<String> out = new ArrayList<>();
        List<Map<String, String>> status = new ArrayList<>();
        status.add(signal("ConnectedState", "on-line", ""));
        status.add(signal("TempData", f(temperature, 1), DEGREE_C));
        status.add(signal("StaticTensionZData", f(force, 2), "N"));
        status.add(signal("GapMeasured", f(gap, 1), MICRO_METRE));
        status.add(signal("StatRTDspTorque", f(motorRate * 0.8, 2), "\u03bcN.m"));
        status.add(signal("MotorRate", f(motorRate, 3), "rad/s"));
        status.add(signal("RunState", runState, ""));
        status.add(signal("GapOp", gapOp, ""));
        status.add(signal("GapStatus", gap == gapTarget ? "0" : "1", ""));
        status.add(signal("TempLn2Status", Integer.toString(ln2Status), ""));
        status.add(signal("MotorState", Integer.toString(motorState), ""));
        out.add(statusJson("Status", "Status", status));

        List<Map<String, String>> realTime = new ArrayList<>();
        realTime.add(signal("Temperature", f(temperature, 1), DEGREE_C));
        realTime.add(signal("Gap", f(gap, 1), MICRO_METRE));
        realTime.add(signal("Axial Force", f(force, 2), "N"));
        realTime.add(signal("Torque", f(motorRate * 0.8, 2), "\u03bcN.m"));
        realTime.add(signal("Velocity", f(motorRate, 3), "rad/s"));
        out.add(statusJson("RealTime", "Signals", realTime));

        List<Map<String, String>> state = new ArrayList<>();
        Map<String, String> temp = new LinkedHashMap<>();
        temp.put("Name", "TempStatus");
        temp.put("Value", Integer.toString(tempStatus));
        state.add(temp);
        out.add(statusJson("Instrument", "State", state));

        JsonObject t = new JsonObject();
        t.addProperty("StatusType", "Temperature");
        t.addProperty("TemperatureValue", f(temperatureSetPoint, 1));
        t.addProperty("TemperatureUnits", DEGREE_C);
        out.add(gson.toJson(t));

        JsonObject g = new JsonObject();
        g.addProperty("StatusType", "ToolGap");
        g.addProperty("GapValue", f(gapTarget, 1));
        g.addProperty("GapUnits", MICRO_METRE);
        out.add(gson.toJson(g));

        JsonObject a = new JsonObject();
        a.addProperty("StatusType", "AxialForce");
        a.addProperty("ForceValue", f(forceTarget, 2));
        a.addProperty("ForceUnits", "N");
        out.add(gson.toJson(a));

        JsonObject geo = new JsonObject();
        geo.addProperty("StatusType", "Geometry");
        geo.add("GeometryList", gson.toJsonTree(values.get("DispConfigGeomTxt")));
        out.add(gson.toJson(geo));

        JsonObject steps = new JsonObject();
        steps.addProperty("StatusType", "TestSteps");
        steps.add("TestList", gson.toJsonTree(values.get("DispTestZoneTxt")));
        out.add(gson.toJson(steps));

        if ("Run".equals(runState)) {
            testTime++;
            int totalSteps = ((List<?>) values.get("DispTestZoneTxt")).size();
            int totalTime = 600;
            JsonObject ts = new JsonObject();
            ts.addProperty("CurrentPoint", testTime / 10);
            ts.addProperty("CurrentStep", currentStep); // zero-based
            ts.addProperty("CurrentTime", testTime);
            ts.addProperty("Progress", Math.min(100, testTime * 100 / totalTime));
            ts.addProperty("ProgressType", 0);
            ts.addProperty("RemainingTime", Math.max(0, totalTime - testTime));
            ts.addProperty("TotalPoints", totalTime / 10);
            ts.addProperty("TotalSteps", totalSteps);
            ts.addProperty("TotalTime", totalTime);
            JsonObject test = new JsonObject();
            test.addProperty("StatusType", "Test");
            test.add("TestStatus", ts);
            out.add(gson.toJson(test));
            if (testTime >= totalTime) {
                runState = "Idle";
            }
        }

        List<Map<String, Object>> modules = new ArrayList<>();
        for (Map.Entry<String, String[]> e : health.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Component", e.getKey());
            m.put("Status", e.getValue()[0]);
            m.put("Version", value(e.getValue()[1]));
            List<Map<String, String>> codes = new ArrayList<>();
            for (int i = 2; i < e.getValue().length; i++) {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("Code", e.getValue()[i]);
                codes.add(c);
            }
            m.put("Codes", codes);
            modules.add(m);
        }
        JsonObject h = new JsonObject();
        h.addProperty("StatusType", "Health");
        h.add("Health", gson.toJsonTree(modules));
        out.add(gson.toJson(h));

        out.add(gson.toJson(transducer()));
        return out;
    }

    private JsonObject transducer() {
        JsonObject x = new JsonObject();
        x.addProperty("StatusType", "Transducer");
        JsonObject tare = new JsonObject();
        tare.addProperty("Normal", normalTare);
        tare.addProperty("Torque", torqueTare);
        x.add("ActiveTare", tare);
        JsonObject normal = new JsonObject();
        normal.add("Limits", gson.toJsonTree(new String[]{"-20", "20"}));
        normal.addProperty("Mode", normalMode);
        normal.addProperty("Overload", Math.abs(force) > 18 ? "Warn" : "Ok");
        normal.addProperty("Percent", f(Math.abs(force) * 5, 1));
        normal.addProperty("Unit", "N");
        normal.addProperty("Value", f(normalTare ? 0 : force, 2));
        x.add("Normal", normal);
        JsonObject torque = new JsonObject();
        double torqueValue = torqueTare ? 0 : motorRate * 0.8;
        torque.add("Limits", gson.toJsonTree(new String[]{"-200000", "200000"}));
        torque.addProperty("Mode", torqueMode);
        torque.addProperty("Overload", "Ok");
        torque.addProperty("Percent", f(Math.abs(torqueValue) / 2000, 1));
        torque.addProperty("Unit", "\u03bcN.m");
        torque.addProperty("Value", f(torqueValue, 2));
        torque.addProperty("Range", torqueRange);
        x.add("Torque", torque);
        return x;
    }

    private String statusJson(String statusType, String listKey, Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("StatusType", statusType);
        m.put(listKey, list);
        return gson.toJson(m);
    }

    /**
     * Console: "popup message TEXT", "popup input TEXT", "popup sample", "popup close",
     * "error COMPONENT CODE", "ok COMPONENT", "log TEXT", "quit".
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("areslink.port", DEFAULT_PORT);
        AresDeviceStandIn device = new AresDeviceStandIn(port).start();
        System.out.println("ARES device stand-in listening on 127.0.0.1:" + device.port());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            String[] w = line.trim().split(" ", 3);
            if (w[0].isEmpty()) continue;
            switch (w[0]) {
                case "popup":
                    String kind = w.length > 1 ? w[1] : "message";
                    String text = w.length > 2 ? w[2] : "Continue?";
                    if ("input".equals(kind)) device.sendPopup("1", "64", "Input", text, "1");
                    else if ("sample".equals(kind)) device.sendPopup("3", "64", "Sample information", text, "1");
                    else if ("close".equals(kind)) device.sendPopup("0", "0", "", "", "0");
                    else device.sendPopup("0", "32", "Instrument", text, "4");
                    break;
                case "error":
                    device.setHealth(w[1], "Errored", w.length > 2 ? w[2] : "1");
                    break;
                case "ok":
                    device.setHealth(w[1], "Ok");
                    break;
                case "log":
                    device.sendMessage(line.substring(4));
                    break;
                case "quit":
                    device.close();
                    return;
                default:
                    System.out.println("unknown command: " + line);
            }
        }
        // stdin closed: keep serving until killed
        Thread.currentThread().join();
    }
}
