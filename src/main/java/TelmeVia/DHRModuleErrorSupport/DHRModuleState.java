/*
 * Tracks the error status of one numbered hardware module from two integer codes, a POST code and
 * a runtime code, and tells registered observers when either code changes. Each code is a bit
 * mask: bit i selects entry i of the module's POST or runtime error table, and entries marked
 * NoError are dropped, so a code becomes a list of ModuleError objects. The setters store the new
 * code and rebuild the matching list through updatePOSTError or updateRuntimeError and getErrors.
 * Only then do they call setChanged and notifyObservers, so observers read the rebuilt lists. A
 * runtime code of -1 marks the module offline; getDisplayState reports that first and otherwise
 * returns the more severe of the runtime and POST states.
 */
package TelmeVia.DHRModuleErrorSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Notifications go out only through the two setters, and only when the new code differs from the
 * stored one, so sending the same code again produces no notification. Each instance covers one
 * module whose number is fixed at construction.
 */
public class DHRModuleState extends Observable
{
    /**
     * Module number, 0 to 11 once the constructor's check passes; it indexes moduleNameKeys and
     * selects the error tables in both update methods.
     */
    private final int module;
    /**
     * getErrors treats this value as "nothing to list" for either kind of code; setRuntimeCode and
     * getDisplayState compare against the same -1 as a literal.
     */
    private final int offlineCode = -1;
    /**
     * A code of 0 has no bits set, so getErrors returns an empty list for it with any table.
     */
    public static final int NO_ERR_CODE = 0;
    /**
     * Both codes start at 0, which matches the empty starting lists below, so a first call with 0
     * changes nothing and notifies no one.
     */
    private volatile int POSTCode = 0;
    private volatile int runtimeCode = 0;
    /**
     * Each change replaces this with a freshly built list rather than editing it in place;
     * volatile makes the new reference visible to threads reading through the getters.
     */
    private volatile List<ModuleError> runtimeErrors = new ArrayList<>();
    private volatile List<ModuleError> POSTErrors = new ArrayList<>();

    /**
     * Position in this array is the module number, from 0 for the first key to 11 for the last;
     * the constructor's bound and the switch cases in both update methods rely on this order.
     */
    private final String[] moduleNameKeys =
    {
        "ModuleMainSys",
        "ModuleSysCntlr",
        "ModulePwrSupply",
        "ModuleHeater",
        "ModuleMotor",
        "ModuleColumn",
        "ModuleRelay",
        "ModuleGap",
        "ModuleBearingSensor",
        "ModuleHeadOptions",
        "ModuleKeypad",
        "ModuleHeadInterface"
    };

