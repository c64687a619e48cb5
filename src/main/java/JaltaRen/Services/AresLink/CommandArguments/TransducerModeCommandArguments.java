/*
 * Sends a transducer mode under a parameter key as a one-entry map, replacing the mode by its
 * numeric code from tranducerModeValueMap. The two fields are final; equals compares them with
 * null-safe checks, and hashCode combines the same pair and caches it after the first call.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Shared.Constants.TransducerMode;

import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class TransducerModeCommandArguments implements ICommandArguments {

  /**
   * Spring maps to 0 and FRT to 1; ImmutableMap.of throws on a repeated key when the class is
   * initialized.
   */
  public static final ImmutableMap<TransducerMode, Integer> tranducerModeValueMap = 
    ImmutableMap.of(TransducerMode.Spring, 0, TransducerMode.FRT, 1);

  private Integer hashCode;

  private final ActionCommandParameterEnum transducerModeKeyName;

  private final TransducerMode transducerModeValue;

  public TransducerModeCommandArguments(
      ActionCommandParameterEnum transducerModeKeyName, 
      TransducerMode transducerModeValue) {
    this.transducerModeKeyName = transducerModeKeyName;
    this.transducerModeValue = transducerModeValue;
  }

  public ActionCommandParameterEnum getTransducerModeKeyName() {
    return transducerModeKeyName;
  }

  public TransducerMode getTransducerModeValue() {
    return transducerModeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof TransducerModeCommandArguments) {
      final TransducerModeCommandArguments other = (TransducerModeCommandArguments) obj;
      // Two null fields compare equal and a null against a non-null unequal, so equals is never
      // called on null.
      return  ((this.transducerModeKeyName == null && other.getTransducerModeKeyName() == null) || (this.transducerModeKeyName != null && this.transducerModeKeyName.equals(other.getTransducerModeKeyName())))     && 
             ((this.transducerModeValue == null && other.getTransducerModeValue() == null) || (this.transducerModeValue != null && this.transducerModeValue.equals(other.getTransducerModeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      this.hashCode = HashCodeHelper.combine(
        this.transducerModeKeyName, this.transducerModeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    // For example FRT gives 1 and the map stores "1"; a null mode, or one not in the map, yields
    // null and Integer.toString then throws a NullPointerException on unboxing.
    Integer translatedValue = tranducerModeValueMap.get(this.transducerModeValue);
    
    Map<String, String> map = new HashMap<>();
    map.put(this.transducerModeKeyName.getValue(), Integer.toString(translatedValue));
    
    return map;
  }
}
