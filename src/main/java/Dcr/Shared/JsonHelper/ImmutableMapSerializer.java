/*
 * Writes a Guava ImmutableMap as a JSON array of key-value pair objects instead of a JSON object,
 * so keys are serialized as full values rather than property names.
 */
package Dcr.Shared.JsonHelper;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ImmutableMapSerializer<Tkey, Tvalue> implements JsonSerializer<ImmutableMap<Tkey, Tvalue>>
{
	@Override
	public JsonElement serialize(final ImmutableMap<Tkey, Tvalue> map, final Type type, final JsonSerializationContext context)
	{
		final ArrayList<KeyValuePair<Tkey, Tvalue>> arrayList = new ArrayList<KeyValuePair<Tkey, Tvalue>>();

		// Pairs follow the map's iteration order.
		for (final Tkey key : map.keySet())
		{
			arrayList.add(new KeyValuePair<Tkey, Tvalue>(key, map.get(key)));
		}

		return context.serialize(arrayList);
	}
}
