/*
 * Carries three instrument details, a name, a location and a serial number, each with its own
 * set-command key, and turns them into a three-entry string map.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.SetCommandParameterEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Instrument info set command argument
 */
public class InstrumentInfoSetCommandArguments implements ICommandArguments {
    /**
     * The key enums are chosen by the caller and have no getters, so only the values can be read
     * back from outside.
     */
    private final SetCommandParameterEnum nameKey;
    private final SetCommandParameterEnum locationKey;
    private final SetCommandParameterEnum serialNumberKey;
    private final String name;
    private final String location;
    private final String serialNumber;

    public InstrumentInfoSetCommandArguments(SetCommandParameterEnum nameKey, SetCommandParameterEnum locationKey, SetCommandParameterEnum serialNumberKey, String name, String location, String serialNumber) {
        this.nameKey = nameKey;
        this.locationKey = locationKey;
        this.serialNumberKey = serialNumberKey;
        this.name = name;
        this.location = location;
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // Strings go into the map as given, with no length check or trimming; a null value is
        // stored as a null entry, which HashMap allows.
        map.put(this.nameKey.getValue(), this.name);
        map.put(this.locationKey.getValue(), this.location);
        map.put(this.serialNumberKey.getValue(), this.serialNumber);
        return map;
    }
}
