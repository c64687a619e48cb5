/*
 * Pairs a name with a value of any type; the constructor sets both, and they are read through
 * accessors.
 */
package FendaDex;

public class NameValuePair <T>
{
    String _name;
    T _value;

    public String name()
    {
        return _name;
    }

    public T value()
    {
        return _value;
    }

    public NameValuePair(String name, T value)
    {
        _name = name;
        _value = value;
    }
}
