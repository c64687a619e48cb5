/*
 * Builds the touchscreen's TriosLink stack from two cross-linked mock mailboxes upward:
 * multi-mailbox channels, two guaranteed-delivery channels, the command protocol, then
 * MercuryTriosLink with three request handlers. A PcMaster reading its data file sits on the other
 * mock. The stack and the master are static and built once, so both tests share one connection and
 * see any state an earlier test left on the master. buildStack does not return until the link
 * reports connected, and stop closes only the master after all tests.
 */
package ElveDor.TriosLink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dcr.Communication.Shared.ChecksumCrc32;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.DcrLogger.DcrNullLogger;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Dialogs.MethodDetails.GeometryConstants;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import ElveDor.CommandProtocol.CommandProtocol;
import ElveDor.CommandProtocol.ErrorCodes.CommandProtocolSendCommandErrorCodes;
import ElveDor.CommandProtocol.Models.CommandProtocolSendCommandResponse;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChecksumCalculator;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxHeaderFactory;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxValidator;
import ElveDor.MultiMailboxProtocol.MultiMailboxProtocol;
import ElveDor.TriosLink.Models.CalibrationStatus.CalibrationStatusRequestHandler;
import ElveDor.TriosLink.Models.GeometryInformation.GeometryChangedRequestHandler;
import ElveDor.TriosLink.Models.MethodResults.MethodResultRequestHandler;

import TelneRel.Tabs.MultiMailbox.MockMailboxProtocol;

import com.google.common.collect.ImmutableList;

import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.pcmaster.PcMaster;

/**
 * The touchscreen's TriosLink stack, built as TriosLinkFactory builds it, over the project's loopback mailbox
 * mocks, with the PC-master stand-in on the other mock.
 */
@Timeout(120)
class TriosLinkStackTest {

    /**
     * Fixed method ids passed to the workflow calls. The values asserted below depend on the
     * master's data file knowing both ids.
     */
    static final UUID FLOW_SWEEP = UUID.fromString("6d1c2a40-5a0e-4d3b-9b1e-0a0000000001");
    static final UUID CONE = UUID.fromString("6d1c2a40-5a0e-4d3b-9b1e-0a0000000002");
    /**
     * Set once in buildStack and shared by every test. commands is kept so a test can send a raw
     * command past the link.
     */
    static MercuryTriosLink link;
    static CommandProtocol<SendCommandsEnum, RequestCommandsEnum> commands;
    static PcMaster master;

