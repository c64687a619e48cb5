/*
 * Exposes the main window's header, content and footer panels, plus visibility and disposal;
 * extending AutoCloseable adds close to this contract.
 */
package Dcr.UserInterface;

import Dcr.UserInterface.Panels.Content.IContentPanel;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;

/**
 * Main window.
 */
public interface IDcrMainFrame extends AutoCloseable
{
    public void setVisible(boolean visible);
    public IHeaderPanel getHeaderPanel();
    public IContentPanel getContentPanel();
    public IFooterPanel getFooterPanel();
    public void dispose();
}
