/*
 * Shows the current sample name, operator, geometry summary and gap on a fixed-size Swing page and
 * keeps them in step with the app and the instrument. aboutToOpen fills the labels from the app's
 * sampleInfo and geometryInfo lists, then subscribes the page as an Observer to both sources;
 * aboutToRemove unsubscribes it. update re-reads the lists on "SampleInfoChanged" or
 * "GeometryChanged" from the app. It clears all four values on an instrument IsOnlineChanged event
 * when the master is not connected. Those label changes are queued onto the Swing event thread.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;

import java.awt.EventQueue;
import java.util.List;
import java.util.Observable;

import javax.swing.JLabel;

public class MercuryDHRSampleInfoPageSm extends MercuryBasePageSm {

    /**
     * textWidth is already 620 when initComponents reads it, because field initializers run after
     * the super call and before the rest of this body.
     */
    public MercuryDHRSampleInfoPageSm(IMercuryApp app) {
        super(app,  MercuryPageRoleEnum.SampleInfoPage);
        initComponents();
        setTitle(_app.getLocalizedStringForKey("Sample"));

    }

    /**
     * Filters on both source and argument type, so other notifications are ignored. The string
     * test and the list reads happen inside the queued task, so they reflect the app's state when
     * the task runs, not when the event fired.
     */
    public void update(Observable o, Object arg) {
        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            final String argStr = (String) arg;
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    if (argStr.equals("SampleInfoChanged")) {
                        List<String> sampleInfo = ((MercuryDHRTouchscreenApp) _app).sampleInfo();
                        // sampleInfo needs at least two entries (0 name, 1 operator), otherwise
                        // get throws IndexOutOfBoundsException.
                        setText(_sampleNameValue, sampleInfo.get(0));
                        setText(_operatorValue, sampleInfo.get(1));
                    } else if (argStr.equals("GeometryChanged")) {
                        List<String> geometryInfo = ((MercuryDHRTouchscreenApp) _app).geometryInfo();
                        // geometryInfo is read at index 0 for the gap and index 2 for the geometry
                        // summary, so it needs at least three entries; index 1 is not shown here.
                        setText(_gapValue, geometryInfo.get(0));
                        setText(_geometryValue, geometryInfo.get(2));
                    }
                }
            });

        } else if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType) {
            switch ((MercuryInstrument.MercuryEventType) arg) {

                case IsOnlineChanged:
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            // The connection state is checked when the task runs; if the master is
                            // connected nothing changes. Cleared labels are set directly, without
                            // the HTML wrapper setText adds.
                            if (!((MercuryDHRInstrument) instrument()).masterConnected()) {
                                _gapValue.setText("");
                                _geometryValue.setText("");
                                _sampleNameValue.setText("");
                                _operatorValue.setText("");
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }
    //Width of Sample, Operator, etc. text on List Sample Info Page
    private final int textWidth = 620;    

    
    /**
     * Wraps the text in an HTML div of width textWidth so long values wrap inside the 620-pixel
     * column each value label gets, e.g. "PS-12" becomes "<html><div
     * WIDTH=620>PS-12</div></html>". The text is inserted as-is, so any markup in it is rendered
     * by the label.
     */
    private void setText(JLabel label, String text) {
        label.setText("<html>"
                + "<div WIDTH=" + textWidth + ">"
                + text
                + "</div>"
                + "</html>");
    }

    @Override
    public void aboutToOpen() {

        // Labels are filled before observers are added, so the page shows present values even if
        // no change notification follows; the index rules noted in update apply.
        List<String> sampleInfo = ((MercuryDHRTouchscreenApp) _app).sampleInfo();
        setText(_sampleNameValue, sampleInfo.get(0));
        setText(_operatorValue, sampleInfo.get(1));

        List<String> geometryInfo = ((MercuryDHRTouchscreenApp) _app).geometryInfo();
        setText(_gapValue, geometryInfo.get(0));
        setText(_geometryValue, geometryInfo.get(2));

        // Registering on each open, and unregistering in aboutToRemove, keeps the page subscribed
        // only while it is shown.
        if (getApp() instanceof MercuryDHRTouchscreenApp) {
            ((MercuryDHRTouchscreenApp) getApp()).addObserver(this);
        }
        instrument().addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        if (getApp() instanceof MercuryDHRTouchscreenApp) {
            ((MercuryDHRTouchscreenApp) getApp()).deleteObserver(this);
        }
        instrument().deleteObserver(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _sampleNameLabel = new javax.swing.JLabel();
        _sampleNameValue = new javax.swing.JLabel();
        _jSeparator1 = new javax.swing.JSeparator();
        _operatorLabel = new javax.swing.JLabel();
        _operatorValue = new javax.swing.JLabel();
        _jSeparator2 = new javax.swing.JSeparator();
        _geometryLabel = new javax.swing.JLabel();
        _geometryValue = new javax.swing.JLabel();
        _jSeparator4 = new javax.swing.JSeparator();
        _gapLabel = new javax.swing.JLabel();
        _gapValue = new javax.swing.JLabel();

        // Fixed 825 by 336 pixel panel with absolute positioning; each child below is placed by x,
        // y, width, height, where -1 means the component's preferred size.
        setMaximumSize(new java.awt.Dimension(825, 336));
        setMinimumSize(new java.awt.Dimension(825, 336));
        setPreferredSize(new java.awt.Dimension(825, 336));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _sampleNameLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _sampleNameLabel.setText(_app.getLocalizedStringForKey ("SampleInfoPageSampleName"));
        add(_sampleNameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, -1, -1));

        _sampleNameValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _sampleNameValue.setText("sampleName");
        add(_sampleNameValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 0, textWidth, -1));

        // Separators are added out of vertical order: this one at y 120 sits between operator (70)
        // and geometry (140), _jSeparator2 at y 50 between name (0) and operator, and _jSeparator4
        // at y 230 between geometry and gap (250).
        add(_jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 760, 10));

        _operatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _operatorLabel.setText(_app.getLocalizedStringForKey ("SampleInfoPageOperator"));
        add(_operatorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        _operatorValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _operatorValue.setText("operator");
        add(_operatorValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 70, textWidth, -1));

        add(_jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 760, 10));

        _geometryLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _geometryLabel.setText(_app.getLocalizedStringForKey ("SampleInfoPageGeometry"));
        add(_geometryLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        _geometryValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _geometryValue.setText("Geometry summary");
        add(_geometryValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, textWidth, -1));

        add(_jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 230, 760, 10));

        _gapLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _gapLabel.setText(_app.getLocalizedStringForKey ("SampleInfoPageGap"));
        add(_gapLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, -1, -1));

        _gapValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        _gapValue.setText("gap");
        add(_gapValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 250, textWidth, -1));
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _gapLabel;
    private javax.swing.JLabel _gapValue;
    private javax.swing.JLabel _geometryLabel;
    private javax.swing.JLabel _geometryValue;
    private javax.swing.JSeparator _jSeparator1;
    private javax.swing.JSeparator _jSeparator2;
    private javax.swing.JSeparator _jSeparator4;
    private javax.swing.JLabel _operatorLabel;
    private javax.swing.JLabel _operatorValue;
    private javax.swing.JLabel _sampleNameLabel;
    private javax.swing.JLabel _sampleNameValue;
    // End of variables declaration//GEN-END:variables
}
