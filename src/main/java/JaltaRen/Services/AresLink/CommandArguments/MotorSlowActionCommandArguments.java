/*
 * Holds one rate key and its float value for a slow motor command and turns them into a
 * single-entry string map.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Motor slow action command argument
 */
public class MotorSlowActionCommandArguments implements ICommandArguments {
    private final ActionCommandParameterEnum rate;
    private final Float value;

    public MotorSlowActionCommandArguments(ActionCommandParameterEnum rate, Float value) {
        this.rate = rate;
        this.value = value;
    }

    public ActionCommandParameterEnum getRate() {
        return rate;
    }

    public Float getValue() {
        return value;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // Float.toString gives the shortest decimal that round-trips, so a rate of 0.1f is sent as
        // "0.1"; a null value fails on unboxing.
        map.put(this.rate.getValue(), Float.toString(this.value));
        return map;
    }
}
