package FendaDex;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Button that opens a modal dialog holding a further button bar.
 */
public class MercuryButtonBarButtonEx extends MercuryButtonBarButton {
  IMercuryApp _app;
  JDialog _buttonDialog;

  public MercuryButtonBarButtonEx(IMercuryApp app) {
    super();
    _app = app;
    
    setAction(new IMercuryAction<IMercuryButton>() {

      public void action(IMercuryButton button) {
        showButtonPanel();
      }
    });
  }

  /**
   * Each click builds a new bar and dialog. Every new MercuryButtonBar also makes itself the app
   * delegate and adds itself as an observer, until the dialog is hidden again.
   */
  public void showButtonPanel() {
    IMercuryAppDelegate delegate = ((FendaDexApp) _app)._delegate;
    MercuryButtonBar bb = new MercuryButtonBar(_app);

    MercuryButtonBarButton buttonEx = new MercuryButtonBarButton();
    buttonEx.setIcons("/resources/SDT-furnace.png", "/resources/SDT-furnace-pressed.png", "/resources/SDT-furnace-disabled.png");
    buttonEx.setAction(new IMercuryAction<IMercuryButton>() {

      public void action(IMercuryButton button) {
        // Every button only hides the dialog. _buttonDialog is assigned before the dialog is
        // shown, so it is set by the time a click arrives.
        _buttonDialog.setVisible(false);
      }
    });
    bb.addButton(buttonEx);

    MercuryButtonBarButton buttonEx1 = new MercuryButtonBarButton();
    buttonEx1.setIcons("/resources/SDT-furnace.png", "/resources/SDT-furnace-pressed.png", "/resources/SDT-furnace-disabled.png");
    buttonEx1.setAction(new IMercuryAction<IMercuryButton>() {

      public void action(IMercuryButton button) {
        _buttonDialog.setVisible(false);
      }
    });
    bb.addButton(buttonEx1);

    MercuryButtonBarButton buttonEx2 = new MercuryButtonBarButton();
    buttonEx2.setIcons("/resources/SDT-furnace.png", "/resources/SDT-furnace-pressed.png", "/resources/SDT-furnace-disabled.png");
    buttonEx2.setAction(new IMercuryAction<IMercuryButton>() {

      public void action(IMercuryButton button) {
        _buttonDialog.setVisible(false);
      }
    });
    bb.addButton(buttonEx2);

    // Add some spacers
    bb.addButton(new MercurySpacerButtonBarButton());
    bb.addButton(new MercurySpacerButtonBarButton());
    bb.addButton(new MercurySpacerButtonBarButton());
    bb.addButton(new MercurySpacerButtonBarButton());

    MercuryButtonBarButton backButton = new MercuryButtonBarButton();
    backButton.setIcons("/resources/back.png", "/resources/back_pressed.png", "/resources/back_dis.png");
    backButton.setAction(new IMercuryAction<IMercuryButton>() {

      public void action(IMercuryButton button) {
        _buttonDialog.setVisible(false);
      }
    });
    bb.addButton(backButton);

    // Put it all together and show
    _buttonDialog = new JDialog(new JFrame(), "", true);
    _buttonDialog.getContentPane().add(bb);
    _buttonDialog.pack();
    _buttonDialog.setVisible(true);

    // The dialog is modal, so a button has hidden it by now: the bar stops observing and the app's
    // delegate goes back to the one it had.
    _app.instrument().deleteObserver(bb);
    if (_app.instrument().cortex() != null) {
      _app.instrument().cortex().deleteObserver(bb);
    }
    if (_app.supportsAnAutosampler()) {
      _app.instrument().autoSampler().deleteObserver(bb);
    }
    _app.setDelegate(delegate);
  }
}
