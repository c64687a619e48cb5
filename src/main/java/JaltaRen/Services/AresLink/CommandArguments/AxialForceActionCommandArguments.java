/*
 * Holds one action parameter key with its float value and turns them into a single-entry string
 * map for an ARES action command.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Axial force action command argument
 */
public class AxialForceActionCommandArguments implements ICommandArguments {

    private final ActionCommandParameterEnum name;
    private final Float value;

    public AxialForceActionCommandArguments(ActionCommandParameterEnum name, Float value) {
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
        Map<String, String> map = new HashMap<String, String>();
        // The value is unboxed for Float.toString, so it must be non-null; 12.5f becomes "12.5".
        map.put(this.name.getValue(), Float.toString(this.value));
        return map;
    }
}
