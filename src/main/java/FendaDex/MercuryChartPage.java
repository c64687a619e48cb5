/*
 * Shows a live X/Y line chart of two instrument real-time signals as a page. aboutToOpen registers
 * the page as an Observer of the instrument and queues setupChart, which builds the chart with
 * clickable axis-title labels in the west and south spacers. Each RealTimeSignals notification
 * then adds one (x, y) point on the event thread. Clicking a title sets whichAxis and opens a
 * signal chooser page with this page as delegate; SelectedSignal applies a choice to the axis held
 * in whichAxis, retitles that axis and clears the trace. aboutToRemove undoes the registration and
 * frees the chart.
 */
package FendaDex;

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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MercuryChartPage extends MercuryBasePage implements IMercurySignalChooserDelegate,
																 MouseListener
{
	/**
	 * Only sizes the page and sets its layout here; the chart and spacers are built later by
	 * setupChart, which applies the two default ordinals read below as the starting axis signals.
	 */
	public MercuryChartPage(IMercuryApp app)
	{
		super(app);
		initComponents();
		
		_xSignalOrdinal = app.getDefaultChartXSignalOrdinal();
		_ySignalOrdinal = app.getDefaultChartYSignalOrdinal();
		this.setTitle("Chart");
	}
	
	/**
	 * Replaces the label in the spacer for axis 0 (X, south) or 1 (Y, west); any other value
	 * matches no case and changes nothing. Removing the old children first means that choosing a
	 * new signal swaps the label instead of stacking a second one.
	 */
	private void setAxisTitle(int whichAxis, String title)
	{
		switch (whichAxis)
		{
		case 0:
			{
				_south_spacer.removeAll();
				JLabel l = new JLabel(title);
				l.setFont(new Font("lsans", Font.PLAIN, 22));
				l.setBackground(Color.white);
				l.setOpaque(true);
				l.setHorizontalAlignment(SwingConstants.CENTER);
				l.addMouseListener(this);
				// Kept so mouseClicked can recognise the X label by identity; the Y label is not
				// stored and is recognised by its RotatedLabel type instead.
				_south_label = l;
				_south_spacer.setLayout(new BorderLayout());
				_south_spacer.add(l, BorderLayout.CENTER);
				break;
			}
		case 1:
			{
				_west_spacer.removeAll();
				// Rotated so the title reads bottom to top inside the 50-pixel-wide west spacer.
				RotatedLabel rl = new RotatedLabel(title);
				rl.setFont(new Font("lsans", Font.PLAIN, 22));
				rl.setBackground(Color.white);
				rl.setOpaque(true);
				rl.setDirection(Direction.VERTICAL_UP);
				rl.setHorizontalAlignment(SwingConstants.CENTER);
				rl.addMouseListener(this);
				_west_spacer.setLayout(new BorderLayout());
				_west_spacer.add(rl, BorderLayout.CENTER);
				break;
			}
		}
	}
	
	/**
	 * Runs on the event thread, queued by aboutToOpen. Builds a fixed 1200x450 chart with white
	 * 50-pixel spacers east, west and south; the west and south spacers hold the axis titles as
	 * clickable labels.
	 */
	private void setupChart()
	{
		_chart = new Chart2D();
    	_chart.setMaximumSize(new Dimension(1200, 450));
    	_chart.setMinimumSize(new Dimension(1200, 450));
    	_chart.setPreferredSize(new Dimension(1200, 450));
    	_chart.setFont(new Font("lsans", Font.PLAIN, 15));	
    	
    	JPanel east_spacer = new JPanel();
    	east_spacer.setMaximumSize(new Dimension(50, 450));
    	east_spacer.setMinimumSize(new Dimension(50, 450));
    	east_spacer.setPreferredSize(new Dimension(50, 450));
    	
    	_west_spacer = new JPanel();
    	_west_spacer.setMaximumSize(new Dimension(50, 450));
    	_west_spacer.setMinimumSize(new Dimension(50, 450));
    	_west_spacer.setPreferredSize(new Dimension(50, 450));
    	
    	_south_spacer = new JPanel();
    	_south_spacer.setMaximumSize(new Dimension(1200, 50));
    	_south_spacer.setMinimumSize(new Dimension(1200, 50));
    	_south_spacer.setPreferredSize(new Dimension(1200, 50));
    				
    	east_spacer.setBackground(Color.white);
    	_west_spacer.setBackground(Color.white);
    	_south_spacer.setBackground(Color.white);
    	    	    	    	    	    	    		
    	this.add(east_spacer, BorderLayout.EAST);
    	this.add(_south_spacer, BorderLayout.SOUTH);
    	this.add(_chart, BorderLayout.CENTER);
    	
    	this.add(_west_spacer, BorderLayout.WEST);
    	
    	_chart.addMouseListener(this);		
    	
    	// Must exist before the SelectedSignal calls below, because SelectedSignal clears this
    	// trace.
    	_trace = new Trace2DLtd(50); // keeps the last 50 points
    	_trace.setColor(Color.BLUE);
    	_trace.setName("");
    	_trace.setStroke(new BasicStroke(2f));
		_chart.addTrace(_trace);

		// whichAxis is set before each call because SelectedSignal picks the axis from this field,
		// not from its argument; the X call and then the Y call title both spacer labels and leave
		// whichAxis at Y.
		whichAxis = X;
		SelectedSignal(_xSignalOrdinal);
		
		whichAxis = Y;
		SelectedSignal(_ySignalOrdinal);
		// The chart's own axis titles are empty strings, so the title text appears only in the
		// spacer labels.
		IAxis.AxisTitle titleX = new IAxis.AxisTitle("");
		IAxis.AxisTitle titleY = new IAxis.AxisTitle("");

    	titleY.setTitleFont(new Font("lsans", Font.PLAIN, 22)); 
    	titleX.setTitleFont(new Font("lsans", Font.PLAIN, 22)); 
		titleY.setTitleColor(Color.BLACK);
		IAxis axisY = _chart.getAxisY();
		IAxis axisX = _chart.getAxisX();
		axisY.setAxisTitle(titleY);
		axisX.setAxisTitle(titleX);
		
		
    	this.revalidate();

    	
    	_chart.revalidate();
	}

	/**
	 * setupChart is queued rather than run here, so the chart is built on the event thread after
	 * this method returns, while the observer is registered at once.
	 */
	public void aboutToOpen()
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				setupChart();
			}
		});

    	getApp().instrument().addObserver(this);
	}

	/**
	 * Unregisters from the instrument first so no new points are queued, then frees the chart.
	 * _trace is set to null, which update's runnable checks before adding a point; that runnable
	 * also returns early when getApp() is null.
	 */
	public void aboutToRemove()
	{
		getApp().instrument().deleteObserver(this);
		_chart.removeMouseListener(this);
		_chart.removeAllTraces();
		_chart.destroy();
		_chart = null;
		_trace = null;
		setApp(null);
		setTitle(null);
	}
	
    /**
     * BorderLayout is required because setupChart places the chart and spacers by BorderLayout
     * region.
     */
    private void initComponents()
    {
    	this.setMaximumSize(new Dimension(1280, 539));
		this.setMinimumSize(new Dimension(1280, 539));
		this.setPreferredSize(new Dimension(1280, 539));
    	
		this.setLayout(new BorderLayout());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // java.util.Observer
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void update(Observable o, Object arg)
    {
    	// Notifications from any other Observable are ignored.
    	if(o instanceof IMercuryInstrument)
		{
    		final IMercuryInstrument instrument = (IMercuryInstrument)o;
    		// Arguments that are not a MercuryEventType are ignored.
    		// Only RealTimeSignals events add points.
    		if(!(arg instanceof MercuryInstrument.MercuryEventType))
    			return;
    		MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
			if(et == MercuryInstrument.MercuryEventType.RealTimeSignals)
    		{
    			// A null signal array means no sample is available, so nothing is queued.
    			if(instrument.realTimeSignals() == null)
					return;
				// The point is added on the event thread, where the chart lives; the array is read
				// again inside the runnable, when it runs.
				EventQueue.invokeLater(
    					new Runnable()
	    				{
    						public void run()
    						{    							
    							// Covers runnables still queued after aboutToRemove has cleared
    							// the app.
    							if(getApp() == null)
    								return;
    								
    							// Both ordinals index the same array, e.g. ordinals 2 and 5 plot
    							// signal 5 against signal 2; the trace keeps only the newest 50
    							// such pairs.
    							double x = instrument.realTimeSignals()[_xSignalOrdinal];
    							double y = instrument.realTimeSignals()[_ySignalOrdinal];
    							if(_trace != null)
    								_trace.addPoint(x, y);
	    					}
    					});
    		}
		}
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // IMercurySignalChooserDelegate
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void SelectedSignal(int signalOrdinal)
	{		
		// The axis comes from whichAxis, set by mouseClicked or setupChart. The title is the
		// localized signal name, a space, then its units. If whichAxis is neither 0 nor 1, s stays
		// empty and setAxisTitle changes nothing, yet the points are still cleared.
		String s = "";
		switch(whichAxis)
		{
			case 0:
				_xSignalOrdinal = signalOrdinal;
				s = getApp().getLocalizedStringForSignalOrdinal(_xSignalOrdinal);
				s	= s + " " + getApp().unitsForSignalOrdinal(_xSignalOrdinal);
			break;
			case 1:
				_ySignalOrdinal = signalOrdinal;
				s = getApp().getLocalizedStringForSignalOrdinal(_ySignalOrdinal);	
				s	= s + " " + getApp().unitsForSignalOrdinal(_ySignalOrdinal);
			break;
		}
		setAxisTitle(whichAxis, s);		
		// Clearing keeps pairs recorded under the old signal from mixing with the new one; this
		// needs _trace, so the method can only run once setupChart has created it.
		_trace.removeAllPoints();
	}
	
	/**
	 * Records which axis title was clicked and opens the signal chooser page with this page as its
	 * delegate. Clicks on the chart itself also arrive here but match neither check, so nothing
	 * happens.
	 */
	public void mouseClicked(MouseEvent e)
	{
		MercuryValue<IMercurySignalChooserDelegate> signalChooserDelegate = new MercuryValue<IMercurySignalChooserDelegate>(this);
		if(e.getSource() instanceof RotatedLabel)
		{
			System.out.print("Y hit");
			whichAxis = MercuryChartPage.Y;
			getApp().next(new MercurySignalChooserPage(getApp(), signalChooserDelegate.value()));

		}
		if(e.getSource() == _south_label)
		{
			System.out.print("X hit");
			whichAxis = MercuryChartPage.X;
			getApp().next(new MercurySignalChooserPage(getApp(), signalChooserDelegate.value()));
		}
	}
	//note:unused
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	
	Chart2D _chart; 
	ITrace2D _trace;
	JPanel _west_spacer;
	JPanel _south_spacer;
	JLabel _south_label;
	int _xSignalOrdinal;
	int _ySignalOrdinal;
	/**
	 * Values stored in whichAxis and matched as the literals 0 and 1 in setAxisTitle and
	 * SelectedSignal.
	 */
	static int X = 0;
	static int Y = 1;
	/**
	 * Shared by mouseClicked, setupChart and SelectedSignal; it must hold the intended axis before
	 * SelectedSignal runs.
	 */
	int whichAxis = 0;
	
	/**
	 * HORIZONTAL is the direction every RotatedLabel constructor sets.
	 */
	public static enum Direction
	{
		HORIZONTAL, VERTICAL_UP, VERTICAL_DOWN;
	}
	
	/**
	 * A JLabel that reports swapped dimensions and turns its graphics a quarter turn, so ordinary
	 * label painting draws vertical text.
	 */
	private class RotatedLabel extends JLabel
	{
		private static final long serialVersionUID = -5589305224172247331L;

		public RotatedLabel()
		{
			setDirection(Direction.HORIZONTAL);
		}

		public RotatedLabel(Icon image, int horizontalAlignment)
		{
			super(image, horizontalAlignment);
			setDirection(Direction.HORIZONTAL);
		}

		public RotatedLabel(Icon image)
		{
			super(image);
			setDirection(Direction.HORIZONTAL);
		}

		public RotatedLabel(String text, Icon icon, int horizontalAlignment)
		{
			super(text, icon, horizontalAlignment);
			setDirection(Direction.HORIZONTAL);
		}

		public RotatedLabel(String text, int horizontalAlignment)
		{
			super(text, horizontalAlignment);
			setDirection(Direction.HORIZONTAL);
		}

		public RotatedLabel(String text)
		{
			super(text);
			setDirection(Direction.HORIZONTAL);
		}

		public Direction getDirection()
		{
			return direction;
		}

		public void setDirection(Direction direction)
		{
			this.direction = direction;
		}

		@Override
		public Dimension getPreferredSize()
		{
			// For a vertical label, width and height are swapped, e.g. text needing 200x30
			// horizontally asks for 30x200, which fits the 50-pixel-wide west spacer.
			Dimension preferredSize = super.getPreferredSize();
			switch (getDirection())
			{
				case VERTICAL_UP:
				case VERTICAL_DOWN:
					return new Dimension(preferredSize.height, preferredSize.width);
				default:
					return preferredSize;
			}
		}

		// while painting rotated, width and height are reported swapped
		@Override
		public Dimension getSize()
		{
			// Swapping only while needsRotate is set keeps layout and the translate in
			// paintComponent on the real size; during the superclass paint the label UI sees the
			// rotated box, e.g. a 50x450 component is laid out as 450x50.
			if (!needsRotate)
				return super.getSize();

			Dimension size = super.getSize();
			switch (getDirection())
			{
				case VERTICAL_UP:
				case VERTICAL_DOWN:
					return new Dimension(size.height, size.width);
				default:
					return super.getSize();
			}
		}

		@Override
		public int getHeight()
		{
			// Routed through getSize so painting code that asks for height or width also gets the
			// swapped values.
			return getSize().height;
		}

		@Override
		public int getWidth()
		{
			return getSize().width;
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			// Works on a copy so the transform does not carry over to the Graphics passed in.
			Graphics2D gr = (Graphics2D) g.create();
			switch (getDirection())
			{
				case VERTICAL_UP:
					// VERTICAL_UP moves the origin to the bottom-left, then turns a quarter
					// counter-clockwise so text runs upward; getSize still gives the real height
					// here because needsRotate is false.
					gr.translate(0, getSize().getHeight());
					gr.transform(AffineTransform.getQuadrantRotateInstance(-1));
					break;
				case VERTICAL_DOWN:
					// VERTICAL_DOWN turns a quarter clockwise, then shifts by the real width so
					// the text lands inside the component, reading downward.
					gr.transform(AffineTransform.getQuadrantRotateInstance(1));
					gr.translate(0, -getSize().getWidth());
					break;
				default:
					break;
			}
			// needsRotate brackets only the superclass paint and is reset afterwards, so later
			// layout sees the real size.
			needsRotate = true;
			super.paintComponent(gr);
			needsRotate = false;
		}

		private Direction direction;
		private boolean needsRotate;
	}
	
}
