/*
 * Combo box entry that supplies a panel to show and can be closed.
 */
package TelneRel;

import javax.swing.JPanel;

public interface IIntegrationTestComboBoxItem extends AutoCloseable{

    JPanel getPanel();
}
