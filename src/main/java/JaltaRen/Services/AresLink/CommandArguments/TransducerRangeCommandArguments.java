/*
 * Sends a torque transducer range under a parameter key as a one-entry map, with the range
 * replaced by its numeric code from tranducerRangeValueMap. Both fields are final; equals checks
 * them pairwise with null-safe tests, and hashCode combines the same pair once and reuses the
 * cached result.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Shared.Constants.TorqueTransducerRange;

import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class TransducerRangeCommandArguments implements ICommandArguments {

  /**
   * Low, Mid and High map to 0, 1 and 2; ImmutableMap.of rejects a repeated key during class
   * initialization.
   */
  public static final ImmutableMap<TorqueTransducerRange, Integer> tranducerRangeValueMap = 
    ImmutableMap.of(TorqueTransducerRange.Low, 0, TorqueTransducerRange.Mid, 1, TorqueTransducerRange.High, 2);

  private Integer hashCode;

  private final ActionCommandParameterEnum transducerRangeKeyName;

  private final TorqueTransducerRange transducerRangeValue;

  public TransducerRangeCommandArguments(
      ActionCommandParameterEnum transducerRangeKeyName, 
      TorqueTransducerRange transducerRangeValue) {
    this.transducerRangeKeyName = transducerRangeKeyName;
    this.transducerRangeValue = transducerRangeValue;
  }

  public ActionCommandParameterEnum getTransducerRangeKeyName() {
    return transducerRangeKeyName;
  }

  public TorqueTransducerRange getTransducerRangeValue() {
    return transducerRangeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof TransducerRangeCommandArguments) {
      final TransducerRangeCommandArguments other = (TransducerRangeCommandArguments) obj;
      // A null on both sides counts as equal and a null on one side as unequal, so no equals call
      // is made on a null field.
      return  ((this.transducerRangeKeyName == null && other.getTransducerRangeKeyName() == null) || (this.transducerRangeKeyName != null && this.transducerRangeKeyName.equals(other.getTransducerRangeKeyName())))     && 
             ((this.transducerRangeValue == null && other.getTransducerRangeValue() == null) || (this.transducerRangeValue != null && this.transducerRangeValue.equals(other.getTransducerRangeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      this.hashCode = HashCodeHelper.combine(
        this.transducerRangeKeyName, this.transducerRangeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    // For example High gives 2 and the map stores "2"; a null range, or one missing from the map,
    // yields null and unboxing it in Integer.toString throws a NullPointerException.
    Integer translatedValue = tranducerRangeValueMap.get(this.transducerRangeValue);
    
    Map<String, String> map = new HashMap<>();
    map.put(this.transducerRangeKeyName.getValue(), Integer.toString(translatedValue));

    return map;
  }
}
