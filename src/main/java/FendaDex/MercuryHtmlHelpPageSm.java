/*
 * Builds a help page of fixed size that shows HTML in a read-only text pane with no caret, beneath
 * a right-aligned logo. Each constructor first calls initComponents to create the label, scroll
 * pane and text pane, pin the panel's size and lay them out. It then switches the pane to HTML,
 * turns off editing and caret handling, and sets the text. The text is either the caller's HTML or
 * a fixed sample of three headings.
 */
package FendaDex;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MercuryHtmlHelpPageSm extends MercuryBasePage {

    /**
      \class MercuryHtmlHelpPageSm

      \brief This class inherits from MercuryBasePage and shows help content
      as HTML in a read-only text pane below a logo, at a fixed small size.
    */

    private JTextPane _contentPane;
    /**
     * Holds the text pane as its viewport view. Both constructors remove its border along with the
     * pane's.
     */
    private JScrollPane _scrollPane;
    private JLabel jLabel1;

    public MercuryHtmlHelpPageSm(IMercuryApp app) {
        super(app);
        initComponents();

        // The content type must be set before setText, because setText parses with the current
        // editor kit. Changing the kit afterwards would replace the document and lose the text.
        _contentPane.setContentType("text/html");
        _contentPane.setEditable(false);
        // Removing the caret's mouse and focus listeners stops clicks from placing a caret or
        // starting a selection.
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
    public MercuryHtmlHelpPageSm(IMercuryApp app, String content) {
        // initComponents must run before the setup below, because the text pane and scroll pane
        // fields stay null until it creates them.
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

        // Equal minimum, preferred and maximum sizes hold the panel at 800 by 336 pixels, whatever
        // space its container offers.
        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        setPreferredSize(new java.awt.Dimension(800, 336));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/ta-logo-150x85.png"))); // NOI18N

        // Placing the text pane in the viewport lets HTML taller than the 288-pixel scroll area
        // scroll instead of being clipped.
        _scrollPane.setViewportView(_contentPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane spans the width between the two default container gaps. The logo is
        // pushed to the right edge by a gap that can shrink to 0, prefers 626 pixels and can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_scrollPane, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 626, Short.MAX_VALUE)
                        .addComponent(jLabel1)))
                .addContainerGap())
        );
        // From the top come a fixed 6-pixel gap, the logo, a related gap, and then the scroll pane
        // held at exactly 288 pixels. Any leftover height goes to the bottom container gap, which
        // can grow without limit.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 288, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
