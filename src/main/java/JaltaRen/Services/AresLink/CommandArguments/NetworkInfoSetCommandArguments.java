/*
 * Collects four network settings for a set command: the static-IP flag, the address, the subnet
 * mask and the default gateway, each under a caller-supplied key. It renders them as a four-entry
 * string map. The flag is the only value that needs converting, and a shared constant table turns
 * it into "1" or "0".
 */
package JaltaRen.Services.AresLink.CommandArguments;

import JaltaRen.Services.AresLink.Enums.SetCommandParameterEnum;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Network configuration set command argument
 */
public class NetworkInfoSetCommandArguments implements ICommandArguments {

    /**
     * Built once when the class is initialised and immutable afterwards; because it holds both
     * boolean keys, a lookup by the flag always finds a value.
     */
    public final static ImmutableMap<Boolean, String> BOOL_TO_STRING_MAP;
    static {
        ImmutableMap.Builder<Boolean, String> builder = new ImmutableMap.Builder<Boolean, String>();
        builder.put(true, "1");
        builder.put(false, "0");
        BOOL_TO_STRING_MAP = builder.build();
    }

    private final SetCommandParameterEnum isStaticIpKey;
    private final SetCommandParameterEnum ipAddressKey;
    private final SetCommandParameterEnum subnetMaskKey;
    private final SetCommandParameterEnum defaultGatewayKey;
    private final boolean isStaticIp;
    private final String ipAddress;
    private final String subnetMask;
    private final String defaultGateway;

    public NetworkInfoSetCommandArguments(SetCommandParameterEnum isStaticIpKey, SetCommandParameterEnum ipAddressKey, SetCommandParameterEnum subnetMaskKey, SetCommandParameterEnum defaultGatewayKey, boolean isStaticIp, String ipAddress, String subnetMask, String defaultGateway) {
        this.isStaticIpKey = isStaticIpKey;
        this.ipAddressKey = ipAddressKey;
        this.subnetMaskKey = subnetMaskKey;
        this.defaultGatewayKey = defaultGatewayKey;
        this.isStaticIp = isStaticIp;
        this.ipAddress = ipAddress;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
    }

    public boolean getIsStaticIp() {
        return this.isStaticIp;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<String, String>();
        // The primitive flag is boxed for the lookup, so isStaticIp true is sent as "1" and false
        // as "0".
        map.put(this.isStaticIpKey.getValue(), NetworkInfoSetCommandArguments.BOOL_TO_STRING_MAP.get(this.isStaticIp));
        map.put(this.ipAddressKey.getValue(), this.ipAddress);
        map.put(this.subnetMaskKey.getValue(), this.subnetMask);
        map.put(this.defaultGatewayKey.getValue(), this.defaultGateway);
        return map;
    }
}
