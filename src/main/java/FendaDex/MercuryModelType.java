/*
 * Gives each instrument model its display name. Since the model number is an ordinal, values()[n]
 * turns it into a constant: 0 gives BcmInvalid and 2 gives BcmDSC250, so new models belong at the
 * end.
 */
package FendaDex;

/**
 * The instrument model. The instrument reports its model as a number (get 0x13), which is the
 * ordinal of the constant here, so the order of the constants must not change.
 */
public enum MercuryModelType {
    BcmInvalid("Invalid"),
    BcmDSC25("DSC 25"),
    BcmDSC250("DSC 250"),
    BcmDSC2500("DSC 2500"),
    BcmDSC25JPN("DSC 25 (Japan)"),
    BcmDSC25L("DSC 25L"),
    BcmDSC25P("DSC 25P"),
    BcmDSC25M("DSC 25M"),
    BcmDSC250M("DSC 250M"),
    BcmDSC2500M("DSC 2500M"),
    COINCELLDSC("Coin Cell DSC"),
    BcmSDT65("SDT 65"),
    BcmSDT650("SDT 650"),
    BcmSDT650LT("SDT 650LT"),
    BcmTGA55("TGA 55"),
    BcmTGA550("TGA 550"),
    BcmTGA5500("TGA 5500"),
    BcmTGANano("TGA Nano"),
    BcmHPTGA75("HP-TGA 75"),
    BcmHPTGA7500("HP-TGA 7500"),
    BcmTMA450("TMA 450"),
    BcmTMA450EM("TMA 450EM"),
    BcmTMA4500("TMA 4500"),
    BcmTMARH("TMA RH"),
    BcmSA("SA"),
    BcmDCR("DCR"),
    BcmHR10("HR 10"),
    BcmHR20("HR 20"),
    BcmHR30("HR 30");

    private final String _description;

    /**
     * The description is the text shown to users, returned unchanged by getDescription.
     */
    MercuryModelType(String description) {
        _description = description;
    }

    public String getDescription() {
        return _description;
    }
}
