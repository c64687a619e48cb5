/*
 * Contract whose only member is dispose, for tearing the panel down.
 */
package FendaDex;

public interface IMercuryPanel {

    void dispose();
    
}
