/*
 * Displays one status row: a bold description label followed by a plain value label, flowing left
 * to right on a white background. Owners set both texts once with setText and can then refresh
 * only the value with setValueText.
 */
package TelmeVia;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MercuryDHRStatusPanel extends JPanel {

    /**
     * Creates new form MercuryDHRStatusPanel
     */
    public MercuryDHRStatusPanel() {
        initComponents();
        // The placeholder texts remain visible until the owner calls setText.
        this.setToolTipText(null);
        descriptionLabel.setText("description");
        valueLabel.setText("value");
    }

    public void setText(String description, String value) {
        descriptionLabel.setText(description);
        valueLabel.setText(value);
    }

    public void setValueText(String value) {
        valueLabel.setText(value);
    }

    private JLabel descriptionLabel;
    private JLabel valueLabel;

    private void initComponents() {

        descriptionLabel = new JLabel();
        valueLabel = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // The minimum and maximum heights are both 45, so a BoxLayout column stacks these rows at
        // a uniform height while their width ranges from 600 to 780.
        setMaximumSize(new java.awt.Dimension(780, 45));
        setMinimumSize(new java.awt.Dimension(600, 45));
        setName(""); // NOI18N

        descriptionLabel.setBackground(new java.awt.Color(255, 102, 153));
        descriptionLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        descriptionLabel.setText("jLabel1");
        // The description label is fixed at 250 wide, so the values of all rows start at the same
        // horizontal position.
        descriptionLabel.setMaximumSize(new Dimension(250, 40));
        descriptionLabel.setMinimumSize(new Dimension(250, 40));
        descriptionLabel.setName(""); // NOI18N
        descriptionLabel.setPreferredSize(new java.awt.Dimension(250, 40));

        valueLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        valueLabel.setText("jLabel1");
        valueLabel.setMaximumSize(new java.awt.Dimension(500, 40));
        valueLabel.setMinimumSize(new java.awt.Dimension(50, 40));
        // With no preferred size, the value label sizes itself to its content, such as multi-line
        // HTML text.
        valueLabel.setPreferredSize(null);

        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(descriptionLabel);
        add(valueLabel);
    }
}
