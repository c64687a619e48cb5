/*
 * Only gives Shared.JsonHelper.KeyValuePair a name in Dcr.Shared.JsonHelper; key and value are
 * passed through unchanged.
 */
package Dcr.Shared.JsonHelper;

/**
 * One map entry, written as {"Key":..,"Value":..}; the same as Shared.JsonHelper.KeyValuePair.
 */
public class KeyValuePair<Tkey, Tvalue> extends Shared.JsonHelper.KeyValuePair<Tkey, Tvalue>
{
	public KeyValuePair(final Tkey key, final Tvalue value)
	{
		super(key, value);
	}
}
