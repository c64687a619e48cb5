/*
 * Turns a JSON array into a Guava ImmutableList by letting Gson build an ordinary List of the same
 * element type and then copying it.
 */
package Dcr.Shared.JsonHelper;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class ImmutableListDeserializer<T> implements JsonDeserializer<ImmutableList<T>>
{
	@Override
	public ImmutableList<T> deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException
	{
		// For a requested ImmutableList<String> this builds List<String>, so Gson deserializes
		// each element with its normal rules.
		final Type intermediateListType = ParameterizedTypeImpl.make(
			List.class,
			((ParameterizedType)type).getActualTypeArguments(),
			null);

		final List<T> list = context.deserialize(element, intermediateListType);
		return ImmutableList.copyOf(list);
	}
}