    //Errors
    private final ModuleError[] commonRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10),
    };
    /**
     * In every error table, the entry at index i answers bit i of the code, and its number
     * argument equals i; a NoError entry with an empty key marks a bit that yields no error. This
     * table has 32 entries, one per bit of an int, so every bit of module 0's runtime code is
     * examined. Runtime code 6 (bits 1 and 2) gives MainSysRuntimeErr1 and MainSysRuntimeErr2,
     * while code 17 (bits 0 and 4) gives an empty list because both of those entries are NoError.
     */
    private final ModuleError[] mainSysRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.NoError, "", 0),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.NoError, "", 4),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.NoError, "", 8),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.NoError, "", 10),
            new ModuleError(ModuleErrorType.NoError, "", 11),
            new ModuleError(ModuleErrorType.NoError, "", 12),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr13", 13),
            new ModuleError(ModuleErrorType.NoError, "", 14),
            new ModuleError(ModuleErrorType.NoError, "", 15),
            new ModuleError(ModuleErrorType.NoError, "", 16),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr17", 17),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr18", 18),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr19", 19),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr20", 20),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr21", 21),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr22", 22),
            new ModuleError(ModuleErrorType.NoError, "", 23),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr24", 24),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr25", 25),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr26", 26),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr27", 27),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr28", 28),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr29", 29),
            new ModuleError(ModuleErrorType.Error, "MainSysRuntimeErr30", 30),
            new ModuleError(ModuleErrorType.NoError, "", 31)
    };
    /**
     * Twenty entries, so bits 20 to 31 of module 0's POST code are never examined; bit 5 is a
     * NoError slot.
     */
    private final ModuleError [] mainSysPOSTAllErrors =
            {
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr0", 0),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr1", 1),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr2", 2),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr3", 3),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr4", 4),
                new ModuleError(ModuleErrorType.NoError, "", 5),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr6", 6),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr7", 7),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr8", 8),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr9", 9),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr10", 10),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr11", 11),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr12", 12),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr13", 13),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr14", 14),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr15", 15),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr16", 16),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr17", 17),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr18", 18),
                new ModuleError(ModuleErrorType.Error, "MainSysPOSTErr19", 19),

            };
    /**
     * Bits 0, 1 and 3 of a module 1 POST code produce nothing; for example POST code 20 (binary
     * 10100) yields SysCntlrPOSTErr2 and SysCntlrPOSTErr4.
     */
    private final ModuleError [] sysCntlrPOSTAllErrors =
    {
        new ModuleError(ModuleErrorType.NoError, "", 0),
        new ModuleError(ModuleErrorType.NoError, "", 1),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr2", 2),
        new ModuleError(ModuleErrorType.NoError, "", 3),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr4", 4),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr5", 5),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr6", 6),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr7", 7),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr8", 8),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr9", 9),
        new ModuleError(ModuleErrorType.Error, "SysCntlrPOSTErr10", 10)
    };

    /**
     * Eleven entries covering bits 0 to 10; higher bits in the runtime code are ignored because
     * getErrors stops at the table length.
     */
    private final ModuleError[] sysCntlrRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "SysCntlrRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "SysCntlrRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10),
        };

    /**
     * Only two entries: POST code 4 for module 2 sets bit 2, which lies past the end of the table,
     * so the list comes out empty.
     */
    private final ModuleError [] pwrSupplyPOSTAllErrors =
    {
        new ModuleError(ModuleErrorType.Error, "PwrSupplyPOSTErr0", 0),
        new ModuleError(ModuleErrorType.Error, "PwrSupplyPOSTErr1", 1)
    };

    /**
     * Mixes the shared CommonRuntimeErr keys with module-specific keys at bits 1, 2 and 4.
     */
    private final ModuleError[] pwrSupplyRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "PwrSupplyRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "PwrSupplyRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "PwrSupplyRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10),
        };

    /**
     * Five entries covering bits 0 to 4 of module 3's POST code.
     */
    private final ModuleError [] heaterPOSTAllErrors =
    {
        new ModuleError(ModuleErrorType.Error, "HeaterPOSTErr0", 0),
        new ModuleError(ModuleErrorType.Error, "HeaterPOSTErr1", 1),
        new ModuleError(ModuleErrorType.Error, "HeaterPOSTErr2", 2),
        new ModuleError(ModuleErrorType.Error, "HeaterPOSTErr3", 3),
        new ModuleError(ModuleErrorType.Error, "HeaterPOSTErr4", 4)
    };

    /**
     * Sixteen entries with NoError slots at bits 11 to 13; runtime code 0x4005 for module 3 (bits
     * 0, 2 and 14) yields CommonRuntimeErr0, HeaterRuntimeErr2 and HeaterRuntimeErr14.
     */
    private final ModuleError[] heaterRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "HeaterRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "HeaterRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10),
            new ModuleError(ModuleErrorType.NoError, "", 11),
            new ModuleError(ModuleErrorType.NoError, "", 12),
            new ModuleError(ModuleErrorType.NoError, "", 13),
            new ModuleError(ModuleErrorType.Error, "HeaterRuntimeErr14", 14),
            new ModuleError(ModuleErrorType.Error, "HeaterRuntimeErr15", 15),
        };

    /**
     * Seven entries covering bits 0 to 6 of module 4's POST code.
     */
    private final ModuleError[] motorPOSTAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr2", 2),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr3", 3),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr4", 4),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr5", 5),
            new ModuleError(ModuleErrorType.Error, "MotorPOSTErr6", 6),
        };

    /**
     * Module-specific keys sit at bits 1 and 2; every other bit up to 10 maps to a shared key.
     */
    private final ModuleError [] motorRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "MotorRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "MotorRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
        };

    /**
     * Eight entries covering bits 0 to 7 of module 5's POST code.
     */
    private final ModuleError [] columnPOSTAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr2", 2),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr3", 3),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr4", 4),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr5", 5),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr6", 6),
            new ModuleError(ModuleErrorType.Error, "ColumnPOSTErr7", 7)
        };

    /**
     * Module-specific keys sit at bits 1, 3 and 4, and bit 2 uses a shared key.
     */
    private final ModuleError [] columnRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "ColumnRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "ColumnRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "ColumnRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
        };

    /**
     * Nine entries covering bits 0 to 8 of module 6's POST code.
     */
    private final ModuleError [] relayPOSTAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr2", 2),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr3", 3),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr4", 4),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr5", 5),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr6", 6),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr7", 7),
            new ModuleError(ModuleErrorType.Error, "RelayPOSTErr8", 8)
        };

    /**
     * Module-specific keys occupy bits 1 to 3.
     */
    private final ModuleError [] relayRuntimeAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "RelayRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "RelayRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "RelayRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
        };

    /**
     * Bit 5 is a NoError slot, so module 7 POST code 33 (binary 100001) yields only GapPOSTErr0.
     */
    private final ModuleError [] gapPOSTAllErrors =
        {
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr2", 2),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr3", 3),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr4", 4),
            new ModuleError(ModuleErrorType.NoError, "", 5),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr6", 6),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr7", 7),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr8", 8),
            new ModuleError(ModuleErrorType.Error, "GapPOSTErr9", 9)
        };

    /**
     * Sixteen entries; bits 11 to 14 are NoError slots, and bit 15 is the highest bit examined.
     */
    private final ModuleError [] gapRuntimeAllErrors =
    {
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
        new ModuleError(ModuleErrorType.Error, "GapRuntimeError1", 1),
        new ModuleError(ModuleErrorType.Error, "GapRuntimeError2", 2),
        new ModuleError(ModuleErrorType.Error, "GapRuntimeError3", 3),
        new ModuleError(ModuleErrorType.Error, "GapRuntimeError4", 4),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
        new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10),
        new ModuleError(ModuleErrorType.NoError, "", 11),
        new ModuleError(ModuleErrorType.NoError, "", 12),
        new ModuleError(ModuleErrorType.NoError, "", 13),
        new ModuleError(ModuleErrorType.NoError, "", 14),
        new ModuleError(ModuleErrorType.Error, "GapRuntimeError15", 15),
    };

    /**
     * Used only for module 8's POST code; updateRuntimeError has no case 8, so module 8's runtime
     * code is decoded with the default common table.
     */
    private final ModuleError [] bearingSensorPOSTAllErrors =
    {
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr0", 0),
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr1", 1),
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr2", 2),
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr3", 3),
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr4", 4),
        new ModuleError(ModuleErrorType.Error, "BearingSensorPOSTErr5", 5)
    };

    /**
     * Four entries covering bits 0 to 3 of module 9's POST code.
     */
    private final ModuleError [] headOptionsPOSTAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "HeadOptionsPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "HeadOptionsPOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "HeadOptionsPOSTErr2", 2),
            new ModuleError(ModuleErrorType.Error, "HeadOptionsPOSTErr3", 3)
    };

    /**
     * Module-specific keys at bits 1 and 2, shared keys elsewhere.
     */
    private final ModuleError [] headOptionsRuntimeAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "HeadOptionsRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "HeadOptionsRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
    };

    /**
     * Two entries, so only bits 0 and 1 of module 10's POST code are examined.
     */
    private final ModuleError [] keyPadPOSTAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "KeypadPOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "KeypadPOSTErr1", 1)
    };

    /**
     * Module-specific keys at bits 1 and 2, shared keys elsewhere.
     */
    private final ModuleError [] keyPadRuntimeAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "KeypadRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "KeypadRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
    };

    /**
     * Five entries covering bits 0 to 4 of module 11's POST code.
     */
    private final ModuleError [] headInterfacePOSTAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "HeadInterfacePOSTErr0", 0),
            new ModuleError(ModuleErrorType.Error, "HeadInterfacePOSTErr1", 1),
            new ModuleError(ModuleErrorType.Error, "HeadInterfacePOSTErr1", 2),
            new ModuleError(ModuleErrorType.Error, "HeadInterfacePOSTErr1", 3),
            new ModuleError(ModuleErrorType.Error, "HeadInterfacePOSTErr1", 4)
    };

    /**
     * Module-specific keys at bits 1 and 2, shared keys elsewhere.
     */
    private final ModuleError [] headInterfaceRuntimeAllErrors =
    {
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr0", 0),
            new ModuleError(ModuleErrorType.Error, "HeadInterfaceRuntimeErr1", 1),
            new ModuleError(ModuleErrorType.Error, "HeadInterfaceRuntimeErr2", 2),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr3", 3),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr4", 4),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr5", 5),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr6", 6),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr7", 7),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr8", 8),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr9", 9),
            new ModuleError(ModuleErrorType.Error, "CommonRuntimeErr10", 10)
    };

    /**
     * Rejects any number outside 0 to 11 by logging a warning and throwing, so getModuleStringKey
     * and the switch lookups never see an out-of-range index.
     */
    public DHRModuleState(int module)
    {
        // moduleNameKeys has 12 entries, so both -1 and 12 fail this check.
        if (module < 0 || module >= moduleNameKeys.length)
        {
            String errorMessage = String.format("Module number invalid value: %d", module);
            Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
            // The check runs before the final field is assigned, so a failed construction yields
            // no instance at all.
            throw new RuntimeException(errorMessage);
        }
        this.module = module;
    }

    //Setters
    public void setPOSTCode(int code)
    {
        // Comparing with the stored code first means setting the same value twice leaves the list
        // alone and sends no notification.
        if (code != POSTCode)
        {
            POSTCode = code;
            // The list is rebuilt before setChanged and notifyObservers, so observers that call
            // getPOSTErrors or getDisplayState already see the new errors.
            updatePOSTError();
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Returns true only when the module moves from offline (-1) to any other code; every other
     * call returns false, including one that leaves the code unchanged.
     */
    public boolean setRuntimeCode(int code)
    {
        boolean moduleBackOnline = false;
        if (code != runtimeCode)
        {
            // Computed before runtimeCode is overwritten because it needs the old value: -1
            // followed by 0 gives true, while 0 followed by -1, or 3 followed by 5, gives false.
            moduleBackOnline = code != -1 && runtimeCode == -1;
            runtimeCode = code;
            // Setting -1 empties the runtime list, because getErrors returns nothing for the
            // offline code.
            updateRuntimeError();
            setChanged();
            notifyObservers();
        }
        // Observers have already been notified by the time the caller receives this flag.
        return moduleBackOnline;
    }

    //Getters
    public String getModuleStringKey()
    {
        // Returns the key at this module's position; module 3, for example, gives "ModuleHeater".
        return moduleNameKeys[module];
    }
    /**
     * Copies the current list into a new ArrayList, so callers can change what they receive
     * without touching this object's lists.
     */
    public List<ModuleError> getRuntimeErrors(){ return new ArrayList<ModuleError>(runtimeErrors);}
    /**
     * Same copying as getRuntimeErrors, applied to the POST list.
     */
    public List<ModuleError> getPOSTErrors(){ return new ArrayList<ModuleError>(POSTErrors);}
    public ModuleErrorType getDisplayState()
    {
        // Offline takes precedence, and POST errors are not consulted while the runtime code is
        // -1.
        if (runtimeCode == -1)
        {
            return ModuleErrorType.Offline;
        }
        ModuleErrorType runtimeState = getRuntimeState();
        ModuleErrorType postState = getPOSTState();
        // The higher ordinal wins, so the result depends on the declaration order of
        // ModuleErrorType; on a tie the POST state is returned, which is the same value.
        return (runtimeState.ordinal() > postState.ordinal()) ? runtimeState : postState;
    }

    /**
     * Reduces the runtime list to a single type by taking the largest ordinal among its entries.
     */
    public ModuleErrorType getRuntimeState()
    {
        // Because the maximum starts at 0, an empty list maps to whatever getEnumValue returns for
        // ordinal 0.
        int error = 0;
        for (ModuleError e : runtimeErrors)
        {
            error = Math.max(e.getErrorType().ordinal(), error);
        }
        // Converts the largest ordinal back into a ModuleErrorType.
        return ModuleErrorType.getEnumValue(error);
    }

    /**
     * Applies the same reduction as getRuntimeState to the POST list.
     */
    public ModuleErrorType getPOSTState()
    {
        int error = 0;
        for (ModuleError e : POSTErrors)
        {
            error = Math.max(e.getErrorType().ordinal(), error);
        }

        return ModuleErrorType.getEnumValue(error);
    }

    //Private methods
    private void updateRuntimeError()
    {
        // Chooses this module's runtime table, then rebuilds runtimeErrors from the stored
        // runtimeCode; the code must already be stored when this runs.
        ModuleError [] allErrors = null;
        switch (module)
        {
            case 0:
                allErrors = mainSysRuntimeAllErrors;
                break;
            case 1:
                allErrors = sysCntlrRuntimeAllErrors;
                break;
            case 2:
                allErrors = pwrSupplyRuntimeAllErrors;
                break;
            case 3:
                allErrors = heaterRuntimeAllErrors;
                break;
            case 4:
                allErrors = motorRuntimeAllErrors;
                break;
            case 5:
                allErrors = columnRuntimeAllErrors;
                break;
            case 6:
                allErrors = relayRuntimeAllErrors;
                break;
            case 7:
                allErrors = gapRuntimeAllErrors;
                break;
            case 9:
                allErrors = headOptionsRuntimeAllErrors;
                break;
            case 10:
                allErrors = keyPadRuntimeAllErrors;
                break;
            case 11:
                allErrors = headInterfaceRuntimeAllErrors;
                break;
            // Module 8 has no case of its own, so it lands here along with any other number and is
            // decoded with commonRuntimeAllErrors.
            default:
                allErrors = commonRuntimeAllErrors;
                break;
        }
        // The field is swapped for a new list rather than edited, so the loops in getRuntimeState
        // and the copy in getRuntimeErrors always see one whole list.
        runtimeErrors = getErrors(runtimeCode, allErrors);
    }

    private void updatePOSTError()
    {
        // Chooses this module's POST table; the cases cover 0 to 11, the constructor's full range,
        // so allErrors is set for any constructed instance.
        ModuleError [] allErrors = null;
        switch (module)
        {
            case 0:
                allErrors = mainSysPOSTAllErrors;
                break;
            case 1:
                allErrors = sysCntlrPOSTAllErrors;
                break;
            case 2:
                allErrors = pwrSupplyPOSTAllErrors;
                break;
            case 3:
                allErrors = heaterPOSTAllErrors;
                break;
            case 4:
                allErrors = motorPOSTAllErrors;
                break;
            case 5:
                allErrors = columnPOSTAllErrors;
                break;
            case 6:
                allErrors = relayPOSTAllErrors;
                break;
            case 7:
                allErrors = gapPOSTAllErrors;
                break;
            case 8:
                allErrors = bearingSensorPOSTAllErrors;
                break;
            case 9:
                allErrors = headOptionsPOSTAllErrors;
                break;
            case 10:
                allErrors = keyPadPOSTAllErrors;
                break;
            case 11:
                allErrors = headInterfacePOSTAllErrors;
                break;

        }
        // If allErrors were still null here, getErrors would return an empty list instead of
        // failing.
        POSTErrors = getErrors(POSTCode, allErrors);
    }

    /**
     * Turns a bit mask into the table entries whose bits are set, in ascending bit order, skipping
     * NoError slots.
     */
    private List<ModuleError> getErrors(int code, ModuleError[] allErrors)
    {
        List<ModuleError> result = new ArrayList<>();
        // A null table or the offline code -1 yields an empty list, rather than -1 being read as
        // all 32 bits set.
        if (allErrors == null || code == offlineCode)
        {
            return result;
        }

        // The table length bounds the scan, so bits past the last entry are ignored; no table
        // exceeds 32 entries, so every shift stays within the width of an int.
        for (int i = 0; i < allErrors.length; i++)
        {
            // Shifting right by i and masking with 1 isolates bit i: code 5 is binary 101, so bits
            // 0 and 2 pass and bit 1 does not.
            if (1 == ((code >> i) & 1) && allErrors[i].getErrorType() != ModuleErrorType.NoError)
            {
                result.add(allErrors[i]);
            }
        }

        return result;
    }

    /**
     * Returns a new array holding ary1's elements followed by ary2's; Arrays.copyOf keeps ary1's
     * runtime element type.
     */
    private static <T> T[] combine(T[] ary1, T[] ary2){
        // The copy pads the slots past ary1.length with null until the next line fills them.
        T[] result = Arrays.copyOf(ary1, ary1.length+ary2.length);
        // With lengths 2 and 3 the result has length 5, and ary2 lands in indices 2 to 4.
        System.arraycopy(ary2, 0, result, ary1.length, ary2.length);
        return result;
    }
}
