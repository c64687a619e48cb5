/*
 * A fixed 800 by 102 bottom bar that paints a background image and holds buttons in an inner
 * layered pane placed at x 60 under AbsoluteLayout. setLayout(int, int) picks the grid for that
 * pane and sets how many buttons addButton accepts. reLayout empties the pane before applying a
 * new grid. The delegate callbacks and the paging methods have empty bodies here.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryAppDelegate;
import FendaDex.IMercuryPage;
import FendaDex.MercuryButtonBarButton;

import Shared.ArgumentHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AresBaseBottomPanel
    extends JPanel
    implements IMercuryAppDelegate {
  /**
   * Caps the number of components in _buttonPanel. It stays 8 until setLayout(int, int) replaces
   * it with rows times columns.
   */
  int _maxNumberButtons = 8;

  public AresBaseBottomPanel(IMercuryApp app) {
      super();
      initComponents();
      this.app = ArgumentHelper.throwIfNull(app,"app");
  }

  protected final IMercuryApp app;

  public IMercuryApp getApp() {
    return this.app;
  }

  @Override public void currentPage(IMercuryPage page) {
  }

  @Override public void setEnableFunction(String function, Boolean enable) {
  }

  @Override
  protected void paintComponent(Graphics g) {
    Image img;

    // The image is fetched from the classpath on every paint. It is drawn after
    // super.paintComponent, so it lies on top of the cleared background.
    img = new ImageIcon(this.getClass().getResource("/resources/bottom_bar_sm.png")).getImage();

    super.paintComponent(g);
    g.drawImage(img, 0, 0, this);
  }

  public void updateButtons() {
  }

  public void nextPageButton() {

  }

  public void prevPageButton() {
  }

  public void addButton(MercuryButtonBarButton mercuryButtonBarButton) {
    // At the cap the button is dropped silently. For example, under the default of 8, a ninth
    // button is never added.
    if (this._maxNumberButtons == this._buttonPanel.getComponentCount()) {
      return;
    }
    this._buttonPanel.add(mercuryButtonBarButton);
  }

  public void reLayout(int r, int c) {
    this._buttonPanel.removeAll();
    this._buttonPanel.revalidate();
    this._buttonPanel.repaint();
    this.setLayout(r, c);
  }

  /**
   * Overloads Container.setLayout(LayoutManager). setLayout(1, 10) allows 10 buttons in one
   * GridBagLayout row, while setLayout(2, 4) allows 8 in a 2 by 4 GridLayout.
   */
  public void setLayout(int r, int c) {
    this._maxNumberButtons = r * c;
    if (r == 1) {
      this._buttonPanel.setLayout(new GridBagLayout());
    }
    else {
      this._buttonPanel.setLayout(new GridLayout(r, c));
    }

  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    this._buttonPanel = new JLayeredPane();

    this.setMaximumSize(new Dimension(800, 102));
    this.setMinimumSize(new Dimension(800, 102));
    this.setPreferredSize(new Dimension(800, 102));
    this.setLayout(new AbsoluteLayout());

    this._buttonPanel.setMaximumSize(new Dimension(680, 79));
    this._buttonPanel.setMinimumSize(new Dimension(680, 79));
    this._buttonPanel.setName("");
    this._buttonPanel.setRequestFocusEnabled(false);
    this._buttonPanel.setLayout(new GridBagLayout());
    this.add(this._buttonPanel, new AbsoluteConstraints(60, 0, -1, -1));

  }// </editor-fold>//GEN-END:initComponents

  private int mousePressCount = 0;
  protected javax.swing.JLayeredPane _buttonPanel;
}
