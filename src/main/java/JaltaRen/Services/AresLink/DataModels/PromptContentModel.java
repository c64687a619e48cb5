/*
 * Wraps one string, compares and hashes by that string, and caches the hash on first use.
 */
package JaltaRen.Services.AresLink.DataModels;

import Shared.HashCodeHelper;

/**
 * Immutable reply text of a popup prompt, sent as the form content of the Popup action; the field
 * may be null, and equality and hashing treat null as a value.
 */
public class PromptContentModel
{
    public PromptContentModel(String text)
    {
        this.text = text;
    }

    public String getText() { return this.text; }
    private final String text;

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (obj instanceof PromptContentModel)
        {
            PromptContentModel other = (PromptContentModel)obj;

            // Two models match only when both texts are null or both are equal strings; instanceof
            // also lets a subclass instance match.
            return (this.text == null && other.getText() == null) || (this.text != null && this.text.equals(other.getText()));
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.text);

        return this.hashCode;
    }

    /**
     * null here means the hash has not been computed yet.
     */
    private transient Integer hashCode;
}
