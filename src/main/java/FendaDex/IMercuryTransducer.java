/*
 * Marker subtype of IMercuryNode that adds no members of its own.
 */
package FendaDex;

public interface IMercuryTransducer extends IMercuryNode {
}
