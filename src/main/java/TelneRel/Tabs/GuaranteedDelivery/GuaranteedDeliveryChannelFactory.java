/*
 * Builds one guaranteed delivery channel for a given mailbox protocol and multi-mailbox channel by
 * stacking two layers: a multi-mailbox protocol over the mailbox protocol, then a guaranteed
 * delivery channel over that. Each layer gets a validator and a header factory that share that
 * layer's checksum calculator. Both calculators are built on one CRC32 checksum object. One time
 * provider and timeout helper factory serve both layers. Each call builds all of these afresh, so
 * two calls share only the arguments passed in.
 */
package TelneRel.Tabs.GuaranteedDelivery;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Communication.Shared.IChecksum;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryValidator;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;

public final class GuaranteedDeliveryChannelFactory
{
    /**
     * Callers pick the sub-channel through multiMailboxChannel. Calling this once per channel with
     * the same mailboxProtocol gives separate stacks over one mailbox. Only dcrLogger goes through
     * a null check here.
     */
    public static final IGuaranteedDeliveryChannel create(
            MultiMailboxChannel multiMailboxChannel,
            IMailboxProtocol mailboxProtocol,
            IDcrLogger dcrLogger)
    {

        // Timeout Helper
        ITimeProvider timeProvider = new TimeProvider();
        // This one factory goes to both the multi-mailbox protocol and the guaranteed delivery
        // channel below.
        ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);

        // Loggers
        ArgumentHelper.throwIfNull(
                dcrLogger,
                "dcrLogger");


        // Create Multi Mailbox Protocol for Protocol header
        IChecksum checksum = new ChecksumCrc32();
        IMultiMailboxChecksumCalculator multiMailboxChecksumCalculator =
                new MultiMailboxChecksumCalculator(checksum);
        // The validator and the header factory take the same calculator, so the checksum a header
        // is stamped with and the checksum it is checked against come from one object.
        IMultiMailboxValidator multiMailboxValidator =
                new MultiMailboxValidator(
                        multiMailboxChecksumCalculator,
                        dcrLogger);
        IMultiMailboxHeaderFactory multiMailboxHeaderFactory =
                new MultiMailboxHeaderFactory(
                        multiMailboxChecksumCalculator,
                        dcrLogger);
        // The multi-mailbox protocol holds mailboxProtocol and is bound to the caller's
        // multiMailboxChannel. Of the communication objects, it is the only one handed to the
        // channel returned below.
        IMultiMailboxProtocol multiMailboxProtocol =
                new MultiMailboxProtocol(
                        mailboxProtocol,
                        multiMailboxValidator,
                        multiMailboxHeaderFactory,
                        multiMailboxChannel,
                        timeoutHelperFactory,
                        dcrLogger);

        // Create Guaranteed Delivery Protocol Header
        IGuaranteedDeliveryChecksumCalculator guaranteedDeliveryChecksumCalculator =
                new GuaranteedDeliveryChecksumCalculator(checksum);
        IGuaranteedDeliveryValidator triosGuaranteedDeliveryValidator =
                new GuaranteedDeliveryValidator(
                        guaranteedDeliveryChecksumCalculator,
                        dcrLogger);
        IGuaranteedDeliveryHeaderFactory triosGuaranteedDeliveryHeaderFactory =
                new GuaranteedDeliveryHeaderFactory(
                        guaranteedDeliveryChecksumCalculator,
                        dcrLogger);
        // The channel is given the multi-mailbox protocol, not mailboxProtocol, so it reaches the
        // mailbox only through the multi-mailbox layer built above.
        IGuaranteedDeliveryChannel guaranteedDeliveryChannel =
                new GuaranteedDeliveryChannel(
                        multiMailboxProtocol,
                        triosGuaranteedDeliveryValidator,
                        triosGuaranteedDeliveryHeaderFactory,
                        timeoutHelperFactory,
                        dcrLogger);
        return guaranteedDeliveryChannel;
    }
}
