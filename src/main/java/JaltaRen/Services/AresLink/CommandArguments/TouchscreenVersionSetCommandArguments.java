/*
 * Sends an int version under a set-command key as a one-entry map, written in decimal by
 * Integer.toString, e.g. 12 becomes "12".
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.SetCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

public class TouchscreenVersionSetCommandArguments implements ICommandArguments {

  private final SetCommandParameterEnum commandName;
  /**
   * A primitive int, so unlike the Float-valued arguments it cannot be null and serialize never
   * fails on the version itself.
   */
  private final int version;

  public TouchscreenVersionSetCommandArguments(
      SetCommandParameterEnum name,
      int value) {
    this.commandName = name;
    this.version = value;
  }

  public SetCommandParameterEnum getCommandName() {
    return commandName;
  }

  public int getVersion() {
    return version;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    map.put(this.commandName.getValue(), Integer.toString(version));

    return map;
  }

}
