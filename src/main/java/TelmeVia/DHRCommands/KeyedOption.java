/*
 * Names option flags, each with a long value and a display description. Every value is a single
 * distinct bit, from 0x8000 (bit 15) up to 0x1000_0000 (bit 28). Options can therefore be combined
 * with OR and tested with AND without overlapping.
 */
package TelmeVia.DHRCommands;

public enum KeyedOption {
    DmaMode         (0x8000L, "DMA mode"),
    TackTesting     (0x80_0000L, "Tack testing"),
    AutoStrain      (0x40_0000L, "Auto strain"),
    RheoGuide       (0x200_0000L, "RheoGuide"),
    Owch            (0x400_0000L, "Owch"),
    FastSampling    (0x800_0000L, "Fast sampling"),
    Transient       (0x1_000_0000L, "Transient Data Acquisition");

    private final long _value;
    private final String _description;

    KeyedOption(long value, String description)
    {
        _value = value;
        _description = description;
    }

    public long getValue()
    {
        return _value;
    }

    public String getDescription()
    {
        return _description;
    }
}
