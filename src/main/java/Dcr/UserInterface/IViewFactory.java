package Dcr.UserInterface;

/**
 * Instantiates new instances of views.
 * @param <Tenum> Type of enum.
 */
public interface IViewFactory<Tenum extends Enum<Tenum>>
{
    /**
      Gets the requested view.
       @param view view.
      @return Instance of the requested view.
     */
    @SuppressWarnings("rawtypes")
	IView getView(Tenum view);
}
