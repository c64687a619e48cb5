package ElveDor.MultiMailboxProtocol.Internals;

/**
 * Multi Mailbox Channel
 * <p>
 * Description:
 * This enum specifies the channels available to a specific mailbox protocol.
 */
public enum MultiMailboxChannel {
    /**
     * The value a protocol instance reports through IMultiMailboxProtocol.getChannel.
     */
    Channel1,
    Channel2
}
