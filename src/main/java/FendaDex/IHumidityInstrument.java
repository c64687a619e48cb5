/*
 * Extends the instrument contract with a float reading of the current humidity.
 */
package FendaDex;

public interface IHumidityInstrument extends IMercuryInstrument {
    public float currentHumidity();
}
