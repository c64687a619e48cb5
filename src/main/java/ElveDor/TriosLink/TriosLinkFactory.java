/*
 * Builds the communication stack for the TRIOS link in layers and keeps each layer in static
 * fields. initialize creates one mailbox protocol over the instrument and splits it into two
 * multi-mailbox protocols, Channel1 for incoming and Channel2 for outgoing. It wraps each in a
 * guaranteed-delivery channel, joins the pair in one guaranteed-delivery protocol and puts a
 * command protocol typed by the two command enums on top. Finally it builds the link and registers
 * its three request handlers. Because the layers are static, all instances share them, so after
 * one successful initialize, a later call on any instance reuses that link.
 */
package ElveDor.TriosLink;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Communication.Shared.IChecksum;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;

import FendaDex.IMercuryInstrument;

import ElveDor.CommandProtocol.CommandProtocol;
import ElveDor.CommandProtocol.ICommandProtocol;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryValidator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChecksumCalculator;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryHeaderFactory;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryValidator;
import ElveDor.MailboxProtocol.IMailboxActionFactory;
import ElveDor.MailboxProtocol.IMailboxActionStatusListenerFactory;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MailboxProtocol.MailboxActionFactory;
import ElveDor.MailboxProtocol.MailboxActionStatusListenerFactory;
import ElveDor.MailboxProtocol.MailboxProtocol;
import ElveDor.MultiMailboxProtocol.IMultiMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.IMultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;
import ElveDor.TriosLink.Models.CalibrationStatus.CalibrationStatusRequestHandler;
import ElveDor.TriosLink.Models.GeometryInformation.GeometryChangedRequestHandler;
import ElveDor.TriosLink.Models.MethodResults.MethodResultRequestHandler;

import java.util.concurrent.Callable;

public class TriosLinkFactory implements ITriosLinkFactory
{
    /**
     * Default link timeout used by the no-argument initialize, 120000 ms (two minutes); request
     * handlers get the separate 60000 ms value below.
     */
    public static final int DEFAULT_TRIOS_TIMEOUT_MS = 120000;
    public static final int DEFAULT_TRIOS_HANDLER_TIMEOUT_MS = 60000;

    /**
     * Static, so shared by all instances, and written only by initialize in build order. If a
     * constructor in the chain throws before triosLink is assigned, the earlier fields stay set
     * while triosLink stays null, and the next call rebuilds every layer.
     */
    private static IMailboxActionFactory mailboxActionFactory;
    private static IMailboxActionStatusListenerFactory mailboxActionStatusListenerFactory;
    private static IMailboxProtocol mailboxProtocol;
    private static IMultiMailboxProtocol incomingMultiMailboxProtocol;
    private static IMultiMailboxProtocol outgoingMultiMailboxProtocol;
    private static IGuaranteedDeliveryChannel incomingGuaranteedDeliveryChannel;
    private static IGuaranteedDeliveryChannel outgoingGuaranteedDeliveryChannel;
    private static IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
    private static ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> commandProtocol;
    private static IMercuryTriosLink triosLink;

    /**
     * Package-private, unlike the other instance fields; it is the device the mailbox protocol and
     * the status listener factory are built on.
     */
    final IMercuryInstrument mercuryDhrInstrument;
    private final IDcrLoggerFactory dcrLoggerFactory;
    private final IDcrLogger dcrLogger;

