/*
 * Contract for command arguments that turn themselves into an immutable byte list for sending.
 */
package ElveDor.CommandProtocol;

import com.google.common.collect.ImmutableList;

public interface ICommandArguments {
    public ImmutableList<Byte> serialize();
}
