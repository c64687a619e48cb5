/*
 * Contract for a typed command channel: commands sent are Tsend enum values and commands received
 * are Treceive values, both implementing ITransmittableEnum. Callers send a command and wait on a
 * Future response, register handlers for incoming requests, and follow connection state through a
 * change event.
 */
package ElveDor.CommandProtocol;

import Dcr.Shared.IEvent;
import Dcr.Shared.ITransmittableEnum;

import ElveDor.CommandProtocol.Models.CommandProtocolRegisterRequestHandlerResponse;
import ElveDor.CommandProtocol.Models.CommandProtocolSendCommandResponse;

import java.util.concurrent.Future;

public interface ICommandProtocol<Tsend extends Enum<Tsend> & ITransmittableEnum<Tsend>, Treceive extends Enum<Treceive> & ITransmittableEnum<Treceive>> {
    IEvent<ICommandProtocol, Boolean> getIsConnectedChanged();
    Boolean getIsConnected();

    Future<CommandProtocolSendCommandResponse> sendCommandAsync(Tsend command, ICommandArguments args, int timeoutMs);
    CommandProtocolRegisterRequestHandlerResponse registerRequestHandler(Treceive command, IRequestHandler requestHandler);
}
