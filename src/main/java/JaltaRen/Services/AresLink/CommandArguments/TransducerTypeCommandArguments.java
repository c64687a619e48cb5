/*
 * Sends a transducer type under a parameter key as a one-entry map, the type replaced by its
 * numeric code from tranducerTypeValueMap. The final fields are compared null-safely in equals,
 * and hashCode combines the same two fields and caches the value after the first call.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Shared.Constants.TransducerType;

import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class TransducerTypeCommandArguments implements ICommandArguments {

  /**
   * Torque maps to 1 and Normal to 2, so codes here start at 1; ImmutableMap.of throws on a
   * repeated key when the class loads.
   */
  public static final ImmutableMap<TransducerType, Integer> tranducerTypeValueMap = 
    ImmutableMap.of(TransducerType.Torque, 1, TransducerType.Normal, 2);

  private Integer hashCode;

  private final ActionCommandParameterEnum transducerTypeKeyName;

  private final TransducerType transducerTypeValue;

  public TransducerTypeCommandArguments(
      ActionCommandParameterEnum transducerTypeKeyName, 
      TransducerType transducerTypeValue) {
    this.transducerTypeKeyName = transducerTypeKeyName;
    this.transducerTypeValue = transducerTypeValue;
  }

  public ActionCommandParameterEnum getTransducerTypeKeyName() {
    return transducerTypeKeyName;
  }

  public TransducerType getTransducerTypeValue() {
    return transducerTypeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof TransducerTypeCommandArguments) {
      final TransducerTypeCommandArguments other = (TransducerTypeCommandArguments) obj;
      // Both null counts as equal and one null as unequal, so equals is never invoked on a null
      // field.
      return  ((this.transducerTypeKeyName == null && other.getTransducerTypeKeyName() == null) || (this.transducerTypeKeyName != null && this.transducerTypeKeyName.equals(other.getTransducerTypeKeyName())))     && 
             ((this.transducerTypeValue == null && other.getTransducerTypeValue() == null) || (this.transducerTypeValue != null && this.transducerTypeValue.equals(other.getTransducerTypeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      this.hashCode = HashCodeHelper.combine(
        this.transducerTypeKeyName, this.transducerTypeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    // For example Normal gives 2 and the map stores "2"; a null type, or one not in the map,
    // yields null and Integer.toString throws a NullPointerException on unboxing.
    Integer translatedValue = tranducerTypeValueMap.get(this.transducerTypeValue);
    
    Map<String, String> map = new HashMap<>();
    map.put(this.transducerTypeKeyName.getValue(), Integer.toString(translatedValue));

    return map;
  }
}
