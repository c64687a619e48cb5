/*
 * Describes a popup action as four key enums paired with an action string, a message string, form
 * contents and a mode string. Instances act as value objects: equals compares all eight fields,
 * with null treated as equal to null. hashCode combines the same eight fields and caches the
 * result. serialize flattens the pairs into a string map and turns the form contents into JSON
 * text, so every value is a string.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.DataModels.PromptContentModel;
import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import Shared.HashCodeHelper;
import Shared.JsonHelper.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Popup action command argument
 */
public final class PopupActionCommandArguments implements ICommandArguments {
    private final ActionCommandParameterEnum actionKeyName;
    private final ActionCommandParameterEnum messageKeyName;
    private final ActionCommandParameterEnum formContentsKeyName;
    private final ActionCommandParameterEnum modeKeyName;
    private final String actionValue;
    private final String messageValue;
    private final PromptContentModel formContentsValue;
    private final String modeValue;
    /**
     * Null until hashCode is first called; the cached result stays correct because every field it
     * is built from is final.
     */
    private Integer hashCode;

    public PopupActionCommandArguments(
            ActionCommandParameterEnum actionKeyName,
            ActionCommandParameterEnum messageKeyName,
            ActionCommandParameterEnum formContentsKeyName,
            ActionCommandParameterEnum modeKeyName,
            String actionValue,
            String messageValue,
            PromptContentModel formContentsValue,
            String modeValue) {
        this.actionKeyName = actionKeyName;
        this.messageKeyName = messageKeyName;
        this.formContentsKeyName = formContentsKeyName;
        this.modeKeyName = modeKeyName;
        this.actionValue = actionValue;
        this.messageValue = messageValue;
        this.formContentsValue = formContentsValue;
        this.modeValue = modeValue;
    }

    public ActionCommandParameterEnum getActionKeyName() {
        return actionKeyName;
    }

    public ActionCommandParameterEnum getMessageKeyName() {
        return messageKeyName;
    }

    public ActionCommandParameterEnum getFormContentsKeyName() {
        return formContentsKeyName;
    }

    public ActionCommandParameterEnum getModeKeyName() {
        return modeKeyName;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getMessageValue() {
        return messageValue;
    }

    public PromptContentModel getFormContentsValue() {
        return formContentsValue;
    }

    public String getModeValue() {
        return modeValue;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns at once without comparing fields.
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (obj instanceof PopupActionCommandArguments) {
            PopupActionCommandArguments other = (PopupActionCommandArguments)obj;
            // Each field test passes when both sides are null, or when this side is non-null and
            // equals the other. A null on one side against a non-null on the other makes the
            // objects unequal.
            return (
                    ((this.actionKeyName == null && other.getActionKeyName() == null) || (this.actionKeyName != null && this.actionKeyName.equals(other.getActionKeyName()))) &&
                    ((this.messageKeyName == null && other.getMessageKeyName() == null) || (this.messageKeyName != null && this.messageKeyName.equals(other.getMessageKeyName()))) &&
                    ((this.formContentsKeyName == null && other.getFormContentsKeyName() == null) || (this.formContentsKeyName != null && this.formContentsKeyName.equals(other.getFormContentsKeyName()))) &&
                    ((this.modeKeyName == null && other.getModeKeyName() == null) || (this.modeKeyName != null && this.modeKeyName.equals(other.getModeKeyName()))) &&
                    ((this.actionValue == null && other.getActionValue() == null) || (this.actionValue != null && this.actionValue.equals(other.getActionValue()))) &&
                    ((this.messageValue == null && other.getMessageValue() == null) || (this.messageValue != null && this.messageValue.equals(other.getMessageValue()))) &&
                    ((this.formContentsValue == null && other.getFormContentsValue() == null) || (this.formContentsValue != null && this.formContentsValue.equals(other.getFormContentsValue()))) &&
                    ((this.modeValue == null && other.getModeValue() == null) || (this.modeValue != null && this.modeValue.equals(other.getModeValue())))
            );
        }

        // Any object of another type is unequal; the class is final, so no subclass can make the
        // comparison asymmetric.
        return false;
    }

    @Override
    public int hashCode() {
        // Computed lazily on first use and then reused, so repeated use as a map or set key does
        // not recombine the eight fields.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.actionKeyName, this.messageKeyName, this.formContentsKeyName, this.modeKeyName, this.actionValue, this.messageValue, this.formContentsValue, this.modeValue);
        }
        return this.hashCode;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike equals, serialize calls getValue on each of the four keys, so all keys must be
        // non-null when a popup is sent.
        map.put(this.actionKeyName.getValue(), this.actionValue);
        map.put(this.messageKeyName.getValue(), this.messageValue);
        // The form contents are the only value passed through JsonHelper, so this map entry holds
        // their JSON text rather than the object.
        map.put(this.formContentsKeyName.getValue(), JsonHelper.serializeToString(this.formContentsValue));
        map.put(this.modeKeyName.getValue(), this.modeValue);
        return map;
    }
}
