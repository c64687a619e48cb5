/*
 * Serializes one parameter key and a Float set-back value as a single map entry, the value written
 * with Float.toString, e.g. 0.5f becomes "0.5".
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

public class ZeroGapActionCommandArguments implements ICommandArguments {
    
    private final ActionCommandParameterEnum gapSetBack;
    private final Float gapSetBackValue;

    public ZeroGapActionCommandArguments(
            ActionCommandParameterEnum name,
            Float value) {
        this.gapSetBack = name;
        this.gapSetBackValue = value;
    }
    
    public ActionCommandParameterEnum getGapSetBack() {
        return gapSetBack;
    }
    
    public Float getGapSetBackValue() {
        return gapSetBackValue;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<>();
        // A null value throws when unboxed for Float.toString, and a null key throws when getValue
        // is called.
        map.put(this.gapSetBack.getValue(), Float.toString(this.gapSetBackValue));
        
        return map;
    }
}
