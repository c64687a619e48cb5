/*
 * Carries the four key/value pairs of a popup action command and flattens them into a
 * String-to-String map through serialize, the ICommandArguments method. Each
 * ActionCommandParameterEnum key is paired with one value: three strings and one
 * SampleInfoInputModel, which is turned into a string before it is stored. All fields are final
 * and set once in the constructor, so equals, hashCode and serialize always see the same state,
 * and the hash can be computed once and reused.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.DataModels.SampleInfoInputModel;
import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import Shared.HashCodeHelper;
import Shared.JsonHelper.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public final class SampleInfoInputPopupActionCommandArguments implements ICommandArguments {

  /**
   * Cache for hashCode: null until the first call, then holds the combined value; this is valid
   * only because every field it is built from is final.
   */
  private Integer hashCode;

  private final ActionCommandParameterEnum actionKeyName;

  private final ActionCommandParameterEnum messageKeyName;

  private final ActionCommandParameterEnum formContentsKeyName;

  private final ActionCommandParameterEnum modeKeyName;


  private final String actionValue;

  private final String messageValue;

  private final SampleInfoInputModel formContentsValue;

  private final String modeValue;

  /**
   * Stores each argument as given with no checks; a null key is accepted here but makes serialize
   * throw a NullPointerException when it calls getValue on it, while a null string value simply
   * lands in the map as null.
   */
  public SampleInfoInputPopupActionCommandArguments(
      ActionCommandParameterEnum actionKeyName,
      ActionCommandParameterEnum messageKeyName,
      ActionCommandParameterEnum formContentsKeyName,
      ActionCommandParameterEnum modeKeyName,
      String actionValue,
      String messageValue,
      SampleInfoInputModel formContentsValue,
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

  public SampleInfoInputModel getFormContentsValue() {
    return formContentsValue;
  }

  public String getModeValue() {
    return modeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof SampleInfoInputPopupActionCommandArguments) {
      final SampleInfoInputPopupActionCommandArguments other = (SampleInfoInputPopupActionCommandArguments) obj;
      // Compares all eight fields pairwise, counting two nulls as equal and a null against a
      // non-null as unequal, so equals is never called on a null field; the form contents rely on
      // SampleInfoInputModel's own equals.
      return  ((this.actionKeyName == null && other.getActionKeyName() == null) || (this.actionKeyName != null && this.actionKeyName.equals(other.getActionKeyName())))     && 
             ((this.messageKeyName == null && other.getMessageKeyName() == null) || (this.messageKeyName != null && this.messageKeyName.equals(other.getMessageKeyName())))     && 
             ((this.formContentsKeyName == null && other.getFormContentsKeyName() == null) || (this.formContentsKeyName != null && this.formContentsKeyName.equals(other.getFormContentsKeyName())))     && 
             ((this.modeKeyName == null && other.getModeKeyName() == null) || (this.modeKeyName != null && this.modeKeyName.equals(other.getModeKeyName())))     && 
             ((this.actionValue == null && other.getActionValue() == null) || (this.actionValue != null && this.actionValue.equals(other.getActionValue())))     && 
             ((this.messageValue == null && other.getMessageValue() == null) || (this.messageValue != null && this.messageValue.equals(other.getMessageValue())))     && 
             ((this.formContentsValue == null && other.getFormContentsValue() == null) || (this.formContentsValue != null && this.formContentsValue.equals(other.getFormContentsValue())))     && 
             ((this.modeValue == null && other.getModeValue() == null) || (this.modeValue != null && this.modeValue.equals(other.getModeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      // Combines exactly the eight fields that equals compares, so two equal objects give
      // HashCodeHelper.combine identical inputs.
      this.hashCode = HashCodeHelper.combine(
        this.actionKeyName, this.messageKeyName, this.formContentsKeyName, this.modeKeyName, this.actionValue, this.messageValue, this.formContentsValue, this.modeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    // Keys are the enums' getValue strings; if two key enums give the same string, the later put
    // replaces the earlier and the map holds fewer than four entries.
    map.put(this.actionKeyName.getValue(), this.actionValue);
    map.put(this.messageKeyName.getValue(), this.messageValue);
    // The form model is the only value not stored as is: JsonHelper.serializeToString turns it
    // into a string so the map can stay String to String.
    map.put(this.formContentsKeyName.getValue(), JsonHelper.serializeToString(this.formContentsValue));
    map.put(this.modeKeyName.getValue(), this.modeValue);

    return map;
  }

}
