package Dcr.Communication.Instrument;

import Dcr.Shared.HashCodeHelper;

/**
 * Snapshot of per-subsystem health for one instrument, used as the payload of health events and
 * results in IDcrInstrument. All twelve fields are final and share one type. The constructors
 * therefore depend purely on argument position, and swapping two arguments still compiles.
 */
public class InstrumentHealthModel {
    /**
     * Cached hash code made up of the combination of all of the class's fields.
     */
    private Integer hashCode;

    /**
     * Overall health of the instrument.
     */
    private final SubSystemHealthModel mainSystemHealth;

    /**
     * Health of the System Controller board of the instrument.
     */
    private final SubSystemHealthModel systemControllerHealth;

    /**
     * Health of the Power board of the instrument.
     */
    private final SubSystemHealthModel powerSupplyHealth;

    /**
     * Health of all of the heaters of the instrument.
     */
    private final SubSystemHealthModel heaterHealth;

    /**
     * Health of the Motor board of the instrument.
     */
    private final SubSystemHealthModel motorHealth;

    /**
     * Health of position encoding of the instrument.
     */
    private final SubSystemHealthModel columnHealth;

    /**
     * Health of the Relay board of the instrument.
     */
    private final SubSystemHealthModel relayHealth;

    /**
     * Health of the gap monitoring of the instrument.
     */
    private final SubSystemHealthModel gapHealth;

    /**
     * Health of the bearing sensors that monitor "slop" of the instrument.
     */
    private final SubSystemHealthModel bearingSensorHealth;

    /**
     * Health of the head options connectivity of the instrument.
     */
    private final SubSystemHealthModel headOptionsHealth;

    /**
     * Health of the keypad connectivity of the instrument.
     */
    private final SubSystemHealthModel keypadHealth;

    /**
     * Health of the head interface board in the instrument.
     */
    private final SubSystemHealthModel headInterfaceHealth;

    /**
     * Initializes a new instance of the InstrumentHealthModel class based on received data.
     *
     * @param mainSystemHealth        Overall health of the instrument.
     * @param systemControllerHealth  Health of the System Controller board of the instrument.
     * @param powerSupplyHealth       Health of the Power board of the instrument.
     * @param heaterHealth            Health of all of the heaters of the instrument.
     * @param motorHealth             Health of the Motor board of the instrument.
     * @param columnHealth            Health of position encoding of the instrument.
     * @param relayHealth             Health of the Relay board of the instrument.
     * @param gapHealth               Health of the gap monitoring of the instrument.
     * @param bearingSensorHealth     Health of the bearing sensors that monitor "slop" of the instrument.
     * @param headOptionsHealth       Health of the head options connectivity of the instrument.
     * @param keypadHealth            Health of the keypad connectivity of the instrument.
     * @param headInterfaceHealth     Health of the head interface board in the instrument.
     */
    public InstrumentHealthModel(final SubSystemHealthModel mainSystemHealth, final SubSystemHealthModel systemControllerHealth, final SubSystemHealthModel powerSupplyHealth, final SubSystemHealthModel heaterHealth, final SubSystemHealthModel motorHealth, final SubSystemHealthModel columnHealth, final SubSystemHealthModel relayHealth, final SubSystemHealthModel gapHealth, final SubSystemHealthModel bearingSensorHealth, final SubSystemHealthModel headOptionsHealth, final SubSystemHealthModel keypadHealth, final SubSystemHealthModel headInterfaceHealth) {
        // Fields are stored as given. Null is accepted, and equals treats two nulls in the same
        // field as equal.
        this.mainSystemHealth = mainSystemHealth;
        this.systemControllerHealth = systemControllerHealth;
        this.powerSupplyHealth = powerSupplyHealth;
        this.heaterHealth = heaterHealth;
        this.motorHealth = motorHealth;
        this.columnHealth = columnHealth;
        this.relayHealth = relayHealth;
        this.gapHealth = gapHealth;
        this.bearingSensorHealth = bearingSensorHealth;
        this.headOptionsHealth = headOptionsHealth;
        this.keypadHealth = keypadHealth;
        this.headInterfaceHealth = headInterfaceHealth;
    }

