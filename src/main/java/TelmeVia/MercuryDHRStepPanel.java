/*
 * Draws one row of a step list: an optional step number that can carry a running icon, beside a
 * word-wrapped description. A caller creates one row per step with its id, then calls setRunning
 * on every row with the id of the step now running. Only the matching row shows the icon and
 * reports true from getIsRunningStep.
 */
package TelmeVia;

import FendaDex.IMercuryApp;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MercuryDHRStepPanel extends JPanel {

    public boolean getIsRunningStep() {
        return _isRunningStep;
    }

    /**
     * Creates new form MercuryDHRStepPanel
     */
    public MercuryDHRStepPanel(IMercuryApp app, String stepId, String description) {
        // A step number of -1 means no number is shown.
        this(app, stepId, description, -1);
    }

    public MercuryDHRStepPanel(IMercuryApp app, String stepId, String description, int stepNumber) {
        initComponents();
        _stepId = stepId;
        Font f= _descriptionLabel.getFont();
        // Keeps the label's style and size but switches the font family to the one the app
        // requires.
        _descriptionLabel.setFont(new Font(app.fontRequired(), f.getStyle(), f.getSize()));
        // The preferred width was fixed at 700 in initComponents, so the wrap width is 700 - 220 =
        // 480 px. Wrapping the text in a div of that width makes the JLabel break long
        // descriptions onto new lines instead of clipping them.
        int labelWidth = _descriptionLabel.getPreferredSize().width - 220;
        description = String.format("<html><div style=\"width:%dpx;lineheight:20px\">%s</div><html>", 
                labelWidth, description);

        _descriptionLabel.setText(description);
        _descriptionLabel.repaint();

        // Only positive numbers are shown, so 3 gives "3.", while zero and the -1 default leave
        // the label blank.
        if (stepNumber > 0) {
            _runningLabel.setText(String.format("%d.", stepNumber));
        } else {
            _runningLabel.setText("");
        }
        repaint();
    }

    public void setRunning(String runningStepId) {
        // Compares by equals on this row's own id, which must therefore be non-null; a null
        // running id simply clears the icon.
        _isRunningStep = _stepId.equals(runningStepId);
        if (_isRunningStep) {
            _runningLabel.setIcon(new ImageIcon(getClass().getResource("/resources/running_sm.png")));
        } else {
            _runningLabel.setIcon(null);
        }
    }

    private final String _stepId;
    private boolean _isRunningStep;
    private javax.swing.JLabel _descriptionLabel;
    private javax.swing.JLabel _runningLabel;

    private void initComponents() {

        _runningLabel = new javax.swing.JLabel();
        _descriptionLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(740, 50));
        setMinimumSize(new java.awt.Dimension(740, 50));
        setRequestFocusEnabled(false);

        _runningLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _runningLabel.setMaximumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setMinimumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setPreferredSize(new java.awt.Dimension(50, 50));

        _descriptionLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _descriptionLabel.setText("Temperature");
        _descriptionLabel.setMaximumSize(new java.awt.Dimension(700, 100));
        _descriptionLabel.setMinimumSize(new java.awt.Dimension(700, 50));
        _descriptionLabel.setPreferredSize(new java.awt.Dimension(700, 50));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The number column is 33 wide, followed by the description at 653 wide. A trailing gap of
        // at least 44 absorbs any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(_runningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_descriptionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 653, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(44, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(_runningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(_descriptionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }
}
