/*
 * Swing page that shows the sample name, operator, geometry and gap, with a button leading to the
 * geometry page. When shown, it starts a timer that asks the controller to reload the values at
 * once and then every ten seconds. When opened, it triggers one reload through UiHelper.setSafely.
 * When removed, it stops the timer and closes itself, which also closes the controller. Each
 * setter trims or formats its value. It then wraps the value in a fixed-width HTML block so long
 * text wraps, and applies it through UiHelper.setSafely.
 */
package JaltaRen.UserInterface.Pages.AresSampleInfo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AresSampleInfoPage extends AresBasePage<IAresSampleInfoPageController> implements IAresSampleInfoPage
{

    /**
     * java.util.Timer runs its tasks on one background thread of its own. Once cancelled it cannot
     * be reused: a later schedule call throws IllegalStateException.
     */
    Timer _pollTimer = new Timer();
    private static final int TEXT_WIDTH = 620;
    private static final String GEOMETRY_GAP_UNIT = "mm";
    private final ILogger logger;
    
    public AresSampleInfoPage(IMercuryApp app, IAresSampleInfoPageController controller, IExceptionManager exceptionManager, ILogger logger)
    {
        super(app, MercuryPageRoleEnum.SampleInfoPage, controller, exceptionManager);
        initComponents();
        // Assigned after initComponents, which does not use the logger.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.setTitle(_app.getLocalizedStringForKey("Sample"));
    }
    
    @Override
    public void aboutToShow()
    {
        super.aboutToShow();
        // Delay 0 and period 10000 ms give a first poll immediately, then one every 10 s. This is
        // fixed-delay scheduling, so a slow, blocking reload pushes back the next one. Each call
        // to aboutToShow adds another repeating task to the same timer.
        _pollTimer.schedule(new TimerTask() 
        {
            @Override
            public void run()
            {
                controller.getReadyForDisplay();
            }
        }, 0,10000);
    }
    
    @Override
    public void aboutToOpen()
    {
        super.aboutToOpen();
        // The same one-off reload the timer does, run through the helper the setters use.
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToRemove()
    {
        super.aboutToRemove();
        try 
        {
            // Cancelling stops future polls, though a poll already running finishes. Any exception
            // from here or from close is logged instead of thrown.
            _pollTimer.cancel();
            close();
        }
        catch (Exception ex) 
        {
           logger.error(ex);
        }
    }
    
    private void initComponents()
    {
        _sampleNameLabel = new JLabel();
        _sampleNameValue = new JLabel();
        _jSeparator1 = new JSeparator();
        _operatorLabel = new JLabel();
        _operatorValue = new JLabel();
        _jSeparator2 = new JSeparator();
        _geometryLabel = new JLabel();
        _geometryValue = new JLabel();
        _jSeparator4 = new JSeparator();
        _gapLabel = new JLabel();
        _gapValue = new JLabel();
        _selectButton = new JButton();

        // Fixed 825 by 336 pixel size; every child below is placed by absolute coordinates.
        setMaximumSize(new Dimension(825, 336));
        setMinimumSize(new Dimension(825, 336));
        setPreferredSize(new Dimension(825, 336));
        setLayout(new AbsoluteLayout());

        // Font style 0 is Font.PLAIN.
        _sampleNameLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _sampleNameLabel.setText(_app.getLocalizedStringForKey("SampleInfoPageSampleName"));
        // AbsoluteConstraints take x, y, width and height; -1 means the component's preferred
        // size.
        add(_sampleNameLabel, new AbsoluteConstraints(20, 0, -1, -1));

        _sampleNameValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        add(_sampleNameValue, new AbsoluteConstraints(160, 0, TEXT_WIDTH, -1));
        // From top to bottom: name at y 0, separator at 50, operator at 70, separator at 120,
        // select button at 130, geometry at 160, separator at 210, gap at 230.
        add(_jSeparator1, new AbsoluteConstraints(20, 120, 760, 10));

        _operatorLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _operatorLabel.setText(_app.getLocalizedStringForKey("SampleInfoPageOperator"));
        add(_operatorLabel, new AbsoluteConstraints(20, 70, -1, -1));

        _operatorValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        add(_operatorValue, new AbsoluteConstraints(160, 70, TEXT_WIDTH, -1));
        add(_jSeparator2, new AbsoluteConstraints(20, 50, 760, 10));

        _geometryLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _geometryLabel.setText(_app.getLocalizedStringForKey("SampleInfoPageGeometry"));
        add(_geometryLabel, new AbsoluteConstraints(20, 160, 290, -1));

        _geometryValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        // Unlike the other values, the geometry value starts at x 180 and is 600 wide, while its
        // HTML block still uses TEXT_WIDTH.
        add(_geometryValue, new AbsoluteConstraints(180, 160, 600, -1));
        add(_jSeparator4, new AbsoluteConstraints(20, 210, 760, 10));

        _gapLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        _gapLabel.setText(_app.getLocalizedStringForKey("SampleInfoPageGap"));
        add(_gapLabel, new AbsoluteConstraints(20, 230, -1, -1));

        _gapValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        add(_gapValue, new AbsoluteConstraints(160, 230, TEXT_WIDTH, -1));

        _selectButton.setText("Select");
        _selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _selectButtonActionPerformed(evt);
            }
        });
        add(_selectButton, new AbsoluteConstraints(700, 130, -1, -1));
    }

    private void _selectButtonActionPerformed(ActionEvent evt){
        // Looks up the geometry page through the app's page factory and moves forward to it.
        getApp().next(getApp().pageFactory().pageFor(MercuryPageRoleEnum.GeometryPage));
    }
        
    @Override
    public void setSampleName(final String name) 
    {
        
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                // Null is shown as empty text; otherwise surrounding spaces are dropped, so " S1 "
                // becomes "S1".
                String optionalName = name == null ? "" : name.trim();
                logger.info("Setting sample name value : " + optionalName); 
                // The div width lets the JLabel wrap text at 620 pixels instead of cutting it off.
                _sampleNameValue.setText(String.format("<html><div WIDTH=%d>%s</div></html>", TEXT_WIDTH, optionalName));
            }
        });
        
        
    }

    @Override
    public void setOperatorName(final String operator) 
    {
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                 String optionalOperator = operator == null ? "" : operator.trim();
                 logger.info("Setting operator name value : " + optionalOperator); 
                _operatorValue.setText(String.format("<html><div WIDTH=%d>%s</div></html>", TEXT_WIDTH, optionalOperator));
            }
        });

    }

    @Override
    public void setGeometry(final String geometry) 
    {
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                String optionalGeometry = geometry == null ? "" : geometry.trim();
                logger.info("Setting geometry name value : " + optionalGeometry); 
                _geometryValue.setText(String.format("<html><div WIDTH=%d>%s</div></html>", TEXT_WIDTH, optionalGeometry));
            }
        });
    }

    @Override
    public void setGap(final Float gap) 
    {
        UiHelper.setSafely(new Runnable(){
            @Override
            public void run() 
            {
                // A gap of 1.5f shows as "1.5 mm". A null gap shows only the unit, since the empty
                // string still gets the space and "mm".
                String optionalGap = gap == null ? "" : Float.toString(gap);
                logger.info("Setting gap value : " + optionalGap); 
                _gapValue.setText(String.format("<html><div WIDTH=%d>%s %s</div></html>", TEXT_WIDTH, optionalGap, GEOMETRY_GAP_UNIT));
            }
        });
    }
        
        
    @Override
    public void isGeometrySelectionActive(boolean enable)
    {
        // The controller calls this on connection state changes, so the button follows whether the
        // instrument is online.
        UiHelper.setButtonEnabledSafely(_selectButton, enable, this.logger);
    }
        
    private JLabel _gapLabel;
    private JLabel _gapValue;
    private JLabel _geometryLabel;
    private JLabel _geometryValue;
    private JSeparator _jSeparator1;
    private JSeparator _jSeparator2;
    private JSeparator _jSeparator4;
    private JLabel _operatorLabel;
    private JLabel _operatorValue;
    private JLabel _sampleNameLabel;
    private JLabel _sampleNameValue;
    private JButton _selectButton;    

    
    /**
     * Same run-once close pattern as the controllers, with its own lock and flags.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception 
    {

        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;

            try
            {
                // If the controller's close throws, the exception propagates, but finally still
                // marks this page closed, so close is not attempted again.
                controller.close();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    
    }
                  
}
