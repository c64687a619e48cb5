/*
 * Shows live PCA diagnostics: a two-trace chart of reference and sample intensity over time, plus
 * numeric readouts of reference intensity, sample intensity and heat flow. aboutToOpen builds the
 * chart once on the Swing event thread and subscribes the page to the pca, the instrument and the
 * cortex; aboutToRemove unsubscribes from the same three. update does two jobs. A pca or cortex
 * notification refreshes which toggle button is shown and its text. An instrument RealTimeSignals
 * notification reads three signals, colours the readouts by their percent difference and appends
 * one point per trace at a shared tick counter. Points are only taken while the shutter is open,
 * or, in third-party mode, while event two is on.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryPca;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryChartPage;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.traces.Trace2DLtd;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * PcaDiagnosticsPage
 * 
 * Inherits from BasePage.  Contains real time graphs of various PCA-related 
 * signals.  Uses Chart2D as the chart widget.
 * 
 */
public class SelleViaPcaDiagnosticsPage extends MercuryBasePage {

    /**
     * Null until setupChart runs on first open; setupChart uses this null check to build the chart
     * only once.
     */
    Chart2D _chart;
    /**
     * Reference intensity, drawn in blue; _trace2 holds sample intensity in red. Both are created
     * together in setupChart, so code checks only _trace for null.
     */
    ITrace2D _trace;
    ITrace2D _trace2;

    /**
     * Hold the y-axis and x-axis titles outside the chart; both are created in setupChart and
     * refilled by setAxisTitle.
     */
    JPanel _west_spacer;
    JPanel _south_spacer;
    JLabel _south_label;

    /**
     * X and Y equal the case values 0 and 1 that setAxisTitle switches on.
     */
    static int X = 0;
    static int Y = 1;
    int whichAxis = X;

    /**
     * 
     * Constructor
     * 
     * @param pApp - the hosting app
     */
    public SelleViaPcaDiagnosticsPage(IMercuryApp pApp) {
        // initComponents must run here so the buttons and labels exist before aboutToOpen or
        // update touch them.
        super(pApp, MercuryPageRoleEnum.PcaDiagnosticsPage);
        setTitle("PCA");
        initComponents();
    }

    /**
     * PCA mode: only the shutter button is shown. Its text names the action a press will take, so
     * an open shutter shows Close. Readouts and traces are cleared first.
     */
    private void aboutToOpenWithPca() {
        clear();
        _eventOnOff.setVisible(false);
        _shutterOpenClose.setVisible(true);
        if (instrument().pca().isShutterOpen()) {
            _shutterOpenClose.setText("Close");
        }
        else {
            _shutterOpenClose.setText("Open");
        }
    }
    
    /**
     * Third-party mode: only the event button is shown. Its text names the next action, so "Event
     * 2 OFF" appears while event two is on.
     */
    private void aboutToOpenWithThirdParty() {
        clear();
        _eventOnOff.setVisible(true);
        _shutterOpenClose.setVisible(false);
        if (instrument().cortex().eventTwo()) {
            _eventOnOff.setText("Event 2 OFF");
        }
        else {
            _eventOnOff.setText("Event 2 ON");
        }

    }


