package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryInstrument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.Observable;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.DynamicTimeSeriesCollection;
import org.jfree.data.time.Second;
import org.jfree.data.xy.XYDataset;

/**
 * Diagnostics page that charts the T0 temperature and the pressure from the instrument's real-time
 * signals. Each is drawn against its own range axis, and the latest values are shown as labels
 * above the chart.
 */
public class SelleViaPressureDiagnosticsPage extends MercuryBasePage {
    
    /**
     * Constructor.
     *
     * @param app The application hosting the page.
     */
    public SelleViaPressureDiagnosticsPage(final IMercuryApp app) {
        super(app);
        
        initComponents();
        
        setTitle("Pressure");
    }
    
    /**
     * Override the aboutToOpen method to hook up observations.
     */
    @Override
    public void aboutToOpen() {
        // Registered on every open and removed in aboutToRemove, so update() only runs while the
        // page is shown.
        getApp().instrument().addObserver(this); // listen to observable to get the temperature values

        // The datasets, chart and labels are set up on the first open only; a later open keeps
        // them, so no second chart is added and the time base is not set again.
        if (_chart != null) {
            return;
        }

        // initialize chart data for temperature value
        dataset.setTimeBase(new Second(0, 0, 0, 1, 1, 2011));
        // Each collection gets its single series at index 0 with no initial values; data arrives
        // later through update().
        float[] a1 = new float[0];
        dataset.addSeries(a1, 0, "T0 Temperature");

        // initialize chart data for pressure value
        dataset2.setTimeBase(new Second(0, 0, 0, 1, 1, 2011));
        a1 = new float[0];
        dataset2.addSeries(a1, 0, "Pressure");
        
        // Only the temperature collection is passed in; createChart attaches dataset2 itself as
        // the second dataset.
        _chart = createChart(dataset);

        ChartPanel chartPanel = new ChartPanel(_chart);
        
        // layout chart
        setLayout(new BorderLayout());
        // Replaces the GroupLayout set by initComponents. The chart fills the centre and the value
        // labels sit along the top.
        add(chartPanel, BorderLayout.CENTER);
        
        // create label panel on top of chart to show actual temperature/pressure value
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        
        _tzeroLabel.setText("TZERO");
        _presureLabel.setText("PRESSURE");
        
        // set label font
        _tzeroLabel.setFont(new Font("Ariel", Font.PLAIN, 20));
        _presureLabel.setFont(new Font("Ariel", Font.PLAIN, 20));
        
        // Temperature label on the left, pressure label on the right, matching the space padding
        // in their format strings.
        labelPanel.add(_tzeroLabel, BorderLayout.WEST);
        labelPanel.add(_presureLabel, BorderLayout.EAST);
        add(labelPanel, BorderLayout.NORTH);
    }
    
    /**
     * Override the aboutToRemove method to stop and clean up observations.
     */
    @Override
    public void aboutToRemove() {
        // stop observing the instrument
        getApp().instrument().deleteObserver(this);
    }
    
