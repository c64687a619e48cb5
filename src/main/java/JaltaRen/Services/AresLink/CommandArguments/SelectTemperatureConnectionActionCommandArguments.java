/*
 * Carries a temperature connection type under a parameter key and renders it two ways: serialize
 * builds a one-entry map and toString builds "{key: value}", both from the enums' getValue
 * strings. The fields are final, equals compares both with null-safe checks, and hashCode combines
 * the same two fields and caches the result on first use.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.TemperatureConnectionTypeEnum;

import Shared.HashCodeHelper;

import java.util.HashMap;
import java.util.Map;

public final class SelectTemperatureConnectionActionCommandArguments implements ICommandArguments {

  /**
   * Null until hashCode first runs, then holds the combined value for every later call.
   */
  private Integer hashCode;

  private final ActionCommandParameterEnum connectionTypeKeyName;

  private final TemperatureConnectionTypeEnum connectionTypeValue;

  public SelectTemperatureConnectionActionCommandArguments(
      ActionCommandParameterEnum connectionTypeKeyName,
      TemperatureConnectionTypeEnum connectionTypeValue) {
    this.connectionTypeKeyName = connectionTypeKeyName;
    this.connectionTypeValue = connectionTypeValue;
  }

  public ActionCommandParameterEnum getConnectionTypeKeyName() {
    return connectionTypeKeyName;
  }

  public TemperatureConnectionTypeEnum getConnectionTypeValue() {
    return connectionTypeValue;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof SelectTemperatureConnectionActionCommandArguments) {
      final SelectTemperatureConnectionActionCommandArguments other = (SelectTemperatureConnectionActionCommandArguments) obj;
      // Two nulls count as equal and a null against a non-null as unequal, so equals is never
      // invoked on a null field.
      return  ((this.connectionTypeKeyName == null && other.getConnectionTypeKeyName() == null) || (this.connectionTypeKeyName != null && this.connectionTypeKeyName.equals(other.getConnectionTypeKeyName())))     && 
             ((this.connectionTypeValue == null && other.getConnectionTypeValue() == null) || (this.connectionTypeValue != null && this.connectionTypeValue.equals(other.getConnectionTypeValue())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (this.hashCode == null) {
      this.hashCode = HashCodeHelper.combine(
        this.connectionTypeKeyName, this.connectionTypeValue);
    }
    return this.hashCode;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    map.put(this.connectionTypeKeyName.getValue(), this.connectionTypeValue.getValue());

    return map;
  }

  @Override
  public String toString() {
    // Unlike equals, toString and serialize call getValue on both fields, so either being null
    // throws a NullPointerException here.
    return String.format("{%s: %s}", 
        this.connectionTypeKeyName.getValue(), this.connectionTypeValue.getValue());
  }
}
