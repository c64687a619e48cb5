/*
 * Builds an undecorated window that holds a caller-supplied top panel and bottom panel, hides the
 * mouse pointer, and can be dragged by its label handle. initComponents first lays out the handle
 * label with a GroupLayout and sets a 1280x800 minimum size. The constructor then installs a
 * BorderLayout for the two panels and packs the frame. Dragging moves the frame only while the
 * allowMove system property is "true".
 */
package FendaDex;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MercuryMainFrame extends javax.swing.JFrame {
    
    IMercuryApp _app;

    public MercuryMainFrame(IMercuryApp app, JPanel topPanel, JPanel bottomPanel) {
        // This must run before the frame becomes displayable, which pack() causes, because Swing
        // refuses to change decoration after that point.
        setUndecorated(true);
    
        _app = app;
        initComponents();

        // This replaces the GroupLayout built in initComponents, so BorderLayout places the two
        // panels at the top and bottom edges; the minimum size set there still applies.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.PAGE_START);
        getContentPane().add(bottomPanel, BorderLayout.PAGE_END);
        getContentPane().validate();
        // The app's blank cursor hides the pointer over the whole frame.
        setCursor(app.getBlankCursor());
        
        pack();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        _frameHandle = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1280, 800));

        _frameHandle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _frameHandleMousePressed(evt);
            }
        });
        _frameHandle.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                _frameHandleMouseDragged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_frameHandle, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 1209, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_frameHandle, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 741, Short.MAX_VALUE))
        );

        pack();
    }

    
    /**
     * Offset of the press point inside the handle label, recorded on mouse press and subtracted on
     * every drag.
     */
    int _currentX = 0;
    int _currentY = 0;
   
    private void _frameHandleMouseDragged(java.awt.event.MouseEvent evt) {
        // The property must be set to exactly "true" (case-sensitive); an unset or different value
        // leaves the frame where it is.
        String allowMove = System.getProperty("allowMove","");
        if (allowMove.equals("true")) {
            int x = evt.getXOnScreen();
            int y = evt.getYOnScreen();
            
            // The grabbed point stays under the pointer: after a press at (10, 5) and a drag to
            // screen (500, 300), the frame moves to (490, 295).
            setLocation(x - _currentX, y -_currentY);
        }
    }

    private void _frameHandleMousePressed(java.awt.event.MouseEvent evt) {
        _currentX = evt.getX();
        _currentY = evt.getY();
    }

    private javax.swing.JLabel _frameHandle;
}
