/*
 * Displays the help text passed to the constructor in a word-wrapping text area inside a scroll
 * pane on a fixed-size 1280x539 page, with a custom vertical scroll bar widened to 40 pixels.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryBasicHelpPageSm extends MercuryBasePageSm
{
    private JTextArea _helpText;
    private JScrollPane jScrollPane1;

    public MercuryBasicHelpPageSm(IMercuryApp app, String text)
    {

        // initComponents must run before the scroll pane is configured, because it creates
        // jScrollPane1 and _helpText; touching them earlier would throw a NullPointerException.
        super(app);
        this.initComponents();
        this.setTitle("TAB");
        this.jScrollPane1.setBorder(null);
        this.jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Horizontal scrolling is switched off because the text area wraps long lines at word
        // boundaries instead of widening the view.
        this.jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // A preferred width of 40 widens the bar; the height of 0 has no effect because the scroll
        // pane sizes the bar to its viewport height.
        this.jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));

        _helpText.setText(text);
    }

    private void initComponents()
    {

        jScrollPane1 = new JScrollPane();
        _helpText = new JTextArea();

        this.setMaximumSize(new Dimension(1280, 539));
        this.setMinimumSize(new Dimension(1280, 539));
        this.setLayout(new AbsoluteLayout());

        _helpText.setColumns(20);
        _helpText.setLineWrap(true);
        _helpText.setWrapStyleWord(true);
        _helpText.setFont(new Font("Tahoma", 0, 18));
        _helpText.setRows(5);
        _helpText.setBorder(null);
        // With no highlighter, selected text is not drawn highlighted.
        _helpText.setHighlighter(null);
        _helpText.setMaximumSize(new Dimension(760, 1760));
        _helpText.setMinimumSize(new Dimension(760, 0));
        jScrollPane1.setViewportView(_helpText);

        // The scroll pane fills a 760x310 area at (20, 10), and text taller than that scrolls
        // vertically.
        add(jScrollPane1, new AbsoluteConstraints(20, 10, 760, 310));
    }



}
