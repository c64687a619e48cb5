package FendaDex;

/**
 * Declares no members, so it can only serve as a type marker.
 */
public interface IZalvaRixInstrument {
}
