/*
 * Pairs one parameter key with a loading action and serializes them as a one-entry map whose key
 * and value are both the enums' getValue strings.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.SampleLoadingActionEnum;

import java.util.HashMap;
import java.util.Map;

public class SampleLoadingCommandArguments implements ICommandArguments {

  private final ActionCommandParameterEnum target;
  
  private final SampleLoadingActionEnum loadingAction;

  public SampleLoadingCommandArguments(
      ActionCommandParameterEnum name,
      SampleLoadingActionEnum loadingAction) {
    // The constructor's name argument becomes target, the key for the action; a null in either
    // field makes serialize throw on getValue.
    this.target = name;
    this.loadingAction = loadingAction;
  }

  public ActionCommandParameterEnum getTarget() {
    return target;
  }
    
  public SampleLoadingActionEnum getLoadingAction() {
    return loadingAction;
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> map = new HashMap<>();
    map.put(this.target.getValue(), this.loadingAction.getValue());

    return map;
  }
}
