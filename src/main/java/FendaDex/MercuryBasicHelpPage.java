/*
 * Shows a block of help text in a read-only, borderless text area inside a scroll pane placed on a
 * 1280 by 539 page. The constructor builds the widgets, removes the scroll pane border and loads
 * the given content into the text area.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MercuryBasicHelpPage extends MercuryBasePage {

    public MercuryBasicHelpPage(IMercuryApp app, String content)
    {
        // The base constructor installs its own layout, which initComponents below replaces.
        super(app);

        initComponents();

        jScrollPane1.setBorder(null);
        _helpText.setText(content);
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        _helpText = new JTextArea();
        final int panelHeight = 539;
        final int panelWidth = 1280;
        final int textWidth = 865;
        final int textHeight = 145;
 
        setMaximumSize(new Dimension(panelWidth, panelHeight));
        setMinimumSize(new Dimension(panelWidth, panelHeight));

        // With editing off and no highlighter, the text can be neither changed nor visibly
        // selected.
        _helpText.setEditable(false);
        _helpText.setColumns(20);
        _helpText.setFont(new Font("Tahoma", 0, 24));
        _helpText.setRows(5);
        _helpText.setBorder(null);
        _helpText.setHighlighter(null);
        // The text area's preferred size follows its text, so the 1046x467 scroll pane around it
        // scrolls to text that does not fit.
        _helpText.setMaximumSize(new Dimension(textWidth, textHeight));
        _helpText.setMinimumSize(new Dimension(textWidth, textHeight));
        jScrollPane1.setViewportView(_helpText);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally 105 + 1046 + 129 = 1280 and vertically 34 + 467 + 38 = 539, so the
        // fixed-size scroll pane fills the page and only the trailing gaps can stretch.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(105, 105, 105)
                .addComponent(jScrollPane1, -2, 1046, -2)
                .addContainerGap(129, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addComponent(jScrollPane1, -2, 467, -2)
                .addContainerGap(38, Short.MAX_VALUE))
                );

    }

    //< designer variables
    private JScrollPane jScrollPane1;
    private JTextArea _helpText;
    //<end variables
}
