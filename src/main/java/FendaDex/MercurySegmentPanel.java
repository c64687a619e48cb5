/*
 * Displays one segment as a row: a description label holds the segment's text wrapped in HTML, and
 * a 50-pixel label to its left shows a running icon while setRunning(true) is in effect. The
 * constructor makes the row taller when the text has several lines separated by "<br />".
 */
package FendaDex;

import MivaTo.IMercurySegment;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class MercurySegmentPanel extends javax.swing.JPanel {

    IMercuryApp _app;
    IMercurySegment _segment;

    /** Creates new form MercurySegmentPanel */
    public MercurySegmentPanel(IMercuryApp app, IMercurySegment segment) {
        _app = app;
        _segment = segment;
        initComponents();
        // A null segment leaves the label's "UNKNOWN" text and the default 960 by 65 size.
        if (segment != null) {
            String segmentString = "";
            try {
                // If the segment's toString throws, the segment's class name is shown instead.
                segmentString = segment.toString();
            }
            catch (Exception e) {
                segmentString = segment.getClass().getName();
            }
            _descriptionLabel.setText("<html>" + segmentString + "</html>");
            // Counts lines by the "<br />" separators, so "a<br />b<br />c" gives 3; split drops
            // trailing empty pieces, so text ending in a separator counts one line fewer.
            int numLines = segmentString.split("<br />").length;
            if (numLines > 1) {
                // The height scales from the label's fixed preferred height of 50: three lines
                // give 150, plus 15 is 165, and the width stays at the panel's preferred 960.
                int newHeight = _descriptionLabel.getPreferredSize().height * numLines;
                Dimension d = new Dimension(this.getPreferredSize().width, newHeight + 15);
                this.setMaximumSize(d);
                this.setMinimumSize(d);
                this.setPreferredSize(d);
            }
        }
    }

    public void setRunning(boolean running) {
        // The icon is loaded again each time running is turned on; passing false removes it and
        // leaves the 50 by 50 space empty.
        if (running) {
            _runningLabel.setIcon(new ImageIcon(getClass().getResource("/resources/running.png")));
        }
        else {
            _runningLabel.setIcon(null);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        _descriptionLabel = new javax.swing.JLabel();
        _runningLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(960, 65));
        setMinimumSize(new java.awt.Dimension(960, 65));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(960, 65));
        setLayout(new java.awt.BorderLayout());

        _descriptionLabel.setBackground(new java.awt.Color(255, 255, 255));
        _descriptionLabel.setFont(new java.awt.Font("Lucida Grande", 0, 36)); // NOI18N
        _descriptionLabel.setText("UNKNOWN");
        _descriptionLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _descriptionLabel.setMaximumSize(new java.awt.Dimension(550, 50));
        _descriptionLabel.setMinimumSize(new java.awt.Dimension(550, 50));
        _descriptionLabel.setPreferredSize(new java.awt.Dimension(550, 50));
        add(_descriptionLabel, java.awt.BorderLayout.CENTER);

        _runningLabel.setBackground(new java.awt.Color(255, 255, 255));
        _runningLabel.setMaximumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setMinimumSize(new java.awt.Dimension(50, 50));
        _runningLabel.setPreferredSize(new java.awt.Dimension(50, 50));
        add(_runningLabel, java.awt.BorderLayout.WEST);
    }


    private javax.swing.JLabel _descriptionLabel;
    private javax.swing.JLabel _runningLabel;

}
