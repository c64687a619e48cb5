package ElveDor.MultiMailboxProtocol.Internals;

import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxBufferResponse;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderResponse;
import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

/**
 * Multi Mailbox Header Factory Interface
 * <p>
 * Description:
 * This interface specifies the operations available for creating,
 * deserializing and serializing Multi Mailbox headers.
 */
public interface IMultiMailboxHeaderFactory {

    /**
     * The fixed serialized header length in bytes.
     */
    int getHeaderSize();

    /**
     * Size limits are reported through the response's status code rather than thrown. The
     * headerSize and mailboxSize arguments decide the mailbox count.
     */
    MultiMailboxHeaderResponse create(MultiMailboxMessageTypes messageType, ImmutableList<Byte> buffer, int headerSize, int mailboxSize, MultiMailboxStatusCodes statusCode);

    MultiMailboxHeaderResponse deserialize(ImmutableList<Byte> buffer);

    MultiMailboxBufferResponse serialize(MultiMailboxHeader header);
}
