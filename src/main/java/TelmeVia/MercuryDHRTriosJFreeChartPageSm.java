/*
 * Draws a live XY line chart of two real-time signals chosen by the user and keeps it current from
 * app notifications. aboutToOpen registers the page as an observer of the app, loads the default X
 * and Y signal names and units, builds the chart and hooks clicks near each axis to open a signal
 * chooser for that axis. Each "TriosSignalsChanged" notification queues a step on the Swing event
 * thread that reads both signals and then does one of two things. It either appends one point, or
 * it clears the chart when a signal vanishes or its unit changes. The chooser reports back through
 * SelectedSignal, which applies to whatever axis _whichAxis names at that moment, so that field
 * must be set before the chooser opens.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryValue;
import FendaDex.SizedStack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MercuryDHRTriosJFreeChartPageSm
        extends MercuryBasePage
        implements IMercuryDHRTriosSignalChooserDelegate {
    
    /**
     * When the X signal has this name, X values come from the sample counter instead of a signal
     * reading, and the X axis title uses the localized "Time" string.
     */
    public static final String TIME_SIGNAL_NAME = "Time";
    
    JFreeChart _chart;
    XYPlot _plot;
    /**
     * autoSort is false, so points stay in arrival order; duplicate X values are accepted, which
     * happens when X holds still.
     */
    XYSeries _series = new XYSeries("SIGNALS", false);
    XYSeriesCollection _dataset = new XYSeriesCollection(_series);
    String _xSignalName = "";
    String _ySignalName = "";
    String _xSignalUnit = "";
    String _ySignalUnit = "";
    /**
     * Sample index used as X while X is Time; reset to 0 by SelectedSignal and by the X fallback
     * to the default signal.
     */
    public int _counter;
    
    /**
     * Axis ids used by _whichAxis and by the switch in setAxisTitle.
     */
    final int X = 0;
    final int Y = 1;
    
    /**
     * Axis the next SelectedSignal call applies to; the click handler sets it before opening a
     * chooser, and createChart leaves it at Y.
     */
    int _whichAxis = X;
    /**
     * Most points the series keeps; also the capacity given to both stacks below when they are
     * built, so changing it later does not resize them.
     */
    int _pointCap = 20;

    /**
     * Recent Y values, with the matching X values in _tValues, used only to compute the axis
     * ranges in addPointToGraph.
     */
    SizedStack<Float> _values = new SizedStack<>(_pointCap);
    SizedStack<Float> _tValues = new SizedStack<>(_pointCap);

    /**
     * Creates new form MercuryDHRTriosJFreeChartPageSm
     */
    public MercuryDHRTriosJFreeChartPageSm(IMercuryApp app) {
        // initComponents installs a GroupLayout here, but aboutToOpen later replaces it with a
        // BorderLayout that holds the chart.
        super(app, MercuryPageRoleEnum.ChartPage);
        initComponents();
        setTitle(app.getLocalizedStringForKey("Chart"));
    }
    
    @Override
    public Boolean hasHelp(){
        return true;
    }
    
    @Override
    public void aboutToOpen() {

        // The cast assumes the app is a MercuryDHRTouchscreenApp; from here until aboutToRemove,
        // update receives its notifications.
        MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)getApp();
        app.addObserver(this);

        // 默认X & Y轴信号各自名称
        String[] dx = app.getDefaultChartXTriosSignalNameAndUnit();
        // Index 0 holds the signal name and index 1 its unit; createChart then replaces each unit
        // with the one found by lookup.
        _xSignalName = dx[0];
        _xSignalUnit = dx[1];
        String[] dy = app.getDefaultChartYTriosSignalNameAndUnit();
        _ySignalName = dy[0];
        _ySignalUnit = dy[1];

        // 创建图表

        createChart();
        // _chart is only set by createChart, so that call has to come first. A null popup menu
        // turns off the chart's right-click context menu.
        ChartPanel chartPanel = new ChartPanel(_chart);
        chartPanel.setPopupMenu(null);

        // chart in the center, white spacers around it
        setLayout(new BorderLayout());
        // The spacers give white margins of 10 pixels below and 30 on each side.
        add(chartPanel, BorderLayout.CENTER);
        JPanel spacerSouth = new JPanel();
        spacerSouth.setPreferredSize(new Dimension(10, 10));
        spacerSouth.setBackground(Color.WHITE);
        add(spacerSouth, BorderLayout.SOUTH);
        JPanel spacerEast = new JPanel();
        spacerEast.setPreferredSize(new Dimension(30, 10));
        spacerEast.setBackground(Color.WHITE);
        add(spacerEast, BorderLayout.EAST);
        JPanel spacerWest = new JPanel();
        spacerWest.setPreferredSize(new Dimension(30, 10));
        spacerWest.setBackground(Color.WHITE);
        add(spacerWest, BorderLayout.WEST);
        
        // 添加点击弹出信号选项框
        MercuryValue<IMercuryDHRTriosSignalChooserDelegate> signalChooserDelegate = new MercuryValue<>(this);
        // Hit areas are fixed pixel boxes in ChartPanel coordinates, not taken from the axes, so
        // they rely on the panel's laid-out size. A click at (400, 240) lands in the X box (y 221
        // to 269, x 71 to 719); one at (30, 100) lands in the Y box (y 11 to 219, x 11 to 59). At
        // y = 220 neither box matches, so one click never opens both choosers.
        // signalChooserDelegate carries this page into the anonymous listener as the chooser's
        // delegate.
        chartPanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {

                System.out.println(String.format("chart mouseClicked x:%d y:%d", e.getX(), e.getY()));
                int x = e.getX();
                int y = e.getY();

                // 点击X轴区域弹出X轴信号选项框
                if (y > 220 && y < 270) {
                    if (x > 70 && x < 720) {
                        System.out.println("GOTO X SIGNALS CHOOSER");
                        // _whichAxis must be set before navigating, because the chooser calls
                        // SelectedSignal later, when it is removed, and that call reads this
                        // field. Only the X chooser is asked to list Time.
                        _whichAxis = X;
                        getApp().next(new MercuryDHRTriosSignalChooserPage(getApp(), signalChooserDelegate.value(), true));
                    }
                }

                // 点击Y轴区域弹出Y轴信号选项框
                if (y > 10 && y < 220) {
                    if (x > 10 && x < 60) {
                        System.out.println("GOTO Y SIGNALS CHOOSER");
                        _whichAxis = Y;
                        getApp().next(new MercuryDHRTriosSignalChooserPage(getApp(), signalChooserDelegate.value(), false));
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent me) {
                System.out.println("chart mousePressed");
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                System.out.println("chart mouseReleased");
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                System.out.println("chart mouseEntered");
            }

            @Override
            public void mouseExited(MouseEvent me) {
                System.out.println("chart mouseExited");
            }
        });
    }
    
    @Override
    public void aboutToRemove() {
        // Pairs with addObserver in aboutToOpen so a removed page stops getting updates.
        MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)getApp();
        app.deleteObserver(this);
    }

    private void createChart()
    {
        // No title, legend, tooltips or URLs; the placeholder axis labels are replaced straight
        // away by the SelectedSignal calls below.
        _chart = ChartFactory.createXYLineChart(
                null, 
                "<X Signal>", 
                "<Y Signal>",
                _dataset, 
                PlotOrientation.VERTICAL, 
                false, 
                false, 
                false);
        _plot = _chart.getXYPlot();

        // auto range X axis
        _whichAxis = X;
        // SelectedSignal reads _whichAxis, so the field is set before each call. Each call also
        // clears the series and counter and swaps the unit from the app defaults for the signal's
        // looked-up unit, or an empty string when the lookup returns null.
        ValueAxis xaxis = _plot.getDomainAxis();
        xaxis.setAutoRange(true);
        SelectedSignal(_xSignalName);

        // auto range Y axis
        _whichAxis = Y;
        ValueAxis yaxis = _plot.getRangeAxis();
        yaxis.setAutoRange(true);
        SelectedSignal(_ySignalName);
    }
    
    @Override
    public void update(Observable o, Object arg) {

        // A null observable is ignored.
        if (o == null) {
            return;
        }

        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            String argStr = (String)arg;
            if (argStr.equals("TriosSignalsChanged")) {
                // The chart and series are changed inside this Runnable, so the work runs on the
                // Swing event thread whatever thread sent the notification.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        final MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)getApp();

                        // 1. update RealTime Chart

                        // get x signal
                        float x = 0;
                        float y = 0;
                        // Set when a signal vanished or changed unit; then this sample is dropped
                        // and the chart cleared instead of extended.
                        boolean redraw = false;

                        // 获取X信号数值
                        if (_xSignalName.equals(TIME_SIGNAL_NAME)) {
                            // Post-increment: with Time on X the points get x 0, 1, 2 and so on.
                            x = _counter++;
                        } else {
                            // There are three cases. A missing signal falls back to the app
                            // default and restarts the counter, and a changed unit is stored. Only
                            // an unchanged unit yields a value. The first two leave x at 0 but set
                            // redraw, so nothing is plotted.
                            TriosRealTimeSignal xSignal = app.triosSignals().getSignal(_xSignalName);
                            if (xSignal == null) {
                                // use default
                                final String[] dx = app.getDefaultChartXTriosSignalNameAndUnit();
                                _xSignalName = dx[0];
                                _xSignalUnit = dx[1];
                                _counter = 0;
                                redraw = true;
                            } else if (!xSignal.unit.equals(_xSignalUnit)) {
                                _xSignalUnit = xSignal.unit;
                                redraw = true;
                            } else {
                                x = xSignal.value;
                            }
                        }
                        
                        // get y signal
                        TriosRealTimeSignal ySignal = app.triosSignals().getSignal(_ySignalName);
                        // Same three cases for Y, except that the Y fallback does not reset the
                        // counter.
                        if (ySignal == null) {
                            // use default
                            final String[] da = app.getDefaultChartYTriosSignalNameAndUnit();
                            _ySignalName = da[0];
                            _ySignalUnit = da[1];
                            redraw = true;
                        } else if (!ySignal.unit.equals(_ySignalUnit)) {
                            _ySignalUnit = ySignal.unit;
                            redraw = true;
                        } else {
                            y = ySignal.value;
                        }
                        
                        // redrawGraph empties all data and retitles both axes from the updated
                        // name and unit fields; plotting resumes with the next notification.
                        if (redraw) {
                            redrawGraph();
                        } else {
                            // append point
                            addPointToGraph(x, y);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gives the page a 1280 by 539 preferred size; aboutToOpen swaps this layout for a
     * BorderLayout.
     */
    private void initComponents() {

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
    }
    
    /**
     * whichAxis must be X or Y; the label font uses the app's required font family, plain, at size
     * 15.
     */
    private void setAxisTitle(int whichAxis, String title) {
        ValueAxis axis = null;

        switch (whichAxis) {
            case X:
                axis = _plot.getDomainAxis();
                break;
            case Y:
                axis = _plot.getRangeAxis();
                break;
        }
        axis.setLabel(title);
        axis.setLabelFont(new Font(_app.fontRequired(), Font.PLAIN, 15));
    }
    
    @Override
    public void SelectedSignal(String signalName) {
        String title = "";

        _series.clear();
        _tValues.clear();
        _values.clear();
        _counter = 0;

        TriosRealTimeSignal signal = ((MercuryDHRTouchscreenApp)_app).triosSignals().getSignal(signalName);
        String signalUnit = (signal == null) ? "" : signal.unit;

        switch (_whichAxis) {
            case X:
                _xSignalName = signalName;
                _xSignalUnit = signalUnit;
                title = getXAxialTitle();
                break;
                
            case Y:
                _ySignalName = signalName;
                _ySignalUnit = signalUnit;
                title = getYAxialTitle();
                break;
            default:
                break;
        }
        setAxisTitle(_whichAxis, title);
    }
    
    /**
     * Clears both stacks and the series, then resets both titles from the current name and unit
     * fields; any exception while titling is printed and the method returns normally.
     */
    private void redrawGraph() {

        _values.clear();
        _tValues.clear();
        _series.clear();

        // reset title
        try
        {
            setAxisTitle(X, getXAxialTitle());
            setAxisTitle(Y, getYAxialTitle());
        }
        catch (Exception e)
        {
            System.out.print(e);
        }
    }

    private void addPointToGraph(float x, float y) {

        // Both stacks are pushed together on every call, so they hold matching X and Y values.
        _values.push(y);
        _tValues.push(x);

        // The series keeps the order points arrive in, so remove(0) drops the oldest point, as
        // the stacks do.
        _series.add(x, y);
        if (_series.getItems().size() > _pointCap) {
            _series.remove(0);
        }

        // auto span X & Y axis
        try
        {
            // With a single point the axes are left as they are. From two points on, each axis is
            // set to the exact min to max of the kept values, which also turns off auto range.
            // When all kept values are equal, the range is padded by 5 % of their magnitude: all Y
            // at 20.0 gives v = 1.0 and a range of 19 to 21. All zeros give v = 0, a zero-length
            // range that JFreeChart rejects with an exception caught below. An exception on X also
            // skips the Y range.
            if (_values.size() > 1)
            {
                ValueAxis axis = null;

                axis = _plot.getDomainAxis();
                if (!Objects.equals(_tValues.min(), _tValues.max())) {
                    axis.setRange(_tValues.min(), _tValues.max());
                } else {
                    double v = Math.abs(_tValues.min() * 0.05);
                    axis.setRange(_tValues.min() - v, _tValues.max() + v);
                }

                axis = _plot.getRangeAxis();
                if (!Objects.equals(_values.min(), _values.max())) {
                    axis.setRange(_values.min(), _values.max());
                } else {
                    double v = Math.abs(_values.min() * 0.05);
                    axis.setRange(_values.min() - v, _values.max() + v);
                }
            }
        } 
        catch (Exception e) 
        {
            System.out.println(e.getLocalizedMessage());
            Logger.getLogger("DefaultLogger").log(Level.INFO, "exception in jfreecartpage:" + e.getLocalizedMessage());
        }
    }
    
    
    private String getXAxialTitle() {
        // Time shows the localized string; a non-empty unit follows after one space, so name
        // "Temp" with unit "°C" gives "Temp °C".
        final String xSignalDisplayName = _xSignalName.equals(TIME_SIGNAL_NAME) ? getApp().getLocalizedStringForKey("Time") : _xSignalName;

        if (_xSignalUnit.length() != 0) {
            return String.format("%s %s", xSignalDisplayName, _xSignalUnit);
        } else {
            return xSignalDisplayName;
        }
    }

    /**
     * Same format as the X title, but the name is shown as is, with no localization.
     */
    private String getYAxialTitle() {
        if (_ySignalUnit.length() != 0) {
            return String.format("%s %s", _ySignalName, _ySignalUnit);
        } else {
            return _ySignalName;
        }
    }
}
