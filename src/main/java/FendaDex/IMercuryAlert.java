/*
 * Source of an alert answer, returned as a MercuryAlert answer value.
 */
package FendaDex;

public interface IMercuryAlert {
    public abstract MercuryAlert.MercuryAlertAnswer answer();
}
