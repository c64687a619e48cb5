/*
 * Builds a fixed 1280x539 panel that shows one read-only, large-font help sentence inside a
 * borderless scroll pane. The panel is laid out with GroupLayout, and the constructor passes the
 * app to the base page before building its components.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This page shows additional information about the network
 */
public class MercuryInfoPageHelpPage extends MercuryBasePage {
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea1;

    /**
     * Create the panel.
	 * @param app
     */
    public MercuryInfoPageHelpPage(IMercuryApp app) {
		super(app);
		initComponents();
		// This runs after initComponents because jScrollPane1 is created there; calling it earlier
		// would dereference null.
		this.jScrollPane1.setBorder(null);
    }

    private void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		jTextArea1 = new JTextArea();

		// Equal minimum and maximum sizes pin the panel to exactly 1280x539.
		setMaximumSize(new Dimension(1280, 539));
		setMinimumSize(new Dimension(1280, 539));

		jTextArea1.setEditable(false);
		jTextArea1.setColumns(20);
		jTextArea1.setFont(new Font("Tahoma", 0, 24)); // NOI18N
		jTextArea1.setRows(5);
		jTextArea1.setText("This page is used to set the network settings of the instrument.");
		jTextArea1.setBorder(null);
		// With no highlighter, selecting text in the read-only area shows no highlight.
		jTextArea1.setHighlighter(null);
		jScrollPane1.setViewportView(jTextArea1);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The horizontal gaps and pane width add up to the panel width: 128 + 1026 + 126 = 1280.
		// Only the leading gap can grow.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(128, Short.MAX_VALUE)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 1026, GroupLayout.PREFERRED_SIZE)
				.addGap(126, 126, 126))
		);
		// The vertical gaps and pane height add up to the panel height: 39 + 455 + 45 = 539. Only
		// the bottom gap can grow.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(39, 39, 39)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(45, Short.MAX_VALUE))
		);
	}
}
