package FendaDex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * MercuryBasePage provides common methods for screens to implement.
 */
public class MercuryBasePageSm extends JPanel implements IMercuryPage, Observer
{
    
    protected IMercuryApp      _app;
    protected IMercuryInstrument _instrument;
    String              _title;
    MercuryPageRoleEnum _role;

    /**
     * Logger used for logging
     */
    public Logger logger()
    {
        // Looked up by name on each call; the logging framework returns the same named logger
        // every time.
        return Logger.getLogger("DefaultLogger");
    }
    
    @Override
    public void swipeLeft()
    {
        // basic page does nothing
    }
    
    @Override
    public void swipeRight()
    {
        // basic page does nothing
    }
    
    @Override
    public void swipeUp()
    {
        // basic page does nothing
    }
    
    @Override
    public void swipeDown()
    {
        // basic page does nothing
    }
    
    @Override
    public String title()
    {
        return _title;
    }
    
    @Override
    public void setTitle( String title )
    {
        _title = title;
    }
    
    @Override
    public MercuryPageRoleEnum role()
    {
        return _role;
    }
    
    @Override
    public void setRole( MercuryPageRoleEnum role )
    {
        _role = role;
    }
    
    @Override
    public void setApp( IMercuryApp app )
    {
        _app = app ;
    }
    
    @Override
    public final IMercuryApp getApp()
    {
        return _app;
    }
    
    @Override
    public final IMercuryInstrument instrument()
    {
        return _instrument;
    }
    
    @Override
    public void aboutToOpen()
    {
    }

    @Override
    public void aboutToClose() {}

    @Override
    public void aboutToRemove()
    {
    }

    @Override
    public void opening(IMercuryPage newPage)
    {
    }
    
    @Override
    public void aboutToShow()
    {
        // Hides the pointer and reapplies the app's required font to this page and all its
        // children. Requires a non-null app.
        setCursor(_app.getBlankCursor());

        changeFonts( this, _app.locale().toString() );
    }
     
    @Override
    public void postShow()
    {
    }
     
    @Override
    public Boolean hasHelp()
    {
        return false;
    }
    
    /**
     * Only the role-only help lookup is tried here. A null result shows nothing.
     */
    @Override
    public void showHelp()
    {
        // check to see if we have help data and display it
        IMercuryPage page = _app.pageFactory().helpFor(this.role() );
        if ( page != null )
        {
            this.getApp().next(page);
        }
    }
    
    @Override
    public boolean showContinueButton()
    {
        return false;
    }
    
    @Override
    public void localeChanged()
    {
    }

    @Override
    public boolean canClose()
    {
        return true;
    }

    @Override
    public boolean canRemove()
    {
        return true;
    }

    // < designer code

    /** Creates new form MercuryBasePageSm */
    public MercuryBasePageSm(IMercuryApp app, MercuryPageRoleEnum role)
    {
        // this(app) resets the role to None, so the given role has to be assigned afterwards.
        this(app);
        this._role = role;
    }

    /** Creates new form MercuryBasePageSm */
    public MercuryBasePageSm(IMercuryApp app)
    {

        initComponents();
              
        _role = MercuryPageRoleEnum.None;

        _title = "";
        
        // With a null app, _app and _instrument stay null. setApp sets only _app, so instrument()
        // stays null even after a later setApp.
        if ( app != null )
        {
            this.setApp(app);
            _instrument = app.instrument();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        this.setBackground(new Color(255, 255, 255));
        // Small-screen variant: fixed at 800x336 instead of 1280x539.
        this.setMaximumSize(new Dimension(800, 336));
        this.setMinimumSize(new Dimension(800, 336));
        this.setPreferredSize(new Dimension(800, 336));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 800, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 336, Short.MAX_VALUE)
        );
    }

    //  IObserver methods

    @Override
    public void update(Observable o, Object arg)
    {
    }

    // Threading helper functions

    /** Run the function; when an action is given, run it in a new thread and pass its result to the action */
    public Boolean run( IMercuryFunc<Boolean> func,
                        IMercuryAction<Boolean> action)
    {
        final IMercuryFunc<Boolean>   fFunc = func;
        final IMercuryAction<Boolean> fAction = action;

        // With an action, func runs on a new thread and this call returns true at once, whatever
        // func yields. The action gets the result on that thread. If func throws, it is logged at
        // SEVERE and the action is skipped.
        if ( action != null )
        {
            Thread t = new Thread(new Runnable()
            {
                public void run() { fAction.action(fFunc.func()); }
            });
            t.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler()
            {
                public void uncaughtException(Thread t, Throwable e)
                {
                    logger().log(Level.SEVERE, "exception thrown in MercuryBasePage.run()", e);
                }
            });
            t.start();
            return true;
        }

        // Without an action, func runs on the caller's thread and its result is returned.
        return func.func();
    }

    public int workflowIdentifier()
    {
        return 0;
    }
  
    public MercuryNavigationBehavior behaviorFor( MercuryNavigationPoint navigationPoint )
    {
        return MercuryNavigationBehavior.None;
    }

    @Override
    public void licenseChanged()
    {
    }
    
    /** Change font of all components that support it,
     *  within a container that may have other containers
     *  as children, to the font required by the app.
     *  Input Parameters:
     *      Root component.
     *      Language code (not used here)
     */
    public void changeFonts(Component component, String languageCode)
    {
        String name = _app.fontRequired();
        changeFontsHelper(component,name);
    }
    
    private void changeFontsHelper(Component component, String name)
    {
        // Keeps each component's size and style and replaces only the family, recursing depth
        // first through containers.
        int font_size = component.getFont().getSize();
        int font_style = component.getFont().getStyle();
        component.setFont(new Font (name, font_style, font_size) );
        if ( component instanceof Container ) 
        {
            for ( Component comp : ((Container) component).getComponents() ) 
            {
                changeFontsHelper(comp, name);
            }
        }
    }

}
