/*
 * Serializes one key and value into a new single-entry map on each call, using the key text
 * unchanged as the map key.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import java.util.HashMap;
import java.util.Map;

/**
 * TART database write: the key is any TART key typed by the user, so it is a plain string rather
 * than a parameter enum.
 */
public class TartValueSetCommandArguments implements ICommandArguments {

  private final String tartKey;
  private final String tartValue;

  public TartValueSetCommandArguments(
      String key,
      String value) {
    this.tartKey = key;
    this.tartValue = value;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    // A null key or value goes into the HashMap as is, since HashMap accepts both.
    map.put(this.tartKey, this.tartValue);

    return map;
  }

}