    /**
     * 
     * called when navigating to this page
     * 
     */
    @Override
    public void aboutToOpen() {
        
        // The chart and button changes are posted to the event thread, but the observers below
        // register at once. An update can therefore arrive before the chart exists, which is why
        // the trace code checks _trace for null.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                setupChart(_chartContainerPanel);
                if ( getApp().instrument().pca().useThirdParty() ) {
                    aboutToOpenWithThirdParty();
                }
                else {
                    aboutToOpenWithPca();
                }
            }
        });
        // These are the same three observables that aboutToRemove deregisters; adding one here
        // needs a matching delete there.
        getApp().instrument().pca().addObserver(this);
        getApp().instrument().addObserver(this);
        getApp().instrument().cortex().addObserver(this);

    }

    
    /**
     * 
     * called when exiting this page
     * 
     */
    @Override
    public void aboutToRemove() {
        // Without these removals the page would keep receiving signal updates and redrawing after
        // it is left.
        getApp().instrument().pca().deleteObserver(this);
        getApp().instrument().deleteObserver(this);
        getApp().instrument().cortex().deleteObserver(this);

    }
    
    
    /**
     * 
     * Convenience method for laying out axis titles by taking advantage
     * of JPanel's border layout.  Also rotates the y axis title so that
     * it reads vertically upward.
     * 
     * @param whichAxis - x or y
     * @param title - the title
     */
    private void setAxisTitle(int whichAxis,String title) {
        // Case 0 puts the x title in the south spacer and case 1 puts the y title in the west
        // spacer; any other value does nothing. removeAll makes a repeated call replace the
        // previous title instead of stacking labels.
        switch (whichAxis) {
            case 0: { // south

                _south_spacer.removeAll();
                JLabel label = new JLabel(title);
                label.setFont(new Font("lsans", Font.PLAIN, 28));
                label.setBackground(Color.white);
                label.setOpaque(true);
                label.setHorizontalAlignment(JLabel.CENTER);

                // 1060 matches the chart container's width, so the title centres under the chart.
                label.setPreferredSize(new Dimension(1060, 50));
                label.setMinimumSize(new Dimension(1060, 50));
                label.setMaximumSize(new Dimension(1060, 50));

                _south_label = label;

                _south_spacer.setLayout(new BorderLayout());
                _south_spacer.add(label, BorderLayout.CENTER);
            }
            break;
            case 1: { // west

                _west_spacer.removeAll();
                RotatedLabel label = new RotatedLabel(title);
                label.setFont(new Font("lsans", Font.PLAIN, 28));
                label.setBackground(Color.white);
                label.setOpaque(true);
                // VERTICAL_UP makes RotatedLabel paint the text reading bottom to top, and its
                // preferred size becomes tall and narrow.
                label.setDirection(MercuryChartPage.Direction.VERTICAL_UP);
                label.setHorizontalAlignment(JLabel.CENTER);

                _west_spacer.setLayout(new BorderLayout());
                _west_spacer.add(label, BorderLayout.CENTER);
            }
            break;
        }
    }

    
    /**
     * 
     * 1) Instantiate chart; 2) add appropriate traces; 3) add titles;
     * 4) glue them all together in a single panel
     * 
     * @param panel 
     */
    private void setupChart(JPanel panel) {
        // Builds the chart and spacers on the first call only; later calls keep them. The panel
        // must use BorderLayout, which initComponents sets on _chartContainerPanel.
        if (_chart != null) {
            return;
        }
        _chart = new Chart2D();

        JPanel east_spacer = new JPanel();
        east_spacer.setMaximumSize(new Dimension(50, 400));
        east_spacer.setMinimumSize(new Dimension(50, 400));
        east_spacer.setPreferredSize(new Dimension(50, 400));

        _west_spacer = new JPanel();
        _west_spacer.setMaximumSize(new Dimension(50, 400));
        _west_spacer.setMinimumSize(new Dimension(50, 400));
        _west_spacer.setPreferredSize(new Dimension(50, 400));

        _south_spacer = new JPanel();
        _south_spacer.setMaximumSize(new Dimension(1060, 100));
        _south_spacer.setMinimumSize(new Dimension(1060, 100));
        _south_spacer.setPreferredSize(new Dimension(1060, 100));

        east_spacer.setBackground(Color.white);
        _west_spacer.setBackground(Color.white);
        _south_spacer.setBackground(Color.white);

        // add margins before chart
        panel.add(east_spacer, BorderLayout.EAST);
        panel.add(_south_spacer, BorderLayout.SOUTH);

        panel.add(_chart, BorderLayout.CENTER);

        // add margins after chart
        panel.add(_west_spacer, BorderLayout.WEST);

        // traces

        _trace = new Trace2DLtd(50);
        _trace.setColor(Color.BLUE);
        _trace.setName("");

        // chart
        _trace.setStroke(new BasicStroke(2.0f));
        _chart.addTrace(_trace);
        
        _trace2 = new Trace2DLtd(50);
        _trace2.setColor(Color.RED);
        _trace2.setName("");

        // chart
        _trace2.setStroke(new BasicStroke(2.0f));
        _chart.addTrace(_trace2);

        // axis labels
        
        setAxisTitle(0, "Time");
        setAxisTitle(1, "Intensity");

        // remove labels on chart
        
        IAxis.AxisTitle lTitleX = new IAxis.AxisTitle("");
        IAxis.AxisTitle lTitleY = new IAxis.AxisTitle("");

        lTitleY.setTitleFont(new Font("lsans", Font.PLAIN, 22));
        lTitleX.setTitleFont(new Font("lsans", Font.PLAIN, 22));
        lTitleY.setTitleColor(Color.BLACK);
        IAxis ly = _chart.getAxisY();
        IAxis lx = _chart.getAxisX();

        ly.setAxisTitle(lTitleY);
        lx.setAxisTitle(lTitleX);

        // Revalidation lets the layout account for the components added above.
        revalidate();
        _chart.revalidate();
    }
    
    /**
     * X coordinate of the next plotted point, incremented once per plotted sample. clear does not
     * reset it, so after a clear plotting resumes at the next higher x.
     */
    int _tick = 0;

    @Override
    public void update(Observable o, Object e) {
        // Any pca or cortex notification rebuilds the button state through aboutToOpenWith*, and
        // that also clears the readouts and both traces.
        if ( (o instanceof IMercuryPca) || (o instanceof IMercuryCortex)) {
            if ( instrument().pca().useThirdParty() ) {
                aboutToOpenWithThirdParty();
            }
            else {
                aboutToOpenWithPca();
            }
        }

    	// Only instrument notifications carry real-time signals. The event argument is cast to
    	// MercuryEventType, so the instrument must pass that type.
    	if (!(o instanceof IMercuryInstrument)) {
    		return;
    	}
        
        final IMercuryInstrument instrument = (IMercuryInstrument) o;
        MercuryInstrument.MercuryEventType lEventType = (MercuryInstrument.MercuryEventType) e;

        if (lEventType == MercuryInstrument.MercuryEventType.RealTimeSignals) {

            // A null signal array means no data yet; nothing is shown or plotted.
            if (instrument.realTimeSignals() == null) {
                return;
            }
            // Sampling is gated by the active mode: third-party mode needs event two on, and PCA
            // mode needs the shutter open. Otherwise the sample is dropped.
            if ( getApp().instrument().pca().useThirdParty() ) {
                if (!getApp().instrument().cortex().eventTwo()) {
                    return;
                }
            }
            else {                
                if (!getApp().instrument().pca().isShutterOpen()) {
                    return;
                }
            }
            
            // Label and trace changes are posted to the event thread because Swing components must
            // be changed there.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // For these five models, the intensity readouts and their captions are hidden
                    // and nothing is plotted; the heat flow readout is not refreshed either.
                    if ( (instrument.cortex().modelType() == MercuryModelType.BcmDSC25) ||
                         (instrument.cortex().modelType() == MercuryModelType.BcmDSC25JPN) ||
                         (instrument.cortex().modelType() == MercuryModelType.BcmDSC25L) ||
                         (instrument.cortex().modelType() == MercuryModelType.BcmDSC25M) ||
                         (instrument.cortex().modelType() == MercuryModelType.BcmDSC25P)) {
                        _referenceIntensityLabel.setVisible(false);
                        _sampleIntensityLabel.setVisible(false);
                        jLabel4.setVisible(false);
                        jLabel3.setVisible(false);
                        return;
                    }
                    
                    
                    // The signal array is indexed by the ordinal of each SignalId.
                    float referenceIntensity = instrument.realTimeSignals()[SelleViaSignalResource.SignalId.IdPCAReferenceIntensity.ordinal()];
                    float sampleIntensity = instrument.realTimeSignals()[SelleViaSignalResource.SignalId.IdPCASampleIntensity.ordinal()];
                    float heatflow = instrument.realTimeSignals()[SelleViaSignalResource.SignalId.IdHeatFlow.ordinal()];
                    _referenceIntensityLabel.setText(String.format("%.3f",referenceIntensity));
                    _sampleIntensityLabel.setText(String.format("%.3f",sampleIntensity));
                    _heatflowLabel.setText(String.format("%.3f",heatflow));
                    // With a zero reference, the readouts still update, but their colours stay as
                    // they were and no point is plotted.
                    if (referenceIntensity == 0) {
                        return;
                    }
                    
                    // percent is (sample minus reference) over sample, times 100. For reference
                    // 1.000 and sample 1.010, diff is 0.010, ratio is about 0.0099 and percent
                    // about 0.99, so the readouts turn green. For sample 1.100, percent is about
                    // 9.09. If sample is 0, the float division gives an infinite ratio, which
                    // fails the under-2 test.
                    float diff = sampleIntensity - referenceIntensity;
                    float ratio = diff / sampleIntensity;
                    float percent = ratio * 100 ;
                    
                    
                    System.out.println(String.format("%f %f %f", diff, ratio, percent));

                    // Within 2 percent either way, both readouts turn green. Otherwise each takes
                    // its trace colour, blue for reference and red for sample, matching the
                    // captions jLabel4 and jLabel3.
                    if ( Math.abs(percent) < 2) {
                        _referenceIntensityLabel.setForeground(Color.green);
                        _sampleIntensityLabel.setForeground(Color.green);
                    }
                    else {
                        _referenceIntensityLabel.setForeground(Color.blue);
                        _sampleIntensityLabel.setForeground(Color.red);
                    }
                    

                    if (getApp() == null) {
                        return;
                    }
                    
                    // Post-increment, so the first plotted point sits at x = 0.
                    double x = _tick++;
                    
                    // _trace is null until setupChart has run on the event thread; _trace2 is
                    // created with it, so one check covers both.
                    if (_trace != null) {
                        _trace.addPoint(x, referenceIntensity);
                        _trace2.addPoint(x, sampleIntensity);
                    }

                    
                    
                }
            });
        }

        return;
    }
    
    
    /**
     * A generic JLabel which can be oriented as vertical-readable or
     * vertical-unreadable.  Used here as the y-axis title.
     * 
     */
    private class RotatedLabel extends JLabel {
        private static final long serialVersionUID = -5589305224172247331L;
        private MercuryChartPage.Direction direction;
        /**
         * True only while paintComponent calls JLabel's painting. During that call, getSize,
         * getWidth and getHeight report swapped dimensions so the text is laid out in the rotated
         * space. Layout at any other time sees the real size.
         */
        private boolean needsRotate;

        /**
         * Every constructor starts horizontal; setAxisTitle switches its label to VERTICAL_UP
         * afterwards.
         */
        public RotatedLabel() {
            super();
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public RotatedLabel(Icon image, int horizontalAlignment) {
            super(image, horizontalAlignment);
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public RotatedLabel(Icon image) {
            super(image);
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public RotatedLabel(String text, Icon icon, int horizontalAlignment) {
            super(text, icon, horizontalAlignment);
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public RotatedLabel(String text, int horizontalAlignment) {
            super(text, horizontalAlignment);
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public RotatedLabel(String text) {
            super(text);
            setDirection(MercuryChartPage.Direction.HORIZONTAL);
        }

        public MercuryChartPage.Direction getDirection() {
            return direction;
        }

        public void setDirection(MercuryChartPage.Direction pDirection) {
            direction = pDirection;
        }

        /**
         * For vertical directions, width and height are swapped; a text preferring 120×33 asks for
         * 33×120.
         */
        @Override
        public Dimension getPreferredSize() {
            Dimension lDim = super.getPreferredSize();

            switch (getDirection()) {
                case VERTICAL_UP:
                case VERTICAL_DOWN:
                    return new Dimension(lDim.height, lDim.width);
                case HORIZONTAL:
                default:
                    return lDim;
            }
        }

        /**
         * Swaps width and height only during painting, when needsRotate is set, and only for
         * vertical directions.
         */
        @Override
        public Dimension getSize() {
            if (!needsRotate) {
                return super.getSize();
            }
            Dimension lDim = super.getSize();

            switch (getDirection()) {
                case VERTICAL_UP:
                case VERTICAL_DOWN:
                    return new Dimension(lDim.height, lDim.width);
                case HORIZONTAL:
                default:
                    return super.getSize();
            }
        }

        /**
         * These are routed through getSize so the painting-time swap also applies to them.
         */
        @Override
        public int getHeight() {
            return getSize().height;
        }

        @Override
        public int getWidth() {
            return getSize().width;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The transform is applied to a copy from g.create, so it does not carry over to later
            // painting with g.
            Graphics2D lG2 = (Graphics2D) g.create();

            switch (getDirection()) {
                case VERTICAL_UP:
                    // getSize is read before needsRotate is set, so this is the label's real
                    // height. Shifting the origin to the bottom edge and then turning a quarter
                    // counter-clockwise makes the text read upward.
                    lG2.translate(0d, getSize().getHeight());
                    lG2.transform(AffineTransform.getQuadrantRotateInstance(-1));
                    break;
                case VERTICAL_DOWN:
                    // Turns a quarter clockwise, then shifts by the real width so the text lands
                    // inside the label, reading downward.
                    lG2.transform(AffineTransform.getQuadrantRotateInstance(1));
                    lG2.translate(0d, -getSize().getWidth());
                    break;
                case HORIZONTAL:
                default:
                    break;
            }
            // Set just around the super call, so only JLabel's own painting sees the swapped size.
            needsRotate = true;
            super.paintComponent(lG2);
            needsRotate = false;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _chartContainerPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        _shutterOpenClose = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        _heatflowLabel = new javax.swing.JLabel();
        _sampleIntensityLabel = new javax.swing.JLabel();
        _referenceIntensityLabel = new javax.swing.JLabel();
        _eventOnOff = new javax.swing.JButton();

        // Absolute layout: every widget below is placed at fixed pixel coordinates.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _chartContainerPanel.setPreferredSize(new java.awt.Dimension(1060, 400));
        _chartContainerPanel.setRequestFocusEnabled(false);
        _chartContainerPanel.setLayout(new java.awt.BorderLayout());
        // setupChart adds its parts to this panel with BorderLayout constraints, which is why its
        // layout is set just above.
        add(_chartContainerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 120, 1060, 400));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        // All caption strings come from this bundle; a missing key makes getString throw
        // MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        jLabel1.setText(rb.getString("Shutter"));
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, -1, -1));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel2.setText(rb.getString("HeatFlow"));
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 60, -1, -1));

        _shutterOpenClose.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        _shutterOpenClose.setText(rb.getString("OpenClose"));
        _shutterOpenClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _shutterOpenCloseActionPerformed(evt);
            }
        });
        // Both buttons share the same position; aboutToOpenWith* keeps only one of them visible.
        add(_shutterOpenClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(374, 10, 140, 44));

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel3.setForeground(java.awt.Color.red);
        jLabel3.setText(rb.getString("SampleIntensity"));
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 60, -1, -1));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel4.setForeground(java.awt.Color.blue);
        jLabel4.setText(rb.getString("ReferenceIntensity"));
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 10, -1, -1));

        _heatflowLabel.setFont(new java.awt.Font("Dialog", 1, 24));
        add(_heatflowLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 60, 130, 40));

        _sampleIntensityLabel.setFont(new java.awt.Font("Dialog", 1, 24));
        // The sample and reference readouts sit right of their captions at x = 1060, with heat
        // flow at x = 400.
        add(_sampleIntensityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(1060, 60, 110, 40));

        _referenceIntensityLabel.setFont(new java.awt.Font("Dialog", 1, 24));
        add(_referenceIntensityLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(1060, 10, 110, 40));

        _eventOnOff.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        _eventOnOff.setText(rb.getString("OpenClose"));
        _eventOnOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _eventOnOffActionPerformed(evt);
            }
        });
        add(_eventOnOff, new org.netbeans.lib.awtextra.AbsoluteConstraints(374, 10, 140, 44));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears old samples before toggling the shutter. The button text is set again in update when
     * the pca or cortex notifies.
     */
    private void _shutterOpenCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__shutterOpenCloseActionPerformed
        clear();
        instrument().pca().toggleShutter();
    }//GEN-LAST:event__shutterOpenCloseActionPerformed

    /**
     * Same as the shutter handler, but it toggles event two on the cortex.
     */
    private void _eventOnOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__eventOnOffActionPerformed
        clear();
        instrument().cortex().toggleEventTwo();
    }//GEN-LAST:event__eventOnOffActionPerformed

    /**
     * Empties the traces only once setupChart has created them.
     */
    private void clear() {
        // The readouts are emptied even before the chart exists.
        _referenceIntensityLabel.setText("");
        _sampleIntensityLabel.setText("");
        _heatflowLabel.setText("");
        if (_trace != null) {
            _trace.removeAllPoints();
            _trace2.removeAllPoints();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel _chartContainerPanel;
    private javax.swing.JButton _eventOnOff;
    private javax.swing.JLabel _heatflowLabel;
    private javax.swing.JLabel _referenceIntensityLabel;
    private javax.swing.JLabel _sampleIntensityLabel;
    private javax.swing.JButton _shutterOpenClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    // End of variables declaration//GEN-END:variables
}
