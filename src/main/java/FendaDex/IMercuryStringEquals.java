/*
 * Pluggable string comparison that returns whether two strings count as equal.
 */
package FendaDex;

public interface IMercuryStringEquals {

    public abstract boolean equals(String s1, String s2);
    
}
