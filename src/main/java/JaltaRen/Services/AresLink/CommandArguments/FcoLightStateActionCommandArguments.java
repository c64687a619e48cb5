/*
 * Pairs one action parameter key with an FCO light state and renders both as the enums' strings,
 * once as a single-entry map for sending and once as text for logs.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.FcoLightStateEnum;

import java.util.HashMap;
import java.util.Map;

public class FcoLightStateActionCommandArguments implements ICommandArguments {

    private final ActionCommandParameterEnum name;
    private final FcoLightStateEnum fcoLightState;

    public FcoLightStateActionCommandArguments(ActionCommandParameterEnum name, FcoLightStateEnum fcoLightState) {
        this.name = name;
        this.fcoLightState = fcoLightState;
    }

    public ActionCommandParameterEnum getName() {
        return name;
    }

    public FcoLightStateEnum getFcoLightState() {
        return fcoLightState;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(this.name.getValue(), this.fcoLightState.getValue());
        return map;
    }

    @Override
    public String toString() {
        // Wraps key and value in braces with a colon and space between them, matching the one
        // entry that serialize puts in the map.
        return String.format("{%s: %s}", this.name.getValue(), this.fcoLightState.getValue());
    }
}
