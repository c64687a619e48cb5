/*
 * Node type that adds nothing to the general node contract.
 */
package FendaDex;

public interface IMercuryFcm extends IMercuryNode {
    
}
