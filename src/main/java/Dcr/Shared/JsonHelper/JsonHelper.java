package Dcr.Shared.JsonHelper;

import Dcr.Shared.ImmutableHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/*
 * Helper class for converting json-POJO-byte list, and vise versa.
 */
public class JsonHelper
{
	/*
	 * Helper function converting a json POJO to a UTF-8 byte list.
	 */
	public static <T> ImmutableList<Byte> serialize(final T source)
	{
		// A null source yields null, not an empty list.
		ImmutableList<Byte> serializedList = null;

		if (null != source)
		{
			serializedList = ImmutableHelper.listFromByteBuffer(StandardCharsets.UTF_8.encode(serializeToString(source)));
		}

		return serializedList;
	}

	/*
	 * Helper function converting a json POJO to a String.
	 */
	public static <T> String serializeToString(final T source)
	{
		String serializedString = null;

		if (null != source)
		{
			serializedString = createSerializer().toJson(source);
		}

		return serializedString;
	}

	/*
	 * Helper function converting UTF-8 bytes into a json POJO.
	 */
	public static <T> T deserialize(final ImmutableList<Byte> bytes, final Class<T> classOfT)
	{
		// Bytes are decoded as UTF-8; malformed sequences become replacement characters rather
		// than failing.
		return deserialize(StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString(), classOfT);
	}

	/*
	 * Helper function converting UTF-8 bytes into json POJO type with generics.
	 */
	public static <T> T deserializeGenerics(final ImmutableList<Byte> bytes, final TypeToken typeToken)
	{
		// Use this for top-level generic types so the list and map deserializers receive a
		// parameterized type.
		return deserializeGenerics(StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString(), typeToken);
	}

	/*
	 * Helper function converting a json string into a json POJO.
	 */
	public static <T> T deserialize(final String json, final Class<T> classOfT)
	{
		return createDeserializer().fromJson(json, classOfT);
	}

	/*
	 * Deserialize a generics string.
	 */
	public static <T> T deserializeGenerics(final String json, final TypeToken typeToken)
	{
		// The token's full generic type reaches Gson, which the ImmutableList and ImmutableMap
		// deserializers need for their type arguments.
		return createDeserializer().fromJson(json, typeToken.getType());
	}

	/*
	 * Create the serializer.  Public so any class that wants to create a serializer can use the same settings.
	 */
	public static Gson createSerializer()
	{
		// Naming policy and map layout must match createDeserializer, or written JSON cannot be
		// read back. With UPPER_CAMEL_CASE a field "locale" is written as "Locale". A new Gson is
		// built on each call.
		return new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
			.registerTypeAdapter(ImmutableMap.class, new ImmutableMapSerializer<>())
			.create();
	}

	/*
	 * Create the deserializer.  Public so any class that wants to create a deserializer can parse the needed values, including
	 * ImageId.
	 */
	public static Gson createDeserializer()
	{
		// Each call builds a new DateTypeDeserializer, so separate Gson instances never share its
		// date formatter. Adapters match the exact registered class only.
		return new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
			.registerTypeAdapter(Date.class, new DateTypeDeserializer()) //We need a custom date format to read the json dates.
			.registerTypeAdapter(ImageId.class, new EnumDeserializer<>()) //We need a custom ImageId deserializer.
			.registerTypeAdapter(ImmutableList.class, new ImmutableListDeserializer<>())
			.registerTypeAdapter(ImmutableMap.class, new ImmutableMapDeserializer<>())
			.create();
	}
}
