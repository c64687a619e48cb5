/*
 * Closable test panel type that declares no members of its own.
 */
package TelneRel;

public interface IIntegrationTestPanel extends AutoCloseable{
    
}
