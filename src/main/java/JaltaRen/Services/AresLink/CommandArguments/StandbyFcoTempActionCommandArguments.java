/*
 * Packs a standby temperature and an FCO mode under two parameter keys into a string map.
 * serialize writes the temperature with Float.toString and replaces the mode by its integer code
 * from fcoModeValueMap, while toString shows the mode enum itself rather than its code. equals and
 * hashCode use the same four final fields, and the hash is cached after the first call.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.Shared.FcoModeEnum;

import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class StandbyFcoTempActionCommandArguments implements ICommandArguments {

  /**
   * Codes run one to seven in build order; ImmutableMap.Builder rejects a repeated key when build
   * runs, and a mode left out of the map has no code.
   */
  public static final ImmutableMap<FcoModeEnum, Integer>  fcoModeValueMap =
    new ImmutableMap.Builder<FcoModeEnum, Integer>()
    .put(FcoModeEnum.Disabled, 1)
    .put(FcoModeEnum.FcoEnabledAir, 2)
    .put(FcoModeEnum.FcoEnabledGas, 3)
    .put(FcoModeEnum.FcoEnabledChiller, 4)
    .put(FcoModeEnum.AutoSwitchEnabledAir, 5)
    .put(FcoModeEnum.AutoSwitchEnabledGas, 6)
    .put(FcoModeEnum.EnabledEnvController, 7)
    .build();

  private Integer hashCode;

  private final ActionCommandParameterEnum temperatureKeyName;

  private final ActionCommandParameterEnum fcoModeKeyName;

  private final Float temperatureValue;

  private final FcoModeEnum fcoModeValue;

  public StandbyFcoTempActionCommandArguments(
      ActionCommandParameterEnum temperatureKeyName,
      ActionCommandParameterEnum fcoModeKeyName,
      Float temperatureValue,
      FcoModeEnum fcoModeValue) {
    this.temperatureKeyName = temperatureKeyName;
    this.fcoModeKeyName = fcoModeKeyName;
    this.temperatureValue = temperatureValue;
    this.fcoModeValue = fcoModeValue;
  }

  public ActionCommandParameterEnum getTemperatureKeyName() {
    return temperatureKeyName;
  }

  public Float getTemperatureValue() {
    return temperatureValue;
  }

  public ActionCommandParameterEnum getFcoModeKeyName() {
    return fcoModeKeyName;
  }

  public FcoModeEnum getFcoModeValue() {
    return fcoModeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof StandbyFcoTempActionCommandArguments) {
      final StandbyFcoTempActionCommandArguments other = (StandbyFcoTempActionCommandArguments) obj;
      return  ((this.temperatureKeyName == null && other.getTemperatureKeyName() == null) || (this.temperatureKeyName != null && this.temperatureKeyName.equals(other.getTemperatureKeyName())))     && 
             ((this.temperatureValue == null && other.getTemperatureValue() == null) || (this.temperatureValue != null && this.temperatureValue.equals(other.getTemperatureValue())))     && 
             ((this.fcoModeKeyName == null && other.getFcoModeKeyName() == null) || (this.fcoModeKeyName != null && this.fcoModeKeyName.equals(other.getFcoModeKeyName())))     && 
             ((this.fcoModeValue == null && other.getFcoModeValue() == null) || (this.fcoModeValue != null && this.fcoModeValue.equals(other.getFcoModeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      this.hashCode = HashCodeHelper.combine(
        this.temperatureKeyName, this.temperatureValue, this.fcoModeKeyName, this.fcoModeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    // Looks up the numeric code, e.g. FcoEnabledGas gives 3 and is written as "3"; a null mode, or
    // one absent from the map, yields null and Integer.toString then throws a NullPointerException
    // on unboxing.
    Integer translatedValue = fcoModeValueMap.get(this.fcoModeValue);
    
    Map<String, String> map = new HashMap<>();
    // Float.toString gives the shortest decimal that reads back as the same float, e.g. 21.5f
    // becomes "21.5", and uses exponent form outside 10^-3 to 10^7, e.g. 0.0005f becomes "5.0E-4";
    // a null temperature throws on unboxing.
    map.put(this.temperatureKeyName.getValue(), Float.toString(this.temperatureValue));
    map.put(this.fcoModeKeyName.getValue(), Integer.toString(translatedValue));

    return map;
  }

  @Override
  public String toString() {
    // Formats the temperature and mode with %s, so nulls there print as "null" instead of throwing
    // as they do in serialize.
    return "{" + String.format("%s: %s, ", this.temperatureKeyName.getValue(), this.temperatureValue) +
      String.format("%s: %s", this.fcoModeKeyName.getValue(), this.fcoModeValue) + "}";
  }
}
