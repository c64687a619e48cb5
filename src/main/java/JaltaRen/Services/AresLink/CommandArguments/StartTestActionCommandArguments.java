/*
 * Serializes one parameter key and a Float as a single map entry written with Float.toString, e.g.
 * 2.0f becomes "2.0" and 1.0E7f stays "1.0E7".
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

public class StartTestActionCommandArguments implements ICommandArguments {

  private final ActionCommandParameterEnum name;
  private final Float value;

  public StartTestActionCommandArguments(ActionCommandParameterEnum name, Float value) {
    this.name = name;
    this.value = value;
  }

  public ActionCommandParameterEnum getName() {
    return name;
  }

  public Float getValue() {
    return value;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    // A null value throws a NullPointerException when unboxed here.
    map.put(this.name.getValue(), Float.toString(value));

    return map;
  }
}
