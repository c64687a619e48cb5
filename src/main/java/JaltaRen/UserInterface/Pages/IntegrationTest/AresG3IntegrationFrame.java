/*
 * Test window that lets a user pick one of several integration test panels from a combo box and
 * shows the chosen panel in the main area. The two-argument constructor builds all four panels up
 * front, each wrapped in TestPageModel so the combo box lists it by title. It also installs a
 * listener that swaps the selected panel into tagetPanel. Selecting index 0 at the end runs that
 * listener once, so the first panel is shown on open. The no-argument constructor only lays out
 * the empty frame.
 */
package JaltaRen.UserInterface.Pages.IntegrationTest;

import JaltaRen.IFirstAres;
import JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink.AresLinkOnMessagePanel;
import JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink.AresLinkOnStatusPanel;
import JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink.AresLinkTartDBGetPage;
import JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.StorageProvider.StorageProviderUtf16Page;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AresG3IntegrationFrame extends JFrame {
  /**
   * Set only by the two-argument constructor; null when the frame is built with the no-argument
   * one.
   */
  private IFirstAres firstAres;
  private ILogger logger ;

  private final DefaultComboBoxModel<TestPageModel> testPageComboBoxModel = new DefaultComboBoxModel<>();

  public AresG3IntegrationFrame()
  {
    // Builds the layout with placeholder combo items, which the other constructor replaces.
    initComponents();
  }

  public AresG3IntegrationFrame(IFirstAres firstAres, ILogger logger)
  {
    this();

    this.firstAres = firstAres;
    this.logger = logger;

    // Shows the logger's runtime class name, so the tester can see which logger implementation is
    // in use.
    jLabel1.setText(this.logger.getClass().getSimpleName());

    // Every test panel is created here, before any is selected, and the same instance is shown
    // again each time it is chosen.
    testPageComboBoxModel.addElement(new TestPageModel("AresLink TartDB Get", new AresLinkTartDBGetPage(firstAres, logger)));
    testPageComboBoxModel.addElement(new TestPageModel("AresLink OnMessage", new AresLinkOnMessagePanel()));
    testPageComboBoxModel.addElement(new TestPageModel("AresLink OnStatus", new AresLinkOnStatusPanel(firstAres, logger)));
    testPageComboBoxModel.addElement(new TestPageModel("StorageProvider UTF-16 Text", new StorageProviderUtf16Page(firstAres, logger)));

    // Replaces the placeholder items set in initComponents.
    testPageComboBox.setModel(testPageComboBoxModel);
    testPageComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Read before the hand-off and kept final, so the Runnable shows the item that was
        // selected when the event fired.
        final TestPageModel selectedTestPage = (TestPageModel) testPageComboBox.getSelectedItem();
        UiHelper.setSafely(new Runnable() {
          @Override
          public void run() {
            // Removing first keeps only one test panel in the CENTER slot; revalidate and repaint
            // make the swap appear.
            tagetPanel.removeAll();
            tagetPanel.add(selectedTestPage.getPanel(), BorderLayout.CENTER);
            revalidate();
            repaint();
          }
        }, logger);
      }
    });

    // The first addElement already selected index 0, but this call still makes the combo box fire
    // its action event, so the listener puts the first panel on screen.
    testPageComboBox.setSelectedIndex(0);
  }

  /**
   * Pairs a test panel with its title. toString returns the title, which the combo box's default
   * renderer shows as the item's label.
   */
  private class TestPageModel{
    private final String title;

    private final JPanel panel;

    public TestPageModel(String title, JPanel panel)
    {
      this.title = title;
      this.panel = panel;
    }

    @Override
    public String toString(){
      return title;
    }

    public JPanel getPanel(){
      return panel;
    }
  }

  /**
   * Lays out a bordered selection bar at PAGE_START holding the label, the combo box and the
   * logger-name label. tagetPanel sits at CENTER, fixed at 800 by 480, and receives the chosen
   * test panel.
   */
  private void initComponents() {
        jPanel1 = new JPanel();
        tagetPanel = new JPanel();
        testSelectionPanel = new JPanel();
        jLabel3 = new JLabel();
        testPageComboBox = new JComboBox<>();
        jLabel1 = new JLabel();

        setBackground(new Color(255, 204, 204));
        setMinimumSize(new Dimension(800, 480));

        jPanel1.setLayout(new BorderLayout());

        tagetPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        tagetPanel.setMaximumSize(new Dimension(800, 480));
        tagetPanel.setMinimumSize(new Dimension(800, 480));
        tagetPanel.setPreferredSize(new Dimension(800, 480));
        tagetPanel.setLayout(new BorderLayout());
        jPanel1.add(tagetPanel, BorderLayout.CENTER);

        testSelectionPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        testSelectionPanel.setPreferredSize(new Dimension(452, 50));

        jLabel3.setText("Test Page To Load:");

        testPageComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("jLabel1");

        // Places the three selection controls in one row aligned on their baselines, with fixed
        // widths of 132 and 276 for the label and combo box.
        GroupLayout testSelectionPanelLayout = new GroupLayout(testSelectionPanel);
        testSelectionPanel.setLayout(testSelectionPanelLayout);
        testSelectionPanelLayout.setHorizontalGroup(
            testSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testSelectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(testPageComboBox, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                .addGap(29, 29, 29)
                .addComponent(jLabel1)
                .addContainerGap())
        );
        testSelectionPanelLayout.setVerticalGroup(
            testSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testSelectionPanelLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(testSelectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(testPageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addGap(22, 22, 22))
        );

        jPanel1.add(testSelectionPanel, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);
    }

    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel tagetPanel;
    /**
     * Raw JComboBox type, so getSelectedItem needs the cast to TestPageModel in the listener.
     */
    private JComboBox testPageComboBox;
    private JPanel testSelectionPanel;
}
