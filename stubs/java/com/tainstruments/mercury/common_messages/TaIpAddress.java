// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * An IPv4 address of four octets.
 */
public class TaIpAddress {
    private final int[] octets = new int[4];

    TaIpAddress(byte[] bytes) {
        for (int i = 0; i < 4; i++) {
            octets[i] = bytes[i] & 0xFF;
        }
    }

    TaIpAddress(String dotted) throws InvalidTaIpAddressException {
        String[] parts = dotted == null ? new String[0] : dotted.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new InvalidTaIpAddressException("Invalid IP address: " + dotted);
        }
        for (int i = 0; i < 4; i++) {
            try {
                if (!parts[i].matches("\\d{1,3}")) {
                    throw new NumberFormatException(parts[i]);
                }
                octets[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new InvalidTaIpAddressException("Invalid IP address: " + dotted);
            }
            if (octets[i] > 255) {
                throw new InvalidTaIpAddressException("Invalid IP address: " + dotted);
            }
        }
    }

    /** The four octets, 0-255 each. */
    public int[] getIntArray() {
        return octets.clone();
    }

    int toInt() {
        return (octets[0] << 24) | (octets[1] << 16) | (octets[2] << 8) | octets[3];
    }

    byte[] toBytes() {
        return new byte[] {(byte) octets[0], (byte) octets[1], (byte) octets[2], (byte) octets[3]};
    }

    @Override
    public String toString() {
        return octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3];
    }
}
