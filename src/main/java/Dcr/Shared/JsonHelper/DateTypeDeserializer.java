package Dcr.Shared.JsonHelper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*
 * Class used for deserializing UTC date strings in a specialized json format.
 */
public class DateTypeDeserializer implements JsonDeserializer<Date>
{
	/**
	 * SimpleDateFormat keeps state while parsing, so one deserializer instance must not parse from
	 * several threads at once.
	 */
	private final SimpleDateFormat utcDateFormat;

	/*
	 * Constructor
	 */
	public DateTypeDeserializer()
	{
		utcDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS");
		// The pattern carries no zone, so this zone alone decides which instant the parsed fields
		// stand for.
		utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
	 */
	@Override
	public Date deserialize(
		final JsonElement json,
		final Type typeOfT,
		final JsonDeserializationContext context)
	{
/*
		The incoming dates may carry more fractional second digits than the formatter handles (e.g. 2018-05-31T12:41:55.629238262Z).
		Only the first 23 characters (down to milliseconds) are kept and a Z is appended.
 */
		String jsonDateString = json.getAsString();
		// Keeps "yyyy-MM-ddTHH:mm:ss.SSS" (23 chars): "2018-05-31T12:41:55.629238262Z" becomes
		// "2018-05-31T12:41:55.629Z". Shorter input throws StringIndexOutOfBoundsException, not
		// ParseException.
		String jsonDateStringUtc = jsonDateString.substring(0, 23) + 'Z';

		try
		{
			return utcDateFormat.parse(jsonDateStringUtc);
		}
		catch (final ParseException e)
		{
			// deserialize cannot throw checked exceptions, so the ParseException is wrapped.
			throw new RuntimeException(e);
		}
	}
}
