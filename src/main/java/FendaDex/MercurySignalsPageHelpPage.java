/*
 * Shows a read-only help text from a resource bundle in a scroll pane centred on a fixed 1280 by
 * 539 page. The scroll pane border is removed in the constructor after initComponents, because the
 * pane exists only once that has run.
 */
package FendaDex;

public class MercurySignalsPageHelpPage extends MercuryBasePage {

    public MercurySignalsPageHelpPage(IMercuryApp app) {
        super(app);

        initComponents();
        
        jScrollPane1.setBorder(null);
    }


    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration

		private void initComponents() {

				jScrollPane1 = new javax.swing.JScrollPane();
				jTextArea1 = new javax.swing.JTextArea();

				setMaximumSize(new java.awt.Dimension(1280, 539));
				setMinimumSize(new java.awt.Dimension(1280, 539));

				jTextArea1.setEditable(false);
				jTextArea1.setColumns(20);
				jTextArea1.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
				jTextArea1.setRows(5);
				// getBundle and getString throw MissingResourceException if the bundle or the
				// SignalChangeHelp key is absent, so the page then fails to build instead of
				// showing empty text.
				java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
				jTextArea1.setText(bundle.getString("SignalChangeHelp"));
				jTextArea1.setBorder(null);
				// With no highlighter, selecting text draws no highlight.
				jTextArea1.setHighlighter(null);
				jScrollPane1.setViewportView(jTextArea1);

				javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
				this.setLayout(layout);
				// The widths add up to the page width: a flexible leading gap of 128, the
				// 1026-wide pane and a fixed 126 gap give 1280.
				layout.setHorizontalGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addContainerGap(128, Short.MAX_VALUE)
								.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 1026, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(126, 126, 126))
				);
				// The heights work the same way: 39 + 455 + 45 = 539, the fixed page height.
				layout.setVerticalGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
								.addGap(39, 39, 39)
								.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 455, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(45, Short.MAX_VALUE))
				);
		}
}
