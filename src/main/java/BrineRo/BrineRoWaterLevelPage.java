/*
 * Lays out a white column holding two saturator fluid-level signal panels and a makeup pump status
 * panel. All three are kept in _signalPanels so that aboutToRemove can dispose each one.
 */
package BrineRo;

import BrineRo.BrineRoSignalResource.SignalId;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPanel;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Shows the saturator high and low fluid level signals and the makeup pump state, each below a
 * white padding panel. Registers under the SaWaterLevel page role.
 */
public class BrineRoWaterLevelPage extends MercuryBasePage {

    /**
     * The array order sets the vertical order of the level panels, above the pump panel.
     */
    private final SignalId[] _signals = {SignalId.IdSaturatorHighFluidLevel,
        SignalId.IdSaturatorLowFluidLevel
    };

    ArrayList<IMercuryPanel> _signalPanels;

    public BrineRoWaterLevelPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SaWaterLevel);
        initComponents();

        JPanel p = new JPanel();
        p.setSize(800, 539);
        // Three padding and panel pairs add six components to eight rows, so GridLayout leaves the
        // last two rows empty.
        p.setLayout(new GridLayout(8, 1, 0, 0));

        // Holds both kinds of panel under IMercuryPanel so aboutToRemove can dispose them in one
        // loop.
        _signalPanels = new ArrayList();
        for (SignalId signal : _signals) {
            addSignal(p, signal);
        }

        addPumpStatus(p);

        p.setBackground(Color.white);
        p.setBounds(180, 20, 940, 539);
        add(p, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void addSignal(JPanel p, SignalId signal) {
        BrineRoWaterSignalPanel np = new BrineRoWaterSignalPanel(getApp(), signal);

        JPanel padding = new JPanel();
        padding.setBackground(new java.awt.Color(255, 255, 255));

        p.add(padding);
        p.add(np);

        _signalPanels.add(np);
    }

    private void addPumpStatus(JPanel p) {

        // Unlike the level panels, the pump panel takes the signal as an ordinal rather than a
        // SignalId.
        BrineRoMakeupPumpStatusPanel np = new BrineRoMakeupPumpStatusPanel(getApp(), BrineRoSignalResource.SignalId.IdMakeupPumpSense.ordinal());

        JPanel padding = new JPanel();
        padding.setBackground(new java.awt.Color(255, 255, 255));

        p.add(padding);
        p.add(np);

        _signalPanels.add(np);
    }

    @Override
    public void aboutToRemove() {
        // Disposes every panel added in the constructor, level and pump alike.
        for (IMercuryPanel panel : _signalPanels) {
            panel.dispose();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Equal minimum and maximum sizes fix the page at 1280 by 539.
        this.setMaximumSize(new java.awt.Dimension(1280, 539));
        this.setMinimumSize(new java.awt.Dimension(1280, 539));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 1280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 539, Short.MAX_VALUE)
        );
    }
}
