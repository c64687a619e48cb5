/*
 * Holds persisted settings consisting of one locale, compares by that locale and caches its hash
 * code on first use.
 */
package Dcr.Shared.PersistentSettingsManager;

import Dcr.Shared.HashCodeHelper;

import java.util.Locale;

public class PersistentSettingsModel
{
	/**
	 * Null until hashCode first runs; caching holds because locale is final.
	 */
	private Integer hashCode;

	private final Locale locale;

	/*
	 * Constructor.
	 */
	public PersistentSettingsModel(final Locale locale)
	{
		this.locale = locale;
	}

	/*
	 * Getter for locale.
	 */
	public Locale getlocale()
	{
		return locale;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		boolean same = false;

		if (this == obj)
		{
			same = true;
		}
		else if (null == obj)
		{
			same = false;
		}
		else
		{
			// Objects of other classes leave same false.
			if (obj instanceof PersistentSettingsModel)
			{
				final PersistentSettingsModel other = (PersistentSettingsModel)obj;

				// Two models with null locales are equal; a non-null locale is compared with
				// Locale.equals.
				same =
					(null == locale && null == other.getlocale())
						|| (null != locale && locale.equals(other.getlocale()));
			}
		}

		return same;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		if (null == hashCode)
		{
			hashCode = HashCodeHelper.combine(locale);
		}

		return hashCode;
	}
}
