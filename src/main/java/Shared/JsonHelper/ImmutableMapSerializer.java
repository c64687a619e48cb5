/*
 * Writes an ImmutableMap to JSON as an array of key/value pair objects, not as a JSON object. Keys
 * are therefore written as full values rather than as property names.
 */
package Shared.JsonHelper;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The Class ImmutableMapSerializer.
 *
 * @param <Tkey>
 *            the generic type
 * @param <Tvalue>
 *            the generic type
 */
public class ImmutableMapSerializer<Tkey, Tvalue> implements JsonSerializer<ImmutableMap<Tkey, Tvalue>> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonSerializer#serialize(java.lang.Object, java.lang.reflect.Type, com.google.gson.JsonSerializationContext)
     */
    @Override
    public JsonElement serialize(ImmutableMap<Tkey, Tvalue> map, Type type, JsonSerializationContext context) {
        ArrayList<KeyValuePair<Tkey, Tvalue>> arrayList = new ArrayList<KeyValuePair<Tkey, Tvalue>>();
        // ImmutableMap iterates in insertion order, so the array keeps the map's order.
        for (Tkey key : map.keySet()) {
            arrayList.add(new KeyValuePair<Tkey, Tvalue>(key, map.get(key)));
        }

        // Delegates to the calling Gson, so its field naming policy also applies to the pair
        // fields.
        return context.serialize(arrayList);
    }
}
