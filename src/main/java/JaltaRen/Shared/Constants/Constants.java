/*
 * Builds four fixed lookup tables over the eleven FirmwareComponentId values: a version list, a
 * display order, human-readable names and per-component identifier strings. All four are filled
 * once in the static initializer when the class loads, so no caller can see them unset. The two
 * lists hold the same components in the same order, and each map has an entry for every component.
 * A new FirmwareComponentId constant must be added to all four builders, because ImmutableMap.get
 * returns null for a key it lacks.
 */
package JaltaRen.Shared.Constants;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class Constants
{
    /**
     * Holds all eleven FirmwareComponentId constants, in the order they are added below.
     */
    public static final ImmutableList<FirmwareComponentId> FIRMWARE_COMPONENT_VERSION_LIST;
    /**
     * Unlike the other three tables this field is not final, so it can be reassigned after class
     * loading.
     */
    public static ImmutableList<FirmwareComponentId> FIRMWARE_COMPONENT_DISPALY_ORDER;
    /**
     * Labels for each component, in the same order as the lists; iteration follows put order.
     */
    public static final ImmutableMap<FirmwareComponentId, String> FIRMWARE_COMPONENT_DISPLAY_NAME_MAP;
    /**
     * Identifier string for each component; like the name map, it covers every
     * FirmwareComponentId.
     */
    public static final ImmutableMap<FirmwareComponentId, String> FIRMWARE_COMPONENT_VERSION_TARTDB_ID_MAP;

    /**
     * Runs once, before any field is first read; an exception here fails class initialization with
     * ExceptionInInitializerError, and every later use of Constants then fails too.
     */
    static
    {
        ImmutableList.Builder<FirmwareComponentId> versionListBuilder = ImmutableList.builder();
        versionListBuilder.add(FirmwareComponentId.Core);
        versionListBuilder.add(FirmwareComponentId.Touchscreen);
        versionListBuilder.add(FirmwareComponentId.PicPersonality);
        versionListBuilder.add(FirmwareComponentId.PicLowerPrtD);
        versionListBuilder.add(FirmwareComponentId.PicUpperPrtE);
        versionListBuilder.add(FirmwareComponentId.PicEnvEhpG);
        versionListBuilder.add(FirmwareComponentId.PicFcoPrtH);
        versionListBuilder.add(FirmwareComponentId.PicGpibI);
        versionListBuilder.add(FirmwareComponentId.PicPowerCtrlQ);
        versionListBuilder.add(FirmwareComponentId.PicSuperchargerCtrlR);
        versionListBuilder.add(FirmwareComponentId.PicFcoPhaseFireCtrlS);
        // build() produces an immutable list, so add or remove calls on the result throw
        // UnsupportedOperationException.
        FIRMWARE_COMPONENT_VERSION_LIST = versionListBuilder.build();

        ImmutableList.Builder<FirmwareComponentId> displayOrderBuilder = ImmutableList.builder();
        displayOrderBuilder.add(FirmwareComponentId.Core);
        displayOrderBuilder.add(FirmwareComponentId.Touchscreen);
        displayOrderBuilder.add(FirmwareComponentId.PicPersonality);
        displayOrderBuilder.add(FirmwareComponentId.PicLowerPrtD);
        displayOrderBuilder.add(FirmwareComponentId.PicUpperPrtE);
        displayOrderBuilder.add(FirmwareComponentId.PicEnvEhpG);
        displayOrderBuilder.add(FirmwareComponentId.PicFcoPrtH);
        displayOrderBuilder.add(FirmwareComponentId.PicGpibI);
        displayOrderBuilder.add(FirmwareComponentId.PicPowerCtrlQ);
        displayOrderBuilder.add(FirmwareComponentId.PicSuperchargerCtrlR);
        displayOrderBuilder.add(FirmwareComponentId.PicFcoPhaseFireCtrlS);
        FIRMWARE_COMPONENT_DISPALY_ORDER = displayOrderBuilder.build();

        // ImmutableMap.Builder.build throws IllegalArgumentException if the same key is put twice,
        // which would abort class loading.
        ImmutableMap.Builder<FirmwareComponentId, String> displayNameBuilder = ImmutableMap.builder();
        displayNameBuilder.put(FirmwareComponentId.Core, "Main executable");
        displayNameBuilder.put(FirmwareComponentId.Touchscreen, "Touchscreen executable");
        displayNameBuilder.put(FirmwareComponentId.PicPersonality, "Personality board");
        displayNameBuilder.put(FirmwareComponentId.PicLowerPrtD, "Motor PRT board");
        displayNameBuilder.put(FirmwareComponentId.PicUpperPrtE, "Transducer PRT board");
        displayNameBuilder.put(FirmwareComponentId.PicEnvEhpG, "Environment board");
        displayNameBuilder.put(FirmwareComponentId.PicFcoPrtH, "FCO PRT board");
        displayNameBuilder.put(FirmwareComponentId.PicGpibI, "GPIB Interface board");
        displayNameBuilder.put(FirmwareComponentId.PicPowerCtrlQ, "Power controller");
        displayNameBuilder.put(FirmwareComponentId.PicSuperchargerCtrlR, "Motor Boost controller");
        displayNameBuilder.put(FirmwareComponentId.PicFcoPhaseFireCtrlS, "Phase Fire FCO controller");
        FIRMWARE_COMPONENT_DISPLAY_NAME_MAP = displayNameBuilder.build();

        ImmutableMap.Builder<FirmwareComponentId, String> tartdbIdBuilder = ImmutableMap.builder();
        tartdbIdBuilder.put(FirmwareComponentId.Core, "InfoVerG3Pkg");
        tartdbIdBuilder.put(FirmwareComponentId.Touchscreen, "InfoVerG3Display");
        tartdbIdBuilder.put(FirmwareComponentId.PicPersonality, "InfoVerG3Personality");
        tartdbIdBuilder.put(FirmwareComponentId.PicLowerPrtD, "InfoVerMotorPrt4");
        tartdbIdBuilder.put(FirmwareComponentId.PicUpperPrtE, "InfoVerXducerPrt5");
        tartdbIdBuilder.put(FirmwareComponentId.PicEnvEhpG, "InfoVerEnvironment7");
        tartdbIdBuilder.put(FirmwareComponentId.PicFcoPrtH, "InfoVerFcoPrt8");
        tartdbIdBuilder.put(FirmwareComponentId.PicGpibI, "InfoVerGpib9");
        tartdbIdBuilder.put(FirmwareComponentId.PicPowerCtrlQ, "InfoVerG3Power17");
        tartdbIdBuilder.put(FirmwareComponentId.PicSuperchargerCtrlR, "InfoVerG3Supercharger18");
        tartdbIdBuilder.put(FirmwareComponentId.PicFcoPhaseFireCtrlS, "InfoVerG3PhaseFire19");
        FIRMWARE_COMPONENT_VERSION_TARTDB_ID_MAP = tartdbIdBuilder.build();
    }

    /**
     * The tables above are built from explicit adds, not from values(), so reordering these
     * constants does not change list or map order.
     */
    public enum FirmwareComponentId
    {
        Core,
        Touchscreen,
        PicPersonality,
        PicLowerPrtD,
        PicUpperPrtE,
        PicEnvEhpG,
        PicFcoPrtH,
        PicGpibI,
        PicPowerCtrlQ,
        PicSuperchargerCtrlR,
        PicFcoPhaseFireCtrlS;
    }
}
