/*
 * Reads a map that was written as a JSON array of key-value pair objects and rebuilds it as a
 * Guava ImmutableMap, the reverse of ImmutableMapSerializer.
 */
package Dcr.Shared.JsonHelper;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class ImmutableMapDeserializer<Tkey, Tvalue> implements JsonDeserializer<ImmutableMap<Tkey, Tvalue>>
{
	@Override
	public ImmutableMap<Tkey, Tvalue> deserialize(
		final JsonElement element,
		final Type type,
		final JsonDeserializationContext context)
		throws JsonParseException {

		// ImmutableMap<K, V> yields KeyValuePair<K, V>, which is then wrapped as
		// List<KeyValuePair<K, V>> so Gson parses the whole array.
		final Type keyValueType =
			ParameterizedTypeImpl.make(
				KeyValuePair.class,
				((ParameterizedType)type).getActualTypeArguments(),
				null);
		final Type keyValueListType = ParameterizedTypeImpl.make(List.class, new Type[]{keyValueType}, null);
		final List<KeyValuePair<Tkey, Tvalue>> keyValuePairs = context.deserialize(element, keyValueListType);
		final ImmutableMap.Builder<Tkey, Tvalue> builder = new ImmutableMap.Builder<>();

		for (final KeyValuePair<Tkey, Tvalue> keyValuePair : keyValuePairs)
		{
			// ImmutableMap.Builder keeps insertion order, and build throws if two pairs share a
			// key.
			builder.put(keyValuePair.getKey(), keyValuePair.getValue());
		}

		return builder.build();
	}
}
