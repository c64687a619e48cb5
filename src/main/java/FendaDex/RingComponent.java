package FendaDex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

/**
 * A component that draws a colored ring, defined in terms of a center point,
 * an outer radius and a thickness.
 *
 * The area of the ring will be filled, and a border will be drawn on the ring too.
 *
 */
public class RingComponent extends Component
{
    private double _centerX = 0.0;
    private double _centerY = 0.0;
    private double _outerRadius = 0.0;
    private double _maxthickness = 0.0;
    private double _minThickness = 0.0;    
    /**
     * True only for the second constructor; then every paint changes the thickness.
     */
    private final boolean _grow_Shrink;
    
    private final Color _color;
    public double _adjustedThickness;
    /**
     * Starts false, so the first paint at minThickness flips direction and grows.
     */
    private boolean _growThickness;
    
    /**
     * Creates a Swing component that draws a colored ring of fixed thickness.
     *
     * @param thickness - the thickness between the small radius and the big radius.
     * @param color - the color of the ring's fill.
     */
    public RingComponent(double centerX, double centerY, double outerRadius, double thickness, Color color)
    {
        _centerX = centerX;
        _centerY = centerY;
        _outerRadius = outerRadius;
        _maxthickness = thickness;
        _color = color;
        _grow_Shrink = false;
        _adjustedThickness = thickness;
    }

    /**
     * Creates a Swing component that draws a colored ring whose thickness
     * grows and shrinks between minThickness and maxThickness on each paint.
     * @param maxThickness
     * @param minThickness
     * @param color
     */
    public RingComponent(double centerX, double centerY, double outerRadius, double maxThickness, double minThickness, Color color)
    {
        _centerX = centerX;
        _centerY = centerY;
        _outerRadius = outerRadius;
        _maxthickness = maxThickness;
        _minThickness = minThickness;
        _color = color;
        _grow_Shrink = true;
        // Animation starts at the thin end, e.g. min 2, max 5 paints 2, 3, 4, 5, 4, 3, 2, 3 and so
        // on.
        _adjustedThickness = minThickness;
    }
    
    @Override
    public void paint(Graphics g)
    {
        // turn on anti aliasing
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Draws with the current thickness first; the step below only affects the next paint.
        Shape ring = createRingShape(_adjustedThickness);

        // fill the ring
        //
        g2d.setColor(_color);
        g2d.fill(ring);

        // draw a outline for the ring
        //
        g2d.setColor(Color.BLACK);
        g2d.draw(ring);
        
        // step the thickness one unit towards the current limit, reversing at each limit
        if (_grow_Shrink)
        {
            if (_growThickness)
            {
                if (_adjustedThickness < _maxthickness)
                {
                    _adjustedThickness = _adjustedThickness+1;
                }
                else
                {
                    // At the limit the direction reverses and one step is taken at once, so the
                    // limit is painted only once per cycle.
                    _adjustedThickness = _adjustedThickness-1;
                    _growThickness=false;
                }
            }
            else
            {
                if (_adjustedThickness > _minThickness)
                {
                    _adjustedThickness = _adjustedThickness-1;
                }                
                else
                {
                    // Same reversal at the thin end, so the value never goes below minThickness on
                    // the next paint.
                    _growThickness=true;
                    _adjustedThickness = _adjustedThickness+1;                    
                }
            }
        }
    }

    /**
     * Creates a simple ring shape around the configured center point.
     *
     * @param thickness the thickness of the ring.
     *
     * @return the shape of a ring centered at the configured center point,
     * with the configured outer radius and the given thickness.
     */
    private Shape createRingShape(double thickness)
    {
        // this ellipse creates the outer circle
        //
        Ellipse2D outer =
                new Ellipse2D.Double(_centerX - _outerRadius, _centerY - _outerRadius,
                _outerRadius + _outerRadius, _outerRadius + _outerRadius);

        // this ellipse creates the inner circle
        //
        Ellipse2D inner =
                new Ellipse2D.Double(_centerX  - _outerRadius + thickness, _centerY - _outerRadius + thickness,
                _outerRadius + _outerRadius - thickness - thickness, _outerRadius + _outerRadius - thickness - thickness );

        // Subracting the inner circle from the outer circle leaves a ring
        //
        Area area = new Area(outer);
        // The Area subtraction leaves a hole, so fill only paints the band and draw outlines both
        // edges.
        area.subtract(new Area(inner));

        return area;
    }
}
