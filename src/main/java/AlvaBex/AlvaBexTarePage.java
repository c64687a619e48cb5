/*
 * Shows a tare page where the user picks pans on a circular tray image and starts taring them.
 * After the page is shown, 25 numbered pan labels are laid out in a ring over the tray image and
 * coloured from the transducer's pan states. The user toggles labels, then presses the centre
 * label, which sends the selected ids to the transducer and starts the tare. The page observes the
 * transducer: each status notification refreshes one label, and state-change notifications also
 * draw a red progress arc.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTarePan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AlvaBexTarePage extends MercuryBasePage {
    
    /**
     * Null until aboutToShow fetches it; every handler below relies on that having run first.
     */
    AlvaBexTransducer _alvaBexTransducer;
    
    /** Creates new form AlvaBexTarePage */
    public AlvaBexTarePage(IMercuryApp app) {
        
        super(app, MercuryPageRoleEnum.TarePage);
        
        initComponents();
    }
    
    @Override
    public void aboutToShow()
    {
        // Registering on every show does not duplicate the observer, because java.util.Observable
        // skips an observer it already holds.
        _alvaBexTransducer = (AlvaBexTransducer)getApp().instrument().transducer();
        _alvaBexTransducer.addObserver(this);
        
        super.aboutToShow();
    }
    
    /**
     * Number of pans in the tare run last started; drawTareStatusUpdateCircle measures progress
     * against it.
     */
    int _numberOfSelectedPans;
    
    /** Set once the pan labels have been added, so later shows reuse them. */
    private boolean _labelsPlaced;
    
    /**
     * Collects the ids of labels the user has toggled on, skipping the start label and the tray
     * image. Each pan label was moved to z-order 0 when placed, so the children run 25 down to 1
     * and the ids come highest first. An empty list means nothing is selected.
     */
    private List<Integer> getSelectedPans() {
        List<Integer> tareList = new ArrayList<Integer>();

        for(Component cmp : tarePansPanel.getComponents())
        {
            if(cmp instanceof AlvaBexTarePanLabel) {
                AlvaBexTarePanLabel mttp = (AlvaBexTarePanLabel)cmp;

                if(mttp.isSelected()) {
                    tareList.add(mttp.getId());
                }
            } 
        }

        return tareList;        
    }    
    
    private void StartTareAction() {
        List<Integer> tareList = getSelectedPans();

        // An empty selection does nothing. The count is stored only when the transducer accepts
        // the list, and before the tare starts, so progress notifications already see it.
        if(tareList.size() > 0) {
            if(_alvaBexTransducer.SendTareList(tareList)) {
                _numberOfSelectedPans = tareList.size();
                _alvaBexTransducer.TarePanList();
            }
        }
    }
    
    private void updatePanUI() {
        ArrayList<MercuryTarePan> panType = _alvaBexTransducer.getListOfPans();
        
        // Refreshes every pan the transducer reports, with one label lookup per pan.
        for(MercuryTarePan mtp : panType) {
            int id = mtp.getPanId();
            updatePanUI(id);
        }
    }
    
    /**
     * Reads lblPanImage's current size, which is zero until the panel has been laid out, so this
     * must run after layout, as it does from postShow.
     */
    private void placeLabelsInACircle() {
        // Placing the Labels as per the pan position in pan image
    
        int radius = lblPanImage.getHeight() / 2;
        radius -= 25;

        // PI / 12.5 equals 2 * PI / 25, so the 25 labels are spaced evenly round a full circle.
        // They start at 3 o'clock and go clockwise on screen, since y grows downward. For a
        // 500-pixel-high image the radius is 225, and label 1 sits at centre x + 225, centre y +
        // 10.
        final float angle = (float)(Math.PI / 12.5);

        Point centerCircle = new Point(lblPanImage.getWidth() / 2,
                                       lblPanImage.getHeight() / 2);
        
        for(int i = 0; i < 25; i++) {
            int xPoint = centerCircle.x + (int)(radius * Math.cos(i * angle));
            int yPoint = centerCircle.y + 10 +  (int)(radius * Math.sin(i * angle));

            AlvaBexTarePanLabel panLabel = new AlvaBexTarePanLabel();
            // Ids are 1-based, so loop index i shows i + 1.
            panLabel.setId(Integer.toString(i + 1));

            tarePansPanel.add(panLabel, new AbsoluteConstraints(xPoint, yPoint));
            // Index 0 puts the label in front of the tray image and the start label, so it paints
            // on top and receives the clicks.
            tarePansPanel.setComponentZOrder(panLabel, 0);
        }
    }
    
    private void drawTareStatusUpdateCircle() {
        int radius = lblPanImage.getHeight() / 2;
        radius -= 25;

        Point centerCircle = new Point(lblPanImage.getWidth() / 2,
                                       lblPanImage.getHeight() / 2);

        // Pans done is the selected count minus the transducer's remaining cycles. With 3 pans and
        // 1 remaining, 2 are done and the arc spans 360 / 3 * 2 = 240 degrees.
        int numberOfPansCompleted = _numberOfSelectedPans - _alvaBexTransducer.getRemainingCycles();
        if(numberOfPansCompleted > 0) {
            int arcAngleToDraw = 360 / _numberOfSelectedPans * numberOfPansCompleted;
            
            Graphics graphics = lblPanImage.getGraphics();
            graphics.setColor(Color.red);
            // The arc's bounding box is centred on the image centre and is twice the radius in size.
            // It begins at 3 o'clock, and positive angles run counterclockwise.
            graphics.drawArc(centerCircle.x - radius, centerCircle.y - radius,
                             2 * radius, 2 * radius, 0, arcAngleToDraw);
        }                
    }
    
    @Override
    public void postShow() {
        // Labels are added only on the first show; without this flag each show would stack another
        // 25 labels.
        if(!_labelsPlaced) {
            placeLabelsInACircle();
            _labelsPlaced = true;
        }
        updatePanUI();

        // validate lays out the labels just added to the absolute-layout panel.
        this.validate();
    }
    
    private void updatePanUI(int id) {
        // An unknown id leaves the page unchanged; otherwise the first label with the pan's id
        // takes its tare state.
        MercuryTarePan updatedPan = _alvaBexTransducer.getTarePanById(id);

        if(updatedPan != null) {
            for(Component cmp : tarePansPanel.getComponents())
            {
                if(cmp instanceof AlvaBexTarePanLabel) {
                    AlvaBexTarePanLabel panLabel = (AlvaBexTarePanLabel)cmp;

                    if(panLabel.getId() == updatedPan.getPanId()) {
                        panLabel.setStatus(updatedPan.getTareState());
                        break;
                    }
                } 
            }
        }        
    }

    @Override
    public void update(Observable o, Object arg) {
        
        if (o instanceof AlvaBexTransducer)
        {
            // Notifications are a prefix followed by a decimal pan id, e.g. TareChangeStatus7
            // updates pan 7. A non-String argument fails the cast, and a non-numeric suffix throws
            // NumberFormatException. Neither prefix starts with the other, so the branch order
            // does not matter.
            String notification = (String)arg;
            
            if(notification.startsWith("TareChangeStatus")) {
                int id = Integer.parseInt(notification.replace("TareChangeStatus", ""));
                updatePanUI(id);
            } else if(notification.startsWith("TareChangeStateStatus")) {
                int id = Integer.parseInt(notification.replace("TareChangeStateStatus", ""));
                updatePanUI(id);
                
                // Only state changes redraw the progress arc, and they do so after the label has
                // been updated.
                drawTareStatusUpdateCircle();
            }
        }
    }
    
    private void initComponents() {

        statusPanel = new JPanel();
        tarePansPanel = new JPanel();
        jLabel1 = new JLabel();
        lblPanImage = new JLabel();
        actionPanel = new JPanel();

        setBackground(Color.white);
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        setPreferredSize(new Dimension(1280, 539));
        // Three columns side by side: the status panel, the 552-pixel-square pan area and the
        // action panel.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        statusPanel.setBackground(Color.white);
        statusPanel.setMaximumSize(new Dimension(552, 552));
        statusPanel.setMinimumSize(new Dimension(120, 539));
        statusPanel.setPreferredSize(new Dimension(120, 539));
        statusPanel.setLayout(new AbsoluteLayout());
        add(statusPanel);

        tarePansPanel.setBackground(Color.white);
        tarePansPanel.setMaximumSize(new Dimension(552, 552));
        tarePansPanel.setMinimumSize(new Dimension(552, 552));
        tarePansPanel.setPreferredSize(new Dimension(552, 552));
        tarePansPanel.setLayout(new AbsoluteLayout());

        // 0 is SwingConstants.CENTER.
        jLabel1.setHorizontalAlignment(0);
        jLabel1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jLabel1MousePressed(evt);
            }
        });
        // This centre label acts as the start button; because it is added before the tray image,
        // it sits in front of it.
        tarePansPanel.add(jLabel1, new AbsoluteConstraints(200, 210, 140, 140));

        lblPanImage.setHorizontalAlignment(0);
        lblPanImage.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-start.png"))); // NOI18N
        lblPanImage.setHorizontalTextPosition(0);
        // A width and height of -1 let AbsoluteLayout use the image's preferred size.
        tarePansPanel.add(lblPanImage, new AbsoluteConstraints(20, 30, -1, -1));

        add(tarePansPanel);

        actionPanel.setBackground(Color.white);
        actionPanel.setMaximumSize(new Dimension(552, 552));
        actionPanel.setMinimumSize(new Dimension(120, 539));
        actionPanel.setPreferredSize(new Dimension(120, 539));
        actionPanel.setLayout(new AbsoluteLayout());
        add(actionPanel);
    }

    private void jLabel1MousePressed(MouseEvent evt) {
        StartTareAction();
    }
    
    private JPanel actionPanel;
    private JLabel jLabel1;
    private JLabel lblPanImage;
    private JPanel statusPanel;
    private JPanel tarePansPanel;
}
