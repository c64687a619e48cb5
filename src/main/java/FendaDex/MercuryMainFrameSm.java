/*
 * Builds the smaller variant of the undecorated main window, with an 800x480 minimum size and an
 * 80x46 handle label. Otherwise it works the same way: a GroupLayout with the handle is built
 * first, then a BorderLayout takes the caller's top and bottom panels. The pointer is hidden, and
 * dragging the handle moves the frame only while the allowMove system property is "true". Here the
 * vertical gap below the handle is fixed at 434 in all three sizes, so that group does not
 * stretch.
 */
package FendaDex;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MercuryMainFrameSm extends javax.swing.JFrame {
    
    IMercuryApp _app;

    public MercuryMainFrameSm(IMercuryApp app, JPanel topPanel, JPanel bottomPanel) {
        // This must precede pack(), because decoration cannot change once the frame is
        // displayable.
        setUndecorated(true);
    
        _app = app;
        initComponents();

        // BorderLayout takes over from the GroupLayout set up in initComponents; the 800x480
        // minimum stays in force.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.PAGE_START);
        getContentPane().add(bottomPanel, BorderLayout.PAGE_END);
        getContentPane().validate();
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
        setMinimumSize(new java.awt.Dimension(800, 480));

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
                .addComponent(_frameHandle, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 740, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_frameHandle, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(434, 434, 434))
        );

        pack();
    }

    private void _frameHandleMouseDragged(java.awt.event.MouseEvent evt) {
        // Only the exact, case-sensitive value "true" enables moving the frame.
        String allowMove = System.getProperty("allowMove","");
        if (allowMove.equals("true")) {
            int x = evt.getXOnScreen();
            int y = evt.getYOnScreen();
            
            // The frame's top-left goes to the pointer's screen position minus the press offset;
            // for example, a press at (20, 10) and a drag to (400, 200) place it at (380, 190).
            setLocation(x - _currentX, y -_currentY);
        }
    }

    private void _frameHandleMousePressed(java.awt.event.MouseEvent evt) {
        _currentX = evt.getX();
        _currentY = evt.getY();
    }
    
    /**
     * Press offset within the handle, written by _frameHandleMousePressed and read by every later
     * drag.
     */
    int _currentX = 0;
    int _currentY = 0;

    private javax.swing.JLabel _frameHandle;
}
