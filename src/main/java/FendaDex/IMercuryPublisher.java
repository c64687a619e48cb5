/*
 * Publishes a pair of strings and returns a boolean result.
 */
package FendaDex;

public interface IMercuryPublisher {

    boolean publish(String s, String s1);

}
