/*
 * Wraps one action key and a lock flag for a motor lock command and renders them as a single-entry
 * string map.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.ActionCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Motor lock action command argument
 */
public class MotorLockActionCommandArguments implements ICommandArguments {
    private final ActionCommandParameterEnum lock;
    private final boolean isMotorLock;

    public MotorLockActionCommandArguments(ActionCommandParameterEnum lock, boolean isMotorLock) {
        this.lock = lock;
        this.isMotorLock = isMotorLock;
    }

    public ActionCommandParameterEnum getLock() {
        return lock;
    }

    public boolean isIsMotorLock() {
        return isMotorLock;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // The flag is written as the text "true" or "false", unlike the network arguments, which
        // send booleans as "1" or "0".
        map.put(this.lock.getValue(), Boolean.toString(this.isMotorLock));
        return map;
    }
}
