/*
 * Arguments for adding an operator, holding a single operator name. serialize() writes this object
 * as JSON with Gson, encodes the text as UTF-8, and returns the bytes as an immutable list.
 */
package ElveDor.TriosLink.Models.Operators;

import Dcr.Shared.ImmutableHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

public class AddOperatorArgs implements ICommandArguments {

    private final String operatorName;

    public AddOperatorArgs(String operatorName) {
        this.operatorName = operatorName;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        GsonBuilder builder = new GsonBuilder();
        // UPPER_CAMEL_CASE capitalises the first letter of each field name. For example,
        // operatorName "op1" is written as {"OperatorName":"op1"}.
        builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        Gson gson = builder.create();
        String json = gson.toJson(this);
        // The charset is set to UTF-8 explicitly, so the byte output does not depend on the
        // platform's default charset.
        byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);
        return ImmutableHelper.listFromBytes(jsonBytes);
    }

    public String getOperatorName() {
        return operatorName;
    }
}
