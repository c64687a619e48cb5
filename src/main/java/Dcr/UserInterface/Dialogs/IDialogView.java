/*
 * Declares what a dialog view exposes: its controller, logger and resource accessors, plus window
 * methods matching those of java.awt.Window and Component. A JDialog subclass such as
 * DialogViewBase satisfies the window methods by inheritance. setIsBusy and setContentLayer
 * complete the contract.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

public interface IDialogView<TController> extends AutoCloseable
{
    TController getController();

    IDcrLogger getLogger();

    IResourceManagerFactory getResourceManagerFactory();

    ILocalizer getLocalizer();

    IStyleProvider getStyleProvider();

    IImageProvider getImageProvider();

    void setSize(int w, int h);

    void setAlwaysOnTop(boolean b);

    void setLocation(int x, int y);

    void setVisible(boolean b);

    int getWidth();

    int getHeight();

    void dispose();

    Container getParent();

    Dimension getPreferredSize();

    void setIsBusy(boolean b);

    void setContentLayer(JPanel panel);
}
