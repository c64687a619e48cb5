/*
 * Holds one parameter key and a geometry name and serializes them as a one-entry map keyed by the
 * key's getValue string, the name stored unchanged, null included.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

public class SelectGeometryActionCommandArguments implements ICommandArguments {

  private final ActionCommandParameterEnum name;
  private final String geometryName;

  public SelectGeometryActionCommandArguments(
      ActionCommandParameterEnum name,
      String value) {
    this.name = name;
    this.geometryName = value;
  }

  public ActionCommandParameterEnum getName() {
    return name;
  }

  /**
   * Returns geometryName; the getter keeps the constructor parameter's name, not the field's.
   */
  public String getValue() {
    return geometryName;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    map.put(this.name.getValue(), this.geometryName);

    return map;
  }
}
