/*
 * Holds an immutable four-part version that is compared part by part and hashed once on demand.
 * The constructor takes the parts as already unpacked ints and does no range check, so the caller
 * decides how the 32 bit value splits.
 */
package JaltaRen.Shared.Models;

import Shared.HashCodeHelper;

/**
 * Firmware version of one instrument component, unpacked from the unsigned 32 bit value of a
 * Health message: major, minor, bug and build, one byte each. Two versions are equal when all
 * four parts are equal.
 */
public final class FirmwareComponentVersion {

    /**
     * Stands for a component whose version has not been received or could not be parsed.
     */
    public static final FirmwareComponentVersion UNKNOWN = new FirmwareComponentVersion(0, 0, 0, 0);

    private final int major;
    private final int minor;
    private final int bug;
    private final int build;
    private Integer hashCode;

    public FirmwareComponentVersion(int major, int minor, int bug, int build) {
        this.major = major;
        this.minor = minor;
        this.bug = bug;
        this.build = build;
    }

    public int getMajor() { return this.major; }
    public int getMinor() { return this.minor; }
    public int getBug() { return this.bug; }
    public int getBuild() { return this.build; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof FirmwareComponentVersion) {
            FirmwareComponentVersion other = (FirmwareComponentVersion) obj;
            return this.major == other.getMajor()
                    && this.minor == other.getMinor()
                    && this.bug == other.getBug()
                    && this.build == other.getBuild();
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            // All fields are final, so the hash computed here stays valid for the object's life.
            this.hashCode = HashCodeHelper.combine(this.major, this.minor, this.bug, this.build);
        }

        return this.hashCode.intValue();
    }

    @Override
    public String toString() {
        return String.format("%d.%d.%d.%d", this.major, this.minor, this.bug, this.build);
    }
}
