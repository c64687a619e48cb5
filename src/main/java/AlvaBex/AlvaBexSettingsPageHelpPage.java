/*
 * Help page that shows a right-aligned logo above a localized HTML help text in a non-editable
 * text pane inside a scroll pane, at a fixed size of 1280 by 539. The constructor builds the
 * widgets and then removes the scroll pane border and the text highlighter.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class AlvaBexSettingsPageHelpPage extends MercuryBasePage {
	
	/**
	 * With the highlighter removed, text selected by dragging in the read-only pane is not visibly
	 * highlighted.
	 */
	public AlvaBexSettingsPageHelpPage(IMercuryApp app) {
		super(app);
		initComponents();
		jScrollPane1.setBorder(null);
		jTextArea1.setHighlighter(null);
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextPane();

        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));

        jTextArea1.setContentType("text/html");
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Tahoma", 0, 24));
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        // The logo is referenced by the URL of a classpath resource so the HTML renderer can load
        // it; the help body from the bundle key TgaSettingsPageHtmlHelp follows the closing div.
        String html = "<html><div align=\"right\"><img src=\"" + getClass().getResource("/resources/ta-logo-150x85.png").toString() + "\" /></div>" +
        		bundle.getString("TgaSettingsPageHtmlHelp");
        jTextArea1.setText(html);
        jTextArea1.setBorder(null);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The widths add up to the fixed page width, 128 + 1026 + 126 = 1280, and only the leading
        // gap can stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(128, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 1026, GroupLayout.PREFERRED_SIZE)
                .addGap(126, 126, 126))
        );
        // The heights likewise give 39 + 455 + 45 = 539, the fixed page height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(39, 39, 39)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(45, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JTextPane jTextArea1;
    // End of variables declaration//GEN-END:variables
}
