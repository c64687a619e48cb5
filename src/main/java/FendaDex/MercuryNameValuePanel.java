/*
 * Shows a name and a value in two equal columns. The node constructor fills the name from the
 * node's role and keeps the value in sync by rereading the node's version on each notification.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * One row of a name and its value. Built for a node, it shows the node's description and version
 * (blank while the node is offline) and follows the node's notifications until dispose.
 */
public class MercuryNameValuePanel extends javax.swing.JPanel implements IMercuryPanel, Observer {

    IMercuryNode _node;

    public MercuryNameValuePanel(IMercuryNode node) {
        // Starts the value blank; showVersion fills it before the panel starts observing.
        this(node.role().getDescription(), "");
        _node = node;
        showVersion();
        node.addObserver(this);
    }

    public MercuryNameValuePanel(String name, String value) {
        initComponents();
        _nameLabel.setText(name);
        _valueLabel.setText(value);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications may arrive on any thread, so the label is updated on the event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                showVersion();
            }
        });
    }

    private void showVersion() {
        _valueLabel.setText(_node.isOnline() ? _node.version().toString() : "");
    }

    @Override
    public void dispose() {
        // Panels built from a name and value have no node and never observed one.
        if (_node != null) {
            _node.deleteObserver(this);
        }
    }

    private void initComponents() {
        _nameLabel = new JLabel();
        _valueLabel = new JLabel();

        setBackground(Color.white);
        setPreferredSize(new Dimension(940, 50));
        // Two columns split the 940-pixel width, 470 each.
        setLayout(new GridLayout(1, 2));

        _nameLabel.setFont(new Font("Tahoma", 0, 28));
        _nameLabel.setForeground(Color.gray);
        add(_nameLabel);

        _valueLabel.setFont(new Font("Tahoma", 0, 28));
        add(_valueLabel);
    }

    private JLabel _nameLabel;
    private JLabel _valueLabel;
}
