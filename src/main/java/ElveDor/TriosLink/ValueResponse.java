/*
 * Holder of one value, kept as given and never changed. serialize hands the whole object to
 * JsonHelper.serialize and returns the bytes it gives as an immutable list.
 */
package ElveDor.TriosLink;

import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.IRequestActionModel;

import com.google.common.collect.ImmutableList;

/**
 * The result a request handler sends back to TriosLink: one value, written as {"Value":...}.
 */
public class ValueResponse implements IRequestActionModel {
    private final Object value;

    public ValueResponse(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        return JsonHelper.serialize(this);
    }
}
