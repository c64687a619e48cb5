/*
 * Contract for protocol models that serialize to an immutable byte list, as CommandProtocolHeader
 * does.
 */
package ElveDor.CommandProtocol;

import com.google.common.collect.ImmutableList;

public interface ICommandProtocolModel {
    public ImmutableList<Byte> serialize();
}
