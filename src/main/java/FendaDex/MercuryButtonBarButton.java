/*
 * Provides a borderless, transparent square button, 131 pixels unless sized otherwise, whose click
 * runs a replaceable IMercuryAction and whose look is refreshed by a separate update action. The
 * update action runs once on the event thread whenever it, a node or an observable is set. It runs
 * again on each notification from an observed node or observable, so the button can restate its
 * icon or enabled state from their current data.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;

public class MercuryButtonBarButton extends javax.swing.JButton implements IMercuryButton, Observer {
  IMercuryAction<IMercuryButton> _action;
  IMercuryAction<IMercuryButton> _updateAction;
  IMercuryNode _node;
  Observable _observable;
  private boolean _actionListenerAdded;

  public MercuryButtonBarButton() {
    // Size is set in four ways so that any layout manager, whether it reads the preferred, minimum
    // or maximum size, keeps the button square.
    setSize(131, 131);
    setMaximumSize(new Dimension(131, 131));
    setPreferredSize(new Dimension(131, 131));
    setMinimumSize(new Dimension(131, 131));
    setOpaque(false);
    setContentAreaFilled(false);
    setBorderPainted(false);
  }

  public MercuryButtonBarButton(int size) {
    setSize(size, size);
    setMaximumSize(new Dimension(size, size));
    setPreferredSize(new Dimension(size, size));
    setMinimumSize(new Dimension(size, size));
    setOpaque(false);
    setContentAreaFilled(false);
    setBorderPainted(false);
  }

  public void setSize(float percent) {
    // Scales the 131 pixel default and truncates: 0.6 gives 78.6, so the button becomes 78 by 78.
    int size = (int)(131.0F * percent);
    setSize(size, size);
    setMaximumSize(new Dimension(size, size));
    setPreferredSize(new Dimension(size, size));
    setMinimumSize(new Dimension(size, size));
  }

  public void setIcon(String resourceString) {
    setIcon(new ImageIcon(getClass().getResource(resourceString)));
  }

  public void setIcons(String resourceString, String pressedResourceString) {
    if (resourceString == null) {
      setIcon("");
    } else {
      setIcon(new ImageIcon(getClass().getResource(resourceString)));
    }
    if (pressedResourceString == null) {
      // A null name clears the pressed icon rather than keeping the old one.
      setPressedIcon(null);
    } else {
      setPressedIcon(new ImageIcon(getClass().getResource(pressedResourceString)));
    }
  }

  public void setIcons(String resourceString, String pressedResourceString, String disabledResourceString) {
    setIcons(resourceString, pressedResourceString);
    if (disabledResourceString == null) {
      setDisabledIcon(null);
    } else {
      setDisabledIcon(new ImageIcon(getClass().getResource(disabledResourceString)));
    }
  }

  /**
   * The first call adds a listener. It reads _action at click time, so later calls replace the
   * action that runs on each click.
   */
  public void setAction(IMercuryAction<IMercuryButton> action) {
    _action = action;
    if (_actionListenerAdded)
      return;
    _actionListenerAdded = true;
    final IMercuryButton fThis = this;
    addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        _action.action(fThis);
      }
    });
  }

  public void setUpdateAction(IMercuryAction<IMercuryButton> updateAction) {
    _updateAction = updateAction;
    final MercuryButtonBarButton fThis = this;
    // Queued with invokeLater, so the first refresh runs on the event thread after the current
    // event; it reads _updateAction when it runs, so the latest action set wins.
    EventQueue.invokeLater(new Runnable() {

      public void run() {
        if (_updateAction != null)
          _updateAction.action(fThis);
      }
    });
  }

  public void setNode(IMercuryNode node) {
    if (node != null) {
      final MercuryButtonBarButton fThis = this;
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (_updateAction != null)
            _updateAction.action(fThis);
        }
      });
      node.addObserver(this);
    } else {
      // Passing null unsubscribes from the node held so far; a non-null node is subscribed and
      // refreshed on the event thread.
      if (_node != null)
        _node.deleteObserver(this);
    }
    _node = node;
  }

  // Handles the observable
  @Override
  public void update(Observable o, Object arg) {
    // Runs on whatever thread notifies the observable, not queued onto the event thread as the
    // refreshes from the setters are.
    if (_updateAction != null)
      _updateAction.action(this);
  }

  public void setObservable(Observable observable) {
    if (observable != null) {
      final MercuryButtonBarButton fThis = this;
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (_updateAction != null)
            _updateAction.action(fThis);
        }
      });
      observable.addObserver(this);
    } else {
      if (_observable != null)
        _observable.deleteObserver(this);
    }
    _observable = observable;
  }
}
