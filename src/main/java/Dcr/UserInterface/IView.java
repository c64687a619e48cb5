/*
 * Declares what a view exposes: its wrapped component, its controller, resource providers and
 * logger, plus size, visibility, layout and repaint calls named like AWT Component methods, so
 * callers can work with any view without its concrete class.
 */
package Dcr.UserInterface;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Inputs and outputs data to the user.
 * @param <Tcomp> Type of component.
 * @param <Tcontroller> Type of controller.
 */
public interface IView<Tcomp extends Component, Tcontroller extends IController> extends AutoCloseable
{
	/**
	 * Tcomp must be an AWT Component, so callers get the wrapped control with its own type and
	 * need no cast.
	 */
	public Tcomp getComponent();

    void getReadyForDisplay();

    Tcontroller getController();

    IResourceManagerFactory getResourceManagerFactory();

    IImageProvider getImageProvider();

    ILocalizer getLocalizer();

    IStyleProvider getStyleProvider();

    IDcrLogger getLogger();

	public boolean isVisible();

	public int getWidth();

	public int getHeight();

	public void setVisible(boolean visible);

	public void revalidate();

	public void repaint();

	public Dimension getPreferredSize();
}
