package ElveDor.CommandProtocol.Models;

import Dcr.Shared.ImmutableHelper;

import ElveDor.CommandProtocol.ICommandProtocolModel;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Serialized as JSON with Gson through reflection: make sure all data is represented in fields
public class BaseCommandProtocolModel<T> implements ICommandProtocolModel {
    @Override
    public ImmutableList<Byte> serialize() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // Gson reads the runtime class, so fields declared only in subclasses are included.
            String json = gson.toJson(this);
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(json);
            // The backing array may be larger than the encoded content
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return ImmutableHelper.listFromBytes(bytes);
        } catch (Exception ex) {
            // Any failure returns null rather than throwing, so callers must check for null.
            return null;
        }
    }
}
