/*
 * Draws a full-size bottom bar with a background image behind a panel of buttons, eight by
 * default, plus a help button, next and previous page buttons and a version label. Construction
 * builds the widgets, makes the bar the app's delegate and subscribes it to the instrument, its
 * cortex and its autosampler. update narrows those notifications to procedure status changes,
 * cortex heartbeats and autosampler changes, and sends each to updateButtons. addButton, setLayout
 * and reLayout share _maxNumberButtons as the cap on buttons.
 */
package FendaDex;

import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;

public class MercuryButtonBar extends javax.swing.JPanel implements Observer, IMercuryAppDelegate {
  /**
   * Cap checked by addButton; setLayout replaces it with rows times columns.
   */
  int _maxNumberButtons = 8;
  IMercuryApp _app;
  IMercuryInstrument _instrument;
  private boolean _visible = true;

   public void setMultiPage (boolean multiPage){
    _moreButton.setVisible(false);
    if (multiPage) _moreButton1.setVisible(false);
      else         _moreButton1.setVisible(false);
   }
  /**
   * Creates new form MercuryButtonBar
   */
  public MercuryButtonBar(IMercuryApp app) {
    // Must come first: every widget field is null until initComponents creates it.
    initComponents();
    
    _app = app;
    // Replaces whatever delegate the app had with this bar; showButtonPanel saves the old delegate
    // first and restores it after its temporary bar closes.
    _app.setDelegate(this);
    _instrument = _app.instrument();

    _helpButton.setVisible(false);
    _moreButton.setVisible(false);
    _moreButton1.setVisible(false);

    // Listen for changes in state
    _app.instrument().addObserver(this);
    // Without a cortex the bar neither observes it nor sets the version, so the label keeps its
    // placeholder text. Whoever discards a bar must delete it from each observable joined here, as
    // showButtonPanel does.
    if (_app.instrument().cortex() != null) {

      _app.instrument().cortex().addObserver(this);
      _versionLabel.setText(app.instrument().cortex().touchscreenVersion().toString());
    }
    if (_app.supportsAnAutosampler())
      _app.instrument().autoSampler().addObserver(this);

  }

  public IMercuryApp app() {
    return _app;
  }

  protected void paintComponent(Graphics g) {
   Image image = null;
   image =  new javax.swing.ImageIcon(getClass().getResource("/resources/bottom_bar.png")).getImage();
    // super paints the background, then the image is drawn at the origin; child buttons paint
    // after paintComponent, so they appear over it.
    super.paintComponent(g);
    g.drawImage(image, 0, 0, this);
  }
  public void addButton(MercuryButtonBarButton mercuryButtonBarButton) {

    // Drops the button once the panel holds exactly _maxNumberButtons components; with the default
    // of 8, a ninth call adds nothing.
    if (_maxNumberButtons == _buttonPanel.getComponentCount()) {
      return;
    }
    _buttonPanel.add(mercuryButtonBarButton);
  }
public void reLayout (int r,int c) {
// Empties and refreshes the panel before the new grid applies, so buttons must be added again
// through addButton, with the cap counting from zero.
_buttonPanel.removeAll();
_buttonPanel.revalidate();
_buttonPanel.repaint();
setLayout(r,c);
}
  /**
   * Overloads rather than overrides Container.setLayout and lays out only the button panel.
   * Example: setLayout(2, 5) allows 10 buttons in a 2 by 5 GridLayout, while a single row uses
   * GridBagLayout.
   */
  public void setLayout (int r,int c) {
    _maxNumberButtons = r*c;
    if (r==1) _buttonPanel.setLayout(new GridBagLayout());
    else  _buttonPanel.setLayout(new GridLayout(r,c));

  }
  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    _buttonPanel = new javax.swing.JLayeredPane();
    _helpButton = new javax.swing.JButton();
    _versionLabel = new javax.swing.JLabel();
    _moreButton = new javax.swing.JButton();
    _moreButton1 = new javax.swing.JButton();

