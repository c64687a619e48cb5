// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The instrument's network settings. Get 0x5 answers, little-endian: int dhcp flag, 4 bytes
 * address, 4 mask, 4 gateway, 6 MAC; set 0x10005 takes the same without the MAC.
 */
public class NetworkSettingsData {
    public boolean isDhcp;
    public TaIpAddress ipAddress;
    public TaIpAddress netmask;
    public TaIpAddress gateway;
    /** Null when the settings were built from texts to be set. */
    public MacAddress MAC;

    public NetworkSettingsData(Boolean isDhcp, byte[] ip, byte[] mask, byte[] gateway, byte[] mac) {
        this.isDhcp = isDhcp;
        this.ipAddress = new TaIpAddress(ip);
        this.netmask = new TaIpAddress(mask);
        this.gateway = new TaIpAddress(gateway);
        this.MAC = new MacAddress(mac);
    }

    /**
     * Settings to be set. With DHCP the addresses are sent as given when they are well formed and
     * as 0.0.0.0 otherwise; static settings must be well formed and fit together.
     */
    public NetworkSettingsData(boolean isDhcp, String ip, String mask, String gateway)
            throws InvalidTaIpAddressException, InvalidNetworkSettingsException {
        this.isDhcp = isDhcp;
        if (isDhcp) {
            this.ipAddress = parseOrZero(ip);
            this.netmask = parseOrZero(mask);
            this.gateway = parseOrZero(gateway);
            return;
        }
        this.ipAddress = new TaIpAddress(ip);
        this.netmask = new TaIpAddress(mask);
        this.gateway = new TaIpAddress(gateway);

        int m = netmask.toInt();
        int inverted = ~m;
        if (m == 0 || (inverted & (inverted + 1)) != 0) {
            throw new InvalidNetworkSettingsException("Invalid subnet mask: " + netmask);
        }
        int a = ipAddress.toInt();
        if ((a & inverted) == 0 || (a & inverted) == inverted) {
            throw new InvalidNetworkSettingsException("Invalid IP address for the subnet mask: " + ipAddress);
        }
        int g = this.gateway.toInt();
        if (g != 0 && ((g & m) != (a & m) || g == a)) {
            throw new InvalidNetworkSettingsException("The gateway is not on the subnet of the IP address: " + this.gateway);
        }
    }

    private static TaIpAddress parseOrZero(String dotted) {
        try {
            return new TaIpAddress(dotted);
        } catch (InvalidTaIpAddressException e) {
            return new TaIpAddress(new byte[4]);
        }
    }

    /** The payload of the set-network action. */
    public byte[] getByteArrayForSet() {
        ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(isDhcp ? 1 : 0);
        bb.put(ipAddress.toBytes());
        bb.put(netmask.toBytes());
        bb.put(gateway.toBytes());
        return bb.array();
    }
}