    /**
     * Initializes a new instance of the InstrumentHealthModel class without head interface health, which is set to not applicable.
     *
     * @param mainSystemHealth        Overall health of the instrument.
     * @param systemControllerHealth  Health of the System Controller board of the instrument.
     * @param powerSupplyHealth       Health of the Power board of the instrument.
     * @param heaterHealth            Health of all of the heaters of the instrument.
     * @param motorHealth             Health of the Motor board of the instrument.
     * @param columnHealth            Health of position encoding of the instrument.
     * @param relayHealth             Health of the Relay board of the instrument.
     * @param gapHealth               Health of the gap monitoring of the instrument.
     * @param bearingSensorHealth     Health of the bearing sensors that monitor "slop" of the instrument.
     * @param headOptionsHealth       Health of the head options connectivity of the instrument.
     * @param keypadHealth            Health of the keypad connectivity of the instrument.
     */
    public InstrumentHealthModel(final SubSystemHealthModel mainSystemHealth, final SubSystemHealthModel systemControllerHealth, final SubSystemHealthModel powerSupplyHealth, final SubSystemHealthModel heaterHealth, final SubSystemHealthModel motorHealth, final SubSystemHealthModel columnHealth, final SubSystemHealthModel relayHealth, final SubSystemHealthModel gapHealth, final SubSystemHealthModel bearingSensorHealth, final SubSystemHealthModel headOptionsHealth, final SubSystemHealthModel keypadHealth) {
        // Head interface defaults to NotApplicable with an empty message. Two instances built this
        // way therefore match on that field.
        this(mainSystemHealth, systemControllerHealth, powerSupplyHealth, heaterHealth, motorHealth, columnHealth, relayHealth, gapHealth, bearingSensorHealth, headOptionsHealth, keypadHealth, new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""));
    }

    /**
     * Reduced form for instruments that report seven subsystems. Column, relay, bearing sensor,
     * head options and keypad become NotApplicable with an empty message. gapHealth is the sixth
     * argument here but the eighth in the full constructor, so keep the two call orders apart.
     */
    public InstrumentHealthModel(final SubSystemHealthModel mainSystemHealth, final SubSystemHealthModel systemControllerHealth, final SubSystemHealthModel powerSupplyHealth, final SubSystemHealthModel heaterHealth, final SubSystemHealthModel motorHealth, final SubSystemHealthModel gapHealth, final SubSystemHealthModel headInterfaceHealth) {
        // Each placeholder is a fresh instance. SubSystemHealthModel compares by value, so these
        // still equal placeholders made elsewhere.
        this(mainSystemHealth,
                systemControllerHealth,
                powerSupplyHealth,
                heaterHealth,

                motorHealth,
                new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""),
                new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""),
                gapHealth,

                new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""),
                new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""),
                new SubSystemHealthModel(HealthStatusEnum.NotApplicable, ""),
                headInterfaceHealth);
    }

    /**
     * Gets the main system health of this instrument.
     */
    public SubSystemHealthModel getMainSystemHealth() {
        return this.mainSystemHealth;
    }

    /**
     * Gets the system controller health of this instrument.
     */
    public SubSystemHealthModel getSystemControllerHealth() {
        return this.systemControllerHealth;
    }

    /**
     * Gets the power supply health of this instrument.
     */
    public SubSystemHealthModel getPowerSupplyHealth() {
        return this.powerSupplyHealth;
    }

    /**
     * Gets the heater health of this instrument.
     */
    public SubSystemHealthModel getHeaterHealth() {
        return this.heaterHealth;
    }

    /**
     * Gets the motor health of this instrument.
     */
    public SubSystemHealthModel getMotorHealth() {
        return this.motorHealth;
    }

    /**
     * Gets the column health of this instrument.
     */
    public SubSystemHealthModel getColumnHealth() {
        return this.columnHealth;
    }

    /**
     * Gets the relay health of this instrument.
     */
    public SubSystemHealthModel getRelayHealth() {
        return this.relayHealth;
    }

    /**
     * Gets the gap health of this instrument.
     */
    public SubSystemHealthModel getGapHealth() {
        return this.gapHealth;
    }

    /**
     * Gets the bearing sensor health of this instrument.
     */
    public SubSystemHealthModel getBearingSensorHealth() {
        return this.bearingSensorHealth;
    }

    /**
     * Gets the head options health of this instrument.
     */
    public SubSystemHealthModel getHeadOptionsHealth() {
        return this.headOptionsHealth;
    }

    /**
     * Gets the head interface board health of this instrument.
     */
    public SubSystemHealthModel getHeadInterfaceHealth() {
        return this.headInterfaceHealth;
    }

    /**
     * Gets the keypad health of this instrument. It is NotApplicable when the model was built with
     * the seven-argument constructor.
     */
    public SubSystemHealthModel getKeypadHealth() {
        return keypadHealth;
    }

    @Override
    public boolean equals(final Object obj) {
        // Value equality over all twelve subsystems, each compared null-safely. The type test
        // accepts any subclass of InstrumentHealthModel, so an instance of a subclass can equal an
        // instance of this class.
        if (this == obj) return true;
        if (obj == null) return false;
        if (InstrumentHealthModel.class.isAssignableFrom(obj.getClass())) {
            InstrumentHealthModel other = (InstrumentHealthModel) obj;
            // The other side is read through its getters, so an overriding getter in a subclass
            // takes part in the comparison.
            return ((this.mainSystemHealth == null && other.getMainSystemHealth() == null) || (this.mainSystemHealth != null && this.mainSystemHealth.equals(other.getMainSystemHealth())))
                    && ((this.systemControllerHealth == null && other.getSystemControllerHealth() == null) || (this.systemControllerHealth != null && this.systemControllerHealth.equals(other.getSystemControllerHealth())))
                    && ((this.powerSupplyHealth == null && other.getPowerSupplyHealth() == null) || (this.powerSupplyHealth != null && this.powerSupplyHealth.equals(other.getPowerSupplyHealth())))
                    && ((this.heaterHealth == null && other.getHeaterHealth() == null) || (this.heaterHealth != null && this.heaterHealth.equals(other.getHeaterHealth())))
                    && ((this.motorHealth == null && other.getMotorHealth() == null) || (this.motorHealth != null && this.motorHealth.equals(other.getMotorHealth())))
                    && ((this.columnHealth == null && other.getColumnHealth() == null) || (this.columnHealth != null && this.columnHealth.equals(other.getColumnHealth())))
                    && ((this.relayHealth == null && other.getRelayHealth() == null) || (this.relayHealth != null && this.relayHealth.equals(other.getRelayHealth())))
                    && ((this.gapHealth == null && other.getGapHealth() == null) || (this.gapHealth != null && this.gapHealth.equals(other.getGapHealth())))
                    && ((this.bearingSensorHealth == null && other.getBearingSensorHealth() == null) || (this.bearingSensorHealth != null && this.bearingSensorHealth.equals(other.getBearingSensorHealth())))
                    && ((this.headOptionsHealth == null && other.getHeadOptionsHealth() == null) || (this.headOptionsHealth != null && this.headOptionsHealth.equals(other.getHeadOptionsHealth())))
                    && ((this.keypadHealth == null && other.getKeypadHealth() == null) || (this.keypadHealth != null && this.keypadHealth.equals(other.getKeypadHealth())))
                    && ((this.headInterfaceHealth == null && other.getHeadInterfaceHealth() == null) || (this.headInterfaceHealth != null && this.headInterfaceHealth.equals(other.getHeadInterfaceHealth())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computed once and then cached. This holds because every field is final, and
        // SubSystemHealthModel itself cannot change after construction.
        if (this.hashCode == null) {
            // Fields follow declaration order. Keep this list in step with equals so that equal
            // models produce equal hashes.
            this.hashCode = HashCodeHelper.combine(
                    this.mainSystemHealth,
                    this.systemControllerHealth,
                    this.powerSupplyHealth,

                    this.heaterHealth,
                    this.motorHealth,
                    this.columnHealth,
                    this.relayHealth,
                    this.gapHealth,

                    this.bearingSensorHealth,
                    this.headOptionsHealth,
                    this.keypadHealth,
                    this.headInterfaceHealth);
        }

        return this.hashCode;
    }
}
