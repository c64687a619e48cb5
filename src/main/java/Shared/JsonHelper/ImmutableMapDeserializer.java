/*
 * Reads an ImmutableMap from JSON written as an array of key/value pair objects, which is the
 * shape ImmutableMapSerializer writes. Gson first deserializes a List of KeyValuePair using the
 * map's key and value types. The pairs are then put into a builder in array order.
 */
package Shared.JsonHelper;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * The Class ImmutableMapDeserializer.
 *
 * @param <Tkey>
 *            the key type
 * @param <Tvalue>
 *            the value type
 */
public class ImmutableMapDeserializer<Tkey, Tvalue> implements JsonDeserializer<ImmutableMap<Tkey, Tvalue>> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public ImmutableMap<Tkey, Tvalue> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Wraps the map's two type arguments into KeyValuePair<K, V>, so Gson converts each pair's
        // key and value to their declared types.
        Type keyValueType = ParameterizedTypeImpl.make(KeyValuePair.class, ((ParameterizedType) type).getActualTypeArguments(), null);
        Type keyValueListType = ParameterizedTypeImpl.make(List.class, new Type[] { keyValueType }, null);
        List<KeyValuePair<Tkey, Tvalue>> keyValuePairs = (List<KeyValuePair<Tkey, Tvalue>>) context.deserialize(element, keyValueListType);
        ImmutableMap.Builder<Tkey, Tvalue> builder = new ImmutableMap.Builder<Tkey, Tvalue>();
        for (KeyValuePair<Tkey, Tvalue> keyValuePair : keyValuePairs) {
            // The builder keeps insertion order. A repeated key makes build fail instead of
            // keeping one of the values.
            builder.put(keyValuePair.getKey(), keyValuePair.getValue());
        }
        return builder.build();
    }
}
