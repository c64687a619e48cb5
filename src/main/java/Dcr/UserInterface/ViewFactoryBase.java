package Dcr.UserInterface;

/**
 * Instantiates new instances of views.
 * @param <Tenum> Type of enum.
 */
public abstract class ViewFactoryBase<Tenum extends Enum<Tenum>> implements IViewFactory<Tenum>
{
}
