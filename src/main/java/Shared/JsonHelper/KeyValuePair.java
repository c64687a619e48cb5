/*
 * Holds one key and its value, read through the getters and fixed once constructed, since the
 * class has no setters.
 */
package Shared.JsonHelper;

/**
 * One map entry as ImmutableMapSerializer writes it. Gson reads the fields, which the naming policy writes as
 * "Key" and "Value".
 *
 * @param <Tkey>
 *            the key type
 * @param <Tvalue>
 *            the value type
 */
public class KeyValuePair<Tkey, Tvalue> {

    private Tkey key;
    private Tvalue value;

    public KeyValuePair(Tkey key, Tvalue value) {
        this.key = key;
        this.value = value;
    }

    public Tkey getKey() {
        return key;
    }

    public Tvalue getValue() {
        return value;
    }
}