    /**
     * Create JFreeChart 
     * @param dataset
     * @return chart
     */
    private JFreeChart createChart(XYDataset dataset) {
        
        // create the time series chart
        final JFreeChart result = ChartFactory.createTimeSeriesChart(
                "T0 Temperature/Pressure",
                "hh:mm:ss",
                "T0 Temperature \u00b0C", 
                dataset, 
                false, 
                false,
                false);
        
        // Dataset 0 (temperature) uses the default axis and renderer; dataset 1 (pressure) gets
        // axis 1 and renderer 1 below. All three indices must agree for the pressure line to scale
        // against its own axis.
        final XYPlot plot = result.getXYPlot();

        // auto range the X axis
        final ValueAxis domain = plot.getDomainAxis();
        domain.setAutoRange(true);
        
        // modify temperature Y axis display
        final ValueAxis axis = plot.getRangeAxis();
        axis.setTickLabelFont(new Font("Ariel", Font.PLAIN, 15));
        axis.setLabelFont(new Font("Ariel", Font.PLAIN, 20));
        axis.setLabelPaint(Color.red);
        
        // initialize pressure Y axis
        final NumberAxis axis2 = new NumberAxis("Pressure MPa");
        // Without this the pressure axis would stretch down to zero and small pressure changes
        // would look flat.
        axis2.setAutoRangeIncludesZero(false);
        axis2.setTickLabelFont(new Font("Ariel", Font.PLAIN, 15));
        axis2.setLabelFont(new Font("Ariel", Font.PLAIN, 20));
        axis2.setLabelPaint(Color.black);
        plot.setRangeAxis(1, axis2);
        
        // apply pressure dataset
        plot.setDataset(1, dataset2);
        // map dataset to axis
        plot.mapDatasetToRangeAxis(1, 1);
        
        // initialize pressure dataset renderer
        final StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
        // Black pressure line matches the black pressure axis label, as the red temperature axis
        // label matches the red temperature text.
        renderer2.setSeriesPaint(0, Color.black);
        plot.setRenderer(1, renderer2);
     
        return result;
    }
    
    /**
     * Handle the instrument observations.
     *
     * @param observable
     * @param arg
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Only instrument notifications carry real-time signals; anything else is ignored.
        if (observable instanceof IMercuryInstrument == false) {
            return;
        }

        IMercuryInstrument instrument = (IMercuryInstrument) observable;
        // A null arg casts to null and matches no event type; an arg of any other type throws
        // ClassCastException here.
        MercuryInstrument.MercuryEventType eventType = (MercuryInstrument.MercuryEventType) arg;
        
        if (eventType == MercuryInstrument.MercuryEventType.RealTimeSignals) {
            // Checked on the notifying thread; run() reads the signals again later, on the event
            // thread.
            if (instrument.realTimeSignals() == null) {
                return;
            }
            
            // Despite the names, dataset2Local holds the temperature collection and
            // pressureDatasetLocal the pressure one.
            final DynamicTimeSeriesCollection dataset2Local = dataset;
            final DynamicTimeSeriesCollection pressureDatasetLocal = dataset2;
            
            // Labels and chart data are changed only on the Swing event thread.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The page may have been detached from its application by the time this runs.
                    if (getApp() == null) {
                        return;
                    }
                    
                    // handle temperature values, value index is 29
                    float[] newData = new float[1];
                    newData[0] = getApp().instrument().realTimeSignals()[29];

                    _tzeroLabel.setText(String.format("              TZero Temperature: %.2f \u00b0C", newData[0]));
                    _tzeroLabel.setForeground(Color.red);
                    // advanceTime shifts the window by one Second before appendData writes the
                    // newest slot. Each event moves time one step whatever the real interval, so
                    // the 50 slots hold the last 50 events: 50 seconds at one event per second.
                    dataset2Local.advanceTime();
                    dataset2Local.appendData(newData);

                    // handle pressure values, value index is 20
                    float[] newData2 = new float[1];
                    newData2[0] = getApp().instrument().realTimeSignals()[20];
                    
                    _presureLabel.setText(String.format("Pressure: %.2f MPa                     ", newData2[0]));
                    pressureDatasetLocal.advanceTime();
                    pressureDatasetLocal.appendData(newData2);
                }
            });
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated 1280 x 539 layout, replaced by a BorderLayout in aboutToOpen.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 1280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 539, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    // dynamic temperature/pressure data set
    final DynamicTimeSeriesCollection dataset = new DynamicTimeSeriesCollection(1, 50, new Second());
    /**
     * Both collections hold one series in 50 history slots of one Second each.
     */
    final DynamicTimeSeriesCollection dataset2 = new DynamicTimeSeriesCollection(1, 50, new Second());
    /**
     * Built by the first aboutToOpen; null until then.
     */
    JFreeChart _chart;
    
    // labels for temperature/pressure
    JLabel _tzeroLabel = new JLabel();
    JLabel _presureLabel = new JLabel();
}
