package Shared.JsonHelper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class DateTypeDeserializer.
 */
public class DateTypeDeserializer implements JsonDeserializer<Date> {

    /** The UTC date format. */
    private final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /**
     * Instantiates a DateTypeDeserializer instance.
     */
    public DateTypeDeserializer() {
        // Parsed text is read as UTC regardless of the JVM's default zone.
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Input must have at least 23 characters or substring throws. Digits past the third
        // fractional one are dropped, since SimpleDateFormat would otherwise read them all as
        // milliseconds.
        String dateStr = json.getAsString();

        // Truncate to millisecond precision and append a 'Z' indicating UTC time, then parse the string.
        String truncatedDateStr = dateStr.substring(0, 23) + "Z";
        try {
            return utcDateFormat.parse(truncatedDateStr);
        } catch (ParseException e) {
            // Parse failures reach Gson's caller as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
