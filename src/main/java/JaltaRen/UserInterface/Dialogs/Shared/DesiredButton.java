/*
 * Pairs a dialog result with the prompt text for one button as an immutable value. Equality covers
 * both fields, and the hash code is computed once and cached.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import Shared.HashCodeHelper;

public class DesiredButton
{
    private Integer hashCode;
    private final DialogResultEnum buttonType;
    private final String prompt;

    public DesiredButton(final DialogResultEnum buttonType, final String prompt)
    {
        this.buttonType = buttonType;
        this.prompt = prompt;
    }

    public DialogResultEnum getButtonType() { return this.buttonType; }
    public String getPrompt() { return this.prompt; }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof DesiredButton)
        {
            DesiredButton other = (DesiredButton)obj;
            // A null field matches only another null. Prompts are compared with String.equals, so
            // two Yes buttons with prompts "Save" and "save" are unequal.
            return
                (
                    ((this.buttonType == null) && (other.getButtonType() == null)) || ((this.buttonType != null) && this.buttonType.equals(other.getButtonType()))
                ) &&
                (
                    ((this.prompt == null) && (other.getPrompt() == null)) || ((this.prompt != null) && this.prompt.equals(other.getPrompt()))
                );
        }
        else return false;
    }

    @Override
    public int hashCode()
    {
        // Cached on first use, which is valid because both fields are final.
        if (this.hashCode == null)
        {
            this.hashCode = HashCodeHelper.combine(
                this.getButtonType(),
                this.getPrompt());
        }

        return this.hashCode;
    }
}