    @BeforeAll
    static void buildStack() throws Exception {
        // Each mock is set as the other's remote, so what one side sends arrives at the other. The
        // touchscreen stack is built on touchscreenSide and the master on masterSide.
        MockMailboxProtocol touchscreenSide = new MockMailboxProtocol();
        MockMailboxProtocol masterSide = new MockMailboxProtocol();
        touchscreenSide.setRemote(masterSide);
        masterSide.setRemote(touchscreenSide);

        IDcrLogger logger = new DcrNullLogger();
        TimeProvider time = new TimeProvider();
        ITimeoutHelperFactory timeouts = new TimeoutHelperFactory(time);
        // Two guaranteed-delivery channels over different multi-mailbox channels of the same mock,
        // Channel2 passed first and Channel1 second. Each builds its own CRC-32 checksum objects.
        GuaranteedDeliveryProtocol guaranteedDelivery = new GuaranteedDeliveryProtocol(
                TriosLinkFactory.createGuaranteedDeliveryChannel(multiMailbox(touchscreenSide, MultiMailboxChannel.Channel2, timeouts, logger), new ChecksumCrc32(), timeouts, logger),
                TriosLinkFactory.createGuaranteedDeliveryChannel(multiMailbox(touchscreenSide, MultiMailboxChannel.Channel1, timeouts, logger), new ChecksumCrc32(), timeouts, logger),
                time, timeouts, logger);
        commands = new CommandProtocol<>(SendCommandsEnum.class, RequestCommandsEnum.class, guaranteedDelivery, timeouts, logger);
        link = new MercuryTriosLink(30000, commands, logger);
        // The handlers are registered after the link exists because each one takes the link
        // itself.
        link.registerGetCalibrationStatusHandler(new CalibrationStatusRequestHandler(link, 30000));
        link.registerGetMethodResultStatusHandler(new MethodResultRequestHandler(link, 30000));
        link.registerGetGeometryChangedHandler(new GeometryChangedRequestHandler(link, 30000));

        // The data path is relative, so it resolves against the working directory the tests run
        // from.
        master = new PcMaster(masterSide, PcMaster.readData(Paths.get("stubs/java/standin/pcmaster/pcmaster-data.json")));

        // Commands go out once the guaranteed-delivery pings have opened the virtual connection.
        long end = System.currentTimeMillis() + 60000;
        // Polls every 200 ms for up to 60 s. The assertTrue after the loop fails the class setup
        // if the connection never opened.
        while (!link.getIsConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(link.getIsConnected());
    }

    /**
     * Wraps one channel of the given mock in a MultiMailboxProtocol. The validator and the header
     * factory share one checksum calculator, so headers are written and checked with the same
     * CRC-32.
     */
    static MultiMailboxProtocol multiMailbox(MockMailboxProtocol mailboxes, MultiMailboxChannel channel,
            ITimeoutHelperFactory timeouts, IDcrLogger logger) {
        MultiMailboxChecksumCalculator checksum = new MultiMailboxChecksumCalculator(new ChecksumCrc32());
        return new MultiMailboxProtocol(mailboxes, new MultiMailboxValidator(checksum, logger),
                new MultiMailboxHeaderFactory(checksum, logger), channel, timeouts, logger);
    }

    @AfterAll
    static void stop() {
        // Only the master is closed; the link and its protocols are left as they are.
        master.close();
    }

    @Test
    void methodsWorkflowsAndOperatorsComeFromTheMaster() throws Exception {
        // The count of nine and the first method's name come from the master's data file, so
        // editing that file changes these expected values.
        ImmutableList<MethodModel> methods = link.getMethodsAsync(null, true).get(60, TimeUnit.SECONDS);
        assertEquals(9, methods.size());
        assertEquals("Flow Sweep 25 mm Plate", methods.get(0).getMethodName());

        MethodWorkflowInformationModel info = link.getMethodWorkflowInformationAsync(CONE).get(30, TimeUnit.SECONDS);
        // The cone method's geometry is reported as not correct, while its type entry still reads
        // Cone.
        assertFalse(info.getGeometry().getIsCorrect());
        assertEquals(GeometryConstants.Type.Cone, info.getGeometry().getGeometry().get(GeometryValidationItem.GeometryType));

        // The trim screen takes the trim gap of the installed geometry the workflow information reported.
        link.getMethodWorkflowInformationAsync(FLOW_SWEEP).get(30, TimeUnit.SECONDS);
        // The gap is compared with a 1e-9 tolerance because it is a double.
        SampleWorkflowModel trim = link.getTrimSampleWorkflowAsync(FLOW_SWEEP).get(30, TimeUnit.SECONDS);
        assertEquals(1050.0, trim.getGap(), 1e-9);
        assertEquals(ImageId.TRIM_PLTP_20MM_NST, trim.getImage());

        // addOperatorAsync yields true, and the name then appears in getOperatorsAsync. Because
        // the stack is shared, the added operator stays on the master for the rest of the run.
        assertTrue(link.addOperatorAsync("Kim Novak").get(30, TimeUnit.SECONDS));
        assertTrue(link.getOperatorsAsync().get(30, TimeUnit.SECONDS).contains("Kim Novak"));
    }

    @Test
    void aCommandTheFarEndHasNoHandlerForComesBackAsAFailure() throws Exception {
        // GetSampleDetails is sent straight through commands, bypassing the link. The future wait
        // of 40 s is kept longer than the 30000 passed with the command, so the protocol's own
        // outcome is what gets asserted.
        CommandProtocolSendCommandResponse response = commands.sendCommandAsync(SendCommandsEnum.GetSampleDetails, null, 30000)
                .get(40, TimeUnit.SECONDS);
        assertFalse(response.getOk());
        // The failure reply carries the unknown-command id; it is taken as the far end's error, with its text.
        assertEquals(CommandProtocolSendCommandErrorCodes.CommandExecutionError, response.getError().getCode());
        // Only a fragment of the detail text is matched, so any wording around it may change.
        assertTrue(response.getError().getDetail().contains("No RequestHandler is registered for commandId GetSampleDetails"));
    }
}
