package Dcr.Communication.Instrument;

import Dcr.Shared.HashCodeHelper;

/**
 * Health level and message of one subsystem. Both fields are final, so an instance never changes
 * once built.
 */
public class SubSystemHealthModel {
    /**
     * Cached hash code made up of the combination of all of the class's fields.
     */
    private Integer hashCode;

    /**
     * Health of the subsystem (normal, warning, critical, offline, notapplicable).
     */
    private final HealthStatusEnum health;

    /**
     * Description of the health of the subsystem (example: component shorted).
     */
    private final String statusMessage;

    /**
     * Initializes a new instance of the SubSystemHealthModel class based on received data.
     *
     * @param health        Health of the subsystem.
     * @param statusMessage Description of the health of the subsystem.
     */
    public SubSystemHealthModel(final HealthStatusEnum health, final String statusMessage) {
        this.health = health;
        this.statusMessage = statusMessage;
    }

    /**
     * Gets the health of the subsystem (normal, warning, critical, offline, notapplicable).
     */
    public HealthStatusEnum getHealth() {
        return this.health;
    }

    /**
     * Gets the description of the health of the subsystem (example: component shorted).
     */
    public String getStatusMessage() {
        return this.statusMessage;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (SubSystemHealthModel.class.isAssignableFrom(obj.getClass())) {
            SubSystemHealthModel other = (SubSystemHealthModel) obj;
            // Both health and statusMessage must match. A null on each side counts as equal; a
            // null on only one side does not.
            return ((this.health == null && other.getHealth() == null) || (this.health != null && this.health.equals(other.getHealth())))
                    && ((this.statusMessage == null && other.getStatusMessage() == null) || (this.statusMessage != null && this.statusMessage.equals(other.getStatusMessage())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Caching is valid because both fields are final and of immutable types.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.health, this.statusMessage);

        return this.hashCode;
    }
}
