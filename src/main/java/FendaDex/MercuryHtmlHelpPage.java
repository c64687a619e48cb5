/*
 * Builds a help page that shows HTML in a read-only text pane with no caret, scrolled beneath a
 * logo image. Each constructor first calls initComponents to create and lay out the label, scroll
 * pane and text pane. It then switches the pane to HTML, turns off editing and caret handling, and
 * sets the text. The text is either the caller's HTML or a fixed sample of three headings.
 */
package FendaDex;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MercuryHtmlHelpPage extends MercuryBasePage {

    /**
      \class MercuryHtmlHelpPage

      \brief This class inherits from MercuryBasePage and shows help content
      as HTML in a read-only text pane below a logo.
    */

    private JTextPane _contentPane;
    /**
     * Wraps the text pane so that long help content scrolls. Both constructors remove its border
     * along with the pane's.
     */
    private JScrollPane _scrollPane;
    private JLabel jLabel1;

    public MercuryHtmlHelpPage(IMercuryApp app) {
        super(app);
        initComponents();

        // The content type must be set before setText, because setText parses with the current
        // editor kit. Changing the kit afterwards would replace the document and drop the text.
        _contentPane.setContentType("text/html");
        _contentPane.setEditable(false);
        // Removing the caret's listeners stops clicks from placing a caret or starting a selection
        // in the read-only pane.
        _contentPane.getCaret().deinstall(_contentPane);
        _contentPane.setFont(new java.awt.Font("Tahoma",
                                                Font.PLAIN,
                          24));
        _contentPane.setBorder(null);
        _scrollPane.setBorder(null);

        _contentPane.setText("<html>" +
                                "<h1>HEADER</h1>some text<br/><br/>" +
                                "<h1>ANOTHER HEADER</h1>some more text<br/><br/>" +
                                "<h1>AND ANOTHER HEADER</h1>and some more text" +
                              "</html>");
    }

    // Shows the given HTML string as the page content.
    public MercuryHtmlHelpPage(IMercuryApp app, String content) {
        // initComponents must run first because it creates the fields that the following lines
        // use. Those fields are null until it runs.
        super(app);
        initComponents();

        // Setup the text pane.
        _contentPane.setContentType("text/html");
        _contentPane.setEditable(false);
        _contentPane.getCaret().deinstall(_contentPane);
        _contentPane.setFont(new java.awt.Font("Tahoma",
                                                Font.PLAIN,
                          24));
        _contentPane.setBorder(null);
        _scrollPane.setBorder(null);

        // Show the help page content HTML.
        _contentPane.setText(content);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        _scrollPane = new javax.swing.JScrollPane();
        _contentPane = new javax.swing.JTextPane();

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ta-logo-150x85.png"))); // NOI18N

        // With no highlighter, selected text is never painted.
        _contentPane.setHighlighter(null);
        _scrollPane.setViewportView(_contentPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Both outer container gaps prefer about 60 pixels but can grow, so extra width is split
        // between the two sides. The 1159-pixel scroll pane and the logo share a trailing edge, so
        // the logo sits flush right above the pane.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(61, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(_scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 1159, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(60, Short.MAX_VALUE))
        );
        // The logo sits 47 pixels below the top. Below it the scroll pane prefers 389 pixels and
        // stretches to absorb any remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(47, 47, 47)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
}
