/*
 * Swing page that lists procedure steps in a vertical scroll panel beside a next-step button, with
 * its controller driving both. Opening the page styles the scroll bar and asks the controller to
 * load steps, which come back through setStepsList. Later controller calls mark the running step,
 * show or hide the button and enable or disable it. Clicking the button starts the controller's
 * next-step task. Removing the page closes it once, which drops the step panel list and closes the
 * controller.
 */
package JaltaRen.UserInterface.Pages.AresMethods;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;

import JaltaRen.UserInterface.Components.AresStepPanel;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Ares Methods Page UI
 */
public class AresMethodsPage extends AresBasePage<IAresMethodsPageController> implements IAresMethodsPage {

  /**
   * Mirrors the children of stepListPanel one for one, so setRunningStep can reach every step
   * panel; close sets it to null.
   */
  private ArrayList<AresStepPanel> stepsPanel = new ArrayList<AresStepPanel>();
  private final ILogger logger;

  public AresMethodsPage(IMercuryApp app, IAresMethodsPageController controller, IExceptionManager exceptionManager, ILogger logger) {
    super(app, MercuryPageRoleEnum.MethodsPage, controller, exceptionManager);

    // Must run before anything touches the button or the panels, because initComponents is what
    // creates them.
    initComponents();

    this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    setTitle(this._app.getLocalizedStringForKey("Procedure"));

  }

