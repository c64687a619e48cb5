/*
 * Pairs one action parameter key with an LN2 fill setting and gives both as enum strings, as a
 * one-entry map for the command and as braced text for logging.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;
import JaltaRen.Services.AresLink.Enums.Ln2FillEnum;

import java.util.HashMap;
import java.util.Map;

public class Ln2FillEnableActionCommandArguments implements ICommandArguments {

    private final ActionCommandParameterEnum name;
    private final Ln2FillEnum fillEnable;

    public Ln2FillEnableActionCommandArguments(ActionCommandParameterEnum name, Ln2FillEnum fillEnable) {
        this.name = name;
        this.fillEnable = fillEnable;
    }

    public ActionCommandParameterEnum getName() {
        return name;
    }

    public Ln2FillEnum getFillEnable() {
        return fillEnable;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // Both sides of the entry come from getValue on the enums, so the map holds only strings
        // and needs both fields non-null.
        map.put(this.name.getValue(), this.fillEnable.getValue());
        return map;
    }

    @Override
    public String toString() {
        return String.format("{%s: %s}", this.name.getValue(), this.fillEnable.getValue());
    }
}
