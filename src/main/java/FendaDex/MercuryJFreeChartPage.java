/*
 * Shows a live XY line chart of two instrument signals, one per axis. aboutToOpen registers the
 * page as an observer of the instrument and its procedure status, loads the default X and Y signal
 * ordinals and builds the chart. update then receives real-time samples and, on the Swing event
 * thread, appends each (x, y) pair to a series trimmed to the newest _pointCap points, rescaling
 * both axes to the buffered min and max. Clicking fixed regions of the chart opens a signal
 * chooser, and SelectedSignal applies a choice to the axis named by _whichAxis and clears all
 * plotted data. aboutToRemove unregisters both observers.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Objects;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MercuryJFreeChartPage extends MercuryBasePage implements IMercurySignalChooserDelegate {

    JFreeChart _chart;
    XYPlot _plot;
    /**
     * autoSort is false, so points stay in arrival order and remove(0) in update drops the oldest
     * one; this constructor also allows repeated x values.
     */
    XYSeries _series = new XYSeries("SIGNALS", false);
    XYSeriesCollection _dataset = new XYSeriesCollection(_series);
    
    TimeSeries _timeSeries = new TimeSeries("TIME SERIES");
    TimeSeriesCollection _timeSeriesDataset = new TimeSeriesCollection(_timeSeries);

    /**
     * Indexes into the instrument's realTimeSignals array for each axis; set from the app defaults
     * in aboutToOpen and replaced by SelectedSignal.
     */
    int _xSignalOrdinal;
    int _ySignalOrdinal;
    final int X = 0;
    final int Y = 1;
    /**
     * Names the axis that the next SelectedSignal call updates; createChart leaves it at Y, and
     * the mouse handler sets it before opening the chooser.
     */
    int _whichAxis = X;
    int _pointCap = 20;

    /**
     * Parallel buffers of y and x values, pushed once per accepted sample; their min and max drive
     * the axis ranges in update, and they are cleared wherever _series is.
     */
    SizedStack<Float> _values = new SizedStack(_pointCap);
    SizedStack<Float> _tValues = new SizedStack(_pointCap);

    public MercuryJFreeChartPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.ChartPage);
        initComponents();

        this.setTitle(app.getLocalizedStringForKey("Chart"));
    }

    @Override
    public Boolean hasHelp() {
        return true;
    }

    @Override
    public void aboutToOpen() {
        if( getApp().instrument().procedureStatus() != null) {
            getApp().instrument().procedureStatus().addObserver(this);
        }
        getApp().instrument().addObserver(this);

        // Ordinals must be loaded before createChart, whose SelectedSignal calls title the axes
        // from them.
        _xSignalOrdinal = getApp().getDefaultChartXSignalOrdinal();
        _ySignalOrdinal = getApp().getDefaultChartYSignalOrdinal();

        createChart();

        ChartPanel chartPanel = new ChartPanel(_chart);
        chartPanel.setPopupMenu(null);

        // Replaces the GroupLayout set by initComponents so the chart fills the centre, framed by
        // white spacer panels on the south, east and west.
        this.setLayout(new BorderLayout());
        this.add(chartPanel, BorderLayout.CENTER);

        JPanel spacer0 = new JPanel();
        spacer0.setPreferredSize(new Dimension(10, 50));
        spacer0.setBackground(Color.WHITE);
        this.add(spacer0, BorderLayout.SOUTH);

        JPanel spacer = new JPanel();
        spacer.setPreferredSize(new Dimension(30, 10));
        spacer.setBackground(Color.WHITE);
        this.add(spacer, BorderLayout.EAST);

        JPanel spacer1 = new JPanel();
        spacer1.setPreferredSize(new Dimension(30, 10));
        spacer1.setBackground(Color.WHITE);
        this.add(spacer1, BorderLayout.WEST);

        // dg.value() is handed to each chooser page as its IMercurySignalChooserDelegate.
        MercuryValue<IMercurySignalChooserDelegate> dg = new MercuryValue<IMercurySignalChooserDelegate>(this);
        chartPanel.addMouseListener(new java.awt.event.MouseListener() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                System.out.println(String.format("chart mouseClicked x:%d y:%d", e.getX(), e.getY()));

                int x = e.getX(),  y = e.getY();

                // x and y are mouse coordinates
                // left edge of the chart: choose the Y signal
                if (y > 150 && y < 350 && x > 20 && x < 80) {
                    System.out.println("GOTO SIGNALS CHOOSER");
                    _whichAxis = Y;
                    getApp().next(new MercurySignalChooserPage(getApp(), dg.value()));
                }
                // bottom edge of the chart: choose the X signal
                if (y > 400 && y < 450 && x > 600 && x < 800) {
                    System.out.println("GOTO SIGNALS CHOOSER");
                    _whichAxis = X;
                    getApp().next(new MercurySignalChooserPage(getApp(), dg.value()));
                }


            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                System.out.println("chart mousePressed");
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                System.out.println("chart mouseReleased");
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                System.out.println("chart mouseEntered");
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                System.out.println("chart mouseExited");
            }
        });

    }

    @Override
    public void aboutToRemove() {
        // Mirrors the registrations in aboutToOpen so the page stops receiving instrument and
        // procedure updates once removed.
        getApp().instrument().deleteObserver( this );
        if( getApp().instrument().procedureStatus() != null) {
            getApp().instrument().procedureStatus().deleteObserver(this);
        }
    }

    private void createChart() {
        // Chart title, legend, tooltips and URLs are off; the axis labels are placeholders that
        // the SelectedSignal calls below overwrite.
        _chart = ChartFactory.createXYLineChart(null,
                "<X Signal>",
                "<Y Signal>",
                _dataset, PlotOrientation.VERTICAL, false, false, false);
        _plot = _chart.getXYPlot();

        // _plot must be assigned first because setAxisTitle reads it; each SelectedSignal call
        // also clears the series and buffers, and the pair leaves _whichAxis at Y.
        _whichAxis = X;
        ValueAxis rangeAxisX = _plot.getDomainAxis();
        rangeAxisX.setAutoRange(true);
        this.SelectedSignal(_xSignalOrdinal);

        _whichAxis = Y;
        ValueAxis rangeAxisY = _plot.getRangeAxis();
        rangeAxisY.setAutoRange(true);
        this.SelectedSignal(_ySignalOrdinal);


    }
    /**
     * Synthetic x used when X shows the common time signal: it counts samples 0, 1, 2 and resets
     * on PRETEST and on every signal change.
     */
    float _counter = 0;

    @Override
    public void update(Observable o, Object arg) {
        if (o == null) {
            return;
        }

        if (o instanceof ProcedureStatus) {
            ProcedureStatus ps = (ProcedureStatus) o;
            if (ps.get() == null) {
                return;
            }

            // Entering PRETEST empties the series, both buffers and the counter so a new run plots
            // from a blank chart.
            if (ps.get().runState == ProcedureRunState.PRETEST) {
                _tValues.clear();
                _values.clear();

                _series.clear();

                _counter = 0;
            }
        }


        if (o instanceof IMercuryInstrument) {

            final IMercuryInstrument i = (IMercuryInstrument) o;
            // String arguments are ignored; any other argument is cast to MercuryEventType.
            if (arg instanceof String) return;
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {

                if (i.realTimeSignals() == null) {
                    return;
                }

                // Series and axes are changed on the Swing event thread; the signal array is read
                // when run executes, so it yields the values current at that moment rather than at
                // notification time.
                java.awt.EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        if (getApp() == null) {
                            return;
                        }

                        float x = i.realTimeSignals()[_xSignalOrdinal];
                        float y = i.realTimeSignals()[_ySignalOrdinal];

                        // For the common time signal x becomes the sample counter; the counter
                        // advances even if the sample is then dropped below for an infinite y.
                        if (_xSignalOrdinal == getApp().instrument().commonTimeSignalOrdinal()) {
                            x = _counter++;
                        }

                        // Samples with positive infinity on either axis are dropped before
                        // reaching the buffers or the series.
                        if (x == Float.POSITIVE_INFINITY || y == Float.POSITIVE_INFINITY) {
                            return;
                        }

                        _values.push(y);
                        _tValues.push(x);

                        _series.add(x, y);

                        // Keeps only the newest _pointCap points: with a cap of 20, adding the
                        // 21st point removes the first, so the series holds samples 2 to 21.
                        if (_series.getItems().size() > _pointCap) {
                            _series.remove(0);
                        }

                        try {
                            // Ranges are set only once two samples are buffered and only when min
                            // differs from max, since ValueAxis rejects a zero-length range; x
                            // values 3, 5, 4 give a domain of 3 to 5.
                            if (_values.size() > 1) {
                                ValueAxis rangeAxisX = _plot.getDomainAxis();
                                if (!Objects.equals(_tValues.min(), _tValues.max())) {
                                    rangeAxisX.setRange(_tValues.min(), _tValues.max());
                                }

                                ValueAxis rangeAxisY = _plot.getRangeAxis();
                                if (!Objects.equals(_values.min(), _values.max())) {
                                    rangeAxisY.setRange(_values.min(), _values.max());
                                }

                            }
                        } catch (Exception e) {
                            System.out.println(e.getLocalizedMessage());
                            Logger.getLogger("DefaultLogger").log(Level.INFO, "exception in jfreecartpage:" + e.getLocalizedMessage());
                        }
                    } //run
                }); //invoke
            } //event type

        }
    }

    /**
     * Initial layout with a 1280 by 539 preferred size; aboutToOpen later swaps in a BorderLayout.
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1280, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 539, Short.MAX_VALUE));
    }

    /**
     * X selects the domain axis and Y the range axis; the label is then set in a 15-point plain
     * font named by the app.
     */
    private void setAxisTitle(int whichAxis, String title) {
        org.jfree.chart.axis.ValueAxis axis = null;
        switch (whichAxis) {
            case X:
                axis = _plot.getDomainAxis();
                break;
            case Y:
                axis = _plot.getRangeAxis();
                break;
        }
        axis.setLabel(title);
        axis.setLabelFont(new java.awt.Font(_app.fontRequired(), java.awt.Font.PLAIN, 15));
    }

    /**
     * Applies signalOrdinal to the axis named by _whichAxis: it clears every plotted point, both
     * buffers and the counter, stores the ordinal for update, and titles the axis with the
     * localised name, a space and the units, so name Temperature with units C gives "Temperature
     * C".
     */
    @Override
    public void SelectedSignal(int signalOrdinal) {

        String unitsString = "";
        String title = "";

        _series.clear();
        _tValues.clear();
        _values.clear();

        _counter = 0;

        title = getApp().getLocalizedStringForSignalOrdinal(signalOrdinal);
        unitsString = _app.unitsForSignalOrdinal(signalOrdinal);

        title += " ";
        title += unitsString;
        //set this so that the update method knows which signal to add data points to        
        switch (_whichAxis) {
            case X:
                _xSignalOrdinal = signalOrdinal;
                break;
            case Y:
                _ySignalOrdinal = signalOrdinal;
                break;

        }
        //now set the selected axis title using the ordinal
        this.setAxisTitle(this._whichAxis, title);
    }
}
