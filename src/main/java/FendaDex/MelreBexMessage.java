/*
 * Plain holder with public mutable fields and no checks; every field is null until something sets
 * it.
 */
package FendaDex;

/**
 * A request that arrived over NATS, split from its subject "mac.role.address.cmd.id";
 * payload is the data of a "set", replyTo the subject to answer on.
 */
public class MelreBexMessage {
    public String mac;
    public String role;
    public String address;
    public String cmd;
    public String id;
    public String payload;
    public String replyTo;
}
