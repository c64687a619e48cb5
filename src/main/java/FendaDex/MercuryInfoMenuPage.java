/*
 * Builds a fixed-size Swing panel showing two captioned image buttons, one for network information
 * and one for the about page. The constructor registers the panel with the base class under the
 * InfoMenuPage role and then lays out its components. A click on either button asks the app
 * returned by getApp to move to the matching page role. Caption texts come from a resource bundle,
 * so they follow its locale lookup.
 */
package FendaDex;

/**
 * Menu page leading to the network information page and the about page.
 *
 */
public class MercuryInfoMenuPage extends MercuryBasePage {
    /**
     * initComponents runs after the base constructor, so all buttons and labels exist once the
     * page is constructed.
     */
    public MercuryInfoMenuPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.InfoMenuPage);
        initComponents();
    }

    private void initComponents() {
        _systemInfoLabel = new javax.swing.JLabel();
        _networkButton = new javax.swing.JButton();
        _systemInfoLabel1 = new javax.swing.JLabel();
        _aboutButton = new javax.swing.JButton();

        // Minimum, maximum and preferred size are all 1280x539, so layouts that honour these hints
        // keep the panel at exactly that size; AbsoluteLayout then places each child at fixed
        // pixel coordinates.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _systemInfoLabel.setFont(new java.awt.Font("Tahoma", 1, 24));
        _systemInfoLabel.setForeground(java.awt.Color.gray);
        _systemInfoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // getBundle and getString throw MissingResourceException when the bundle or a key is
        // absent, so the NETWORK and ABOUT keys must both exist or construction fails.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _systemInfoLabel.setText(bundle.getString("NETWORK"));
        _systemInfoLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Width 352 and height -1 (preferred height): the label spans x 280 to 632, centre 456,
        // and the 217-pixel button below at x 350 spans to 567, centre about 458, so the icon sits
        // roughly centred under its caption.
        add(_systemInfoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 140, 352, -1));

        // Both buttons share the same normal and pressed images; removing the border and content
        // fill leaves only the icon drawn, which swaps to the pressed image while held.
        _networkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/info.png")));
        _networkButton.setBorder(null);
        _networkButton.setBorderPainted(false);
        _networkButton.setContentAreaFilled(false);
        _networkButton.setMaximumSize(new java.awt.Dimension(217, 217));
        _networkButton.setMinimumSize(new java.awt.Dimension(217, 217));
        _networkButton.setName("");
        _networkButton.setPreferredSize(new java.awt.Dimension(217, 217));
        _networkButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/info_pressed.png")));
        _networkButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _networkButtonActionPerformed(evt);
            }
        });
        add(_networkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 180, -1, -1));

        _systemInfoLabel1.setFont(new java.awt.Font("Tahoma", 1, 24));
        _systemInfoLabel1.setForeground(java.awt.Color.gray);
        _systemInfoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _systemInfoLabel1.setText(bundle.getString("ABOUT"));
        _systemInfoLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // The about column mirrors the network one 370 pixels to the right: the label spans 650 to
        // 1002 and the button 720 to 937, centres about 826 and 828.
        add(_systemInfoLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(650, 140, 352, -1));

        _aboutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/info.png")));
        _aboutButton.setBorder(null);
        _aboutButton.setBorderPainted(false);
        _aboutButton.setContentAreaFilled(false);
        _aboutButton.setMaximumSize(new java.awt.Dimension(217, 217));
        _aboutButton.setMinimumSize(new java.awt.Dimension(217, 217));
        _aboutButton.setName("");
        _aboutButton.setPreferredSize(new java.awt.Dimension(217, 217));
        _aboutButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/info_pressed.png")));
        _aboutButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _aboutButtonActionPerformed(evt);
            }
        });
        add(_aboutButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 180, -1, -1));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _aboutButton;
    private javax.swing.JButton _networkButton;
    private javax.swing.JLabel _systemInfoLabel;
    private javax.swing.JLabel _systemInfoLabel1;
    // End of variables declaration//GEN-END:variables

    private void _networkButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Moving to another page goes through the app rather than this panel, which only names the
        // target role.
        getApp().next(MercuryPageRoleEnum.InfoPage);
    }

    private void _aboutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Same pattern as the network button, with the AboutPage role as the target.
        getApp().next(MercuryPageRoleEnum.AboutPage);
    }
}
