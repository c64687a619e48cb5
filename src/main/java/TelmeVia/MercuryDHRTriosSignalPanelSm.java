/*
 * Draws one row with a description on the left and a value on the right, placed by absolute
 * positions in an 800-pixel-wide white panel. The app constructor applies the app's font family
 * and fills both labels through setContent. The no-argument constructor keeps the designer fonts
 * and text. setContent wraps the description in an HTML div sized to the label's preferred width
 * so long text can wrap, and fixes row and label height at originalHeight.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/* TRIOS style */
public class MercuryDHRTriosSignalPanelSm
        extends JPanel 
        implements IMercuryPanel{

    /**
     * Null when built with the no-argument constructor; InitSubComponents checks for that.
     */
    IMercuryApp _app;
    
    /**
     * Creates new form MercuryDHRTriosSignalPanelSm
     */
    public MercuryDHRTriosSignalPanelSm(IMercuryApp app, String label, String value) {

        // Must be assigned before InitSubComponents, which reads it.
        _app = app;
        
        initComponents();

        InitSubComponents();

        setContent(label, value);
    }

    private void InitSubComponents() {
        if (_app != null) {
            _description.setFont(new Font(_app.fontRequired(), _description.getFont().getStyle(), _description.getFont().getSize()));
            _value.setFont(new Font(_app.fontRequired(), _value.getFont().getStyle(), _value.getFont().getSize()));
        }
        
        //This line of code for avoid show the text "value"  in _value is called setName.
        _value.setName("");
        _value.setRequestFocusEnabled(false);
    }
    
    /**
     * Leaves _app null, so the Lucida Sans fonts and the sample description from initComponents
     * remain.
     */
    public MercuryDHRTriosSignalPanelSm() {

        initComponents();
        
        InitSubComponents();
    }

    /**
     * originalHeight is applied to both label and row in setContent; descriptionHSize matches the
     * 480-pixel width the description gets in initComponents.
     */
    int originalHeight = 50;
    int descriptionHSize = 480;

    public void setContent(String description, String value) {
        _value.setText(value);
        // Text is measured with the label's current font, which may be the app font set in
        // InitSubComponents.
        FontMetrics metrics = _description.getFontMetrics(_description.getFont());
        // Both outcomes of this width test wrap the text in an HTML div whose CSS width is the
        // label's preferred width (251 pixels as built), so Swing wraps long text there. Both then
        // set the label and the whole row to originalHeight, keeping their minimum widths.
        if (descriptionHSize < metrics.stringWidth(description))//if the text length > label length so the words can wrap
        {
            //the text extend the label's box, so the text wrap.
            description = String.format("<html><div style=\"width:%dpx;lineheight:20px\">%s</div><html>", _description.getPreferredSize().width, description);
            Dimension md = _description.getMinimumSize();
            Dimension nd = new Dimension(md.width, originalHeight);
            _description.setMinimumSize(nd);
            _description.setPreferredSize(nd);
            md = getMinimumSize();
            nd = new Dimension(md.width, originalHeight);
            setMinimumSize(nd);
            setPreferredSize(nd);

        }else {
            //the text is shorter than label's curr size.. move on
            description = String.format("<html><div style=\"width:%dpx;lineheight:20px\">%s</div><html>", _description.getPreferredSize().width, description);
            Dimension md = _description.getMinimumSize();
            Dimension nd = new Dimension(md.width, originalHeight);
            _description.setMinimumSize(nd);
            _description.setPreferredSize(nd);
            md = getMinimumSize();
            nd = new Dimension(md.width, originalHeight);
            setMinimumSize(nd);
            setPreferredSize(nd);
        }
        // The label renders the HTML markup built above.
        _description.setText(description);
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JLabel _description;
    private javax.swing.JLabel _value;

    // End of variables declaration                   

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents

        _description = new javax.swing.JLabel();
        _value = new javax.swing.JLabel();

        // Fixed at 800 by 48 here; setContent later sets the minimum and preferred height to
        // originalHeight.
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(800, 48));
        setMinimumSize(new java.awt.Dimension(800, 48));
        setPreferredSize(new java.awt.Dimension(800, 48));
        setRequestFocusEnabled(false);
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _description.setBackground(new java.awt.Color(255, 255, 255));
        _description.setFont(new java.awt.Font("Lucida Sans", 1, 18)); // NOI18N
        _description.setText("Set Point Temperature (°C)");
        _description.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _description.setMaximumSize(new java.awt.Dimension(251, 100));
        _description.setMinimumSize(new java.awt.Dimension(251, 48));
        _description.setPreferredSize(new java.awt.Dimension(251, 48));
        // x 56, y 1, width 480, and height -1 for the label's preferred height; the value label
        // starts at x 554 with width 244, ending at 798.
        add(_description, new org.netbeans.lib.awtextra.AbsoluteConstraints(56, 1, 480, -1));

        _value.setFont(new java.awt.Font("Lucida Sans", 0, 18)); // NOI18N
        _value.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        _value.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        _value.setMaximumSize(new java.awt.Dimension(100, 48));
        _value.setMinimumSize(new java.awt.Dimension(100, 48));
        _value.setName("");
        _value.setPreferredSize(new java.awt.Dimension(100, 48));
        add(_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(554, 1, 244, -1));
    }//GEN-END:initComponents

    @Override
    public void dispose() {
    }
}
