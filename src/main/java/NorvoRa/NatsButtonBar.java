/*
 * Builds a one-row bar of thirteen buttons: start and stop buttons that send procedure commands to
 * the app's instrument, nine blank spacers, then back and home buttons that move around the app.
 * Each action calls app() only when its button is pressed, so it acts on whatever instrument and
 * page stack the app holds at that moment.
 */
package NorvoRa;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercurySpacerButtonBarButton;

public class NatsButtonBar extends MercuryButtonBar
{
    MercuryButtonBarButton _startButton;
    MercuryButtonBarButton _stopButton;
    MercuryButtonBarButton _backButton;
    MercuryButtonBarButton _homeButton;
    

    public NatsButtonBar(final IMercuryApp app)
    {
        super(app);
        // The second argument matches the thirteen buttons added below (start, stop, nine spacers,
        // back, home), so adding or removing a button, spacers included, means changing this call
        // too.
        this.setLayout(1, 13);
        
        _startButton = new MercuryButtonBarButton();
        // The three image paths are the normal, pressed and disabled states, as the file names
        // show.
        _startButton.setIcons("/resources/start.png", "/resources/start_pressed.png","/resources/start_dis.png");
        _startButton.setAction(new  IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                // Goes through the app to reach its instrument; when that instrument is a
                // NatsInstrument, this sends "start" to the instrument's action subject.
                app().instrument().startProcedure();
            }
        });
        
        this.addButton(_startButton);
        
        _stopButton = new MercuryButtonBarButton();
        _stopButton.setIcons("/resources/stop.png", "/resources/stop_pressed.png", "/resources/stop_dis.png");
        _stopButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().instrument().stopProcedure();
            }
        });
        this.addButton(_stopButton);
        
        // spacers between the start/stop and back/home buttons
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        this.addButton(new MercurySpacerButtonBarButton());
        
        _backButton = new MercuryButtonBarButton();
        _backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
        _backButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().back();
            }
        });
        this.addButton(_backButton);
        
        _homeButton = new MercuryButtonBarButton();
        // Unlike the other three buttons, home is given only normal and pressed images, with no
        // disabled one.
        _homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");
        _homeButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().home();
            }
        });
        this.addButton(_homeButton);
    }
    
    
    
}
