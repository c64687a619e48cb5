/*
 * Transducer node: a MercuryNode constructed with the Transducer role for an instrument.
 */
package FendaDex;

public class MercuryTransducer extends MercuryNode implements IMercuryTransducer {
        public MercuryTransducer(IMercuryInstrument instrument ) {
        super(instrument,MercuryNodeRoleEnum.Transducer);
    }
}
