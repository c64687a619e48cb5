/*
 * Numeric codes for the commands the link sends, 1 through 21 in declaration order. They are
 * converted to and from shorts through a table filled at class load.
 */
package ElveDor.TriosLink;

import Dcr.Shared.ITransmittableEnum;

import java.util.HashMap;

public enum SendCommandsEnum implements ITransmittableEnum<SendCommandsEnum>
{
    GetMethods(1),
    GetMethodWorkflowInformation(2),
    GetRequiredCalibration(3),
    StartCalibration(4),
    GetSampleDetails(5),
    AddOperator(6),
    StartMethod(7),
    GetMethodDetails(8),
    PauseCalibration(9),
    ResumeCalibration(10),
    GetOperators(11),
    GetProjects(12),
    GetLoadSampleWorkflow(13),
    GetTrimSampleWorkflow(14),
    GetFinalSampleReviewWorkflow(15),
    GetClean1Workflow(16),
    GetClean2Workflow(17),
    GetClean3Workflow(18),
    GetClean4Workflow(19),
    GetReinstallGeometryWorkflow(20),
    GetRheoGuideDtoBundle(21)
    ;

    /**
     * Keyed by the boxed short code. It is filled in the static block rather than the constructor,
     * because this field is still null while the constants are being constructed.
     */
    private static final HashMap<Short, SendCommandsEnum> hashMap = new HashMap<>();

    static
    {
        for (SendCommandsEnum commandId : SendCommandsEnum.values())
        {
            hashMap.put(commandId.getValue(), commandId);
        }
    }

    private final short value;

    /**
     * The int parameter lets constants be written as plain literals. The check rejects anything
     * outside -32768..32767 before the narrowing cast, which would otherwise wrap silently; for
     * example, 40000 would become -25536.
     */
    SendCommandsEnum(int value) throws IllegalArgumentException
    {
        if (value > Short.MAX_VALUE || value < Short.MIN_VALUE)
        {
            final String message =
                    value > Short.MAX_VALUE
                            ? String.format("Argument value cannot be greater than %d, was %d", Short.MAX_VALUE, value)
                            : String.format("Argument value cannot be less than %d, was %d", Short.MIN_VALUE, value);

            throw new IllegalArgumentException(message);
        }

        this.value = (short) value;
    }

    @Override
    public SendCommandsEnum fromShort(final short value)
    {
        // Returns null for a code that has no constant, for example 22.
        return hashMap.containsKey(value) ? hashMap.get(value) : null;
    }

    @Override
    public short getValue()
    {
        return this.value;
    }
}
