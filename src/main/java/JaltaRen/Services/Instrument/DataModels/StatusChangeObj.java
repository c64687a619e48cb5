package JaltaRen.Services.Instrument.DataModels;

/**
 * Data Model Object class that contains the properties of the parent object, InstrumentStatusChange.
 */
public class StatusChangeObj {

    /**
     * Fields are public and mutable, and the class has no equals override, so instances compare by
     * identity. Values are stored as given with no range check, so NaN or negative readings pass
     * through unchanged.
     */
    public float temperatureUpperTool;
    public float temperatureLowerTool;
    public float temperatureUpperFurnaceSensor;
    public float temperatureMidFurnaceSensor;
    public float temperatureLowerFurnaceSensor;
    public float temperatureTransducer;
    public float temperatureMotorAmplifier;
    public float pressureMainAirInlet;
    public float pressureMotorAirBearing;
    public float pressureTransducerAirBearing;
    public float pressureFCOGasSource;
    public float pressureFCOHeaterAir;

    /**
     * Constructor
     * @param temperatureUpperTool Current temperature of upper tool.
     * @param temperatureLowerTool Current temperature of lower tool.
     * @param temperatureUpperFurnaceSensor Current temperature of Upper Furnace Sensor.
     * @param temperatureMidFurnaceSensor Current temperature of Mid Furnace Sensor.
     * @param temperatureLowerFurnaceSensor Current temperature of Lower Furnace Sensor.
     * @param temperatureTransducer Current temperature of Transducer.
     * @param temperatureMotorAmplifier Current temperature of Motor Amplifier.
     * @param pressureMainAirInlet Current pressure of Main Air Inlet.
     * @param pressureMotorAirBearing Current pressure of Motor Air Bearing.
     * @param pressureTransducerAirBearing Current pressure of Transducer Air Bearing.
     * @param pressureFCOGasSource Current pressure of FCO Gas Source.
     * @param pressureFCOHeaterAir Current pressure of FCO Heater Air.
     */
    public StatusChangeObj(float temperatureUpperTool, float temperatureLowerTool, float temperatureUpperFurnaceSensor, float temperatureMidFurnaceSensor,
                        float temperatureLowerFurnaceSensor, float temperatureTransducer, float temperatureMotorAmplifier, float pressureMainAirInlet,
                        float pressureMotorAirBearing, float pressureTransducerAirBearing, float pressureFCOGasSource, float pressureFCOHeaterAir) {

        // All twelve parameters are floats, so swapping two arguments compiles without error;
        // callers must pass the seven temperatures first, then the five pressures, in the declared
        // order.
        this.temperatureUpperTool = temperatureUpperTool;
        this.temperatureLowerTool = temperatureLowerTool;
        this.temperatureUpperFurnaceSensor = temperatureUpperFurnaceSensor;
        this.temperatureMidFurnaceSensor = temperatureMidFurnaceSensor;
        this.temperatureLowerFurnaceSensor = temperatureLowerFurnaceSensor;
        this.temperatureTransducer = temperatureTransducer;
        this.temperatureMotorAmplifier = temperatureMotorAmplifier;
        this.pressureMainAirInlet = pressureMainAirInlet;
        this.pressureMotorAirBearing = pressureMotorAirBearing;
        this.pressureTransducerAirBearing = pressureTransducerAirBearing;
        this.pressureFCOGasSource = pressureFCOGasSource;
        this.pressureFCOHeaterAir = pressureFCOHeaterAir;
    }
}
