/*
 * Immutable result of decoding request arguments. The two public constructors fix its shape:
 * success sets ok true with the given arguments and a null message, and failure sets ok false with
 * null arguments and the given message. Equality compares all three fields null-safely, and the
 * hash is computed on first use and cached.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Shared.HashCodeHelper;

import ElveDor.CommandProtocol.ICommandArguments;
import ElveDor.CommandProtocol.IDeserializeRequestArgumentResponse;

public final class DeserializeRequestArgumentResponse implements IDeserializeRequestArgumentResponse {
    private Integer hashCode;
    private final boolean ok;
    private final ICommandArguments arguments;
    private final String errorMessage;

    /**
     * Private so callers cannot build a mixed state, such as ok true together with an error
     * message.
     */
    private DeserializeRequestArgumentResponse(boolean ok, ICommandArguments arguments, String errorMessage) {
        this.ok = ok;
        this.arguments = arguments;
        this.errorMessage = errorMessage;
    }

    public DeserializeRequestArgumentResponse(ICommandArguments arguments) {
        this(true, arguments, null);
    }

    public DeserializeRequestArgumentResponse(String errorMessage) {
        this(false, null, errorMessage);
    }

    @Override
    public boolean getOk() {
        return ok;
    }

    @Override
    public ICommandArguments getArguments() {
        return arguments;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        if (obj instanceof DeserializeRequestArgumentResponse) {
            DeserializeRequestArgumentResponse objAsDeserializeRequestArgumentResponse = (DeserializeRequestArgumentResponse)obj;
            // A null field matches only a null field, and non-null fields use equals, so two
            // failures with the same message are equal.
            return this.ok == objAsDeserializeRequestArgumentResponse.getOk()
                    &&
                    ((this.arguments == null && objAsDeserializeRequestArgumentResponse.getArguments() == null) ||
                            (this.arguments != null && this.arguments.equals(objAsDeserializeRequestArgumentResponse.getArguments())))
                    &&
                    ((this.errorMessage == null && objAsDeserializeRequestArgumentResponse.getErrorMessage() == null) ||
                            (this.errorMessage != null && this.errorMessage.equals(objAsDeserializeRequestArgumentResponse.getErrorMessage())));
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == null) {
            // Cached after the first call. The fields are final, so the cached hash goes stale
            // only if the arguments object's own hash changes.
            hashCode = HashCodeHelper.combine(ok, arguments, errorMessage);
        }
        return hashCode;
    }
}
