/*
 * Lets Gson read a JSON array into an ImmutableList. It first deserializes the array as an
 * ordinary List with the same element type, then copies that list into an immutable one.
 */
package Shared.JsonHelper;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * The Class ImmutableListDeserializer.
 *
 * @param <T>
 *            The list item type
 */
public class ImmutableListDeserializer<T> implements JsonDeserializer<ImmutableList<T>> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public ImmutableList<T> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Builds List<E> from the element type argument of the requested ImmutableList<E>. The
        // cast needs Gson to pass a parameterized type rather than a raw one.
        Type intermediateListType = ParameterizedTypeImpl.make(List.class, ((ParameterizedType) type).getActualTypeArguments(), null);
        List<T> list = (List<T>) context.deserialize(element, intermediateListType);
        // copyOf rejects null elements, so a JSON array containing null fails here.
        return ImmutableList.copyOf(list);
    }
}
