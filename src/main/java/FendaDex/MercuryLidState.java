/*
 * Three lid states: open, closed, or none.
 */
package FendaDex;

public enum MercuryLidState
{
    Open,Close,None
}
