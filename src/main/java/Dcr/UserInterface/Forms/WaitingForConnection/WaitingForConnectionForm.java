/*
 * Shows a half-size spinner above a centered message while the form waits for a connection.
 * initComponents builds a two-row grid, with the spinner on top and the message below, inside an
 * absolute layout. The constructor then loads and scales the spinner icon and applies the page
 * background. getLocalizationReady replaces the built-in message with localized text, and a
 * right-button double click on the message asks the controller to open the testing tool.
 */
package Dcr.UserInterface.Forms.WaitingForConnection;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

@SuppressWarnings("serial")
public class WaitingForConnectionForm extends FormBase<IWaitingForConnectionController> implements IWaitingForConnectionForm {

    public WaitingForConnectionForm(IWaitingForConnectionController controller, IResourceManagerFactory resourceManagerFactory, Cursor defaultCursor, IDcrLogger logger) {


        super(controller, resourceManagerFactory, defaultCursor, logger);
        initComponents();
        ImageIcon spinner = getImageProvider().getIcon(IconId.SpinnerLarge, IconStyleId.None);


        // Halves the width and height with integer division; for example, an icon 75 px wide
        // becomes 37 px. SCALE_FAST favors speed over smoothness.
        spinner.setImage(UiHelper.getScaledImage(spinner.getImage(), spinner.getIconWidth() / 2, spinner.getIconHeight() / 2, Image.SCALE_FAST));

        spinnerLabel.setIcon(spinner);


        // Replaces the gray set in initComponents with the style's page color.
        setBackground(getStyleProvider().getPageBackgroundColor());
    }

    public void resetContents() {
    }

    /**
     * Hands out the form itself as its Swing component.
     */
    public JPanel getComponent() {

        return this;
    }

    @Override
    protected void prepareView() {
    }

    @Override
    protected void getLocalizationReady() {

        UiHelper.setLabelTextSafely(messageLabel, getLocalizer().getString(LocalizedStringId.WaitingForTriosConnectionMessage), getLogger());
    }
    private JPanel jPanel1;
    private JLabel messageLabel;
    private JLabel spinnerLabel;


    private void initComponents() {

        jPanel1 = new JPanel();
        spinnerLabel = new JLabel();
        messageLabel = new JLabel();

        setBackground(new java.awt.Color(237, 236, 236));
        setMaximumSize(new java.awt.Dimension(800, 370));
        setMinimumSize(new java.awt.Dimension(800, 370));
        setPreferredSize(new java.awt.Dimension(800, 370));
        setRequestFocusEnabled(false);
        setLayout(new AbsoluteLayout());


        jPanel1.setOpaque(false);
        // Two rows and one column: the spinner fills the first cell and the message the second,
        // each getting half of the 270 px height.
        jPanel1.setLayout(new GridLayout(2, 1));

        spinnerLabel.setHorizontalAlignment(SwingConstants.CENTER);

        jPanel1.add(spinnerLabel);

        messageLabel.setFont(new Font("Segoe UI Semibold", 0, 20));
        
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text shown until getLocalizationReady sets the localized string.
        messageLabel.setText("Waiting For TRIOS Connection");
        messageLabel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                messageLabelMouseClicked(evt);
            }
        });
        jPanel1.add(messageLabel);

        // The grid panel spans the full 800 px width, placed 50 px down and 270 px tall within the
        // 370 px tall form.
        add(jPanel1, new AbsoluteConstraints(0, 50, 800, 270));
    }

    // A right-button double click on the message opens the comms testing tool
    private void messageLabelMouseClicked(MouseEvent evt) {
        // Fires only on the second click of a run, since a third click reports a count of 3. The
        // returned future is not used.
        if (evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 2) {
            getController().showCommsTestingTool();
        }
    }
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Only records closing and logs; repeat calls return early under the lock.
     */
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                getLogger().info("close() Entering");

            } finally {
                closed = true;
                isClosing = false;
                getLogger().info("close() Exiting");
            }
        }
    }
}
