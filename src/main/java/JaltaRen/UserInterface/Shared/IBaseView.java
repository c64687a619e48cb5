/*
 * Sets the base view contract: a view can enable or disable its page and can be closed.
 */
package JaltaRen.UserInterface.Shared;

public interface IBaseView<TController extends IBaseController> extends AutoCloseable
{
    void setPageEnabled(boolean enabled);
}
