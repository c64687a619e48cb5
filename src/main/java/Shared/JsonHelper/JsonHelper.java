package Shared.JsonHelper;

import Shared.ImmutableHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The Class JsonHelper.
 */
public class JsonHelper {

    /**
     * Serializes the given source to JSON bytes.
     *
     * @param <T>
     *            The generic type
     * @param source
     *            The source object
     * @return The serialized representation of the given source
     */
    public static <T> ImmutableList<Byte> serialize(T source) {
        // A null source gives null, not the JSON text "null".
        return (null == source) ? null : ImmutableHelper.listFromByteBuffer(StandardCharsets.UTF_8.encode(serializeToString(source)));
    }

    /**
     * Serializes the given source to a JSON string.
     *
     * @param <T>
     *            The generic type
     * @param source
     *            The source object
     * @return The serialized representation of the given source
     */
    public static <T> String serializeToString(T source) {
        return (null == source) ? null : createSerializer().toJson(source);
    }

    /**
     * Deserializes the given bytes to a JSON string with the given class.
     *
     * @param <T>
     *            The generic type
     * @param bytes
     *            The bytes
     * @param classOfT
     *            The class of the generic type
     * @return The deserialized object
     */
    public static <T> T deserialize(ImmutableList<Byte> bytes, Class<T> classOfT) {
        // Charset.decode replaces malformed UTF-8 with U+FFFD instead of throwing.
        return deserialize(StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString(), classOfT);
    }

    /**
     * Deserializes the given bytes to a JSON string with the given type.
     *
     * @param <T>
     *            The generic type
     * @param bytes
     *            The bytes
     * @param typeToken
     *            The type of the generic type
     * @return The deserialized object
     */
    public static <T> T deserializeGenerics(ImmutableList<Byte> bytes, TypeToken typeToken) {
        // Same decoding as deserialize, but the type token keeps generic type arguments that a
        // Class would lose.
        return deserializeGenerics(StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString(), typeToken);
    }

    /**
     * Deserializes the given JSON string with the given class.
     *
     * @param <T>
     *            The generic type
     * @param json
     *            The JSON
     * @param classOfT
     *            The class of the generic type
     * @return The deserialized object
     */
    public static <T> T deserialize(String json, Class<T> classOfT) {
        return createDeserializer().<T> fromJson(json, classOfT);
    }

    /**
     * Deserializes the given JSON string with the given type.
     *
     * @param <T>
     *            The generic type
     * @param json
     *            The JSON
     * @param typeToken
     *            The type of the generic type
     * @return The deserialized object
     */
    public static <T> T deserializeGenerics(String json, TypeToken typeToken) {
        return createDeserializer().<T> fromJson(json, typeToken.getType());
    }

    /**
     * Creates the serializer.
     *
     * @return The Gson instance
     */
    public static Gson createSerializer() {
        // Serializer and deserializer must share UPPER_CAMEL_CASE, which writes a field named
        // count as "Count". Declared ImmutableMap types, whatever their type arguments, use the
        // pair-list adapter.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).registerTypeAdapter(ImmutableMap.class, new ImmutableMapSerializer<Object, Object>()).create();
    }

    /**
     * Creates the deserializer.
     *
     * @return The Gson instance
     */
    public static Gson createDeserializer() {
        // A new Gson per call gives each one its own DateTypeDeserializer, so its
        // SimpleDateFormat, which is not thread-safe, is never shared between calls. The list and
        // map adapters must read the shapes the serializer writes.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).registerTypeAdapter(Date.class, new DateTypeDeserializer()).registerTypeAdapter(ImmutableList.class, new ImmutableListDeserializer<Object>()).registerTypeAdapter(ImmutableMap.class, new ImmutableMapDeserializer<Object, Object>()).create();
    }
}
