package ZalvaRix;

import FendaDex.IMercuryTransducer;

/**
 * Adds nothing to IMercuryTransducer; it only gives the SDT transducer a distinct type.
 */
public interface IZalvaRixTransducer extends IMercuryTransducer {
}
