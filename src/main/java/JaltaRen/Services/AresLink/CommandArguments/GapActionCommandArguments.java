/*
 * Bundles three action parameters for a gap command: a maximum rate, a maximum force and the
 * target value, each as a key enum plus a float. It flattens them into one string map.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Gap action command arguments
 */
public class GapActionCommandArguments implements ICommandArguments {
    private final ActionCommandParameterEnum maxRate;
    private final Float maxRateValue;
    private final ActionCommandParameterEnum maxForce;
    private final Float maxForceValue;
    private final ActionCommandParameterEnum name;
    private final Float value;

    public GapActionCommandArguments(ActionCommandParameterEnum maxRate, Float maxRateValue, ActionCommandParameterEnum maxForce, Float maxForceValue, ActionCommandParameterEnum name, Float value) {
        this.maxRate = maxRate;
        this.maxRateValue = maxRateValue;
        this.maxForce = maxForce;
        this.maxForceValue = maxForceValue;
        this.name = name;
        this.value = value;
    }

    public Float getMaxRateValue() {
        return maxRateValue;
    }

    public ActionCommandParameterEnum getMaxForce() {
        return maxForce;
    }

    public Float getMaxForceValue() {
        return maxForceValue;
    }

    public ActionCommandParameterEnum getName() {
        return name;
    }

    public ActionCommandParameterEnum getMaxRate() {
        return maxRate;
    }

    public Float getValue() {
        return value;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // Entries are keyed by each enum's string value. If two of the keys give the same string,
        // a later put replaces the earlier one, so the target value would win.
        map.put(this.maxRate.getValue(), Float.toString(this.maxRateValue));
        map.put(this.maxForce.getValue(), Float.toString(this.maxForceValue));
        // Float.toString switches to scientific form at ten million, so 10000000f is sent as
        // "1.0E7" while 0.25f is sent as "0.25".
        map.put(this.name.getValue(), Float.toString(this.value));
        return map;
    }
}
