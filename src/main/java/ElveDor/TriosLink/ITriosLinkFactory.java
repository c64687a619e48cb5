/*
 * Contract for building the layered TRIOS link stack and exposing each layer afterwards. The two
 * initialize overloads build the link or reuse it, and the getters return the layers that
 * initialize created.
 */
package ElveDor.TriosLink;

import ElveDor.CommandProtocol.ICommandProtocol;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;

public interface ITriosLinkFactory
{
    IMercuryTriosLink initialize();

    IMailboxProtocol getMailboxProtocol();

    IMultiMailboxProtocol getIncomingMultiMailboxProtocol();

    IMultiMailboxProtocol getOutgoingMultiMailboxProtocol();

    IGuaranteedDeliveryChannel getIncomingGuaranteedDeliveryChannel();

    IGuaranteedDeliveryChannel getOutgoingGuaranteedDeliveryChannel();

    IGuaranteedDeliveryProtocolPOC getGuaranteedDeliveryProtocol();

    ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> getCommandProtocol();

    IMercuryTriosLink getTriosLink();

    /**
     * Takes the link's default timeout in milliseconds; the no-argument overload in
     * TriosLinkFactory passes 120000.
     */
    IMercuryTriosLink initialize(int triosLinkDefaultTimeoutMS);
}
