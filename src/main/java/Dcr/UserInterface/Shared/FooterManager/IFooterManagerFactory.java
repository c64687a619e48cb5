/*
 * Creates footer managers; as an AutoCloseable, each implementation also provides close.
 */
package Dcr.UserInterface.Shared.FooterManager;

public interface IFooterManagerFactory extends AutoCloseable {
    IFooterManager createFooterManager();
}
