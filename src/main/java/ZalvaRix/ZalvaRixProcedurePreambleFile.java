package ZalvaRix;

import FendaDex.MivaToPreambleFile;

/**
 * The SDT run preamble, "UiEndProcedure.dat". It has the shared layout, so the shared reader
 * parses it; sample name and operator come from there.
 */
public class ZalvaRixProcedurePreambleFile extends MivaToPreambleFile {
}
