/*
 * Implements Gson's JsonDeserializer for an enum type, trying an ordinal first and then a name.
 */
package Dcr.Shared.JsonHelper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/*
 * Reads an enum value leniently: the constant's name in any letter case, or its ordinal. The enum comes from the
 * requested type. Text that names no constant gives null, as Gson's own enum reading does.
 */
public class EnumDeserializer<T extends Enum<T>> implements JsonDeserializer<T>
{
	@Override
	@SuppressWarnings("unchecked")
	public T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
		throws JsonParseException
	{
		if (json == null || json.isJsonNull())
		{
			return null;
		}

		// typeOfT has to be the enum's own Class; the unchecked cast is what lets getEnumConstants
		// be called.
		final T[] constants = ((Class<T>)typeOfT).getEnumConstants();
		final String text = json.getAsString().trim();

		// Only plain digit strings count as ordinals. "2" gives the third constant, "9" with five
		// constants gives null, and "-1" falls through to the name search. Digits beyond int range
		// make parseInt throw NumberFormatException.
		if (!text.isEmpty() && text.chars().allMatch(Character::isDigit))
		{
			final int ordinal = Integer.parseInt(text);
			return ordinal < constants.length ? constants[ordinal] : null;
		}

		for (final T constant : constants)
		{
			if (constant.name().equalsIgnoreCase(text))
			{
				return constant;
			}
		}

		return null;
	}
}