    setMaximumSize(new java.awt.Dimension(1280, 170));
    setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    _buttonPanel.setMaximumSize(new java.awt.Dimension(1130, 131));
    _buttonPanel.setMinimumSize(new java.awt.Dimension(1130, 131));
    _buttonPanel.setLayout(
      new java.awt.GridBagLayout());
    // The button area starts at x 70 and is 1130 wide, ending at 1200, which leaves the column
    // from 1210 for the help and next buttons; the previous button sits at x 0.
    add(_buttonPanel,
      new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 0, 1130, 131));

    _helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/peel-up-help-button.png")));
    _helpButton.setBorderPainted(false);
    _helpButton.setContentAreaFilled(false);
    _helpButton.setHorizontalTextPosition(
      javax.swing.SwingConstants.CENTER);
    _helpButton.setMaximumSize(new java.awt.Dimension(70, 70));
    _helpButton.setMinimumSize(new java.awt.Dimension(70, 70));
    _helpButton.setPreferredSize(new java.awt.Dimension(70, 70));
    _helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        _helpButtonActionPerformed(evt);
      }
    });
    add(_helpButton,
      new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 100, -1, -1));

    _versionLabel.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
    _versionLabel.setForeground(new java.awt.Color(255, 255, 255));
    _versionLabel.setText("jLabel1");
    add(_versionLabel,
      new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 100, -1));

    _moreButton.setBackground(new java.awt.Color(204, 204, 204));
    _moreButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nextPage.png")));
    _moreButton.setBorderPainted(false);
    _moreButton.setContentAreaFilled(false);
    _moreButton.setHorizontalTextPosition(
      javax.swing.SwingConstants.CENTER);
    _moreButton.setMaximumSize(new java.awt.Dimension(70, 70));
    _moreButton.setMinimumSize(new java.awt.Dimension(70, 70));
    _moreButton.setPreferredSize(new java.awt.Dimension(70, 70));
    _moreButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        _moreButtonActionPerformed(evt);
      }
    });
    add(_moreButton,
      new org.netbeans.lib.awtextra.AbsoluteConstraints(1210, 0, -1, 60));

    _moreButton1.setBackground(new java.awt.Color(204, 204, 204));
    _moreButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/prevPage.png")));
    _moreButton1.setBorderPainted(false);
    _moreButton1.setContentAreaFilled(false);
    _moreButton1.setHorizontalTextPosition(
      javax.swing.SwingConstants.CENTER);
    _moreButton1.setMaximumSize(new java.awt.Dimension(70, 70));
    _moreButton1.setMinimumSize(new java.awt.Dimension(70, 70));
    _moreButton1.setPreferredSize(new java.awt.Dimension(70, 70));
    _moreButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        _moreButton1ActionPerformed(evt);
      }
    });
    add(_moreButton1,
      new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, 60));

  }
  private void _helpButtonActionPerformed(java.awt.event.ActionEvent evt) {
    _app.currentPage().showHelp();
  }

  /**
   * Calls the hook first, then swaps the page buttons so only one of next and previous shows.
   */
  private void _moreButtonActionPerformed(java.awt.event.ActionEvent evt) {
    nextPageButton ();
    _moreButton.setVisible(false);
    _moreButton1.setVisible(true);
  }
  /**
   * Empty hook; the class is public and not final, so a subclass can override it.
   */
  public void nextPageButton(){
  }

  private void _moreButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    prevPageButton();
    _moreButton1.setVisible(false);
    _moreButton.setVisible(true);
  }
  public void prevPageButton(){
  }

  /**
   * Help shows only for a page that reports help; clicking it calls showHelp on the app's current
   * page.
   */
  public void currentPage(IMercuryPage page) {
    if (page.hasHelp()) {
      _helpButton.setVisible(true);
    } else {
      _helpButton.setVisible(false);
    }
  }

  // Handles the observable
  public void update(Observable o, Object arg) {
     // Instrument notifications carrying a String are ignored; other arguments are read as event
     // types, and only ProcedureStatusChanged refreshes the buttons.
     if (o instanceof IMercuryInstrument) {
      if (arg instanceof String) return;
      MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;


      if (et == MercuryInstrument.MercuryEventType.RealTimeSignals)
      {
      }
      if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged)
      {
      updateButtons();
      }
    }
      // The cortex refreshes only on the "HEARTBEAT" argument, while every autosampler
      // notification refreshes.
      if (o instanceof IMercuryCortex)  {
      String property = (String)arg;
      if (arg.equals("HEARTBEAT")) {
        updateButtons();
      }
    }

    if (o instanceof IMercuryAutosampler) updateButtons();
  }

 public void  updateButtons(){
 };
   public void setEnableFunction (String function, Boolean enable)
   {
   }

  protected javax.swing.JLayeredPane _buttonPanel;
  private javax.swing.JButton _helpButton;
  private javax.swing.JButton _moreButton;
  private javax.swing.JButton _moreButton1;
  private javax.swing.JLabel _versionLabel;

}
