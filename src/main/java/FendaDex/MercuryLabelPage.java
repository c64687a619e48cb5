/*
 * Displays one caller-supplied string in a large label, and clicking the label tells the app to go
 * back. Both constructors hide the forward button, whose click would push a new label page with
 * the text "page 2".
 */
package FendaDex;

public class MercuryLabelPage extends MercuryBasePage {

   // Variables declaration
    private javax.swing.JButton _forwardButton;
    private javax.swing.JLabel _label;
    // End of variables declaration
    
    /** Creates new form MercuryLabelPage */
    public MercuryLabelPage(IMercuryApp app, String label) {
        
        // Passes no role to MercuryBasePage; the constructor below forwards the given role
        // instead.
        super(app);
        initComponents();
        this.setTitle("Label Page");
        _label.setText(label);
        // Hidden in both constructors, so its click handler runs only if something makes the
        // button visible again.
        _forwardButton.setVisible(false);
    }
    
    public MercuryLabelPage(IMercuryApp app, String label, MercuryPageRoleEnum role) {
        
        super(app, role);
        initComponents();
        this.setTitle("Label Page");
        _label.setText(label);
        _forwardButton.setVisible(false);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="expanded" desc="Generated Code">
    private void initComponents() {

        _label = new javax.swing.JLabel();
        _forwardButton = new javax.swing.JButton();

        // 24-point Tahoma in plain style; the placeholder text is replaced by the constructor.
        _label.setFont(new java.awt.Font("Tahoma", 0, 24)); 
        _label.setText("jLabel1");
        _label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _labelMouseClicked(evt);
            }
        });

        _forwardButton.setText(">>>");
        _forwardButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _forwardButtonMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Forward button is 112 pixels wide at the trailing edge; the label is indented 56 pixels
        // from the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(307, Short.MAX_VALUE)
                .addComponent(_forwardButton, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(56, 56, 56)
                .addComponent(_label)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Label sits 30 pixels from the top, and the 65-pixel-high button is pushed to the bottom
        // by a stretchable gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(_label)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
                .addComponent(_forwardButton, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>                        

    /**
     * Navigates back through the app.
     */
    private void _labelMouseClicked(java.awt.event.MouseEvent evt) {                                    
        this.getApp().back();
    }     
    
     private void _forwardButtonMouseClicked(java.awt.event.MouseEvent evt) {                                    
        // Uses the two-argument constructor, so the new page gets no explicit role.
        this.getApp().next(new MercuryLabelPage(this.getApp(), "page 2"));
    }     
}