    public TriosLinkFactory(
            final IMercuryInstrument mercuryDhrInstrument,
            final IDcrLoggerFactory dcrLoggerFactory,
            final IDcrLogger dcrLogger)
    {
        // Each dependency is checked here, so initialize can use them without null checks.
        this.mercuryDhrInstrument = ArgumentHelper.throwIfNull(mercuryDhrInstrument, "mercuryDhrInstrument");
        this.dcrLoggerFactory = ArgumentHelper.throwIfNull(dcrLoggerFactory, "dcrLoggerFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }

    /**
     * Each getter returns what the last build stored, or null before any initialize has created
     * that layer.
     */
    public IMailboxProtocol getMailboxProtocol()
    {
        return mailboxProtocol;
    }

    public IMultiMailboxProtocol getIncomingMultiMailboxProtocol()
    {
        return incomingMultiMailboxProtocol;
    }

    public IMultiMailboxProtocol getOutgoingMultiMailboxProtocol()
    {
        return outgoingMultiMailboxProtocol;
    }

    public IGuaranteedDeliveryChannel getIncomingGuaranteedDeliveryChannel()
    {
        return incomingGuaranteedDeliveryChannel;
    }

    public IGuaranteedDeliveryChannel getOutgoingGuaranteedDeliveryChannel()
    {
        return outgoingGuaranteedDeliveryChannel;
    }

    public IGuaranteedDeliveryProtocolPOC getGuaranteedDeliveryProtocol()
    {
        return guaranteedDeliveryProtocol;
    }

    public ICommandProtocol<SendCommandsEnum, RequestCommandsEnum> getCommandProtocol()
    {
        return commandProtocol;
    }

    public IMercuryTriosLink getTriosLink()
    {
        return triosLink;
    }

    public IMercuryTriosLink initialize()
    {
        return this.initialize(DEFAULT_TRIOS_TIMEOUT_MS);
    }

    @Override
    public IMercuryTriosLink initialize(final int triosLinkDefaultTimeoutMS)
    {
        try
        {
            // Records the requested timeout on entry; the message text comes from a Callable
            // handed to the logger.
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call()
                {
                    return String.format("Entering, triosLinkDefaultTimeout: %d", triosLinkDefaultTimeoutMS);
                }
            });

            // Reuse path: the existing link is started again and returned, and
            // triosLinkDefaultTimeoutMS is ignored, so passing a different timeout on a later call
            // changes nothing. A link newly built below is returned without this start call.
            if (triosLink != null)
            {
                triosLink.start();

                return triosLink;
            }

            // One time provider backs both the timeout helpers handed to every layer and the
            // guaranteed-delivery protocol.
            final ITimeProvider timeProvider = new TimeProvider();
            final ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);

            // Both mailbox factories share the caller's logger factory and logger; only the status
            // listener factory also takes the instrument.
            mailboxActionFactory = new MailboxActionFactory(dcrLoggerFactory, dcrLogger);
            mailboxActionStatusListenerFactory = new MailboxActionStatusListenerFactory(
                    mercuryDhrInstrument,
                    dcrLoggerFactory,
                    dcrLogger);

            mailboxProtocol =
                    MailboxProtocol.create(
                            mercuryDhrInstrument,
                            mailboxActionFactory,
                            mailboxActionStatusListenerFactory,
                            timeoutHelperFactory,
                            dcrLogger);

            // Both multi-mailbox protocols sit on the same mailbox protocol and differ only by
            // channel. Each layer gets its own new ChecksumCrc32 instance rather than a shared
            // one.
            incomingMultiMailboxProtocol =
                    createMultiMailbox(
                            mailboxProtocol,
                            MultiMailboxChannel.Channel1,
                            new ChecksumCrc32(),
                            timeoutHelperFactory,
                            dcrLogger);

            outgoingMultiMailboxProtocol =
                    createMultiMailbox(
                            mailboxProtocol,
                            MultiMailboxChannel.Channel2,
                            new ChecksumCrc32(),
                            timeoutHelperFactory,
                            dcrLogger);

            // Each guaranteed-delivery channel wraps exactly one multi-mailbox protocol, so
            // incoming and outgoing traffic stay on separate channels.
            incomingGuaranteedDeliveryChannel = createGuaranteedDeliveryChannel(
                    incomingMultiMailboxProtocol,
                    new ChecksumCrc32(),
                    timeoutHelperFactory,
                    dcrLogger);

            outgoingGuaranteedDeliveryChannel = createGuaranteedDeliveryChannel(
                    outgoingMultiMailboxProtocol,
                    new ChecksumCrc32(),
                    timeoutHelperFactory,
                    dcrLogger);

            // Takes the outgoing channel before the incoming one, the reverse of the order in
            // which they were built.
            guaranteedDeliveryProtocol = new GuaranteedDeliveryProtocol(
                    outgoingGuaranteedDeliveryChannel,
                    incomingGuaranteedDeliveryChannel,
                    timeProvider,
                    timeoutHelperFactory,
                    dcrLogger);

            // Only this layer gets its own logger from dcrLoggerFactory, obtained for
            // CommandProtocol; the layers below share the caller's dcrLogger.
            commandProtocol =
                    new CommandProtocol<>(
                            SendCommandsEnum.class,
                            RequestCommandsEnum.class,
                            guaranteedDeliveryProtocol,
                            timeoutHelperFactory,
                            dcrLoggerFactory.getLogger(CommandProtocol.class));

            // The link gets the caller's timeout, while each handler gets
            // DEFAULT_TRIOS_HANDLER_TIMEOUT_MS whatever the caller passed. The static field is
            // assigned before the handlers are registered, so if a registration throws, the next
            // call takes the reuse path with that link.
            triosLink = new MercuryTriosLink(triosLinkDefaultTimeoutMS, commandProtocol, dcrLogger);
            triosLink.registerGetCalibrationStatusHandler(new CalibrationStatusRequestHandler(
                    triosLink,
                    DEFAULT_TRIOS_HANDLER_TIMEOUT_MS));

            triosLink.registerGetMethodResultStatusHandler(new MethodResultRequestHandler(
                    triosLink,
                    DEFAULT_TRIOS_HANDLER_TIMEOUT_MS));

            triosLink.registerGetGeometryChangedHandler(new GeometryChangedRequestHandler(
                    triosLink,
                    DEFAULT_TRIOS_HANDLER_TIMEOUT_MS));

            return triosLink;
        }
        finally
        {
            // Runs on both return paths and when an exception propagates, so every Entering entry
            // is followed by Exiting.
            dcrLogger.info(new Callable<String>()
            {
                @Override
                public String call()
                {
                    return String.format("Exiting");
                }
            });
        }
    }

    /**
     * Public and static, so a multi-mailbox layer can be built outside initialize. One checksum
     * calculator feeds both the validator and the header factory, so headers are written and
     * checked with the same checksum.
     */
    public static IMultiMailboxProtocol createMultiMailbox(
            final IMailboxProtocol mailboxProtocol,
            final MultiMailboxChannel multiMailboxChannel,
            final IChecksum checksum,
            final ITimeoutHelperFactory timeoutHelperFactory,
            final IDcrLogger dcrLogger)
    {
        final IMultiMailboxChecksumCalculator checksumCalculator = new MultiMailboxChecksumCalculator(checksum);
        final IMultiMailboxValidator multiMailboxValidator = new MultiMailboxValidator(checksumCalculator, dcrLogger);
        final IMultiMailboxHeaderFactory multiMailboxHeaderFactory = new MultiMailboxHeaderFactory(checksumCalculator, dcrLogger);

        return new MultiMailboxProtocol(
                mailboxProtocol,
                multiMailboxValidator,
                multiMailboxHeaderFactory,
                multiMailboxChannel,
                timeoutHelperFactory,
                dcrLogger);
    }

    /**
     * Package-private, and follows the same pattern as createMultiMailbox one layer up: a single
     * checksum calculator feeds both the validator and the header factory of the new channel.
     */
    static IGuaranteedDeliveryChannel createGuaranteedDeliveryChannel(
            final IMultiMailboxProtocol multiMailboxProtocol,
            final IChecksum checksum,
            final ITimeoutHelperFactory timeoutHelperFactory,
            final IDcrLogger dcrLogger)
    {
        final IGuaranteedDeliveryChecksumCalculator guaranteedDeliveryChecksumCalculator =
                new GuaranteedDeliveryChecksumCalculator(checksum);

        final IGuaranteedDeliveryValidator triosGuaranteedDeliveryValidator =
                new GuaranteedDeliveryValidator(guaranteedDeliveryChecksumCalculator, dcrLogger);

        final IGuaranteedDeliveryHeaderFactory triosGuaranteedDeliveryHeaderFactory =
                new GuaranteedDeliveryHeaderFactory(guaranteedDeliveryChecksumCalculator, dcrLogger);

        return new GuaranteedDeliveryChannel(
                multiMailboxProtocol,
                triosGuaranteedDeliveryValidator,
                triosGuaranteedDeliveryHeaderFactory,
                timeoutHelperFactory,
                dcrLogger);
    }
}