  @Override
  public void aboutToOpen() {
    super.aboutToOpen();
    UiHelper.setSafely(new Runnable() {
      @Override
      public void run() {
        // Swaps in the application's scroll bar look and widens the vertical bar to 40 pixels; the
        // pane never shows a horizontal bar.
        stepListScrollPanel.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        stepListScrollPanel.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));
        // Loads the step list and subscribes to instrument events; the controller disables the
        // page while it waits and enables it again afterwards.
        controller.getReadyForDisplay();
      }
    });

  }

  @Override
  public void setPageEnabled(final boolean enable) {
    UiHelper.setSafely(new Runnable() {
      @Override
      public void run() {
        // Only the next-step button follows the page's enabled state; the step panels are left as
        // they are.
        nextStepButton.setEnabled(enable);
      }
    });
  }

  @Override
  public void aboutToRemove() {
    super.aboutToRemove();

    // A failing close is logged instead of thrown, so the failure does not escape aboutToRemove.
    try {
      this.close();
    } catch (Exception e) {
      this.logger.error(e);
    }
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    nextStepButton = new JButton();
    stepListScrollPanel = new JScrollPane();
    stepListPanel = new JPanel();

    setBackground(new Color(255, 255, 255));
    setMaximumSize(new Dimension(1280, 539));
    setOpaque(false);
    setPreferredSize(new Dimension(800, 336));
    setLayout(new AbsoluteLayout());

    nextStepButton.setFont(new Font("Tahoma", 0, 24));
    nextStepButton.setIcon(new ImageIcon(getClass().getResource("/resources/media_end.png")));
    nextStepButton.setBorderPainted(false);
    nextStepButton.setContentAreaFilled(false);
    nextStepButton.setMaximumSize(new Dimension(200, 100));
    nextStepButton.setMinimumSize(new Dimension(200, 100));
    nextStepButton.setPreferredSize(new Dimension(200, 100));
    nextStepButton.setRequestFocusEnabled(false);
    nextStepButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        nextStepButtonActionPerformed(evt);
      }
    });
    // The absolute bounds set the real size: the button fills a 60 by 127 strip at the left edge,
    // whatever its preferred size says.
    add(nextStepButton, new AbsoluteConstraints(0, 0, 60, 127));

    stepListScrollPanel.setBackground(new Color(255, 255, 255));
    stepListScrollPanel.setBorder(null);
    stepListScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    stepListScrollPanel.setDoubleBuffered(true);
    stepListScrollPanel.setOpaque(false);
    stepListScrollPanel.setPreferredSize(new Dimension(40, 0));

    stepListPanel.setBackground(new Color(255, 255, 255));
    // Stacks step panels top to bottom, in the order setStepsList adds them.
    stepListPanel.setLayout(new BoxLayout(stepListPanel, BoxLayout.Y_AXIS));
    stepListScrollPanel.setViewportView(stepListPanel);

    // Sits to the right of the button strip, starting at x 60, 710 wide and 278 high.
    add(stepListScrollPanel, new AbsoluteConstraints(60, 0, 710, 278));
  }// </editor-fold>//GEN-END:initComponents

  private void nextStepButtonActionPerformed(ActionEvent evt) {
    UiHelper.setSafely(new Runnable() {
      @Override
      public void run() {
        try {
          // Does not wait for the controller's next-step task, which disables the button at once
          // and reports its own failures. Only a failure to start it is logged here.
          controller.nextStepActionAsync();
        } catch (Exception ex) {
          logger.error("Next step action failed", ex);
        }
      }
    });
  }

  /**
   * Makes close run its body at most once; isClosing also turns away a reentrant call from the
   * same thread while the body is still running.
   */
  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close() throws Exception {
    synchronized (synchronizer) {
      if (closed || isClosing) {
        return;
      }
      isClosing = true;
      try {
        stepsPanel = null;
        controller.close();
      } finally {
        // Set even when controller.close throws, so a failed close is never retried.
        closed = true;
        isClosing = false;
      }

    }

  }

  @Override
  public void setStepsList(final List<String> stepsList) {
    try {
      UiHelper.setSafely(new Runnable() {
        @Override
        public void run() {
          // Rebuilds from scratch: both the mirror list and the visible panel are emptied first,
          // so repeated calls never duplicate steps.
          stepsPanel.clear();
          stepListPanel.removeAll();
          // An empty list still yields one placeholder panel with empty text and index 0, so the
          // list always holds at least one panel.
          if (stepsList.isEmpty()) {
            logger.info("No procedure steps are set");
            AresStepPanel stepPanel = new AresStepPanel(getApp(), "", 0);
            stepsPanel.add(stepPanel);
            stepListPanel.add(stepPanel);
          } else {
            for (int index = 0; index < stepsList.size(); index++) {
              // Each panel gets its list position as its index, e.g. steps A and B become panels 0
              // and 1.
              AresStepPanel stepPanel = new AresStepPanel(getApp(), stepsList.get(index), index);
              stepsPanel.add(stepPanel);
              stepListPanel.add(stepPanel);
            }
          }

          // Children were added after layout, so the panel has to be laid out and painted again
          // for the new step panels to show.
          AresMethodsPage.this.revalidate();
          AresMethodsPage.this.repaint();
        }
      });
    } catch (Exception ex) {
      // Failures reaching this call go to the exception manager with a label instead of
      // propagating to the controller.
      this.exceptionManager.handleException(ex, "setStepsList failed");
    }

  }


  @Override
  public void isNextStepSelectionActive(final boolean enable) {
    // Acts on the same button that setPageEnabled toggles, so connection changes and the next-step
    // task both affect it.
    UiHelper.setButtonEnabledSafely(nextStepButton, enable, this.logger);
  }

  
  @Override
  public void setRunningStep(final int currentStepId) {
    try {
      UiHelper.setSafely(new Runnable() {
        @Override
        public void run() {
          logger.info("Setting running icon on current step : " + currentStepId);
          // Every panel receives the same text built from the id, e.g. id 3 gives "step id3".
          for (AresStepPanel step : stepsPanel) {
            step.setRunning("step id" + currentStepId);
          }
        }
      });
    } catch (Exception ex) {
      this.exceptionManager.handleException(ex);
    }
  }

  @Override
  public void setNextStepButtonVisible(final boolean visible) {
    UiHelper.setSafely(new Runnable() {
      @Override
      public void run() {
        // Hiding the button leaves its enabled state untouched, so it reappears in whatever state
        // it had.
        nextStepButton.setVisible(visible);
      }
    });
  }
  

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton nextStepButton;
    private JPanel stepListPanel;
    private JScrollPane stepListScrollPanel;
    // End of variables declaration//GEN-END:variables
}
