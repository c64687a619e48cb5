/*
 * Shows a compact live XY line chart of two instrument signals, sized 800 by 336. aboutToOpen
 * subscribes to the instrument and its procedure status, loads default X and Y ordinals and builds
 * the chart inside a BorderLayout. Each real-time notification schedules work on the Swing event
 * thread that reads the chosen signals, appends the pair to a series capped at _pointCap points
 * and rescales both axes to the buffered extremes. Clicks on fixed regions open the signal
 * chooser; SelectedSignal then rebinds whichever axis _whichAxis names and wipes the plotted data,
 * and aboutToRemove drops both subscriptions.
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

public class MercuryJFreeChartPageSm extends MercuryBasePage implements IMercurySignalChooserDelegate {

    JFreeChart _chart;
    XYPlot _plot;
    /**
     * autoSort false keeps insertion order, which lets remove(0) in update discard the oldest
     * point; repeated x values are allowed.
     */
    XYSeries _series = new XYSeries("SIGNALS", false);
    XYSeriesCollection _dataset = new XYSeriesCollection(_series);

    TimeSeries _timeSeries = new TimeSeries("TIME SERIES");
    TimeSeriesCollection _timeSeriesDataset = new TimeSeriesCollection(_timeSeries);

    /**
     * Positions in realTimeSignals read for each axis; defaults come from the app in aboutToOpen
     * and SelectedSignal overwrites them.
     */
    int _xSignalOrdinal;
    int _ySignalOrdinal;
    final int X = 0;
    final int Y = 1;
    /**
     * Axis that SelectedSignal will rebind; the click handler sets it before navigating, and
     * createChart finishes with it at Y.
     */
    int _whichAxis = X;
    int _pointCap = 20;
    /**
     * y and x buffers filled alongside _series; update takes their min and max as the axis ranges,
     * and every reset of the series also clears them.
     */
    SizedStack<Float> _values = new SizedStack(_pointCap);
    SizedStack<Float> _tValues = new SizedStack(_pointCap);

    public MercuryJFreeChartPageSm(IMercuryApp app) {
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
        if (getApp().instrument().procedureStatus() != null) {
            getApp().instrument().procedureStatus().addObserver(this);
        }
        getApp().instrument().addObserver(this);

        // Loaded ahead of createChart because its SelectedSignal calls title the axes from these
        // ordinals.
        _xSignalOrdinal = getApp().getDefaultChartXSignalOrdinal();
        _ySignalOrdinal = getApp().getDefaultChartYSignalOrdinal();

        createChart();

        ChartPanel chartPanel = new ChartPanel(_chart);
        chartPanel.setPopupMenu(null);

        // Swaps out the GroupLayout from initComponents; the chart takes the centre, with a
        // 10-pixel-high white strip south and 30-pixel-wide strips east and west.
        this.setLayout(new BorderLayout());
        this.add(chartPanel, BorderLayout.CENTER);

        JPanel spacer0 = new JPanel();
        spacer0.setPreferredSize(new Dimension(10, 10));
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

        // dg.value() is passed to the chooser pages as the delegate.
        MercuryValue<IMercurySignalChooserDelegate> dg = new MercuryValue<IMercurySignalChooserDelegate>(this);
        chartPanel.addMouseListener(new java.awt.event.MouseListener() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                System.out.println(String.format("chart mouseClicked x:%d y:%d", e.getX(), e.getY()));

                int x = e.getX(),  y = e.getY();

                // x and y are mouse coordinates
                // bottom edge of the chart: choose the X signal
                if (y > 220 && y < 270 && x > 70 && x < 720) {
                    System.out.println("GOTO SIGNALS CHOOSER");
                    _whichAxis = X;
                    getApp().next(new MercurySignalChooserPageSm(getApp(), dg.value(), true));
                }
                // left edge of the chart: choose the Y signal
                if (y > 10 && y < 220 && x > 10 && x < 60) {
                    System.out.println("GOTO SIGNALS CHOOSER");
                    _whichAxis = Y;
                    getApp().next(new MercurySignalChooserPageSm(getApp(), dg.value()));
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
        // Undoes both registrations made in aboutToOpen.
        getApp().instrument().deleteObserver(this);
        if (getApp().instrument().procedureStatus() != null) {
            getApp().instrument().procedureStatus().deleteObserver(this);
        }
    }

    private void createChart() {
        // No chart title, legend, tooltips or URLs; the placeholder axis labels are replaced right
        // away by the SelectedSignal calls below.
        _chart = ChartFactory.createXYLineChart(null,
                "<X Signal>",
                "<Y Signal>",
                _dataset, PlotOrientation.VERTICAL, false, false, false);
        _plot = _chart.getXYPlot();

        // Requires _plot, which setAxisTitle reads; each call also resets series, buffers and
        // counter, and _whichAxis ends up as Y.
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
     * Sample count that stands in for x when X is the common time signal; PRETEST and
     * SelectedSignal reset it to 0.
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

            // A PRETEST state wipes series, buffers and counter so the next run starts on an empty
            // chart.
            if (ps.get().runState == ProcedureRunState.PRETEST) {
                _tValues.clear();
                _values.clear();

                _series.clear();


                _counter = 0;
                
            }
        }


        // Both checks must pass, so notifications whose argument is not a MercuryEventType are
        // skipped without a cast.
        if (o instanceof IMercuryInstrument && arg instanceof MercuryInstrument.MercuryEventType) {

            final IMercuryInstrument i = (IMercuryInstrument) o;
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {

                if (i.realTimeSignals() == null) {
                    return;
                }



                // Chart mutation is deferred to the Swing event thread; signals are read when run
                // executes, giving the values current then rather than at notification time.
                java.awt.EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        if (getApp() == null) {
                            return;
                        }

                        

                        // y is read at once; x is either the counter or the X signal, chosen
                        // below.
                        float x = 0, y = i.realTimeSignals()[_ySignalOrdinal];

                        // With the time signal on X, successive samples plot at x = 0, 1, 2; the
                        // increment happens before the infinity check, so a dropped sample still
                        // uses up a count.
                        if (_xSignalOrdinal == getApp().instrument().commonTimeSignalOrdinal()) {
                            x = _counter++;
                        } else {
                            x = i.realTimeSignals()[_xSignalOrdinal];
                        }

                        // A positive-infinity value on either axis discards the whole sample,
                        // leaving buffers and series untouched.
                        if (x == Float.POSITIVE_INFINITY || y == Float.POSITIVE_INFINITY) {
                            return;
                        }

                        _values.push(y);
                        _tValues.push(x);

                        _series.add(x, y);


                        // Caps the series at _pointCap: once 20 points are held, the next add
                        // pushes the count to 21 and the oldest is removed.
                        if (_series.getItems().size() > _pointCap) {
                            _series.remove(0);
                        }

                        try {
                            // Axes are rescaled only from the second sample on and only when min
                            // and max differ, because ValueAxis rejects a zero-length range; y
                            // values 2, 7, 4 give a range of 2 to 7.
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

    private void initComponents() {
        // Preferred size of 800 by 336 matches the gaps in the layout below; aboutToOpen later
        // replaces that layout.
        setPreferredSize(new Dimension(800, 336));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 800, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 336, Short.MAX_VALUE));
    }

    /**
     * X maps to the domain axis and Y to the range axis; the label then gets a plain 15-point font
     * named by the app.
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
     * Rebinds the axis named by _whichAxis to signalOrdinal after clearing the series, both
     * buffers and the counter, then titles it as localised name, a space and units, so name
     * Pressure with units kPa reads "Pressure kPa".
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
