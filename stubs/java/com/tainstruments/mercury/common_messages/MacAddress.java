// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * A six-byte hardware address, shown as upper-case hex pairs joined by colons.
 */
public class MacAddress {
    private final byte[] bytes;

    MacAddress(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
